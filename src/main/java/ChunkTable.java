/**
 * Copies the given text, wraps the copy in a ChunkedResourceReader on construction and reads a
 * table of ints from its start; newReader hands out SaveReaders bound to this object and a group
 * number.
 */
public final class ChunkTable {
    public final void init() {
        // Only the first call builds the reader; since defaultMode returns 0, ensureTable then
        // always loads the table.
        if (this.reader == null) {
            this.reader = new ChunkedResourceReader(this.data);
            ensureTable();
        }
    }

    public ChunkedResourceReader reader;

    public int[] table = null;

    private void loadTable() {
        SaveReader reader = new SaveReader();
        reader.stream = this.reader;
        // The two leading ints are read only to step past them.
        reader.readInt();
        reader.readInt();
        short count = reader.readShort();
        // One slot more than the stored count is allocated and the extra last slot stays 0: a
        // count of 3 fills slots 0 to 2 and leaves slot 3 at 0.
        this.table = new int[count + 1];
        for (int i = 0; i < count; i++) {
            this.table[i] = reader.readInt();
        }
    }

    private void ensureTable() {
        if (defaultMode() == 0)
            loadTable();
    }

    public ShortText data;

    public ChunkTable(ShortText text) {
        this.data = new ShortText(text);
        init();
    }

    public final SaveReader newReader(int group) {
        SaveReader result = new SaveReader();
        result.pool = this;
        result.group = (short) group;
        return result;
    }

    private static byte defaultMode() {
        return (byte) 0;
    }
}
