/**
 * Small byte-array helpers: cast an object to byte[], read a length-prefixed block from a
 * SaveReader, or return null or the argument unchanged.
 */
public final class ByteArrays {
    public static byte[] asBytes(Object o) {
        return (byte[]) o;
    }

    public static byte[] readBytes(SaveReader src) {
        int len = src.readInt();
        return src.readBytes(len);
    }

    public static byte[] nullBytes() {
        return null;
    }

    public static byte[] passThrough(byte[] a) {
        return a;
    }
}
