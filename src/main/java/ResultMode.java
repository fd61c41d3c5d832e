public class ResultMode extends BaseScreen {

    public static boolean wasTriggered;

    public final void showIcon(int i) {
        MenuScreen4 view = GameView.current().board;
        int icon = 19;
        if (i == 1) {
            icon = 10;
        } else if (i == 9) {
            icon = 11;
        }

        view.selectIndex(icon);
    }

    public final boolean isLocked() {
        return false;
    }

    public final int pickMode() {
        int v = 12;
        Unit lu = Unit.current();
        if (lu.isPlayer()) {
            if (((BattleState) lu).getTileCount() == 1) {
                v = 9;
            }
        } else {
            int cost = MoveState.getInstance().getMoveCost();
            if (cost == 1) {
                v = 1;
            }
        }
        return v;
    }

    public final int getOption(int i) {
        int option = 2;
        MenuScreen4 view = GameView.current().board;
        if (i == 4 && view.isViewDone()) {
            option = 0;
            view.setActive(false);
            PlayerState2.current().setFlag(pickMode());
        }
        return option;
    }

    @Override
    public final int getState() {
        Unit lu = Unit.current();
        PlayerState law = lu.currentAction();

        GameView lhu = GameView.current();
        ScreenGroup s = lhu.sceneGraph;
        BattleField lc = s.getSecondChild();

        int p = elapsedTime();
        MapRenderer cache = s.cache;

        int p1 = elapsedTime();
        int drawn = 0;
        if (p1 > 375 && !cache.checkDone()) {
            Layout lik = s.getFirstChild();
            cache.drawUnitAt(law.kind, lu, lik);
            drawn = 1;
        }

        int state;
        if (!wasTriggered && lc.tryAdvance(law, lu.current, p)) {
            wasTriggered = true;
            law.commit();
            if (lu.isPlayer()) {
                int e = BattleState.current().getTileCount();
                if (((!Gate.allows(e)) && e != 1) || !lu.hasMultipleAlive() || !lu.isFirstMode()) {
                }
            }
            state = 0;
        } else if (p >= 1200) {
            lu.clearTarget();
            int w = pickMode();
            if (PlayerState2.current().canAct(lu, w)) {
                if (!lhu.board.visible) {
                    updateSelection(true);
                    applyLevel(8);
                    showIcon(w);
                }
                state = 0;
            } else {
                if (drawn != 0) {
                    if (lu.owner.checkReachable(law.kind)) {
                        lhu.screen.clearSelection();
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
    public void applyEnabled(boolean z) {
    }

    @Override
    public int getStatus() {
        int status = super.getStatus();
        wasTriggered = false;
        Unit lu = Unit.current();
        PlayerState law = lu.currentAction();
        GameScreen5 p = GameView.current().screen;
        p.chooseTile(lu.owner, law.kind, lu);
        p.setVisible(true);
        p.hideSelection();
        if (law.isFull()) {
            setOffset(1200);
            wasTriggered = true;
        }
        return status;
    }

    @Override
    public final int getStepCount() {
        return 0;
    }
}
