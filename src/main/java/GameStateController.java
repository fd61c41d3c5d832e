/**
 * Game state that frames the current and default cells on entry, hides the card control and, in
 * challenge units, shows the level as a message. onUpdate waits until the board stops moving, and
 * in non-classic units also until 2200 time units have passed. It then shows a tip if the profile
 * allows one, and returns 1 once the tip box is no longer showing. Key 4 closes an active tip and
 * records it as shown.
 */
public final class GameStateController extends BaseScreen {
	private void showTip(int code) {
		MenuScreen4 tipBox = GameView.current().board;
		int iconIndex = 19;
		// Tip code to board icon: 0 gives 9, 8 gives 14, 2 gives 13, and any other code gives 19.
		if (code == 0) {
			iconIndex = 9;
		} else if (code == 8) {
			iconIndex = 14;
		} else if (code == 2) {
			iconIndex = 13;
		}
		tipBox.selectIndex(iconIndex);
	}

	@Override
	public final boolean isLocked() {
		return false;
	}

	/**
	 * Classic units always get code 0. Other units get 2 until that tip has been shown, then 8 if
	 * the challenge board has a special slot, and otherwise 12.
	 */
	private int pickTipCode() {
		Unit unit = Unit.current();
		int code = 12;
		if (!unit.isClassic()) {
			PlayerState2 profile = PlayerState2.current();
			Cell cell = BattleState.current().getChallengeBoard();
			if (!profile.isTipShown(2)) {
				code = 2;
			} else if (cell.hasSpecialSlot()) {
				code = 8;
			}
		} else {
			code = 0;
		}
		return code;
	}

	@Override
	public final int onKey(int key) {
		// Returns 2 when the key is not handled, and 0 after key 4 closes an active tip.
		int result = 2;
		GameView view = GameView.current();
		MenuScreen4 tipBox = view.board;
		if (key == 4 && tipBox.isModeActive()) {
			PlayerState2.current().markTipShown(pickTipCode());
			tipBox.setActive(false);
			result = 0;
		}
		return result;
	}

	@Override
	public final int onEnter() {
		int status = super.onEnter();
		Unit unit = Unit.current();
		BaseController controller = unit.board;
		GameView view = GameView.current();
		ScreenGroup group = view.sceneGraph;
		BattleField field = group.getSecondChild();
		Layout layout = group.getFirstChild();
		ToggleControl2 cards = view.root;
		MapRenderer cache = group.cache;
		cache.frameCellWith(controller.currentMark(), unit, layout, false);
		cache.frameCellWith(BaseController.defaultShort(), unit, layout, true);
		field.markByType(BaseController.defaultShort(), false, unit);
		cards.setVisible(false);
		cards.setActive(false);
		view.screen.refreshState();
		if (unit.isChallenge()) {
			ShortText levelText = new ShortText(ObjectLookup.shortText(ResourceCache.loadData(180246), 60));
			// Format code 0 in the text becomes the challenge level plus one, so level 0 is shown
			// as 1.
			TextUtil.replaceFormatCode(levelText, 0, new ShortText(BattleState.current().challengeLevel + 1));
			view.board.showMessage(levelText);
		}
		return status;
	}

	@Override
	public final int onUpdate() {
		int state = 0;
		GameView view = GameView.current();
		if (!view.sceneGraph.cache.isMoving() && (Unit.current().isClassic() || elapsedTime() >= 2200)) {
			MenuScreen4 tipBox = view.board;
			Unit unit = Unit.current();
			int code = pickTipCode();
			if (PlayerState2.current().canShowTip(unit, code) && !tipBox.isModeActive()) {
				updateSelection(true);
				setLeftSoftKeyLabel(8);
				showTip(code);
			}
			if (!tipBox.isModeActive()) {
				tipBox.setActive(false);
			}
			if (!tipBox.isShowing()) {
				state = 1;
			}
		}
		return state;
	}

	@Override
	public final int leftSoftKeyLabel() {
		return 0;
	}

	@Override
	public final void onLeave(boolean interrupted) {
		GameView view = GameView.current();
		MenuScreen4 tipBox = view.board;
		if (tipBox.isShowing()) tipBox.setActive(false);
	}
}
