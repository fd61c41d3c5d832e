/**
 * checksum folds the bytes from offset to offset+length-1 into a base-31 polynomial of unsigned
 * values, so {1, 2} gives 33. fromByte reads one byte as 0–255.
 */
public final class ShortCodec {
    public static long checksum(byte[] data, int offset, int length) {
        long sum = 0;
        for (int i = offset; i < offset + length; i++) {
            sum = sum * 31 + (data[i] & 0xFF);
        }
        return sum;
    }

    public static int fromByte(byte value) {
        return value & 0xFF;
    }
}
