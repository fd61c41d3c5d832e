import static org.junit.Assert.*;

import org.junit.Test;

/** When a classic game is won (issue 9): MoveState.getOwnerId, the test AudioTicker runs at the end of
 *  each turn before it marks the game over (Unit.markUpdated). */
public class WinRulesTest {

    /** A classic game of `wedges` to win for one human; the player stands on `square`. */
    static MoveState game(int wedges, int square) {
        MoveState game = new MoveState();
        game.baseValue = wedges;
        game.owner = new CellTable(1);
        game.allocate(1);
        game.setAction(new PlayerState(wedges, 0, 3), 0);
        game.currentAction().startKind = (short) square;
        return game;
    }

    @Test
    public void theFinalQuestionWinsOnlyAtTheHubWithAllWedgesAndARightAnswer() {
        MoveState game = game(1, 0);
        game.setEnabled(true);                               // answered right (Unit.performAction)
        assertFalse("no wedge yet", game.getOwnerId());
        game.currentAction().markFlag(3);
        assertTrue("all wedges, hub, right answer", game.getOwnerId());

        game.setEnabled(false);
        assertFalse("wrong answer", game.getOwnerId());
        game.setEnabled(true);
        game.currentAction().startKind = 31;                 // a headquarters
        assertFalse("not on the hub", game.getOwnerId());

        MoveState two = game(2, 0);                          // two to win, one held
        two.currentAction().markFlag(0);
        two.setEnabled(true);
        assertFalse("one wedge short", two.getOwnerId());
        two.flag = true;                                     // the last wedge won on the hub itself
        two.currentAction().markFlag(1);
        assertFalse("a wedge won on the hub is not the final question", two.getOwnerId());
        two.reset();                                         // next roll (AutoBattleAction.applyEnabled)
        two.setEnabled(true);
        assertTrue("the next right answer on the hub wins", two.getOwnerId());
    }
}
