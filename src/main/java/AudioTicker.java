/**
 * Runs when the screen is entered after a turn. It disables the current unit's question and, when
 * the unit is dirty, records the round with the HUD score tracker; otherwise a wrong answer passes
 * the turn on. isLocked always returns true.
 */
public final class AudioTicker extends BaseScreen {
    @Override
    public final boolean isLocked() {
        return true;
    }

    @Override
    public final int onEnter() {
        super.onEnter();
        Unit unit = Unit.current();
        unit.question.enabled = false;
        if (unit.hasWon()) {
            unit.markUpdated();
        }
        // A won unit was just marked updated above, so it also takes this scoring branch when
        // markUpdated sets dirty.
        if (unit.dirty) {
            ScoreTracker scoreTracker = GameContext2.getHud().tracker;
            unit.markUpdated();
            if (unit.isClassic()) {
                scoreTracker.countPlay(unit.current == 0);
            } else {
                // When the current player is the computer, player 0's stats are scored instead.
                PlayerState player = unit.currentPlayer();
                if (player.isComputer()) {
                    player = unit.getPlayer(0);
                }
                PlayerStats stats = player.stats;
                short attempts = stats.sumAttempts();
                BattleState battle = BattleState.current();
                int count = battle.challengeLevel;
                boolean rated = StatusScreen4.isAtMost(StatusScreen4.rateTier(stats.sumAttempts(), battle.par), 2);
                if (!unit.currentPlayer().isComputer()) {
                    int best = scoreTracker.getBest(count);
                    // A new best is flagged when attempts beat the stored best for this challenge
                    // level, or when no best is stored yet (-1).
                    battle.paused = attempts < best || best == -1;
                }
                scoreTracker.recordScore(count, attempts, rated);
            }
        } else if (!unit.answeredCorrectly()) {
            unit.nextPlayer();
        }
        return 1;
    }
}
