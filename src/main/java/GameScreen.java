public class GameScreen extends ListScreen {

    public SceneNode[] slots = null;
    public MovableUnit scroll = new MovableUnit();
    public ToggleControl hoverPiece;
    public ToggleControl selectedPiece;

    public GameScreen(int i, int j) {
        super(i, j);
    }

    public final void onShow() {
        setSoftKeys(false);
        ActorTable actors = ActorTable.getInstance();
        actors.startActorFlag(0, AudioLevels.maxValue(), true);
    }

    public void syncRoot() {
        super.syncRoot();
        SaveReader root = ResourceCache.loadData(122895);
        hoverPiece = selectedPiece = null;
        ItemList2 crystals = this.list;
        MovableUnit layer = this.scroll;
        layer.attachTo((short) 14, false, (SceneNode) crystals.getChild(0));
        int n = crystals.getCount();
        for (int i = n - 1; i >= 0; --i) {
            Widget item = crystals.getItem2(i);
            item.setPosition((short) 70, (short) (i * 26));
        }
        crystals.centerFocus();
        crystals.selectWithFlag(selectedIndex, false);
        layer.isActive = true;
        int n2 = crystals.getCount();
        slots = new SceneNode[n2];
        KeyMapper.getInstance().loadKeyMap(this);
        for (int j = n2 - 1; j >= 0; --j) {
            ToggleControl box = crystals.getItem2(j);
            box.setPosition((short) 176, box.top);
            ShortDataBox d = ShortDataBox.cast4(root.getSlot(49 + j));
            d.reattach(box);
            SceneNode s = new SceneNode();
            slots[j] = s;
            Widget icon = ObjectLookup.widget(root, 57 + IndexCodec.encodeIndex(box.layer));
            icon.setContainer(s);
            s.setBounds((short) 0, (short) 0, (short) 132, (short) 23);
            s.setContainer(box);
            s.invalidate();
        }
        Animator animator = this.animator;
        getButton(63).setContainer(animator);
        getButton(64).setContainer(animator);
        animator.start();
        refreshHud();
    }

    @Override
    public final boolean isSupported() {
        ActorTable actors = ActorTable.getInstance();
        return !ActorTable.isSlotPlaying(0) && actors.isSlotHidden(0);
    }

    @Override
    public final boolean canHide() {
        ActorTable actors = ActorTable.getInstance();
        return !ActorTable.isSlotPlaying(0) && actors.isSlotVisible(0);
    }

    @Override
    public final void onHide() {
        setSoftKeys(true);
        setPiece(list.getItem2(list.selected), 1);
    }

    public final void onTick() {
        ActorTable.getInstance().stopSlotActor(2);
    }

    public final void onPause() {
        ActorTable actors = ActorTable.getInstance();
        actors.stopSlotActor(1);
        actors.stopSlotActor(2);
        setSoftKeys(false);
        getButton(63).setVisible(false);
        getButton(64).setVisible(false);
        ToggleControl hovered = list.getItem2(list.selected);
        setPiece(hovered, 0);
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
            for (int i = 0; i < list.getCount(); ++i) {
                slots[i].setContainer((SceneNode) null);
                slots[i] = null;
            }
        }
        slots = null;
        super.release();
    }

    // mode 1 moves the hover marker, any other mode the selection marker
    public final void setPiece(ToggleControl crystal, int alignment) {
        SaveReader root = ResourceCache.loadData(122895);
        ActorTable actors = ActorTable.getInstance();
        int slot;
        if (alignment == 1) {
            slot = 1;
            actors.stopSlotActor(1);
            PositionedNode node = ObjectLookup.dataBox(root, 47);
            node.reattach(crystal);
            node.invalidate();
            ToggleControl prev = hoverPiece;
            if (prev != null)
                prev.setPosition((short) 44, prev.top);
            hoverPiece = crystal;
            crystal.setPosition((short) 70, crystal.top);
            getButton(63).setVisible(false);
            getButton(64).setVisible(false);
        } else {
            slot = 2;
            actors.stopSlotActor(2);
            PositionedNode node = ObjectLookup.dataBox(root, 48);
            node.reattach(crystal);
            node.invalidate();
            if (selectedPiece != null)
                selectedPiece.setPosition((short) 70, selectedPiece.top);

            selectedPiece = crystal;
            crystal.setPosition((short) 44, crystal.top);
        }
        actors.startActorAt(slot, AudioLevels.maxValue());
    }

    public final void onPieceClicked(ToggleControl pc, int mode) {
        final int st = flags;
        if (st == 6)
            setPiece(pc, mode);
    }

    public final ItemList2 getItems() {
        return list;
    }

    public final void onLayout(int width, int height) {
        super.onLayout(width, height);
        ActorTable actors = GameContext2.getActors();
        MovableUnit scroller = (MovableUnit) list.getChild(0);
        if (actors.isSlotActive(1) && !scroller.isFinished()) {
            actors.stopSlotActor(1);
            updateArrows();
            return;
        }
        if (actors.isSlotActive(2) && flags == 7) {
            actors.stopSlotActor(2);
            actors.startActorFlag(0, AudioLevels.minValue(), true);
        }
    }

    public final void updateArrows() {
        final ItemList2 list = this.list;
        final int selected = list.selected;
        final Widget selectedButton = list.getItem2(selected);
        final short x = selectedButton.getAbsoluteX();
        final short y = (short) (x + 0 - 5);
        final Widget up = getButton(63);
        up.setPosition((short) 53, y);
        final short y2 = (short) (x + 0 + 23);
        final Widget down = getButton(64);
        down.setPosition((short) 53, y2);
        up.setVisible(selected != 0);
        down.setVisible(selected != list.getCount() - 1);
    }

    public final void refreshHud() {
        SaveReader root = ResourceCache.loadData(122895);
        ActorTable actors = GameContext2.getActors();
        actors.loadSlots(root, 0, 41, 3);
    }

    public static FrameSprite getButton(int index) {
        SaveReader root = ResourceCache.loadData(122895);
        Object n = root.getSlot(index);
        return FrameSprite.asFrameSprite(n);
    }
}
