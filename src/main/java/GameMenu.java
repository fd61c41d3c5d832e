public final class GameMenu extends Pattern
{
    @Override
    public final void enable(final int n) {
        GameContext2.getHud().tracker.resetMaxIndex();
        super.enable(n);
    }
}
