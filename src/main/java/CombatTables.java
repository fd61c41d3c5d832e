/**
 * Static helpers for a computer player. answerChance and rollSuccess decide whether an answer
 * counts as right. bestMoveIndex, bestCost, penaltyFor and isGoal score candidate paths by
 * searching the cell graph from each path's end cell. cheapestIndex instead picks the destination
 * with the smallest gridY.
 */
public abstract class CombatTables {

    public static final int[] hitChances = new int[]{50, 70, 90};
    public static final int[] hitChancesAlt = new int[]{38, 52, 68};

    /**
     * difficulty indexes both tables, so it must be 0 to 2. The result is hit - alt + alt *
     * (hit/100)^streak, built as a reduced fraction. Example at difficulty 0: streak 0 gives 50,
     * and streak 1 gives 12 + 38/2 = 31. Any streak above 7 gives 0.
     */
    public static int answerChance(int difficulty, int streak) {
        int chance = 0;
        if (streak <= 7) {
            int hitChance = hitChances[difficulty];
            int altChance = hitChancesAlt[difficulty];
            int numerator = 1;
            int denominator = 1;

            for (int i = 0; i < streak; ++i) {
                int nextNumerator = numerator * hitChance;
                int nextDenominator = denominator * 100;
                // Reducing by the gcd each round keeps both terms small, and with these tables
                // every product fits in an int.
                int divisor = (int) Utils.gcd(nextNumerator, nextDenominator);
                numerator = nextNumerator / divisor;
                denominator = nextDenominator / divisor;
            }

            chance = hitChance - altChance + altChance * numerator / denominator;
        }

        return chance;
    }

    public static int bestMoveIndex(int pathCount, ShortBuffer[] paths, CellTable cellTable, PlayerState player) {
        int lowestCost = 66666;
        int bestIndex = 0;

        // Each path is scored twice from its end cell. The first is a search seeded with -12345,
        // six steps deep only from a roll-again square. The second is a 19-step search starting
        // from 0. Each score gets randomBetween(0, 5) added, and the lowest wins. Index 0 is kept
        // if nothing beats 66666.
        for (int i = pathCount - 1; i >= 0; --i) {
            short destination = paths[i].peekShort();
            int depth;
            if (CellTable.isRollAgainSquare(destination)) {
                depth = 6;
            } else {
                depth = 0;
            }

            int cost = bestCost(cellTable, destination, destination, depth, -12345, player) + MathUtil.randomBetween(0, 5);
            if (cost < lowestCost) {
                lowestCost = cost;
                bestIndex = i;
            }

            cost = bestCost(cellTable, destination, destination, 19, 0, player) + MathUtil.randomBetween(0, 5);
            if (cost < lowestCost) {
                lowestCost = cost;
                bestIndex = i;
            }
        }

        return bestIndex;
    }

    public static int bestCost(CellTable cellTable, short cell, short previousCell, int depth, int costSoFar, PlayerState player) {
        // A goal returns the cost accumulated before it, so the goal cell's own penalty is not
        // counted.
        if (isGoal(cell, cellTable, player)) {
            return costSoFar;
        }

        // Example: from a roll-again cell seeded with -12345, a goal reached past one plain cell
        // costs -12345 + 20 + 100 = -12225.
        int cost = costSoFar + penaltyFor(cell);
        // This stays 66666 when depth is used up or when no neighbour other than previousCell
        // leads to a goal.
        int lowestCost = 66666;
        if (depth > 0) {
            for (int i = cellTable.neighborCount(cell) - 1; i >= 0; --i) {
                short next = cellTable.neighbor(cell, i);
                if (next != previousCell) {
                    int nextCost = bestCost(cellTable, next, cell, depth - 1, cost, player);
                    if (nextCost < lowestCost) {
                        lowestCost = nextCost;
                    }
                }
            }
        }

        return lowestCost;
    }

    public static int penaltyFor(short cell) {
        int penalty;
        if (CellTable.isRollAgainSquare(cell)) {
            penalty = 20;
        } else {
            penalty = 100;
        }

        return penalty;
    }

    public static boolean isGoal(short cell, CellTable cellTable, PlayerState player) {
        boolean lacksWedge;
        boolean needsWedges;
        if (player.hasAllWedges()) {
            needsWedges = false;
        } else {
            needsWedges = true;
        }

        boolean isWedgeSquare = cellTable.awardsWedge(cell);
        boolean isHub;
        if (cell == 0) {
            isHub = true;
        } else {
            isHub = false;
        }

        boolean goal;
        // A player holding every wedge aims only for cell 0. Otherwise a goal must be a wedge
        // square that is either cell 0 or of a category the player lacks.
        if (!needsWedges) {
            if (isHub) {
                goal = true;
            } else {
                goal = false;
            }
        } else if (!isWedgeSquare) {
            goal = false;
        } else if (isHub) {
            goal = true;
        } else {
            if (player.hasWedge(cellTable.categoryOf(cell))) {
                lacksWedge = false;
            } else {
                lacksWedge = true;
            }

            goal = lacksWedge;
        }

        return goal;
    }

    public static int cheapestIndex(int pathCount, ShortBuffer[] paths, Cell cell) {
        int bestIndex = 0;
        int lowestCost = 99999;

        for (int i = pathCount - 1; i >= 0; --i) {
            short destination = paths[i].peekShort();
            int cost = cell.gridY(destination);
            if (cost < lowestCost) {
                lowestCost = cost;
                bestIndex = i;
            }
        }

        return bestIndex;
    }

    public static boolean rollSuccess(PlayerState player) {
        // Counter 2 serves as the streak and player.type as the difficulty. The roll from 1 to 100
        // succeeds when it is at most the chance.
        int streak = player.counters.getCount(2);
        int chance = answerChance(player.type, streak);
        int roll = MathUtil.randomBetween(1, 100);
        return roll <= chance;
    }

}
