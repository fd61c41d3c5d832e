public final class KeyMapper {

    public IntList history = new IntList();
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
        history.setSize(size);
        keyTable.setSize(6);
        Utils.fillRow(keyTable, -1, 0, keyTable.getLength() - 1);

        IntList groupKeys = new IntList();
        groupKeys.setSize(6);
        for (int i = 0; i < 6; i++) {
            groupKeys.set(-32 - i, i);
        }

        for (int i = 0; i < size; i++) {
            byte keyCode = items.getItem2(i).group;
            history.set(keyCode, i);

            int keyIndex = -1;
            if (-18 == keyCode) {
                keyIndex = -35;
            } else if (-22 == keyCode) {
                keyIndex = -36;
            } else if (-23 == keyCode) {
                keyIndex = -32;
            }

            if (keyIndex != -1) {
                int index = i % keyTable.getLength();
                keyTable.set(keyIndex, index);
                groupKeys.remove(keyIndex);
            }
        }

        int length = keyTable.getLength();
        for (int i = 0; i < length; i++) {
            if (keyTable.get(i) == -1) {
                int lastIndex = groupKeys.getLength() - 1;
                int assignedKey = groupKeys.get(lastIndex);
                keyTable.set(assignedKey, i);
                groupKeys.removeAt(lastIndex);
            }
        }
    }

    public final int mapKey(int keyCode) {
        int index = history.indexOf(keyCode) % keyTable.getLength();
        return keyTable.get(index);
    }
}
