// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/** What the server tells the player prints as "[NAME] text", a line each. */
public class Player extends OfflinePlayer implements CommandSender {
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private Location bedSpawnLocation;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private int foodLevel = 20;
    private Scoreboard scoreboard;

    public Player(String name, Location location, PrintStream out) {
        // As on a server in offline mode, the UUID comes from the name.
        super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.location = location;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        ChatColor.stripColor(message).lines().forEach(line -> out.println("[" + getName() + "] " + line));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Prints as chat lines and ignores the timings; Bukkit shows a title on screen.
        sendMessage(subtitle == null || subtitle.isEmpty() ? title : title + "\n" + subtitle);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean teleport(Player destination) {
        return teleport(destination.getLocation());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Location getBedSpawnLocation() {
        return bedSpawnLocation;
    }

    public void setBedSpawnLocation(Location location, boolean force) {
        // force is ignored; Bukkit keeps a bedless location only when force is true.
        this.bedSpawnLocation = location;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // No range check; Bukkit throws for health below 0 or above the maximum.
        this.health = health;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}
