public abstract class BaseScreen extends Switchable {
    public static int lastTime = 0;

    public static FrameSender getDisplayState() {
        return GameContext2.getPlayer();
    }

    public static PanelPair getSoundState() {
        return GameScreen4.current().softKeyLabels;
    }

    public final int getMode(int key) {
        int result = this.getOption(key);

        if (result == 2 && key == 5) {
            result = this.resetMode();
        }

        return result;
    }

    public static int getDefaultMode() {
        return 2;
    }

    public final boolean isActive2() {
        return this.isLocked();
    }

    public boolean isEnabled() {
        return true;
    }

    public final int resetMode() {
        checkKey(-35);
        return 0;
    }

    public int getOption(int key) {
        return 2;
    }

    public int getStatus() {
        int result = super.getStatus();
        this.applyLevel(this.getStepCount());
        this.setLevel(this.getLimit());
        this.refreshState();
        this.saveTime();
        return result;
    }

    public int getState() {
        return 0;
    }

    public final void setLevel(int label) {
        getSoundState().setValue(1, label);
    }

    public final void applyLevel(int label) {
        int result = this.resolveLevel(label);
        getSoundState().setValue(0, result);
    }

    public static boolean checkKey(int command) {
        return GameContext2.getEventBus().dispatch(command);
    }

    public static ActorTable getInput() {
        return ActorTable.getInstance();
    }

    public int getStepCount() {
        return 1;
    }

    public int getLimit() {
        return 11;
    }

    public int resolveLevel(int label) {
        int result = 0;

        if (!Unit.current().currentAction().isNotSpecial()) {
            result = label;
        } else if (this.isEnabled()) {
            result = 2;
        }

        return result;
    }

    public boolean isLocked() {
        return true;
    }

    public boolean check() {
        return Unit.current().updated;
    }

    public final void updateSelection(boolean active) {
        ActorTable table = getInput();
        int freq;

        if (active) {
            freq = getSystemTime();
        } else {
            freq = getDefaultTime();
        }

        int passed = FixedMath.passThrough(freq);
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

    public static int getSystemTime() {
        return AudioLevels.maxValue();
    }

    public static int getDefaultTime() {
        return AudioLevels.minValue();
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

    public final void setOffset(int stamp) {
        lastTime = getTime() - stamp;
    }

    public final void refreshState() {
        this.updateSelection(this.isActive2());
    }

    public final void setFlag(int sound, boolean loop) {
        this.getDisplayState().sendRepeat(sound, loop);
    }

    public final void setFlagOn(int sound) {
        this.setFlag(sound, false);
    }

    public final void setItem(int slot, int data, boolean flag) {
        getInput().startActorFlag(slot, data, flag);
    }
}
