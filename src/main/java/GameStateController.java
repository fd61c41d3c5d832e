public final class GameStateController extends BaseScreen {
	private void updateIcon(int key) {
		MenuScreen4 view = GameView.current().board;
		int iconIndex = 19;
		if (key == 0) {
			iconIndex = 9;
		} else if (key == 8) {
			iconIndex = 14;
		} else if (key == 2) {
			iconIndex = 13;
		}
		view.selectIndex(iconIndex);
	}

	@Override
	public final boolean isLocked() {
		return false;
	}

	private int pickIconCode() {
		Unit cs = Unit.current();
		int code = 12;
		if (!cs.isNotPlayer()) {
			PlayerState2 ps = PlayerState2.current();
			Cell cell = BattleState.current().getBattleView();
			if (!ps.hasFlag(2)) {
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
	public final int getOption(int key) {
		int result = 2;
		GameView view = GameView.current();
		MenuScreen4 iconMenu = view.board;
		if (key == 4 && iconMenu.isModeActive()) {
			PlayerState2.current().setFlag(pickIconCode());
			iconMenu.setActive(false);
			result = 0;
		}
		return result;
	}

	@Override
	public final int getStatus() {
		int p1 = super.getStatus();
		Unit u = Unit.current();
		BaseController controller = u.owner;
		GameView gv = GameView.current();
		ScreenGroup sr = gv.sceneGraph;
		BattleField emu = sr.getSecondChild();
		Layout map = sr.getFirstChild();
		ToggleControl2 currentUnit = gv.root;
		MapRenderer lev = sr.cache;
		lev.drawUnitAtWith(controller.currentMark(), u, map, false);
		lev.drawUnitAtWith(BaseController.defaultShort(), u, map, true);
		emu.markByType(BaseController.defaultShort(), false, u);
		currentUnit.setVisible(false);
		currentUnit.setVisible(false);
		currentUnit.setActive(false);
		gv.screen.refreshState();
		if (u.isPlayer()) {
			ShortText s = new ShortText(ObjectLookup.shortText(ResourceCache.loadData(180246), 60));
			TextUtil.findFormatCode(s, 0, new ShortText(BattleState.current().count2 + 1));
			gv.board.selectItem(s);
		}
		return p1;
	}

	@Override
	public final int getState() {
		int state = 0;
		GameView gv = GameView.current();
		if (!gv.sceneGraph.cache.checkDone() && (Unit.current().isNotPlayer() || elapsedTime() >= 2200)) {
			MenuScreen4 view = gv.board;
			Unit cs = Unit.current();
			int key = pickIconCode();
			if (PlayerState2.current().canAct(cs, key) && !view.isModeActive()) {
				updateSelection(true);
				applyLevel(8);
				updateIcon(key);
			}
			if (!view.isModeActive()) {
				view.setActive(false);
			}
			if (!view.isViewDone()) {
				state = 1;
			}
		}
		return state;
	}

	@Override
	public final int getStepCount() {
		return 0;
	}

	@Override
	public final void applyEnabled(boolean enabled) {
		GameView gv = GameView.current();
		MenuScreen4 iconMenu = gv.board;
		if (iconMenu.isViewDone()) iconMenu.setActive(false);
	}
}
