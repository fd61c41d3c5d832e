/**
 * Reads little-endian records from data. The count is at offset 2. The item offset table starts at
 * 16, with 2 bytes per index.
 */
public abstract class RecordReader extends BaseController
{

	public final int getCount()
	{
		return readShort(2);
	}

	public final short readTop(short index)
	{
		return readShort(getItemOffset(index) + 2);
	}

	public final short readLeft(short index)
	{
		return readShort(getItemOffset(index) + 0);
	}
	
	/* entry layout, relative to the item offset:
	 * x short at 0 and y short at 2
	 * tile type byte at 4
	 * category byte at 5
	 * length byte at 6
	 * 2-byte little-endian words from 7
	 */

	public final short neighborAt(short index, int slot)
	{
		return readShort(getSlotOffset(index, slot));
	}
	
	public final byte readByte(int offset)
	{
		return data[offset];
	}
	
	public final short readShort(int offset)
	{
		// Bytes are masked so they are not sign-extended: 0x34, 0x12 reads as 0x1234.
		return (short) ((data[offset + 0] & 0xff) | ((data[offset + 1] & 0xff) << 8));
	}
		
	public final byte readCategoryByte(short index)
	{
		return readByte(getItemOffset(index) + 5);
	}
	
	public final int countNeighbors(short index)
	{
		return readByte(getItemOffset(index) + 6);
	}
	
	public final int getSlotOffset(short index, int slot)
	{
		return getItemOffset(index) + 7 + (slot * 2);
	}
	
	/**
	 * Offset just past the last neighbor word. With 3 neighbors this is item offset + 13.
	 */
	public final int getLastSlotOffset(short index)
	{
		return getSlotOffset(index, countNeighbors(index));
	}

	public final int getItemOffset(short index)
	{
		return readShort(16 + (index * 2));
	}
	
	public byte[] data;
	
    public RecordReader()
    {
        data = null;
    }
}
