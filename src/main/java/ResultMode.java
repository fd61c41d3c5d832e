public class ResultMode extends BaseScreen {

    public static boolean wasTriggered;

    public final void showTip(int code) {
        MenuScreen4 view = GameView.current().board;
        int icon = 19;
        if (code == 1) {
            icon = 10;
        } else if (code == 9) {
            icon = 11;
        }

        view.selectIndex(icon);
    }

    public final boolean isLocked() {
        return false;
    }

    public final int pickTipCode() {
        int code = 12;
        Unit unit = Unit.current();
        if (unit.isPlayer()) {
            if (((BattleState) unit).getTileCount() == 1) {
                code = 9;
            }
        } else {
            int cost = MoveState.getInstance().getMoveCost();
            if (cost == 1) {
                code = 1;
            }
        }
        return code;
    }

    public final int onKey(int key) {
        int option = 2;
        MenuScreen4 view = GameView.current().board;
        if (key == 4 && view.isViewDone()) {
            option = 0;
            view.setActive(false);
            PlayerState2.current().setFlag(pickTipCode());
        }
        return option;
    }

    @Override
    public final int onUpdate() {
        Unit unit = Unit.current();
        PlayerState token = unit.currentAction();

        GameView view = GameView.current();
        ScreenGroup group = view.sceneGraph;
        BattleField field = group.getSecondChild();

        int elapsed = elapsedTime();
        MapRenderer cache = group.cache;

        int drawn = 0;
        if (elapsedTime() > 375 && !cache.checkDone()) {
            Layout layout = group.getFirstChild();
            cache.drawUnitAt(token.kind, unit, layout);
            drawn = 1;
        }

        int state;
        if (!wasTriggered && field.tryAdvance(token, unit.current, elapsed)) {
            wasTriggered = true;
            token.commit();
            if (unit.isPlayer()) {
                int tile = BattleState.current().getTileCount();
                if (((!Gate.allows(tile)) && tile != 1) || !unit.hasMultipleAlive() || !unit.isFirstMode()) {
                }
            }
            state = 0;
        } else if (elapsed >= 1200) {
            unit.clearTarget();
            int tipCode = pickTipCode();
            if (PlayerState2.current().canAct(unit, tipCode)) {
                if (!view.board.visible) {
                    updateSelection(true);
                    setLeftSoftKeyLabel(8);
                    showTip(tipCode);
                }
                state = 0;
            } else {
                if (drawn != 0) {
                    if (unit.owner.checkReachable(token.kind)) {
                        view.screen.clearSelection();
                    }
                    state = 1;
                } else {
                    state = 0;
                }
            }
        } else {
            state = 0;
        }

        return state;
    }

    @Override
    public void onLeave(boolean interrupted) {
    }

    @Override
    public int onEnter() {
        int status = super.onEnter();
        wasTriggered = false;
        Unit unit = Unit.current();
        PlayerState token = unit.currentAction();
        GameScreen5 screen = GameView.current().screen;
        screen.chooseTile(unit.owner, token.kind, unit);
        screen.setVisible(true);
        screen.hideSelection();
        if (token.isFull()) {
            setOffset(1200);
            wasTriggered = true;
        }
        return status;
    }

    @Override
    public final int leftSoftKeyLabel() {
        return 0;
    }
}
