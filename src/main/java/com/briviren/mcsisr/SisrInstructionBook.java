/*
 * Builds the SISR instruction book as a written book. The constructor assembles six pages of
 * colour-formatted text and writes them into the book's BookMeta with a title and author. getBook
 * builds a new instance on every call and returns its ItemStack, so each player handed the book
 * gets a separate stack.
 */
package com.briviren.mcsisr;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public final class SisrInstructionBook {
    /**
     * A new written-book stack per instance. Outside this class it is reachable only through
     * getBook.
     */
    private ItemStack book = new ItemStack(Material.WRITTEN_BOOK);

    public SisrInstructionBook() {
        // Pages appear in the book in the order they are added.
        ArrayList<String> pages = new ArrayList<String>();
        pages.add("Welcome to\n" + ChatColor.RED + "Single Item Speed Run" + ChatColor.RESET + " (SISR)!\n\n" +
                "In a SISR game your goal is to find a randomly chosen " +
                "Minecraft item in the shortest time possible. The first player to find the item wins!");

        pages.add(ChatColor.BOLD + "Command Summary:" + ChatColor.RESET + "\n\n"
                + ChatColor.DARK_GREEN + "/sisr create" + ChatColor.RESET + "\nCreate a new game\n"
                + ChatColor.DARK_GREEN + "/sisr start" + ChatColor.RESET + "\nStart the game\n"
                + ChatColor.DARK_GREEN + "/sisr status" + ChatColor.RESET + "\nView status of game\n"
                + ChatColor.DARK_GREEN + "/sisr set" + ChatColor.RESET + "\nSet game options\n"
                + ChatColor.DARK_GREEN + "/sisr stop" + ChatColor.RESET + "\nStop the game\n"
                + ChatColor.DARK_GREEN + "/sisr reroll" + ChatColor.RESET + "\nChoose a new item");

        pages.add(ChatColor.BOLD + "Game Difficulty" + ChatColor.RESET + "\n\n"
                + ChatColor.DARK_GREEN + "/sisr set difficulty=" + ChatColor.GOLD + "{basic, easy, medium, hard}" + ChatColor.RESET + "\n\n"
                + "Set the game difficulty.\n"
                + ChatColor.GOLD + "Basic" + ChatColor.RESET + ": Simple, quick to find items.\n"
                + ChatColor.GOLD + "Easy" + ChatColor.RESET + ": Overworld easily minable or craftable items.\n"
                + ChatColor.GOLD + "Medium" + ChatColor.RESET + ": Nether items.\n"
                + ChatColor.GOLD + "Hard" + ChatColor.RESET + ": The End items.");

        pages.add("Multiplayer Games\n\nWhen you create a game you'll " +
                "be given a GameID. Tell other players the GameID and the can type /sisr join GameID to join your game.");

        pages.add("When you start a game you will be randomly teleported somewhere before you start. If you're playing a multiplayer game your teammates will be teleported with you.");

        pages.add("Bugs: Sometimes when you craft an item it's not detected. Try putting it into a different slot of your inventory or into your hand.");


        // The cast holds because the stack is a WRITTEN_BOOK. Edits to the meta take effect only
        // once they are written back with setItemMeta.
        BookMeta meta = (BookMeta) book.getItemMeta();
        meta.setTitle("SISR Instructions");
        meta.setAuthor("Plugin_Author");
        meta.setPages(pages);
        book.setItemMeta(meta);
    }

    public static ItemStack getBook () {
        // Called by SisrGame.postTeleportStart to put a fresh copy of the book in each member's
        // main hand.
        return new SisrInstructionBook().book;
    }

}
