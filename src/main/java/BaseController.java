// Base controller with value conversion
public abstract class BaseController {

    /**
     * Replaces category 6 with IndexCodec.getRandomRange() and returns every other value
     * unchanged; subclasses may override.
     */
    public int resolveRandom(int category) {
        if (category == 6) category = IndexCodec.getRandomRange();
        return category;
    }

    /**
     * Final wrappers like this one forward to an abstract hook, so subclasses supply behaviour
     * only through the hooks.
     */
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

    /**
     * Always returns 0.
     */
    public static short defaultShort() {
        return 0;
    }

    public final short currentMark() {
        return getMark();
    }

    public final boolean awardsWedge(short key) {
        return givesWedge(key);
    }

    public final boolean asksQuestion(short key) {
        return hasQuestion(key);
    }

    public final boolean isRollAgain(short key) {
        return rollsAgain(key);
    }

    public final int neighborCount(short key) {
        return countNeighbors(key);
    }

    public final short neighbor(short key, int index) {
        return neighborAt(key, index);
    }

    /**
     * Unlike categoryOf, passes the raw category through resolveRandom, so a stored 6 comes back
     * replaced.
     */
    public final int resolveCategory(short source) {
        return resolveRandom(categoryOf(source));
    }

    public final int categoryOf(short source) {
        return readCategory(source);
    }

    /**
     * Forwards to readState, which does nothing unless a subclass overrides it.
     */
    public final void restoreState(SaveBuffer input) {
        readState(input);
    }

    /**
     * Forwards to writeState, which is empty by default like readState.
     */
    public final void storeState(SaveBuffer output) {
        writeState(output);
    }

    public abstract short getMark();
    public abstract boolean givesWedge(short key);
    public abstract int getCount();
    public abstract int getTotal();
    public abstract boolean hasQuestion(short key);
    public abstract int readCategory(short value);
    public abstract boolean rollsAgain(short key);
    public abstract int countNeighbors(short key);
    public abstract short neighborAt(short key, int index);

    /**
     * Default no-op; restoreState and storeState have no effect until a subclass overrides this
     * pair.
     */
    public void readState(SaveBuffer input) {
    }

    public void writeState(SaveBuffer output) {
    }
}
