// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit;

public enum Material {
    AIR, WATER, LAVA, CACTUS, FIRE, END_GATEWAY, GRASS_BLOCK, WRITTEN_BOOK,
    // basic
    DIRT, COBBLESTONE, OAK_LOG, OAK_PLANKS, STICK, CRAFTING_TABLE, SAND, GRAVEL, WHEAT_SEEDS, OAK_SAPLING, FLINT,
    // easy
    IRON_INGOT, COAL, FURNACE, STONE_PICKAXE, IRON_PICKAXE, BUCKET, TORCH, BREAD, SHIELD, COPPER_INGOT, BOOK, SHEARS,
    // medium
    NETHERRACK, SOUL_SAND, QUARTZ, GLOWSTONE_DUST, BLAZE_ROD, NETHER_WART, MAGMA_CREAM, GHAST_TEAR, BASALT,
    CRIMSON_STEM, WARPED_FUNGUS,
    // hard
    END_STONE, END_STONE_BRICKS, CHORUS_FRUIT, POPPED_CHORUS_FRUIT, PURPUR_BLOCK, END_ROD, SHULKER_SHELL, ELYTRA,
    DRAGON_BREATH, DRAGON_HEAD;

    /** Null for an unknown name. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
