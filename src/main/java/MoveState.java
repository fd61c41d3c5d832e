/**
 * Classic-mode unit whose rules hinge on the board's current mark. isTargetable holds on the mark
 * while the player lacks all wedges, and canTarget holds there once all wedges are held. The
 * player wins by answering correctly on the mark with all wedges, unless flag is set and the
 * player isZero. isDone always reports false.
 */
public final class MoveState extends Unit {
    public static MoveState getInstance() {
        return SceneManager.getCurrentClassic();
    }

    public MoveState() {
        super(0);
    }

    public final boolean isTargetable(short square) {
        final PlayerState state = currentPlayer();
        return board.currentMark() == square && !state.hasAllWedges();
    }

    public final boolean isDone() {
        return false;
    }

    public final boolean hasWon() {
        final PlayerState state = currentPlayer();
        final int onHub = board.currentMark() == state.square ? 1 : 0;
        final boolean allWedges = state.hasAllWedges();
        final boolean wedgeJustWon = this.flag && state.isZero();
        return answeredCorrectly() && onHub != 0 && allWedges && !wedgeJustWon;
    }

    public final boolean canTarget(short square) {
        final PlayerState state = currentPlayer();
        return board.currentMark() == square && state.hasAllWedges();
    }

    public final int getSquareKind() {
        return CellTable.getKind(currentPlayer().square);
    }
}
