/**
 * Helpers for two-element short arrays, and for packing two shorts into one int with the first in
 * the high 16 bits.
 */
public final class ShortPair {
    public static void setSecond(short value, short[] pair)
    { pair[1] = value; }

    public static void setFirst(short value, short[] pair)
    { pair[0] = value; }

    public static short getSecond(short[] pair)
    { return pair[1]; }

    public static short getFirst(short[] pair)
    { return pair[0]; }

    public static short[] newPair()
    { return new short[2]; }

    public static short[] pairOf(short first, short second)
    {
        short[] pair = newPair();
        pair[0] = first;
        pair[1] = second;
        return pair;
    }

    public static short[] copyPair(short[] source,
            short[] dest)
    {
        dest[0] = source[0];
        dest[1] = source[1];
        return dest;
    }

    /**
     * Masking the second value keeps its sign bits out of the high half: pack(1, -1) is
     * 0x0001FFFF, and second() of that gives -1 again.
     */
    public static int pack(short first, short second)
    { return first << 16 | second & 0xFFFF; }

    /**
     * The arithmetic shift restores a negative first value.
     */
    public static short first(int packed)
    { return (short) (packed >> 16); }

    public static short second(int packed)
    { return (short) packed; }
}
