public final class AudioTicker extends BaseScreen {
    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    public final int onEnter() {
        super.onEnter();
        Unit unit = Unit.current();
        unit.buffer.enabled = false;
        if (unit.getOwnerId()) {
            unit.markUpdated();
        }
        if (unit.dirty) {
            ScoreTracker scoreTracker = GameContext2.getHud().tracker;
            unit.markUpdated();
            if (unit.isNotPlayer()) {
                scoreTracker.countPlay(unit.current == 0);
            } else {
                PlayerState action = unit.currentAction();
                if (action.isNotSpecial()) {
                    action = unit.getAction(0);
                }
                PlayerStats stats = action.board;
                short attempts = stats.sumAttempts();
                BattleState battle = BattleState.current();
                int count = battle.count2;
                boolean rated = StatusScreen4.isAtMost(StatusScreen4.rateTier(stats.sumAttempts(), battle.limit), 2);
                if (!unit.currentAction().isNotSpecial()) {
                    int best = scoreTracker.getBest(count);
                    battle.paused = attempts < best || best == -1;
                }
                scoreTracker.recordScore(count, attempts, rated);
            }
        } else if (!unit.isFirstMode()) {
            unit.nextAction();
        }
        return 1;
    }
}
