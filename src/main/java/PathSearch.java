/**
 * Lists the cells reachable from a start cell in a given number of steps on a graph read through
 * BaseController, never stepping straight back to the cell just left. search seeds an iterative
 * depth-first walk on fixed-size stacks and stores one path per distinct end cell in
 * caller-supplied ShortBuffers, returning how many were filled. sortByAngle then orders those
 * paths by the angle from a target cell's centre to each path's end, using a Layout for positions.
 */
public final class PathSearch {

    /**
     * steps + 1 is passed because nodes[1] is the start itself. The stacks hold 10 entries, so
     * steps must be at most 8. Example: steps 0 returns one path holding just the start.
     */
    public static int search(BaseController graph, short start, short previous, ShortBuffer[] paths, int steps) {
        return searchDepth(graph, start, previous, paths, steps + 1);
    }

    private static int angleOf(ShortBuffer pathNode, short x1, short y1, Layout layout) {
        int packed = layout.getCellCenter(pathNode.peekShort());
        short x2 = ShortPair.first(packed);
        short y2 = ShortPair.second(packed);
        return FixedMath.passThrough(angleBetween(x1, y1, x2, y2));
    }

    /**
     * Clear the buffers before a search, because recordPath only appends to them.
     */
    public static void resetAll(ShortBuffer[] pathNodes, int pathLen) {
        for (int i = 0; i < pathLen; i++) {
            pathNodes[i].clear();
        }
    }

    public static void sortByAngle(ShortBuffer[] pathNodes, int pathLen, short targetId, Layout layout) {
        int packed = layout.getCellCenter(targetId);
        short targetX = ShortPair.first(packed);
        short targetY = ShortPair.second(packed);

        // An exchange sort that puts larger angles first. Both angles are recomputed for every
        // comparison, and out-of-order pairs are exchanged through swapWith.
        for (int i = 0; i < pathLen - 1; ++i) {
            for (int j = i + 1; j < pathLen; ++j) {
                int angleI = FixedMath.passThrough(angleOf(pathNodes[i], targetX, targetY, layout));
                int angleJ = FixedMath.passThrough(angleOf(pathNodes[j], targetX, targetY, layout));
                if (FixedMath.isGreater(angleJ, angleI)) {
                    pathNodes[i].swapWith(pathNodes[j]);
                }
            }
        }

    }

    private static int searchDepth(BaseController graph, short start, short previous, ShortBuffer[] destNodes, int maxDepth) {
        short[] nodes = new short[10];
        int[] remaining = new int[10];
        boolean[] expanded = new boolean[10];

        // nodes[0] holds previous only so that the first step from start can skip it.
        nodes[0] = previous;
        nodes[1] = start;
        remaining[0] = 0;
        int startCount;
        if (1 >= maxDepth) {
            startCount = 0;
        } else {
            startCount = graph.neighborCount(start);
        }

        remaining[1] = startCount;
        expanded[0] = true;
        expanded[1] = false;
        return walkDfs(graph, maxDepth, destNodes, nodes, remaining, expanded);
    }

    // Iterative depth-first walk; a path is recorded when its last node was not expanded further
    private static int walkDfs(BaseController graph, int maxDepth, ShortBuffer[] destNodes, short[] nodes, int[] remaining, boolean[] expanded) {
        int count = 0;
        int depth = 1;

        while (depth > 0) {
            // Neighbours are tried from the highest index down, and remaining[depth] doubles as
            // the index of the neighbour being tried.
            int left = remaining[depth] - 1;
            remaining[depth] = left;
            if (left >= 0) {
                short previous = nodes[depth - 1];
                short next = graph.neighbor(nodes[depth], remaining[depth]);
                if (next != previous) {
                    expanded[depth] = true;
                    ++depth;
                    nodes[depth] = next;
                    int slot = depth;
                    int nextCount;
                    // At maxDepth no neighbours are scheduled, so that node is popped unexpanded
                    // and its path is recorded.
                    if (depth >= maxDepth) {
                        nextCount = 0;
                    } else {
                        nextCount = graph.neighborCount(next);
                    }

                    remaining[slot] = nextCount;
                    expanded[depth] = false;
                }
            } else {
                // A node is recorded only when it pushed no child: either it sits at maxDepth, or
                // its sole neighbour leads back. A parent that pushed a child is not recorded.
                if (!expanded[depth]) {
                    count = recordPath(destNodes, count, nodes, depth);
                }

                --depth;
            }
        }

        return count;
    }

    private static int recordPath(ShortBuffer[] destNodes, int count, short[] nodes, int depth) {
        short last = nodes[depth];
        // A stored buffer whose peekShort equals this end cell counts as a duplicate, so each end
        // cell is kept once, from the first path found. destNodes needs a buffer for every
        // distinct end.
        for (int i = count - 1; i >= 0; i--) {
            if (destNodes[i].peekShort() == last) {
                return count;
            }
        }

        ShortBuffer path = destNodes[count];
        for (int i = 1; i <= depth; i++) {
            path.pushShort(nodes[i]);
        }
        return count + 1;
    }

    private static int angleBetween(short x1, short y1, short x2, short y2) {
        // The left shift by 16 turns whole-unit differences into 16.16 fixed-point values before
        // atan2.
        int dx = FixedMath.fromRaw((x2 - x1) << 16);
        int dy = FixedMath.fromRaw((y2 - y1) << 16);

        int angle = FixedMath.atan2(dx, dy, 16);
        return FixedMath.passThrough(angle);
    }
}
