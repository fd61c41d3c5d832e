public final class SlotTable {

    public int count;
    public boolean dirty;
    public int[] values = new int[4];
    public int[] weights = new int[4];
    public int prevIndex;
    public int index;
    public int level;
    public int limit;

    public SlotTable() {
        reset();
    }

    public static SlotTable getShared() {
        return GameContext2.getHud().buffer;
    }

    public final int countMatches(int mask) {
        byte matches = 0;
        for (int i = 0; i < 4; i++) {
            if ((values[i] & mask) != 0) {
                matches++;
            }
        }
        return matches;
    }

    public final int getWeight(int index) {
        return weights[index];
    }

    public final void setEntry(int slot, int value, int type) {
        values[slot] = value;
        weights[slot] = type;
    }

    public final int getValue(int index) {
        return values[index];
    }

    public final void initDefaults() {
        setEntry(0, 1, 3);
        for (int i = 1; i < 4; i++) {
            setEntry(IndexCodec.identity(i), 0, 3);
        }
    }

    public final void reset() {
        count = 0;
        index = 0;
        prevIndex = 0;
        level = 6;
        dirty = false;
        values[0] = 1;
        weights[0] = 3;
        for (int i = 1; i < 4; i++) {
            values[i] = 0;
            weights[i] = 3;
        }
    }
}
