/**
 * Helpers for three-component vectors stored as short arrays.
 */
public final class ShortVec3 {
    public static short[] newShortVec() {
        return new short[3];
    }

    public static void readVec(SaveReader reader, short[] vec) {
        // Components are read as three bytes in x, y, z order, each converted by
        // ShortCodec.fromByte.
        vec[0] = (short) ShortCodec.fromByte(reader.readByteSafe());
        vec[1] = (short) ShortCodec.fromByte(reader.readByteSafe());
        vec[2] = (short) ShortCodec.fromByte(reader.readByteSafe());
    }

    public static int getX(short[] vec) {
        return vec[0];
    }

    public static int getY(short[] vec) {
        return vec[1];
    }

    public static int getZ(short[] vec) {
        return vec[2];
    }

    public static void setX(int value, short[] vec) {
        // Values are narrowed to short, so 70000 is stored as 4464.
        vec[0] = (short) value;
    }

    public static void setY(int value, short[] vec) {
        vec[1] = (short) value;
    }

    public static void setZ(int value, short[] vec) {
        vec[2] = (short) value;
    }

    public static short[] castVec(Object value) {
        // Throws ClassCastException if value is not a short array.
        return (short[]) value;
    }

    /**
     * Writes into the given target and returns it; unlike cloneVec, it allocates nothing.
     */
    public static short[] copyVec(short[] source, short[] target) {
        target[0] = source[0];
        target[1] = source[1];
        target[2] = source[2];
        return target;
    }

    public static boolean vecEquals(short[] first, short[] second) {
        return second[0] == first[0] && second[1] == first[1] && second[2] == first[2];
    }

    public static short[] cloneVec(short[] source) {
        // A fresh three-element array, so later changes to source do not reach the copy.
        short[] copy = new short[3];
        copy[0] = source[0];
        copy[1] = source[1];
        copy[2] = source[2];
        return copy;
    }
}
