/**
 * Wraps a single MenuScreen2 view in a 176 by 192 panel that shows hint text, titled text or a
 * formatted message taken from resource data. Each show method lays out the text in the view and
 * then centres it on the panel. The mode field records what is on screen: 0 to 19 for a hint
 * index, 20 for a message, 22 for showMode, and 21 once the view is deactivated. Events reach the
 * view first, and only while the panel is visible.
 */
public final class MenuScreen4 extends PanelScreen {

    /**
     * Starts at 21, the same value setActive(false) restores.
     */
    public int mode = 21;
    public MenuScreen2 view = new MenuScreen2();

    public MenuScreen4() {
        // The size set here is the same 176 by 192 that centerView centres against.
        setBounds((short) 0, (short) 0, (short) 176, (short) 192);
        buildLayout();
    }

    public final void showHint(int mode, int style) {
        view.setFrameStyle(style);
        applyMode(mode);
        setActive(true);
    }

    /**
     * Uses heading slot 60 with description 61, or 62 when variant is 0; only a non-zero variant
     * replaces format code 0 with a ShortText built from variant.
     */
    public final void showMode(int style, int variant) {
        int headingIndex = 60;
        int descriptionIndex = 61;
        if (variant == 0) {
            descriptionIndex = 62;
        }

        SaveReader reader = ResourceCache.loadData(163860);
        ShortText heading = ShortText.asShortText(reader.getSlot(headingIndex));
        ShortText description = ShortText.asShortText(reader.getSlot(descriptionIndex));

        ShortText value = new ShortText(variant);
        ShortText text = new ShortText(description);
        if (variant != 0) {
            TextUtil.replaceFormatCode(text, 0, value);
        }

        MenuScreen2 view = this.view;
        view.setFrameStyle(style);
        showTitle(true);
        view.setTitle(heading);
        view.layoutContents(text);
        view.alignText();
        centerView();

        setActive(true);
        // Set after setActive(true), which leaves mode unchanged when enabling.
        mode = 22;
    }

    /**
     * Only disabling resets the mode; enabling keeps whatever the caller set.
     */
    public final void setActive(boolean enabled) {
        view.setActive(enabled);
        if (!enabled) {
            mode = 21;
        }
    }

    @Override
    public final void onRelease() {
        resetView();
    }

    private void resetView() {
        MenuScreen2 view = this.view;
        view.setContainer(null);
        view.release();
    }

    public final boolean isModeActive() {
        // True for modes 8 to 18 inclusive.
        return mode < 19 && mode >= 8;
    }

    public final boolean isShowing() {
        return view.isShown();
    }

    public final boolean isKeyBound() {
        return ShortScreen.isDebug();
    }

    public final void showMessage(ShortText description) {
        mode = 20;
        showText(description);
        setActive(true);
    }

    private void showTitle(boolean shown) {
        UnitSprite view = this.view;
        // Inset 2 is 2 when a title shows and 8 when it does not.
        view.setInset(2, shown ? (short) 2 : (short) 8);
        view.setTitleVisible(shown);
    }

    public final void onChange(boolean visible, ShortScreen other) {
        setVisible(visible);
    }

    private void buildLayout() {
        MenuScreen2 view = this.view;
        view.placeWithData((short) 0, (short) 0, (short) 0, (short) 0, 0, this);
        view.setContainer(this);
        view.setInset(0, (short) 12);
        view.setInset(1, (short) 12);
        view.setInset(2, (short) 2);
        view.setInset(3, (short) 8);
    }

    private void centerView() {
        MenuScreen2 view = this.view;
        // Centres by halving the spare space; a view 150 wide on the 176-wide panel gets x 13.
        view.setPosition((short) ((176 - view.width) / 2), (short) ((192 - view.height) / 2));
    }

    @Override
    public final boolean onEvent(Widget source, int id, int param) {
        boolean handled = false;
        if (visible) {
            // The view sees the event first; the panel's own handling runs only when the view does
            // not consume it.
            handled = view.onEvent(source, id, param);
        }
        if (!handled && !super.onEvent(source, id, param)) {
            return false;
        }
        return true;
    }

    private void applyMode(int mode) {
        SaveReader reader = ResourceCache.loadData(139281);
        // Text comes from slot 104 plus mode, so mode 3 reads slot 107.
        ShortText text = ShortText.asShortText(reader.getSlot(104 + mode));

        // Modes up to 7 show untitled text and 8 to 19 titled text; a higher mode shows nothing
        // new but is still stored.
        if (mode <= 7) {
            showText(text);
        } else if (mode <= 19) {
            showTitledText(text);
        }
        this.mode = mode;
    }

    private void showText(ShortText text) {
        MenuScreen2 view = this.view;
        showTitle(false);
        view.layoutContents(text);
        centerView();
    }

    private void showTitledText(ShortText text) {
        MenuScreen2 view = this.view;
        view.setFrameStyle(0);

        SaveReader reader = ResourceCache.loadData(139281);
        // The title always comes from slot 123, whatever the mode.
        ShortText title = ShortText.asShortText(reader.getSlot(123));

        showTitle(true);
        view.setTitle(title);
        view.layoutContents(text);
        view.alignText();
        centerView();
    }

    public final void selectIndex(int mode) {
        // Always uses frame style 0.
        showHint(mode, 0);
    }

}
