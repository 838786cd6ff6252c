// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final ItemStack cursor;

    public InventoryClickEvent(Player whoClicked, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.cursor = cursor;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCursor() {
        return cursor;
    }
}
