/**
 * In-memory record file with a 4-byte big-endian checksum header. Mode 0 loads the stored record
 * on construction and sets valid only when the header matches a checksum of the bytes after it.
 * Modes 1 and 2 allocate the requested length plus the header and start writing just past the
 * header. close, in any nonzero mode, writes the checksum into the header and saves the bytes up
 * to limit. close then drops the buffer and the name, so the stream can't be used afterwards.
 */
final public class FileStream extends AbstractStream {
    public byte mode;
    public int size;
    public int available;
    public int position;
    public byte[] buffer;
    public int limit;
    public ShortText file;
    public byte[] intBuf = new byte[4];
    public boolean valid;

    public final void close() {
        // Mode 0 streams are never saved back.
        if (this.mode != 0) {
            writeChecksum();
            RecordStorage.save(this.file, this.buffer, this.limit);
        }
        this.buffer = null;
        this.file = null;
    }

    // the header word holds a checksum of the rest of the file
    private boolean verify() {
        // A record no longer than the header has nothing to check and counts as invalid. The sum
        // covers limit minus 4 bytes starting at offset 4. position is moved to 0 to read the
        // stored word, then left at 4, ready for the first body read.
        if (this.available > getHeaderLength()) {
            final int sum = (int) ShortCodec.checksum(this.buffer,
                    getHeaderLength(), this.limit - getHeaderLength());
            this.position = 0;
            final int check = readInt();
            this.position = getHeaderLength();
            return sum == check;
        }
        return false;
    }

    public final int readInt() {
        // Big-endian: the bytes 00 00 01 02 read as 258. Each call advances position by 4.
        int val = this.buffer[this.position] & 0x0FF;
        val <<= 0x8;
        val |= this.buffer[this.position + 1] & 0x0FF;
        val <<= 0x8;
        val |= this.buffer[this.position + 2] & 0x0FF;
        val <<= 0x8;
        val |= this.buffer[this.position + 3] & 0x0FF;
        this.position += 4;
        return val;
    }

    public final void writeInt(int v) {
        this.intBuf[0] = (byte) (0x0FF & (v >> 0x18));
        this.intBuf[1] = (byte) (0x0FF & (v >> 0x10));
        this.intBuf[2] = (byte) (0x0FF & (v >> 0x8));
        this.intBuf[3] = (byte) (0x0FF & v);
        write(this.intBuf, 4);
    }

    public static boolean isValid(ShortText name) {
        return RecordStorage.exists(name);
    }

    private void writeChecksum() {
        final long sum = ShortCodec.checksum(this.buffer,
                getHeaderLength(), this.limit - getHeaderLength());
        // Rewinding to 0 puts the sum into the header slot; write leaves limit alone, because 4 is
        // below it.
        this.position = 0;
        writeInt((int) sum);
    }

    private FileStream(ShortText name, byte mode, int length, boolean createParent) {
        this.mode = mode;
        // A value of -1 makes getAvailable ask storage for the size.
        this.available = -1;
        this.file = new ShortText(name);
        switch (this.mode) {
            case 0:
                open();
                break;
            case 1:
            case 2: {
                final int headerLength = getHeaderLength();
                // A write past header plus length runs off the array and throws from
                // System.arraycopy.
                this.size = length + headerLength;
                this.buffer = new byte[this.size];
                this.available = headerLength;
                this.position = headerLength;
                this.limit = headerLength;
                this.valid = true;
                break;
            }
        }
    }

    private void open() {
        getAvailable();
        // An absent or empty record leaves the buffer null, so the stream is marked invalid
        // without loading. Otherwise readFile replaces this array with the loaded one.
        this.size = this.available;
        if (this.size > 0)
            this.buffer = new byte[this.size];
        if (this.buffer == null || readFile() == -1)
            this.valid = false;
        else
            this.valid = verify();
    }

    public FileStream(ShortText name, byte mode, int length) {
        this(name, mode, length, true);
    }

    private int getAvailable() {
        // Storage is asked only while the value is still negative, and a non-positive stored size
        // leaves it at -1.
        if (this.available < 0) {
            final int storedSize = RecordStorage.getSize(this.file);
            if (storedSize > 0)
                this.available = storedSize;
        }
        return this.available;
    }

    private int readFile() {
        this.buffer = RecordStorage.load(this.file);
        if (this.buffer == null)
            return -1;
        this.size = this.buffer.length;
        this.available = this.size;
        this.limit = this.size;
        this.position = getHeaderLength();
        return this.size;
    }

    private static int getHeaderSize() {
        return 4;
    }

    private int getHeaderLength() {
        return getHeaderSize();
    }

    public final int read(byte[] buf, int size) {
        System.arraycopy(this.buffer, this.position, buf, 0, size);
        this.position += size;
        return size;
    }

    public final int write(byte[] buf, int size) {
        System.arraycopy(buf, 0, this.buffer, this.position, size);
        this.position += size;
        // limit and available follow the furthest byte written, so rewinding to rewrite the header
        // never shrinks the saved length.
        if (this.position > this.limit) {
            this.limit = this.position;
            this.available = this.position;
        }
        return size;
    }
}
