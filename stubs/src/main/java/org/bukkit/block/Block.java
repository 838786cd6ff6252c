// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final int y;
    private final Material type;

    public Block(int y, Material type) {
        this.y = y;
        this.type = type;
    }

    public int getY() {
        return y;
    }

    public Material getType() {
        return type;
    }
}
