public final class SettingsScreen extends BattleMenu
{
    @Override
    public final void resetView() {
        final ItemList2 items = this.list;
        final SaveReader data = this.data;
        RowLayouter.layoutRow(ObjectLookup.itemGroup(data, 5), PlayerState2.current().enabled ? 1 : 0);
        RowLayouter.layoutRow(ObjectLookup.itemGroup(data, 4), SoundSettings.isSoundOn() ? 1 : 0);
        ListLayout.layoutItems(items, 0, this.selectedIndex);
        if (this.parentScreen != null && this.parentScreen.screenId == 15) {
            Utils.removeItem(items, Utils.indexOfItem(items, -51));
        }
        this.rightCommand.applyFlags(items.getItem2(items.selected).layer == -11);
        BattleMenu.layoutColumn(items);
        super.resetView();
    }
    
    @Override
    public final boolean isFlagSet(final int n) {
        final boolean b = n == -66 && !SoundSettings.isSoundOn();
        final boolean f = super.isFlagSet(n);
        final FrameSender player = GameContext2.getPlayer();
        if (b) {
            player.sendSingle(1);
        }
        return f;
    }
    
    @Override
    public final boolean onTouch(final Widget widget, final int n, final int n2) {
        boolean b = super.onTouch(widget, n, n2);
        if (n == -127 && widget instanceof ToggleControl && this.flags == 6) {
            if (((ToggleControl)widget).layer == -11) {
                this.rightCommand.applyFlags(n2 == 1);
            }
        }
        else if (n == -111 && n2 == 1) {
            final ItemList2 list = (ItemList2)widget;
            final ToggleControl item = list.getItem2(list.selected);
            if (item.layer != -11) {
                b = this.isFlagSet(item.value);
            }
        }
        return b;
    }
    
    @Override
    public final void release() {
        if (this.data != null) {
            final ItemList2 list = ObjectLookup.itemGroup(this.data, 5);
            final PlayerState2 current = PlayerState2.current();
            final boolean enabled = current.enabled;
            current.enabled = (list.selected == 1);
            if (current.enabled && !enabled) {
                current.clearFlags();
            }
        }
        super.release();
    }
    
    public SettingsScreen(final int n, final int n2) {
        super(n, n2, IndexCodec.encodeIndex(-24), true);
    }
}
