public final class MenuScreen2 extends ScrollPanel {

    public SaveReader resourceBundle = ResourceCache.loadData(114702);
    public ChoiceGroup menu;

    private void loadMenu() {
        menu = ObjectLookup.readChoiceGroup(resourceBundle, 33);
    }

    public final void renderWith(ShapeRef font) {
        super.renderWith(font);
        ParagraphLayout pl = (ParagraphLayout) menu.getItem(0);
        pl.setFont(font);
    }

    public final boolean onInput(Widget actor, int x, int y) {
        boolean ep = visible;
        boolean was = false;
        if (ep)
            was = menu.onEventAfter(actor, x, y);
        if (!was)
            if (!super.onInput(actor, x, y))
                return false;
        return true;
    }

    public MenuScreen2() {

        loadMenu();
        setClipping(false);
    }

    private void layoutChildren(ShortText t, short i, short j, short k, short l) {
        ChoiceGroup menu = this.menu;

        menu.setParent(this);
        menu.setBounds(i, j, k, l);
        final ContainerWidget content = (ContainerWidget) menu.getChild(0);
        content.setSize(k, l);
        Widget writer = (ContainerWidget) menu.getChild(1);
        writer.setPosition((short) ((k - writer.width) / 2),
                writer.top);
        t = new ShortText(t);
        PairLayout.layoutPair(menu, t);
    }

    public final void layoutContents(ShortText t) {
        measureContent(t);
        final short i = this.inset(0);
        final short j = (short) (this.inset(2) + this.headerHeight());
        final short k = (short) (this.width - this.inset(0) - this.inset(1));
        final short l = (short) (this.height - this.headerHeight() - this.inset(2) - this.inset(3));
        layoutChildren(t, i, j, k, l);
    }

    @Override
    public final void selectFrame(int index) {
        super.selectFrame(index);
        BattleMenu.layoutPair(menu, index);
    }

    public final void onTick() {
        menu.setParent((ContainerWidget) null);
        super.onTick();
    }
}
