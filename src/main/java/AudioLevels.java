public final class AudioLevels
{
    public static int minValue()
    {
        return FixedMath.fromRaw(0xffff0000);
    }
    
    public static int maxValue()
    {
        return FixedMath.fromRaw(0x10000);
    }
    
    public static boolean isLevelEnabled(int level)
    {
        return FixedMath.isNonNegative(level);
    }
}
