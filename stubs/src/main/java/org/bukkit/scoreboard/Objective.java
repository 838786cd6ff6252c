// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private final Scoreboard board;
    private final String displayName;
    final Map<String, Integer> scores = new LinkedHashMap<>();

    Objective(Scoreboard board, String displayName) {
        this.board = board;
        this.displayName = displayName;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }

    /** Takes the slot from the objective that had it. */
    public void setDisplaySlot(DisplaySlot slot) {
        board.sidebar = this;
    }

    /** The title and the lines, as the sidebar shows them. */
    @Override
    public String toString() {
        return "'" + displayName + "' " + scores;
    }
}
