public final class ColorMath {

    public static int project(int x, int y, int z) {
        int c = FixedMath.fromRaw(14614);
        int e = FixedMath.passThrough(c);
        int c1 = FixedMath.fromRaw(-65536);
        int c2 = FixedMath.fromRaw(0x000);
        int c3 = FixedMath.fromRaw(0x000);
        int c4 = FixedMath.fromRaw(0x000);
        int c5 = FixedMath.fromRaw(46361);
        int c6 = FixedMath.fromRaw(-46361);
        int c7 = FixedMath.fromRaw(0x000);
        int c8 = FixedMath.fromRaw(46320);
        int c9 = FixedMath.fromRaw(46320);
        int c10 = FixedMath.fromRaw(0x000);
        int c11 = FixedMath.fromRaw(0x000);
        int c12 = FixedMath.fromRaw(-693460);
        int b = FixedMath.mulShift(c1, 16, x);
        int f = FixedMath.addFixed(FixedMath.mulShift(c4, 16, y), b);
        int cameraX = FixedMath.passThrough(FixedMath.addFixed(c10, FixedMath.addFixed(FixedMath.mulShift(c7, 16, z), f)));
        int b1 = FixedMath.mulShift(c2, 16, x);
        int f1 = FixedMath.addFixed(FixedMath.mulShift(c5, 16, y), b1);
        int cameraY = FixedMath.passThrough(FixedMath.addFixed(c11, FixedMath.addFixed(FixedMath.mulShift(c8, 16, z), f1)));
        int b2 = FixedMath.mulShift(c3, 16, x);
        int f2 = FixedMath.addFixed(FixedMath.mulShift(c6, 16, y), b2);
        int depth = FixedMath.passThrough(FixedMath.addFixed(c12, FixedMath.addFixed(FixedMath.mulShift(c9, 16, z), f2)));
        int c13 = FixedMath.divScaled(c, 16, FixedMath.divScaled(depth, 16, cameraX));
        int c14 = FixedMath.divScaled(e, 16, FixedMath.divScaled(depth, 16, cameraY));
        int c15 = FixedMath.divScaled(FixedMath.fromRaw(131072), 16, c13);
        int screenX = FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.scaleUp(328, 16), 16, c15));
        int c16 = FixedMath.divScaled(FixedMath.fromRaw(131072), 16, c14);
        int screenY = FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.scaleUp(329, 16), 16, c16));
        return ShortPair.pack((short) screenX, (short) screenY);
    }

    public static int baseFactor() {
        return FixedMath.fromRaw(3604);
    }

    private static int mix(int x0, int y0, int x1, int y1, int t, int z) {
        int one = FixedMath.passThrough(FixedMath.scaleUp(1, 16));
        int b = FixedMath.mulShift(x0, 16, FixedMath.subtractFixed(t, one));
        int x = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(x1, 16, t), b));
        int b1 = FixedMath.mulShift(y0, 16, FixedMath.subtractFixed(t, one));
        int y = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(y1, 16, t), b1));
        return ColorMath.project(x, y, z);
    }

    public static int projectBetween(CellTable board, short from, short to, int t, int z) {
        FixedMath.zero();
        FixedMath.zero();
        int row = CellTable.getRow(from);
        int column = CellTable.getColumn(from);
        int x0 = CurveTables.boardX(row, column);
        int y0 = CurveTables.boardY(row, column);
        FixedMath.zero();
        FixedMath.zero();
        int toRow = CellTable.getRow(to);
        int toColumn = CellTable.getColumn(to);
        return ColorMath.mix(x0, y0, CurveTables.boardX(toRow, toColumn), CurveTables.boardY(toRow, toColumn), t, z);
    }
}
