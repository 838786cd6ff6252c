// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;

/** One flat world: solid ground up to GROUND, air above. */
public class World {
    public static final int GROUND = 62;
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(Location location) {
        int y = (int) Math.floor(location.getY());
        return new Block(y, y <= GROUND ? Material.GRASS_BLOCK : Material.AIR);
    }

    public Block getHighestBlockAt(int x, int z) {
        return new Block(GROUND, Material.GRASS_BLOCK);
    }
}
