public abstract class CombatTables {

    public static final int[] hitChances = new int[]{50, 70, 90};
    public static final int[] hitChancesAlt = new int[]{38, 52, 68};

    public static int scaledValue(int countesType, int calcIdx) {
        int output = 0;
        if (calcIdx <= 7) {
            int a = hitChances[countesType];
            int b = hitChancesAlt[countesType];
            int target = 1;
            int last = 1;

            for (int i = 0; i < calcIdx; ++i) {
                int m = target * a;
                int l = last * 100;
                int c = (int) Utils.gcd(m, l);
                target = m / c;
                last = l / c;
            }

            output = a - b + b * target / last;
        }

        return output;
    }

    public static int bestAttacker(int movableCount, ShortBuffer[] movable, CellTable cellTable, PlayerState player) {
        int bestAttackerCost = 66666;
        int outIdx = 0;

        for (int i = movableCount - 1; i >= 0; --i) {
            short selectedAttacker = movable[i].peekShort();
            int depth;
            if (CellTable.isKindTwo(selectedAttacker)) {
                depth = 6;
            } else {
                depth = 0;
            }

            int selectedCost = bestCost(cellTable, selectedAttacker, selectedAttacker, depth, -12345, player) + MathUtil.randomBetween(0, 5);
            if (selectedCost < bestAttackerCost) {
                bestAttackerCost = selectedCost;
                outIdx = i;
            }

            selectedCost = bestCost(cellTable, selectedAttacker, selectedAttacker, 19, 0, player) + MathUtil.randomBetween(0, 5);
            if (selectedCost < bestAttackerCost) {
                bestAttackerCost = selectedCost;
                outIdx = i;
            }
        }

        return outIdx;
    }

    public static int bestCost(CellTable cellTable, short selectedAttacker, short previousCell, int calcType, int fixedBaseCost, PlayerState player) {
        if (isBlocked(selectedAttacker, cellTable, player)) {
            return fixedBaseCost;
        }

        int baseCost = fixedBaseCost + penaltyFor(selectedAttacker);
        int lowestCost = 66666;
        if (calcType > 0) {
            for (int i = cellTable.getCost(selectedAttacker) - 1; i >= 0; --i) {
                short next = cellTable.adjustValue(selectedAttacker, i);
                if (next != previousCell) {
                    int nextCost = bestCost(cellTable, next, selectedAttacker, calcType - 1, baseCost, player);
                    if (nextCost < lowestCost) {
                        lowestCost = nextCost;
                    }
                }
            }
        }

        return lowestCost;
    }

    public static int penaltyFor(short selectedAttacker) {
        int outBaseCost;
        if (CellTable.isKindTwo(selectedAttacker)) {
            outBaseCost = 20;
        } else {
            outBaseCost = 100;
        }

        return outBaseCost;
    }

    public static boolean isBlocked(short selectedAttacker, CellTable cellTable, PlayerState player) {
        boolean hasSpecificValue = false;
        boolean hasEnoughMove;
        if (player.isDepleted()) {
            hasEnoughMove = false;
        } else {
            hasEnoughMove = true;
        }

        boolean enterCell = cellTable.checkAllowed(selectedAttacker);
        boolean defenderIsInBase;
        if (selectedAttacker == 0) {
            defenderIsInBase = true;
        } else {
            defenderIsInBase = false;
        }

        boolean outIsBlocked;
        if (!hasEnoughMove) {
            if (defenderIsInBase) {
                outIsBlocked = true;
            } else {
                outIsBlocked = false;
            }
        } else if (!enterCell) {
            outIsBlocked = false;
        } else if (defenderIsInBase) {
            outIsBlocked = true;
        } else {
            if (player.hasFlag(cellTable.indexOf(selectedAttacker))) {
                hasSpecificValue = false;
            } else {
                hasSpecificValue = true;
            }

            outIsBlocked = hasSpecificValue;
        }

        return outIsBlocked;
    }

    public static int cheapestIndex(int movableCount, ShortBuffer[] movable, Cell cell) {
        int idx = 0;
        int cmp = 99999;

        for (int i = movableCount - 1; i >= 0; --i) {
            short mElement = movable[i].peekShort();
            int mVal = cell.rightSide(mElement);
            if (mVal < cmp) {
                cmp = mVal;
                idx = i;
            }
        }

        return idx;
    }

    public static boolean rollSuccess(PlayerState player) {
        int counter = player.counters.getCount(2);
        int outValue = scaledValue(player.type, counter);
        int calcValue = MathUtil.randomBetween(1, 100);
        return calcValue <= outValue;
    }

}
