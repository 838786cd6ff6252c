/*
 * Gives one player a private sidebar scoreboard whose objectives are named after target items. The
 * constructor makes a new board, registers an objective for the first item, puts it in the
 * sidebar, gives the player a score of 0 and assigns the board to that player. target adds or
 * reuses an objective for another item and moves it into the sidebar, which replaces the objective
 * shown there before. score writes values into an existing objective. The Player overloads key
 * entries by player name and delegate to the String overloads.
 */
package com.briviren.mcsisr;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.RenderType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class SisrScoreboard {
    public Scoreboard board;
    private final SingleItemSpeedRun plugin;


    public SisrScoreboard(SingleItemSpeedRun plugin, Player player, String item) {
        this.plugin = plugin;
        final ScoreboardManager manager = Bukkit.getScoreboardManager();
        board = manager.getNewScoreboard();
        Objective objective;

        final Criteria criteria = Criteria.create("dummy");
        // The item string is both the objective's internal name and its display title, and scores
        // inside it are keyed by player name.
        objective = board.registerNewObjective(item, criteria, item, RenderType.INTEGER);

        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        if (!objective.getScore(player.getName()).isScoreSet()) {
            objective.getScore(player.getName()).setScore(0);
        }
        player.setScoreboard(board);
    }

    public void target(Player player, String item) {
        target(player.getName(), item);
    }

    public void target(String player, String item) {
        final Criteria criteria = Criteria.create("dummy");

        Objective objective;
        // An existing objective is reused because Bukkit throws IllegalArgumentException when a
        // name that is already registered is registered again.
        if (board.getObjective(item) != null) {
            objective = board.getObjective(item);
        } else {
            objective = board.registerNewObjective(item, criteria, item, RenderType.INTEGER);
        }
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        if (!objective.getScore(player).isScoreSet()) {
            objective.getScore(player).setScore(0);
        }
    }

    public void score(Player player, String item, long score) {
        score(player.getName(), item, score);
    }

    public void score(String player, String item, long score) {
        // The objective for the item must already exist through the constructor or target, or
        // getObjective returns null here. The long is narrowed to an int, so any value above
        // Integer.MAX_VALUE wraps around.
        board.getObjective(item).getScore(player).setScore((int) score);
    }
}
