/**
 * Shared base for game screens: it routes keys through an overridable handler that falls back to
 * the game menu, sets both soft-key labels on entry, drives animation slot 9 forward or in
 * reverse, and keeps one timestamp for measuring time since entry. On entry the labels are set
 * first, then the animation state, then the timestamp.
 */
public abstract class BaseScreen extends Switchable {
    /**
     * Static, so it is shared by every screen; saveTime and setOffset overwrite it, and only the
     * latest value is kept.
     */
    public static int lastTime = 0;

    public static FrameSender getSoundPlayer() {
        return GameContext2.getPlayer();
    }

    public static PanelPair getSoftKeyLabels() {
        return GameScreen4.current().softKeyLabels;
    }

    public final int handleKey(int key) {
        int result = this.onKey(key);

        // onKey returning 2 means the key was not handled; only then does key 5 open the game
        // menu, which dispatches command -35 and reports 0.
        if (result == 2 && key == 5) {
            result = this.openGameMenu();
        }

        return result;
    }

    public static int getDefaultMode() {
        return 2;
    }

    public final boolean isActive2() {
        return this.isLocked();
    }

    public boolean canFastForward() {
        return true;
    }

    public final int openGameMenu() {
        sendCommand(-35);
        return 0;
    }

    public int onKey(int key) {
        return 2;
    }

    public int onEnter() {
        int result = super.onEnter();
        this.setLeftSoftKeyLabel(this.leftSoftKeyLabel());
        this.setRightSoftKeyLabel(this.rightSoftKeyLabel());
        this.refreshState();
        this.saveTime();
        return result;
    }

    public int onUpdate() {
        return 0;
    }

    public final void setRightSoftKeyLabel(int label) {
        getSoftKeyLabels().setValue(1, label);
    }

    public final void setLeftSoftKeyLabel(int label) {
        int result = this.resolveLeftSoftKeyLabel(label);
        getSoftKeyLabels().setValue(0, result);
    }

    public static boolean sendCommand(int command) {
        return GameContext2.getEventBus().dispatch(command);
    }

    public static ActorTable getAnimations() {
        return ActorTable.getInstance();
    }

    public int leftSoftKeyLabel() {
        return 1;
    }

    public int rightSoftKeyLabel() {
        return 11;
    }

    /**
     * Humans get the requested label; computer players get 2 when the screen allows fast forward,
     * otherwise 0.
     */
    public int resolveLeftSoftKeyLabel(int label) {
        int result = 0;

        if (!Unit.current().currentPlayer().isComputer()) {
            result = label;
        } else if (this.canFastForward()) {
            result = 2;
        }

        return result;
    }

    public boolean isLocked() {
        return true;
    }

    public boolean wantsFastForward() {
        return Unit.current().updated;
    }

    public final void updateSelection(boolean active) {
        ActorTable table = getAnimations();
        int speed;

        if (active) {
            speed = forwardSpeed();
        } else {
            speed = reverseSpeed();
        }

        // The new value and slot 9's current value go through the same passThrough conversion
        // before comparing, so the actor is touched only when the value differs; a playing slot is
        // retargeted, an idle one is started.
        int passed = FixedMath.passThrough(speed);
        boolean changed = !FixedMath.isEqual(
                FixedMath.passThrough(ActorTable.getSlotValue(9)),
                passed);

        if (changed) {
            if (ActorTable.isSlotPlaying(9)) {
                ActorTable.setSlotValue(9, passed);
            } else {
                table.startActorFlag(9, passed, true);
            }
        }
    }

    public static int forwardSpeed() {
        return AudioLevels.one();
    }

    public static int reverseSpeed() {
        return AudioLevels.minusOne();
    }

    public final void saveTime() {
        lastTime = getTime();
    }

    public static int getTime() {
        return Game.getTimer().counter;
    }

    public final int elapsedTime() {
        return getTime() - lastTime;
    }

    /**
     * Rewinds the timestamp so elapsedTime returns the given value: at time 500, setOffset(200)
     * stores 300 and elapsedTime then gives 200.
     */
    public final void setOffset(int elapsed) {
        lastTime = getTime() - elapsed;
    }

    public final void refreshState() {
        // isActive2 reads isLocked, which returns true here, so a subclass that overrides neither
        // always gets the forward speed.
        this.updateSelection(this.isActive2());
    }

    public final void playSound(int sound, boolean loop) {
        this.getSoundPlayer().playSound(sound, loop);
    }

    public final void playSoundOnce(int sound) {
        this.playSound(sound, false);
    }

    public final void startAnimation(int slot, int speed, boolean flag) {
        getAnimations().startActorFlag(slot, speed, flag);
    }
}
