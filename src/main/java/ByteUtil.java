public final class ByteUtil {
    public static byte[] emptyBytes()
    { return null; }

    public static byte[] identity(byte[] number)
    { return number; }

    public static byte[] readOptionalBytes(SaveReader reader, byte[] seed)
    {
        short header = reader.readShort();
        if(SaveReader.supportsGc())
        { seed = reader.readBytes(blockOffset(header)); }
        return seed;
    }

    private static int headerSize()
    { return 3; }

    private static int blockOffset(short header)
    { return header * headerSize() + 4; }

    public static byte[] asBytes(Object o)
    { return (byte[])o; }

}
