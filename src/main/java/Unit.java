public abstract class Unit {
    public int state;
    public int level;
    public int count;
    public BaseController owner;
    public int selectedIndex;
    public int kind;
    public ShortBuffer[] cells = ShortBuffer.createArray(14);
    public int cellCount;
    public int maxValue;
    public int current;
    public int turnState;
    public int actionPoints;
    public int speed;
    public PlayerState[] actions = null;
    public int baseValue;
    public int cachedStat;
    public boolean dirty;
    public boolean flag;
    public boolean updated;
    public PlayQueue buffer;

    public final boolean canAct() {
        return this.canTarget(this.currentAction().startKind);
    }

    public final boolean canSelect() {
        return this.isTargetable(this.currentAction().startKind);
    }

    public void reset() {
        this.clearPoints();
        this.resetStat();
        this.flag = false;
        this.turnState = 0;
    }

    public abstract boolean getOwnerId();

    public abstract boolean canTarget(short square);

    public abstract boolean isTargetable(short square);

    public abstract boolean isDone();

    public Unit(int kind) {
        this.kind = kind;
        this.state = 0;
        this.selectedIndex = -1;
        this.current = -1;
        this.level = 1;
        this.speed = 1;
        this.turnState = 0;
        this.baseValue = 6;
        this.cachedStat = this.baseValue;
        this.maxValue = 5;
        this.buffer = new PlayQueue();
    }

    public final boolean isOwner(PlayerState action) {
        return this.owner.currentMark() == action.startKind;
    }

    public final boolean canUse() {
        PlayerState action = this.currentAction();
        boolean wedgeSquare = this.owner.checkAllowed(action.startKind);
        boolean owned = action.hasFlag(this.cachedStat);
        boolean finalQuestion = this.isOwner(action) && action.isDepleted();
        return wedgeSquare && !owned && !finalQuestion;
    }

    public final boolean hasTarget() {
        return this.state != -1;
    }

    public void begin() {
        this.state = 0;
        this.clearTarget();
        this.current = 0;
        this.level = 0;
        this.reset();
        this.dirty = false;
        this.buffer.restore();
        int count = this.count;

        for (int i = 0; i < count; ++i) {
            PlayerState action = this.getAction(i);
            action.reset(this.baseValue, SceneManager.gapBetween(count, i));
        }
    }

    public static Unit current() {
        return SceneManager.getCurrent();
    }

    public final boolean isNotPlayer() {
        return !this.isPlayer();
    }

    public final boolean isPlayer() {
        return this.kind == 1;
    }

    public final void allocate(int count) {
        this.clearActions();
        this.count = count;
        this.createActions();
        this.current = 0;
    }

    public final void setAction(PlayerState action, int index) {
        this.actions[index] = action;
    }

    public final void clearState() {
        this.state = -1;
    }

    public final boolean hasMultipleAlive() {
        int remaining = 0;

        for (int i = 0; i < this.count; ++i) {
            if (!this.actions[i].isNotSpecial()) {
                ++remaining;
            }
        }

        return remaining > 1;
    }

    public final PlayerState getAction(int index) {
        return this.actions[index];
    }

    public final PlayerState currentAction() {
        return this.actions[this.current];
    }

    public final void createActions() {
        this.actions = new PlayerState[this.count];
    }

    public final void clearActions() {
        PlayerState[] actions = this.actions;

        if (actions != null) {
            for (int i = 0; i < actions.length; ++i) {
                if (actions[i] != null) {
                    actions[i] = null;
                }
            }

            this.actions = null;
        }
    }

    public void read(SaveBuffer input) {
        if (input.flag) {
            this.kind = input.readByteValue();
            this.state = input.readByteValue();
            int count = input.readByteValue();
            this.count = count;
            this.level = input.readInt();
            this.speed = input.readByteValue();
            this.turnState = input.readByteValue();
            this.baseValue = input.readByteValue();
            this.dirty = input.readBool();
            this.flag = input.readBool();
            this.actionPoints = input.readInt();
            this.cachedStat = input.readByteValue();
            this.maxValue = input.readByteValue();
            this.buffer.readState(input);
            this.allocate(count);

            for (int i = 0; i < count; ++i) {
                this.setAction(new PlayerState(input), i);
            }

            this.owner.readState(input);
            this.current = input.readByteValue();
        }
    }

    public void write(SaveBuffer output) {
        output.writeLowByte(this.kind);
        output.writeLowByte(this.state);
        output.writeLowByte(this.count);
        output.writeInt(this.level);
        output.writeLowByte(this.speed);
        output.writeLowByte(this.turnState);
        output.writeLowByte(this.baseValue);
        output.writeBool(this.dirty);
        output.writeBool(this.flag);
        output.writeInt(this.actionPoints);
        output.writeLowByte(this.cachedStat);
        output.writeLowByte(this.maxValue);
        this.buffer.writeState(output);
        int count = this.count;

        for (int i = 0; i < count; ++i) {
            PlayerState action = this.getAction(i);
            action.writeTo(output);
        }

        this.owner.writeState(output);
        output.writeLowByte(this.current);
        output.setFlag(true);
    }

    public final void nextAction() {
        this.current = Utils.wrapIndex(this.current + 1, 0, this.count - 1);

        if (this.current == 0) {
            ++this.level;
        }
    }

    public final int computeSpeed() {
        PlayerState action = this.currentAction();
        short square = action.startKind;
        int speed = PlayerState.maxValue();

        if (this.isNotPlayer()) {
            boolean canReachHub = action.isDepleted()
                    && (CellTable.isBasic(square) || CellTable.isGroupStart(square));

            if (canReachHub && MathUtil.randomBetween(0, 9999) < 1633) {
                speed = CellTable.getColumn(square);
            }
        }

        this.speed = speed;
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

    public final int getStat() {
        if (this.cachedStat == 6) {
            this.cachedStat = this.owner.resolveFrom(this.currentAction().startKind);
        }

        return this.cachedStat;
    }

    public final void resetStat() {
        this.cachedStat = 6;
    }

    public final void performAction(boolean mode) {
        this.setEnabled(mode);
        PlayerState action = this.currentAction();
        int stat = this.getStat();

        if (action.isSpecial()) {
            this.buffer.repeatable = true;
        }

        boolean used = false;

        if (mode && this.canUse()) {
            used = true;
            this.flag = true;
        }

        action.updateAll(used, stat, mode, this.isOwner(action));
        PlayerState2.current().tracker.recordEvent(used, stat, mode, this.current, this.isOwner(action));
    }

    public final void addPoints(int points) {
        this.actionPoints += points;
    }

    public final void clearPoints() {
        this.actionPoints = 0;
    }

    public final void markUpdated() {
        this.dirty = true;
    }

    public final void finishAction() {
        int stat = this.getStat();
        PlayerState action = this.currentAction();
        action.markFlag(stat);
    }

    public final void clearTarget() {
        this.selectedIndex = -1;
        this.cellCount = 0;
    }

    public final boolean hasIndex() {
        return this.selectedIndex >= 0;
    }

    public final ShortBuffer currentCell() {
        return this.cells[this.selectedIndex];
    }

    public final void updateCells() {
        PlayerState action = this.currentAction();
        short square = action.startKind;
        short previous = action.startHealth;
        int steps = action.turns;
        ShortBuffer[] cells = this.cells;
        PathSearch.resetAll(cells, 14);
        this.cellCount = PathSearch.search(this.owner, square, previous, cells, steps);
    }

    public final void collapseCells() {
        int count = this.cellCount;
        ShortBuffer[] cells = this.cells;
        short homeRegion = this.owner.currentMark();

        for (int i = count - 1; i >= 0; --i) {
            ShortBuffer cell = cells[i];

            for (int j = cell.size() - 1; j > 0; --j) {
                if (cell.getShortAt(j) == homeRegion) {
                    ShortBuffer dest = cells[0];
                    dest.appendFrom(cells[i]);
                    dest.pushInt(j + 1);
                    this.cellCount = 1;
                    return;
                }
            }
        }
    }

    public final void applyEffect(Layout layout) {
        this.updateCells();
        PathSearch.sortByCost(this.cells, this.cellCount,
                this.currentAction().startKind, layout);
    }

    public final int calculateDamage() {
        int count = this.cellCount;
        BaseController owner = this.owner;
        ShortBuffer[] cells = this.cells;
        return this.isPlayer() ?
                CombatTables.cheapestIndex(count, cells, (Cell)owner) :
                CombatTables.bestAttacker(count, cells, (CellTable)owner, this.currentAction());
    }

    public final int countActions(short startKind) {
        int matches = 0;

        for (int i = this.count - 1; i >= 0; --i) {
            if (this.getAction(i).startKind == startKind) {
                ++matches;
            }
        }

        return matches;
    }
}
