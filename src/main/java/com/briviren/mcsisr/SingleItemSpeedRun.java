package com.briviren.mcsisr;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class, named in plugin.yml. Holds every game under the hash of each member's
 * UUID string, and the scores file.
 */
public class SingleItemSpeedRun extends JavaPlugin {
    public Map<Integer, SisrGame> games = new HashMap<>();
    public SisrScoresFile scores;

    @Override
    public void onEnable() {
        scores = new SisrScoresFile(this);
        getCommand("sisr").setExecutor(new SisrCommand(this));
        getServer().getPluginManager().registerEvents(new SisrPlayerListener(this), this);
    }
}
