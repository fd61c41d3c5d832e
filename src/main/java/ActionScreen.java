public final class ActionScreen extends ResultMode {
    public final int getStatus() {
        boolean status = false;
        Unit actor = Unit.current();
        short action = this.resolveTarget();
        PlayerState statusHolder = actor.currentAction();
        if (action != statusHolder.startKind) {
            statusHolder.setPosition(action, action, actor.countActions(action));
        } else {
            status = true;
        }

        super.getStatus();
        return status ? 1 : 0;
    }

    private short resolveTarget() {
        BattleState actor = BattleState.current();
        short action = actor.currentAction().startKind;
        if (actor.getBattleView().isFull(action)) {
            action = actor.getBattleView().findNeighbor(action, true);
        }

        return action;
    }

    public final void applyEnabled(boolean enabled) {
        super.applyEnabled(enabled);
        BattleState actor = BattleState.current();
        actor.currentAction().turns = actor.computeDelay();
    }
}
