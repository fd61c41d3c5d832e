/*
 * Tests the end of a classic game. The summary test fills MoveState objects by hand, installs each
 * as SceneManager.current and calls StatusScreen4.refresh under trivialpursuit.lock, checking
 * which title and mark widget each accuracy gets. The other tests set up a one-wedge solo game
 * through the setup screen, answer every question right with key presses until state 11, then
 * check the summary, the profile's counters, play again and what a restart keeps.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Win, the game-over summary and play again, as a user plays a classic game. */
public class WinTest {

    @After
    public void stop() { Emulator.stop(); }

    /** The classic setup (action -1, chunk 21) set to `wedges` to win, won on any square, against nobody;
     *  returns the game screen. */
    static GameScreen4 startSoloGame(int wedges) {
        // Reuses SettingsTest's helpers with sound off; -1 opens the setup screen, whose item
        // groups 5, 6 and 7 are the wedge count, rule and opponent lists.
        Screen setup = SettingsTest.open(SettingsTest.toMainMenu(false), -1, GameScreen3.class);
        ItemList2 count = SettingsTest.list(setup, 5), rules = SettingsTest.list(setup, 6), opponent = SettingsTest.list(setup, 7);
        while (count.selected > wedges - 1) SettingsTest.choose(count, Emulator.LEFT, count.selected - 1);
        // The wedge count was lowered one step at a time to index wedges - 1, e.g. index 0 for one
        // wedge; Down now moves the focus to the rules row.
        Emulator.key(Emulator.DOWN);
        SettingsTest.choose(rules, Emulator.RIGHT, 1);                // a wedge on any square
        // Down moves to the opponent row, which is then raised one step at a time to index 3.
        Emulator.key(Emulator.DOWN);
        while (opponent.selected < 3) SettingsTest.choose(opponent, Emulator.RIGHT, opponent.selected + 1);
        // SOFT_LEFT starts the game with these settings.
        Emulator.key(Emulator.SOFT_LEFT);
        return (GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 10000);
    }

    static String text(ShortText t) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.length(); i++) b.append((char) t.charAt(i));
        return b.toString();
    }

    /**
     * Short text `slot` from the same resource that the summary test holds.
     */
    static String label(int slot) { return text(ObjectLookup.shortText(ResourceCache.loadData(139281), slot)); }

    /** The game's classic board with `types` as players (3 human, 0-2 computer), player `winner` to move. */
    static MoveState classic(int winner, int... types) {
        // Board variant 0 with six wedges to win for every player; setting `current` gives the
        // turn to `winner`.
        MoveState game = new MoveState();
        game.board = new CellTable(0);
        game.allocate(types.length);
        for (int i = 0; i < types.length; i++) game.setPlayer(new PlayerState(6, 0, types[i]), i);
        game.current = winner;
        return game;
    }

    /** Player 0 answered `asked` questions, `right` of them right, best run `streak`. */
    static void answered(MoveState game, int asked, int right, int streak) {
        PlayerState p = game.getPlayer(0);
        // The category cycles through 0 to 5, and the first `right` of the `asked` answers are
        // recorded as right.
        for (int i = 0; i < asked; i++) p.stats.record(i % 6, i < right, false);
        // The best streak is written straight into counter 3.
        p.counters.counts[3] = streak;
    }

    @Test
    public void theSummaryRatesTheAccuracyAndNamesTheWinner() {
        SettingsTest.toMainMenu(false);
        final ResourceHandle chunk17 = ResourceCache.getEntry(139281);   // held, as the game screen does
        // The panel is read from chunk17.handle only after the entry has loaded.
        assertTrue(Emulator.waitFor(() -> ResourceCache.isLoaded(chunk17), 5000));
        SaveReader panel = chunk17.handle;
        // Each case is {percent right, title slot, mark}: 94 and above give title 139 and 75 to 93
        // title 140, both with mark 0; 60 to 74 give 141 and mark 1; 45 to 59 give 142 and mark 2;
        // below 45 give 143 and mark 3.
        int[][] cases = {{94, 139, 0}, {93, 140, 0}, {75, 140, 0}, {74, 141, 1}, {60, 141, 1},
                {59, 142, 2}, {45, 142, 2}, {44, 143, 3}, {0, 143, 3}};   // % right, title, mark
        synchronized (trivialpursuit.lock) {
            for (int[] c : cases) {
                // Player 0 is a human (type 3) and wins against one computer player (type 1).
                MoveState game = classic(0, 3, 1);
                answered(game, 100, c[0], 7);
                SceneManager.current = game;
                StatusScreen4 summary = new StatusScreen4();
                summary.refresh();
                assertTrue("shown", summary.visible);
                assertEquals(c[0] + " % right", label(c[1]), text(summary.titleLabel.text));
                // The mark is shown by widget 88 + mark, whose container must be this summary.
                assertSame(c[0] + " % right: mark " + c[2], summary, ObjectLookup.widget(panel, 88 + c[2]).container);
                // Paragraphs 75, 76 and 77 show percent right, questions asked and best streak.
                assertEquals(c[0] + "", text(ObjectLookup.paragraph(panel, 75).text));
                assertEquals("100", text(ObjectLookup.paragraph(panel, 76).text));
                assertEquals("7", text(ObjectLookup.paragraph(panel, 77).text));
                assertTrue("the classic rows", ObjectLookup.widget(panel, 86).visible);
                assertFalse("not the challenge rows", ObjectLookup.widget(panel, 87).visible);
            }
            MoveState game = classic(1, 3, 1);                       // the computer won
            answered(game, 10, 10, 10);
            SceneManager.current = game;
            StatusScreen4 summary = new StatusScreen4();
            summary.refresh();
            assertEquals("computer won", label(143), text(summary.titleLabel.text));
            // With the computer as winner, title 143 and widget 91 are used even though player 0
            // answered all ten right.
            assertSame("no medal", summary, ObjectLookup.widget(panel, 91).container);
            assertEquals("the human's accuracy", "100", text(ObjectLookup.paragraph(panel, 75).text));

            SceneManager.current = classic(2, 3, 3, 3);             // three humans, the third won
            summary = new StatusScreen4();
            summary.refresh();
            // The %Z in title 145 becomes the winner's number counted from 1: 3 for index 2.
            assertEquals(label(145).replace("%Z", "3"), text(summary.titleLabel.text));
            // Releases the entry held at the start of the test.
            ResourceCache.releaseEntry(chunk17);
        }
    }

    static int state() {
        GameScreen4 g = GameScreen4.current();
        // -1 while there is no game screen, or while it has no ui yet.
        return g == null || g.ui == null ? -1 : g.ui.index;
    }

    /** Plays as a user who knows every answer (keys 1-3) and takes the suggested square, until the
     *  game is over (state 11, MenuScreen3); false after ms. */
    static boolean playToTheEnd(long ms) {
        // Polls every 200 ms until state 11 or the deadline.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Emulator.sleep(200)) {
            int s = state();
            if (s == 11) return true;
            // In state 8 the digit of the right answer is pressed, '1' plus its index; any other
            // state gets FIRE.
            if (s == 8) Emulator.key('1' + Unit.current().question.correctAnswer);
            else Emulator.key(Emulator.FIRE);
        }
        return false;
    }

    @Test
    public void aWonGameShowsTheSummaryAndPlayAgainStartsAFreshOne() {
        startSoloGame(1);
        ScoreTracker profile = PlayerState2.current().tracker;
        // Games played and won before this game, kept in counters 0 and 1.
        int played = profile.counters[0], won = profile.counters[1];
        assertTrue("the game ends", playToTheEnd(90000));
        MoveState game = MoveState.getInstance();
        // The player whose turn it is when the game ends is the winner.
        PlayerState winner = game.currentPlayer();
        assertEquals("won on the hub", 0, winner.square);
        assertTrue("holding the wedge", winner.hasAllWedges());
        StatusScreen4 summary = GameView.current().status;
        assertTrue("the summary is shown", summary.visible);
        assertEquals("every answer right", label(139), text(summary.titleLabel.text));
        assertEquals("100", text(ObjectLookup.paragraph(summary.panel, 75).text));
        assertEquals("games played", played + 1, profile.counters[0]);
        assertEquals("games won", won + 1, profile.counters[1]);

        Emulator.key(Emulator.FIRE);                                   // New game
        assertTrue("a new game rolls the die", Emulator.waitFor(() -> state() == 18, 10000));
        assertSame(GameScreen4.class, ActionQueue.getCurrent().getClass());
        // Play again reuses the same MoveState and keeps the setup: one wedge, wedges on any
        // square, one player.
        assertSame("the same game again", game, Unit.current());
        assertFalse("no summary", GameView.current().status.visible);
        assertFalse(game.dirty);
        assertEquals("one wedge to win", 1, game.baseValue);
        assertEquals("wedges on any square", 1, CellTable.variant);
        assertEquals("one player", 1, game.count);
        assertEquals("no wedge", 1, winner.wedgesMissing);
        assertEquals("on the hub", 0, winner.square);
        // The player's statistics start again from zero attempts.
        assertEquals("no question asked", 0, winner.stats.sumAttempts());
        assertTrue("a human", winner.isHuman());
    }

    @Test
    public void theMenuKeyEndsTheGameSoNothingIsLeftToResume() {
        startSoloGame(1);
        assertTrue("the game ends", playToTheEnd(90000));
        Emulator.key(Emulator.SOFT_RIGHT);                             // Menu
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        // Unit state -1 marks the game as over once the Menu key has been pressed.
        assertEquals("over", -1, Unit.current().state);

        Emulator.restart();                                           // the game saves on exit
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        // FIRE answers the sound prompt with Yes this time.
        Emulator.key(Emulator.FIRE);
        ListScreen menu = (ListScreen) LaunchTest.waitForScreen(StatusScreen3.class, 20000);
        assertTrue(Emulator.waitFor(() -> menu.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        assertEquals("the win is in the profile", 1, PlayerState2.current().tracker.counters[1]);
        // open fails if any screen other than GameScreen3 comes up, such as a resume dialog.
        SettingsTest.open(menu, -1, GameScreen3.class);               // the setup, no "resume?" dialog
    }
}
