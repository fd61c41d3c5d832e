import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * Challenge mode as a user plays it: the level select, level 1 played to its goal with
 * timed answers, the rating against the par, the next level opened, and the squares with an effect.
 * Moves are set up with the game's own tester codes (0789, then 6pccc puts player p on cell ccc,
 * 4d makes this move d squares), typed on the keypad like any other key.
 */
public class ChallengeTest {

    /** Cells of level 1's map (chunk 26) and its par (chunk 24). */
    static final short GOAL = 1, BESIDE_GOAL = 2, WARP = 14, WARP_TARGET = 4, BELOW_WARP = 16,
            PENALTY = 5, BELOW_PENALTY = 6, TIME = 16, BELOW_TIME = 18;
    static final int PAR = 6;

    @After
    public void stop() { Emulator.stop(); }

    /**
     * Index of the game screen's UI state, or -1 while another screen is current.
     */
    static int state() {
        Screen s = ActionQueue.getCurrent();
        return s instanceof GameScreen4 && ((GameScreen4) s).ui != null ? ((GameScreen4) s).ui.index : -1;
    }

    static BattleState game() { return BattleState.current(); }

    static PlayerState token() { return game().currentPlayer(); }

    /** Questions asked so far, penalties included: the level's score. */
    static int asked() { return token().stats.sumAttempts(); }

    static boolean hint() {
        GameView v = state() < 0 ? null : GameView.current();
        // A hint counts only while the board panel is visible in a mode below 20.
        return v != null && v.board.visible && v.board.mode < 20;
    }

    static void waitUntil(String what, java.util.concurrent.Callable<Boolean> c, long ms) {
        assertTrue(what, Emulator.waitFor(c, ms));
    }

    /** From the start (or from the main menu) to the level select. */
    static ListPanel toLevels(boolean start) {
        if (start) {
            Emulator.start();
            waitUntil("sound prompt", () -> ActionQueue.getCurrent() instanceof ScorePanel, 15000);
            Emulator.key(Emulator.FIRE);
        }
        waitUntil("main menu", () -> ActionQueue.getCurrent() instanceof StatusScreen3, 15000);
        final StatusScreen3 menu = (StatusScreen3) ActionQueue.getCurrent();
        while (menu.list.selected != 1) Emulator.key(Emulator.DOWN);       // "Challenge" (-10)
        Emulator.key(Emulator.FIRE);
        waitUntil("level select", () -> ActionQueue.getCurrent() instanceof ListPanel
                || ActionQueue.getCurrent() instanceof StatusIcon, 10000);
        if (ActionQueue.getCurrent() instanceof StatusIcon) {              // "continue the saved game?"
            Emulator.keys(Emulator.RIGHT, Emulator.FIRE);                  // no: a new one
            waitUntil("level select", () -> ActionQueue.getCurrent() instanceof ListPanel, 10000);
        }
        return (ListPanel) ActionQueue.getCurrent();
    }

    static void playLevelOne() {
        toLevels(true);
        Emulator.key(Emulator.SOFT_LEFT);                                  // "Play" (-79)
        waitUntil("game screen", () -> state() >= 0, 15000);
    }

    /** Plays on until the game is in the given state: dismisses hints, takes the suggested square
     *  and answers question number rightFrom and the later ones rightly, the earlier ones wrongly. */
    static void playUntil(int target, int rightFrom) {
        // A 90 s overall limit, so a stuck game fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 90000;
        while (state() != target) {
            assertTrue("state " + target + " not reached, in " + state(), System.currentTimeMillis() < end);
            final int s = state();
            // Hints and states 4 and 6 wait for Select. The short wait lets the state change
            // before the next key.
            if (hint() || s == 4 || s == 6) {
                Emulator.key(Emulator.FIRE);
                Emulator.waitFor(() -> state() != s || !hint(), 1500);
            } else if (s == 8) {
                // asked() + 1 is the number of the question now on screen.
                answer(asked() + 1 >= rightFrom);
            } else {
                Emulator.sleep(30);
            }
        }
    }

    /** Answers with key 1, 2 or 3: the right answer's row, or the next row. */
    static void answer(boolean right) {
        PlayQueue q = game().question;
        // Key '1' plus a row. A wrong answer takes the next row, wrapping by size. For example,
        // right row 2 of 3 gives key '1'.
        Emulator.key('1' + (right ? q.correctAnswer : (q.correctAnswer + 1) % q.size));
        waitUntil("answer taken", () -> state() != 8, 3000);
    }

    /** In a move (state 4): puts the token beside the cell, makes it a one-square move there and goes. */
    static void moveOnto(short cell, short from) {
        // Player 1 goes onto from, typed as three digits. For example, cell 6 gives "61006".
        testerCode("61" + String.format("%03d", (int) from), () -> token().square == from && state() == 4);
        // A one-square move, so Select steps straight onto cell.
        testerCode("41", () -> token().steps == 1);
        Emulator.key(Emulator.FIRE);
        waitUntil("token on " + cell, () -> token().square == cell, 5000);
    }

    static void testerCode(String code, java.util.concurrent.Callable<Boolean> done) {
        // Up to three tries, stopping as soon as done holds, since a typed code can be missed.
        for (int i = 0; i < 3 && !Emulator.waitFor(done, 0); i++) {
            Emulator.keys("0789" + code);
            Emulator.waitFor(done, 3000);
        }
        // A zero wait makes this one last check that fails the test if no try took effect.
        waitUntil("tester code " + code + " taken", done, 0);
    }

    @Test
    public void theStrongestCategoryHasTheBestHitRatioAndTheWeakestTheWorst() {
        PlayerStats stats = new PlayerStats();
        // The hit ratios work out as category 2 one of one, 3 one of two, and 4 none of one.
        stats.record(2, true, true);
        stats.record(3, true, true);
        stats.record(3, false, true);
        stats.record(4, false, true);
        assertEquals(2, stats.findStrongest());
        assertEquals(4, stats.findWeakest());
    }

    @Test
    public void levelOneIsChosenPlayedToItsGoalRatedAndThenLevelTwoIsOpen() {
        ListPanel levels = toLevels(true);
        assertEquals("a new player is offered level 1 only", 1, levels.list.getCount());
        Emulator.key(Emulator.SOFT_LEFT);
        waitUntil("game screen", () -> state() >= 0, 15000);
        // challengeLevel is zero-based, so level 1 is 0.
        assertEquals(0, game().challengeLevel);
        assertEquals("level 1's par", PAR, game().par);
        assertEquals("level 1's map", 22, game().getChallengeBoard().countItems());

        playUntil(11, 1);                                                  // right answers to the result
        int score = asked();
        assertEquals("the token ends on the goal", GOAL, token().square);
        assertTrue("right answers reach the goal within the par, took " + score, score <= PAR);
        ScoreTracker records = PlayerState2.current().tracker;
        assertEquals("the score is the level's best", score, records.getBest(0));
        // 0 here means level 2 is open. The failed-level test expects -1 when nothing has been
        // opened.
        assertEquals("level 2 is open", 0, records.getMaxIndex());

        Emulator.key(Emulator.FIRE);                                       // "Next": level 2 on its own map
        waitUntil("level 2", () -> state() >= 0 && game().challengeLevel == 1, 15000);
        assertEquals("level 2's par", 6, game().par);
        assertEquals("level 2's map", 27, game().getChallengeBoard().countItems());

        // The restart checks that the best score and the opened level survive a new session.
        Emulator.restart();                                                // the records are saved
        waitUntil("sound prompt", () -> ActionQueue.getCurrent() instanceof ScorePanel, 15000);
        Emulator.key(Emulator.FIRE);
        levels = toLevels(false);
        assertEquals("levels 1 and 2 are offered", 2, levels.list.getCount());
        assertEquals("level 2 comes first", 1, levels.list.selected);
        assertEquals(score, PlayerState2.current().tracker.getBest(0));
    }

    @Test
    public void aFailedLevelOpensNothingAndAWorseScoreLeavesTheBest() {
        playLevelOne();
        ScoreTracker records = PlayerState2.current().tracker;
        for (int penalties = 2; penalties <= 3; penalties++) {             // 8, then 11 questions: > 130 % of 6
            playUntil(4, 1);
            for (int i = 0; i < penalties; i++) {
                moveOnto(PENALTY, BELOW_PENALTY);
                playUntil(4, 1);
            }
            moveOnto(GOAL, BESIDE_GOAL);
            playUntil(11, 1);
            // Each penalty answered right counts three, the first question and the goal one each:
            // 2 + 3 * 2 = 8, then 2 + 3 * 3 = 11.
            assertEquals(2 + 3 * penalties, asked());
            assertEquals("a failed level opens nothing", -1, records.getMaxIndex());
            // 8 is the first round's score. The later 11 is worse and doesn't replace it.
            assertEquals("the best stays the first score", 8, records.getBest(0));
            Emulator.key(Emulator.FIRE);                                   // "Retry": level 1 again
            // A state below 4 with no questions asked shows that the level has started afresh.
            waitUntil("level 1 again", () -> state() >= 0 && state() < 4 && asked() == 0, 15000);
        }
        assertEquals(0, game().challengeLevel);
    }

    @Test
    public void aLevelListCutShorterKeepsOnlyTheRowsThatFit() {
        ItemList2 list = new ItemList2();
        list.setMaxItems(3);
        for (int i = 0; i < 3; i++) list.setItem(i, new ToggleControl());
        list.setCount(3);
        list.setMaxItems(2);                                               // as ListPanel.resetView does
        assertEquals(2, list.getCount());
        for (int i = 0; i < list.getCount(); i++) assertNotNull(list.getItem(i));
    }

    @Test
    public void aWarpSendsTheTokenAheadAndAPenaltyAddsTwoQuestionsOnARightAnswerOnly() {
        playLevelOne();
        playUntil(4, 1);
        moveOnto(WARP, BELOW_WARP);
        // With rightFrom at 99, every answer in this stretch is wrong.
        playUntil(4, 99);                                                  // a wrong answer on the warp
        assertEquals("no warp after a wrong answer", WARP, token().square);
        // A wrong answer leaves a one-square move.
        assertEquals(1, token().steps);
        moveOnto(WARP, BELOW_WARP);
        playUntil(4, 1);                                                   // a right one
        assertEquals("warped to the target", WARP_TARGET, token().square);

        moveOnto(PENALTY, BELOW_PENALTY);
        int before = asked();
        playUntil(4, 99);
        assertEquals("a wrong answer on the penalty square counts once", before + 1, asked());
        moveOnto(PENALTY, BELOW_PENALTY);
        playUntil(4, 1);
        assertEquals("a right answer on it counts three", before + 4, asked());
    }

    @Test
    public void theAnswerTimerGivesFewerStepsForASlowerRightAnswerAndOneForAWrongOne() {
        playLevelOne();
        playUntil(4, 1);
        assertEquals("a right answer within 2 s moves 6", 6, token().steps);

        moveOnto(TIME, BELOW_TIME);                                        // 24 s for the next answer
        playUntil(8, 1);
        slowRightAnswer();
        assertTrue(game().extraTime);
        assertEquals("after 4 s of 24: 5 squares", 5, token().steps);
        playUntil(8, 1);
        slowRightAnswer();
        assertEquals("after 4 s of 12: 4 squares", 4, token().steps);
        playUntil(8, 1);
        answer(false);
        playUntil(4, 1);
        assertEquals("a wrong answer moves 1", 1, token().steps);
        playUntil(8, 1);
        // No key is pressed, so the 12 s limit runs out with time to spare.
        waitUntil("time runs out", () -> state() != 8, 16000);            // no answer in 12 s
        assertFalse("a timeout counts as wrong", game().answeredCorrectly());
        assertEquals(1, token().steps);
    }

    static void slowRightAnswer() {
        // Wait for 4.2 s, so the answer lands clearly after the 4 s mark.
        waitUntil("4 s pass", () -> game().elapsedTime >= 4200, 8000);
        answer(true);
        playUntil(4, 1);
    }
}
