/**
 * Timed challenge variant of Unit in which a correct answer's speed sets how many steps the player
 * moves, and the board is treated as a Cell. The time limit is 12000, or 24000 when extraTime is
 * set. The challenge fields follow the base unit data in a save buffer: they are read back only
 * when the buffer's flag is set, and write sets that flag after appending them.
 */
public final class BattleState extends Unit {
    public int challengeLevel;
    public int par;
    public boolean extraTime;
    public boolean bonus;
    public boolean paused;

    public BattleState(int challengeLevel, int par) {
        super(1);
        this.challengeLevel = challengeLevel;
        this.par = par;
        // Starts at 6 steps, the most computeDelay can return.
        steps = 6;
    }

    @Override
    public final void read(SaveBuffer buf) {
        super.read(buf);
        // The fields are read in the order write stores them, and only when the flag shows they
        // were written. Each is a single byte, so only the low 8 bits of challengeLevel and par
        // survive.
        if (buf.flag) {
            challengeLevel = buf.readByteValue();
            par = buf.readByteValue();
            extraTime = buf.readBool();
            bonus = buf.readBool();
        }
    }

    @Override
    public final void write(SaveBuffer buf) {
        super.write(buf);
        buf.writeLowByte(challengeLevel);
        buf.writeLowByte(par);
        buf.writeBool(extraTime);
        buf.writeBool(bonus);
        buf.setFlag(true);
    }

    public final void reset() {
        super.reset();
        steps = 6;
        extraTime = false;
        bonus = false;
        question.size = 3;
    }

    public final void begin() {
        super.begin();
        paused = false;
    }

    // steps drop from 6 towards 1 as the time limit is used up
    public final int computeDelay() {
        // Integer math: with the 12000 limit and 5000 elapsed this gives 6 - 30000/12000 = 6 - 2 =
        // 4. At or past the limit the result is 0 or less, so it is clamped to 1.
        int steps = 6 - 6 * elapsedTime / getTimeLimit();
        if (steps >= 1)
            return steps;
        return 1;
    }

    public final void setAnswerCorrect(boolean correct) {
        super.setAnswerCorrect(correct);
        // A wrong answer always gives one step and a correct one gives computeDelay; the count is
        // then copied to the current player.
        int stepCount = 1;
        if (correct)
            stepCount = computeDelay();
        steps = stepCount;
        currentPlayer().steps = steps;
    }

    public final boolean isTargetable(short square) {
        return getChallengeBoard().tileType(square) == 8;
    }

    public final boolean hasWon() {
        return answeredCorrectly() && hasTarget2();
    }

    public final int getTimeLimit() {
        return extraTime ? 24000 : 12000;
    }

    public static boolean isReady() {
        return Gate.allows(current().getTileType());
    }

    public static BattleState current() {
        return (BattleState) Unit.current();
    }

    public final boolean hasTarget2() {
        final PlayerState state = currentPlayer();
        // Requires the current player to be the owner and to have steps left.
        return isOwner(state) && state.steps > 0;
    }

    public final int getTileType() {
        return getChallengeBoard().tileType(currentPlayer().square);
    }

    public final boolean isDone() {
        // Requires both the time limit to be passed and the question not to be repeatable.
        return elapsedTime > getTimeLimit() && !question.repeatable;
    }

    public final boolean isPending() {
        return bonus;
    }

    public final boolean canUseSkill() {
        final int tileType = getTileType();
        // The gate must allow the current tile, and either selection must be possible or the tile
        // type must be 6 or 9.
        return isReady() && (canSelect() || tileType == 6 || tileType == 9);
    }

    public final boolean canTarget(short square) {
        // A square qualifies if its category is 6, unless its tile type is 8.
        return board.categoryOf(square) == 6 && !isTargetable(square);
    }

    public final void setupLevel(int challengeLevel, int par, int altValue, int baseValue) {
        this.challengeLevel = challengeLevel;
        this.par = par;
        Cell view = getChallengeBoard();
        view.altValue = altValue;
        view.baseValue = baseValue;
    }

    public final Cell getChallengeBoard() {
        // The cast relies on this unit's board being a Cell; otherwise it throws
        // ClassCastException.
        return (Cell) board;
    }
}
