/**
 * Setup menu that keeps two item groups in step with the shared SlotTable: group 4 holds the mode,
 * and group 5 holds the player count minus two. On action -16 both are written back, and resetView
 * reads them out again to lay the groups out.
 */
public final class SetupScreen extends BattleMenu
{
    public SetupScreen(int screenId, int resourceId)
    { super(screenId, resourceId, IndexCodec.encodeIndex(-19), true); }

    public final boolean handleAction(int action)
    {
        SlotTable slotTable = SlotTable.getShared();
        if(action == -16)
        {
            slotTable.mode = ObjectLookup.itemGroup(
                data, 4).selected;
            int players = ObjectLookup.itemGroup(
                data, 5).selected + 2;
            // Selection 1 in group 5 gives 3 players, so entries 0 to 2 get 1 and entry 3 gets 0;
            // resetView inverts this as the count of 1 entries minus 2, clamped at 0.
            for(int i = 0; i < 4; ++i)
            { slotTable.setEntry(i, i < players ? 1 : 0, 3); }
        }
        return super.handleAction(action);
    }

    public final void resetView()
    {
        SlotTable slotTable = SlotTable.getShared();
        RowLayouter.layoutRow(ObjectLookup.itemGroup(
            data, 4), slotTable.mode);
        RowLayouter.layoutRow(ObjectLookup.itemGroup(
            data, 5), MathUtil.max(0,
            slotTable.countMatches(1) - 2)
        );
        ItemList2 items = list;
        BattleMenu.layoutColumn(items);
        ListLayout.layoutItems(items, 0, selectedIndex);
        super.resetView();
    }

}
