// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {
    private final String name;
    private final UUID uniqueId;

    public OfflinePlayer(String name, UUID uniqueId) {
        this.name = name;
        this.uniqueId = uniqueId;
    }

    /** Null for a player this server has never seen. */
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
