/**
 * Sets the display mode to 1 for screens that carry flag 4 and to 2 for all other screens.
 */
public final class StateSetter {
    public static void apply(Screen screen) {
        applyState(screen);
    }

    private static void applyState(Screen screen) {
        DisplayMode mode = GameContext2.getDisplayMode();
        int value = 1;
        if (!screen.hasFlag(4)) {
            value = 2;
        }
        mode.setMode(value);
    }
}
