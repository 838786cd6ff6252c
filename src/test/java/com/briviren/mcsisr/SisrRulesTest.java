/*
 * Checks the rules the jobs rely on: which commands need a game, ownership or an inactive game,
 * how set parses each option and its bounds, how join reads a game ID, how SisrScoresFile counts
 * events and keeps times, and that each difficulty list names real Materials. Most tests type
 * commands through TestServer and check message prefixes. The scores test calls SisrScoresFile
 * directly, so its counts can be traced by hand.
 */
package com.briviren.mcsisr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules, branches and error paths that the jobs rest on. */
class SisrRulesTest {
    /**
     * The reply to any game command from a player who is in no game.
     */
    private static final String NO_GAME = "[SISR] You have not created a game yet! Try '/sisr create'\n";

    @TempDir
    File dir;

    @Test
    void commandsNeedAGameTheOwnerAndAnInactiveGame() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        for (String command : List.of("start", "stop", "destroy", "status", "set", "reroll")) {
            assertEquals("[bob] " + NO_GAME, server.run("bob /sisr " + command));
        }
        // Leave has its own wording for a player who is in no game.
        assertTrue(server.run("bob /sisr leave").contains("[bob] [SISR] You haven't joined a game yet!"));

        SisrGame game = server.create("alice", "bob");
        // A joined member is refused start, destroy and reroll, which belong to the owner only.
        for (String command : List.of("start", "destroy", "reroll")) {
            assertTrue(server.run("bob /sisr " + command).startsWith("[bob] [SISR] You are not the owner of this game."));
        }
        assertTrue(server.run("alice /sisr stop").contains("You don't have an active game yet."));
        // radius=0 is accepted by set (see the next test), yet start refuses it and the game stays
        // "created".
        server.run("alice /sisr set radius=0", "alice /sisr start");
        assertEquals("created", game.state);

        server.run("alice /sisr set radius=1", "alice /sisr start");
        assertEquals("active", game.state);
        assertTrue(server.run("bob /sisr stop").startsWith("[bob] [SISR] You are not the owner of this game."));
        assertTrue(server.run("alice /sisr start").startsWith("[alice] [SISR] ERROR: You already have an active game."));
        // Once a game is active, set, reroll and a member's spawn are all refused, and the radius
        // keeps the value 1 it had at start.
        assertTrue(server.run("alice /sisr set radius=5").startsWith("[alice] [SISR] You can't change game settings"));
        assertTrue(server.run("alice /sisr reroll").startsWith("[alice] [SISR] ERROR: You can't re-roll an active game."));
        assertTrue(server.run("bob /sisr spawn").startsWith("[bob] [SISR] ERROR: You can't return to Spawn"));
        assertEquals(1, game.radius);
    }

    @Test
    void setChecksEachOptionAndItsRange() throws Exception {
        TestServer server = new TestServer(dir, "alice");
        SisrGame game = server.create("alice");
        // Maps each typed option to the expected reply prefix. The ranges are inclusive: radius 0
        // to 10000, rounds 1 to 10, delay 0 to 60. Non-numeric values are rejected. "tournament"
        // is a valid mode and "race" is not. An empty value or a missing "=" gets the usage hint.
        Map<String, String> answers = Map.ofEntries(
                Map.entry("radius=-1", "Invalid radius!"), Map.entry("radius=0", "Game radius set to 0"),
                Map.entry("radius=10001", "Invalid radius!"), Map.entry("rounds=0", "Invalid round amount!"),
                Map.entry("rounds=1", "Game rounds set to 1"), Map.entry("rounds=11", "Invalid round amount!"),
                Map.entry("delay=-1", "Invalid delay amount!"), Map.entry("delay=0", "Game delay set to 0"),
                Map.entry("delay=61", "Invalid delay amount!"), Map.entry("radius=abc", "Invalid radius!"),
                Map.entry("rounds=x", "Invalid round amount!"), Map.entry("delay=5s", "Invalid delay amount!"),
                Map.entry("mode=race", "Invalid game mode!"),
                Map.entry("mode=tournament", "Game mode set to tournament"),
                Map.entry("difficulty=extreme", "Invalid game difficulty!"), Map.entry("speed=1", "Unknown option!"),
                Map.entry("radius=", "Use '/sisr set option=value'"), Map.entry("", "Use '/sisr set option=value'"));
        // Map.ofEntries gives no iteration order, so each reply is checked on its own by prefix,
        // with the option as the failure message.
        answers.forEach((option, answer) ->
                assertTrue(server.run("alice /sisr set " + option).startsWith("[alice] [SISR] " + answer), option));
        server.run("alice /sisr set radius=10000", "alice /sisr set rounds=10", "alice /sisr set delay=60",
                "alice /sisr set radius=10001", "alice /sisr set rounds=11", "alice /sisr set delay=61");
        // The upper bounds are accepted, and the out-of-range sets that follow leave the values
        // unchanged.
        assertEquals(List.of(10000, 10, 60), List.of(game.radius, game.rounds, game.delay));
    }

    @Test
    void joinIgnoresAMissingNonNumericOrUnknownIdAndTakesANegativeOne() throws Exception {
        TestServer server = new TestServer(dir, "bob");
        String owner;
        int i = 0;
        // Keeps joining players p0, p1, and so on until one has a negative UUID hashCode. That
        // forces a game ID with a leading minus sign.
        do {
            owner = "p" + i++;
            server.run(owner + " join");
        } while (server.player(owner).getUniqueId().toString().hashCode() >= 0);
        int id = server.player(owner).getUniqueId().toString().hashCode();
        server.create(owner);
        // None of these is taken: empty, letters, trailing letters, a number too big for int
        // (99999999999 is over 2147483647), and a valid number with no game. Each prints nothing
        // and leaves bob without a game.
        for (String bad : List.of("", "abc", "12a", "99999999999", String.valueOf(id + 1))) {
            assertEquals("", server.run("bob /sisr join " + bad), bad);
            assertNull(server.game("bob"));
        }
        assertTrue(server.run("bob /sisr join " + id).contains("[bob] [SISR] You have joined the game."));
        assertEquals(server.game(owner), server.game("bob"));
    }

    @Test
    void scoresCountEveryEventAndKeepOnlyStrictlyFasterTimes() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        SisrScoresFile scores = server.plugin().scores;
        Player alice = server.player("alice");
        Player bob = server.player("bob");

        // Personal best: a stored 0 is none, a time of 0 (or the -1 of a loss) never counts.
        int[] times = {0, 42, -1, 42, 50, 30};
        int[] bests = {0, 42, 42, 42, 42, 30};
        for (int i = 0; i < times.length; i++) {
            scores.putPlayerStats(alice, "DIRT", times[i], times[i] < 0 ? "lose" : "win");
            assertEquals(bests[i], scores.getPlayerStats(alice, "DIRT").get("itemTime"), "after " + times[i]);
        }
        scores.putPlayerStats(alice, "SAND", 0, "abandon");
        // The five DIRT wins and one loss make 6 for itemCount. The SAND abandon makes games 7,
        // which shows games is counted across all items while itemCount is per item.
        assertEquals(Map.of("wins", 5, "games", 7, "itemCount", 6, "itemTime", 30), scores.getPlayerStats(alice, "DIRT"));

        // Server record: the first win sets it; the same time keeps the earlier holder; faster takes over.
        scores.putItemStats("DIRT", alice, 95, "win");
        scores.putItemStats("DIRT", bob, 95, "win");
        // Bob's equal 95 seconds does not take the record, so the earlier holder stays.
        assertEquals(alice.getUniqueId().toString(), scores.getItemStats("DIRT").get("player"));
        scores.putItemStats("DIRT", bob, 90, "win");
        scores.putItemStats("DIRT", "abandon");
        Map<String, Object> item = scores.getItemStats("DIRT");
        // Four DIRT events in all: 3 wins (alice 95, bob 95, bob 90) and 1 abandon. Bob's 90 now
        // holds the record.
        assertEquals(List.of(bob.getUniqueId().toString(), 90, 4, 3, 1),
                List.of(item.get("player"), item.get("time"), item.get("games"), item.get("won"), item.get("abandoned")));

        scores.putGameStats("win");
        scores.putGameStats("abandon");
        scores.putGameStats("win");
        // Three calls give games 3, split as 2 won and 1 abandoned.
        assertEquals(Map.of("games", 3, "won", 2, "abandoned", 1), scores.getGameStats());
    }

    @Test
    void everyDifficultyGivesRealMaterialsInAnyCase() {
        for (String difficulty : List.of("basic", "easy", "medium", "hard")) {
            List<String> items = SisrItems.getItems(difficulty);
            assertFalse(items.isEmpty(), difficulty);
            assertEquals(items, SisrItems.getItems(difficulty.toUpperCase()));
            // Each name must resolve with Material.getMaterial, or the roll would pick an item
            // that does not exist.
            items.forEach(item -> assertNotNull(Material.getMaterial(item), item));
        }
        // An unknown difficulty gives an empty list rather than failing.
        assertTrue(SisrItems.getItems("extreme").isEmpty());
    }
}
