/**
 * Vertical menu screen whose rows slide between x positions as the hover and selection markers
 * move. syncRoot lays out the rows, attaches an effect box and an icon slot to each from bundle
 * 122895, and puts the up and down arrow buttons (slots 63 and 64) into the animator. In the
 * shared ActorTable, slot 0 drives showing and hiding, slot 1 the hover marker and slot 2 the
 * selection marker. onMessage stops the hover animation and places the arrows, or after a
 * selection in stage 7 restarts slot 0 with minusOne. release detaches what syncRoot attached.
 */
public class GameScreen extends ListScreen {

    public SceneNode[] slots = null;
    public MovableUnit scroll = new MovableUnit();
    public ToggleControl hoverItem;
    public ToggleControl selectedItem;

    public GameScreen(int screenId, int resourceId) {
        super(screenId, resourceId);
    }

    public final void beginShow() {
        setSoftKeys(false);
        // Soft keys stay off until onShown; slot 0 starts here with one, and onMessage later
        // restarts it with minusOne.
        ActorTable.getInstance().startActorFlag(0, AudioLevels.one(), true);
    }

    public void syncRoot() {
        super.syncRoot();
        SaveReader shared = ResourceCache.loadData(122895);
        // Both markers are cleared because every row is repositioned below.
        hoverItem = selectedItem = null;
        ItemList2 items = this.list;
        MovableUnit scroller = this.scroll;
        scroller.attachTo((short) 14, false, (SceneNode) items.getChild(0));
        int count = items.getCount();
        // The first pass places each row at x 70 and y = index × 26, so row 3 sits at y 78.
        for (int i = count - 1; i >= 0; --i) {
            Widget item = items.getToggle(i);
            item.setPosition((short) 70, (short) (i * 26));
        }
        items.centerFocus();
        items.selectWithFlag(selectedIndex, false);
        scroller.animated = true;
        int slotCount = items.getCount();
        slots = new SceneNode[slotCount];
        KeyMapper.getInstance().loadKeyMap(this);
        // The second pass moves each row to x 176, keeping its y, and gives it effect box 49 + j.
        // It also builds a 132×23 slot node holding an icon chosen from the row's layer, and
        // slots[j] keeps that node for release.
        for (int j = slotCount - 1; j >= 0; --j) {
            ToggleControl item = items.getToggle(j);
            item.setPosition((short) 176, item.top);
            ShortDataBox effect = ShortDataBox.asShortDataBox(shared.getSlot(49 + j));
            effect.reattach(item);
            SceneNode slot = new SceneNode();
            slots[j] = slot;
            Widget icon = ObjectLookup.widget(shared, 57 + IndexCodec.encodeIndex(item.layer));
            icon.setContainer(slot);
            slot.setBounds((short) 0, (short) 0, (short) 132, (short) 23);
            slot.setContainer(item);
            slot.invalidate();
        }
        Animator animator = this.animator;
        getButton(63).setContainer(animator);
        getButton(64).setContainer(animator);
        animator.start();
        refreshHud();
    }

    @Override
    public final boolean isHideDone() {
        ActorTable actors = ActorTable.getInstance();
        // Hiding is done once slot 0 has stopped playing and reports hidden; isShowDone makes the
        // same test for visible.
        return !ActorTable.isSlotPlaying(0) && actors.isSlotHidden(0);
    }

    @Override
    public final boolean isShowDone() {
        ActorTable actors = ActorTable.getInstance();
        return !ActorTable.isSlotPlaying(0) && actors.isSlotVisible(0);
    }

    @Override
    public final void onShown() {
        setSoftKeys(true);
        // Only now are the soft keys turned on and the hover marker placed on the selected row.
        moveMarker(list.getToggle(list.selected), 1);
    }

    public final void onHidden() {
        ActorTable.getInstance().stopSlotActor(2);
    }

    public final void beginHide() {
        ActorTable actors = ActorTable.getInstance();
        actors.stopSlotActor(1);
        actors.stopSlotActor(2);
        setSoftKeys(false);
        getButton(63).setVisible(false);
        getButton(64).setVisible(false);
        // Mode 0 moves the selection marker onto the current row as the screen hides.
        moveMarker(list.getToggle(list.selected), 0);
    }

    public final boolean isShowable() {
        return true;
    }

    public final void release() {
        if (data != null)
            scroll.detach();
        if (animator != null)
            animator.stop();
        ActorTable.getInstance().stopRange(0, 3);
        if (list != null) {
            // slots is walked by the list's current count, the same count syncRoot used to size
            // the array.
            for (int i = 0; i < list.getCount(); ++i) {
                slots[i].setContainer(null);
                slots[i] = null;
            }
        }
        slots = null;
        super.release();
    }

    // mode 1 moves the hover marker, any other mode the selection marker
    public final void moveMarker(ToggleControl item, int mode) {
        SaveReader shared = ResourceCache.loadData(122895);
        ActorTable actors = ActorTable.getInstance();
        int slot;
        // Hover moves the previous row back to x 44 and the new one to 70. Selection does the
        // reverse, moving the previous row to 70 and the new one to 44.
        if (mode == 1) {
            slot = 1;
            actors.stopSlotActor(1);
            PositionedNode node = ObjectLookup.dataBox(shared, 47);
            node.reattach(item);
            node.invalidate();
            ToggleControl prev = hoverItem;
            if (prev != null)
                prev.setPosition((short) 44, prev.top);
            hoverItem = item;
            item.setPosition((short) 70, item.top);
            // The arrows hide while the hover moves; onMessage shows them again through
            // updateArrows.
            getButton(63).setVisible(false);
            getButton(64).setVisible(false);
        } else {
            slot = 2;
            actors.stopSlotActor(2);
            PositionedNode node = ObjectLookup.dataBox(shared, 48);
            node.reattach(item);
            node.invalidate();
            if (selectedItem != null)
                selectedItem.setPosition((short) 70, selectedItem.top);

            selectedItem = item;
            item.setPosition((short) 44, item.top);
        }
        // The chosen marker's slot, 1 or 2, was stopped above and now plays again from the start.
        actors.startActorAt(slot, AudioLevels.one());
    }

    public final void onItemActiveChanged(ToggleControl item, int mode) {
        // Markers move only in stage 6; activity changes in any other stage are ignored.
        if (stage == 6)
            moveMarker(item, mode);
    }

    public final ItemList2 getItems() {
        return list;
    }

    public final void onMessage(int time, int elapsed) {
        super.onMessage(time, elapsed);
        ActorTable actors = GameContext2.getActors();
        MovableUnit scroller = (MovableUnit) list.getChild(0);
        // While slot 1 is active and the scroller hasn't finished, slot 1 is stopped and the
        // arrows are placed around the new row.
        if (actors.isSlotActive(1) && !scroller.isFinished()) {
            actors.stopSlotActor(1);
            updateArrows();
            return;
        }
        // After a selection in stage 7, slot 0 restarts with minusOne, where beginShow had started
        // it with one.
        if (actors.isSlotActive(2) && stage == 7) {
            actors.stopSlotActor(2);
            actors.startActorFlag(0, AudioLevels.minusOne(), true);
        }
    }

    public final void updateArrows() {
        final ItemList2 list = this.list;
        final int selected = list.selected;
        final Widget selectedButton = list.getToggle(selected);
        final short top = selectedButton.getAbsoluteY();
        // Both arrows sit at x 53, up at 5 above the selected row's absolute y and down at 23
        // below it; a row at 100 puts up at 95 and down at 123. Up hides on the first row and down
        // on the last.
        final short upTop = (short) (top - 5);
        final Widget up = getButton(63);
        up.setPosition((short) 53, upTop);
        final short downTop = (short) (top + 23);
        final Widget down = getButton(64);
        down.setPosition((short) 53, downTop);
        up.setVisible(selected != 0);
        down.setVisible(selected != list.getCount() - 1);
    }

    public final void refreshHud() {
        SaveReader shared = ResourceCache.loadData(122895);
        GameContext2.getActors().loadSlots(shared, 0, 41, 3);
    }

    public static FrameSprite getButton(int index) {
        SaveReader shared = ResourceCache.loadData(122895);
        // Buttons are fetched from bundle 122895 by slot; updateArrows uses 63 as up and 64 as
        // down.
        return FrameSprite.asFrameSprite(shared.getSlot(index));
    }
}
