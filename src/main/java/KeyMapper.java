/**
 * Builds a six-entry table of negative key codes for the toggle items of a menu, then answers
 * lookups by item code. Items whose group is -18, -22 or -23 claim fixed codes -35, -36 or -32 at
 * their position modulo six. Every position still marked -1 takes one of the unclaimed codes from
 * -32 to -37, drawn from the end of the free list. mapKey relies on both lists that loadKeyMap
 * filled.
 */
public final class KeyMapper {

    /**
     * Records each menu item's group code by item position; mapKey searches it.
     */
    public IntList itemCodes = new IntList();
    public IntList keyTable;

    public KeyMapper() {
        keyTable = new IntList();
    }

    public static KeyMapper getInstance() {
        return GameContext2.getInput();
    }

    public final void loadKeyMap(GameScreen menu) {
        ItemList2 items = menu.getItems();
        int size = items.getCount();
        itemCodes.setSize(size);
        keyTable.setSize(6);
        // Marks all six positions -1 so the final pass can tell which are unassigned.
        Utils.fillRow(keyTable, -1, 0, keyTable.getLength() - 1);

        IntList freeSlots = new IntList();
        freeSlots.setSize(6);
        for (int i = 0; i < 6; i++) {
            // Seeds the free list with -32 through -37 in that order.
            freeSlots.set(-32 - i, i);
        }

        for (int i = 0; i < size; i++) {
            byte itemCode = items.getToggle(i).group;
            itemCodes.set(itemCode, i);

            int slot = -1;
            if (-18 == itemCode) {
                slot = -35;
            } else if (-22 == itemCode) {
                slot = -36;
            } else if (-23 == itemCode) {
                slot = -32;
            }

            if (slot != -1) {
                // Positions wrap, so item 7 lands on position 1, and a later fixed item overwrites
                // an earlier one at the same position.
                int index = i % keyTable.getLength();
                keyTable.set(slot, index);
                freeSlots.remove(slot);
            }
        }

        int length = keyTable.getLength();
        for (int i = 0; i < length; i++) {
            if (keyTable.get(i) == -1) {
                // If only item 0 claims -32, positions 1 to 5 receive -37, -36, -35, -34 and -33
                // in turn.
                int lastIndex = freeSlots.getLength() - 1;
                int assignedSlot = freeSlots.get(lastIndex);
                keyTable.set(assignedSlot, i);
                freeSlots.removeAt(lastIndex);
            }
        }
    }

    public final int mapKey(int itemCode) {
        // Finds the item's position and wraps it into the six key positions, as loadKeyMap did.
        int index = itemCodes.indexOf(itemCode) % keyTable.getLength();
        return keyTable.get(index);
    }
}
