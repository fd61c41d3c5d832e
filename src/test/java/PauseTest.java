/*
 * Drives the game through the emulator as a user would, with key presses, screen hides and pauses,
 * and checks the results against the game's own state. The @After method stops the emulator after
 * each test, so every test launches its own run. The helpers chain: toClassicGame reaches a new
 * game screen, toChoosingASquare walks the turn through states 0, 2, 18 and 4, and waitForState
 * polls the SceneRouter index. Tester codes are typed as 0789 followed by a code number and its
 * digits. The last test reaches into the MIDlet's event queue by reflection.
 */
import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;

/** Interruptions (the platform hides and shows the game) and the tester codes typed after 0 7 8 9. */
public class PauseTest {

    /**
     * Runs after every test, including a failed one, so the next test's own Emulator.start opens a
     * fresh run.
     */
    @After
    public void stop() { Emulator.stop(); }

    /** From the start, the keys a user presses to a new classic game against the computer. */
    static GameScreen4 toClassicGame() {
        // Each key is sent only once the screen it is meant for is current, so an earlier screen
        // does not handle it.
        Emulator.start();
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        Emulator.key(Emulator.FIRE);                         // sound on
        LaunchTest.waitForScreen(StatusScreen3.class, 20000);
        Emulator.key(Emulator.FIRE);                         // "Classic game"
        LaunchTest.waitForScreen(GameScreen3.class, 10000);
        Emulator.key(Emulator.SOFT_LEFT);                    // "Start"
        return (GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 10000);
    }

    /** Waits until the classic turn is in state (SceneRouter index) state. */
    static void waitForState(final GameScreen4 game, final int state) {
        // The message carries the index seen at failure, so a timeout shows where the turn stuck,
        // not only the state it was waiting for.
        assertTrue("state " + state + ", is " + game.ui.index, Emulator.waitFor(() -> game.ui.index == state, 20000));
    }

    /** Dismisses the opening hint and stops the die: the human player chooses where to go. */
    static void toChoosingASquare(GameScreen4 game) {
        // The order matters: each key is pressed only in the state awaited just before it, and the
        // step from 18 to 4 is the die stopping and handing over to the square choice.
        waitForState(game, 0);
        Emulator.key(Emulator.SOFT_LEFT);                    // "OK" under the hint
        waitForState(game, 2);                               // the player's banner
        Emulator.key(Emulator.FIRE);                         // the die spins
        waitForState(game, 18);
        Emulator.key(Emulator.FIRE);                         // and stops
        waitForState(game, 4);
    }

    /** The game's clock (what each tick hands on) stands still for ms. */
    static void assertClockStill(long ms) {
        // Two equal readings taken ms apart mean no tick advanced the clock in between.
        int before = trivialpursuit.instance.elapsed();
        Emulator.sleep(ms);
        assertEquals("the clock stands while hidden", before, trivialpursuit.instance.elapsed());
    }

    @Test
    public void hidingTheGamePausesItAndShowingItResumesUnderTheInGameMenu() {
        toClassicGame();
        final VolumeControl2 audio = VolumeControl2.getInstance();
        assertFalse(audio.isMuted());
        // Hiding must both pause and mute. The pause is polled because it happens on the game's
        // side some time after the hide.
        Emulator.hideScreen();                               // e.g. a call comes in
        assertFalse(trivialpursuit.screen.isShown());
        assertTrue("the game pauses", Emulator.waitFor(() -> Game.current().paused, 3000));
        assertTrue("muted while hidden", audio.isMuted());
        assertClockStill(400);

        // Taken after the still period, so the bound below checks that the clock resumes from this
        // value and jumps by less than 2000 ms once shown.
        final int before = trivialpursuit.instance.elapsed();
        Emulator.showScreen();
        // Showing the screen again does not go straight back to the game: the in-game menu
        // (screenId 15) opens on top, with the game screen as its parent.
        Screen gameMenu = LaunchTest.waitForScreen(OffsetPanel.class, 10000);   // the in-game menu
        assertEquals(15, gameMenu.screenId);
        assertTrue("over the game", gameMenu.parentScreen instanceof GameScreen4);
        assertFalse("resumed", Game.current().paused);
        assertFalse("sound back", audio.isMuted());
        assertTrue("the clock runs on from where it stood",
                Emulator.waitFor(() -> trivialpursuit.instance.elapsed() > before, 3000));
        assertTrue(trivialpursuit.instance.elapsed() - before < 2000);

        Emulator.key(Emulator.FIRE);                         // "Continue"
        LaunchTest.waitForScreen(GameScreen4.class, 10000);
    }

    @Test
    public void pausingOutsideAGameKeepsTheScreenAndDropsTheKeysPressedMeanwhile() {
        Emulator.start();
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        Emulator.key(Emulator.FIRE);
        final StatusScreen3 menu = (StatusScreen3) LaunchTest.waitForScreen(StatusScreen3.class, 20000);
        final int selected = menu.list.selected;
        // Unlike hideScreen, this goes through the MIDlet's pauseApp/startApp pair, and it happens
        // on the main menu rather than in a game.
        Emulator.pauseApp();                                 // MicroEmulator's window iconified
        assertTrue(Emulator.waitFor(() -> Game.current().paused, 3000));
        assertTrue(VolumeControl2.getInstance().isMuted());
        // A key pressed while paused. The asserts after resuming show it is neither handled then
        // nor replayed later.
        Emulator.key(Emulator.DOWN);
        assertClockStill(300);
        Emulator.startApp();                                 // and restored
        assertTrue(Emulator.waitFor(() -> !Game.current().paused, 3000));
        assertFalse(VolumeControl2.getInstance().isMuted());
        // Gives any key still queued time to act before the selection is compared.
        Emulator.sleep(500);
        assertSame("no in-game menu outside a game", menu, ActionQueue.getCurrent());
        assertEquals("the key pressed while paused is dropped", selected, menu.list.selected);
        Emulator.key(Emulator.DOWN);
        // Expecting the saved selection plus one shows that the resumed queue moves the list by
        // exactly this press.
        assertTrue("keys act again", Emulator.waitFor(() -> menu.list.selected == selected + 1, 3000));
    }

    @Test
    public void codesSteerATurn4SetsTheSteps7AnswersRightAnd9Wrong() {
        final GameScreen4 game = toClassicGame();
        toChoosingASquare(game);
        final Unit unit = Unit.current();
        // 0789 unlocks, 4 is the steps code and 3 its digit. The turn stays in state 4, so the
        // highlighted square is three steps out.
        Emulator.keys("078943");
        assertTrue("4d sets the steps", Emulator.waitFor(() -> unit.currentPlayer().steps == 3, 3000));
        waitForState(game, 4);
        Emulator.key(Emulator.FIRE);                         // go to the highlighted square
        waitForState(game, 8);                               // its question
        assertEquals("from the hub three squares out along a spoke", 3,
                CellTable.getColumn(unit.getPlayer(0).square));
        // Record 15 of RecordTable is the question control; 07890 toggles it, here on.
        final Pattern control = RecordTable.instance().get(15);
        Emulator.keys("07890");
        assertTrue(Emulator.waitFor(() -> control.active, 3000));
        Emulator.keys("07897");
        // 07897 answers right, so the turn passes through state 9 and returns to the die (18) for
        // the same player.
        waitForState(game, 9);
        assertTrue("answered right", unit.answeredCorrectly());
        waitForState(game, 18);                              // the die again
        assertEquals("the turn stays", 0, unit.current);
        assertFalse("the question control lasts one question", control.active);

        Emulator.key(Emulator.FIRE);
        waitForState(game, 4);
        Emulator.keys("078941");                             // one step on: a question square of the spoke
        Emulator.key(Emulator.FIRE);
        waitForState(game, 8);
        Emulator.keys("07899");
        waitForState(game, 9);
        // turnState 2 marks the wrong answer. The turn then moves to player index 1, which can
        // take several seconds, hence the 8-second wait.
        assertEquals("answered wrong", 2, unit.turnState);
        assertTrue("the turn passes", Emulator.waitFor(() -> unit.current == 1, 8000));
    }

    @Test
    public void aCodeActsOnlyWhenTypedWholeWithinThreeSecondsOfTheUnlock() {
        final GameScreen4 game = toClassicGame();
        final CheatInput cheats = GameContext2.getCheatInput();
        // 0788 differs from the unlock only in its last digit, so the 5455 after it must not end
        // the game; the state-11 check further down covers this.
        Emulator.keys("0788");                               // a wrong unlock key
        Emulator.keys("5455");
        Emulator.keys("0789");
        assertTrue(Emulator.waitFor(() -> cheats.armed, 3000));
        // 3400 ms without a key exceeds the 3-second limit by 400 ms, so the capture lapses and
        // the next 5455 falls outside it.
        Emulator.sleep(3400);
        assertFalse("3 s without a key end the capture", cheats.armed);
        Emulator.keys("5455");
        final Pattern control = RecordTable.instance().get(15);
        // A fresh unlock with code 0 shows that codes still work after a lapsed capture. It also
        // gives the stray 5455 time to act, if it were going to.
        Emulator.keys("07890");
        assertTrue(Emulator.waitFor(() -> control.active, 3000));
        assertNotEquals("5455 typed outside a capture", 11, game.ui.index);

        Emulator.keys("07895455");
        assertTrue("5455 ends the game", Emulator.waitFor(() -> game.ui.index == 11, 3000));
        assertFalse(cheats.armed);
    }

    @Test
    public void codesMoveATokenPushTheClockOpenTheLevelsAndToggleTheQuestionControl() {
        toClassicGame();
        final Unit unit = Unit.current();
        // Read as unlock, code 6, player 2 (index 1) and a three-digit square, 015.
        Emulator.keys("078962015");                          // player 2 to square 15
        assertTrue(Emulator.waitFor(() -> unit.getPlayer(1).square == 15, 3000));
        Emulator.keys("078962099");                          // no square 99
        // Player 1 holds the turn but is not choosing a square, so this move is ignored and its
        // square stays 0.
        Emulator.keys("078961020");                          // the player on turn moves only when choosing a square
        Emulator.keys("0789123");
        // The timer speed treats 1 << 16 as normal speed. Code 12 with d = 3 gives 3 << 16 =
        // 196608; code 13 with d = 4 gives 65536 / 4 = 16384.
        assertTrue("12d: the clock runs d times as fast", Emulator.waitFor(() -> Game.getTimer().speed == 3 << 16, 3000));
        assertEquals(15, unit.getPlayer(1).square);
        assertEquals(0, unit.getPlayer(0).square);
        assertTrue("a tester code marks the session", PlayerState2.current().dirty);
        Emulator.keys("0789134");
        assertTrue("13d: 1/d times", Emulator.waitFor(() -> Game.getTimer().speed == (1 << 16) / 4, 3000));

        final ScoreTracker scores = PlayerState2.current().tracker;
        assertNotEquals(24, scores.getMaxIndex());
        // The highest index is 24 because the 25 levels are counted from 0.
        Emulator.keys("0789865");
        assertTrue("865 opens all 25 challenge levels", Emulator.waitFor(() -> scores.getMaxIndex() == 24, 3000));

        final Pattern control = RecordTable.instance().get(15);
        Emulator.keys("07890");
        assertTrue("0 turns the question control on", Emulator.waitFor(() -> control.active, 3000));
        Emulator.keys("07890");
        assertTrue("and off", Emulator.waitFor(() -> !control.active, 3000));
    }

    @Test
    public void aPauseThatEmptiesTheKeyQueueWhileTheLoopWaitsForItLeavesTheQueueWorking() throws Exception {
        Emulator.start();
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        final trivialpursuit m = trivialpursuit.instance;
        // Reads the MIDlet's private eventQueue and eventCount by reflection to stage a race
        // between the game loop and a pause.
        Field q = trivialpursuit.class.getDeclaredField("eventQueue"), n = trivialpursuit.class.getDeclaredField("eventCount");
        q.setAccessible(true);
        n.setAccessible(true);
        final Object queue = q.get(m);
        // While holding the queue's monitor, the test posts an event and waits until the loop
        // thread's ThreadInfo names this same monitor as its lock, so the loop is held at the
        // queue.
        synchronized (queue) {
            m.postEvent(Emulator.DOWN, 1);
            assertTrue("the loop waits for the queue", Emulator.waitFor(() -> ManagementFactory.getThreadMXBean()
                    .getThreadInfo(m.thread.getId()).getLockInfo().getIdentityHashCode() == System.identityHashCode(queue), 5000));
            // Zeroing the count while the loop is held mimics a pause clearing the queue between
            // the loop's wait and its read.
            n.setInt(m, 0);                                  // what a pause does meanwhile
        }
        // Posted after the monitor is released. The count returning to 0 shows that the loop still
        // takes events from the queue.
        m.postEvent(Emulator.DOWN, 1);
        assertTrue(Emulator.waitFor(() -> n.getInt(m) == 0, 3000));
    }
}
