/**
 * Camera framing for the map. Each frame method starts the view box on one cell, widens it with
 * steer to take in more cells or sprites, and then calls update, gliding or not. Cell boxes come
 * from Layout as packed pairs that ShortPair unpacks. Reachable cells are found by PathSearch into
 * a static pool of 14 path buffers that init creates and tick clears to null. onMoved asks the
 * static ScreenGroup set by init to update its children.
 */
public final class MapRenderer extends Mover {
    private void startAt(short cellIndex, Layout layout) {
        // getCellTopLeft packs x and y into one int, and getCellSize packs width and height the
        // same way.
        int corner = layout.getCellTopLeft(cellIndex);
        final int x = ShortPair.first(corner);
        final int y = ShortPair.second(corner);
        int size = layout.getCellSize(cellIndex);
        final int width = ShortPair.first(size);
        final int height = ShortPair.second(size);
        setPosition((short) x, (short) y, (short) width, (short) height);
    }

    public MapRenderer() {
        pathBuffers = null;
    }

    private void includeCell(short index, Layout layout) {
        int corner = layout.getCellTopLeft(index);
        final int x = ShortPair.first(corner);
        final int y = ShortPair.second(corner);
        int size = layout.getCellSize(index);
        final int width = ShortPair.first(size);
        final int height = ShortPair.second(size);
        // Unlike startAt, this grows the current box with steer instead of replacing it.
        steer((short) x, (short) y, (short) width, (short) height);
    }

    private void includeSprite(int index, BattleField layout) {
        final Widget item = layout.getSprite(index);
        steer(item.left, item.top, item.width, item.height);
    }

    public final boolean isReady() {
        return !Unit.current().updated;
    }

    public final void frameUnit(Unit state, Layout layout) {
        frameUnitFull(state, layout, true);
    }

    // draws the reachable paths ring by ring, up to six steps out
    private void includeReachable(short index, BaseController controller,
            Layout layout) {
        ShortBuffer[] paths = pathBuffers;
        PathSearch.resetAll(paths, 14);
        final short noCell = -1;
        final int depth = 6;

        // Buffers are reset, then searched from index with no target cell, up to six steps deep.
        int pathCount = PathSearch.search(controller, index, noCell, paths, depth);
        // Cells are added ring by ring, clamping after each ring. A path of size 3 adds only its
        // cells at steps 1 and 2; index 0 is never added here, since startAt already placed the
        // view on the start cell.
        for (int step = 1; step <= depth; ++step) {
            for (int k = pathCount - 1; k >= 0; --k) {
                ShortBuffer path = paths[k];
                if (path.size() > step) {
                    includeCell(path.getShortAt(step), layout);
                }
            }
            clampPosition();
        }
    }

    public static ScreenGroup renderer;

    public final void frameUnitWithCursor(Unit state, BattleField layout, Layout mapView) {
        frameUnitWithCursorFull(state, layout, mapView, true);
    }

    public final void frameCell(short index, Unit state, Layout mapView) {
        frameCellWith(index, state, mapView, true);
    }

    public final void tick() {
        super.tick();
        // pathBuffers is static and shared by every instance; after this only a new init recreates
        // it.
        pathBuffers = null;
    }

    private static ScreenGroup getScreenGroup() {
        return renderer;
    }

    public final void init(ScreenGroup group, short viewX, short viewY,
            short viewWidth, short viewHeight, short x0,
            short y0, short x1, short y1,
            short x2, short y2, short x3,
            short y3, int centerX, int centerY) {
        pathBuffers = ShortBuffer.createArray(14);
        renderer = group;
        reset(viewX, viewY, viewWidth, viewHeight, x0,
                y0, x1, y1, x2, y2,
                x3, y3, centerX, centerY);
    }

    public final void frameUnitFull(Unit state, Layout layout, boolean glide) {
        // Frames the player's next square, not the current one, together with the cells reachable
        // from it.
        final short cell = state.currentPlayer().nextSquare;
        this.startAt(cell, layout);
        Mover.saveCurrent();
        this.includeReachable(cell, state.board, layout);
        super.update(glide);
    }

    private void frameUnitWithCursorFull(Unit state, BattleField cursor, Layout layout, boolean glide) {
        // Takes in the head of the current path, the cursor sprite while the cursor is active, the
        // unit's sprite and its start square. It then adds the cell that peekShort gives for each
        // stored path, with one clamp at the end.
        int spriteIndex = state.current;
        final short startCell = state.currentPlayer().square;
        final ShortBuffer[] paths = state.paths;
        final int count = state.pathCount;

        final short currentCell = state.currentPath().peekShort();
        startAt(currentCell, layout);

        if (cursor.isCursorActive()) {
            final Widget sprite = cursor.cursorSprite;
            steer(sprite.left, sprite.top, sprite.width, sprite.height);
        }

        includeSprite(spriteIndex, cursor);
        includeCell(startCell, layout);
        Mover.saveCurrent();

        for (int k = count - 1; k >= 0; --k) {
            final ShortBuffer path = paths[k];
            final short end = path.peekShort();
            includeCell(end, layout);
        }
        clampPosition();

        super.update(glide);
    }

    public final void frameCellWith(short index, Unit state, Layout mapView, boolean glide) {
        this.startAt(index, mapView);
        this.includeReachable(index, state.board, mapView);
        super.update(glide);
    }

    public final void onMoved() {
        getScreenGroup().updateChildren();
    }

    public static ShortBuffer[] pathBuffers = null;
}
