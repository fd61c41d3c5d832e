/**
 * Moves the current player's token onto the target square, where a warp square is swapped for a
 * neighbor, and returns 1 only if the token was already there; leaving stores the battle's
 * computed delay as the player's step count.
 */
public final class ActionScreen extends ResultMode {
    public final int onEnter() {
        boolean done = false;
        Unit unit = Unit.current();
        short cell = this.resolveTarget();
        PlayerState token = unit.currentPlayer();
        if (cell != token.square) {
            // Counted before the move, so the moving token itself is not among the players already
            // on the target.
            token.setPosition(cell, cell, unit.countPlayersOn(cell));
        } else {
            done = true;
        }

        super.onEnter();
        return done ? 1 : 0;
    }

    private short resolveTarget() {
        BattleState battle = BattleState.current();
        short cell = battle.currentPlayer().square;
        if (battle.getChallengeBoard().isWarp(cell)) {
            cell = battle.getChallengeBoard().findNeighbor(cell, true);
        }

        return cell;
    }

    public final void onLeave(boolean interrupted) {
        super.onLeave(interrupted);
        BattleState battle = BattleState.current();
        battle.currentPlayer().steps = battle.computeDelay();
    }
}
