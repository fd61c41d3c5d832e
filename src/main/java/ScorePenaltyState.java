public final class ScorePenaltyState extends BaseScreen {
	@Override
	public final int getStatus() {
		super.getStatus();
		return 1;
	}

	@Override
	public final void applyEnabled(boolean interrupted) {
		if (!interrupted) {
			Unit unit = Unit.current();
			unit.currentAction().board.attempts[unit.getStat()] += 2;
		}
	}
}
