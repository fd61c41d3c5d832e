public final class MoveState extends Unit {
    public static MoveState getInstance() {
        return SceneManager.getCurrentCj();
    }

    public MoveState() {
        super(0);
    }

    public final boolean isTargetable(short index) {
        final PlayerState state = currentAction();
        return owner.currentMark() == index && !state.isDepleted();
    }

    public final boolean isDone() {
        return false;
    }

    public final boolean getOwnerId() {
        final PlayerState state = currentAction();
        final int t1 = owner.currentMark() == state.startKind ? 1 : 0;
        final boolean t = state.isDepleted();
        final boolean atZero = this.flag && state.isZero();
        return isFirstMode() && t1 != 0 && t && !atZero;
    }

    public final boolean canTarget(short cursor) {
        final PlayerState state = currentAction();
        return owner.currentMark() == cursor && state.isDepleted();
    }

    public final int getMoveCost() {
        return CellTable.getKind(currentAction().startKind);
    }
}
