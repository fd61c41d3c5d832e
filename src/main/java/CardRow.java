/**
 * A horizontal strip of player cards, one per player of the current unit, with at most four. Each
 * card comes from a resource slot and is placed so that the strip is right-aligned: for 4 players,
 * card 0 goes to x 66 and card 3 to x 150, 28 apart. selectIndex shifts every card from 0 up to
 * the selected one 16 to the left, first undoing the shift of the previous selection, and shows
 * only the matching name label. Six wedge markers per card show which wedges the player holds.
 * setActive drives actor slot 13, which the constructor loaded.
 */
public final class CardRow extends ToggleControl2 {

    public SceneNode[] cells;
    public int rowCount;
    public int selected;

    public final void fillRow(PlayerState state, int row) {
        int wedge = 0;
        SceneNode cell = getCell(row);
        while (wedge < 6) {
            // Card children 3 to 8 are the wedge markers for wedges 0 to 5.
            cell.getChild(3 + wedge).setVisible(state.hasWedge(wedge));
            wedge++;
        }
    }

    public CardRow() {
        cells = new SceneNode[4];
        selected = -1;

        int count = Unit.current().count;
        this.rowCount = count;

        SaveReader resources = ResourceCache.loadData(163860);
        Unit unit = Unit.current();
        int last = count - 1;

        SceneNode base = CardRow.createBase();
        base.setContainer(this);
        int row = 0;

        while (row < count) {
            SceneNode cell = SceneNode.asSceneNode(resources.getSlot(28 + row));
            setCell(row, cell);
            cell.setContainer(base);
            // Position is 176 minus 26 for each card from this one to the end and minus a 2 gap
            // for each card after it. With 2 players, card 0 is at 122.
            cell.setPosition((short) (176 - (count - row) * 26 - (last - row) * 2), (short) 0);
            PlayerState state = unit.getPlayer(row);
            // Computer players get the fixed text from slot 36 instead of their own label.
            if (state.isComputer()) {
                getLabel(row).setText(ObjectLookup.shortText(resources, 36));
            }

            this.fillRow(state, row);
            row++;
        }

        int current = unit.current;
        // The initial selection is the unit's current player.
        this.selectIndex(current);
        loadActor();
    }

    private void loadActor() {
        SaveReader resources = ResourceCache.loadData(163860);
        ActorTable actors = ActorTable.getInstance();
        actors.loadSlotRange(resources, 13, 42);
    }

    private static SceneNode createBase() {
        return ObjectLookup.sceneNode(ResourceCache.loadData(163860), 41);
    }

    private void collapseUpTo(int last) {
        // Moves cards 0 to last back right by the 16 that selectIndex took off them.
        for (int j = 0; j <= last; j++) {
            SceneNode cell = getCell(j);
            cell.setPosition((short) (cell.left + 16), cell.top);
        }
    }

    @Override
    public final void onRelease() {
        final SceneNode[] cells = this.cells;

        int i = rowCount - 1;
        // Cards are detached in reverse before the base class releases.
        while (i >= 0) {
            cells[i].setContainer(null);
            i--;
        }

        super.onRelease();
    }

    private void setCell(int index, SceneNode cell) {
        cells[index] = cell;
    }

    private SceneNode getCell(int index) {
        return cells[index];
    }

    private static ParagraphLayout getLabel(int index) {
        // Labels for cards 0 to 3 sit in slots 37 to 40.
        return ObjectLookup.paragraph(ResourceCache.loadData(163860), 37 + index);
    }

    public final void setActive(boolean active) {
        int level;
        if (active) {
            level = AudioLevels.one();
        } else {
            level = AudioLevels.minusOne();
        }

        int value = FixedMath.passThrough(level);
        ActorTable actors = ActorTable.getInstance();
        // A paused slot only has its value set; otherwise the actor is started with the new value.
        if (actors.isSlotPaused(13)) {
            ActorTable.setSlotValue(13, value);
        } else {
            actors.startActorFlag(13, value, true);
        }
    }

    public final void selectIndex(int index) {
        int previous = selected;
        // A value of -1 means no card is shifted yet.
        if (previous != -1) {
            collapseUpTo(previous);
        }
        selected = index;
        int row = 0;
        while (row <= index) {
            Widget cell = getCell(row);
            cell.setPosition((short) (cell.left - 16), cell.top);
            row++;
        }

        int j = 0;
        // All four labels are walked, whatever the player count, and only the label at the chosen
        // index stays visible.
        while (j < 4) {
            Widget label = getLabel(j);
            label.setVisible(j == index);
            j++;
        }
    }
}
