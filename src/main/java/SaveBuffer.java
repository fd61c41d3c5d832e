/**
 * Fixed-size byte buffer with one cursor, pos, shared by reads and writes, storing values
 * big-endian along with a flag that readers check before reading. dirty tracks unsaved changes: a
 * changed byte or flag sets it, and loadFrom or saveTo with a FileStream clears it. Callers rewind
 * first, then read fields back in the order they were written.
 */
public final class SaveBuffer {
    public int size;

    public boolean flag;

    public boolean dirty;

    public byte[] data = null;

    public int pos;

    public SaveBuffer(int size) {
        this.size = size;
        this.data = new byte[size];
    }

    // a changed flag marks the buffer dirty
    public final void setFlag(boolean value) {
        dirty = flag != value || dirty;
        flag = value;
    }

    // only bytes that actually change mark the buffer dirty
    public final void writeByte(byte value) {
        if (this.data[this.pos] != value) {
            this.data[this.pos] = value;
            dirty = true;
        }
        ++this.pos;
    }

    public final void writeBool(boolean value) {
        writeByte(value ? (byte) 1 : (byte) 0);
    }

    public final void writeShort(short value) {
        // High byte first: 0x1234 is written as 0x12 then 0x34.
        writeByte((byte) (value >> 8));
        writeByte((byte) (value & 0xFF));
    }

    public final void writeInt(int value) {
        writeShort((short) (value >> 16));
        writeShort((short) (value & 0xFFFF));
    }

    public final void writeLowByte(int value) {
        writeByte((byte) value);
    }

    public final void writeBytes(byte[] data, int count) {
        // Array writers prefix the count as a 4-byte int; the readers skip that prefix and use the
        // caller's count instead.
        writeInt(count);

        for (int i = 0; i < count; ++i)
            writeByte(data[i]);
    }

    public final void writeBools(boolean[] data, int count) {
        writeInt(count);
        for (int i = 0; i < count; ++i)
            writeBool(data[i]);
    }

    public final void writeShorts(short[] data, int count) {
        writeInt(count);
        for (int i = 0; i < count; ++i)
            writeShort(data[i]);
    }

    public final void writeInts(int[] data, int count) {
        writeInt(count);
        for (int i = 0; i < count; ++i)
            writeInt(data[i]);
    }

    public final byte readByte() {
        return this.data[this.pos++];
    }

    public final boolean readBool() {
        return readByte() == 1;
    }

    public final int readInt() {
        final int high = this.readShort() << 16;
        // Masking the low half stops sign extension: the shorts 0x0001 and 0xFFFF give 0x0001FFFF.
        final int low = this.readShort() & 0xFFFF;
        return high | low;
    }

    public final short readShort() {
        final byte high = readByte();
        final byte low = readByte();
        // The low byte is masked while the high byte keeps its sign, so the bytes FF 80 give -128.
        return (short) ((high << 8) | (low & 0xff));
    }

    public final int readByteValue() {
        // The byte is sign-extended, so 0xC8 reads back as -56.
        return this.readByte();
    }

    public final void readBytes(byte[] data, int count) {
        readInt();
        for (int i = 0; i < count; ++i)
            data[i] = readByte();
    }

    public final void readBools(boolean[] data, int count) {
        readInt();
        for (int i = 0; i < count; ++i)
            data[i] = readBool();
    }

    public final void readShorts(short[] data, int count) {
        readInt();
        for (int i = 0; i < count; ++i)
            data[i] = readShort();
    }

    public final void readInts(int[] data, int count) {
        readInt();
        for (int i = 0; i < count; ++i)
            data[i] = readInt();
    }

    public final void rewind() {
        this.pos = 0;
    }

    public final int getByteSize() {
        // The extra 4 bytes hold the flag word that saveTo writes ahead of the data.
        return 4 + size;
    }

    public final void loadFrom(FileStream stream) {
        rewind();
        // setFlag may set dirty, which is why dirty is cleared only after the data is read.
        setFlag(stream.readInt() == 1);
        stream.read(data, size);
        dirty = false;
    }

    public final void saveTo(FileStream stream) {
        rewind();
        stream.writeInt(flag ? 1 : 0);
        stream.write(this.data, size);
        dirty = false;
    }
}
