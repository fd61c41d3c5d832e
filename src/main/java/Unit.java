/**
 * Holds the state of a game in progress: the mode, the player array and whose turn it is, the
 * rolled step count, the question category and answer outcome, and up to 14 candidate move paths
 * from the board. Subclasses supply the win, done and targeting rules. Most per-turn methods act
 * on the player at index current, so allocate or read must have filled players and set current
 * first, and read and write move every field in one fixed order.
 */
public abstract class Unit {
    public int state;
    public int level;
    public int count;
    public BaseController board;
    public int selectedIndex;
    public int kind;
    /**
     * A fixed pool of 14 path buffers reused by each search; pathCount says how many hold valid
     * paths.
     */
    public ShortBuffer[] paths = ShortBuffer.createArray(14);
    public int pathCount;
    public int maxValue;
    /**
     * Index into players of the player whose turn it is; -1 until allocate, begin or read sets it.
     */
    public int current;
    public int turnState;
    public int elapsedTime;
    public int steps;
    public PlayerState[] players = null;
    public int baseValue;
    /**
     * The value 6 marks the category as unresolved: getCategory then asks the board for the
     * category of the current player's square and caches it. The constructor starts it equal to
     * baseValue, which is also 6.
     */
    public int category;
    public boolean dirty;
    public boolean flag;
    public boolean updated;
    public PlayQueue question;

    public final boolean canAct() {
        return this.canTarget(this.currentPlayer().square);
    }

    public final boolean canSelect() {
        return this.isTargetable(this.currentPlayer().square);
    }

    public void reset() {
        this.clearTime();
        this.resetCategory();
        this.flag = false;
        this.turnState = 0;
    }

    public abstract boolean hasWon();

    public abstract boolean canTarget(short square);

    public abstract boolean isTargetable(short square);

    public abstract boolean isDone();

    public Unit(int kind) {
        this.kind = kind;
        this.state = 0;
        this.selectedIndex = -1;
        this.current = -1;
        this.level = 1;
        this.steps = 1;
        this.turnState = 0;
        this.baseValue = 6;
        this.category = this.baseValue;
        this.maxValue = 5;
        this.question = new PlayQueue();
    }

    public final boolean isOwner(PlayerState player) {
        return this.board.currentMark() == player.square;
    }

    public final boolean winsWedge() {
        PlayerState player = this.currentPlayer();
        boolean wedgeSquare = this.board.awardsWedge(player.square);
        boolean owned = player.hasWedge(this.category);
        // A wedge is won only on a wedge square, for a category the player lacks, and not when the
        // player stands on the board's current mark holding all wedges.
        boolean finalQuestion = this.isOwner(player) && player.hasAllWedges();
        return wedgeSquare && !owned && !finalQuestion;
    }

    public final boolean hasTarget() {
        return this.state != -1;
    }

    public void begin() {
        this.state = 0;
        this.clearPaths();
        this.current = 0;
        this.level = 0;
        this.reset();
        this.dirty = false;
        this.question.restore();
        int count = this.count;

        for (int i = 0; i < count; ++i) {
            PlayerState player = this.getPlayer(i);
            // Each player restarts with baseValue and a spacing value derived from its index among
            // count players.
            player.reset(this.baseValue, SceneManager.gapBetween(count, i));
        }
    }

    public static Unit current() {
        return SceneManager.getCurrent();
    }

    public final boolean isClassic() {
        return !this.isChallenge();
    }

    public final boolean isChallenge() {
        return this.kind == 1;
    }

    public final void allocate(int count) {
        this.clearPlayers();
        this.count = count;
        this.createPlayers();
        this.current = 0;
    }

    public final void setPlayer(PlayerState player, int index) {
        this.players[index] = player;
    }

    public final void clearState() {
        this.state = -1;
    }

    /**
     * True only when more than one non-computer player takes part; one human against computers
     * gives false.
     */
    public final boolean isMultiplayer() {
        int remaining = 0;

        for (int i = 0; i < this.count; ++i) {
            if (!this.players[i].isComputer()) {
                ++remaining;
            }
        }

        return remaining > 1;
    }

    public final PlayerState getPlayer(int index) {
        return this.players[index];
    }

    public final PlayerState currentPlayer() {
        return this.players[this.current];
    }

    public final void createPlayers() {
        this.players = new PlayerState[this.count];
    }

    public final void clearPlayers() {
        PlayerState[] players = this.players;

        if (players != null) {
            for (int i = 0; i < players.length; ++i) {
                if (players[i] != null) {
                    players[i] = null;
                }
            }

            this.players = null;
        }
    }

    /**
     * Reads nothing unless the buffer flag is set, which write sets after its last field. Fields
     * come back in exactly write's order; allocate runs before the players are read so the array
     * exists, the board's state follows the players and current comes last.
     */
    public void read(SaveBuffer input) {
        if (input.flag) {
            this.kind = input.readByteValue();
            this.state = input.readByteValue();
            int count = input.readByteValue();
            this.count = count;
            this.level = input.readInt();
            this.steps = input.readByteValue();
            this.turnState = input.readByteValue();
            this.baseValue = input.readByteValue();
            this.dirty = input.readBool();
            this.flag = input.readBool();
            this.elapsedTime = input.readInt();
            this.category = input.readByteValue();
            this.maxValue = input.readByteValue();
            this.question.readState(input);
            this.allocate(count);

            for (int i = 0; i < count; ++i) {
                this.setPlayer(new PlayerState(input), i);
            }

            this.board.readState(input);
            this.current = input.readByteValue();
        }
    }

    public void write(SaveBuffer output) {
        // writeLowByte keeps only the low byte, so every field written that way must fit in one
        // byte; level and elapsedTime use full ints.
        output.writeLowByte(this.kind);
        output.writeLowByte(this.state);
        output.writeLowByte(this.count);
        output.writeInt(this.level);
        output.writeLowByte(this.steps);
        output.writeLowByte(this.turnState);
        output.writeLowByte(this.baseValue);
        output.writeBool(this.dirty);
        output.writeBool(this.flag);
        output.writeInt(this.elapsedTime);
        output.writeLowByte(this.category);
        output.writeLowByte(this.maxValue);
        this.question.writeState(output);
        int count = this.count;

        for (int i = 0; i < count; ++i) {
            PlayerState player = this.getPlayer(i);
            player.writeTo(output);
        }

        this.board.writeState(output);
        output.writeLowByte(this.current);
        output.setFlag(true);
    }

    public final void nextPlayer() {
        // Moves to the next player through wrapIndex over 0..count-1; level goes up each time the
        // turn returns to player 0, so with 3 players the step from 2 to 0 starts a new round.
        this.current = Utils.wrapIndex(this.current + 1, 0, this.count - 1);

        if (this.current == 0) {
            ++this.level;
        }
    }

    public final int rollSteps() {
        PlayerState player = this.currentPlayer();
        short square = player.square;
        int roll = PlayerState.rollDie();

        // Classic mode only: a player holding all wedges on a spoke or headquarters square gets
        // the square's column instead of the die value when a draw from 0..9999 falls below 1633.
        if (this.isClassic()) {
            boolean canReachHub = player.hasAllWedges()
                    && (CellTable.isSpoke(square) || CellTable.isHeadquarters(square));

            if (canReachHub && MathUtil.randomBetween(0, 9999) < 1633) {
                roll = CellTable.getColumn(square);
            }
        }

        this.steps = roll;
        return roll;
    }

    public void setAnswerCorrect(boolean correct) {
        // turnState 0 means no answer yet, 1 correct and 2 wrong.
        this.turnState = correct ? 1 : 2;
    }

    public final boolean answeredCorrectly() {
        return this.turnState == 1;
    }

    public final boolean hasAnswered() {
        return this.turnState != 0;
    }

    public final int getCategory() {
        if (this.category == 6) {
            this.category = this.board.resolveCategory(this.currentPlayer().square);
        }

        return this.category;
    }

    public final void resetCategory() {
        this.category = 6;
    }

    public final void recordAnswer(boolean correct) {
        this.setAnswerCorrect(correct);
        PlayerState player = this.currentPlayer();
        int category = this.getCategory();

        if (player.isHuman()) {
            this.question.repeatable = true;
        }

        boolean wonWedge = false;

        if (correct && this.winsWedge()) {
            wonWedge = true;
            this.flag = true;
        }

        // The category is resolved before the wedge check, and the player and the tracker receive
        // the same outcome.
        player.updateAll(wonWedge, category, correct, this.isOwner(player));
        PlayerState2.current().tracker.recordEvent(wonWedge, category, correct, this.current, this.isOwner(player));
    }

    public final void addTime(int points) {
        this.elapsedTime += points;
    }

    public final void clearTime() {
        this.elapsedTime = 0;
    }

    public final void markUpdated() {
        this.dirty = true;
    }

    public final void awardWedge() {
        int category = this.getCategory();
        PlayerState player = this.currentPlayer();
        player.addWedge(category);
    }

    public final void clearPaths() {
        this.selectedIndex = -1;
        this.pathCount = 0;
    }

    public final boolean hasIndex() {
        return this.selectedIndex >= 0;
    }

    public final ShortBuffer currentPath() {
        return this.paths[this.selectedIndex];
    }

    public final void findPaths() {
        PlayerState player = this.currentPlayer();
        short square = player.square;
        short previous = player.previousSquare;
        int steps = player.steps;
        ShortBuffer[] paths = this.paths;
        // All 14 buffers are cleared before the search, which returns how many it filled.
        PathSearch.resetAll(paths, 14);
        this.pathCount = PathSearch.search(this.board, square, previous, paths, steps);
    }

    public final void collapsePaths() {
        int count = this.pathCount;
        ShortBuffer[] paths = this.paths;
        short homeRegion = this.board.currentMark();

        // Scans paths from last to first and each path from its end down to index 1, so the
        // starting square at index 0 is never matched. The first hit on the board's current mark
        // is copied into paths[0], cut just after that square, and becomes the only path; if no
        // path passes the mark, the paths stay unchanged.
        for (int i = count - 1; i >= 0; --i) {
            ShortBuffer path = paths[i];

            for (int j = path.size() - 1; j > 0; --j) {
                if (path.getShortAt(j) == homeRegion) {
                    ShortBuffer dest = paths[0];
                    dest.copyFrom(paths[i]);
                    dest.setSize(j + 1);
                    this.pathCount = 1;
                    return;
                }
            }
        }
    }

    public final void findSortedPaths(Layout layout) {
        this.findPaths();
        PathSearch.sortByAngle(this.paths, this.pathCount,
                this.currentPlayer().square, layout);
    }

    public final int defaultPathIndex() {
        int count = this.pathCount;
        BaseController board = this.board;
        ShortBuffer[] paths = this.paths;
        // The board is cast to Cell in challenge mode and to CellTable otherwise, so it must be of
        // the matching type.
        return this.isChallenge() ?
                CombatTables.cheapestIndex(count, paths, (Cell)board) :
                CombatTables.bestMoveIndex(count, paths, (CellTable)board, this.currentPlayer());
    }

    public final int countPlayersOn(short square) {
        int matches = 0;

        // The current player is counted too when it stands on the square.
        for (int i = this.count - 1; i >= 0; --i) {
            if (this.getPlayer(i).square == square) {
                ++matches;
            }
        }

        return matches;
    }
}
