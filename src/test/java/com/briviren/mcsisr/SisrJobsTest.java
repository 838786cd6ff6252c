/*
 * Drives the plug-in end to end through TestServer. Each test starts a console server in its own
 * temporary folder, joins the named players, types commands and actions, and checks three things:
 * the text printed, the SisrGame found for a player, and scores.yml read back from disk. A
 * player's chat lines carry a "[name] " prefix and console output has none, so each check also
 * proves who was told what. Random rolls are never predicted: the expected text is built from the
 * game's own targetItem, targetName and createTime fields.
 */
package com.briviren.mcsisr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of shared/JOBS.md, typed at the console server as a user would. */
class SisrJobsTest {
    /**
     * The command's usage line. As the tests show, it is printed alone for a bare /sisr, after the
     * unknown-command message for a bad subcommand, and for /sisr typed at the console, which has
     * no player to act for.
     */
    private static final String USAGE = "/sisr <create|join|status|set|reroll|start|stop|leave|destroy|spawn|help>";

    /**
     * A fresh folder per test keeps one test's scores.yml and user cache out of the next. The
     * restart test builds two servers on the same folder on purpose.
     */
    @TempDir
    File dir;

    /**
     * This string does two jobs: its hashCode is the game ID that join takes, and its text is the
     * key under playerData in scores.yml.
     */
    private String uuid(TestServer server, String name) {
        return server.player(name).getUniqueId().toString();
    }

    @Test
    void pluginStartCopiesTheScoresFileAndRegistersTheCommand() throws Exception {
        TestServer server = new TestServer(dir);
        // The bundled default and the copy under plugins/SingleItemSpeedRun must match as text, so
        // the first start copies the file unchanged.
        assertEquals(new String(getClass().getResourceAsStream("/scores.yml").readAllBytes()),
                Files.readString(server.scoresFile().toPath()));
        assertEquals(USAGE + "\n", server.run("/sisr"));
    }

    @Test
    void joiningTheServerGivesAdventureModeAndOnlyTheBook() throws Exception {
        TestServer server = new TestServer(dir, "alice");
        // DIRT is given and the player then rejoins, so the join handler must empty the inventory,
        // hand out only the book and switch to ADVENTURE.
        String look = server.run("alice give DIRT", "alice quit", "alice join", "alice look");
        assertTrue(look.contains("ADVENTURE"), look);
        // The look output shows the book held in slot 0, with the title, author and page count
        // read from its BookMeta.
        assertTrue(look.contains("alice: slot 0 (in hand): WRITTEN_BOOK 'SISR Instructions' by Plugin_Author, 6 pages"), look);
        assertFalse(look.contains("DIRT"), look);
    }

    @Test
    void helpShowsTheUsage() throws Exception {
        String help = new TestServer(dir, "alice").run("alice /sisr help");
        assertTrue(help.contains("[alice] 'SISR' is a Single Item Speed Run minigame."), help);
        assertTrue(help.contains("[alice]   /sisr join <gameID> - Join another player's game"), help);
    }

    @Test
    void createRollsABasicTargetAndShowsIt() throws Exception {
        TestServer server = new TestServer(dir, "alice");
        String out = server.run("alice /sisr create");
        SisrGame game = server.game("alice");
        assertTrue(SisrItems.getItems("basic").contains(game.targetItem));
        assertTrue(out.contains("[alice] [SISR] Game created!"), out);
        // The join hint shows the owner's UUID string hashCode, the same number the games map is
        // keyed by.
        assertTrue(out.contains("[alice] >   /sisr join " + uuid(server, "alice").hashCode()), out);
        assertTrue(out.contains("[alice] [SISR] The target item is '" + game.targetName + "'!"), out);
        // The scores file is the bundled default here, so neither a server record nor a personal
        // best exists for any item.
        assertTrue(out.contains("'" + game.targetName + "' has not been found on this server yet."), out);
        assertTrue(out.contains("You've never found '" + game.targetName + "' on this server before."), out);
        // The sidebar objective is titled with the target name, and the owner scores 0 before the
        // game starts.
        assertTrue(server.run("alice look").contains("alice: sidebar '" + game.targetName + "' {alice=0}"));
    }

    @Test
    void joinTellsTheJoinerAndTheMembers() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        SisrGame game = server.create("alice");
        String out = server.run("bob /sisr join " + uuid(server, "alice").hashCode());
        assertTrue(out.contains("[alice] [SISR] bob has joined the game."), out);
        assertTrue(out.contains("[bob] [SISR] Wait for alice to start it."), out);
        assertTrue(out.contains("[bob] [SISR] The target item is '" + game.targetName + "'."), out);
        assertTrue(out.contains("[bob] [SISR] You've never found '" + game.targetName + "'"), out);
        // The joiner resolves to the same game as the owner, because the game is stored again
        // under the joiner's own hash.
        assertEquals(game, server.game("bob"));
    }

    @Test
    void statusShowsTheGameOrThatThereIsNone() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        assertTrue(server.run("alice /sisr status").contains("[alice] [SISR] You have not created a game yet!"));
        SisrGame game = server.create("alice", "bob");
        String status = server.run("alice /sisr status");
        // The expected lines take createTime and targetName from the game object, so the check
        // holds whatever the clock or the roll gave.
        for (String line : new String[] {"GameID: " + uuid(server, "alice").hashCode(), "State: created", "Owner: alice",
                "Created: " + game.createTime, "Target Item: " + game.targetName, "Difficulty: basic"}) {
            assertTrue(status.contains("[alice] " + line + "\n"), status);
        }
        // The owner left the game and the server; the game goes on for its other member.
        server.run("alice /sisr leave", "alice quit");
        status = server.run("bob /sisr status");
        assertTrue(status.contains("[bob] Owner: alice\n"), status);
    }

    @Test
    void setDifficultyRollsFromThatListAndTellsEveryMember() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        SisrGame game = server.create("alice", "bob");
        // Changing the difficulty rolls a new target from that list at once, and every member is
        // told both the setting and the target.
        String out = server.run("alice /sisr set difficulty=medium");
        assertTrue(SisrItems.getItems("medium").contains(game.targetItem), game.targetItem);
        for (String name : new String[] {"alice", "bob"}) {
            assertTrue(out.contains("[" + name + "] [SISR] Game difficulty is set to 'medium'."), out);
            assertTrue(out.contains("[" + name + "] [SISR] The target item is '" + game.targetName + "'!"), out);
        }
    }

    @Test
    void rerollDrawsFromTheSameDifficulty() throws Exception {
        TestServer server = new TestServer(dir, "alice");
        SisrGame game = server.create("alice");
        // "diff" is accepted for difficulty. If it were not, the rerolls below would still draw
        // from basic and the hard-list checks would fail.
        server.run("alice /sisr set diff=hard");
        for (String command : new String[] {"reroll", "re-roll"}) {
            String out = server.run("alice /sisr " + command);
            assertTrue(out.contains("[alice] [SISR] The target item is '" + game.targetName + "'!"), out);
            assertTrue(SisrItems.getItems("hard").contains(game.targetItem), game.targetItem);
        }
    }

    @Test
    void startMovesEveryMemberAndTheSidebarTimeRises() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        SisrGame game = server.create("alice", "bob");
        String out = server.run("bob give DIRT", "alice /sisr start");
        // On start, each member gets the target name as a line of its own.
        assertTrue(out.contains("[bob] " + game.targetName + "\n"), out);
        assertEquals("active", game.state);
        String spot = server.player("alice").getLocation().toString();
        // The owner must have left the join point at 0, 63, 0, which shows start teleported them.
        assertFalse(spot.equals("world 0.0, 63.0, 0.0"), spot);
        String look = server.run("bob look");
        // The member ends at exactly the owner's spot, in SURVIVAL with full health and food, and
        // with the bed spawn set there. So start moves everyone together and resets their state.
        assertTrue(look.contains("bob: " + spot + ", SURVIVAL, health 20.0, food 20, bed spawn " + spot + "\n"), look);
        // DIRT given before start is gone, and only the book remains in hand.
        assertTrue(look.contains("bob: slot 0 (in hand): WRITTEN_BOOK") && !look.contains("DIRT"), look);

        // The sleep lets more than a real second pass, and the 20 ticks run the scheduler, so the
        // sidebar score read below must have reached at least 1.
        Thread.sleep(1100);
        server.tick(20);
        // Pulls the owner's score from a sidebar line such as "{alice=3}".
        Matcher time = Pattern.compile("alice=(\\d+)").matcher(server.run("alice look"));
        assertTrue(time.find() && Integer.parseInt(time.group(1)) >= 1);
    }

    @Test
    void aJoinedMemberWhoPicksUpTheTargetWins() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        SisrGame game = server.create("alice", "bob");
        server.run("alice /sisr start");
        // Picking up an item that is not the target prints nothing at all.
        assertEquals("", server.run("bob pickup WRITTEN_BOOK"));
        String out = server.run("bob pickup " + game.targetItem);
        assertTrue(out.contains("[bob] [SISR] Congratulations! You won the game!"), out);
        assertTrue(out.contains("[alice] [SISR] bob found the '" + game.targetName + "' and won the game in "), out);
        // This is the first win on an empty scores file, so it is both a personal best and a
        // server record.
        assertTrue(out.contains("[bob] [SISR] That's a new personal best time!"), out);
        assertTrue(out.contains("[bob] [SISR] You also set a new server record for " + game.targetName), out);
        YamlConfiguration scores = server.scores();
        assertEquals(1, scores.getInt("playerData." + uuid(server, "bob") + ".won"));
        // The owner's loss is counted even though another member won, so every non-winner gets a
        // lost entry.
        assertEquals(1, scores.getInt("playerData." + uuid(server, "alice") + ".lost"));
        // The record holder is stored by UUID string under itemData, not by name.
        assertEquals(uuid(server, "bob"), scores.getString("itemData." + game.targetItem + ".player"));
        assertEquals(1, scores.getInt("itemData." + game.targetItem + ".won"));
        assertEquals(1, scores.getInt("gameData.won"));
    }

    @Test
    void holdingOrClickingTheTargetAlsoWins() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        SisrGame game = server.create("alice", "bob");
        server.run("alice /sisr start", "bob give " + game.targetItem);
        // The book occupies slot 0, so the given target lands in slot 1. Switching the hand to
        // slot 1 is enough to win.
        assertTrue(server.run("bob hold 1").contains("[bob] [SISR] Congratulations!"));
        // After a win, the owner can start the same game again, which gives the second counted win
        // below.
        server.run("alice /sisr start");
        // Clicking a non-target item in the inventory prints nothing.
        assertEquals("", server.run("alice click WRITTEN_BOOK"));
        assertTrue(server.run("alice click " + game.targetItem).contains("[alice] [SISR] Congratulations!"));
        assertEquals(2, server.scores().getInt("gameData.won"));
    }

    @Test
    void stopEndsTheGameAsAbandoned() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        SisrGame game = server.create("alice", "bob");
        server.run("alice /sisr start");
        String out = server.run("alice /sisr stop");
        assertTrue(out.contains("[bob] [SISR] The game has ended."), out);
        // Stopping puts members back in ADVENTURE.
        assertTrue(server.run("bob look").contains("ADVENTURE"));
        YamlConfiguration scores = server.scores();
        assertEquals(1, scores.getInt("playerData." + uuid(server, "bob") + ".abandoned"));
        // An abandon is counted at four levels: per player, per player and item, per item (next
        // line) and game-wide (the line after).
        assertEquals(1, scores.getInt("playerData." + uuid(server, "alice") + ".items." + game.targetItem + ".abandoned"));
        assertEquals(1, scores.getInt("itemData." + game.targetItem + ".abandoned"));
        assertEquals(1, scores.getInt("gameData.abandoned"));
    }

    @Test
    void leaveTakesThePlayerOutOfTheGame() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        server.create("alice", "bob");
        server.run("alice /sisr start");
        assertTrue(server.run("bob /sisr leave").contains("[alice] bob has left the game."));
        String look = server.run("bob look");
        // Leaving removes the player's entry from the sidebar as well as from the game.
        assertTrue(look.contains("ADVENTURE") && !look.contains("bob="), look);
        assertNull(server.game("bob"));
    }

    @Test
    void destroyStopsAndUnregistersEveryMember() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob");
        server.create("alice", "bob");
        server.run("alice /sisr start");
        String out = server.run("alice /sisr destroy");
        assertTrue(out.contains("[bob] [SISR] The game has ended."), out);
        assertTrue(out.contains("[bob] [SISR] The current game has been destroyed."), out);
        // Destroying an active game first ends it, so it counts exactly one abandoned game, not
        // two.
        assertEquals(1, server.scores().getInt("gameData.abandoned"));
        assertNull(server.game("alice"));
        assertNull(server.game("bob"));
    }

    @Test
    void spawnMovesThePlayerToTheFixedPoint() throws Exception {
        TestServer server = new TestServer(dir, "alice");
        // The player is put in SURVIVAL first, so the check shows that spawn restores ADVENTURE as
        // well as moving them to 224, 63, 101.
        server.player("alice").setGameMode(GameMode.SURVIVAL);
        server.run("alice /sisr spawn");
        assertTrue(server.run("alice look").startsWith("alice: world 224.0, 63.0, 101.0, ADVENTURE,"));
    }

    @Test
    void badInputGetsTheUsage() throws Exception {
        TestServer server = new TestServer(dir, "alice");
        assertEquals("[alice] " + USAGE + "\n", server.run("alice /sisr"));
        assertEquals("[alice] [SISR] Unknown command! Type '/sisr help' for help.\n[alice] " + USAGE + "\n",
                server.run("alice /sisr foo"));
        // From the console even a valid subcommand gets only the usage, as there is no player to
        // own a game.
        assertEquals(USAGE + "\n", server.run("/sisr create"));
    }

    @Test
    void leavingTheServerDestroysTheOwnersGameOrLeavesIt() throws Exception {
        TestServer server = new TestServer(dir, "alice", "bob", "carol");
        server.create("alice", "bob", "carol");
        // A member, not the owner, quitting the server leaves the game, and the owner is told.
        assertTrue(server.run("carol quit").contains("[alice] carol has left the game."));
        server.run("alice /sisr start");
        String out = server.run("alice quit");
        // The owner quitting an active game both ends it and destroys it for the rest, counting
        // one abandon.
        assertTrue(out.contains("[bob] [SISR] The game has ended."), out);
        assertTrue(out.contains("[bob] [SISR] The current game has been destroyed."), out);
        assertEquals(1, server.scores().getInt("gameData.abandoned"));
        assertNull(server.game("bob"));
    }

    @Test
    void droppedItemsAreDestroyed() throws Exception {
        TestServer server = new TestServer(dir, "alice");
        // The server prints "lies on the ground" unless the dropped item entity is dead. Output of
        // only the warning therefore shows the listener killed it.
        assertEquals("[alice] [SISR] Warning, dropped items are destroyed.\n", server.run("alice drop"));
        assertFalse(server.run("alice look").contains("slot"));
    }

    @Test
    void recordsAndBestTimesOutliveARestartAndAnOfflineHolder() throws Exception {
        TestServer first = new TestServer(dir, "alice", "bob");
        // Alice gets a 7-second record and bob a 5-second best on every basic item, so whichever
        // basic target the new game rolls has both.
        for (String item : SisrItems.getItems("basic")) {
            first.plugin().scores.putItemStats(item, first.player("alice"), 7, "win");
            first.plugin().scores.putPlayerStats(first.player("bob"), item, 5, "win");
        }
        // A second server on the same folder acts as a restart. Alice never rejoins, so her name
        // can only come from the user cache through the offline-player lookup.
        TestServer server = new TestServer(dir, "bob");
        String out = server.run("bob /sisr create");
        SisrGame game = server.game("bob");
        assertTrue(out.contains("[bob] [SISR] The server record for finding '" + game.targetName
                + "' is 7 seconds. Held by 'alice'."), out);
        assertTrue(out.contains("[bob] [SISR] Your best time for finding '" + game.targetName + "' is 5 seconds."), out);
        // The sidebar shows the record holder's name with the record time.
        assertTrue(server.run("bob look").contains("[Best Time: alice]=7"));
    }
}
