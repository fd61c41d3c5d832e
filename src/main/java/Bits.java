/**
 * Isolates a bit field by masking and then shifting right without sign, so (0xAB, 0xF0, 4) gives
 * 0xA.
 */
public final class Bits
{
    public static int extract(int value, int mask, int shift)
    {
        return (value & mask) >>> shift;
    }
}
