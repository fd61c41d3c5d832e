public final class ShortBuffer
{
  public IntList buffer = new IntList(8, 5);

  // Exchanges contents with the other buffer.
  public final void copyFrom(ShortBuffer paramShortBuffer)
  {
    IntList localIntList1 = new IntList(buffer);
    IntList localIntList2 = buffer;
    IntList localIntList3 = paramShortBuffer.buffer;
    localIntList2.copyFrom(localIntList3);
    IntList localIntList4 = paramShortBuffer.buffer;
    IntList localIntList5 = localIntList1;
    localIntList4.copyFrom(localIntList5);
  }

  public final void pushShort(short paramShort)
  {
    IntList localIntList = buffer;
    localIntList.add(paramShort);
  }

  public final void pushInt(int paramInt)
  {
    IntList localIntList = buffer;
    localIntList.setSize(paramInt);
  }

  public final void appendFrom(ShortBuffer paramShortBuffer)
  {
    if (this == paramShortBuffer)
      return;
    IntList localIntList1 = buffer;
    IntList localIntList2 = paramShortBuffer.buffer;
    localIntList1.copyFrom(localIntList2);
  }

  public final int size()
  {
    IntList localIntList = buffer;
    return localIntList.getLength();
  }

  public final short getShortAt(int paramInt)
  {
    IntList localIntList = buffer;
    short s = (short)localIntList.get(paramInt);
    return s;
  }

  public final short peekShort()
  {
    int i = size();
    int j = -1 + i;
    return getShortAt(j);
  }

  public final void clear()
  {
    IntList localIntList = buffer;
    localIntList.clear();
  }

  public static ShortBuffer[] createArray(int paramInt)
  {
    ShortBuffer[] arrayOfShortBuffer = new ShortBuffer[paramInt];
    for (int i = 0; i < paramInt; i++)
    {
      ShortBuffer localShortBuffer = new ShortBuffer();
      arrayOfShortBuffer[i] = localShortBuffer;
    }
    return arrayOfShortBuffer;
  }
}
