public final class ActionScreen extends ResultMode {
    public final int onEnter() {
        boolean done = false;
        Unit unit = Unit.current();
        short cell = this.resolveTarget();
        PlayerState token = unit.currentAction();
        if (cell != token.startKind) {
            token.setPosition(cell, cell, unit.countActions(cell));
        } else {
            done = true;
        }

        super.onEnter();
        return done ? 1 : 0;
    }

    private short resolveTarget() {
        BattleState battle = BattleState.current();
        short cell = battle.currentAction().startKind;
        if (battle.getBattleView().isFull(cell)) {
            cell = battle.getBattleView().findNeighbor(cell, true);
        }

        return cell;
    }

    public final void onLeave(boolean interrupted) {
        super.onLeave(interrupted);
        BattleState battle = BattleState.current();
        battle.currentAction().turns = battle.computeDelay();
    }
}
