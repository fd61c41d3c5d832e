/**
 * Holds the game session currently in play in a static field and builds it from a setup table.
 * enter either reads a single-player saved game or creates a new classic or challenge game.
 * Classic games (mode 0) use save slot 2 and challenge games use slot 3, and a slot counts as
 * saved only while its flag is set. saveCurrent writes back to the same slot, and finish clears
 * the session and the save flag.
 */
public final class SceneManager {

    public static Unit current;

    public SceneManager() {
        // Constructing the manager resets the shared session.
        current = null;
    }

    public static SceneManager instance() {
        return GameContext2.getSceneManager();
    }

    public static Unit getCurrent() {
        return peekCurrent();
    }

    private static Unit peekCurrent() {
        return current;
    }

    public static MoveState getCurrentClassic() {
        // Casts without checking, so it throws when the current game is not a MoveState.
        return (MoveState) current;
    }

    public static int gapBetween(int count, int index) {
        // For example a count of 3 gives 2, 1 and 0 for indices 0, 1 and 2.
        return count - index - 1;
    }

    public final void enter(SlotTable setup) {
        if (current != null) {
            current = null;
        }
        // Channels are reset before either path builds the session.
        PlayerState2.current().getChannels().resetAll();
        if (hasSavedGame(setup)) {
            current = loadSaved(setup);
        } else {
            current = createNew(setup);
        }
    }

    public final void saveCurrent() {
        Unit cur = current;
        // Only single-player games that have a target are written, into the slot chosen by their
        // kind.
        if (cur != null && !cur.isMultiplayer() && cur.hasTarget()) {
            cur.write(GameContext2.getSaveBanks().peekSlot(saveSlotForGame(cur)));
        }
    }

    public static boolean hasSavedGame(SlotTable setup) {
        // Multiplayer setups never have a save; otherwise the answer is the flag on the mode's
        // slot.
        if (setup.multiplayer || !GameContext2.getSaveBanks().slotAt(SceneManager.saveSlotForSetup(setup)).flag) {
            return false;
        }
        return true;
    }

    public static void discardSave(SlotTable setup) {
        if (!setup.multiplayer) {
            int slot = SceneManager.saveSlotForSetup(setup);
            SceneManager.clearSaveSlot(slot);
        }
    }

    private static int saveSlotForSetup(SlotTable setup) {
        int slot;
        if (setup.mode == 0) {
            slot = 2;
        } else {
            slot = 3;
        }
        return slot;
    }

    private static int saveSlotForGame(Unit unit) {
        int slot;
        if (unit.kind == 0) {
            slot = 2;
        } else {
            slot = 3;
        }
        return slot;
    }

    public static void stepCurrent() {
        current.begin();
    }

    public static void finish() {
        if (current != null) {
            current.clearState();
        }
        SceneManager.discardSave(SlotTable.getShared());
    }

    private static void clearSaveSlot(int slot) {
        GameContext2.getSaveBanks().slotAt(slot).setFlag(false);
    }

    private Unit loadSaved(SlotTable setup) {
        Unit unit = create(setup);
        SceneManager.readSave(unit, saveSlotForSetup(setup));
        return unit;
    }

    private Unit createNew(SlotTable setup) {
        Unit unit = create(setup);
        populate(unit, setup);
        return unit;
    }

    private static void readSave(Unit unit, int slot) {
        unit.read(GameContext2.getSaveBanks().slotAt(slot));
    }

    private void populate(Unit unit, SlotTable setup) {
        int matches = setup.countMatches(3);
        unit.allocate(matches);
        int idx = 0;
        int baseValue = unit.baseValue;
        // Every one of the four setup slots with a nonzero value gets a player at the next free
        // index, so players are packed without gaps. Each gets the unit's base value, its gap from
        // the end of the list and the slot's player type.
        for (int slot = 0; slot < 4; ++slot) {
            int value = setup.getValue(slot);
            int weight = setup.getPlayerType(slot);
            PlayerState token = null;
            if (value != 0) {
                token = new PlayerState(baseValue, gapBetween(matches, idx), weight);
            }
            if (value != 0) {
                unit.setPlayer(token, idx);
                ++idx;
            }
        }
    }

    private Unit create(SlotTable setup) {
        Unit unit = null;
        // Modes other than 0 and 1 give null.
        if (setup.mode == 0) {
            unit = createClassic(setup);
        } else if (setup.mode == 1) {
            unit = createChallenge(setup);
        }
        return unit;
    }

    private Unit createClassic(SlotTable setup) {
        Unit unit = new MoveState();
        unit.baseValue = setup.wedgesNeeded;
        unit.board = new CellTable(setup.variant);
        return unit;
    }

    private Unit createChallenge(SlotTable setup) {
        Unit unit = new BattleState(setup.challengeLevel, setup.par);
        PlayerStats stats = ScoreTracker.currentStats();
        // Multiplayer challenges use 6 for both; single-player ones take the strongest and weakest
        // from the current stats.
        int strongest = 6;
        int weakest = 6;
        if (!setup.multiplayer) {
            strongest = stats.findStrongest();
            weakest = stats.findWeakest();
        }
        unit.board = new Cell(weakest, strongest);
        return unit;
    }
}
