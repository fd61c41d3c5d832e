import static org.junit.Assert.*;

import java.util.Arrays;
import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Test;

/** Saving a game and resuming it: the save banks "a1"/"a2" of the record store. */
public class SaveTest {

    @After
    public void stop() { Emulator.stop(); }

    /** From the start: sound on, "Classic game", the setup's defaults (against the computer), "Start". */
    static GameScreen4 newClassicGame() {
        SettingsTest.open(SettingsTest.toMainMenu(true), -1, GameScreen3.class);
        Emulator.key(Emulator.SOFT_LEFT);
        return (GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 10000);
    }

    /** Plays with the select key (hint, banner, die, move) until the game asks the first question. */
    static void playToTheQuestion(final GameScreen4 game) {
        // At most 40 presses, each given 700 ms to reach state 8.
        for (int i = 0; i < 40 && !Emulator.waitFor(() -> game.ui.index == 8, 700); i++)
            Emulator.key(Emulator.FIRE);
        assertEquals("a question is asked", 8, game.ui.index);
    }

    /** The menu soft key of the game screen: the in-game menu (screen 15). */
    static ListScreen gameMenu() {
        Emulator.key(Emulator.SOFT_RIGHT);
        ListScreen menu = (ListScreen) LaunchTest.waitForScreen(OffsetPanel.class, 10000);
        // Keys are sent only once the list has a selection and slot 0 is visible.
        assertTrue(Emulator.waitFor(() -> menu.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        return menu;
    }

    /** Opens the menu item that sends `action` and answers its yes/no dialog with yes. */
    static void confirm(ListScreen menu, int action) {
        StatusIcon dialog = (StatusIcon) SettingsTest.open(menu, action, StatusIcon.class);
        // With Yes focused, FIRE answers yes.
        assertEquals("Yes is focused", 0, dialog.list.selected);
        Emulator.key(Emulator.FIRE);
    }

    /** From the start of a MIDlet that runs on the stores of the last: sound on, then the main menu's
     *  item `item` (0 "Classic game", 1 "Challenge"); returns the screen that opens. */
    static Screen openMode(int item) {
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        Emulator.key(Emulator.FIRE);
        final ListScreen main = (ListScreen) LaunchTest.waitForScreen(StatusScreen3.class, 20000);
        assertTrue(Emulator.waitFor(() -> main.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        while (main.list.selected < item) SettingsTest.choose(main.list, Emulator.DOWN, main.list.selected + 1);
        Emulator.key(Emulator.FIRE);
        // This waits until another screen replaces the main menu; null, while screens switch, is
        // not taken.
        assertTrue(Emulator.waitFor(() -> ActionQueue.getCurrent() != main && ActionQueue.getCurrent() != null, 10000));
        return ActionQueue.getCurrent();
    }

    /** Answers "continue?" (-40) with yes (-81): the game screen, once it is back in state `state`. */
    static GameScreen4 resume(Screen dialog, final int state) {
        // Screen 25 is the continue dialog.
        assertEquals("\"You have a saved game. Continue it?\" (-40)", 25, dialog.screenId);
        Emulator.key(Emulator.FIRE);
        final GameScreen4 game = (GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 10000);
        assertTrue(Emulator.waitFor(() -> game.ui.index == state, 5000));
        return game;
    }

    /** What a saved game must bring back: mode, state, turn, wedges to win, rules, and per player its
     *  type, square, wedges and counters; then the question on show; in a challenge its level. */
    static String snapshot(Unit u) {
        // Each game becomes one string, so a failed comparison shows the field that differs.
        StringBuilder b = new StringBuilder("kind " + u.kind + " state " + u.state + " turn " + u.current
                + " round " + u.level + " wedges to win " + u.baseValue + " rules " + CellTable.getVariant());
        for (int i = 0; i < u.count; i++) {
            PlayerState p = u.getPlayer(i);
            b.append("\nplayer ").append(i).append(" type ").append(p.type).append(" square ").append(p.square)
                    .append(" wedges ").append(Arrays.toString(p.wedges)).append(" to go ").append(p.wedgesMissing)
                    .append(" counts ").append(Arrays.toString(p.counters.counts));
        }
        b.append("\nquestion ").append(u.question.category).append('/').append(u.question.page)
                .append(" right answer ").append(u.question.correctAnswer);
        for (int i = 0; i < 4; i++) b.append(" | ").append(WinTest.text(u.question.getSlot(i)));
        if (u instanceof BattleState) {
            BattleState c = (BattleState) u;
            b.append("\nlevel ").append(c.challengeLevel).append(" par ").append(c.par).append(" tiles ").append(c.extraTime)
                    .append(' ').append(c.bonus).append(' ').append(((Cell) c.board).baseValue).append(' ')
                    .append(((Cell) c.board).altValue);
        }
        return b.toString();
    }

    @Test
    public void aGameSavedFromItsMenuResumesWhereItWasAfterTheMidletStartsAgainOrIsDropped() {
        playToTheQuestion(newClassicGame());
        // The snapshot is taken before saving and compared after the restart.
        String saved = snapshot(SceneManager.getCurrent());
        confirm(gameMenu(), -39);                            // "Main menu": save (-22) and return
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);

        // A new MIDlet starts on the same record stores.
        Emulator.restart();
        resume(openMode(0), 8);
        assertEquals("the same game, at the same question", saved, snapshot(SceneManager.getCurrent()));

        confirm(gameMenu(), -39);
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        Emulator.restart();
        final StatusIcon dialog = (StatusIcon) openMode(0);
        // RIGHT moves focus to No (index 1).
        Emulator.key(Emulator.RIGHT);
        assertTrue(Emulator.waitFor(() -> dialog.list.selected == 1, 3000));
        Emulator.key(Emulator.FIRE);                         // no (-18)
        LaunchTest.waitForScreen(GameScreen3.class, 10000);
        // Slot 2 holds the classic game, and declining clears its flag.
        assertFalse("the saved game is dropped", GameContext2.getSaveBanks().slotAt(2).flag);
    }

    @Test
    public void aChallengeGameIsSavedInItsOwnSlotAndResumedOnItsLevel() {
        SettingsTest.toMainMenu(true);
        ChallengeTest.toLevels(false);
        Emulator.key(Emulator.SOFT_LEFT);                    // "Play" level 1
        playToTheQuestion((GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 15000));
        String saved = snapshot(BattleState.current());
        confirm(gameMenu(), -39);
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        // A challenge game uses slot 3, a classic game slot 2.
        assertTrue("slot 3 holds it", GameContext2.getSaveBanks().slotAt(3).flag);
        assertFalse("not the classic slot", GameContext2.getSaveBanks().slotAt(2).flag);

        Emulator.restart();
        resume(openMode(1), 8);
        assertEquals(saved, snapshot(BattleState.current()));
        // Level 1's board has 22 items, so the board is rebuilt as well.
        assertEquals("level 1's map", 22, BattleState.current().getChallengeBoard().countItems());
    }

    @Test
    public void wedgesSquaresAndTurnSurviveSaveAndQuitWhichEndsTheMidlet() {
        newClassicGame();
        ListScreen menu = gameMenu();
        // The game is changed under its lock so the loop never sees it half set.
        synchronized (trivialpursuit.lock) {                 // a game further on: the computer's turn
            Unit u = SceneManager.getCurrent();
            u.state = 2;
            u.current = 1;
            u.level = 4;
            short[] squares = {38, 57};
            int[][] wedges = {{0, 3}, {5}};
            for (int i = 0; i < 2; i++) {
                PlayerState p = u.getPlayer(i);
                p.square = p.nextSquare = p.previousSquare = squares[i];
                // Player 0 gets wedges 0 and 3, player 1 gets wedge 5.
                for (int w : wedges[i]) p.addWedge(w);
            }
            u.getPlayer(0).counters.counts[3] = 2;             // its streak (the computer's is not kept)
        }
        String saved = snapshot(SceneManager.getCurrent());
        confirm(menu, -13);                                  // "Quit game": save and quit (-14, -75)
        // Quitting ends the MIDlet, so the restart below must find the game in the stores.
        assertTrue("the MIDlet ends", Emulator.waitFor(Emulator::exited, 5000));

        Emulator.restart();
        final GameScreen4 resumed = resume(openMode(0), 2);
        assertEquals(saved, snapshot(SceneManager.getCurrent()));
        // Leaving state 2 shows the restored computer's turn is played on.
        assertTrue("the computer plays on", Emulator.waitFor(() -> resumed.ui.index != 2, 10000));
    }

    /** The newer of the two banks ("a1"/"a2") and its version. */
    static String newest(int[] version) throws Exception {
        String best = null;
        for (String name : new String[] {"a1", "a2"}) {
            RecordStore s = Emulator.recordStores().openRecordStore(name, false);
            // The newest record has the ID getNextRecordID() - 1.
            byte[] r = s.getRecord(s.getNextRecordID() - 1);
            // Bytes 8 to 11 hold the version, big-endian.
            int v = ((r[8] & 0xFF) << 24) | ((r[9] & 0xFF) << 16) | ((r[10] & 0xFF) << 8) | (r[11] & 0xFF);
            // Only a strictly greater version wins, so on a tie a1 is kept, and a store at version
            // 0 is never chosen.
            if (v > version[0]) { version[0] = v; best = name; }
        }
        return best;
    }

    /** Flips one byte of the store's record, as a write cut short or a bad flash cell would. */
    static void damage(String name, int offset) throws Exception {
        RecordStore s = Emulator.recordStores().openRecordStore(name, false);
        int id = s.getNextRecordID() - 1;
        byte[] r = s.getRecord(id);
        // XOR with a non-zero mask always changes the byte.
        r[offset] ^= 0x5A;
        s.setRecord(id, r, 0, r.length);
    }

    @Test
    public void aDamagedStoreIsIgnoredAndTheOtherOneIsRead() throws Exception {
        playToTheQuestion(newClassicGame());
        String first = snapshot(SceneManager.getCurrent());
        confirm(gameMenu(), -39);                            // saved into one store
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        Emulator.restart();
        final GameScreen4 game = resume(openMode(0), 8);
        Emulator.key(Emulator.FIRE);                         // an answer: the game moves on
        assertTrue(Emulator.waitFor(() -> game.ui.index != 8, 5000));
        confirm(gameMenu(), -39);                            // saved into the other store
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        // The MIDlet is stopped first, so the stores are changed while no MIDlet runs.
        Emulator.stop();

        int[] version = {0};
        String newer = newest(version);
        // After this, the newer store fails its checksum.
        damage(newer, 200);                                  // inside the saved game: the checksum fails
        Emulator.launch("trivialpursuit");
        resume(openMode(0), 8);                              // the older store still holds one
        assertEquals("the game of the older store", first, snapshot(SceneManager.getCurrent()));
        // The bank that was read is older than the damaged one.
        assertTrue(GameContext2.getSaveBanks().mainBank.version < version[0]);

        Emulator.stop();
        // After these two, both stores are bad, each in a different place.
        damage(newer, 4);                                    // its magic number
        damage(newer.equals("a1") ? "a2" : "a1", 30);        // and the settings of the other
        Emulator.launch("trivialpursuit");
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        // A version of 0 means no bank was loaded.
        assertEquals("no store is read", 0, GameContext2.getSaveBanks().mainBank.version);
        assertEquals("nor the profile: the hints are shown again", 0, PlayerState2.current().shownTips);
        assertEquals("Classic opens the setup at once", GameScreen3.class, openMode(0).getClass());
    }

    @Test
    public void aSaveOfMorePlayersLoadsIntoAUnitAndAskingTheSizeOfNoSaveMakesNone() {
        Emulator.start();
        // Two units on fresh boards: one will hold 3 players, the other has room for 2.
        Unit three = new MoveState(), two = new MoveState();
        three.board = new CellTable(0);
        two.board = new CellTable(0);
        three.allocate(3);
        for (int i = 0; i < 3; i++) three.setPlayer(new PlayerState(6, SceneManager.gapBetween(3, i), 0), i);
        two.allocate(2);
        SaveBuffer b = new SaveBuffer(512);
        three.write(b);
        // The buffer is rewound so that two reads what three wrote.
        b.pos = 0;
        two.read(b);                                         // a 3-player game resumed
        // Reading resizes the unit to the saved player count.
        assertEquals(3, two.count);
        assertNotNull(two.getPlayer(2));

        ShortText name = ShortStrings.ofString("a3");
        // A store that does not exist has a size of 0.
        assertEquals(0, RecordStorage.getSize(name));
        assertFalse("no store made by asking", RecordStorage.exists(name));
    }
}
