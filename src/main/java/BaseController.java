// Base controller with value conversion
public abstract class BaseController {

    public int resolveRandom(int idx) {
        if (idx == 6) idx = IndexCodec.getRandomRange();
        return idx;
    }

    public final int fetchValue(short key) {
        return mapIndex(key);
    }

    public final int findSlot(short key) {
        return lookupIndex(key);
    }

    public abstract int mapIndex(short key);
    public abstract int lookupIndex(short key);

    public final int countItems() {
        return getCount();
    }

    public final int totalCount() {
        return getTotal();
    }

    public static short defaultShort() {
        return 0;
    }

    public final short currentMark() {
        return getMark();
    }

    public final boolean checkAllowed(short key) {
        return isAllowed(key);
    }

    public final boolean checkBlocked(short key) {
        return isBlocked(key);
    }

    public final boolean checkReachable(short key) {
        return isReachable(key);
    }

    public final int getCost(short key) {
        return costOf(key);
    }

    public final short adjustValue(short key, int delta) {
        return adjust(key, delta);
    }

    public final int resolveFrom(short source) {
        return resolveRandom(indexOf(source));
    }

    public final int indexOf(short source) {
        return indexFor(source);
    }

    public final void restoreState(SaveBuffer input) {
        readState(input);
    }

    public final void storeState(SaveBuffer output) {
        writeState(output);
    }

    public abstract short getMark();
    public abstract boolean isAllowed(short key);
    public abstract int getCount();
    public abstract int getTotal();
    public abstract boolean isBlocked(short key);
    public abstract int indexFor(short value);
    public abstract boolean isReachable(short key);
    public abstract int costOf(short key);
    public abstract short adjust(short key, int delta);

    public void readState(SaveBuffer input) {
    }

    public void writeState(SaveBuffer output) {
    }
}
