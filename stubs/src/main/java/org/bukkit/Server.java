// Stand-in for a Bukkit server, which is not rebuilt here: a console server with one flat world.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in that plugin.yml on the class path names, as a real server does, then acts on
 * one line at a time (see README): a player joins, quits, types a command, picks up, gets, holds,
 * clicks or drops an item, or looks; a line starting with / is typed at the console.
 */
public class Server {
    private static final String END = new String("end of input");
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("Server");
    private final World world = new World("world");
    private final File userCache;
    /** Everyone who has been online, by name. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<Player> online = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandSender console;

    @SuppressWarnings("unchecked")
    public Server(File root, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        this.console = message -> out.println(ChatColor.stripColor(message));
        Bukkit.server = this;
        userCache = new File(root, "usercache.txt");
        if (userCache.exists()) {
            Files.readAllLines(userCache.toPath()).forEach(this::player);
        }
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        logger.info("Loading " + name + " v" + description.get("version"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((command, entry) -> commands.put(command, new PluginCommand(entry.get("usage"))));
        plugin.onEnable();
        logger.info(name + " enabled, with the commands " + commands.keySet());
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.logger.log(Level.SEVERE, "Cannot read the console", e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        // Lines are handled on this thread, between ticks, 20 ticks a second.
        long nextTick = System.currentTimeMillis();
        for (;;) {
            String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line == END) {
                break;
            } else if (line != null) {
                server.run(line);
            } else {
                server.tick();
                nextTick += 50;
            }
        }
        server.logger.info("End of input: the server stops");
    }

    /** One line, as typed at the console; what goes wrong is logged. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].startsWith("/")) {
                dispatch(console, words, 0);
            } else if (words.length > 1 && words[1].equals("join")) {
                join(words[0]);
            } else if (words.length > 1 && getPlayerExact(words[0]) != null) {
                act(getPlayerExact(words[0]), words);
            } else if (!words[0].isEmpty()) {
                out.println("Not a line for an online player: " + line);
            }
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Could not handle '" + line + "'", e);
        }
    }

    public void tick() {
        scheduler.tick();
    }

    private void act(Player player, String[] words) {
        PlayerInventory inventory = player.getInventory();
        switch (words[1]) {
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                online.remove(player);
            }
            case "pickup" -> {
                ItemStack item = item(words);
                pluginManager.callEvent(new EntityPickupItemEvent(player, new Item(item)));
                // The item is added even if a listener cancels the pickup. This stub never checks
                // cancellation, while Bukkit leaves a cancelled pickup on the ground.
                inventory.addItem(item);
            }
            case "give" -> inventory.addItem(item(words));
            case "hold" -> {
                int slot = Integer.parseInt(words[2]);
                if (slot < 0 || slot > 8) {
                    throw new IllegalArgumentException("A held slot is 0 to 8");
                }
                pluginManager.callEvent(new PlayerItemHeldEvent(player, slot));
                // The slot changes even if the event was cancelled. In Bukkit, a cancelled
                // PlayerItemHeldEvent keeps the previous slot selected.
                inventory.setHeldItemSlot(slot);
            }
            case "click" -> pluginManager.callEvent(new InventoryClickEvent(player, item(words)));
            case "drop" -> {
                ItemStack item = inventory.getItemInMainHand();
                if (item == null) {
                    break;
                }
                // The hand is emptied before the event and never refilled, so a cancelled drop
                // loses the item here. Bukkit returns a cancelled drop to the inventory.
                inventory.setItemInMainHand(null);
                Item drop = new Item(item);
                pluginManager.callEvent(new PlayerDropItemEvent(player, drop));
                if (!drop.isDead()) {
                    out.println(player.getName() + "'s " + item.getType() + " lies on the ground");
                }
            }
            case "look" -> look(player);
            default -> {
                if (words[1].startsWith("/")) {
                    dispatch(player, words, 1);
                } else {
                    out.println("Unknown action: " + words[1]);
                }
            }
        }
    }

    /** The item a line names as its third word. */
    private static ItemStack item(String[] words) {
        return new ItemStack(Material.valueOf(words[2].toUpperCase()));
    }

    /** words[first] is the command with its slash, the rest its arguments. */
    private void dispatch(CommandSender sender, String[] words, int first) {
        String label = words[first].substring(1);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, first + 1, words.length));
        }
    }

    private void join(String name) {
        if (!players.containsKey(name)) {
            try {
                Files.writeString(userCache.toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                logger.log(Level.WARNING, "Cannot remember " + name + " in " + userCache, e);
            }
        }
        Player player = player(name);
        if (online.add(player)) {
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, new Location(world, 0, World.GROUND + 1, 0), out));
    }

    private void look(Player player) {
        String name = player.getName();
        out.println(name + ": " + player.getLocation() + ", " + player.getGameMode() + ", health " + player.getHealth()
                + ", food " + player.getFoodLevel() + ", bed spawn " + Objects.toString(player.getBedSpawnLocation(), "none"));
        for (int slot = 0; slot < 36; slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item == null) {
                continue;
            }
            String text = item.getType().name();
            if (item.getItemMeta() instanceof BookMeta book) {
                text += " '" + book.getTitle() + "' by " + book.getAuthor() + ", " + book.getPageCount() + " pages";
            }
            boolean held = slot == player.getInventory().getHeldItemSlot();
            out.println(name + ": slot " + slot + (held ? " (in hand): " : ": ") + text);
        }
        Object sidebar = player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        out.println(name + ": sidebar " + ChatColor.stripColor(Objects.toString(sidebar, "none")));
    }

    public Player getPlayer(UUID id) {
        Player player = known(id);
        return online.contains(player) ? player : null;
    }

    public Player getPlayerExact(String name) {
        // The lookup is case-sensitive in this stub, whereas Bukkit's getPlayerExact ignores case.
        Player player = players.get(name);
        return online.contains(player) ? player : null;
    }

    /** Knows every player who has been online, also before a restart; the name is null for others. */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = known(id);
        return player != null ? player : new OfflinePlayer(null, id);
    }

    /** The player with this UUID who has been online, or null. */
    private Player known(UUID id) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Logger getLogger() {
        return logger;
    }
}
