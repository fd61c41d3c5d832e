public abstract class Unit {
    public int state;
    public int level;
    public int count;
    public BaseController board;
    public int selectedIndex;
    public int kind;
    public ShortBuffer[] paths = ShortBuffer.createArray(14);
    public int pathCount;
    public int maxValue;
    public int current;
    public int turnState;
    public int elapsedTime;
    public int steps;
    public PlayerState[] players = null;
    public int baseValue;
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

    public final boolean isOwner(PlayerState action) {
        return this.board.currentMark() == action.square;
    }

    public final boolean winsWedge() {
        PlayerState action = this.currentPlayer();
        boolean wedgeSquare = this.board.awardsWedge(action.square);
        boolean owned = action.hasWedge(this.category);
        boolean finalQuestion = this.isOwner(action) && action.hasAllWedges();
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
            PlayerState action = this.getPlayer(i);
            action.reset(this.baseValue, SceneManager.gapBetween(count, i));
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

    public final void setPlayer(PlayerState action, int index) {
        this.players[index] = action;
    }

    public final void clearState() {
        this.state = -1;
    }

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
        PlayerState[] actions = this.players;

        if (actions != null) {
            for (int i = 0; i < actions.length; ++i) {
                if (actions[i] != null) {
                    actions[i] = null;
                }
            }

            this.players = null;
        }
    }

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
            PlayerState action = this.getPlayer(i);
            action.writeTo(output);
        }

        this.board.writeState(output);
        output.writeLowByte(this.current);
        output.setFlag(true);
    }

    public final void nextPlayer() {
        this.current = Utils.wrapIndex(this.current + 1, 0, this.count - 1);

        if (this.current == 0) {
            ++this.level;
        }
    }

    public final int rollSteps() {
        PlayerState action = this.currentPlayer();
        short square = action.square;
        int speed = PlayerState.rollDie();

        if (this.isClassic()) {
            boolean canReachHub = action.hasAllWedges()
                    && (CellTable.isSpoke(square) || CellTable.isHeadquarters(square));

            if (canReachHub && MathUtil.randomBetween(0, 9999) < 1633) {
                speed = CellTable.getColumn(square);
            }
        }

        this.steps = speed;
        return speed;
    }

    public void setEnabled(boolean flag) {
        this.turnState = flag ? 1 : 2;
    }

    public final boolean isFirstMode() {
        return this.turnState == 1;
    }

    public final boolean isModeSet() {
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

    public final void recordAnswer(boolean mode) {
        this.setEnabled(mode);
        PlayerState action = this.currentPlayer();
        int stat = this.getCategory();

        if (action.isHuman()) {
            this.question.repeatable = true;
        }

        boolean used = false;

        if (mode && this.winsWedge()) {
            used = true;
            this.flag = true;
        }

        action.updateAll(used, stat, mode, this.isOwner(action));
        PlayerState2.current().tracker.recordEvent(used, stat, mode, this.current, this.isOwner(action));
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
        int stat = this.getCategory();
        PlayerState action = this.currentPlayer();
        action.addWedge(stat);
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
        PlayerState action = this.currentPlayer();
        short square = action.square;
        short previous = action.previousSquare;
        int steps = action.steps;
        ShortBuffer[] cells = this.paths;
        PathSearch.resetAll(cells, 14);
        this.pathCount = PathSearch.search(this.board, square, previous, cells, steps);
    }

    public final void collapseCells() {
        int count = this.pathCount;
        ShortBuffer[] cells = this.paths;
        short homeRegion = this.board.currentMark();

        for (int i = count - 1; i >= 0; --i) {
            ShortBuffer cell = cells[i];

            for (int j = cell.size() - 1; j > 0; --j) {
                if (cell.getShortAt(j) == homeRegion) {
                    ShortBuffer dest = cells[0];
                    dest.copyFrom(cells[i]);
                    dest.setSize(j + 1);
                    this.pathCount = 1;
                    return;
                }
            }
        }
    }

    public final void findSortedPaths(Layout layout) {
        this.findPaths();
        PathSearch.sortByCost(this.paths, this.pathCount,
                this.currentPlayer().square, layout);
    }

    public final int defaultPathIndex() {
        int count = this.pathCount;
        BaseController owner = this.board;
        ShortBuffer[] cells = this.paths;
        return this.isChallenge() ?
                CombatTables.cheapestIndex(count, cells, (Cell)owner) :
                CombatTables.bestMoveIndex(count, cells, (CellTable)owner, this.currentPlayer());
    }

    public final int countPlayersOn(short startKind) {
        int matches = 0;

        for (int i = this.count - 1; i >= 0; --i) {
            if (this.getPlayer(i).square == startKind) {
                ++matches;
            }
        }

        return matches;
    }
}
