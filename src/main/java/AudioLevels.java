/**
 * Wraps FixedMath to supply two fixed-point level constants and a non-negativity check on a level.
 */
public final class AudioLevels
{
    public static int minusOne()
    {
        return FixedMath.fromRaw(0xffff0000);
    }
    
    public static int one()
    {
        return FixedMath.fromRaw(0x10000);
    }
    
    public static boolean isNonNegative(int level)
    {
        return FixedMath.isNonNegative(level);
    }
}
