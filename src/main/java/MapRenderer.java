public final class MapRenderer extends Mover {
    private void drawSpriteAt(short cellIndex, Layout layout) {
        int index = layout.getWidthFor(cellIndex);
        final int l = ShortPair.first(index);
        final int t = ShortPair.second(index);
        index = layout.getHeightFor(cellIndex);
        final int h = ShortPair.first(index);
        final int v = ShortPair.second(index);
        setPosition((short) l, (short) t, (short) h, (short) v);
    }

    public MapRenderer() {
        spriteCache = null;
    }

    private void drawCellAt(short index, Layout layout) {
        int cell = layout.getWidthFor(index);
        final int b = ShortPair.first(cell);
        final int c = ShortPair.second(cell);
        cell = layout.getHeightFor(index);
        final int x = ShortPair.first(cell);
        final int y = ShortPair.second(cell);
        steer((short) b, (short) c, (short) x, (short) y);
    }

    private void drawItem(int index, BattleField layout) {
        final Widget item = layout.getSprite(index);
        steer(item.left, item.top, item.width, item.height);
    }

    public final boolean isReady() {
        return !Unit.current().updated;
    }

    public final void drawUnit(Unit state, Layout layout) {
        drawUnitFull(state, layout, true);
    }

    // draws the reachable paths ring by ring, up to six steps out
    private void drawLayers(short index, BaseController controller,
            Layout layout) {
        ShortBuffer[] memory = spriteCache;
        PathSearch.resetAll(memory, 14);
        final short index0 = -1;
        final int depth = 6;

        int last = PathSearch.search(controller, index, index0, memory, depth);
        for (int l = 1; l <= depth; ++l) {
            for (int k = last - 1; k >= 0; --k) {
                ShortBuffer buffer = memory[k];
                if (buffer.size() > l) {
                    drawCellAt(buffer.getShortAt(l), layout);
                }
            }
            clampPosition();
        }
    }

    public static ScreenGroup renderer;

    public final void drawUnitWithCursor(Unit state, BattleField layout, Layout mapView) {
        drawUnitCursorFull(state, layout, mapView, true);
    }

    public final void drawUnitAt(short index, Unit state, Layout mapView) {
        drawUnitAtWith(index, state, mapView, true);
    }

    public final void tick() {
        super.tick();
        spriteCache = null;
    }

    private static ScreenGroup getRenderer() {
        return renderer;
    }

    public final void init(ScreenGroup aManager, short aHeroLimit, short aFrontLimit,
            short aItemCount, short aCritChance, short aExpGain,
            short aGoldGain, short aMismatch, short aWeakness,
            short aLuckyBlow, short aTreasureRate, short aItemBonus,
            short aPictureLimit, int aActLimit, int aHiredCap) {
        spriteCache = ShortBuffer.createArray(14);
        renderer = aManager;
        reset(aHeroLimit, aFrontLimit, aItemCount, aCritChance, aExpGain,
                aGoldGain, aMismatch, aWeakness, aLuckyBlow, aTreasureRate,
                aItemBonus, aPictureLimit, aActLimit, aHiredCap);
    }

    public final void drawUnitFull(Unit state, Layout layout, boolean update) {
        final short limitIndex = state.currentAction().kind;
        this.drawSpriteAt(limitIndex, layout);
        Mover.saveCurrent();
        this.drawLayers(limitIndex, state.owner, layout);
        super.update(update);
    }

    private void drawUnitCursorFull(Unit state, BattleField cursor, Layout layout, boolean update) {
        int spriteIndex = state.current;
        final short actionIndex = state.currentAction().startKind;
        final ShortBuffer[] cells = state.cells;
        final int count = state.cellCount;

        final short sj = state.currentCell().peekShort();
        drawSpriteAt(sj, layout);

        if (cursor.isCursorActive()) {
            final Widget w = cursor.cursorSprite;
            steer(w.left, w.top, w.width, w.height);
        }

        drawItem(spriteIndex, cursor);
        drawCellAt(actionIndex, layout);
        Mover.saveCurrent();

        for (int k = count - 1; k >= 0; --k) {
            final ShortBuffer area = cells[k];
            final short index = area.peekShort();
            drawCellAt(index, layout);
        }
        clampPosition();

        super.update(update);
    }

    public final void drawUnitAtWith(short index, Unit state, Layout mapView, boolean update) {
        this.drawSpriteAt(index, mapView);
        this.drawLayers(index, state.owner, mapView);
        super.update(update);
    }

    public final void onMoved() {
        getRenderer().updateChildren();
    }

    public static ShortBuffer[] spriteCache = null;
}
