/**
 * A sprite whose every visibility change goes through applyVisibility, which also notifies a
 * PanelScreen held in userData; it starts hidden.
 */
public class ShortScreen extends FramedSprite {
    public Object userData;

    public void setActive(boolean shown) {
        this.applyVisibility(shown);
    }

    public ShortScreen() {
        this.applyVisibility(false);
    }

    public final void setArea(short x, short y, short width, short height) {
        this.setBounds(x, y, width, height);
    }

    public final void updateFlag(boolean shown) {
        this.setActive(shown);
    }

    public final boolean isShown() {
        return this.visible;
    }

    public static boolean isDebug() {
        return false;
    }

    public final void setAreaSize(short width, short height) {
        // Keeps the current left and top and only replaces the size.
        this.setArea(this.left, this.top, width, height);
    }

    public final void setAreaPosition(short x, short y) {
        this.setArea(x, y, this.width, this.height);
    }

    private void applyVisibility(boolean shown) {
        this.setVisible(shown);
        // userData must be a PanelScreen whenever it is set, or the cast throws.
        if (this.userData != null) {
            ((PanelScreen) this.userData).onChange(shown, this);
        }
    }
}
