/**
 * Setup menu built on BattleMenu that reads choice groups 5, 6 and 7 from its save data. On action
 * -79, handleAction copies the chosen values into the shared SlotTable before deferring to the
 * menu. resetView lays out the three rows and, in multiplayer, moves widget 4 into the list and
 * removes list item 2.
 */
public final class GameScreen3 extends BattleMenu {


    public GameScreen3(int screenId, int resourceId) {
        super(screenId, resourceId, IndexCodec.encodeIndex(-17), true);
    }

    @Override
    public final boolean handleAction(int action) {
        SaveReader reader = this.data;
        if (action == -79) {
            SlotTable table = SlotTable.getShared();
            // Selections are zero-based, so choice 0 stores one wedge.
            table.wedgesNeeded = (byte) (ObjectLookup.itemGroup(reader, 5).selected + 1);
            table.variant = ObjectLookup.itemGroup(reader, 6).selected;
            // Opponent defaults are only written for single-player tables.
            if (!table.multiplayer) {
                table.initDefaults();
                int opponent = IndexCodec.identity(ObjectLookup.itemGroup(reader, 7).selected);
                int value = 0;
                // Opponent choice 3 gets entry value 0, and every other choice gets 2.
                if (opponent != 3) {
                    value = 2;
                }
                table.setEntry(1, value, opponent);
            }
        }
        return super.handleAction(action);
    }

    @Override
    public final void resetView() {
        SaveReader reader = this.data;
        ItemList2 list = this.list;
        RowLayouter.layoutRow(ObjectLookup.itemGroup(reader, 5), 5);
        RowLayouter.layoutRow(ObjectLookup.itemGroup(reader, 6), 0);
        RowLayouter.layoutRow(ObjectLookup.itemGroup(reader, 7), 1);
        if (SlotTable.getShared().multiplayer) {
            ObjectLookup.widget(reader, 4).setContainer(list);
            Utils.removeItem(list, 2);
        }
        layoutColumn(list);
        ListLayout.layoutItems(list, 0, this.selectedIndex);
        super.resetView();
    }
}
