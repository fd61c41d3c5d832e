/**
 * Renders a Cell board. paint clears the area, shifts the sprite by the layout origin, then draws
 * cell 1, each cell from index 2 whose gridY lies in the visible range, and finally cell 0, before
 * painting children. Each cell picks one of 14 tile images. The range is found by binary search
 * over gridY, so cells from index 2 onward must be ordered by gridY. The measure methods map board
 * cells to packed screen coordinates through PositionMath.
 */
public final class TileRenderer extends Layout {
    public ImageResource[] sprites;
    public Cell board;

    public TileRenderer(Cell cell) {
        // Frames 36 through 49 of the shared resource fill sprites[0] to sprites[13].
        this.sprites = new ImageResource[14];
        this.board = cell;
        SaveReader reader = ResourceCache.loadData(180246);
        for (int i = 0; i < 14; i++) {
            this.sprites[i] = ObjectLookup.image(reader, 36 + i);
        }
    }

    public final int measureLowerLeft() {
        return PositionMath.getLowerLeft(this.board);
    }

    public final int measureUpperLeft() {
        return PositionMath.getUpperLeft(this.board);
    }

    public final int measureUpperRight() {
        return PositionMath.getUpperRight(this.board);
    }

    public final int measureLowerRight() {
        return PositionMath.getLowerRight(this.board);
    }

    public final int measureStartCenter() {
        Cell cell = this.board;
        int screen = PositionMath.toScreen(cell.gridX((short) 1), cell.gridY((short) 1), 1);
        // Offsets cell 1's screen point by +95 in x and -185 in y; for example, (100, 300) becomes
        // (195, 115).
        return ShortPair.pack((short) (ShortPair.first(screen) + 95), (short) (ShortPair.second(screen) - 185));
    }

    public final int measureCellTopLeft(short index) {
        Cell cell = this.board;
        return PositionMath.toScreenAlt(cell.gridX(index), cell.gridY(index), cell.tileType(index));
    }

    public final int measureCellSize(short index) {
        return PositionMath.getCursorPos(this.board.tileType(index));
    }

    public final int measureCellCenter(short index) {
        Cell cell = this.board;
        return PositionMath.toScreen(cell.gridX(index), cell.gridY(index), cell.tileType(index));
    }

    public final void paint(Sprite context) {
        paintBackground(context);
        context.moveBy((short) -originX, (short) -originY);
        Cell cell = this.board;
        int minX = PositionMath.getTopLeft(context);
        int maxX = PositionMath.getBottomRight(context);
        int minY = PositionMath.getTopRight(context);
        int maxY = PositionMath.getBottomLeft(context);
        int lastIndex = cell.countItems() - 1;
        // first and last cell index whose row lies inside the visible range
        int range = findRange(cell, (short) minY, (short) maxY, (short) 2, (short) lastIndex);
        short first = ShortPair.first(range);
        short last = ShortPair.second(range);
        // Cells 1 and 0 lie outside the searched range and are range-checked one by one: cell 1 is
        // drawn before the range and cell 0 after it.
        renderCellInRange((short) 1, minX, maxX, minY, maxY, cell, context);
        while (true) {
            short index = first;
            if (index <= last) {
                renderCell(index, minX, maxX, cell, context);
                first = (short) (index + 1);
            } else {
                renderCellInRange((short) 0, minX, maxX, minY, maxY, cell, context);
                // Restores the origin shift made above before the children are painted.
                context.moveBy(originX, originY);
                super.paint(context);
                return;
            }
        }
    }

    private void paintBackground(Sprite context) {
        context.fillRect(left, top, width, height, 0, 0, 0);
    }

    private boolean renderCellInRange(short index, int minX, int maxX, int minY, int maxY, Cell cell, Sprite context) {
        int rightSide = cell.gridY(index);
        if (rightSide <= maxY && rightSide >= minY) {
            return renderCell(index, minX, maxX, cell, context);
        }
        return false;
    }

    private boolean renderCell(short index, int minX, int maxX, Cell cell, Sprite context) {
        int leftSide = cell.gridX(index);
        int rightSide = cell.gridY(index);
        if (leftSide <= maxX && leftSide >= minX) {
            int tileType = cell.tileType(index);
            int tile = 0;
            // Types 0 and 1 always use tile 0.
            if (tileType != 0 && tileType != 1) {
                boolean allowed = Gate.allows(tileType);
                int kind = cell.categoryOf(index);
                if (kind == 8) {
                    kind = cell.baseValue;
                } else if (kind == 7) {
                    kind = cell.altValue;
                } else if (allowed && kind == 6) {
                    kind = IndexCodec.identity(index % 6);
                }
                // tile = kind + 1, plus 7 when the gate allows the type. For example, kind 2 gives
                // 3 or 10. An allowed kind 6 at index 15 becomes 15 % 6 = 3, giving tile 11.
                int frame = kind + 1;
                if (allowed) {
                    frame += 7;
                }
                tile = frame;
            }
            int screenAlt = PositionMath.toScreenAlt(leftSide, rightSide, tileType);
            short x = ShortPair.first(screenAlt);
            short y = ShortPair.second(screenAlt);
            // Tile value 15 is skipped and not drawn.
            if (tile != 15) {
                drawTile(context, tile, x, y);
            }
            // Returns true whenever the cell's x is in range, even if no tile was drawn.
            return true;
        }
        return false;
    }

    /**
     * Returns the last index in [low, high] whose gridY is at most limit, or low - 1 if there is
     * none.
     */
    private static short searchLast(Cell cell, short limit, short low, short high) {
        while (low <= high) {
            int i = (high + low) / 2;
            if (cell.gridY((short) i) <= limit) {
                low = (short) (i + 1);
            } else {
                high = (short) (i - 1);
            }
        }
        return high;
    }

    /**
     * Returns the first index in [low, high] whose gridY is at least limit, or high + 1 if there
     * is none.
     */
    private static short searchFirst(Cell cell, short limit, short low, short high) {
        while (low <= high) {
            int i = (high + low) / 2;
            if (cell.gridY((short) i) < limit) {
                low = (short) (i + 1);
            } else {
                high = (short) (i - 1);
            }
        }
        return low;
    }

    private static int findRange(Cell cell, short minY, short maxY, short low, short high) {
        short first = searchFirst(cell, minY, low, high);
        // For example, with gridY 10, 20, 30, 40, 50 at indices 2 to 6, minY 15 and maxY 40 give
        // first 3 and last 5. If first ends up above last, paint draws no ranged cells.
        return ShortPair.pack(first, searchLast(cell, maxY, first, high));
    }

    private void drawTile(Sprite context, int index, short x, short y) {
        ImageResource frame = this.sprites[index];
        context.paintRect(frame, x, y, (short) 0, (short) 0, frame.width, frame.height);
    }
}
