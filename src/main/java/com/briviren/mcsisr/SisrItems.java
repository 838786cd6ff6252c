package com.briviren.mcsisr;

import java.util.ArrayList;
import java.util.List;

/**
 * The Material names a target is rolled from, per difficulty, as the instruction book describes
 * them. The difficulty matches in any case; an unknown one gives an empty list.
 */
public final class SisrItems {

    public static ArrayList<String> getItems(String difficulty) {
        return switch (difficulty.toLowerCase()) {
            // Simple, quick to find items.
            case "basic" -> new ArrayList<>(List.of("DIRT", "COBBLESTONE", "OAK_LOG", "OAK_PLANKS", "STICK",
                    "CRAFTING_TABLE", "SAND", "GRAVEL", "WHEAT_SEEDS", "OAK_SAPLING", "FLINT"));
            // Overworld easily minable or craftable items.
            case "easy" -> new ArrayList<>(List.of("IRON_INGOT", "COAL", "FURNACE", "STONE_PICKAXE", "IRON_PICKAXE",
                    "BUCKET", "TORCH", "BREAD", "SHIELD", "COPPER_INGOT", "BOOK", "SHEARS"));
            // Nether items.
            case "medium" -> new ArrayList<>(List.of("NETHERRACK", "SOUL_SAND", "QUARTZ", "GLOWSTONE_DUST", "BLAZE_ROD",
                    "NETHER_WART", "MAGMA_CREAM", "GHAST_TEAR", "BASALT", "CRIMSON_STEM", "WARPED_FUNGUS"));
            // The End items.
            case "hard" -> new ArrayList<>(List.of("END_STONE", "END_STONE_BRICKS", "CHORUS_FRUIT", "POPPED_CHORUS_FRUIT",
                    "PURPUR_BLOCK", "END_ROD", "SHULKER_SHELL", "ELYTRA", "DRAGON_BREATH", "DRAGON_HEAD"));
            default -> new ArrayList<>();
        };
    }
}
