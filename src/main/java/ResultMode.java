/**
 * Screen mode shown after a move that frames the camera on the target square, advances the current
 * token on the field and may then show a tip. onEnter resets the shared wasTriggered flag and
 * brings up the tile panel; onUpdate returns 0 while work is pending and 1 when the mode can end.
 * Tip codes come from pickTipCode and map to icons in showTip, and onKey dismisses a tip with key
 * 4 and records it as shown.
 */
public class ResultMode extends BaseScreen {

    public static boolean wasTriggered;

    public final void showTip(int code) {
        MenuScreen4 tipBox = GameView.current().board;
        // Code 1 shows icon 10, code 9 shows icon 11, and any other code shows icon 19.
        int icon = 19;
        if (code == 1) {
            icon = 10;
        } else if (code == 9) {
            icon = 11;
        }

        tipBox.selectIndex(icon);
    }

    public final boolean isLocked() {
        return false;
    }

    public final int pickTipCode() {
        // Defaults to 12. A challenge game on tile type 1 gives 9, and a classic game whose square
        // kind is 1 gives 1.
        int code = 12;
        Unit unit = Unit.current();
        if (unit.isChallenge()) {
            if (((BattleState) unit).getTileType() == 1) {
                code = 9;
            }
        } else {
            int cost = MoveState.getInstance().getSquareKind();
            if (cost == 1) {
                code = 1;
            }
        }
        return code;
    }

    public final int onKey(int key) {
        int option = 2;
        MenuScreen4 tipBox = GameView.current().board;
        // Only key 4 with a visible tip is consumed, returning 0; everything else returns 2.
        if (key == 4 && tipBox.isShowing()) {
            option = 0;
            tipBox.setActive(false);
            PlayerState2.current().markTipShown(pickTipCode());
        }
        return option;
    }

    @Override
    public final int onUpdate() {
        Unit unit = Unit.current();
        PlayerState token = unit.currentPlayer();

        GameView view = GameView.current();
        ScreenGroup group = view.sceneGraph;
        BattleField field = group.getSecondChild();

        int elapsed = elapsedTime();
        MapRenderer cache = group.cache;

        int drawn = 0;
        // After 375 ms, and only while the map is not already moving, the camera is framed on the
        // token's next square; drawn records whether that happened in this call.
        if (elapsedTime() > 375 && !cache.isMoving()) {
            Layout layout = group.getFirstChild();
            cache.frameCell(token.nextSquare, unit, layout);
            drawn = 1;
        }

        int state;
        // The token is advanced at most once per entry: the first successful tryAdvance sets
        // wasTriggered and commits the token.
        if (!wasTriggered && field.tryAdvance(token, unit.current, elapsed)) {
            wasTriggered = true;
            token.commit();
            if (unit.isChallenge()) {
                int tile = BattleState.current().getTileType();
                if (((!Gate.allows(tile)) && tile != 1) || !unit.isMultiplayer() || !unit.answeredCorrectly()) {
                }
            }
            state = 0;
        } else if (elapsed >= 1200) {
            unit.clearPaths();
            int tipCode = pickTipCode();
            if (PlayerState2.current().canShowTip(unit, tipCode)) {
                if (!view.board.visible) {
                    updateSelection(true);
                    setLeftSoftKeyLabel(8);
                    showTip(tipCode);
                }
                state = 0;
            } else {
                // The mode ends only on a call that framed the camera; a roll-again square hides
                // the screen panel first.
                if (drawn != 0) {
                    if (unit.board.isRollAgain(token.nextSquare)) {
                        view.screen.hidePanel();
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
        PlayerState token = unit.currentPlayer();
        GameScreen5 screen = GameView.current().screen;
        screen.chooseTile(unit.board, token.nextSquare, unit);
        screen.setVisible(true);
        screen.showPanel();
        // A token that stays on its square skips the advance: the offset matches the 1200
        // threshold in onUpdate and the flag blocks tryAdvance.
        if (token.staysOnSquare()) {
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
