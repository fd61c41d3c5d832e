public final class ActionScreen extends ResultMode {
    public final int getStatus() {
        boolean done = false;
        Unit unit = Unit.current();
        short cell = this.resolveTarget();
        PlayerState token = unit.currentAction();
        if (cell != token.startKind) {
            token.setPosition(cell, cell, unit.countActions(cell));
        } else {
            done = true;
        }

        super.getStatus();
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

    public final void applyEnabled(boolean interrupted) {
        super.applyEnabled(interrupted);
        BattleState battle = BattleState.current();
        battle.currentAction().turns = battle.computeDelay();
    }
}
