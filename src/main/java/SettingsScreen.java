/**
 * Settings menu whose list groups 5 and 4 are toggles for gameplay tips and sound. resetView loads
 * the current tips and sound state into those toggles. It enables the left command only while the
 * selected item is a layer -11 toggle. release writes the tips choice back to the player state.
 */
public final class SettingsScreen extends BattleMenu
{
    @Override
    public final void resetView() {
        final ItemList2 items = this.list;
        final SaveReader data = this.data;
        RowLayouter.layoutRow(ObjectLookup.itemGroup(data, 5), PlayerState2.current().tipsEnabled ? 1 : 0);
        RowLayouter.layoutRow(ObjectLookup.itemGroup(data, 4), SoundSettings.isSoundOn() ? 1 : 0);
        ListLayout.layoutItems(items, 0, this.selectedIndex);
        // When the parent screen has id 15, the item with value -51 is removed from the list.
        if (this.parentScreen != null && this.parentScreen.screenId == 15) {
            Utils.removeItem(items, Utils.indexOfItem(items, -51));
        }
        this.leftCommand.applyFlags(items.getToggle(items.selected).layer == -11);
        BattleMenu.layoutColumn(items);
        super.resetView();
    }
    
    @Override
    public final boolean handleAction(final int action) {
        // Sound state is sampled before the base handler runs. If the action is -66 and sound was
        // off, sound 1 is played afterwards.
        final boolean turningSoundOn = action == -66 && !SoundSettings.isSoundOn();
        final boolean handled = super.handleAction(action);
        final FrameSender player = GameContext2.getPlayer();
        if (turningSoundOn) {
            player.playOnce(1);
        }
        return handled;
    }
    
    @Override
    public final boolean onEvent(final Widget sender, final int id, final int param) {
        boolean handled = super.onEvent(sender, id, param);
        // At stage 6, toggle changes on layer -11 items update the left command. A -111 event with
        // param 1 runs the selected item's value as an action, unless that item is on layer -11.
        if (id == -127 && sender instanceof ToggleControl && this.stage == 6) {
            if (((ToggleControl)sender).layer == -11) {
                this.leftCommand.applyFlags(param == 1);
            }
        }
        else if (id == -111 && param == 1) {
            final ItemList2 list = (ItemList2)sender;
            final ToggleControl item = list.getToggle(list.selected);
            if (item.layer != -11) {
                handled = this.handleAction(item.value);
            }
        }
        return handled;
    }
    
    @Override
    public final void release() {
        if (this.data != null) {
            final ItemList2 list = ObjectLookup.itemGroup(this.data, 5);
            final PlayerState2 current = PlayerState2.current();
            final boolean wasEnabled = current.tipsEnabled;
            // Selection index 1 means tips are on, and switching them from off to on clears the
            // player's flags.
            current.tipsEnabled = (list.selected == 1);
            if (current.tipsEnabled && !wasEnabled) {
                current.clearFlags();
            }
        }
        super.release();
    }
    
    public SettingsScreen(final int screenId, final int resourceId) {
        super(screenId, resourceId, IndexCodec.encodeIndex(-24), true);
    }
}
