import static org.junit.Assert.*;

import org.junit.Test;

/** When a classic game is won: MoveState.hasWon, the test AudioTicker runs at the end of
 *  each turn before it marks the game over (Unit.markUpdated). */
public class WinRulesTest {

    /** A classic game of `wedges` to win for one human; the player stands on `square`. */
    static MoveState game(int wedges, int square) {
        MoveState game = new MoveState();
        game.baseValue = wedges;
        game.board = new CellTable(1);
        game.allocate(1);
        // Type 3 makes the player human. The first argument is the wedges to collect.
        game.setPlayer(new PlayerState(wedges, 0, 3), 0);
        // Square 0 is the hub.
        game.currentPlayer().square = (short) square;
        return game;
    }

    @Test
    public void theFinalQuestionWinsOnlyAtTheHubWithAllWedgesAndARightAnswer() {
        MoveState game = game(1, 0);
        game.setAnswerCorrect(true);                         // answered right (Unit.recordAnswer)
        assertFalse("no wedge yet", game.hasWon());
        game.currentPlayer().addWedge(3);
        assertTrue("all wedges, hub, right answer", game.hasWon());

        game.setAnswerCorrect(false);
        assertFalse("wrong answer", game.hasWon());
        game.setAnswerCorrect(true);
        game.currentPlayer().square = 31;                    // a headquarters
        assertFalse("not on the hub", game.hasWon());

        MoveState two = game(2, 0);                          // two to win, one held
        two.currentPlayer().addWedge(0);
        two.setAnswerCorrect(true);
        assertFalse("one wedge short", two.hasWon());
        // The flag marks a wedge won on the hub during this turn.
        two.flag = true;                                     // the last wedge won on the hub itself
        two.currentPlayer().addWedge(1);
        assertFalse("a wedge won on the hub is not the final question", two.hasWon());
        // reset starts the next roll, so the answer is set again before checking.
        two.reset();                                         // next roll (AutoBattleAction.onLeave)
        two.setAnswerCorrect(true);
        assertTrue("the next right answer on the hub wins", two.hasWon());
    }
}
