public final class ScorePenaltyState extends BaseScreen {
	@Override
	public final int getStatus() {
		super.getStatus();
		return 1;
	}

	@Override
	public final void applyEnabled(boolean interrupted) {
		if (!interrupted) {
			Unit u = Unit.current();
			u.currentAction().board.attempts[u.getStat()] += 2;
		}
	}
}
