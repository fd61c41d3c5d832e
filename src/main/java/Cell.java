public final class Cell extends RecordReader {

    public Cell(int base, int alt) {
        baseValue = base;
        altValue = alt;
    }

    public final void readState(SaveBuffer state) {
        super.readState(state);
        if (state.flag) {
            baseValue = state.readByte();
            altValue = state.readByte();
        }
    }

    public final void writeState(SaveBuffer state) {
        super.writeState(state);
        state.writeLowByte(baseValue);
        state.writeLowByte(altValue);
        state.setFlag(true);
    }

    public final boolean isFull(short itemId) {
        return Gate.isFull(tileType(itemId));
    }

    public final int leftSide(short itemId) {
        return readLeft(itemId);
    }

    public final int rightSide(short itemId) {
        return readTop(itemId);
    }

    public final short getMark() {
        return 1;
    }

    public final int getTotal() {
        return 1;
    }

    public final int fourthSlot() {
        return readShort(4);
    }

    public final int sixthSlot() {
        return readShort(6);
    }

    public final int eighthSlot() {
        return readShort(8);
    }

    public final int tenthSlot() {
        return readShort(10);
    }

    public final boolean hasSpecialSlot() {
        boolean found = false;
        for (short i = (short) (countItems() - 1); i >= 0; i--) {
            int t = readKind(i);
            if (t == 7 || t == 8) {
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

    public final short findNeighbor(short sortedItemId, boolean direction) {
        int cellTypeVal = Gate.direction(tileType(sortedItemId));
        short result;
        if (cellTypeVal == 2) {
            int offset = direction ? 0 : 1;
            result = shiftIndex(sortedItemId, offset);
        } else if (cellTypeVal == 0) {
            result = -1;
        } else if (Gate.defaultDirection() == direction) {
            result = shiftIndex(sortedItemId, 0);
        } else {
            result = -1;
        }
        return result;
    }

    public final boolean rollsAgain(short id) {
        return Gate.canSplit();
    }

    public final int resolveRandom(int itemIdx) {
        int v;
        if (itemIdx == 7) {
            v = altValue;
        } else if (itemIdx == 8) {
            v = baseValue;
        } else {
            v = super.resolveRandom(itemIdx);
        }
        return v;
    }

    public final int readCategory(short itemId) {
        int t = readKind(itemId);
        if (t == 7) {
            t = altValue;
        } else if (t == 8) {
            t = baseValue;
        }
        return t;
    }

    private int readKind(short id) {
        return readFlag(id);
    }

    private int readTileType(short id) {
        return readByte(getItemOffset(id) + 4);
    }

    private short shiftIndex(short sortedItemId, int offset) {
        int t = getLastSlotOffset(sortedItemId);
        if (Gate.direction(tileType(sortedItemId)) == -1) {
            t++;
        }
        return readShort(t + offset * 2);
    }

    private boolean hasAltCategory() {
        return altValue != 6;
    }

    private boolean hasBaseCategory() {
        return baseValue != 6;
    }

    public final int tileType(short itemId) {
        int type = readTileType(itemId);
        int t = readKind(itemId);
        if (t == 7 && !hasAltCategory()) {
            type = 2;
        } else if (t == 8 && !hasBaseCategory()) {
            type = 8;
        }
        return type;
    }

    public int altValue;
    public int baseValue;
}
