public class UiListener {
    public void onLayout(int time, int elapsed) {
    }

    public boolean onTouch(Widget sender, int id, int param) {
        return false;
    }
}
