/**
 * Creates one SharedState on first use, keeps it in GameContext's renderer field, and returns that
 * same object on every call.
 */
public final class SharedState {
    public static SharedState instance() {
        if (GameContext.getInstance().renderer == null) {
            GameContext.getInstance().renderer = new SharedState();
        }

        return GameContext.getInstance().renderer;
    }
}
