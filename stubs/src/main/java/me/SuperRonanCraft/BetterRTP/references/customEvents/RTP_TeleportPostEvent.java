// Stand-in for the BetterRTP plug-in's API, which a real server provides: only what this plug-in calls.
package me.SuperRonanCraft.BetterRTP.references.customEvents;

import me.SuperRonanCraft.BetterRTP.player.rtp.RTP_TYPE;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/** Called once a random teleport has moved the player. */
public class RTP_TeleportPostEvent extends PlayerEvent {
    private final RTP_TYPE type;

    public RTP_TeleportPostEvent(Player player, RTP_TYPE type) {
        super(player);
        this.type = type;
    }

    public RTP_TYPE getType() {
        return type;
    }
}
