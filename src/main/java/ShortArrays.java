/**
 * Reads count-prefixed arrays of eight shorts per unit, casts objects to short arrays, and counts
 * units.
 */
public final class ShortArrays {
    public static short[] readShortArray(SaveReader reader) {
        short count = reader.readShort();
        return reader.readShorts(count << 3);
    }

    public static short[] toShortArray(Object obj) {
        return (short[]) obj;
    }

    public static int unitCount(short[] shorts) {
        return shorts.length >> 3;
    }
}
