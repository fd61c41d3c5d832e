/**
 * Byte-array helpers for save data, where readOptionalBytes always consumes a short entry count
 * and then reads a block only when SaveReader.supportsGc() holds; otherwise it returns the
 * caller's fallback unchanged.
 */
public final class ByteUtil {
    public static byte[] emptyBytes()
    { return null; }

    public static byte[] identity(byte[] bytes)
    { return bytes; }

    public static byte[] readOptionalBytes(SaveReader reader, byte[] fallback)
    {
        short entryCount = reader.readShort();
        if(SaveReader.supportsGc())
        { fallback = reader.readBytes(paletteLength(entryCount)); }
        return fallback;
    }

    private static int bytesPerEntry()
    { return 3; }

    /**
     * The length is three bytes per entry plus four, so 5 entries give 19 bytes.
     */
    private static int paletteLength(short entryCount)
    { return entryCount * bytesPerEntry() + 4; }

    public static byte[] asBytes(Object o)
    { return (byte[])o; }

}
