public final class TutorialScreen extends BaseScreen {
	public final boolean isLocked() {
		return false;
	}

	public final int getOption(int optionId) {
		int result = 2;
		GameView view = GameView.current();
		MenuScreen4 listBox = view.board;
		if (optionId == 4 && listBox.isViewDone()) {
			listBox.setActive(false);
			result = 1;
		}
		if (result != 2)
			return result;
		else
			return super.getOption(optionId);
	}

	public final int getStatus() {
		int result = super.getStatus();
		applyAction(Unit.current(), GameView.current());

		return result;
	}

	public final int getState() {
		int result = 0;
		Unit unit = Unit.current();
		GameView view = GameView.current();
		PlayerState action = unit.currentAction();
		if (action.isNotSpecial()) {
			result = 1;
		} else {
			MenuScreen4 listBox = view.board;
			if (!listBox.isViewDone()) {
				updateSelection(true);
				applyLevel(8);
				refreshState2();
			}
		}
		return result;
	}

	private void refreshState2() {
		Unit unit = Unit.current();

		GameView view = GameView.current();
		MenuScreen4 listBox = view.board;

		int nRank = MathUtil.max(0, unit.baseValue - unit.currentAction().distance(unit));
		listBox.showMode(unit.getStat(), nRank);
	}

	private void applyAction(Unit unit, GameView view) {
		PlayerState action = unit.currentAction();
		int targetIndex = unit.current;
		unit.finishAction();
		view.asScreen().fillRow(action, targetIndex);
	}

	public final int getStepCount() {
		return 0;
	}
}
