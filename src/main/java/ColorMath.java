/**
 * Projects board positions to screen coordinates with fixed-point arithmetic at 16 fractional
 * bits. project multiplies a point by a fixed 3 by 4 matrix to get camera x, camera y and depth,
 * divides the x and y values by depth, scales them to screen units and packs the two shorts into
 * one int. projectBetween looks up the board coordinates of two cells and hands them to mix, which
 * blends them by t before projecting.
 */
public final class ColorMath {

    public static int project(int x, int y, int z) {
        int halfFieldX = FixedMath.fromRaw(14614);
        int halfFieldY = FixedMath.passThrough(halfFieldX);
        int m11 = FixedMath.fromRaw(-65536);
        int m21 = FixedMath.fromRaw(0x000);
        int m31 = FixedMath.fromRaw(0x000);
        int m12 = FixedMath.fromRaw(0x000);
        int m22 = FixedMath.fromRaw(46361);
        int m32 = FixedMath.fromRaw(-46361);
        int m13 = FixedMath.fromRaw(0x000);
        int m23 = FixedMath.fromRaw(46320);
        int m33 = FixedMath.fromRaw(46320);
        int m14 = FixedMath.fromRaw(0x000);
        int m24 = FixedMath.fromRaw(0x000);
        int m34 = FixedMath.fromRaw(-693460);
        // Each camera value is the row of matrix terms for x, y and z, summed with that row's
        // constant, all multiplied with a 16-bit shift.
        int xFromX = FixedMath.mulShift(m11, 16, x);
        int xFromXY = FixedMath.addFixed(FixedMath.mulShift(m12, 16, y), xFromX);
        int cameraX = FixedMath.passThrough(FixedMath.addFixed(m14, FixedMath.addFixed(FixedMath.mulShift(m13, 16, z), xFromXY)));
        int yFromX = FixedMath.mulShift(m21, 16, x);
        int yFromXY = FixedMath.addFixed(FixedMath.mulShift(m22, 16, y), yFromX);
        int cameraY = FixedMath.passThrough(FixedMath.addFixed(m24, FixedMath.addFixed(FixedMath.mulShift(m23, 16, z), yFromXY)));
        int depthFromX = FixedMath.mulShift(m31, 16, x);
        int depthFromXY = FixedMath.addFixed(FixedMath.mulShift(m32, 16, y), depthFromX);
        int depth = FixedMath.passThrough(FixedMath.addFixed(m34, FixedMath.addFixed(FixedMath.mulShift(m33, 16, z), depthFromXY)));
        // Perspective divide: both camera values are divided by depth and then scaled by the same
        // field constant.
        int viewX = FixedMath.divScaled(halfFieldX, 16, FixedMath.divScaled(depth, 16, cameraX));
        int viewY = FixedMath.divScaled(halfFieldY, 16, FixedMath.divScaled(depth, 16, cameraY));
        int halfViewX = FixedMath.divScaled(FixedMath.fromRaw(131072), 16, viewX);
        // The fixed-point results are scaled by separate constants for x and y and shifted right
        // 16 to whole units; the cast to short cuts values that fall outside that range.
        int screenX = FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.scaleUp(328, 16), 16, halfViewX));
        int halfViewY = FixedMath.divScaled(FixedMath.fromRaw(131072), 16, viewY);
        int screenY = FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.scaleUp(329, 16), 16, halfViewY));
        return ShortPair.pack((short) screenX, (short) screenY);
    }

    public static int baseFactor() {
        return FixedMath.fromRaw(3604);
    }

    private static int mix(int x0, int y0, int x1, int y1, int t, int z) {
        int one = FixedMath.passThrough(FixedMath.scaleUp(1, 16));
        // Each coordinate is x1 times t plus x0 times subtractFixed(t, one), where one is 1
        // shifted up 16 bits, so t is read in the same 16-bit format.
        int startShareX = FixedMath.mulShift(x0, 16, FixedMath.subtractFixed(t, one));
        int x = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(x1, 16, t), startShareX));
        int startShareY = FixedMath.mulShift(y0, 16, FixedMath.subtractFixed(t, one));
        int y = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(y1, 16, t), startShareY));
        return ColorMath.project(x, y, z);
    }

    public static int projectBetween(CellTable board, short from, short to, int t, int z) {
        FixedMath.zero();
        FixedMath.zero();
        // Cells are split into row and column, and the board position tables turn those into
        // fixed-point x and y.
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
