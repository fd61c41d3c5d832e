/**
 * Game screen that, in multiplayer, writes actions -20 and -21 into the data entries at slots 4
 * and 5 before the base root sync. Outside multiplayer the loaded actions are left unchanged.
 */
public final class OffsetPanel extends GameScreen
{
    private void setActionAt(final int slot, final int action) {
        ObjectLookup.toggle(this.data, slot).value = (byte)action;
    }
    
    @Override
    public final void syncRoot() {
        int menuAction = 0;
        int exitAction = 0;
        if (SlotTable.getShared().multiplayer) {
            menuAction = -20;
            exitAction = -21;
        }
        if (menuAction != 0) {
            this.setActionAt(4, menuAction);
            this.setActionAt(5, exitAction);
        }
        super.syncRoot();
    }
    
    public OffsetPanel(final int screenId, final int resourceId) {
        super(screenId, resourceId);
    }
}
