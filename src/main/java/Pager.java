/**
 * Streams question text out of paged resources, one page at a time, per category (0 to 5, with 6
 * meaning none). encodeTarget places a category's page block after the summed sizes of the earlier
 * categories and packs it with the page index; fetchPage requests that entry when it is not ready.
 * pageEnd is 7 plus a four-byte little-endian value read from byte 3 of the loaded page. load
 * decodes four zero-terminated 16-bit little-endian strings from index into queue slots, then
 * checkWrap moves to the next page, modulo the category's size, once past the end. setIndex stores
 * the previous page in pendingIndex; commitPending returns to it, and writeState saves it in place
 * of current.
 */
public final class Pager
{
    private static final int NO_CATEGORY = 6;
    public static final int[] sizes = {
            6, 5, 6, 6, 5, 9
    };
    
    public int category;
    public int current;
    public int pendingIndex;
    public int index;
    public int offset;
    public ResourceHandle page;
    
    public Pager()
    {
        offset = -1;
        pendingIndex = -1;
        category = NO_CATEGORY;
    }
    
    public void load(PlayQueue queue)
    {
        byte pageBytes[] = ByteArrays.passThrough(ByteArrays.asBytes(
                page.handle.getSlot(0)));
        offset = index;
        queue.setPosition(current, index);
        ShortText text = new ShortText();
        for(int i = 0; i < 4; i++)
        {
            offset = decodeBytes(pageBytes, offset, text);
            queue.setSlot(i, text);
        }
        queue.category = category;
        queue.resetCorrectAnswer();
        queue.initOrder();
        queue.capacity = 0;
        queue.repeatable = false;
        queue.initialized = false;
        checkWrap();
    }
    
    public boolean advance()
    {
        boolean result = false;
        commitPending();
        if(page == null)
        {
            fetchPage(current);
        } else
        if(page.isLoaded())
        {
            result = page.isLoaded() && index < pageEnd() && offset != -1;
            if(!result)
            {
                index = 7;
                offset = 7;
                result = true;
            }
        }
        return result;
    }
    
    public boolean isActive()
    {
        return page != null && page.isLoaded();
    }
    
    public void loadAlternate(PlayQueue queue)
    {
        byte pageBytes[] = ByteArrays.passThrough(ObjectLookup.bytes(page.handle, 0));
        ShortText text = new ShortText();
        for(int offset = queue.pageOffset, i = 0; i < 4; i++)
        {
            offset = decodeBytes(pageBytes, offset, text);
            queue.setSlot(i, text);
        }
        
        queue.initialized = false;
        queue.updateSlots();
    }
    
    public void setIndex(int value)
    {
        pendingIndex = current;
        if(pendingIndex != value)
        {
            current = value;
            releasePage(true);
        }
        if(page == null)
            fetchPage(value);
    }
    
    private void releasePage(boolean force)
    {
        if(page != null && page.isLoaded())
        {
            ResourceCache cache = ResourceCache.instance();
            boolean release = force;
            if(!force)
            {
                int pageIndex = encodeTarget(category, current);
                if(category == NO_CATEGORY || !cache.isEntryReady(pageIndex))
                    release = false;
                else
                    release = true;
            }
            if(release)
                ResourceCache.releaseEntry(page);
        }
        page = null;
    }
    
    private void reset(boolean force)
    {
        releasePage(force);
        clearState();
    }
    
    public void commitPending()
    {
        if(pendingIndex != -1)
        {
            if(pendingIndex != current)
            {
                releasePage(true);
                current = pendingIndex;
            }
            pendingIndex = -1;
        }
    }
    
    private void clearState()
    {
        index = 0;
        offset = -1;
    }

    private void checkWrap()
    {
        index = offset;
        if(index >= pageEnd())
        {
            resetCursor();
            current = (current + 1) % categoryPageCount();
            fetchPage(current);
        }
    }
    
    private void fetchPage(int pageIndex)
    {
        int target = encodeTarget(category, pageIndex);
        if(!GameContext2.getResources().isEntryReady(target))
            page = ResourceCache.getEntry(target);
    }
    
    // Builds the resource id of the category's page block and packs it with the entry index.
    private int encodeTarget(int category, int index)
    {
        int resourceId = -1;
        int firstPage = cumulativeSize(category);
        switch(category)
        {
        default:
            return -1;

        case 0:
            resourceId = 0x8000035 | (53 + firstPage) << 13;
            break;

        case 1:
            resourceId = 0x800003b | (53 + firstPage) << 13;
            break;

        case 2:
            resourceId = 0x8000040 | (53 + firstPage) << 13;
            break;

        case 3:
            resourceId = 0x8000046 | (53 + firstPage) << 13;
            break;

        case 4:
            resourceId = 0x800004c | (53 + firstPage) << 13;
            break;

        case 5:
            resourceId = 0x8000051 | (53 + firstPage) << 13;
            break;
        }
        return Utils.packPairNoFlag(resourceId, index);
    }
    
    private static int wordSize()
    {
        return 2;
    }

    public void readState(SaveBuffer buffer)
    {
        if(buffer.flag)
        {
            index = buffer.readInt();
            offset = buffer.readInt();
            current = buffer.readInt();
            category = IndexCodec.identity(buffer.readByteValue());
        }
    }
    
    public void writeState(SaveBuffer buffer)
    {
        buffer.writeInt(index);
        buffer.writeInt(offset);
        if(pendingIndex != -1)
            buffer.writeInt(pendingIndex);
        else
            buffer.writeInt(current);
        buffer.writeLowByte(category);
        buffer.setFlag(true);
    }
    
    private int pageEnd()
    {
        int end = 0;
        if(page != null && page.isLoaded())
        {
            end = 7 + readBits(3, 4);
        }
        return end;
    }
    
    private int categoryPageCount()
    {
        return sizeAt(category);
    }
    
    private static int sizeAt(int index)
    {
        return sizes[index];
    }
    
    private int cumulativeSize(int category)
    {
        int sumSizes = 0;
        switch(category)
        {
        case 5:
            sumSizes += sizeAt(4);
            // fall through

        case 4:
            sumSizes += sizeAt(3);
            // fall through

        case 3:
            sumSizes += sizeAt(2);
            // fall through

        case 2:
            sumSizes += sizeAt(1);
            // fall through

        case 1:
            sumSizes += sizeAt(0);
            // fall through

        case 0:
            return sumSizes;
        }
        return -1;
    }
    
    private int decodeBytes(byte bytes[], int offset, ShortText text)
    {
        text.insert(0, (short)0);
        int index = 0;
        for(; bytes[offset] != 0 || wordSize() == 2 && bytes[offset + 1] != 0; offset += wordSize())
        {
            short c = 0;
            if(wordSize() == 1)
                c = (short)(bytes[offset] & 0xff);
            else
            if(wordSize() == 2)
                c = (short)((bytes[offset] & 0xff) + ((bytes[offset + 1] & 0xff) << 8));
            text.insert(index, c);
            index++;
        }

        return offset + wordSize();
    }
    
    private int readBits(int start, int width)
    {
        byte bits[] = ByteArrays.passThrough(ByteArrays.asBytes(page.handle.getSlot(0)));
        int result = 0;
        for(int i = 0; i < width; i++)
            result |= (bits[start + i] & 0xff) << 8 * i;

        return result;
    }
    
    private void resetCursor()
    {
        reset(false);
    }
    
    public static Pager[] createArray(int count)
    {
        Pager array[] = new Pager[count];
        for(int i = 0; i < count; i++)
            array[i] = new Pager();

        return array;
    }
    
    public void setCategory(int category)
    {
        this.category = category;
        resetCursor();
        current = 0;
    }
}
