public final class SceneManager {

    public static Unit current;

    public SceneManager() {
        current = null;
    }

    public static SceneManager instance() {
        return GameContext2.getEffects();
    }

    public static Unit getCurrent() {
        return peekCurrent();
    }

    private static Unit peekCurrent() {
        return current;
    }

    public static MoveState getCurrentCj() {
        return (MoveState) current;
    }

    public static int gapBetween(int i, int i1) {
        return i - i1 - 1;
    }

    public final void enter(SlotTable lih) {
        if (current != null) {
            current = null;
        }
        PlayerState2.current().getChannels().resetAll();
        if (shouldReuse(lih)) {
            current = createLeft(lih);
        } else {
            current = createRight(lih);
        }
    }

    public final void updateCurrent() {
        Unit cur = current;
        if (cur != null && !cur.hasMultipleAlive() && cur.hasTarget()) {
            cur.write(GameContext2.getTimer2().peekSlot(typeOf(cur)));
        }
    }

    public static boolean shouldReuse(SlotTable lih) {
        if (lih.dirty || !GameContext2.getTimer2().slotAt(SceneManager.modeOf(lih)).flag) {
            return false;
        }
        return true;
    }

    public static void prepare(SlotTable lih) {
        if (!lih.dirty) {
            int mode = SceneManager.modeOf(lih);
            SceneManager.clearSlot(mode);
        }
    }

    private static int modeOf(SlotTable lih) {
        int i;
        if (lih.count == 0) {
            i = 2;
        } else {
            i = 3;
        }
        return i;
    }

    private static int typeOf(Unit lu) {
        int i;
        if (lu.kind == 0) {
            i = 2;
        } else {
            i = 3;
        }
        return i;
    }

    public static void stepCurrent() {
        current.begin();
    }

    public static void finish() {
        if (current != null) {
            current.clearState();
        }
        SceneManager.prepare(SlotTable.getShared());
    }

    private static void clearSlot(int i) {
        GameContext2.getTimer2().slotAt(i).setFlag(false);
    }

    private Unit createLeft(SlotTable lih) {
        Unit lu = create(lih);
        SceneManager.bindTo(lu, modeOf(lih));
        return lu;
    }

    private Unit createRight(SlotTable lih) {
        Unit lu = create(lih);
        populate(lu, lih);
        return lu;
    }

    private static void bindTo(Unit lu, int i) {
        lu.read(GameContext2.getTimer2().slotAt(i));
    }

    private void populate(Unit lu, SlotTable lih) {
        int matches = lih.countMatches(3);
        lu.allocate(matches);
        int idx = 0;
        int baseValue = lu.baseValue;
        for (int slot = 0; slot < 4; ++slot) {
            int value = lih.getValue(slot);
            int weight = lih.getWeight(slot);
            PlayerState law = null;
            if (value != 0) {
                law = new PlayerState(baseValue, gapBetween(matches, idx), weight);
            }
            if (value != 0) {
                lu.setAction(law, idx);
                ++idx;
            }
        }
    }

    private Unit create(SlotTable lih) {
        Unit lu = null;
        if (lih.count == 0) {
            lu = createPlain(lih);
        } else if (lih.count == 1) {
            lu = createTiled(lih);
        }
        return lu;
    }

    private Unit createPlain(SlotTable lih) {
        Unit lu = new MoveState();
        lu.baseValue = lih.level;
        lu.owner = new CellTable(lih.limit);
        return lu;
    }

    private Unit createTiled(SlotTable lih) {
        Unit lu = new BattleState(lih.index, lih.prevIndex);
        PlayerStats lhe = ScoreTracker.getSharedSettings();
        int first = 6;
        int second = 6;
        if (!lih.dirty) {
            first = lhe.findStrongest();
            second = lhe.findWeakest();
        }
        lu.owner = new Cell(second, first);
        return lu;
    }
}
