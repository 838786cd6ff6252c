// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
