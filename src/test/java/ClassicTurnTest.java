/*
 * Exercises the classic turn end to end in the emulator, and a few parts on their own. The helpers
 * share the static game field that start sets. start opens the setup and launches the game.
 * untilTheDieSpins presses Select until state 18 comes with player 0. standOn rewrites the
 * player's square and roll under the global lock while the die spins. goTo stops the die and steps
 * Right until the selected path ends on the target square. answer keys the right or a wrong digit
 * in state 8. The path tests call PathSearch directly on a fresh CellTable.
 */
import static org.junit.Assert.*;

import java.util.*;
import org.junit.After;
import org.junit.Test;

/**
 * The classic turn (SceneRouter): roll, choose a square, move, question, answer, wedge. States:
 * 2 banner, 4 choose, 6 category picker, 7/8 question, 10 end of turn, 18 die, 19 wedge won.
 */
public class ClassicTurnTest {

    @After
    public void stop() { Emulator.stop(); }

    /**
     * Assigned by start and read by every helper, so each emulator test must call start first.
     */
    static MoveState game;

    /** The setup's defaults (6 wedges, headquarters rules, a medium computer), Start; hints on or off. */
    static MoveState start(boolean hints) {
        ClassicSetupTest.openSetup();
        // The tips setting is written to the profile before Start is pressed, so the game begins
        // with hints on or off.
        PlayerState2.current().tipsEnabled = hints;
        Emulator.key(Emulator.SOFT_LEFT);
        LaunchTest.waitForScreen(GameScreen4.class, 15000);
        return game = MoveState.getInstance();
    }

    static void waitState(final int state) {
        assertTrue("state " + state + " expected, is " + game.state,
                Emulator.waitFor(() -> game.state == state, 15000));
    }

    /** Presses Select until the die spins for player 0 (dismisses hints, the banner). */
    static void untilTheDieSpins() {
        // Polls every 100 ms for up to 20 s. Select is skipped in state 1 and pressed in any other
        // state to get past hints and the banner.
        for (long end = System.currentTimeMillis() + 20000; game.state != 18 || game.current != 0; Emulator.sleep(100)) {
            assertTrue("no die for player 0, state " + game.state, System.currentTimeMillis() < end);
            if (game.state != 1) Emulator.key(Emulator.FIRE);
        }
    }

    /** While the die spins: player 0 stands on a square and will move by the given count. */
    static void standOn(int square, int roll) {
        // Under trivialpursuit.lock, sets and commits the player's position and gives the player
        // and the game the same roll. For example, standOn(32, 1) leaves one step to take from
        // square 32.
        synchronized (trivialpursuit.lock) {
            PlayerState p = game.currentPlayer();
            p.setPosition((short) square, (short) square, 0);
            p.commit();
            p.steps = roll;
            game.steps = roll;
        }
    }

    /** Stops the die, moves the cursor onto the square with the arrows and goes there. */
    static void goTo(int square) {
        // Select stops the die, and state 4 is the square choice.
        Emulator.key(Emulator.FIRE);
        waitState(4);
        // peekShort yields the end square of the selected path. The loop fails once it needs more
        // Right presses than there are paths.
        for (int i = 0; game.currentPath().peekShort() != square; i++) {
            assertTrue(square + " not among the squares reached", i < game.pathCount);
            final int before = game.selectedIndex;
            Emulator.key(Emulator.RIGHT);
            // Waits for the selection to move before checking again, so one press is never counted
            // as two.
            assertTrue(Emulator.waitFor(() -> game.selectedIndex != before, 3000));
        }
        Emulator.key(Emulator.FIRE);
    }

    /** Answers the question shown with the digit of the right (or of a wrong) answer. */
    static void answer(boolean right) {
        waitState(8);
        PlayQueue q = game.question;
        // A wrong answer takes the next row modulo size: correct row 2 of 3 gives row 0, so the
        // key is '1'.
        Emulator.key('1' + (right ? q.correctAnswer : (q.correctAnswer + 1) % q.size));
    }

    @Test
    public void aTurnMovesByTheRollToTheChosenSquareAndAsksItsCategory() {
        start(true);
        untilTheDieSpins();
        Emulator.key(Emulator.FIRE);                                 // stop the die
        waitState(4);
        int roll = game.steps;
        // The die gives 1..6, and the game's and the player's step counts must agree.
        assertTrue("a roll of 1..6", roll >= 1 && roll <= 6);
        assertEquals("the move is as long as the roll", roll, game.currentPlayer().steps);
        // Right is tried only when the roll reaches more than one end square.
        if (game.pathCount > 1) {
            final int before = game.selectedIndex;
            Emulator.key(Emulator.RIGHT);
            assertTrue("Right picks the next square", Emulator.waitFor(() -> game.selectedIndex != before, 3000));
        }
        ShortBuffer path = game.currentPath();
        short square = path.peekShort();
        // A path holds its start plus one square per step, so a roll of 4 gives 5 entries.
        assertEquals("the path from the hub has one square per point", roll + 1, path.size());
        Emulator.key(Emulator.FIRE);
        // Waits up to 15 s for the question. In state 5, Select dismisses the board hint whenever
        // it shows.
        for (long end = System.currentTimeMillis() + 15000; game.state != 8; Emulator.sleep(100)) {
            assertTrue("no question, state " + game.state, System.currentTimeMillis() < end);
            if (game.state == 5 && GameView.current().board.isShowing()) Emulator.key(Emulator.FIRE);  // hint
        }
        assertEquals("the token is on the chosen square", square, game.currentPlayer().square);
        int category = game.board.categoryOf(square);
        // A category below 6 is a coloured square, and from the hub every roll must end on one.
        assertTrue("from the hub a roll ends on a square of a colour", category < 6);
        assertEquals("the question is of the square's category", category, game.question.category);
        assertEquals(category, game.getCategory());
        assertTrue("three answers and the question are shown", game.question.size == 3 && game.question.getQuestionText().length() > 0);
        // Under the lock, shows the question again with no answer chosen and lays the board out
        // anew. The markers must still cover every reachable path.
        synchronized (trivialpursuit.lock) {
            game.question.capacity = 5;                                // no answer chosen
            GameView.current().screen.showState(game.question);
            BattleField board = GameView.current().sceneGraph.getSecondChild();
            board.rebuild();                                         // its markers dropped, then laid out again
            board.layoutCells(game);
            assertTrue(board.count >= game.pathCount);
        }
    }

    @Test
    public void squaresDecideWhatFollowsAndAnswersDecideTheTurn() {
        start(false);
        untilTheDieSpins();
        // One step from 32 targets 33. Reaching state 18 again with player 0 current shows that no
        // question came in between.
        standOn(32, 1);
        goTo(33);                                                    // a roll-again square
        assertTrue("player 0 rolls again without a question",
                Emulator.waitFor(() -> game.state == 18 && game.currentPlayer().square == 33, 10000));
        assertEquals(0, game.current);

        // One step from square 1 reaches the hub. With no wedge held, state 6 opens the category
        // picker instead of asking a question.
        standOn(1, 1);
        goTo(0);                                                     // the hub, no wedge yet
        waitState(6);
        ShopScreen picker = GameView.current().menu;
        Emulator.key(Emulator.RIGHT);
        assertTrue("Right picks the next category", Emulator.waitFor(() -> picker.getSelection() != 0, 3000));
        int picked = picker.getSelection();
        Emulator.key(Emulator.FIRE);
        waitState(8);
        assertEquals("the question is of the picked category", picked, game.question.category);
        answer(true);
        waitState(18);
        // A right answer away from a headquarters keeps the turn (state 18, player 0) but wins no
        // wedge.
        assertFalse("no wedge outside a headquarters", game.currentPlayer().hasWedge(picked));
        assertEquals("a right answer keeps the turn", 0, game.current);

        standOn(32, 1);
        goTo(31);                                                    // the yellow (2) headquarters
        answer(true);
        // State 19 marks the wedge win, and wedgesMissing drops from the default 6 to 5.
        waitState(19);
        assertTrue("a right answer on a headquarters wins its wedge", game.currentPlayer().hasWedge(2));
        assertEquals("5 wedges to go", 5, game.currentPlayer().wedgesMissing);
        Emulator.key(Emulator.FIRE);                                 // the "N more to go" box
        waitState(18);
        assertEquals("the turn is kept", 0, game.current);

        standOn(37, 1);
        goTo(38);                                                    // the pink (1) headquarters
        // A wrong answer hands the turn over: player 1 becomes current and its banner state 2
        // shows.
        answer(false);
        assertTrue("a wrong answer passes the turn",
                Emulator.waitFor(() -> game.current == 1 && game.state == 2, 15000));
        assertFalse("no wedge for a wrong answer", game.getPlayer(0).hasWedge(1));
    }

    /** The squares PathSearch reaches on the real board with exactly that many steps, never straight back. */
    static Set<Integer> ends(int from, int previous, int steps) {
        // Provides 14 path buffers, and n counts how many of them PathSearch filled.
        ShortBuffer[] cells = ShortBuffer.createArray(14);
        // With previous equal to from, the search may leave in any direction. Passing the square
        // just left forbids turning back, so ends(1, 0, 1) yields only 2.
        int n = PathSearch.search(new CellTable(0), (short) from, (short) previous, cells, steps);
        Set<Integer> r = new TreeSet<Integer>();
        for (int i = 0; i < n; i++) {
            // Each path holds steps+1 squares, its start included.
            assertEquals("a path of " + steps + " steps", steps + 1, cells[i].size());
            r.add((int) cells[i].peekShort());
        }
        // The TreeSet drops duplicates, so matching sizes show that no end square was reported
        // twice.
        assertEquals("no square twice", n, r.size());
        return r;
    }

    static Set<Integer> set(int... squares) {
        Set<Integer> r = new TreeSet<Integer>();
        for (int s : squares) r.add(s);
        return r;
    }

    @Test
    public void pathSearchFindsTheEndSquaresOfARoll() {
        assertEquals("hub, 1: the first square of each spoke", set(1, 6, 11, 16, 21, 26), ends(0, 0, 1));
        assertEquals("hub, 6: the six headquarters", set(31, 38, 45, 52, 59, 66), ends(0, 0, 6));
        assertEquals("a headquarters, 2: along the ring both ways and up its spoke", set(33, 71, 4), ends(31, 31, 2));
        assertEquals("on a spoke coming from the hub, 1: onward only", set(2), ends(1, 0, 1));
        assertEquals("next to the hub, 2: onward, or through the hub to the other spokes",
                set(3, 6, 11, 16, 21, 26), ends(1, 1, 2));
        // From ring square 32, three steps go both ways round the ring and past headquarters 31 up
        // its spoke to 4.
        assertEquals("on the ring, 3: both ways, and up a spoke past the headquarters", set(35, 71, 4), ends(32, 32, 3));
    }

    @Test
    public void aTrackMovingASpriteKeepsItsLayer() {
        // The sprite is built with layer offset 5 and placed on layer 7. After event 1, both
        // values must be unchanged.
        OrderedSprite token = new OrderedSprite((short) 0, (short) 0, 5);
        token.placeAt((short) 0, (short) 0, 7);
        token.onEvent(1, true, new ShortDataBox());
        assertEquals(7, token.getLayerIndex());
        assertEquals(5, token.getLayerOffset());
    }
}
