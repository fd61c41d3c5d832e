public final class TileRenderer extends Layout {
    public ImageResource[] sprites;
    public Cell board;

    public TileRenderer(Cell cell) {
        this.sprites = new ImageResource[14];
        this.board = cell;
        SaveReader reader = ResourceCache.loadData(180246);
        for (int i = 0; i < 14; i++) {
            this.sprites[i] = ObjectLookup.tileSet(reader, 36 + i);
        }
    }

    public final int getBottomMargin() {
        return PositionMath.getLowerLeft(this.board);
    }

    public final int getLeftMargin() {
        return PositionMath.getUpperLeft(this.board);
    }

    public final int getRightMargin() {
        return PositionMath.getUpperRight(this.board);
    }

    public final int getPreferredWidth() {
        return PositionMath.getLowerRight(this.board);
    }

    public final int getPreferredHeight() {
        Cell cell = this.board;
        int screen = PositionMath.toScreen(cell.leftSide((short) 1), cell.rightSide((short) 1), 1);
        return ShortPair.pack((short) (ShortPair.first(screen) + 95), (short) (ShortPair.second(screen) - 185));
    }

    public final int measureWidth(short s) {
        Cell cell = this.board;
        return PositionMath.toScreenAlt(cell.leftSide(s), cell.rightSide(s), cell.cellOffset(s));
    }

    public final int measureHeight(short s) {
        return PositionMath.getCursorPos(this.board.cellOffset(s));
    }

    public final int measureBaseline(short s) {
        Cell cell = this.board;
        return PositionMath.toScreen(cell.leftSide(s), cell.rightSide(s), cell.cellOffset(s));
    }

    public final void paint(Sprite context) {
        paintBackground(context);
        context.moveBy((short) -originX, (short) -originY);
        Cell cell = this.board;
        int bottomRight = PositionMath.getTopLeft(context);
        int rightEdge = PositionMath.getBottomRight(context);
        int topRight = PositionMath.getTopRight(context);
        int bottomLeft = PositionMath.getBottomLeft(context);
        int lastIndex = cell.countItems() - 1;
        // first and last cell index whose row lies inside the visible range
        int search = findRange(cell, (short) topRight, (short) bottomLeft, (short) 2, (short) lastIndex);
        short first = ShortPair.first(search);
        short last = ShortPair.second(search);
        renderCellInRange((short) 1, bottomRight, rightEdge, topRight, bottomLeft, cell, context);
        while (true) {
            short s = first;
            if (s <= last) {
                renderCell(s, bottomRight, rightEdge, cell, context);
                first = (short) (s + 1);
            } else {
                renderCellInRange((short) 0, bottomRight, rightEdge, topRight, bottomLeft, cell, context);
                context.moveBy(originX, originY);
                super.paint(context);
                return;
            }
        }
    }

    private void paintBackground(Sprite context) {
        context.paintSegment(left, top, width, height, 0, 0, 0);
    }

    private boolean renderCellInRange(short s, int minX, int maxX, int minY, int maxY, Cell cell, Sprite context) {
        int rightSide = cell.rightSide(s);
        if (rightSide <= maxY && rightSide >= minY) {
            return renderCell(s, minX, maxX, cell, context);
        }
        return false;
    }

    private boolean renderCell(short s, int minX, int maxX, Cell cell, Sprite context) {
        int leftSide = cell.leftSide(s);
        int rightSide = cell.rightSide(s);
        if (leftSide <= maxX && leftSide >= minX) {
            int cellOffset = cell.cellOffset(s);
            int i3 = 0;
            if (cellOffset != 0 && cellOffset != 1) {
                boolean c = Gate.allows(cellOffset);
                int x = cell.indexOf(s);
                if (x == 8) {
                    x = cell.baseValue;
                } else if (x == 7) {
                    x = cell.altValue;
                } else if (c && x == 6) {
                    x = IndexCodec.identity(s % 6);
                }
                int i4 = x + 1;
                if (c) {
                    i4 += 7;
                }
                i3 = i4;
            }
            int screenAlt = PositionMath.toScreenAlt(leftSide, rightSide, cellOffset);
            short a = ShortPair.first(screenAlt);
            short b = ShortPair.second(screenAlt);
            if (i3 != 15) {
                drawTile(context, i3, a, b);
            }
            return true;
        }
        return false;
    }

    private static short searchLast(Cell cell, short s, short s2, short s3) {
        while (s2 <= s3) {
            int i = (s3 + s2) / 2;
            if (cell.rightSide((short) i) <= s) {
                s2 = (short) (i + 1);
            } else {
                s3 = (short) (i - 1);
            }
        }
        return s3;
    }

    private static short searchFirst(Cell cell, short s, short s2, short s3) {
        while (s2 <= s3) {
            int i = (s3 + s2) / 2;
            if (cell.rightSide((short) i) < s) {
                s2 = (short) (i + 1);
            } else {
                s3 = (short) (i - 1);
            }
        }
        return s2;
    }

    private static int findRange(Cell cell, short s, short s2, short low, short high) {
        short searchFirst = searchFirst(cell, s, low, high);
        return ShortPair.pack(searchFirst, searchLast(cell, s2, searchFirst, high));
    }

    private void drawTile(Sprite context, int i, short x, short y) {
        ImageResource frame = this.sprites[i];
        context.paintRect(frame, x, y, (short) 0, (short) 0, frame.width, frame.height);
    }
}
