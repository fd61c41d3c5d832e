public final class MoveState extends Unit {
    public static MoveState getInstance() {
        return SceneManager.getCurrentClassic();
    }

    public MoveState() {
        super(0);
    }

    public final boolean isTargetable(short square) {
        final PlayerState state = currentAction();
        return owner.currentMark() == square && !state.isDepleted();
    }

    public final boolean isDone() {
        return false;
    }

    public final boolean getOwnerId() {
        final PlayerState state = currentAction();
        final int onHub = owner.currentMark() == state.startKind ? 1 : 0;
        final boolean allWedges = state.isDepleted();
        final boolean wedgeJustWon = this.flag && state.isZero();
        return isFirstMode() && onHub != 0 && allWedges && !wedgeJustWon;
    }

    public final boolean canTarget(short square) {
        final PlayerState state = currentAction();
        return owner.currentMark() == square && state.isDepleted();
    }

    public final int getMoveCost() {
        return CellTable.getKind(currentAction().startKind);
    }
}
