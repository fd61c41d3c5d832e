public final class MenuScreen4 extends PanelScreen {

    public int mode = 21;
    public MenuScreen2 view = new MenuScreen2();

    public MenuScreen4() {
        setBounds((short) 0, (short) 0, (short) 176, (short) 192);
        buildLayout();
    }

    public final void setSize(int mode, int option) {
        view.showFrame(option);
        applyMode(mode);
        setActive(true);
    }

    public final void showMode(int id, int variant) {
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
            TextUtil.findFormatCode(text, 0, value);
        }

        MenuScreen2 view = this.view;
        view.showFrame(id);
        setHighlight(true);
        view.loadResources(heading);
        view.layoutContents(text);
        view.alignText();
        centerView();

        setActive(true);
        mode = 22;
    }

    public final void setActive(boolean enabled) {
        view.setActive(enabled);
        if (!enabled) {
            mode = 21;
        }
    }

    @Override
    public final void onTick() {
        resetView();
    }

    private void resetView() {
        MenuScreen2 view = this.view;
        view.setContainer((SceneNode) null);
        view.stopAnimation();
    }

    public final boolean isModeActive() {
        return mode < 19 && mode >= 8;
    }

    public final boolean isViewDone() {
        return view.isEnabled();
    }

    public final boolean isKeyBound() {
        return ShortScreen.isDebug();
    }

    public final void selectItem(ShortText description) {
        mode = 20;
        showKey(description);
        setActive(true);
    }

    private void setHighlight(boolean active) {
        UnitSprite view = this.view;
        view.setStat(2, active ? (short) 2 : (short) 8);
        view.setFlag(active);
    }

    public final void onChange(boolean visible, ShortScreen other) {
        setVisible(visible);
    }

    private void buildLayout() {
        MenuScreen2 view = this.view;
        view.placeWithData((short) 0, (short) 0, (short) 0, (short) 0, 0, this);
        view.setContainer(this);
        view.setStat(0, (short) 12);
        view.setStat(1, (short) 12);
        view.setStat(2, (short) 2);
        view.setStat(3, (short) 8);
    }

    private void centerView() {
        MenuScreen2 view = this.view;
        view.setPosition((short) ((176 - view.width) / 2), (short) ((192 - view.height) / 2));
    }

    @Override
    public final boolean onEvent(Widget source, int keyCode, int modifiers) {
        boolean handled = false;
        if (visible) {
            handled = view.onEvent(source, keyCode, modifiers);
        }
        if (!handled && !super.onEvent(source, keyCode, modifiers)) {
            return false;
        }
        return true;
    }

    private void applyMode(int mode) {
        SaveReader reader = ResourceCache.loadData(139281);
        ShortText text = ShortText.asShortText(reader.getSlot(104 + mode));

        if (mode <= 7) {
            showKey(text);
        } else if (mode <= 19) {
            showKeyAlt(text);
        }
        this.mode = mode;
    }

    private void showKey(ShortText text) {
        MenuScreen2 view = this.view;
        setHighlight(false);
        view.layoutContents(text);
        centerView();
    }

    private void showKeyAlt(ShortText text) {
        MenuScreen2 view = this.view;
        view.showFrame(0);

        SaveReader reader = ResourceCache.loadData(139281);
        ShortText title = ShortText.asShortText(reader.getSlot(123));

        setHighlight(true);
        view.loadResources(title);
        view.layoutContents(text);
        view.alignText();
        centerView();
    }

    public final void selectIndex(int option) {
        setSize(option, 0);
    }

}
