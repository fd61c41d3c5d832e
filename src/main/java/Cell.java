/**
 * Reads a record of board cells through RecordReader and keeps two replacement values, baseValue
 * and altValue, that stand in for raw categories 8 and 7. readCategory, resolveRandom and tileType
 * all use that substitution, and tileType also forces a type when the matching replacement equals
 * 6. Neighbour lookup combines each tile's direction from Gate with slot offsets read from the
 * record. writeState and readState round-trip the two values, and readState reads them only when
 * the buffer's flag is set.
 */
public final class Cell extends RecordReader {

    public Cell(int base, int alt) {
        baseValue = base;
        altValue = alt;
    }

    public final void readState(SaveBuffer state) {
        super.readState(state);
        // Only buffers written with the flag set carry the two bytes; otherwise the values from
        // the constructor or an earlier read stay.
        if (state.flag) {
            baseValue = state.readByte();
            altValue = state.readByte();
        }
    }

    public final void writeState(SaveBuffer state) {
        super.writeState(state);
        state.writeLowByte(baseValue);
        state.writeLowByte(altValue);
        // Setting the flag tells readState that the two bytes follow the parent's state.
        state.setFlag(true);
    }

    public final boolean isWarp(short itemId) {
        return Gate.isWarp(tileType(itemId));
    }

    public final int gridX(short itemId) {
        return readLeft(itemId);
    }

    public final int gridY(short itemId) {
        return readTop(itemId);
    }

    public final short getMark() {
        return 1;
    }

    public final int getTotal() {
        return 1;
    }

    public final int mapLeft() {
        return readShort(4);
    }

    public final int mapRight() {
        return readShort(6);
    }

    public final int mapTop() {
        return readShort(8);
    }

    public final int mapBottom() {
        return readShort(10);
    }

    public final boolean hasSpecialSlot() {
        boolean found = false;
        // Every item is scanned from last to first, and the test uses the raw category before
        // substitution.
        for (short i = (short) (countItems() - 1); i >= 0; i--) {
            int category = readRawCategory(i);
            if (category == 7 || category == 8) {
                found = true;
            }
        }
        return found;
    }

    public final int mapIndex(short id) {
        return FixedMath.scaleUp(0, 16);
    }

    public final int lookupIndex(short id) {
        return FixedMath.scaleUp(0, 16);
    }

    public final boolean givesWedge(short id) {
        return false;
    }

    public final boolean hasQuestion(short id) {
        return Gate.isNavigable();
    }

    public final short findNeighbor(short square, boolean direction) {
        int tileDirection = Gate.direction(tileType(square));
        short result;
        // Direction 2 stores two neighbours side by side: a true direction reads the first short
        // and false the second. Direction 0 has none. Any other direction has one, returned only
        // when direction matches Gate.defaultDirection(). -1 means no neighbour.
        if (tileDirection == 2) {
            int offset = direction ? 0 : 1;
            result = shiftIndex(square, offset);
        } else if (tileDirection == 0) {
            result = -1;
        } else if (Gate.defaultDirection() == direction) {
            result = shiftIndex(square, 0);
        } else {
            result = -1;
        }
        return result;
    }

    public final boolean rollsAgain(short id) {
        return Gate.canSplit();
    }

    public final int resolveRandom(int category) {
        int resolved;
        if (category == 7) {
            resolved = altValue;
        } else if (category == 8) {
            resolved = baseValue;
        } else {
            resolved = super.resolveRandom(category);
        }
        return resolved;
    }

    public final int readCategory(short itemId) {
        int category = readRawCategory(itemId);
        if (category == 7) {
            category = altValue;
        } else if (category == 8) {
            category = baseValue;
        }
        return category;
    }

    private int readRawCategory(short id) {
        return readCategoryByte(id);
    }

    private int readTileType(short id) {
        return readByte(getItemOffset(id) + 4);
    }

    private short shiftIndex(short square, int offset) {
        int slotOffset = getLastSlotOffset(square);
        // For direction -1 the list of neighbour shorts starts one byte later.
        if (Gate.direction(tileType(square)) == -1) {
            slotOffset++;
        }
        return readShort(slotOffset + offset * 2);
    }

    private boolean hasAltCategory() {
        return altValue != 6;
    }

    private boolean hasBaseCategory() {
        return baseValue != 6;
    }

    public final int tileType(short itemId) {
        int type = readTileType(itemId);
        int category = readRawCategory(itemId);
        // Example: raw category 7 with altValue 6 reports type 2 whatever byte is stored, and raw
        // category 8 with baseValue 6 reports type 8.
        if (category == 7 && !hasAltCategory()) {
            type = 2;
        } else if (category == 8 && !hasBaseCategory()) {
            type = 8;
        }
        return type;
    }

    public int altValue;
    public int baseValue;
}
