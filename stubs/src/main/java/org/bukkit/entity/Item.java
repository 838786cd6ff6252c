// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/** An item lying in the world. */
public class Item {
    private final ItemStack itemStack;
    private boolean dead;

    public Item(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /** Takes the item out of the world. */
    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
