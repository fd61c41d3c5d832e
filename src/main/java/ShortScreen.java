public class ShortScreen extends FramedSprite {
    public void setFlag(boolean flag) {
        this.applyFlag(flag);
    }

    public ShortScreen() {
        this.applyFlag(false);
    }

    public final void drawRegion(short x, short y, short width, short height) {
        this.setBounds(x, y, width, height);
    }

    public final void updateFlag(boolean flag) {
        this.setFlag(flag);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public static boolean isDebug() {
        return false;
    }

    public final void drawCell(short width, short height) {
        this.drawRegion(this.cellX, this.cellY, width, height);
    }

    public final void drawCellAt(short x, short y) {
        this.drawRegion(x, y, this.cellWidth, this.cellHeight);
    }
}
