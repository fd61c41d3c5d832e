/**
 * Abstract base holding a width, a height and a raw byte array.
 */
public abstract class Resource
{
    public short width, height;
    public byte[] data;
}
