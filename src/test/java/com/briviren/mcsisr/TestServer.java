package com.briviren.mcsisr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The console server from stubs/, in-process, with its folder in a test's temporary directory:
 * it loads and enables the plug-in, and the named players join.
 */
final class TestServer {
    private final File dir;
    private final Server server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    TestServer(File dir, String... players) throws Exception {
        this.dir = dir;
        this.server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
        for (String player : players) {
            run(player + " join");
        }
    }

    /** Runs the lines as typed at the console; returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    File scoresFile() {
        return new File(dir, "plugins/SingleItemSpeedRun/scores.yml");
    }

    YamlConfiguration scores() {
        return YamlConfiguration.loadConfiguration(scoresFile());
    }

    SingleItemSpeedRun plugin() {
        return JavaPlugin.getPlugin(SingleItemSpeedRun.class);
    }

    Player player(String name) {
        return server.getPlayerExact(name);
    }

    /** The game the player is in, or null. */
    SisrGame game(String name) {
        return SisrGame.getByPlayer(player(name), plugin());
    }

    /** The owner creates a game and each other player joins it; the game. */
    SisrGame create(String owner, String... members) {
        run(owner + " /sisr create");
        for (String member : members) {
            run(member + " /sisr join " + player(owner).getUniqueId().toString().hashCode());
        }
        return game(owner);
    }
}
