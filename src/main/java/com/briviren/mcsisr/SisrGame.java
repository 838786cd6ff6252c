/*
 * Holds one speed-run game: its members, options, randomly chosen target item, and a state string
 * set to "created", then "active", then "stopped". Each member is stored in plugin.games under the
 * hash of their UUID string, which is how getByPlayer and getById find the game; join, leave and
 * destroy add and remove those entries. Starting takes two calls: start has SisrTeleport move the
 * owner, and postTeleportStart then prepares every member, marks the game active and schedules a
 * once-per-second score timer. Wins found through isWinner and abandons through stop are written
 * to plugin.scores.
 */
package com.briviren.mcsisr;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class SisrGame {
    private final SingleItemSpeedRun plugin;
    /**
     * UUID of the player who created the game. Its string hash is the game ID shown to players,
     * and it is compared to decide who may start, stop, destroy or reroll.
     */
    UUID owner;
    String state = "created";
    Instant createTime = Instant.now();
    Instant startTime;
    Instant stopTime;
    /**
     * Each member's stats for the current target, as returned by plugin.scores. The key set also
     * drives every broadcast and per-player loop.
     */
    Map<UUID, Map<String, Integer>> players = new HashMap<>();
    Map<String, Integer> gameStats = new HashMap<>();
    /**
     * Server-wide stats for the current target. The code reads the "time" key, where 0 means no
     * record yet, and the "player" key, which holds the record holder's UUID as a string.
     */
    Map<String, Object> itemStats = new HashMap<>();
    /**
     * Option defaults, each changed by '/sisr set' within its validated range. radius is passed to
     * SisrTeleport when the game starts.
     */
    int radius = 200;
    int rounds = 3;
    int delay = 5;
    /**
     * target, targetItem and targetName are always set together by setDifficulty: the Material,
     * its enum-style name, and a display name.
     */
    Material target;
    String targetItem;
    String targetName;
    String mode = "ctf"; // Capture the Flag - game ends as soon as a player finds the target item
    String difficulty = "basic";
    /**
     * Allowed values that '/sisr set' checks mode and difficulty input against.
     */
    ArrayList<String> modes = new ArrayList<>();
    ArrayList<String> difficulties = new ArrayList<>();
    SisrScoreboard scoreboard;
    /**
     * Created in postTeleportStart and cancelled in stop.
     */
    BukkitTask timer;
    /**
     * Chat colour used whenever a difficulty or target name is shown.
     */
    Map<String, ChatColor> diffColours = new HashMap<>();

    public SisrGame (Player player, SingleItemSpeedRun plugin) {
        this.owner = player.getUniqueId();
        this.plugin = plugin;
        // The scoreboard is set up for the owner with an empty title. join then applies its board
        // to each member.
        this.scoreboard = new SisrScoreboard(plugin, player, "");
        this.modes.add("ctf");
        this.modes.add("lps");
        this.modes.add("tournament");
        this.difficulties.add("basic");
        this.difficulties.add("easy");
        this.difficulties.add("medium");
        this.difficulties.add("hard");
        this.diffColours.put("basic", ChatColor.DARK_PURPLE);
        this.diffColours.put("easy",ChatColor.GREEN);
        this.diffColours.put("medium",ChatColor.BLUE);
        this.diffColours.put("hard",ChatColor.RED);
        plugin.getLogger().info(player.getName() + " has created a game!");
        // join must run before setDifficulty so the owner is already in players and gets the
        // target, announcement and stats. Because targetItem is still null at that point, the
        // owner's stats are fetched again inside setDifficulty.
        this.join(player);
        this.setDifficulty(this.difficulty);
        // Game-wide totals are loaded once at creation. Item stats are then refreshed for the
        // target setDifficulty just picked.
        this.gameStats = plugin.scores.getGameStats();
        this.itemStats = plugin.scores.getItemStats(this.targetItem);
    }


    public static SisrGame getById(int id, SingleItemSpeedRun plugin) {
        // Returns the game registered under that hash, or null when no player is registered under
        // it.
        return plugin.games.get(id);
    }

    public static SisrGame getByPlayer(Player player, SingleItemSpeedRun plugin) {
        // A player's key is their UUID string's hashCode, the same key join stores, so this finds
        // any game the player has joined, not only one they own.
        return SisrGame.getById(player.getUniqueId().toString().hashCode(), plugin);
    }

    /**
     * The owner is looked up by UUID and moved by SisrTeleport within the game radius. No state
     * changes here.
     */
    public void start() {
        Player player = Bukkit.getServer().getPlayer(owner);

        SisrTeleport.doSafeTeleport(player, this.radius);
    }

    /**
     * player is the teleported player whose location becomes the meeting point. Each member has
     * their inventory cleared, gets the instruction book in hand and a scoreboard target and
     * title, and is moved to that player unless they are the owner. Each member's bed spawn is
     * then forced to that spot, health and food are refilled and survival mode is set. Only after
     * that loop are the state and start time set and the timer scheduled.
     */
    public void postTeleportStart(Player player) {
        for (UUID playerID: players.keySet()) {
            Player gp = Bukkit.getServer().getPlayer(playerID);
            gp.getInventory().clear();

            gp.getInventory().setItemInMainHand(SisrInstructionBook.getBook());

            scoreboard.target(gp, this.targetName);
            gp.sendTitle(this.targetName, "", 20, 120,10);
            if (!playerID.equals(this.owner)) {
                gp.teleport(player);
            }
            gp.setBedSpawnLocation(player.getLocation(),true);
            gp.setHealth(20);
            gp.setFoodLevel(20);
            gp.setGameMode(GameMode.valueOf("SURVIVAL"));
        }
        this.state = "active";
        this.startTime = Instant.now();
        // Both the first delay and the period are 20 ticks, about one second at the normal 20
        // ticks per second. Each run scores every member with the whole seconds elapsed; for
        // example, a start at epoch second 1000 and a run at 1065 gives 65.
        this.timer = plugin.getServer().getScheduler().runTaskTimer(plugin,
                new Runnable() {
                    // Updates every player's elapsed time once per second
                    @Override
                    public void run() {
                        for (UUID playerID: players.keySet()) {
                            Player gp = Bukkit.getServer().getPlayer(playerID);
                            scoreboard.score(gp, targetName, Instant.now().getEpochSecond() - startTime.getEpochSecond());
                        }
                    }
                }, 20L, 20L);

        plugin.getLogger().info(player.getName() + " has started a game!");
    }

    public void join(Player player) {
        UUID playerId = player.getUniqueId();
        // Registering under the joiner's own hash lets their later commands resolve to this game.
        // It replaces any entry they already had.
        plugin.games.put(playerId.toString().hashCode(), this);
        player.setScoreboard(this.scoreboard.board);
        // put replaces any previous stats for this member. Stats are keyed to the current target
        // item.
        this.players.put(playerId, plugin.scores.getPlayerStats(player, this.targetItem));

        // The owner is skipped because the constructor calls join before a target exists. The
        // owner learns the target from setDifficulty instead.
        if (!player.getUniqueId().equals(this.owner)) {
            sendToOtherPlayers(player,"[SISR] " + ChatColor.YELLOW + player.getName() + ChatColor.RESET + " has joined the game.");
            player.sendMessage("[SISR] You have joined the game.");

            // let the new player know who is the owner
            player.sendMessage("[SISR] Wait for " + ChatColor.YELLOW + Bukkit.getServer().getOfflinePlayer(this.owner).getName() + ChatColor.RESET + " to start it.");

            // let the player know the current target item
            player.sendMessage("[SISR] The target item is '" + diffColours.get(this.difficulty) + this.targetName + ChatColor.RESET + "'.");
            plugin.scores.sendPlayerStats(player, this.targetItem, this.targetName);
        }
        plugin.getLogger().info(player.getName() + " has joined the game started by '" + Bukkit.getServer().getOfflinePlayer(this.owner).getName() + "'.");
    }

    public boolean leave(Player player) {
        player.setGameMode(GameMode.valueOf("ADVENTURE"));
        // The player is removed from the registry and players before the broadcast, so the leaver
        // does not receive the "has left" message.
        plugin.games.remove(player.getUniqueId().toString().hashCode());
        this.players.remove(player.getUniqueId());
        this.scoreboard.board.resetScores(player.getName());
        sendToPlayers(ChatColor.YELLOW + player.getName() + ChatColor.RESET + " has left the game.");
        plugin.getLogger().info(player.getName() + " has left the game started by '" + Bukkit.getServer().getOfflinePlayer(this.owner).getName() + "'.");
        return true;
    }

    /**
     * Picks a random item from SisrItems for the given difficulty, then derives its Material,
     * display name and server stats. If a record exists, it adds a gold "Best Time" line with the
     * holder's name and time. Each member is then retargeted, told the new target and given fresh
     * stats for it. Always returns true.
     */
    public boolean setDifficulty(String difficulty) {
        this.difficulty = difficulty;
        ArrayList<String> items = SisrItems.getItems(this.difficulty);
        this.targetItem = getRandomItem(items);
        this.target = Material.getMaterial(this.targetItem);
        this.targetName = fixItemName(this.targetItem);
        this.itemStats = plugin.scores.getItemStats(this.targetItem);
        // A time above 0 means a server record exists. Its holder's UUID is stored as a string
        // under "player".
        if ((int)this.itemStats.get("time") > 0) {
            OfflinePlayer highScorer = Bukkit.getServer().getOfflinePlayer(UUID.fromString((String) this.itemStats.get("player")));
            scoreboard.target("" + ChatColor.BOLD + ChatColor.GOLD + "[Best Time: " + highScorer.getName() + "]",
                    this.targetName);
            scoreboard.score("" + ChatColor.BOLD + ChatColor.GOLD + "[Best Time: " + highScorer.getName() + "]",
                    this.targetName, (int)this.itemStats.get("time"));
        }
        for (UUID playerID: players.keySet()) {
            Player gp = Bukkit.getServer().getPlayer(playerID);
            scoreboard.target(gp, this.targetName);
            gp.sendMessage("[SISR] Game difficulty is set to '" + diffColours.get(difficulty) + difficulty + ChatColor.RESET + "'.\n" +
                    "[SISR] The target item is '" + diffColours.get(difficulty) + this.targetName + ChatColor.RESET +"'!");
            this.players.put(playerID, plugin.scores.getPlayerStats(gp, this.targetItem));
            plugin.scores.sendPlayerStats(gp, this.targetItem, this.targetName);
        }
        plugin.getLogger().info("Game difficulty set to '" + difficulty + "'. The target is '" + this.targetName + "'.");
        return true;
    }

    /**
     * Returns false unless the game is active, so a second stop does nothing. isWinner passes the
     * winner's UUID string; the empty string means the game was abandoned.
     */
    public boolean stop(String winner) {
        if (this.state != "active") {
            return false;
        }
        this.stopTime = Instant.now();
        this.state = "stopped";
        if (this.timer != null) {
            this.timer.cancel();
        }
        for (UUID playerID: players.keySet()) {
            Player gp = Bukkit.getServer().getPlayer(playerID);
            gp.setGameMode(GameMode.valueOf("ADVENTURE"));
            // Final score shown to each member: whole seconds from startTime to stopTime.
            scoreboard.score(gp, this.targetName, stopTime.getEpochSecond() - startTime.getEpochSecond());
            gp.sendMessage("[SISR] " + ChatColor.RED + "The game has ended." + ChatColor.RESET);
            if (playerID.equals(this.owner)) {
                gp.sendMessage("  Type '" + ChatColor.UNDERLINE+ "/sisr start" + ChatColor.RESET + "' to start a new one!");
            }
            // With no winner, every member is recorded as abandoning. Otherwise everyone except
            // the winner gets a loss with time -1; the winner's result is written by isWinner.
            if (winner == "") {
                plugin.scores.putPlayerStats(gp, this.targetItem, -1, "abandon");
            } else if (!playerID.toString().equals(winner)) {
                plugin.scores.putPlayerStats(gp, this.targetItem, -1, "lose");
            }
       }
        // Game and item abandon totals are written only here. Win totals are written by isWinner.
        if (winner == "") {
            plugin.scores.putGameStats("abandon");
            plugin.scores.putItemStats(this.targetItem, "abandon");
        }
        plugin.getLogger().info("Game has been stopped.");
        return true;
    }

    /**
     * Removes every member's registry entry and clears their score lines. Once those entries are
     * gone, no getById or getByPlayer call returns this game. Always returns true.
     */
    public boolean destroy() {
        Player player = Bukkit.getServer().getPlayer(owner);
        for (UUID playerID: players.keySet()) {
            Player gp = Bukkit.getServer().getPlayer(playerID);
            plugin.games.remove(playerID.toString().hashCode());
            this.scoreboard.board.resetScores(gp.getName());
            gp.sendMessage("[SISR] The current game has been destroyed. Type '" + ChatColor.UNDERLINE + "/sisr create" + ChatColor.RESET + "' to create a new one.");
        }
        plugin.getLogger().info(player.getName() + " destroyed the game.");
        return true;
    }

    /**
     * Returns true whenever the item matches the target, whatever the mode, but only "ctf" acts on
     * it. In that mode it stops the game, announces the time, compares it with the player's
     * previous best and the server record, and writes win stats. Both comparisons run before the
     * new stats are stored, so they see the earlier values.
     */
    public boolean isWinner(Player player, Material item) {
        if (isTarget(item)) {
            switch (this.mode) {
                case "lps" -> {
                    // todo implement "lps"

                }
                case "tournament" -> {
                    // todo implement "tournament"

                }
                case "ctf" -> {
                    // player won the game
                    stop(player.getUniqueId().toString());
                    // stopTime was set by the stop call just above.
                    long time = stopTime.getEpochSecond() - startTime.getEpochSecond();
                    plugin.getLogger().info(player.getName() + " found the '" + this.targetName + "' and won the game in " + time + " seconds!");
                    sendToOtherPlayers(player, "[SISR] " + ChatColor.YELLOW + player.getName() + ChatColor.RESET
                            + " found the '" + diffColours.get(this.difficulty) + this.targetName + ChatColor.RESET + "' and won the game in "
                            + ChatColor.GOLD + time + ChatColor.RESET + " seconds!");
                    player.sendMessage("[SISR] " + ChatColor.BOLD + ChatColor.GOLD + "Congratulations! You won the game!" + ChatColor.RESET);

                    Map<String, Integer> playerStats = this.players.get(player.getUniqueId());
                    // An itemTime of 0 counts as no previous best. For example, a stored 120 and a
                    // win in 95 seconds gives a new personal best, while a win in 130 does not.
                    if (playerStats.get("itemTime") == 0 || time < playerStats.get("itemTime")) {
                        player.sendMessage("[SISR] " + ChatColor.BOLD + ChatColor.GOLD + "That's a new personal best time!" + ChatColor.RESET);
                    }
                    // A record time of 0 counts as no record, so the first recorded win on an item
                    // is always announced as a server record.
                    if ((int) this.itemStats.get("time") == 0 || time < (int) this.itemStats.get("time")) {
                        player.sendMessage("[SISR] " + ChatColor.BOLD + ChatColor.GOLD + "You also set a new server record for " + diffColours.get(this.difficulty) + this.targetName + ChatColor.GOLD + ". Congrats!" + ChatColor.RESET);
                        sendToOtherPlayers(player, "[SISR] " + ChatColor.BOLD + ChatColor.GOLD + "This is a new server record for " + diffColours.get(this.difficulty) + this.targetName + ChatColor.GOLD + "!" + ChatColor.RESET);
                    }

                    // Results are stored after the messages, so the comparisons above still read
                    // the previous best and record.
                    plugin.scores.putPlayerStats(player, this.targetItem, (int)time,"win");
                    plugin.scores.putItemStats(this.targetItem, player, (int)time,"win");
                    plugin.scores.putGameStats("win");
                }
            }
            return true;
        }
        return false;
    }

    // sends messages to all players in this game
    public void sendToPlayers(String message) {
        for (UUID playerID: this.players.keySet()) {
            Player gp = Bukkit.getServer().getPlayer(playerID);
            gp.sendMessage(message);
        }
    }

    // sends messages to all players in this game except the current player.
    public void sendToOtherPlayers(Player player, String message) {
        for (UUID playerID: this.players.keySet()) {
            if (player.getUniqueId() == playerID) {
                continue;
            }
            Player gp = Bukkit.getServer().getPlayer(playerID);
            gp.sendMessage(message);
        }
    }

    // Is the item equal to the target item?
    private boolean isTarget(Material item) {
        // Compares against the target chosen by setDifficulty. If that target is null, no non-null
        // item ever matches.
        return item.equals(this.target);
    }

    // get a random Material name from the 'items' ArrayList
    private String getRandomItem(ArrayList<String> items) {
        Random rand = new Random();
        // nextInt(size) gives an index from 0 to size - 1. An empty list makes nextInt throw
        // IllegalArgumentException.
        return items.get(rand.nextInt(items.size()));
    }

    // take a Material string like "DIAMOND_CHESTPLATE" and turn it into "Diamond Chestplate" for nicer display purposes.
    private String fixItemName(String item) {
        if(item == null || item.isEmpty()) {
            return item;
        }
        // "GOLDEN_APPLE" splits into "GOLDEN" and "APPLE" and becomes "Golden Apple". Each
        // underscore-separated part needs at least one character for substring(0, 1).
        return Arrays.stream(item.split("_"))
                .map(t -> t.substring(0, 1).toUpperCase() + t.substring(1).toLowerCase())
                .collect(Collectors.joining(" "));
    }
}
