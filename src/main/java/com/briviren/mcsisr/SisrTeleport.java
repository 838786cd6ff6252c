/*
 * Moves players to random locations. The static doSafeTeleport hands the work to BetterRTP's
 * HelperRTP using the ADDON type, and SisrPlayerListener reacts when that teleport completes. The
 * instance path picks a random x and z around an origin, raises y to two blocks above the highest
 * block there, and tests the spot with the four static checks in order. It draws a new spot on
 * each failure for up to 4200 attempts and teleports at the first one that passes. The static
 * checks take a Tuple position and a World, so they can be called on their own.
 */
package com.briviren.mcsisr;

import java.util.concurrent.ThreadLocalRandom;
import java.util.logging.Logger;

import me.SuperRonanCraft.BetterRTP.player.rtp.RTP_TYPE;
import me.SuperRonanCraft.BetterRTP.references.helpers.HelperRTP;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class SisrTeleport {
    private int radiusX = 0;
    private int radiusZ = 0;
    private int rangeYLower = 50;
    private int rangeYUpper = 100;
    private boolean safeTeleport = true;

    private int originX = 0;
    private int originZ = 0;
    private boolean waterIsConsideredSafe = false;
    private ThreadLocalRandom rand = ThreadLocalRandom.current();
    private Logger logger = Bukkit.getLogger();

    /**
     * The radius only decides whether to teleport at all: any positive value starts BetterRTP in
     * the player's current world with the player as both sender and target, and BetterRTP picks
     * the destination itself.
     */
    public static void doSafeTeleport(Player player, int radius) {
        //perform rtp on given player
        if (radius > 0) {
            HelperRTP.tp(player, player, player.getLocation().getWorld(), null, RTP_TYPE.ADDON);
        }
    }
    private Tuple GetRTPLocation() {
        //offset the origin by a random value
        int rtpX = rand.nextInt(-radiusX, radiusX + 1) + originX;
        int rtpZ = rand.nextInt(-radiusZ, radiusZ + 1) + originZ;
        // This y lies in [50, 99], but the search loop replaces it with a height from the
        // heightmap before any check runs.
        int rtpY = rand.nextInt(rangeYLower, rangeYUpper);
        return new Tuple(rtpX, rtpY, rtpZ);
    }
    private boolean PerformRTPOnPlayer(Player player) {
        Tuple pos = GetRTPLocation();
        World currentWorld = player.getLocation().getWorld();

        boolean isSafe = false;
        if (safeTeleport) {
            for (int i = 0; i < 4200; i++) {
                logger.info("[SISR Teleport] Attempt " + i + " - Testing pos " + pos.x + ", " + pos.y + ", " + pos.z);
                //check safety
                logger.info("[SISR Teleport] Chunk is generated.");
                // Two above the highest block puts the 3x3x3 check in the layers from one to three
                // blocks above the surface at the centre column.
                pos.y = currentWorld.getHighestBlockAt(pos.x, pos.z).getY() + 2;

                // Every failed check draws a fresh position and moves on to the next attempt; the
                // loop ends after 4200 attempts or at the first position that passes all checks.
                if (!Check3x3AirWater(currentWorld, pos, waterIsConsideredSafe)) {
                    pos = GetRTPLocation();
                    continue;
                }
                logger.info("[SISR Teleport] Not in a wall.");

                //check for under feet
                if (!CheckSafeLanding(currentWorld, pos, waterIsConsideredSafe)) {
                    pos = GetRTPLocation();
                    continue;
                }
                logger.info("[SISR Teleport] Not too high or over anything dangerous.");

                //not underwater
                if (!CheckSafeFromDrowning(currentWorld, pos)) {
                    pos = GetRTPLocation();
                    continue;
                }
                logger.info("[SISR Teleport] Not underwater.");

                //not over water
                if (!waterIsConsideredSafe && !CheckNotAboveWater(currentWorld, pos)) {
                    pos = GetRTPLocation();
                    continue;
                }
                logger.info("[SISR Teleport] Not over water.");

                isSafe = true;
                break;
            }
        }

        // isSafe stays false when safeTeleport is off or every attempt failed, so the player is
        // not moved and false is returned.
        if (isSafe) {
            logger.info("[SISR Teleport] Teleporting!");
            //perform teleport
            player.teleport(new Location(player.getLocation().getWorld(), pos.x, pos.y, pos.z));
            return true;
        } else {
            logger.info("[SISR Teleport] Couldn't find a safe place to teleport!");
            return false;
        }
    }

    /**
     * This tests the 27 blocks of the cube centred on pos. Any block that is not air fails the
     * check, or any block that is neither air nor water when water counts as safe.
     */
    public static boolean Check3x3AirWater(World world, Tuple pos, boolean waterIsConsideredSafe) {
        for (int offX = -1; offX <= 1; offX++) {
            for (int offY = -1; offY <= 1; offY++) {
                for (int offZ = -1; offZ <= 1; offZ++) {
                    Material mat = world.getBlockAt(new Location(world, pos.x + offX, pos.y + offY, pos.z + offZ)).getType();
                    if (waterIsConsideredSafe) {
                        if (mat != Material.AIR && mat != Material.WATER) {
                            return false;
                        }
                    } else {
                        if (mat != Material.AIR) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static boolean CheckSafeLanding(World world, Tuple pos, boolean waterIsConsideredSafe) {
        boolean safe = false;
        int ywalk = 0;
        // This walks down from y-1 to y-5 and treats the first block that is not air or a hazard
        // as ground. If all five are air or hazards, the result is false. With y at the highest
        // block plus 2, y-2 is the surface block itself.
        while (ywalk < 5) {
            ywalk++;
            Material mat = world.getBlockAt(new Location(world, pos.x, pos.y - ywalk, pos.z)).getType();
            if (waterIsConsideredSafe) {
                if (mat == Material.AIR || mat == Material.LAVA || mat == Material.CACTUS || mat == Material.FIRE
                        || mat == Material.END_GATEWAY) {
                    continue;
                }
                safe = true;
                break;
            } else {
                if (mat == Material.AIR || mat == Material.WATER || mat == Material.LAVA || mat == Material.CACTUS
                        || mat == Material.FIRE || mat == Material.END_GATEWAY) {
                    continue;
                }
                safe = true;
                break;
            }
        }
        return safe;
    }

    public static boolean CheckSafeFromDrowning(World world, Tuple pos) {
        int ywalk = 0;
        // This looks at y+1 through y+12 and returns true at the first block that is not water, so
        // the result is false only when all twelve blocks are water.
        while (ywalk < 13) {
            ywalk++;
            Material mat = world.getBlockAt(new Location(world, pos.x, pos.y + ywalk, pos.z)).getType();
            if (mat != Material.WATER) {
                return true;
            }
        }
        return false;
    }

    public static boolean CheckNotAboveWater(World world, Tuple pos) {
        int ywalk = 0;
        // Any water in the 20 blocks below, from y-1 to y-20, rejects the position, even when
        // solid blocks lie between it and the water.
        while (ywalk < 20) {
            ywalk++;
            Material mat = world.getBlockAt(new Location(world, pos.x, pos.y - ywalk, pos.z)).getType();
            if (mat != Material.AIR && mat == Material.WATER) {
                return false;
            }
        }
        return true;
    }
}
