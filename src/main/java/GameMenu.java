public final class GameMenu extends MenuScreen
{
    @Override
    public final void show(final int n) {
        GameContext2.getHud().panel.reset();
        super.show(n);
    }
}
