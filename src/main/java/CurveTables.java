/**
 * Turns a ring position (0..42) and a spoke (0..6) into board coordinates. The spoke picks a
 * radius from radii. The angle is folded into a quarter-turn index that reads cosines or sines,
 * and the sign comes from which quarter the angle is in. boardY multiplies radius by cosine and
 * boardX multiplies radius by sine, both through FixedMath.mulShift with a shift of 16.
 */
public final class CurveTables
{
    public static final int[] radii = new int[] {
        0x0000, // index 00
        0x3A49, // index 01
        0x5800, // index 02
        0x75B6, // index 03
        0x9492, // index 04
        0xB249, // index 05
        0xE249, // index 06
    };
    public static final int[] cosines = new int[] {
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
    public static final int[] sines = new int[] {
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

    // Folds a ring position (42 to a full turn) into the 0..10 steps of a quarter turn.
    private static int foldIndex(int angle)
    {
        // Example: 15 folds to 21-15=6, 25 folds to 25-21=4, and 35 folds to 42-35=7. An angle
        // below 0 or above 42 gives an index outside the 11-entry tables, and the read throws.
        return angle > 10 ? ((angle <= 21) ? 21 - angle : (angle <= 31) ? angle - 21 : 42 - angle) : angle;
    }

    private static boolean hasPositiveSine(int angle)
    {
        // True for the first half turn, 0..21.
        return angle < 22;
    }

    private static boolean hasPositiveCosine(int angle)
    {
        // True for 0..10 and 32..42. Angle 25 is in neither range, so cosine(25) is the negated
        // cosines[4].
        return angle < 11 || angle > 31;
    }

    private static int sine(int angle)
    {
        int idx = foldIndex(angle);
        boolean positive = hasPositiveSine(angle);

        int base = FixedMath.fromRaw(sines[idx]);
        return positive ? base : FixedMath.negate(base);
    }

    public static int boardY(int angle, int spoke)
    {
        int ringRadius = FixedMath.passThrough(radius(spoke));
        int cosineValue = FixedMath.passThrough(cosine(angle));
        return FixedMath.passThrough(FixedMath.mulShift(ringRadius, 16, cosineValue));
    }

    public static int boardX(int angle, int spoke)
    {
        int ringRadius = FixedMath.passThrough(radius(spoke));
        int sineValue = FixedMath.passThrough(sine(angle));
        return FixedMath.passThrough(FixedMath.mulShift(ringRadius, 16, sineValue));
    }

    private static int radius(int spoke)
    {
        return FixedMath.fromRaw(radii[spoke]);
    }

    private static int cosine(int angle)
    {
        int idx = foldIndex(angle);
        boolean positive = hasPositiveCosine(angle);

        int base = FixedMath.fromRaw(cosines[idx]);
        return positive ? base : FixedMath.negate(base);
    }

}
