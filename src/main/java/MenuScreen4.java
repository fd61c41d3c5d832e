public final class MenuScreen4 extends ScreenBase {

    public int mode = 21;
    public MenuScreen2 view = new MenuScreen2();

    public MenuScreen4() {
        setBounds((short) 0, (short) 0, (short) 176, (short) 192);
        buildLayout();
    }

    public final void setSize(int mode, int option) {
        view.setIndex(option);
        applyMode(mode);
        setVisible(true);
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
        view.setIndex(id);
        setHighlight(true);
        view.setCaption(heading);
        view.layoutContents(text);
        view.commit();
        centerView();

        setVisible(true);
        mode = 22;
    }

    public final void setVisible(boolean enabled) {
        view.setActiveState(enabled);
        if (!enabled) {
            mode = 21;
        }
    }

    @Override
    public final void onShow() {
        resetView();
    }

    private void resetView() {
        MenuScreen2 view = this.view;
        view.setContainer((SceneNode) null);
        view.release();
    }

    public final boolean isModeActive() {
        return mode < 19 && mode >= 8;
    }

    public final boolean isViewDone() {
        return view.isReady();
    }

    public final boolean isKeyBound() {
        return ShortScreen.isDebug();
    }

    public final void selectItem(ShortText description) {
        mode = 20;
        showKey(description);
        setVisible(true);
    }

    private void setHighlight(boolean active) {
        UnitSprite view = this.view;
        view.setStat(2, active ? (short) 2 : (short) 8);
        view.setFadeOut(active);
    }

    public final void onChange(boolean visible, ShortScreen other) {
        setRelative(visible);
    }

    private void buildLayout() {
        MenuScreen2 view = this.view;
        view.setupFrame((short) 0, (short) 0, (short) 0, (short) 0, 0, this);
        view.contains(this);
        view.setStat(0, (short) 12);
        view.setStat(1, (short) 12);
        view.setStat(2, (short) 2);
        view.setStat(3, (short) 8);
    }

    private void centerView() {
        MenuScreen2 view = this.view;
        view.moveTo((short) ((176 - view.width) / 2), (short) ((192 - view.height) / 2));
    }

    @Override
    public final boolean handleKey(Widget source, int keyCode, int modifiers) {
        boolean handled = false;
        if (visible) {
            handled = view.onInput(source, keyCode, modifiers);
        }
        if (!handled && !super.handleKey(source, keyCode, modifiers)) {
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
        view.setIndex(0);

        SaveReader reader = ResourceCache.loadData(139281);
        ShortText title = ShortText.asShortText(reader.getSlot(123));

        setHighlight(true);
        view.setCaption(title);
        view.layoutContents(text);
        view.commit();
        centerView();
    }

    public final void selectIndex(int option) {
        setSize(option, 0);
    }

}
