public final class ColorMath {

    public static int packColor(int i, int i1, int i2) {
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
        int b = FixedMath.mulShift(c1, 16, i);
        int f = FixedMath.addFixed(FixedMath.mulShift(c4, 16, i1), b);
        int e1 = FixedMath.passThrough(FixedMath.addFixed(c10, FixedMath.addFixed(FixedMath.mulShift(c7, 16, i2), f)));
        int b1 = FixedMath.mulShift(c2, 16, i);
        int f1 = FixedMath.addFixed(FixedMath.mulShift(c5, 16, i1), b1);
        int e2 = FixedMath.passThrough(FixedMath.addFixed(c11, FixedMath.addFixed(FixedMath.mulShift(c8, 16, i2), f1)));
        int b2 = FixedMath.mulShift(c3, 16, i);
        int f2 = FixedMath.addFixed(FixedMath.mulShift(c6, 16, i1), b2);
        int e3 = FixedMath.passThrough(FixedMath.addFixed(c12, FixedMath.addFixed(FixedMath.mulShift(c9, 16, i2), f2)));
        int c13 = FixedMath.divScaled(c, 16, FixedMath.divScaled(e3, 16, e1));
        int c14 = FixedMath.divScaled(e, 16, FixedMath.divScaled(e3, 16, e2));
        int c15 = FixedMath.divScaled(FixedMath.fromRaw(131072), 16, c13);
        int a = FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.scaleUp(328, 16), 16, c15));
        int c16 = FixedMath.divScaled(FixedMath.fromRaw(131072), 16, c14);
        int a1 = FixedMath.shiftRight(16, FixedMath.mulShift(FixedMath.scaleUp(329, 16), 16, c16));
        return ShortPair.pack((short) a, (short) a1);
    }

    public static int baseFactor() {
        return FixedMath.fromRaw(3604);
    }

    private static int mix(int i, int i1, int i2, int i3, int i4, int i5) {
        int e = FixedMath.passThrough(FixedMath.scaleUp(1, 16));
        int b = FixedMath.mulShift(i, 16, FixedMath.subtractFixed(i4, e));
        int e1 = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(i2, 16, i4), b));
        int b1 = FixedMath.mulShift(i1, 16, FixedMath.subtractFixed(i4, e));
        int e2 = FixedMath.passThrough(FixedMath.addFixed(FixedMath.mulShift(i3, 16, i4), b1));
        return ColorMath.packColor(e1, e2, i5);
    }

    public static int computeBlend(CellTable lgf, short s, short s1, int i, int i1) {
        FixedMath.zero();
        FixedMath.zero();
        int l = CellTable.getRow(s);
        int m = CellTable.getColumn(s);
        int b = CurveTables.computeSecond(l, m);
        int a2 = CurveTables.computeFirst(l, m);
        FixedMath.zero();
        FixedMath.zero();
        int l1 = CellTable.getRow(s1);
        int m1 = CellTable.getColumn(s1);
        return ColorMath.mix(b, a2, CurveTables.computeSecond(l1, m1), CurveTables.computeFirst(l1, m1), i, i1);
    }
}
