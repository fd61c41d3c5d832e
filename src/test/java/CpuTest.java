import static org.junit.Assert.*;

import java.util.*;
import org.junit.After;
import org.junit.Test;

/** The computer opponent's turn: where it moves (CombatTables.bestMoveIndex), how it answers
 *  (CombatTables.rollSuccess) and, in a game against it, that its turn runs alone and hands the turn back. */
public class CpuTest {

    @After
    public void stop() { Emulator.stop(); }

    /** The end squares of exactly `roll` moves from `from` on the classic board, as Unit.findPaths finds them. */
    static ShortBuffer[] reach(CellTable board, int from, int roll, int[] count) {
        // Room for 14 end squares; the search fills the first count[0] of them.
        ShortBuffer[] cells = ShortBuffer.createArray(14);
        // The start square is passed twice, as the square searched from and as its second
        // argument; the return value is how many cells were filled.
        count[0] = PathSearch.search(board, (short) from, (short) from, cells, roll);
        return cells;
    }

    /** A computer token (hard) holding every wedge but those listed. */
    static PlayerState cpuLacking(int... missing) {
        // Type 2 is the hard computer, the row that computerAnswersFollowTheDifficultyTable checks
        // as 90 and 68.
        PlayerState cpu = new PlayerState(6, 0, 2);
        next:
        for (int c = 0; c < 6; c++) {
            // The labelled continue skips addWedge for each listed category; listing a category
            // twice changes nothing.
            for (int m : missing) if (m == c) continue next;
            cpu.addWedge(c);
        }
        return cpu;
    }

    static short pick(CellTable board, int from, int roll, PlayerState cpu) {
        int[] n = new int[1];
        ShortBuffer[] cells = reach(board, from, roll, n);
        return cells[CombatTables.bestMoveIndex(n[0], cells, board, cpu)].peekShort();
    }

    @Test
    public void bestMoveIndexGoesForAMissingWedgeOrTheHubOnceAllAreHeld() {
        CellTable board = new CellTable(0);                  // wedges only on headquarters
        // 7 from headquarters 31: the headquarters 38 (category 1) and 66 (category 5), five spoke squares
        assertEquals(1, board.categoryOf((short) 38));
        assertEquals(5, board.categoryOf((short) 66));
        for (int i = 0; i < 20; i++) {                       // the choice has random noise
            assertEquals("lacking category 1", 38, pick(board, 31, 7, cpuLacking(1)));
            assertEquals("lacking category 5", 66, pick(board, 31, 7, cpuLacking(5)));
            // all wedges: 6 from 31 reaches the hub (0) and the ring squares 37 and 67
            assertEquals("all wedges held", 0, pick(board, 31, 6, cpuLacking()));
        }
        // a roll-again square (kind 2) looks 6 moves further: lacking only category 2 (headquarters 31),
        // 2 from 34 reaches 32, next to 31, and the roll-again square 36, 5 from 31: 36 is chosen
        assertEquals(2, board.categoryOf((short) 31));
        assertEquals("on to the roll-again square", 36, pick(board, 34, 2, cpuLacking(2)));
    }

    @Test
    public void computerAnswersFollowTheDifficultyTable() {
        int[][] ab = {{50, 38}, {70, 52}, {90, 68}};        // easy, medium, hard
        for (int type = 0; type < 3; type++) {
            // num/den is (a/100)^streak, kept in long because b * 90^7 does not fit in an int.
            // Hard, streak 1: 90 - 68 + 68 * 90 / 100 = 22 + 61 = 83, since the division
            // truncates.
            long a = ab[type][0], b = ab[type][1], num = 1, den = 1;
            for (int streak = 0; streak <= 8; streak++) {
                // From a streak of 8 on, the chance is 0 and num/den is not used.
                int expected = streak >= 8 ? 0 : (int) (a - b + b * num / den);
                assertEquals("type " + type + ", streak " + streak, expected, CombatTables.answerChance(type, streak));
                num *= a;
                den *= 100;
            }
        }
    }

    @Test
    public void rollSuccessCountsTheStreakAndIsNeverRightAfterEight() {
        PlayerState cpu = new PlayerState(6, 0, 2);          // hard: 90 % with no streak
        // Eight right answers in a row, a streak of 8.
        for (int i = 0; i < 8; i++) cpu.counters.record(false, true);
        for (int i = 0; i < 2000; i++) assertFalse("right after a streak of 8", CombatTables.rollSuccess(cpu));
        cpu.counters.record(false, false);                   // a wrong answer ends the streak
        int right = 0;
        for (int i = 0; i < 4000; i++) if (CombatTables.rollSuccess(cpu)) right++;
        // 90 % of 4000 is 3600, with a standard deviation of about 19; the bounds of 3500 to 3700
        // (87.5 % to 92.5 %) leave about five deviations on each side.
        assertTrue("about 90 % right with no streak, was " + right / 40 + " %", right > 3500 && right < 3700);
    }

    /** Main menu, classic (-1), the setup's defaults (6 wedges, medium computer), Start: the game. */
    static MoveState startAgainstTheComputer() {
        SettingsTest.open(SettingsTest.toMainMenu(false), -1, GameScreen3.class);
        Emulator.key(Emulator.SOFT_LEFT);
        LaunchTest.waitForScreen(GameScreen4.class, 15000);
        MoveState game = MoveState.getInstance();
        assertTrue("player 0 human, player 1 computer",
                game.getPlayer(0).isHuman() && game.getPlayer(1).type >= 0 && game.getPlayer(1).type <= 2);
        return game;
    }

    /** Plays the human's first turn with the keys a user presses (Select, then a wrong answer's digit). */
    static void humanAnswersWrongly(MoveState game) {
        long end = System.currentTimeMillis() + 60000;
        while (game.current == 0) {
            assertTrue("the human's turn does not end, state " + game.state, System.currentTimeMillis() < end);
            PlayQueue q = game.question;
            // Digits pick answers 1-based, so '1' + (correct + 1) % size is always a wrong one.
            // With the correct answer at 2 of 3, the key is '1'. In any other state Select moves
            // the turn on.
            if (game.state == 8 && GameScreen5.isEnabled() && q.size > 1)
                Emulator.key('1' + (q.correctAnswer + 1) % q.size);
            else
                Emulator.key(Emulator.FIRE);
            Emulator.sleep(150);
        }
    }

    /** Polls the states the game passes until the human's turn is back (banner or die), or the time is out. */
    static List<Integer> untilTheHumanPlays(MoveState game, int[] firstMove, long ms) {
        List<Integer> states = new ArrayList<Integer>();
        // Polling every 2 ms catches short states; a state is listed again only after a different
        // one.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Emulator.sleep(2)) {
            int state = game.state;
            if (states.isEmpty() || states.get(states.size() - 1) != state) states.add(state);
            // The square and the step count are taken once, the first time state 13 is seen.
            if (state == 13 && firstMove[0] < 0) {
                firstMove[0] = game.getPlayer(1).square;
                firstMove[1] = game.steps;
            }
            // The human's turn is back only when player 0 is current and the state is the banner
            // (2) or the die (18).
            if (game.current == 0 && (state == 2 || state == 18)) break;
        }
        return states;
    }

    @Test
    public void afterTheHumansWrongAnswerTheComputerPlaysAloneAndHandsTheTurnBack() {
        MoveState game = startAgainstTheComputer();
        humanAnswersWrongly(game);
        int[] firstMove = {-1, 0};
        List<Integer> states = untilTheHumanPlays(game, firstMove, 120000);
        assertTrue("the human's turn is back, states " + states, game.current == 0);
        for (int s : new int[] {2, 16, 4, 5, 13})
            assertTrue("state " + s + " in " + states, states.contains(s));
        assertFalse("the computer's turn asks no question (7, 8)", states.contains(7) || states.contains(8));
        // from the hub a roll of 1..5 ends on that column of a spoke, 6 on a headquarters (column 6)
        assertEquals("the computer moved by its roll", firstMove[1], CellTable.getColumn((short) firstMove[0]));
        assertEquals("its last answer was wrong", 0, game.getPlayer(1).counters.getCount(2));
    }

    @Test
    public void selectDuringTheComputersTurnFastForwardsItsClock() {
        MoveState game = startAgainstTheComputer();
        humanAnswersWrongly(game);
        // Select must be pressed during the computer's turn, so the test waits for its die first.
        assertTrue(Emulator.waitFor(() -> game.state == 16, 10000));     // the computer's die
        int clock = Game.getTimer().counter;
        long wall = System.currentTimeMillis();
        Emulator.key(Emulator.FIRE);
        untilTheHumanPlays(game, new int[] {-1, 0}, 120000);
        assertEquals("the human's turn is back", 0, game.current);
        long ran = System.currentTimeMillis() - wall;
        // Fast-forwarding means the game clock gains at least 2 s on the wall clock over the
        // computer's turn.
        assertTrue("game clock " + (Game.getTimer().counter - clock) + " ms in " + ran + " ms",
                Game.getTimer().counter - clock >= ran + 2000);
    }
}
