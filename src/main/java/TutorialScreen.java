/**
 * Awards a wedge to the current player on entry and fills that player's card row. Each update
 * returns 1 for a computer player. For a human player, whenever the board is closed, the update
 * reopens it with the category and the wedges still needed; key 4 closes it.
 */
public final class TutorialScreen extends BaseScreen {
	public final boolean isLocked() {
		return false;
	}

	public final int onKey(int key) {
		int result = 2;
		GameView view = GameView.current();
		MenuScreen4 listBox = view.board;
		if (key == 4 && listBox.isShowing()) {
			listBox.setActive(false);
			result = 1;
		}
		// Key 4 on an open board is handled here; every other key goes to the base screen.
		if (result != 2)
			return result;
		else
			return super.onKey(key);
	}

	public final int onEnter() {
		int result = super.onEnter();
		awardWedge(Unit.current(), GameView.current());

		return result;
	}

	public final int onUpdate() {
		int result = 0;
		Unit unit = Unit.current();
		GameView view = GameView.current();
		PlayerState player = unit.currentPlayer();
		if (player.isComputer()) {
			result = 1;
		} else {
			MenuScreen4 listBox = view.board;
			if (!listBox.isShowing()) {
				updateSelection(true);
				setLeftSoftKeyLabel(8);
				showWedgesToGo();
			}
		}
		return result;
	}

	private void showWedgesToGo() {
		Unit unit = Unit.current();

		GameView view = GameView.current();
		MenuScreen4 listBox = view.board;

		// Clamped at zero: a base value of 6 with 4 wedges gives 2, and with 7 wedges gives 0.
		int wedgesToGo = MathUtil.max(0, unit.baseValue - unit.currentPlayer().wedgeCount(unit));
		listBox.showMode(unit.getCategory(), wedgesToGo);
	}

	private void awardWedge(Unit unit, GameView view) {
		PlayerState player = unit.currentPlayer();
		int playerIndex = unit.current;
		unit.awardWedge();
		view.asCardRow().fillRow(player, playerIndex);
	}

	public final int leftSoftKeyLabel() {
		return 0;
	}
}
