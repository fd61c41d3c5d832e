public final class CardRow extends ToggleControl2 {

    public SceneNode[] cells;
    public int rowCount;
    public int selected;

    public final void fillRow(PlayerState law, int slot) {
        int i2 = 0;
        SceneNode e = getCell(slot);
        while (i2 < 6) {
            e.getChild(3 + i2).setVisible(law.hasFlag(i2));
            i2++;
        }
    }

    public CardRow() {
        cells = new SceneNode[4];
        selected = -1;

        int i = Unit.current().count;
        this.rowCount = i;

        SaveReader lez = ResourceCache.loadData(163860);
        Unit lu = Unit.current();
        int last = i - 1;

        SceneNode lec = CardRow.createBase();
        lec.setContainer(this);
        int row = 0;

        while (row < i) {
            SceneNode lec1 = SceneNode.cast2(lez.getSlot(28 + row));
            setCell(row, lec1);
            lec1.setContainer(lec);
            lec1.setPosition((short) (176 - (i - row) * 26 - (last - row) * 2), (short) 0);
            PlayerState law = lu.getAction(row);
            if (law.isNotSpecial()) {
                getFrame(row).setText(ObjectLookup.shortText(lez, 36));
            }

            this.fillRow(law, row);
            row++;
        }

        int current = lu.current;
        this.selectIndex(current);
        addHeader();
    }

    private void addHeader() {
        SaveReader lez = ResourceCache.loadData(163860);
        ActorTable li = ActorTable.getInstance();
        li.loadSlotRange(lez, 13, 42);
    }

    private static SceneNode createBase() {
        return ObjectLookup.sceneNode(ResourceCache.loadData(163860), 41);
    }

    private void collapseUpTo(int selected) {
        for (int j = 0; j <= selected; j++) {
            SceneNode e = getCell(j);
            e.setPosition((short) (e.left + 16), e.top);
        }
    }

    @Override
    public final void onTick() {
        final SceneNode[] cells = this.cells;

        int i = rowCount - 1;
        while (i >= 0) {
            cells[i].setContainer((SceneNode) null);
            i--;
        }

        super.onTick();
    }

    private void setCell(int i, SceneNode lec) {
        cells[i] = lec;
    }

    private SceneNode getCell(int i) {
        return cells[i];
    }

    private static ParagraphLayout getFrame(int i) {
        return ObjectLookup.paragraph(ResourceCache.loadData(163860), 37 + i);
    }

    public final void setActive(boolean z) {
        int b;
        if (z) {
            b = AudioLevels.maxValue();
        } else {
            b = AudioLevels.minValue();
        }

        int e = FixedMath.passThrough(b);
        ActorTable li = ActorTable.getInstance();
        if (li.isSlotPaused(13)) {
            ActorTable.setSlotValue(13, e);
        } else {
            li.startActorFlag(13, e, true);
        }
    }

    public final void selectIndex(int index) {
        int previous = selected;
        if (previous != -1) {
            collapseUpTo(previous);
        }
        selected = index;
        int i1 = 0;
        while (i1 <= index) {
            Widget lk = getCell(i1);
            lk.setPosition((short) (lk.left - 16), lk.top);
            i1++;
        }

        int i2 = 0;
        while (i2 < 4) {
            Widget lk1 = getFrame(i2);
            boolean visible = i2 == index;
            lk1.setVisible(visible);
            i2++;
        }
    }
}
