/**
 * Fixed table of 23 Pattern slots, indexed by each pattern's own id; put replaces any earlier
 * pattern with the same id.
 */
public final class RecordTable {
    public Pattern[] entries = null;

    public RecordTable() {
        entries = new Pattern[23];
    }

    public static RecordTable instance() {
        return GameContext2.getPatterns();
    }

    public final void put(Pattern pattern) {
        // An id outside 0 to 22 throws ArrayIndexOutOfBoundsException.
        entries[pattern.id] = pattern;
    }

    public final Pattern get(int index) {
        return entries[index];
    }
}
