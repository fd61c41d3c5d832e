public final class ScoreMode extends BaseScreen {

    private void showResult(int i) {
        MenuScreen4 view = GameView.current().board;
        int icon = 19;
        if (i == 3) {
            icon = 15;
        } else if (i == 4) {
            icon = 18;
        } else if (i == 7) {
            icon = 16;
        } else if (i == 5) {
            icon = 17;
        } else if (i == 6) {
            icon = 8;
        }

        view.selectIndex(icon);
    }

    private int getResultCode() {
        int v = 12;
        int e = BattleState.current().getTileCount();
        if (e == 4) {
            v = 3;
        } else if (e == 6) {
            v = 4;
        } else if (e == 9) {
            v = 7;
        } else if (e == 3) {
            v = 5;
        } else if (e == 8) {
            v = 6;
        }
        return v;
    }

    public final int getOption(int i) {
        int option = 2;
        MenuScreen4 view = GameView.current().board;
        if (i == 4 && view.visible) {
            option = 0;
            view.setActive(false);
            PlayerState2.current().setFlag(this.getResultCode());
        }
        return option;
    }

    @Override
    public final int getStatus() {
        int status = super.getStatus();
        StatusScreen.setFlag(BattleState.current().getTileCount(), false);
        return status;
    }

    @Override
    public final int getState() {
        int i = 0;
        int v = this.getResultCode();
        if (PlayerState2.current().canAct(Unit.current(), v)) {
            if (!GameView.current().board.visible) {
                applyLevel(8);
                this.showResult(v);
            }
        } else {
            i = 1;
        }
        return i;
    }

    @Override
    public final void applyEnabled(boolean z) {
    }

    @Override
    public final int getStepCount() {
        return 0;
    }
}
