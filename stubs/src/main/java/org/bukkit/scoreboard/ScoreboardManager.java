// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.scoreboard;

public class ScoreboardManager {

    public Scoreboard getNewScoreboard() {
        return new Scoreboard();
    }
}
