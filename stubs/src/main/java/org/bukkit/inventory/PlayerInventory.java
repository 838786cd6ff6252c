// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.inventory;

import java.util.Arrays;

/** 36 slots; the held one is one of the hotbar's 0 to 8. An empty slot is null. */
public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldItemSlot;

    public void clear() {
        Arrays.fill(slots, null);
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public ItemStack getItemInMainHand() {
        return slots[heldItemSlot];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[heldItemSlot] = item;
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** Into the first empty slot; nowhere when the inventory is full. */
    public void addItem(ItemStack item) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (slots[slot] == null) {
                slots[slot] = item;
                return;
            }
        }
    }
}
