public class ShortScreen extends FramedSprite {
    public Object userData;

    public void setActive(boolean flag) {
        this.applyFlag(flag);
    }

    public ShortScreen() {
        this.applyFlag(false);
    }

    public final void setArea(short x, short y, short width, short height) {
        this.setBounds(x, y, width, height);
    }

    public final void updateFlag(boolean flag) {
        this.setActive(flag);
    }

    public final boolean isShown() {
        return this.visible;
    }

    public static boolean isDebug() {
        return false;
    }

    public final void drawCell(short width, short height) {
        this.setArea(this.left, this.top, width, height);
    }

    public final void drawCellAt(short x, short y) {
        this.setArea(x, y, this.width, this.height);
    }

    private void applyFlag(boolean flag) {
        this.setVisible(flag);
        if (this.userData != null) {
            ((PanelScreen) this.userData).onChange(flag, this);
        }
    }
}
