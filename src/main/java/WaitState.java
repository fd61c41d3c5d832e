public final class WaitState extends BaseScreen {
    private static ChannelBank getStats() {
        return ChannelBank.getCurrent();
    }

    private static GameScreen5 getPlayer() {
        return GameView.current().screen;
    }

    public static boolean visited;

    public WaitState() {
        visited = false;
    }

    private static ControlHandle getMenu() {
        return GameContext2.getStage();
    }

    public final void applyEnabled(boolean enabled) {
    }

    @Override
    public final int getStatus() {
        final int status = super.getStatus();
        visited = false;
        final ChannelBank stats = getStats();
        final Unit unit = Unit.current();
        final int p1 = unit.getStat();
        final GameScreen5 player = getPlayer();
        player.clearSelection();
        player.setVisible(true);
        final PlayQueue queue = unit.buffer;
        if (queue.repeatable && !stats.isEnabled(p1))
            getMenu().setEnabled(true);
        if (unit.isPlayer())
            GameView.current().asSceneRoot().refresh();
        return status;
    }

    @Override
    public final int getState() {
        int res = 0;
        final ChannelBank player = getStats();
        final GameScreen5 screen = getPlayer();
        final Unit unit = Unit.current();
        final int p1 = unit.getStat();
        final PlayQueue bag = unit.buffer;

        if (visited || (bag.repeatable && !player.isEnabled(p1))) {
            if (visited && (screen.needsRefresh() || screen.canAdvance())) {
                if (GameScreen5.isLocked() || screen.canAdvance()) {
                    if (screen.canAdvance() && (Unit.current().isNotPlayer() || elapsedTime() >= 1250))
                        res = 1;
                } else {
                    screen.setPanelState(false);
                    screen.setVisible(true);
                    screen.setActive(false);
                }
            }
        } else {
            visited = true;
            getMenu().setEnabled(false);
            if (bag.repeatable) {
                player.attach(bag, p1);
                bag.shuffle();
                bag.enabled = true;
            }
            screen.showState(bag);
        }

        return res;
    }

    @Override
    public final int getStepCount() {
        return 0;
    }
}
