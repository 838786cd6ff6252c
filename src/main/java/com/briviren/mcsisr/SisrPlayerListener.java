/*
 * Connects server events to the speed-run game. Joining puts a player in adventure mode holding
 * only the instruction book. Quitting ends the player's game or removes them from it. A BetterRTP
 * addon teleport finishing starts that player's game. Held-slot changes, item pickups and
 * inventory clicks pass a material to SisrGame.isWinner, and any dropped item is deleted. Every
 * game-related handler first looks up the player's game with SisrGame.getByPlayer and does nothing
 * when that returns null.
 */
package com.briviren.mcsisr;

import me.SuperRonanCraft.BetterRTP.player.rtp.RTP_TYPE;
import me.SuperRonanCraft.BetterRTP.references.customEvents.RTP_TeleportPostEvent;

import org.bukkit.GameMode;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class SisrPlayerListener implements Listener {
    private final SingleItemSpeedRun plugin;

    public SisrPlayerListener(SingleItemSpeedRun instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        plugin.getLogger().info(player.getName() + " joined the server! :D");
        // valueOf resolves the enum constant by its name, so this is the same as
        // GameMode.ADVENTURE.
        player.setGameMode(GameMode.valueOf("ADVENTURE"));
        // The inventory is cleared first so that the instruction book ends up as the player's only
        // item.
        player.getInventory().clear();
        player.getInventory().setItemInMainHand(SisrInstructionBook.getBook());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.getLogger().info(player.getName() + " left the server! :'(");
        SisrGame game = SisrGame.getByPlayer(player, plugin);
        if (game != null) {
            // The quit handler acts only on a game with a non-empty state; a null or empty state
            // leaves the game untouched.
            if (game.state != null && !game.state.isEmpty()) {
                // When the owner quits, the whole game is stopped with an empty message and then
                // destroyed; any other player is only removed from it.
                if (game.owner.equals(player.getUniqueId())) {
                    game.stop("");
                    game.destroy();
                } else {
                    game.leave(player);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerRTP(RTP_TeleportPostEvent event) {
        // Only teleports of type ADDON are handled, which is the type that
        // SisrTeleport.doSafeTeleport requests, so other random teleports never start a game.
        if (event.getType() != RTP_TYPE.ADDON) return;
        SisrGame game = SisrGame.getByPlayer(event.getPlayer(), plugin);
        if (game == null) return;
        game.postTeleportStart(event.getPlayer());
    }

    @EventHandler
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        // The new slot is the one being switched to; getItem returns null for an empty slot, which
        // the check below guards against.
        int slot = event.getNewSlot();
        SisrGame game = SisrGame.getByPlayer(player, plugin);
        if (game != null) {
            if (game.state == "active") {
                if (player.getInventory().getItem(slot) != null) {
                    game.isWinner(player, player.getInventory().getItem(slot).getType());
                }
            }
        }
    }

    @EventHandler
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        // Mobs can also pick up items, so any entity that is not a player is ignored.
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();
        Item item = event.getItem();
        SisrGame game = SisrGame.getByPlayer(player, plugin);
        if (game != null) {
            if (game.state == "active") {
                if (item.getItemStack() != null) {
                    game.isWinner(player, item.getItemStack().getType());
                }
            }
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // The cursor stack is the item held on the mouse cursor when the click happens, and its
        // material is what gets checked for a win.
        ItemStack item = event.getCursor();
        SisrGame game = SisrGame.getByPlayer(player, plugin);
        if (game != null) {
            if (game.state == "active") {
                game.isWinner(player, item.getType());
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        event.getPlayer().sendMessage("[SISR] Warning, dropped items are destroyed.");
        // Removing the dropped entity deletes the item from the world, so it is lost rather than
        // left on the ground.
        event.getItemDrop().remove();
    }
}
