/**
 * Waits for the current category's question before showing it. onEnter resets the panel and turns
 * on the loading indicator when a repeatable question isn't ready yet. Once the question is ready,
 * onUpdate turns the indicator off, sets the static visited flag and shows the queue; for
 * repeatable questions it first loads and shuffles them into the queue. After that it returns 1
 * when the panel can advance, at once in classic mode and otherwise after 1250 elapsed.
 */
public final class WaitState extends BaseScreen {
    private static ChannelBank getQuestionPages() {
        return ChannelBank.getCurrent();
    }

    private static GameScreen5 getQuestionPanel() {
        return GameView.current().screen;
    }

    public static boolean visited;

    public WaitState() {
        // visited is static and shared, so it is reset here and again on each entry.
        visited = false;
    }

    private static ControlHandle getLoadingIndicator() {
        return GameContext2.getStage();
    }

    public final void onLeave(boolean interrupted) {
    }

    @Override
    public final int onEnter() {
        final int status = super.onEnter();
        visited = false;
        final ChannelBank pages = getQuestionPages();
        final Unit unit = Unit.current();
        final int category = unit.getCategory();
        final GameScreen5 panel = getQuestionPanel();
        panel.hidePanel();
        panel.setVisible(true);
        final PlayQueue queue = unit.question;
        if (queue.repeatable && !pages.isQuestionReady(category))
            getLoadingIndicator().setEnabled(true);
        if (unit.isChallenge())
            GameView.current().asStatusScreen().refresh();
        return status;
    }

    @Override
    public final int onUpdate() {
        int res = 0;
        final ChannelBank pages = getQuestionPages();
        final GameScreen5 screen = getQuestionPanel();
        final Unit unit = Unit.current();
        final int category = unit.getCategory();
        final PlayQueue queue = unit.question;

        // Until visited is set, this branch only waits for a repeatable question to become ready.
        if (visited || (queue.repeatable && !pages.isQuestionReady(category))) {
            if (visited && (screen.needsRefresh() || screen.canAdvance())) {
                if (GameScreen5.isLocked() || screen.canAdvance()) {
                    if (screen.canAdvance() && (Unit.current().isClassic() || elapsedTime() >= 1250))
                        res = 1;
                } else {
                    // A panel that needs a refresh while not locked is made visible and inactive
                    // with its panel state off.
                    screen.setPanelState(false);
                    screen.setVisible(true);
                    screen.setActive(false);
                }
            }
        } else {
            visited = true;
            getLoadingIndicator().setEnabled(false);
            if (queue.repeatable) {
                pages.loadQuestion(queue, category);
                queue.shuffle();
                queue.enabled = true;
            }
            screen.showState(queue);
        }

        return res;
    }

    @Override
    public final int leftSoftKeyLabel() {
        return 0;
    }
}
