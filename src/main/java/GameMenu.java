/**
 * Clears the HUD tracker's max index before running the base enable.
 */
public final class GameMenu extends Pattern
{
    @Override
    public final void enable(final int value) {
        GameContext2.getHud().tracker.resetMaxIndex();
        super.enable(value);
    }
}
