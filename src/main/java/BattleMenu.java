public class BattleMenu extends ListScreen {

    public UnitSprite overlay;
    public ParagraphLayout panel;
    public short anchorX;
    public short anchorY;
    public int level;

    public final boolean hasPanel() {
        Widget p = this.panel;
        return p != null && p.container != null;
    }

    @Override
    public void syncRoot() {
        super.syncRoot();
        FontPresets.getPrimaryFont();
        SceneNode lec = (SceneNode) rootWidget.getChild(0);
        UnitSprite lbk = new UnitSprite();
        overlay = lbk;
        lbk.place((short) 2, getBarOffset(), (short) 172, (short) 137, level);
        lbk.setContainer(lec);
        lbk.setVisible(true);

        LayerGroup l = overlayLayer;
        if (l != null) {
            l.build();
        }

        resetView();
        refreshSlots();
        alignBottom();
    }

    public void resetView() {
        list.refreshLayout();
    }

    public final void updatePanel() {
        ParagraphLayout p = this.panel;
        layoutPanel(p);
        p.setPosition(anchorX, anchorY);
    }

    public void layoutPanel(ParagraphLayout lgd) {
        SceneNode root = rootWidget;
        Widget lk = root.getChild(0);
        lgd.setContainer(root);
        lgd.moveAfter(lk);
    }

    @Override
    public void release() {
        if (rootWidget != null && hasPanel()) {
            updatePanel();
        }

        UnitSprite overlay = this.overlay;
        if (overlay != null) {
            overlay.setContainer((SceneNode) null);
            overlay.stopAnimation();
            this.overlay = null;
        }

        super.release();
    }

    public final ShapeRef createAltFont() {
        return FontPresets.getPrimaryFont();
    }

    public final void attachTo(Widget lk) {
        UnitSprite overlay = this.overlay;
        int prefY = lk.getAbsoluteY() - overlay.getAbsoluteY();
        int prefX = lk.getAbsoluteX() - overlay.getAbsoluteX();
        lk.setContainer(overlay);
        lk.setPosition((short) prefY, (short) prefX);
        lk.moveBefore(overlay.sprite);
    }

    public final void refreshSlots() {
        ItemList2 list = this.list;
        int s = list.getCount();
        int savedIdx = selectedIndex;
        LayerGroup l = overlayLayer;
        if (l != null) {
            l.applyEffect((Widget) list.getItem2(savedIdx));
        }
        layoutRow((ChoiceGroup) list);
        for (int i = 0; i < s; i++) {
            ToggleControl lat = list.getItem2(i);
            if (lat.enabled) {
                byte kind = lat.layer;
                if (kind == -10 || kind == -12) {
                    ItemList2 lgu = (ItemList2) lat.getChild(1);
                    layoutRow((ChoiceGroup) lgu);
                    if (i != savedIdx) {
                        int s1 = lgu.getCount();
                        for (int j = 0; j < s1; j++) {
                            lgu.getItem2(j).setActive(false);
                        }
                        ToggleControl q = lgu.prevArrow;
                        q.setActive(false);
                        EventDispatcher.updateFrame(q, false);
                        ToggleControl r = lgu.nextArrow;
                        r.setActive(false);
                        EventDispatcher.updateFrame(r, false);
                    }
                    lat.setActive(false);
                }
            }
        }
    }

    public final void layoutRow(ChoiceGroup lii) {
        layoutPair(lii, level);
    }

    public static void layoutPair(ChoiceGroup lii, int i) {
        SaveReader lez = ResourceCache.loadData(114702);
        SceneNode q = lii.prevArrow;
        SceneNode r = lii.nextArrow;
        FrameSprite lho = (FrameSprite) q.getChild(0);
        FrameSprite lho1 = (FrameSprite) r.getChild(0);
        int base = 34;
        if (q.layer == -7) {
            base = 40;
        }

        AnimationFrames lhw = AnimationFrames.asAnimationFrames(lez.getSlot(base + i));
        lho.setFrames(lhw);
        lho1.setFrames(lhw);
    }

    public short getBarOffset() {
        return 54;
    }

    public short getRowY() {
        return (short) (39 + list.height);
    }

    public final void alignBottom() {
        short d = getRowY();
        overlay.setSize((short) 172, d);
    }

    @Override
    public final void setListener(LayerGroup lha) {
        if (lha.slotCount == 6) {
            lha.slotCount = level;
        }
        super.setListener(lha);
    }

    public BattleMenu(int first, int second, int level, boolean z) {
        super(first, second);
        this.level = level;
        if (z) {
            setListener(new LayerGroup(level));
        }
        state |= 4096;
    }

    public static void layoutColumn(ItemList2 lgu) {
        short width = lgu.width;
        short nested = maxNestedWidth(lgu);
        short expand = (short) (nested + 30);
        short maxW = (short) (width - expand);
        int rowH = 21;
        if (maxWidth(lgu) > maxW) {
            rowH = 37;
        }

        int i = lgu.getCount() - 1;
        while (i >= 0) {
            ToggleControl lat = lgu.getItem2(i);
            boolean expandable = isExpandable(lat);

            ParagraphLayout lgd = (ParagraphLayout) lat.getChild(0);
            lgd.setWrapping(true);
            if (expandable) {
                lgd.setSize(maxW, lgd.height);
            }
            lgd.setPosition((short) 0, (short) ((rowH - lgd.height) / 2));
            lat.setBounds((short) 0, (short) (rowH * i), width, (short) rowH);
            if (expandable) {
                ItemList2 lgu1 = (ItemList2) lat.getChild(1);
                short innerHeight = lgu1.height;
                lgu1.setBounds(maxW, (short) ((rowH - innerHeight) / 2), expand, innerHeight);
                SceneNode lec = (SceneNode) lgu1.getChild(0);
                lec.setBounds((short) 15, (short) 0, nested, innerHeight);
                Widget lk = (SceneNode) lgu1.getChild(1);
                lk.setSize(expand, lk.height);
                Widget r = lgu1.nextArrow;
                if (r != null) {
                    short h = r.top;
                    r.setPosition((short) (expand - 10), h);
                    lgu1.prevArrow.setPosition((short) 0, h);
                }
                shiftColumn(lgu1, nested);
            }
            i--;
        }

        Widget lk = (SceneNode) lgu.getChild(0);
        Widget lk1 = (SceneNode) lgu.getChild(1);
        short listHeight = lgu.height;
        short height = (short) (lgu.getSpan() + 1);
        short h;
        if (height > listHeight) {
            h = (short) (rowH * (lk.height / rowH));
        } else {
            h = height;
            lgu.setSize(width, h);
            lk1.setVisible(false);
        }
        lk.setSize(width, h);
        int selected = lgu.selected;
        lgu.centerFocus();
        if (selected >= 0) {
            lgu.select(selected);
        }
    }

    public static short maxWidth(ItemList2 lgu) {
        short s = 0;
        for (int i = lgu.getCount() - 1; i >= 0; i--) {
            ToggleControl lat = lgu.getItem2(i);
            if (isExpandable(lat)) {
                short w = ((ParagraphLayout) lat.getChild(0)).firstBreak();
                if (w > s) {
                    s = w;
                }
            }
        }
        return s;
    }

    public static short maxNestedWidth(ItemList2 lgu) {
        short s = 0;
        for (int i = lgu.getCount() - 1; i >= 0; i--) {
            ToggleControl lat = lgu.getItem2(i);
            if (isExpandable(lat)) {
                ItemList2 lgu1 = (ItemList2) lat.getChild(1);
                int j = lgu1.getCount() - 1;
                while (j >= 0) {
                    short w = ((ParagraphLayout) lgu1.getItem2(j).getChild(0)).firstBreak();
                    if (w > s) {
                        s = w;
                    }
                    j--;
                }
            }
        }
        return s;
    }

    public static boolean isExpandable(ToggleControl lat) {
        byte kind = lat.layer;

        return kind == -12 || kind == -10;
    }

    public static void shiftColumn(ItemList2 lgu, short s) {
        int i = lgu.getCount() - 1;
        while (i >= 0) {
            ToggleControl lat = lgu.getItem2(i);

            lat.setSize(s, lat.height);
            short x = (short) (i * s);
            lat.setPosition(x, lat.top);

            Widget lk = (ParagraphLayout) lat.getChild(0);
            lk.setSize(s, lk.height);
            i--;
        }
        int selected = lgu.selected;
        lgu.centerFocus();
        if (selected >= 0) {
            lgu.select(selected);
        }
    }
}
