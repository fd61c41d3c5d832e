/**
 * A battle menu screen that wraps its item list in a themed frame sprite and manages a separate
 * text panel. syncRoot builds the frame inside the root's first child, lays out the list and rows,
 * and then sizes the frame to the list height, so the frame must exist before refreshSlots,
 * alignBottom or moveIntoFrame run. The theme index is shared by the frame, the highlight layer
 * and the arrow artwork of every choice list. Static helpers lay out a column of rows where
 * expandable rows carry an inline choice list with previous and next arrows, and release detaches
 * the frame before the base class releases the rest.
 */
public class BattleMenu extends ListScreen {

    public UnitSprite overlay;
    public ParagraphLayout panel;
    public short anchorX;
    public short anchorY;
    public int theme;

    public final boolean hasPanel() {
        // True only when a panel exists and is attached to a container; release uses this to
        // decide whether the panel needs re-parenting.
        Widget panel = this.panel;
        return panel != null && panel.container != null;
    }

    @Override
    public void syncRoot() {
        super.syncRoot();
        FontPresets.getPrimaryFont();
        SceneNode content = (SceneNode) rootWidget.getChild(0);
        // The frame sits at x 2, at the top from getPanelTop (54 here), and is 172 wide; the 137
        // height is only provisional until alignBottom resizes it.
        UnitSprite frame = new UnitSprite();
        overlay = frame;
        frame.place((short) 2, getPanelTop(), (short) 172, (short) 137, theme);
        frame.setContainer(content);
        frame.setVisible(true);

        LayerGroup layer = highlight;
        if (layer != null) {
            layer.build();
        }

        // Layout, slot state and frame height are done in this order because alignBottom reads
        // list.height, which the list sets while it lays out.
        resetView();
        refreshSlots();
        alignBottom();
    }

    public void resetView() {
        list.refreshLayout();
    }

    public final void updatePanel() {
        // The panel goes under the root just after its first child, then moves to the stored
        // anchor; it must not be null here.
        ParagraphLayout text = this.panel;
        layoutPanel(text);
        text.setPosition(anchorX, anchorY);
    }

    public void layoutPanel(ParagraphLayout text) {
        SceneNode root = rootWidget;
        Widget first = root.getChild(0);
        text.setContainer(root);
        text.moveAfter(first);
    }

    @Override
    public void release() {
        // The panel is re-parented onto the root before the frame is detached, but only while the
        // root still exists.
        if (rootWidget != null && hasPanel()) {
            updatePanel();
        }

        UnitSprite overlay = this.overlay;
        if (overlay != null) {
            // The frame is detached before release and the field cleared, so a second release call
            // skips this block.
            overlay.setContainer(null);
            overlay.release();
            this.overlay = null;
        }

        super.release();
    }

    public final ShapeRef getInactiveFont() {
        return FontPresets.getPrimaryFont();
    }

    public final void moveIntoFrame(Widget widget) {
        UnitSprite overlay = this.overlay;
        // Keeps the widget where it is on screen while changing its parent: for example a widget
        // at absolute x 50 under a frame at absolute x 2 becomes local x 48. It needs a frame
        // built by syncRoot, and the results are cut to short.
        int offsetX = widget.getAbsoluteX() - overlay.getAbsoluteX();
        int offsetY = widget.getAbsoluteY() - overlay.getAbsoluteY();
        widget.setContainer(overlay);
        widget.setPosition((short) offsetX, (short) offsetY);
        // Stacks the widget before the title bar in sibling order.
        widget.moveBefore(overlay.titleBar);
    }

    public final void refreshSlots() {
        ItemList2 list = this.list;
        int count = list.getCount();
        int selected = selectedIndex;
        LayerGroup layer = highlight;
        // The highlight follows the toggle of the selected row.
        if (layer != null) {
            layer.applyEffect(list.getToggle(selected));
        }
        applyTheme(list);
        // Only enabled rows of the two expandable kinds (-10 and -12) are touched. Every such row
        // gets themed arrows and is made inactive, including the selected one. Rows other than the
        // selected one also have each choice and both arrows turned off, with the arrow frames
        // redrawn.
        for (int i = 0; i < count; i++) {
            ToggleControl row = list.getToggle(i);
            if (row.enabled) {
                byte kind = row.layer;
                if (kind == -10 || kind == -12) {
                    ItemList2 choices = (ItemList2) row.getChild(1);
                    applyTheme(choices);
                    if (i != selected) {
                        int choiceCount = choices.getCount();
                        for (int j = 0; j < choiceCount; j++) {
                            choices.getToggle(j).setActive(false);
                        }
                        ToggleControl prev = choices.prevArrow;
                        prev.setActive(false);
                        EventDispatcher.updateFrame(prev, false);
                        ToggleControl next = choices.nextArrow;
                        next.setActive(false);
                        EventDispatcher.updateFrame(next, false);
                    }
                    row.setActive(false);
                }
            }
        }
    }

    public final void applyTheme(ChoiceGroup choices) {
        applyArrowFrames(choices, theme);
    }

    public static void applyArrowFrames(ChoiceGroup choices, int theme) {
        // The arrow frames come from a slot chosen by base plus theme. Base is 34, or 40 when the
        // previous arrow's layer is -7, so theme 2 gives slot 36 or 42. Both arrows share the same
        // frames object.
        SaveReader shared = ResourceCache.loadData(114702);
        SceneNode prev = choices.prevArrow;
        SceneNode next = choices.nextArrow;
        FrameSprite prevSprite = (FrameSprite) prev.getChild(0);
        FrameSprite nextSprite = (FrameSprite) next.getChild(0);
        int base = 34;
        if (prev.layer == -7) {
            base = 40;
        }

        AnimationFrames arrowFrames = AnimationFrames.asAnimationFrames(shared.getSlot(base + theme));
        prevSprite.setFrames(arrowFrames);
        nextSprite.setFrames(arrowFrames);
    }

    public short getPanelTop() {
        return 54;
    }

    public short getPanelHeight() {
        // For example a list 100 high gives a frame 139 high; alignBottom applies it at the fixed
        // width of 172.
        return (short) (39 + list.height);
    }

    public final void alignBottom() {
        overlay.setSize((short) 172, getPanelHeight());
    }

    @Override
    public final void setHighlight(LayerGroup layer) {
        // A slot count of 6 is replaced by this menu's theme before the base class stores the
        // layer.
        if (layer.slotCount == 6) {
            layer.slotCount = theme;
        }
        super.setHighlight(layer);
    }

    public BattleMenu(int screenId, int resourceId, int theme, boolean withHighlight) {
        super(screenId, resourceId);
        this.theme = theme;
        if (withHighlight) {
            setHighlight(new LayerGroup(theme));
        }
        // Sets bit 4096 in kindFlags on top of whatever the base constructor set.
        kindFlags |= 4096;
    }

    public static void layoutColumn(ItemList2 rows) {
        // The row width is split into a label column of maxW and a choice column of expand, which
        // is the widest choice label plus 30. For example width 172 and widest choice 40 give
        // expand 70 and maxW 102. Rows are 21 high, or 37 when some expandable label's first line
        // is wider than maxW.
        short width = rows.width;
        short nested = maxNestedWidth(rows);
        short expand = (short) (nested + 30);
        short maxW = (short) (width - expand);
        int rowH = 21;
        if (maxWidth(rows) > maxW) {
            rowH = 37;
        }

        int i = rows.getCount() - 1;
        while (i >= 0) {
            ToggleControl row = rows.getToggle(i);
            boolean expandable = isExpandable(row);

            ParagraphLayout label = (ParagraphLayout) row.getChild(0);
            label.setWrapping(true);
            if (expandable) {
                label.setSize(maxW, label.height);
            }
            // Labels are centred vertically with integer division: a label 16 high in a 21 high
            // row sits at y 2. Row i is placed at y rowH times i.
            label.setPosition((short) 0, (short) ((rowH - label.height) / 2));
            row.setBounds((short) 0, (short) (rowH * i), width, (short) rowH);
            if (expandable) {
                ItemList2 choices = (ItemList2) row.getChild(1);
                short innerHeight = choices.height;
                // The choice box starts at the label column's right edge. Its first child is inset
                // 15 and is the width of the widest choice, and the next arrow sits 10 short of
                // the right edge while the previous arrow sits at 0, both keeping their current
                // top.
                choices.setBounds(maxW, (short) ((rowH - innerHeight) / 2), expand, innerHeight);
                SceneNode content = (SceneNode) choices.getChild(0);
                content.setBounds((short) 15, (short) 0, nested, innerHeight);
                Widget secondChild = (SceneNode) choices.getChild(1);
                secondChild.setSize(expand, secondChild.height);
                Widget next = choices.nextArrow;
                if (next != null) {
                    short arrowTop = next.top;
                    next.setPosition((short) (expand - 10), arrowTop);
                    choices.prevArrow.setPosition((short) 0, arrowTop);
                }
                shiftColumn(choices, nested);
            }
            i--;
        }

        Widget content = (SceneNode) rows.getChild(0);
        Widget scrollBar = (SceneNode) rows.getChild(1);
        short listHeight = rows.height;
        short height = (short) (rows.getSpan() + 1);
        short contentHeight;
        // When the rows overflow the list, the visible content height is rounded down to whole
        // rows: content 100 high with rows of 21 gives 84. Otherwise the list shrinks to fit its
        // rows and the scroll bar is hidden.
        if (height > listHeight) {
            contentHeight = (short) (rowH * (content.height / rowH));
        } else {
            contentHeight = height;
            rows.setSize(width, contentHeight);
            scrollBar.setVisible(false);
        }
        content.setSize(width, contentHeight);
        // The selection is read before centerFocus and then restored; a negative value means
        // nothing was selected, so nothing is reselected.
        int selected = rows.selected;
        rows.centerFocus();
        if (selected >= 0) {
            rows.select(selected);
        }
    }

    public static short maxWidth(ItemList2 rows) {
        short widest = 0;
        // Only expandable rows count, and the result is 0 when there are none.
        for (int i = rows.getCount() - 1; i >= 0; i--) {
            ToggleControl row = rows.getToggle(i);
            if (isExpandable(row)) {
                short w = ((ParagraphLayout) row.getChild(0)).firstLineWidth();
                if (w > widest) {
                    widest = w;
                }
            }
        }
        return widest;
    }

    public static short maxNestedWidth(ItemList2 rows) {
        short widest = 0;
        // Looks at the first-line width of every choice label in every expandable row and returns
        // the largest, or 0.
        for (int i = rows.getCount() - 1; i >= 0; i--) {
            ToggleControl row = rows.getToggle(i);
            if (isExpandable(row)) {
                ItemList2 choices = (ItemList2) row.getChild(1);
                int j = choices.getCount() - 1;
                while (j >= 0) {
                    short w = ((ParagraphLayout) choices.getToggle(j).getChild(0)).firstLineWidth();
                    if (w > widest) {
                        widest = w;
                    }
                    j--;
                }
            }
        }
        return widest;
    }

    public static boolean isExpandable(ToggleControl row) {
        byte kind = row.layer;

        return kind == -12 || kind == -10;
    }

    public static void shiftColumn(ItemList2 choices, short columnWidth) {
        // Items are placed side by side, each one column wide: item 2 with column width 40 goes to
        // x 80. Each keeps its current top, and the label is widened to match the item.
        int i = choices.getCount() - 1;
        while (i >= 0) {
            ToggleControl item = choices.getToggle(i);

            item.setSize(columnWidth, item.height);
            short x = (short) (i * columnWidth);
            item.setPosition(x, item.top);

            Widget label = (ParagraphLayout) item.getChild(0);
            label.setSize(columnWidth, label.height);
            i--;
        }
        int selected = choices.selected;
        choices.centerFocus();
        if (selected >= 0) {
            choices.select(selected);
        }
    }
}
