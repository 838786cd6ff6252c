// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.scoreboard;

/** Only "dummy" is used: scores that change when the plug-in sets them. */
public class Criteria {

    public static Criteria create(String name) {
        return new Criteria();
    }
}
