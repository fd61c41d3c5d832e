public class UiListener {
    public void onLayout(int width, int height) {
    }

    public boolean onTouch(Widget widget, int x, int y) {
        return false;
    }
}
