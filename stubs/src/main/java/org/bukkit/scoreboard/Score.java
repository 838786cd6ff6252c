// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.scoreboard;

public class Score {
    private final Objective objective;
    private final String entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public boolean isScoreSet() {
        return objective.scores.containsKey(entry);
    }

    public void setScore(int score) {
        objective.scores.put(entry, score);
    }
}
