/**
 * Drives a timed answer screen in which each update feeds elapsed time to the current unit and
 * recomputes the battle's delay level. Each update stores that level as the battle's steps and,
 * when it changes, shows it as the options panel's die face and restarts actor slot 14, or slot 15
 * under extra time, at the matching offset. A finished battle records a wrong answer; an answer
 * resumes the same slot pair, and leaving refreshes the status screen's counter and level.
 */
public final class AudioScreen extends MenuScreen {

    /**
     * Holds the last level shown; starting at 6 means the first update with a different computed
     * level restarts the slot.
     */
    public int level = 6;

    /**
     * Chooses slot 15 when the time limit is 24000 and slot 14 otherwise, then resumes it.
     */
    public final void recordAnswer(boolean correct) {
        super.recordAnswer(correct);
        BattleState battle = BattleState.current();
        int slotIndex = 14;
        if (battle.getTimeLimit() == 24000) {
            slotIndex = 15;
        }
        ActorTable actors = ActorTable.getInstance();
        actors.resumeSlot(slotIndex);
    }

    @Override
    public final int onEnter() {
        // Sets the die face before entering the panel, so the panel opens showing the current
        // level.
        int status = super.onEnter();

        Unit battle = BattleState.current();
        OptionsScreen panel = optionsScreen();
        int level = BattleState.current().computeDelay();
        battle.steps = level;
        panel.setDieFace(level);
        panel.enter();
        StatusScreen sceneRoot = GameView.current().asStatusScreen();
        sceneRoot.refresh();
        return status;
    }

    @Override
    public final int onUpdate() {
        int value = super.onUpdate();
        // Runs before the finished check, so elapsed time is added even on the update that ends
        // the battle.
        refreshPlayback();

        BattleState battle = BattleState.current();
        ActorTable actors = BaseScreen.getAnimations();
        if (battle.isDone()) {
            recordAnswer(false);
            // Returning 1 here follows recording a wrong answer when the battle is done.
            value = 1;
        } else {
            GameScreen5 panel = optionsScreen();

            int time = battle.elapsedTime;
            boolean fast = battle.extraTime;
            int level = BattleState.current().computeDelay();
            battle.steps = level;

            // The slot is restarted only when the level changes, not on every update.
            if (this.level != level) {
                this.level = level;
                int duration = 2000;
                int slotIndex = 14;
                if (fast) {
                    duration = 4000;
                    slotIndex = 15;
                }
                // The offset is elapsed time modulo the cycle length; with time 5300 and duration
                // 2000 the actor starts at 1300.
                actors.startActor(slotIndex, BaseScreen.forwardSpeed(), (time % duration));
                panel.setDieFace(level);
            }
        }
        return value;
    }

    private static OptionsScreen optionsScreen() {
        return GameView.current().asTimedPanel();
    }

    /**
     * Adds the elapsed time to the current unit before saveTime, so that time is not counted
     * again.
     */
    private void refreshPlayback() {
        Unit unit = Unit.current();
        unit.addTime(elapsedTime());
        saveTime();
    }

    @Override
    public final void onLeave(boolean interrupted) {
        super.onLeave(interrupted);

        Unit unit = Unit.current();
        PlayerState state = unit.currentPlayer();
        StatusScreen sceneRoot = GameView.current().asStatusScreen();
        OptionsScreen panel = optionsScreen();
        sceneRoot.updateCounter(state);
        sceneRoot.updateLevel(state);
        // Flushes elapsed time after the status screen update and before the panel exits.
        refreshPlayback();
        panel.exit();
    }

}
