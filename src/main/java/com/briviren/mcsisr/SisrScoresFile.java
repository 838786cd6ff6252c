/*
 * Keeps game, item and player statistics in scores.yml inside the plugin's data folder, using the
 * copy of scores.yml bundled in the plugin as defaults. The constructor copies the bundled file
 * out if it is missing, and getScoresFile loads the configuration the first time it is needed.
 * Each put method reads counters, adds one, writes them back and saves the whole file at once. The
 * get methods copy values into maps. Data sits in three sections: gameData, itemData.<item> and
 * playerData.<uuid>.
 */
package com.briviren.mcsisr;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public final class SisrScoresFile {
    private final SingleItemSpeedRun plugin;
    private FileConfiguration customConfig = null;
    private File customConfigFile = null;

    public SisrScoresFile(SingleItemSpeedRun plugin) {
        this.plugin = plugin;
        // This makes sure the file exists on disk before it is first loaded.
        saveDefaultScoresFile();
    }

    public void reloadScoresFile() {
        if (customConfigFile == null) {
            customConfigFile = new File(plugin.getDataFolder(), "scores.yml");
        }
        // Keys that are missing from the file on disk fall back to values from the bundled
        // resource, which are attached as defaults below.
        customConfig = YamlConfiguration.loadConfiguration(customConfigFile);
        Reader defConfigStream = null;
        try {
            defConfigStream = new
                    InputStreamReader(plugin.getResource("scores.yml"), "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            customConfig.setDefaults(defConfig);
        }
    }

    public FileConfiguration getScoresFile() {
        if (customConfig == null) {
            reloadScoresFile();
        }
        return customConfig;
    }

    public void saveScoresFile() {
        // Nothing is written until the configuration has been loaded, so a save called before any
        // get or put method does nothing.
        if (customConfig == null || customConfigFile == null) {
            return;
        }
        try {
            getScoresFile().save(customConfigFile);
        } catch (IOException ex) {
            plugin.getLogger().log(Level.SEVERE, "Could not save config to " + customConfigFile, ex);
        }
    }

    public void saveDefaultScoresFile() {
        if (customConfigFile == null) {
            customConfigFile = new File(plugin.getDataFolder(), "scores.yml");
        }
        if (!customConfigFile.exists()) {
            // Passing false means an existing scores.yml is never overwritten.
            plugin.saveResource("scores.yml", false);
        }
    }

    public Map<String, Integer> getGameStats() {
        FileConfiguration f = getScoresFile();
        Map<String, Integer> stats = new HashMap<>();

        String path = "gameData";
        Integer i;

        // getInt returns 0 for a missing path, so a fresh file reports zero for all three
        // counters.
        i = f.getInt(path + ".games");
        stats.put("games", i);

        i = f.getInt(path + ".won");
        stats.put("won", i);

        i = f.getInt(path + ".abandoned");
        stats.put("abandoned", i);

        return stats;
    }

    public void putGameStats(String gameEvent) {
        FileConfiguration f = getScoresFile();
        String path = "gameData";
        Integer i;

        i = f.getInt(path + ".games");
        // Every event adds one to games; won and abandoned are also raised when the event name
        // matches.
        i = i + 1;
        f.set(path + ".games", i);

        if (gameEvent == "win") {
            i = f.getInt(path + ".won");
            i = i + 1;
            f.set(path + ".won", i);
        }

        if (gameEvent == "abandon") {
            i = f.getInt(path + ".abandoned");
            i = i + 1;
            f.set(path + ".abandoned", i);
        }

        saveScoresFile();
    }

    public Map<String, Object> getItemStats(String item) {
        FileConfiguration f = getScoresFile();
        Map<String, Object> stats = new HashMap<>();

        // The item name becomes a path segment, and because Bukkit configuration paths use '.' as
        // the separator, a dot inside a name would nest one level deeper.
        String path = "itemData." + item;
        Integer i;
        String s;

        i = f.getInt(path + ".games");
        stats.put("games", i);

        i = f.getInt(path + ".won");
        stats.put("won", i);
        i = f.getInt(path + ".abandoned");
        stats.put("abandoned", i);

        i = f.getInt(path + ".time");
        stats.put("time", i);

        // This is the UUID string of the record holder written by putItemStats; it is null when no
        // record exists.
        s = f.getString(path + ".player");
        stats.put("player", s);

        return stats;
    }

    public void putItemStats(String item, String gameEvent) {
        FileConfiguration f = getScoresFile();
        String path = "itemData." + item;
        Integer i;

        i = f.getInt(path + ".games");
        i = i + 1;
        f.set(path + ".games", i);

        if (gameEvent == "win") {
            i = f.getInt(path + ".won");
            i = i + 1;
            f.set(path + ".won", i);
        }

        if (gameEvent == "abandon") {
            i = f.getInt(path + ".abandoned");
            i = i + 1;
            f.set(path + ".abandoned", i);
        }

        saveScoresFile();
    }

    public void putItemStats(String item, Player player, int time, String gameEvent) {
        FileConfiguration f = getScoresFile();
        if (gameEvent == "win") {
            String path = "itemData." + item;

            Integer bestTime = f.getInt(path + ".time");
            // A stored time of 0 means there is no record yet. For example, with a stored 95, a
            // win in 80 replaces the holder and the time, while a win in 120 keeps them.
            if (bestTime == 0 || time < bestTime) {
                f.set(path + ".player", player.getUniqueId().toString());
                f.set(path + ".time", time);
            }
        }

        // This delegates so that a win also adds one to the item's games and won counters and then
        // saves the file.
        putItemStats(item, gameEvent);
    }

    public Map<String, Integer> getPlayerStats(Player player) {
        FileConfiguration f = getScoresFile();
        Map<String, Integer> stats = new HashMap<>();
        Integer i;

        String path = "playerData." + player.getUniqueId();

        // wins are stored under ".won" by putPlayerStats
        i = f.getInt(path + ".won");
        stats.put("wins", i);

        i = f.getInt(path + ".games");
        stats.put("games", i);

        return stats;
    }

    public Map<String, Integer> getPlayerStats(Player player, String item) {
        String path = "playerData." + player.getUniqueId();
        FileConfiguration f = getScoresFile();
        Integer i;

        Map<String, Integer> stats = getPlayerStats(player);

        // itemCount is the per-item games counter, and itemTime is the player's best time for the
        // item, with 0 meaning none.
        i = f.getInt(path + ".items." + item + ".games");
        stats.put("itemCount", i);

        i = f.getInt(path + ".items." + item + ".time");
        stats.put("itemTime", i);

        return stats;
    }

    public void sendPlayerStats(Player player, String item, String itemName) {
        Map<String, Integer> playerStats = getPlayerStats(player, item);
        Map<String, Object> itemStats = getItemStats(item);

        // getInt never returns null, so the time is 0 rather than null when there is no record; a
        // positive time implies a player UUID was stored with it.
        Integer time = (Integer) itemStats.get("time");
        if (time != null && time > 0) {
            // the record holder may be offline
            OfflinePlayer highScorer = Bukkit.getServer().getOfflinePlayer(UUID.fromString((String) itemStats.get("player")));
            player.sendMessage("[SISR] The server record for finding '" + itemName + "' is " + time + " seconds. " +
                    "Held by '" + highScorer.getName() + "'.");
        } else {
            player.sendMessage("[SISR] '" + itemName + "' has not been found on this server yet. " +
                    "You can set the new record!");
        }

        time = playerStats.get("itemTime");
        if (time != null && time > 0) {
            player.sendMessage("[SISR] Your best time for finding '" + itemName + "' is " + time + " seconds.");
        } else {
            player.sendMessage("[SISR] You've never found '" + itemName + "' on this server before.");
        }
    }

    public void putPlayerStats(Player player, String item, int time, String gameEvent) {
        String path = "playerData." + player.getUniqueId();
        FileConfiguration f = getScoresFile();
        Integer i;

        // The overall games counter is raised before the event branches, and the per-item games
        // counter after them, so every call adds one to both.
        i = f.getInt(path + ".games");
        i = i + 1;
        f.set(path + ".games", i);

        if (gameEvent == "win") {
            i = f.getInt(path + ".won");
            i = i + 1;
            f.set(path + ".won", i);

            i = f.getInt(path + ".items." + item + ".won");
            i = i + 1;
            f.set(path + ".items." + item + ".won", i);
        }

        if (gameEvent == "lose") {
            i = f.getInt(path + ".lost");
            i = i + 1;
            f.set(path + ".lost", i);

            i = f.getInt(path + ".items." + item + ".lost");
            i = i + 1;
            f.set(path + ".items." + item + ".lost", i);
        }

        if (gameEvent == "abandon") {
            i = f.getInt(path + ".abandoned");
            i = i + 1;
            f.set(path + ".abandoned", i);

            i = f.getInt(path + ".items." + item + ".abandoned");
            i = i + 1;
            f.set(path + ".items." + item + ".abandoned", i);
        }

        i = f.getInt(path + ".items." + item + ".games");
        i = i + 1;
        f.set(path + ".items." + item + ".games", i);

        i = f.getInt(path + ".items." + item + ".time");
        // Only a positive time can set the best time. For example, with a stored 0 a time of 45 is
        // saved; with a stored 45 a time of 60 is ignored; a time of 0 never changes it.
        if ((i == 0 || time < i) && time > 0) {
            f.set(path + ".items." + item + ".time", time);
        }

        saveScoresFile();
    }
}
