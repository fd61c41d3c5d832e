public final class MenuScreen2 extends ScrollPanel {

    public SaveReader resourceBundle = ResourceCache.loadData(114702);
    public ChoiceGroup menu;

    private void loadMenu() {
        menu = ObjectLookup.choiceGroup(resourceBundle, 33);
    }

    public final void renderWith(ShapeRef font) {
        super.renderWith(font);
        ParagraphLayout pl = (ParagraphLayout) menu.getItem(0);
        pl.setFont(font);
    }

    public final boolean onEvent(Widget actor, int x, int y) {
        boolean ep = visible;
        boolean was = false;
        if (ep)
            was = menu.onEventAfter(actor, x, y);
        if (!was)
            if (!super.onEvent(actor, x, y))
                return false;
        return true;
    }

    public MenuScreen2() {

        loadMenu();
        setClipping(false);
    }

    private void layoutChildren(ShortText t, short i, short j, short k, short l) {
        ChoiceGroup menu = this.menu;

        menu.setContainer(this);
        menu.setBounds(i, j, k, l);
        final SceneNode content = (SceneNode) menu.getChild(0);
        content.setSize(k, l);
        Widget writer = (SceneNode) menu.getChild(1);
        writer.setPosition((short) ((k - writer.width) / 2),
                writer.top);
        t = new ShortText(t);
        PairLayout.layoutPair(menu, t);
    }

    public final void layoutContents(ShortText t) {
        measureContent(t);
        final short i = this.getStat(0);
        final short j = (short) (this.getStat(2) + this.getCenter());
        final short k = (short) (this.width - this.getStat(0) - this.getStat(1));
        final short l = (short) (this.height - this.getCenter() - this.getStat(2) - this.getStat(3));
        layoutChildren(t, i, j, k, l);
    }

    @Override
    public final void playFrame(int index) {
        super.playFrame(index);
        BattleMenu.layoutPair(menu, index);
    }

    public final void onTick() {
        menu.setContainer((SceneNode) null);
        super.onTick();
    }
}
