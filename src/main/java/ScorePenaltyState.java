/**
 * Penalty state that finishes at once, returning 1 from onEnter. When it is left without
 * interruption, it adds 2 to the current player's attempts for the current category.
 */
public final class ScorePenaltyState extends BaseScreen {
	@Override
	public final int onEnter() {
		super.onEnter();
		return 1;
	}

	@Override
	public final void onLeave(boolean interrupted) {
		if (!interrupted) {
			Unit unit = Unit.current();
			unit.currentPlayer().stats.attempts[unit.getCategory()] += 2;
		}
	}
}
