/**
 * Scroll panel wrapping a choice group loaded from entry 33 of bundle 114702. While the panel is
 * visible, events go to the menu first and then to the panel. layoutContents fits the panel to the
 * text, places the menu in the area left after the insets and title, and centers the menu's second
 * child horizontally. onRelease detaches the menu before the base releases.
 */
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

    public final boolean onEvent(Widget source, int id, int param) {
        boolean handled = false;
        // Returns true if either the menu or the base handles the event; the base is asked only
        // when the menu declines.
        if (visible)
            handled = menu.onEventAfter(source, id, param);
        if (!handled)
            if (!super.onEvent(source, id, param))
                return false;
        return true;
    }

    public MenuScreen2() {

        loadMenu();
        setWrapping(false);
    }

    private void layoutChildren(ShortText text, short x, short y, short areaWidth, short areaHeight) {
        ChoiceGroup menu = this.menu;

        menu.setContainer(this);
        menu.setBounds(x, y, areaWidth, areaHeight);
        final SceneNode content = (SceneNode) menu.getChild(0);
        content.setSize(areaWidth, areaHeight);
        Widget writer = (SceneNode) menu.getChild(1);
        // Centering example: an area 200 wide and a child 120 wide put the child at x 40, keeping
        // its y.
        writer.setPosition((short) ((areaWidth - writer.width) / 2),
                writer.top);
        text = new ShortText(text);
        PairLayout.layoutPair(menu, text);
    }

    public final void layoutContents(ShortText text) {
        fitToText(text);
        final short x = this.getInset(0);
        // Insets 0 and 1 come off the width, while insets 2 and 3 plus the title come off the
        // height; y starts below inset 2 and the title.
        final short y = (short) (this.getInset(2) + this.getTitleHeight());
        final short areaWidth = (short) (this.width - this.getInset(0) - this.getInset(1));
        final short areaHeight = (short) (this.height - this.getTitleHeight() - this.getInset(2) - this.getInset(3));
        layoutChildren(text, x, y, areaWidth, areaHeight);
    }

    @Override
    public final void applyFrameStyle(int style) {
        super.applyFrameStyle(style);
        BattleMenu.applyArrowFrames(menu, style);
    }

    public final void onRelease() {
        menu.setContainer(null);
        super.onRelease();
    }
}
