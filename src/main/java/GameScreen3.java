public final class GameScreen3 extends BattleMenu {


    public GameScreen3(int i, int i2) {
        super(i, i2, IndexCodec.encodeIndex(-17), true);
    }

    @Override
    public final boolean isFlagSet(int i) {
        SaveReader reader = this.data;
        if (i == -79) {
            SlotTable table = SlotTable.getShared();
            table.level = (byte) (ObjectLookup.itemGroup(reader, 5).selected + 1);
            table.limit = ObjectLookup.itemGroup(reader, 6).selected;
            if (!table.dirty) {
                table.initDefaults();
                int a = IndexCodec.identity(ObjectLookup.itemGroup(reader, 7).selected);
                int i2 = 0;
                if (a != 3) {
                    i2 = 2;
                }
                table.setEntry(1, i2, a);
            }
        }
        return super.isFlagSet(i);
    }

    @Override
    public final void resetView() {
        SaveReader reader = this.data;
        ItemList2 list = this.list;
        RowLayouter.layoutRow(ObjectLookup.itemGroup(reader, 5), 5);
        RowLayouter.layoutRow(ObjectLookup.itemGroup(reader, 6), 0);
        RowLayouter.layoutRow(ObjectLookup.itemGroup(reader, 7), 1);
        if (SlotTable.getShared().dirty) {
            ObjectLookup.widget(reader, 4).setContainer(list);
            Utils.removeItem(list, 2);
        }
        layoutColumn(list);
        ListLayout.layoutItems(list, 0, this.selectedIndex);
        super.resetView();
    }
}
