/**
 * Base listener whose hooks do nothing and report every event as unhandled.
 */
public class UiListener {
    public void onMessage(int time, int elapsed) {
    }

    public boolean onEvent(Widget sender, int id, int param) {
        return false;
    }
}
