/**
 * Reads a resource group from a chunked stream into an array of slots and tracks its load state: 0
 * empty or released, 1 queued, 3 reading the header, 4 reading slots, 6 loaded. A reader is loaded
 * right away by restore(false) or queued in the game context by restore(true). Values may be
 * written inline or as references to earlier objects, either in child readers' slots or in this
 * reader's own pending list. The stream is kept only for the length of load, so reads work only
 * while a load is running.
 */
public final class SaveReader {

    /**
     * When set, a garbage collection is requested before restoring and after each reload.
     */
    public static boolean gcEnabled;

    public byte state = 0;
    public int size;
    public Object[] slots;
    public int index;
    public int slotCount;
    public int slotCursor;
    public SaveReader[] children;
    public int childCount;
    public short group;
    public ChunkTable pool;
    public ChunkedResourceReader stream;
    public Object[] pending;
    public int pendingIdx;

    public final int readLength() {
        return FixedMath.identity(readIntRaw());
    }

    private boolean readBooleanRaw() {
        Init.ensure();
        if (readByte() != 0) {
            return true;
        }
        return false;
    }

    private byte readByteRaw() {
        Init.ensure();
        return readByte();
    }

    private byte readByte() {
        return stream.readByte();
    }

    private byte[] readRawBytes(int count) {
        byte[] bytes = new byte[count];
        stream.readBytes(bytes, 0, count);
        return bytes;
    }

    public final byte readByteSafe() {
        Init.ensure();
        return readByteRaw();
    }

    private short[] readRawShorts(int count) {
        short[] shorts = new short[count];
        int i = 0;
        while (i < count) {
            shorts[i] = readPacked2();
            i++;
        }
        return shorts;
    }

    private short readPacked() {
        Init.ensure();
        return readPacked2();
    }

    public final int readInt() {
        Init.ensure();
        return readIntSafe();
    }

    private int readIntSafe() {
        Init.ensure();
        return readIntRaw();
    }

    private int readIntRaw() {
        return stream.readInt();
    }

    public final byte[] readBytes(int count) {
        Init.ensure();
        return readRawBytes(count);
    }

    public final short[] readShorts(int count) {
        Init.ensure();
        return readRawShorts(count);
    }

    public final short readShort() {
        Init.ensure();
        return readPacked();
    }

    // Variable-length short: low bit of each byte flags a following byte.
    private short readPacked2() {
        // Up to three bytes. The first byte gives value bits 0 to 6 from its bits 1 to 7, the
        // second gives bits 7 to 13, and a third gives bits 14 upward, sign included. For example
        // bytes 3 then 4 give 1 from the first byte and 256 from the second, for 257.
        byte first = readByteSafe();
        int value = first >> 1;
        if ((first & 1) != 0) {
            byte second = readByteSafe();
            value = second << 6 & ~0x7f | value & 0x7f;
            if ((second & 1) != 0) {
                value = readByteSafe() << 13 & ~0x3fff | value & 0x3fff;
            }
        }
        return (short) value;
    }

    public final int readInto(byte[] buffer, int offset, int count) {
        return stream.readBytes(buffer, offset, count);
    }

    public final void markQueued() {
        state = 1;
    }

    public final boolean readBoolean() {
        Init.ensure();
        return readBooleanRaw();
    }

    private void allocSlots(int count) {
        slotCount = count;
        slots = new Object[count];
    }

    private void load(ChunkedResourceReader reader) {
        int next;
        stream = reader;
        // A queued reader first reads a flag: true moves it to state 2, which the steps below do
        // not handle, and false moves it to state 3.
        if (state == 1) {
            if (readBoolean()) {
                next = 2;
            } else {
                next = 3;
            }
            state = (byte) next;
        }
        int slotTotal = 0;
        if (state == 3) {
            // A count of header shorts is read and skipped, then come the slot count and the size
            // of the pending object list.
            int count = readInt();
            for (int j = 0; j < count; j++) {
                readShort();
            }
            slotTotal = readInt();
            allocSlots(slotTotal);
            size = readInt();
            pending = new Object[size];
            pendingIdx = 0;
            index = 0;
            state = 4;
        }
        if (state == 4) {
            // Each slot is read as a tagged value. Inline objects go into pending as well, so
            // later slots can refer back to them, and pending is dropped once all slots are read.
            while (index < slotTotal) {
                Object val = readValue((byte) 0, true, true);
                slots[index] = val;
                index++;
            }
            slotCursor = 0;
            pending = null;
            state = 6;
        }
        stream = null;
    }

    public final void reloadState() {
        ChunkTable table = pool;
        table.init();
        ChunkedResourceReader reader = table.reader;
        // Seeking to this group's table entry happens only for a fresh load; other states continue
        // from where the stream already is.
        if (state == 1) {
            reader.seek(table.table[group]);
        }
        load(reader);
        if (gcEnabled) {
            Runtime.getRuntime().gc();
        }
    }

    private Object resolveRef(byte type, boolean tagged, boolean unused) {
        // Reference 0 means an object follows inline and 1 means null. Any larger value minus 2
        // indexes the children's slots in order and then this reader's pending objects. For
        // example, with children holding 5 and 3 slots, reference 9 gives index 7, which is slot 2
        // of the second child. Null children are skipped, and an index past everything gives null.
        short ref = readShort();
        if (ref == 0) {
            return readObject(type, tagged);
        }
        if (ref == 1) {
            return null;
        }
        short slot = (short) (ref - 2);
        int count = childCount;
        for (int i = 0; i < count; i++) {
            SaveReader child = children[i];
            if (child != null) {
                if (slot < child.slotCount) {
                    return child.slots[slot];
                }
                slot -= child.slotCount;
            }
        }
        if (slot < size) {
            return pending[slot];
        }
        return null;
    }

    public final Object readValue(byte type, boolean tagged, boolean unused) {
        return resolveRef(type, tagged, unused);
    }

    private Object readObject(byte type, boolean tagged) {
        if (tagged) {
            type = readByteSafe();
        }
        // The pending index is taken before the value is read, so objects read while reading this
        // one get later indices.
        int idx = pendingIdx;
        pendingIdx = idx + 1;
        Object[] pendingArr = pending;
        Object o = ValueReader.readValue(this, type);
        pendingArr[idx] = o;
        return o;
    }

    public static boolean supportsGc() {
        return true;
    }

    public final void setChildCount(int count) {
        childCount = count;
        children = new SaveReader[childCount];
    }

    public final void setChild(int i, SaveReader child) {
        children[i] = child;
    }

    public final Object getSlot(int i) {
        // An index of -1 reads the next slot in order and advances the cursor, which load resets
        // to 0.
        if (i == -1) {
            i = slotCursor++;
        }

        return slots[i];
    }

    public final int getInt(int i) {
        // Unboxes the slot, so it must hold an Integer.
        return (Integer) getSlot(i);
    }

    public final void restore(boolean queued) {
        if (gcEnabled) {
            Runtime.getRuntime().gc();
        }
        if (queued) {
            QueueUtil.enqueue(this, GameContext.getInstance().pending);
        } else {
            state = 1;
            reloadState();
        }
    }

    public final void release() {
        // A reader still loading is taken off the pending queue; otherwise its slots are dropped.
        // Both ways end in state 0.
        if (isLoading()) {
            QueueUtil.remove(this, GameContext.getInstance().pending);
            state = 0;
            return;
        }
        slots = null;
        state = 0;
    }

    public final boolean isLoaded() {
        if (state == 6) {
            return true;
        }
        return false;
    }

    public final boolean isLoading() {
        int current = state;
        boolean loading;
        // States 1 to 4 count as loading.
        if (current != 6 && current != 0) {
            loading = true;
        } else {
            loading = false;
        }
        return loading;
    }

    static {
        FixedMath.zero();
        gcEnabled = true;
    }
}
