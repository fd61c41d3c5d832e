public final class ChunkTable {
    public final void init() {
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
        reader.readInt();
        reader.readInt();
        short lenght = reader.readShort();
        this.table = new int[lenght + 1];
        for (int i = 0; i < lenght; i++) {
            int value = reader.readInt();
            this.table[i] = value;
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

    public final SaveReader newReader(int flags) {
        SaveReader result = new SaveReader();
        result.pool = this;
        result.flags = (short) flags;
        return result;
    }

    private static byte defaultMode() {
        return (byte) 0;
    }
}
