/**
 * Level-select menu. resetView builds up to 25 numbered rows from a template and marks the
 * reachable ones. It also selects the level after the last recorded one and moves the container's
 * contents into a clipped scrolling view. When the selection changes (action -15), updateSelection
 * rewrites a detail paragraph with the best rate and the per-tier question counts and swaps the
 * header image for the rating tier. Confirming (action -79) stores the level and its par in the
 * shared slot table. release undoes the rows and the view setup.
 */
public final class ListPanel extends BattleMenu {

    /**
     * -1 never matches a list index, so the first updateSelection always redraws.
     */
    public int displayedLevel = -1;
    public FlagSprite view;
    public TimedEffect scroller = new TimedEffect();

    public final void release() {
        SaveReader data = this.data;
        FlagSprite view = this.view;

        // Without loaded data only the view is detached; the rows and moved children are left as
        // they are.
        if (data != null) {
            ItemList2 list = ObjectLookup.itemGroup(data, 3);
            for (int i = list.getCount() - 1; i >= 0; i--) {
                Utils.detachTree(list.getItem(i));
            }
            scroller.attach(null);
            Utils.moveChildren(view, ObjectLookup.sceneNode(data, 10));
        }

        view.setContainer(null);
        view.refresh();
        super.release();
    }

    public final void resetView() {
        ItemList2 items = this.list;
        PlayerState2 state = PlayerState2.current();
        // Shows two more than the highest tracked index, capped at 25; maxIndex 3 gives 5 rows,
        // and maxIndex 30 gives 32, which is cut to 25.
        int count = state.tracker.getMaxIndex() + 2;
        if (count > 25) {
            count = 25;
        }

        items.setMaxItems(count);
        ToggleControl template = ObjectLookup.toggle(data, 9);
        ShortText label = ObjectLookup.shortText(data, 14);
        for (int i = 0; i < count; i++) {
            ToggleControl row = (ToggleControl) Utils.cloneNode(template);
            ParagraphLayout paragraph = (ParagraphLayout) row.getChild(0);
            ShortText text = new ShortText(label);
            // Format code 0 becomes the level number counted from one, so row 0 reads as 1.
            TextUtil.replaceFormatCode(text, 0, new ShortText(i + 1));
            paragraph.setText(text);

            boolean reachable = state.isWithinReach(i);
            row.setSelected(reachable);
            if (reachable) {
                selectedIndex = i;
            }

            Utils.insertItem(items, row, i);
        }

        // Replaces any index set in the loop with the level after the last recorded one, kept
        // between 0 and 24 by wrapIndex.
        selectedIndex = Utils.wrapIndex(PlayerState2.current().tracker.getLastIndex() + 1, 0, 24);
        RowLayouter.layoutRowStyled(items, selectedIndex, (byte) -15);
        moveIntoFrame(getHeader());

        scroller.configure(0, 1, 53, 1000, 26);
        FlagSprite view = this.view;
        view.setState(false, false, (short) 26, (short) 0);
        view.clipChildren = true;
        view.setSize((short) 148, (short) 16);
        SceneNode container = ObjectLookup.sceneNode(data, 10);
        // The container's children move into the 148 by 16 clipped view, which then sits inside
        // the container so the scroller can move them.
        Utils.moveChildren(container, view);
        view.setContainer(container);
        updateSelection(items.selected);

        super.resetView();
    }

    public final short getPanelHeight() {
        return 138;
    }

    private void updateSelection(int selected) {
        ScoreTracker tracker = PlayerState2.current().tracker;
        SaveReader data = this.data;

        // Reselecting the displayed level skips the whole rebuild.
        if (selected != displayedLevel) {
            displayedLevel = selected;

            ShortText stringTemplate = new ShortText(ObjectLookup.shortText(data, 12));
            ShortText bestRate = new ShortText();
            int best = tracker.getBest(selected);
            // -1 means no best result, so code 0 is replaced with empty text.
            if (best != -1) {
                bestRate.set(ObjectLookup.shortText(data, 13));
                TextUtil.replaceFormatCode(bestRate, 0, new ShortText(best));
            }

            TextUtil.replaceFormatCode(stringTemplate, 0, bestRate);

            int par = ValueLookup.lookup(selected);
            for (int tier = 0; tier < 3; tier++) {
                int questions = StatusScreen4.attemptsForTier(tier, par);
                // Codes 1, 2 and 3 receive the attempt counts for tiers 0, 1 and 2 at this level's
                // par.
                TextUtil.replaceFormatCode(stringTemplate, IndexCodec.identity(1 + tier), new ShortText(questions));
            }

            ParagraphLayout paragraph = ObjectLookup.paragraph(data, 11);
            paragraph.setText(stringTemplate);
            // The paragraph is shrunk to its first line's width before centering so it centers on
            // its visible text.
            paragraph.setSize(paragraph.firstLineWidth(), paragraph.height);
            Utils.centerOn(paragraph);

            scroller.attach(view);

            refreshRow(selected);
        }
    }

    private DrawableItem getHeader() {
        return ObjectLookup.drawable(data, 4);
    }

    public final boolean onEvent(Widget sender, int id, int param) {
        // Toggle events -127 with param 0 are consumed here and never reach BattleMenu.
        if (sender instanceof ToggleControl && id == -127 && param == 0) {
            return true;
        }

        return super.onEvent(sender, id, param);
    }

    private void refreshRow(int level) {
        int par = ValueLookup.lookup(level);
        // Header images start at slot 5, one per rating tier.
        int index = 5 + StatusScreen4.rateTier(PlayerState2.current().tracker.getBest(level), par);
        ImageResource image = ObjectLookup.image(data, index);

        getHeader().setItem(image);
    }

    public ListPanel(int screenId, int resourceId) {
        super(screenId, resourceId, IndexCodec.encodeNegative(-35), true);
        view = new FlagSprite();
    }

    public final boolean handleAction(int action) {
        SlotTable table = SlotTable.getShared();
        if (action == -79) {
            byte level = (byte) ObjectLookup.itemGroup(data, 3).selected;
            int par = ValueLookup.lookup(level);
            table.challengeLevel = level;
            table.par = par;
            // Defaults are filled in only outside multiplayer.
            if (!table.multiplayer) {
                table.initDefaults();
            }
        }

        if (action == -15) {
            int selected = ObjectLookup.itemGroup(data, 3).selected;
            // A negative selection means nothing is selected, so the detail text is left
            // unchanged.
            if (selected >= 0) {
                updateSelection(selected);
            }
        }

        return super.handleAction(action);
    }
}
