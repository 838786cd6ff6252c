/*
 * Handles the /sisr command for players. The first argument picks a subcommand. Most subcommands
 * find the caller's game with SisrGame.getByPlayer, check the game's state string and whether the
 * caller is the owner, and then call SisrGame to create, start, join, leave, stop, destroy, reroll
 * or change options. Games are keyed by the hash code of a player's UUID string, so the ID printed
 * on create and status is the number other players pass to join. A non-player sender, no arguments
 * or an unknown subcommand returns false, so Bukkit shows the command's usage; every other path
 * ends at the final return true.
 */
package com.briviren.mcsisr;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SisrCommand implements CommandExecutor {
    /**
     * Passed to every SisrGame this executor creates or looks up, because the game registry lives
     * in the plugin's games map.
     */
    private final SingleItemSpeedRun plugin;

    public SisrCommand(SingleItemSpeedRun plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label,
                             String[] split) {
        // Only players can use these commands, since games, teleports and game modes are all tied
        // to a Player and its UUID; console senders get false.
        if (!(sender instanceof Player player))
            return false;
        // split holds only the arguments after the command label, so an empty array means no
        // subcommand was given.
        if (split.length == 0) {
            return false;
        }

        switch (split[0]) {
            // sisr create #creates a new game for the player
            case "create" -> {
                // The constructor joins the owner, which stores the game in plugin.games under the
                // owner's hash. Running create again replaces the caller's entry with the new
                // game.
                SisrGame game = new SisrGame(player, plugin);
                player.sendMessage("[SISR] Game created!\n[SISR] Type '/sisr status' to see options.\n" +
                        "[SISR] Type '/sisr set' to set options.\n" +
                        "[SISR] Type '/sisr start' to start the game!");
                //@todo will hashcodes be unique enough?
                int gameID = game.owner.toString().hashCode();
                // This ID uses the same formula as getByPlayer and join (the UUID string's
                // hashCode). Passing it to '/sisr join' therefore resolves, through getById, to
                // the owner's entry, which points at this game.
                player.sendMessage("[SISR] Invite other players by telling them to type:\n" +
                        ">   /sisr join " + gameID);
            }
            // sisr start #start the game
            case "start" -> {
                // getByPlayer also returns games the caller only joined, which is why ownership is
                // checked separately below.
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                // A missing game and a game with no state string are both treated as "not
                // created".
                if (game == null || game.state == null || (game.state.isEmpty())) {
                    player.sendMessage("[SISR] You have not created a game yet! Try '/sisr create'");
                    break;
                }
                // An active game must be stopped before it can be started again.
                if (game.state == "active") {
                    player.sendMessage("[SISR] ERROR: You already have an active game. Type '/sisr stop' to stop it.");
                    break;
                }
                if (!game.owner.equals(player.getUniqueId())) {
                    player.sendMessage("[SISR] You are not the owner of this game. Only the owner can start it.");
                    break;
                }
                // start only teleports the owner. The state becomes "active" later, in
                // postTeleportStart, so a game stays in its earlier state until that step runs.
                game.start();
            }
            // sisr join gameID #joins another player's game
            case "join" -> {
                // Non-numeric or missing IDs are ignored without a reply. isNumeric guarantees the
                // parseInt below cannot throw, and negative IDs such as "-1234" are accepted
                // because hash codes can be negative.
                if (split.length > 1 && isNumeric(split[1])) {
                    int gameID = Integer.parseInt(split[1]);
                    SisrGame game = SisrGame.getById(gameID, plugin);
                    if (game != null) {
                        // join registers the caller's own hash in plugin.games, so this player's
                        // later commands resolve to this game. An ID that matches no game is
                        // ignored without a message.
                        game.join(player);
                    }
                }
            }
            // sisr leave #leave another player's game
            case "leave" -> {
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                if (game == null || game.state == null || (game.state.isEmpty())) {
                    player.sendMessage("[SISR] You haven't joined a game yet! Try '/sisr create' to create one.");
                    break;
                }
                // leave removes the caller's registry entry and stats, so getByPlayer returns null
                // for them afterwards.
                game.leave(player);
            }
            // sisr stop #stop the current game
            case "stop" -> {
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                if (game == null || game.state == null || (game.state.isEmpty())) {
                    player.sendMessage("[SISR] You have not created a game yet! Try '/sisr create'");
                    break;
                }
                // stop is only offered while the game is active; in any other state the caller is
                // told to start one.
                if (game.state != "active") {
                    player.sendMessage("[SISR] You don't have an active game yet. Type '/sisr start' to start one.");
                    break;
                }
                if (!game.owner.equals(player.getUniqueId())) {
                    player.sendMessage("[SISR] You are not the owner of this game. Only the owner can stop it.");
                    break;
                }
                // An empty winner string makes stop record an abandon for every player, for the
                // item and for the game totals.
                game.stop("");
            }
            // sisr destroy #reverse effect of sisr create. destroy the current game.
            case "destroy" -> {
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                if (game == null || game.state == null || (game.state.isEmpty())) {
                    player.sendMessage("[SISR] You have not created a game yet! Try '/sisr create'");
                    break;
                }
                if (!game.owner.equals(player.getUniqueId())) {
                    player.sendMessage("[SISR] You are not the owner of this game. Only the owner can destroy it.");
                    break;
                }
                // An active game is stopped first, so its timer is cancelled and abandon stats are
                // written while the member entries still exist.
                if (game.state == "active") {
                    game.stop("");
                }
                // destroy removes every member's registry entry, so any later command from them
                // finds no game.
                game.destroy();
            }
            // sisr status #see what options have been set for your new game
            case "status" -> {
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                if (game == null || game.state == null || (game.state.isEmpty())) {
                    player.sendMessage("[SISR] You have not created a game yet! Try '/sisr create'");
                    break;
                }
                // The GameID is recomputed from the owner's UUID, so it matches the number printed
                // by create.
                player.sendMessage("[SISR] Current game options:\n" +
                        "GameID: " + game.owner.toString().hashCode() + "\n" +
                        "State: " + game.state + "\n" +
                        "Owner: " + Bukkit.getServer().getOfflinePlayer(game.owner).getName() + "\n" +
                        "Created: " + game.createTime + "\n" +
                        "Target Item: " + game.targetName + "\n" +
                        "Difficulty: " + game.difficulty + "\n");
            }
            // sisr set #set a game option
            case "set" -> {
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                if (game == null || game.state == null || (game.state.isEmpty())) {
                    player.sendMessage("[SISR] You have not created a game yet! Try '/sisr create'");
                    break;
                }
                if (game.state == "active") {
                    player.sendMessage("[SISR] You can't change game settings once it has already started!");
                    break;
                }
                String usageText = "[SISR] Use '/sisr set option=value'\n" +
                                "  Valid options:\n" +
                                "    difficulty={basic,easy,medium,hard} - Set game difficulty";
                if (split.length < 2) {
                    player.sendMessage(usageText);
                    break;
                }
                // "difficulty=hard" splits into ["difficulty", "hard"]. "difficulty=" yields only
                // ["difficulty"] because split drops trailing empty strings, so the usage text is
                // shown. Extra parts after a second '=' are ignored.
                String[] options = split[1].split("=");
                if (options.length < 2) {
                    player.sendMessage(usageText);
                    break;
                }
                switch (options[0]) {
                    case "mode" -> {
                        // The value is lowercased only for the membership check against the game's
                        // list of modes.
                        if (game.modes.contains(options[1].toLowerCase())) {
                            game.mode = options[1];
                            player.sendMessage("[SISR] Game mode set to " + game.mode);
                        } else {
                            player.sendMessage("[SISR] Invalid game mode!");
                        }
                    }
                    case "diff", "difficulty" -> {
                        // Difficulty names are validated against the game's difficulties list.
                        // Both "diff" and "difficulty" are accepted as the option name.
                        if (game.difficulties.contains(options[1].toLowerCase())) {
                            // setDifficulty also rolls a new random target item and announces it
                            // to every member.
                            game.setDifficulty(options[1]);
                        } else {
                            player.sendMessage("[SISR] Invalid game difficulty!");
                        }
                    }
                    case "radius" -> {
                        // A non-numeric value maps to -1, so it falls into the invalid branch. For
                        // example, "radius=250" sets 250, while "radius=abc" and "radius=20000"
                        // are rejected. Accepted values run from 0 to 10000.
                        int radius = isNumeric(options[1]) ? Integer.parseInt(options[1]) : -1;
                        if (radius < 0 || radius > 10000) {
                            player.sendMessage("[SISR] Invalid radius!");
                        } else {
                            game.radius = radius;
                            player.sendMessage("[SISR] Game radius set to " + game.radius);
                        }
                    }
                    case "rounds" -> {
                        // The same -1 sentinel applies here; accepted values run from 1 to 10.
                        int rounds = isNumeric(options[1]) ? Integer.parseInt(options[1]) : -1;
                        if (rounds < 1 || rounds > 10) {
                            player.sendMessage("[SISR] Invalid round amount! Rounds should be between 1 and 10.");
                        } else {
                            game.rounds = rounds;
                            player.sendMessage("[SISR] Game rounds set to " + game.rounds);
                        }
                    }
                    case "delay" -> {
                        // Accepted values run from 0 to 60. The message treats the unit as
                        // seconds.
                        int delay = isNumeric(options[1]) ? Integer.parseInt(options[1]) : -1;
                        if (delay < 0 || delay > 60) {
                            player.sendMessage("[SISR] Invalid delay amount! Delay should be between 0 and 60 seconds.");
                        } else {
                            game.delay = delay;
                            player.sendMessage("[SISR] Game delay set to " + game.delay);
                        }
                    }
                    default -> player.sendMessage("[SISR] Unknown option!");
                }
            }
            // sisr help #help text
            case "help" -> {
                // Static usage text for the subcommands listed here.
                player.sendMessage("'SISR' is a Single Item Speed Run minigame.\n" +
                        "Usage:\n" +
                        "  /sisr create - Create a new game\n" +
                        "  /sisr status - Show status of current game\n" +
                        "  /sisr set <option>=<value> - Change game options\n" +
                        "  /sisr start - Start playing the game\n" +
                        "  /sisr stop - Stop the game\n" +
                        "  /sisr join <gameID> - Join another player's game");
            }
            // sisr reroll #select a new target item for your game
            case "reroll", "re-roll" -> {
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                if (game == null || game.state == null || (game.state.isEmpty())) {
                    player.sendMessage("[SISR] You have not created a game yet! Try '/sisr create'");
                    break;
                }
                // Rerolling is refused during an active game so the target cannot change mid-run.
                if (game.state == "active") {
                    player.sendMessage("[SISR] ERROR: You can't re-roll an active game. Type '/sisr stop' to stop it first.");
                    break;
                }
                if (!game.owner.equals(player.getUniqueId())) {
                    player.sendMessage("[SISR] You are not the owner of this game. Only the owner can roll for a target.");
                    break;
                }
                // Re-applying the current difficulty draws a new random item from the same list.
                // The draw is independent, so it can land on the previous target again.
                game.setDifficulty(game.difficulty);
            }
            // sisr spawn #return player to the fixed spawn point
            case "spawn" -> {
                SisrGame game = SisrGame.getByPlayer(player, plugin);
                // The spawn command is blocked only while the caller's game is active. Players
                // with no game, or with a created or stopped game, can always use it.
                if (game != null && game.state != null && game.state == "active") {
                    player.sendMessage("[SISR] ERROR: You can't return to Spawn during an active game. Type '/sisr stop' or '/sisr leave' first.");
                    break;
                }
                player.setGameMode(GameMode.valueOf("ADVENTURE"));
                // Fixed block coordinates in whatever world the player is currently in.
                Location spawn = new Location(player.getWorld(),224,63,101);
                player.teleport(spawn);
            }
            default -> {
                // unknown subcommand
                player.sendMessage("[SISR] Unknown command! Type '/sisr help' for help.");
                // Returning false for an unknown subcommand also makes Bukkit print the command's
                // usage message.
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when Integer.parseInt accepts the whole string. "42" and "-7" pass, while
     * "4.2", "" and out-of-range values such as "3000000000" fail. Callers rely on this so their
     * own parseInt never throws.
     */
    private static boolean isNumeric(String string) {
        if (string == null || string.equals("")) {
            return false;
        }
        try {
            //noinspection ResultOfMethodCallIgnored
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
