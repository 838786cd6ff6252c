// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    Objective sidebar;

    /** Throws when the name is taken. */
    public Objective registerNewObjective(String name, Criteria criteria, String displayName, RenderType renderType) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective(this, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    /** SIDEBAR is the only slot. */
    public Objective getObjective(DisplaySlot slot) {
        return sidebar;
    }

    /** Removes the entry from every objective. */
    public void resetScores(String entry) {
        for (Objective objective : objectives.values()) {
            objective.scores.remove(entry);
        }
    }
}
