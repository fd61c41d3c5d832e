/**
 * Turn screen where the current player picks one of the unit's candidate paths and moves along it.
 * Direction keys cycle selectedIndex and reframe the view. Key 4, or a 1000 ms wait for a computer
 * player, moves the player through executeAction. The static busy flag blocks further input once a
 * move starts, and pendingRefresh holds back redrawing the chosen tile and showing the panel until
 * the screen reports isAtBottom.
 */
public final class TurnController extends BaseScreen {
    public static boolean pendingRefresh;

    private int executeAction() {
        busy = true;
        Unit owner = Unit.current();
        ShortBuffer path = owner.currentPath();
        int size = path.size();
        short destination = path.peekShort();
        short previousSquare;
        // The previous square is the next-to-last path entry; a one-entry path uses the
        // destination for both.
        if (size > 1) {
            previousSquare = path.getShortAt(size - 2);
        } else {
            previousSquare = destination;
        }
        // Counted before this player is placed, so with two players already on the square the new
        // stack index is 2.
        int stackIndex = owner.countPlayersOn(destination);
        PlayerState player = owner.currentPlayer();
        player.setPosition(destination, previousSquare, stackIndex);
        setLeftSoftKeyLabel(0);
        GameView.current().sceneGraph.getSecondChild().clearSprites();
        return 1;
    }

    public static boolean busy;

    private static void setReady() {
        GameView view = GameView.current();
        GameScreen5 screen = view.screen;
        screen.hidePanel();
        pendingRefresh = true;
    }

    private void refreshView() {
        GameView view = GameView.current();
        GameScreen5 screen = view.screen;
        Unit owner = Unit.current();
        short destination = owner.currentPath().peekShort();
        screen.chooseTile(owner.board, destination, owner);
        screen.setVisible(true);
    }

    private void stepIndex(boolean forward) {
        Unit owner = Unit.current();
        int index = owner.selectedIndex;
        int step;
        if (forward) {
            step = 1;
        } else {
            step = -1;
        }
        index += step;
        index = Utils.wrapIndex(index, 0, owner.pathCount - 1);
        owner.selectedIndex = index;
    }

    private void commitTurn() {
        Unit owner = Unit.current();
        GameView view = GameView.current();
        ScreenGroup group = view.sceneGraph;
        Layout layout = group.getFirstChild();
        BattleField field = group.getSecondChild();
        // setReady hides the panel and sets pendingRefresh, so onUpdate redraws the chosen tile
        // once the screen is at the bottom.
        setReady();
        field.placeCursor();
        group.cache.frameUnitWithCursor(owner, field, layout);
    }

    public final int onKey(int key) {
        // Returns 2 when the key is not handled, 0 after changing the path and 1 after moving.
        int result = 2;
        boolean single;
        if (Unit.current().pathCount <= 1) {
            single = true;
        } else {
            single = false;
        }
        boolean locked;
        // Input is ignored for computer players and after a move has begun.
        if (!Unit.current().currentPlayer().isComputer() && !busy) {
            locked = false;
        } else {
            locked = true;
        }
        if (locked == false) {
            if (!single && (key == 2 || key == 0 || key == 3 || key == 1)) {
                boolean forward;
                // Keys 1 and 3 step forward and keys 0 and 2 step back. With one path or none they
                // do nothing, but key 4 still moves.
                if (key == 3 || key == 1)
                    forward = true;
                else
                    forward = false;
                stepIndex(forward);
                commitTurn();
                result = 0;
            }
            if (key == 4) {
                result = executeAction();
            }
        }
        return result;
    }

    public final int onEnter() {
        int status = super.onEnter();
        Unit unit = Unit.current();
        GameView view = GameView.current();
        ScreenGroup group = view.sceneGraph;
        Layout layout = group.getFirstChild();
        BattleField field = group.getSecondChild();
        GameScreen5 screen = view.screen;
        MapRenderer cache = group.cache;
        BaseController board = unit.board;
        busy = false;
        pendingRefresh = true;
        screen.setPanelState(true);
        screen.setVisible(true);
        // A fresh turn builds and sorts the paths and sets the die face. Otherwise the paths
        // already exist, and the panel is shown at once without waiting for onUpdate.
        if (!unit.hasIndex()) {
            unit.findSortedPaths(layout);
            if (unit.isChallenge())
                unit.collapsePaths();
            unit.selectedIndex = unit.defaultPathIndex();
            field.showHighlight();
            cache.frameUnitWithCursor(unit, field, layout);
            short destination = unit.currentPath().peekShort();
            screen.showFrame();
            screen.chooseTile(board, destination, unit);
            screen.setDieFace(unit.steps);
        } else {
            field.showHighlight();
            cache.frameUnitWithCursor(unit, field, layout);
            short destination = unit.currentPath().peekShort();
            screen.showFrame();
            screen.chooseTile(board, destination, unit);
            finishSequence();
            pendingRefresh = false;
        }
        field.layoutCells(unit);
        return status;
    }

    public final int onUpdate() {
        int result = 0;
        Unit unit = Unit.current();
        GameView view = GameView.current();
        GameScreen5 screen = view.screen;
        if (pendingRefresh && screen.isAtBottom()) {
            refreshView();
            finishSequence();
            pendingRefresh = false;
        }
        // executeAction sets busy, so a computer player moves only once per entry.
        if (!busy && unit.currentPlayer().isComputer() && elapsedTime() > 1000)
            result = executeAction();
        return result;
    }

    private void finishSequence() {
        setLeftSoftKeyLabel(1);
        GameScreen5 screen = GameView.current().screen;
        screen.showPanel();
    }

    public final void onLeave(boolean interrupted) {
        GameView view = GameView.current();
        ScreenGroup group = view.sceneGraph;
        BattleField field = group.getSecondChild();
        field.hideHighlight();
        // Steps and the path are recorded before clearPaths, since both read currentPath.
        if (!interrupted) {
            Unit unit = Unit.current();
            unit.currentPlayer().counters.addSteps(unit.currentPath());
            PlayerState2.current().tracker.recordItem(unit.currentPath(), unit.current);
            unit.clearPaths();
        }
    }

    public final int leftSoftKeyLabel() {
        return 0;
    }

    public final boolean isLocked() {
        return false;
    }
}
