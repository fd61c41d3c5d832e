/**
 * Drives the answer-reveal step. onEnter shows the question panel with the unit's die face and
 * marks the answer. It then starts animation slot 6 for a correct answer or slot 7 otherwise; when
 * the unit is already done, slot 7 is started and paused. onUpdate polls each frame: after a wrong
 * answer it waits on slot 7, then starts slot 6, and returns 1 only once the panel reports it
 * needs a refresh. onLeave rewinds both slots and disables entry 15 of the record table.
 */
public final class ActionState extends BaseScreen {
    private static GameScreen5 getQuestionPanel() {
        return GameView.current().screen;
    }

    @Override
    public final int onEnter() {
        final int status = super.onEnter();
        final Unit unit = Unit.current();
        final PlayQueue queue = unit.question;
        final GameScreen5 screen = getQuestionPanel();
        final ActorTable actors = getAnimations();
        screen.setVisible(true);
        screen.setDieFace(unit.steps);
        screen.setActive(true);
        if (unit.isClassic())
            screen.setPanelState(false);
        else
            GameView.current().asStatusScreen().refresh();
        // A done unit marks no answer, and slot 7 is started and then paused at once rather than
        // left to play.
        if (unit.isDone()) {
            actors.startActorAt(7, forwardSpeed());
            actors.pauseSlot(7);
        } else {
            screen.markAnswer(queue.correctAnswer);
            // In a challenge a wrong answer drops the timed panel's die face to 1, the same single
            // step BattleState gives for a miss.
            if (unit.isChallenge() && !unit.answeredCorrectly())
                GameView.current().asTimedPanel().setDieFace(1);
            actors.startActorAt(unit.answeredCorrectly() ? 6 : 7, forwardSpeed());
        }
        return status;
    }

    @Override
    public final int onUpdate() {
        int res = 0;
        final ActorTable actors = getAnimations();
        final GameScreen5 screen = getQuestionPanel();
        final boolean firstMode = Unit.current().answeredCorrectly();

        // After a wrong answer nothing moves on until slot 7 is active; a correct answer skips
        // this wait because slot 6 was already started on entry.
        if (!firstMode && !actors.isSlotActive(7))
            return res;

        // Slot 6 is started here whenever it isn't playing, which is how a wrong answer reaches it
        // after slot 7.
        if (!ActorTable.isSlotPlaying(6)) {
            actors.startActorAt(6, forwardSpeed());
            return res;
        }

        if (actors.isSlotActive(6)) {
            if (!GameScreen5.isLocked() && !screen.needsRefresh())
                screen.deactivate();
            // This is the only path that returns 1; the panel is hidden and its layers attached
            // before that.
            if (screen.needsRefresh()) {
                screen.setVisible(false);
                screen.attachLayers();
                res = 1;
            }
            return res;
        }
        return res;
    }

    @Override
    public final void onLeave(boolean interrupted) {
        final ActorTable actors = getAnimations();
        actors.restartSlot(6);
        actors.restartSlot(7);
        RecordTable.instance().get(15).disable();
    }

    @Override
    public final int leftSoftKeyLabel() {
        return 0;
    }
}
