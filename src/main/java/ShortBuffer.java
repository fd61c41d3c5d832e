/**
 * Stores shorts in an IntList created with arguments 8 and 5, and narrows each value back to short
 * when it is read.
 */
public final class ShortBuffer
{
  public IntList buffer = new IntList(8, 5);

  // Exchanges contents with the other buffer.
  public final void swapWith(ShortBuffer other)
  {
    // The snapshot is needed because the first copy overwrites this buffer's contents.
    IntList saved = new IntList(buffer);
    buffer.copyFrom(other.buffer);
    other.buffer.copyFrom(saved);
  }

  public final void pushShort(short value)
  {
    buffer.add(value);
  }

  public final void setSize(int size)
  {
    buffer.setSize(size);
  }

  public final void copyFrom(ShortBuffer other)
  {
    if (this == other)
      return;
    buffer.copyFrom(other.buffer);
  }

  public final int size()
  {
    return buffer.getLength();
  }

  public final short getShortAt(int index)
  {
    // The cast keeps only the low 16 bits of each stored int.
    return (short)buffer.get(index);
  }

  public final short peekShort()
  {
    return getShortAt(-1 + size());
  }

  public final void clear()
  {
    buffer.clear();
  }

  public static ShortBuffer[] createArray(int count)
  {
    ShortBuffer[] buffers = new ShortBuffer[count];
    for (int i = 0; i < count; i++)
    {
      buffers[i] = new ShortBuffer();
    }
    return buffers;
  }
}
