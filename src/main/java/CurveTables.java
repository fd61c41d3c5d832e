public final class CurveTables
{
    public static final int[] startTable = new int[] {
        0x0000, // index 00
        0x3A49, // index 01
        0x5800, // index 02
        0x75B6, // index 03
        0x9492, // index 04
        0xB249, // index 05
        0xE249, // index 06
    };
    public static final int[] endTable = new int[] {
        0x10000, // index 00
        0xFB07, // index 01
        0xF232, // index 02
        0xE5C1, // index 03
        0xD405, // index 04
        0xBFD7, // index 05
        0xA803, // index 06
        0x7F95, // index 07
        0x52ED, // index 08
        0x3234, // index 09
        0x0FCE, // index 10
    };
    public static final int[] midTable = new int[] {
        0x0000, // index 00
        0x3234, // index 01
        0x52ED, // index 02
        0x70E8, // index 03
        0x8F76, // index 04
        0xA981, // index 05
        0xC126, // index 06
        0xDDF1, // index 07
        0xF232, // index 08
        0xFB07, // index 09
        0xFF82, // index 10
    };

    private static int foldIndex(int level)
    {
        return level > 10 ? ((level <= 21) ? 21 - level : (level <= 31) ? level - 21 : 42 - level) : level;
    }

    private static boolean isLowRange(int level)
    {
        return level < 22;
    }

    private static boolean isOutOfRange(int level)
    {
        return level < 11 || level > 31;
    }

    private static int lookupLevel(int level)
    {
        int idx = foldIndex(level);
        boolean flip = isLowRange(level);

        int base = FixedMath.fromRaw(midTable[idx]);
        return flip ? base : FixedMath.negate(base);
    }

    public static int computeFirst(int level, int baseValue)
    {
        int a = FixedMath.passThrough(lookupStart(baseValue));
        int b = FixedMath.passThrough(lookupEnd(level));
        return FixedMath.passThrough(FixedMath.mulShift(a, 16, b));
    }

    public static int computeSecond(int level, int baseValue)
    {
        int a = FixedMath.passThrough(lookupStart(baseValue));
        int b = FixedMath.passThrough(lookupLevel(level));
        return FixedMath.passThrough(FixedMath.mulShift(a, 16, b));
    }

    private static int lookupStart(int idx)
    {
        return FixedMath.fromRaw(startTable[idx]);
    }

    private static int lookupEnd(int level)
    {
        int idx = foldIndex(level);
        boolean flip = isOutOfRange(level);

        int base = FixedMath.fromRaw(endTable[idx]);
        return flip ? base : FixedMath.negate(base);
    }

}
