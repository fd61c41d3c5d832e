public final class SettingsScreen extends BattleMenu
{
    @Override
    public final void resetView() {
        final ItemList2 items = this.items;
        final SaveReader data = this.data;
        RowLayouter.layoutRow(ObjectLookup.readItemList(data, 5), PlayerState2.current().enabled ? 1 : 0);
        RowLayouter.layoutRow(ObjectLookup.readItemList(data, 4), SoundSettings.isSoundOn() ? 1 : 0);
        ListLayout.layoutItems(items, 0, this.itemCount);
        if (this.parentScreen != null && this.parentScreen.screenId == 15) {
            Utils.removeItem(items, Utils.indexOfItem(items, -51));
        }
        this.footer.applyFlags(items.getItem(items.selected).kind == -11);
        BattleMenu.layoutColumn(items);
        super.resetView();
    }
    
    @Override
    public final boolean onCommand(final int n) {
        final boolean b = n == -66 && !SoundSettings.isSoundOn();
        final boolean f = super.onCommand(n);
        final PlayerInput player = GameContext2.getPlayer();
        if (b) {
            player.sendSingle(1);
        }
        return f;
    }
    
    @Override
    public final boolean onTouch(final Widget widget, final int n, final int n2) {
        boolean b = super.onTouch(widget, n, n2);
        if (n == -127 && widget instanceof ToggleControl && this.flags == 6) {
            if (((ToggleControl)widget).kind == -11) {
                this.footer.applyFlags(n2 == 1);
            }
        }
        else if (n == -111 && n2 == 1) {
            final ItemList2 list = (ItemList2)widget;
            final ToggleControl item = list.getItem(list.selected);
            if (item.kind != -11) {
                b = this.onCommand(item.value);
            }
        }
        return b;
    }
    
    @Override
    public final void onLeave() {
        if (this.data != null) {
            final ItemList2 list = ObjectLookup.readItemList(this.data, 5);
            final PlayerState2 current = PlayerState2.current();
            final boolean enabled = current.enabled;
            current.enabled = (list.selected == 1);
            if (current.enabled && !enabled) {
                current.clearFlags();
            }
        }
        super.onLeave();
    }
    
    public SettingsScreen(final int n, final int n2) {
        super(n, n2, IndexCodec.encodeIndex(-24), true);
    }
}
