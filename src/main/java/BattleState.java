public final class BattleState extends Unit {
    public int count2;
    public int limit;
    public boolean fast;
    public boolean bonus;
    public boolean paused;

    public BattleState(int count, int limit) {
        super(1);
        count2 = count;
        this.limit = limit;
        speed = 6;
    }

    @Override
    public final void read(SaveBuffer buf) {
        super.read(buf);
        if (buf.flag) {
            count2 = buf.readByteValue();
            limit = buf.readByteValue();
            fast = buf.readBool();
            bonus = buf.readBool();
        }
    }

    @Override
    public final void write(SaveBuffer buf) {
        super.write(buf);
        buf.writeLowByte(count2);
        buf.writeLowByte(limit);
        buf.writeBool(fast);
        buf.writeBool(bonus);
        buf.setFlag(true);
    }

    public final void reset() {
        super.reset();
        speed = 6;
        fast = false;
        bonus = false;
        buffer.size = 3;
    }

    public final void begin() {
        super.begin();
        paused = false;
    }

    // speed drops from 6 towards 1 as the time limit is used up
    public final int computeDelay() {
        int steps = 6 - 6 * actionPoints / getTimeLimit();
        if (steps >= 1)
            return steps;
        return 1;
    }

    public final void setEnabled(boolean enable) {
        super.setEnabled(enable);
        int stepCount = 1;
        if (enable)
            stepCount = computeDelay();
        speed = stepCount;
        currentAction().turns = speed;
    }

    public final boolean isTargetable(short square) {
        return getBattleView().cellOffset(square) == 8;
    }

    public final boolean getOwnerId() {
        return isFirstMode() && hasTarget2();
    }

    public final int getTimeLimit() {
        return fast ? 24000 : 12000;
    }

    public static boolean isReady() {
        return Gate.allows(current().getTileCount());
    }

    public static BattleState current() {
        return (BattleState) Unit.current();
    }

    public final boolean hasTarget2() {
        final PlayerState state = currentAction();
        return isOwner(state) && state.turns > 0;
    }

    public final int getTileCount() {
        return getBattleView().cellOffset(currentAction().startKind);
    }

    public final boolean isDone() {
        return actionPoints > getTimeLimit() && !buffer.repeatable;
    }

    public final boolean isPending() {
        return bonus;
    }

    public final boolean canUseSkill() {
        final int tileType = getTileCount();
        return isReady() && (canSelect() || tileType == 6 || tileType == 9);
    }

    public final boolean canTarget(short square) {
        return owner.indexOf(square) == 6 && !isTargetable(square);
    }

    public final void setBounds(int count, int limit, int altValue, int baseValue) {
        this.count2 = count;
        this.limit = limit;
        Cell view = getBattleView();
        view.altValue = altValue;
        view.baseValue = baseValue;
    }

    public final Cell getBattleView() {
        return (Cell) owner;
    }
}
