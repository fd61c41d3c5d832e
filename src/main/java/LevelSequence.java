/**
 * Lines up the current unit's players as stacked tokens on entry, then moves them in one by one,
 * each starting 150 ms after the previous one. The root cards are shown once the last token has
 * arrived.
 */
public final class LevelSequence extends BaseScreen {
    public final int onEnter() {
        int result = super.onEnter();
        Unit owner = Unit.current();
        int lastIndex = owner.count - 1;
        GameView view = GameView.current();
        BattleField field = view.sceneGraph.getSecondChild();
        view.root.setVisible(false);
        view.screen.hidePanel();
        setOffset(500);
        currentIndex = lastIndex;
        for (int i = lastIndex; i >= 0; i--) {
            PlayerState state = owner.getPlayer(i);
            // Player i gets stack index lastIndex - i, so the last player gets 0.
            int stackIndex = lastIndex - i;
            state.setStackIndex(stackIndex);
            state.setPosition(BaseController.defaultShort(), state.square, stackIndex);
            field.tryAdvanceCapped(state, IndexCodec.identity(i), 500, 5, 1000);
        }
        field.markByType(BaseController.defaultShort(), true, owner);
        return result;
    }

    public static int currentIndex = 0;

    /**
     * @return 1 once every token has finished advancing, 0 otherwise
     */
    public final int onUpdate() {
        int active = 0;
        GameView view = GameView.current();
        BattleField field = view.sceneGraph.getSecondChild();
        Unit owner = Unit.current();
        boolean arrived = false;
        int elapsed = elapsedTime();
        int lastIndex = owner.count - 1;
        int tokenTime = 0;
        // each token starts 150 ms after the previous one
        for (int index = lastIndex; index >= currentIndex; index--) {
            PlayerState state = owner.getPlayer(index);
            tokenTime = elapsed - (lastIndex - index) * 150;
            arrived = field.tryAdvanceCapped(state, IndexCodec.identity(index), tokenTime, 5, 1000);
            if (arrived) {
                state.commit();
            }
        }
        // currentIndex widens the loop by one token whenever the newest token's time passes 650.
        // With lastIndex 3, token 3 moves alone until elapsed exceeds 650; after that, token 2
        // also runs, with elapsed - 150.
        if (currentIndex > 0 && tokenTime > 650) {
            currentIndex--;
        }
        // Here arrived holds the result for token 0, the last one walked once currentIndex reaches
        // 0.
        if (currentIndex == 0 && arrived) {
            ToggleControl2 cards = view.root;
            cards.setActive(true);
            cards.setVisible(true);
            active = 1;
        }
        return active;
    }

    public final boolean isLocked() {
        return false;
    }

    public final int leftSoftKeyLabel() {
        return 0;
    }
}
