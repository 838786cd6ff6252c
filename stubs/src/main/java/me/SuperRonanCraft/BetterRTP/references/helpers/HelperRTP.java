// Stand-in for the BetterRTP plug-in's API, which a real server provides: only what this plug-in calls.
package me.SuperRonanCraft.BetterRTP.references.helpers;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.SuperRonanCraft.BetterRTP.player.rtp.RTP_TYPE;
import me.SuperRonanCraft.BetterRTP.references.customEvents.RTP_TeleportPostEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelperRTP {
    /** How far from 0, 0 the random spot may lie. */
    private static final int RADIUS = 1000;

    /** Moves the player onto the surface at a random spot, then calls RTP_TeleportPostEvent. */
    public static void tp(Player player, CommandSender sender, World world, List<String> biomes, RTP_TYPE type) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        int x = random.nextInt(-RADIUS, RADIUS + 1);
        int z = random.nextInt(-RADIUS, RADIUS + 1);
        player.teleport(new Location(world, x, world.getHighestBlockAt(x, z).getY() + 1, z));
        Bukkit.getServer().getPluginManager().callEvent(new RTP_TeleportPostEvent(player, type));
    }
}
