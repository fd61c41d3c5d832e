/**
 * Holds game setup shared through the HUD: four player entries, each with a value and a player
 * type, plus mode, par, challenge level, wedge count and a multiplayer flag. reset restores all of
 * these to their defaults. initDefaults rewrites only the player entries.
 */
public final class SlotTable {

    public int mode;
    public boolean multiplayer;
    public int[] values = new int[4];
    public int[] playerTypes = new int[4];
    public int par;
    public int challengeLevel;
    public int wedgesNeeded;
    public int variant;

    public SlotTable() {
        reset();
    }

    public static SlotTable getShared() {
        return GameContext2.getHud().buffer;
    }

    /**
     * Counts entries that share any bit with mask; values {1, 0, 3, 0} with mask 1 give 2.
     */
    public final int countMatches(int mask) {
        byte matches = 0;
        for (int i = 0; i < 4; i++) {
            if ((values[i] & mask) != 0) {
                matches++;
            }
        }
        return matches;
    }

    public final int getPlayerType(int index) {
        return playerTypes[index];
    }

    public final void setEntry(int slot, int value, int type) {
        values[slot] = value;
        playerTypes[slot] = type;
    }

    public final int getValue(int index) {
        return values[index];
    }

    /**
     * Unlike reset, leaves mode, par, challenge level and wedge count untouched.
     */
    public final void initDefaults() {
        setEntry(0, 1, 3);
        for (int i = 1; i < 4; i++) {
            setEntry(IndexCodec.identity(i), 0, 3);
        }
    }

    /**
     * Defaults to six wedges with entry 0 set to value 1; variant is not reset.
     */
    public final void reset() {
        mode = 0;
        challengeLevel = 0;
        par = 0;
        wedgesNeeded = 6;
        multiplayer = false;
        values[0] = 1;
        playerTypes[0] = 3;
        for (int i = 1; i < 4; i++) {
            values[i] = 0;
            playerTypes[i] = 3;
        }
    }
}
