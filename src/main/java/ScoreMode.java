/**
 * Screen mode shown after landing in a challenge game that offers a tip picked from the current
 * tile type. onUpdate opens the tip while it can still be shown and returns 1 once it can no
 * longer be shown, and key 4 dismisses a visible tip and records it. onEnter clears the status
 * flag for the current tile type.
 */
public final class ScoreMode extends BaseScreen {

    private void showTip(int code) {
        MenuScreen4 tipBox = GameView.current().board;
        int icon = 19;
        // Codes 3, 4, 7, 5 and 6 map to icons 15, 18, 16, 17 and 8, and anything else maps to icon
        // 19.
        if (code == 3) {
            icon = 15;
        } else if (code == 4) {
            icon = 18;
        } else if (code == 7) {
            icon = 16;
        } else if (code == 5) {
            icon = 17;
        } else if (code == 6) {
            icon = 8;
        }

        tipBox.selectIndex(icon);
    }

    private int tipCodeForTile() {
        // Tiles 4, 6, 9, 3 and 8 map to codes 3, 4, 7, 5 and 6, and any other tile maps to 12. For
        // example tile 4 gives code 3, which showTip turns into icon 15.
        int code = 12;
        int tile = BattleState.current().getTileType();
        if (tile == 4) {
            code = 3;
        } else if (tile == 6) {
            code = 4;
        } else if (tile == 9) {
            code = 7;
        } else if (tile == 3) {
            code = 5;
        } else if (tile == 8) {
            code = 6;
        }
        return code;
    }

    public final int onKey(int key) {
        int option = 2;
        MenuScreen4 tipBox = GameView.current().board;
        if (key == 4 && tipBox.visible) {
            option = 0;
            tipBox.setActive(false);
            PlayerState2.current().markTipShown(this.tipCodeForTile());
        }
        return option;
    }

    @Override
    public final int onEnter() {
        int status = super.onEnter();
        StatusScreen.setFlag(BattleState.current().getTileType(), false);
        return status;
    }

    @Override
    public final int onUpdate() {
        int state = 0;
        int code = this.tipCodeForTile();
        if (PlayerState2.current().canShowTip(Unit.current(), code)) {
            // The tip is opened only when the board is hidden; the mode keeps returning 0 until
            // canShowTip says no.
            if (!GameView.current().board.visible) {
                setLeftSoftKeyLabel(8);
                this.showTip(code);
            }
        } else {
            state = 1;
        }
        return state;
    }

    @Override
    public final void onLeave(boolean interrupted) {
    }

    @Override
    public final int leftSoftKeyLabel() {
        return 0;
    }
}
