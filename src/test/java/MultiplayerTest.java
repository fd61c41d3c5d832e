import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Pass-and-play for 2-4 players: the multiplayer setup (action -4, screen 33, chunk 19) and its games. */
public class MultiplayerTest {

    @After
    public void stop() { Emulator.stop(); }

    /** Main menu, "Multiplayer" (-4 -> -93 -> -17): the setup screen. */
    static Screen openSetup() {
        return SettingsTest.open(SettingsTest.toMainMenu(false), -4, SetupScreen.class);
    }

    /** Sets the "Game" row (0 classic, 1 challenge) and the "Players" row (0..2 = 2..4 players). */
    static void choose(Screen setup, int mode, int players) {
        ItemList2 modes = SettingsTest.list(setup, 4), counts = SettingsTest.list(setup, 5);
        // Only index 1 (challenge) is selected; a mode of 0 leaves the row as it is.
        if (mode > 0) SettingsTest.choose(modes, Emulator.RIGHT, 1);
        // Moves the focus to the Players row.
        Emulator.key(Emulator.DOWN);
        // One RIGHT per step, waiting for each, up to index players (2 + players players).
        for (int i = 1; i <= players; i++) SettingsTest.choose(counts, Emulator.RIGHT, i);
    }

    /** From the setup: Select (-16) to the classic setup, whose Select (-79) starts the game. */
    static GameScreen4 startClassic() {
        Emulator.key(Emulator.FIRE);
        Screen classic = LaunchTest.waitForScreen(GameScreen3.class, 10000);
        // With only human players there is no opponent row, so two rows are left.
        assertEquals("no opponent row among human players", 2, ((ListScreen) classic).list.getCount());
        Emulator.key(Emulator.SOFT_LEFT);
        return (GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 15000);
    }

    /** Waits until the game's state machine (SceneRouter) is in the state. */
    static void waitState(final GameScreen4 game, final int state) {
        assertTrue("state " + state + " expected, is " + game.ui.index,
                Emulator.waitFor(() -> game.ui.index == state, 15000));
    }

    /** Plays the turn of the player whose banner shows: OK, stop the die, go, a wrong answer (keys 1-3
     *  pick A-C). From the hub every end square asks a question. Returns the player (0-based). */
    static int playWrongAnswerTurn(GameScreen4 game) {
        // State 2 is the player's banner, 18 the die, 4 go and 8 the question.
        waitState(game, 2);
        Unit unit = Unit.current();
        int player = unit.current;
        Emulator.key(Emulator.FIRE);
        waitState(game, 18);
        Emulator.key(Emulator.FIRE);
        waitState(game, 4);
        Emulator.key(Emulator.FIRE);
        waitState(game, 8);
        // Key 1 is answer A, so this never presses the correct answer.
        Emulator.key(unit.question.correctAnswer == 0 ? '2' : '1');
        // Waits until the question is gone, so the next turn starts from a settled state.
        assertTrue(Emulator.waitFor(() -> game.ui.index != 8, 5000));
        return player;
    }

    @Test
    public void threePlayersStartAClassicGameAndTakeTheirTurnsInOrder() {
        choose(openSetup(), 0, 1);
        GameScreen4 game = startClassic();
        Unit unit = Unit.current();
        assertEquals("three tokens", 3, unit.count);
        for (int i = 0; i < 3; i++) assertTrue("player " + (i + 1) + " is human", unit.getPlayer(i).isHuman());
        // Counted before the turns, so the last check shows that they added none.
        int asked = ScoreTracker.currentStats().sumAttempts();

        for (int turn = 0; turn < 3; turn++)
            assertEquals("a wrong answer passes the turn on", turn, playWrongAnswerTurn(game));
        waitState(game, 2);
        assertEquals("then player 1 again", 0, unit.current);
        assertEquals("no statistics in multiplayer", asked, ScoreTracker.currentStats().sumAttempts());
    }

    @Test
    public void challengeForFourOpensTheLevelListAndBackShowsTheChoiceAgain() {
        Screen setup = openSetup();
        choose(setup, 1, 2);
        Emulator.key(Emulator.FIRE);
        LaunchTest.waitForScreen(ListPanel.class, 10000);
        SlotTable table = SlotTable.getShared();
        assertTrue("multiplayer flag", table.multiplayer);
        assertEquals("challenge mode", 1, table.mode);
        for (int i = 0; i < 4; i++)
            assertTrue("player " + i + " is human", table.getValue(i) == 1 && table.getPlayerType(i) == 3);

        Emulator.key(Emulator.SOFT_RIGHT);
        setup = LaunchTest.waitForScreen(SetupScreen.class, 10000);
        assertEquals("the Game row shows Challenge", 1, SettingsTest.list(setup, 4).selected);
        assertEquals("the Players row shows 4", 2, SettingsTest.list(setup, 5).selected);
    }

    /** In a game: the in-game menu (right soft key, screen 15). */
    static ListScreen gameMenu() {
        Emulator.key(Emulator.SOFT_RIGHT);
        ListScreen menu = (ListScreen) LaunchTest.waitForScreen(OffsetPanel.class, 10000);
        // Keys are sent only once an item is selected and slot 0 is visible.
        assertTrue(Emulator.waitFor(() -> menu.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        return menu;
    }

    /** Waits for the main menu (-84), ready for keys. */
    static ListScreen mainMenu() {
        ListScreen menu = (ListScreen) LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        assertTrue(Emulator.waitFor(() -> menu.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        return menu;
    }

    /** Selects the menu's item for the action and Yes in the dialog it opens. */
    static void confirm(ListScreen menu, int action) {
        SettingsTest.open(menu, action, StatusIcon.class);
        Emulator.key(Emulator.FIRE);
    }

    @Test
    public void aMultiplayerGameNeitherResumesNorReplacesTheSavedGame() {
        ListScreen main = SettingsTest.toMainMenu(false);
        SettingsTest.open(main, -1, GameScreen3.class);
        Emulator.key(Emulator.SOFT_LEFT);
        LaunchTest.waitForScreen(GameScreen4.class, 15000);
        confirm(gameMenu(), -39);                               // save and go to the main menu
        main = mainMenu();
        // Slot 2 holds the saved classic game.
        assertTrue("a saved classic game", GameContext2.getSaveBanks().slotAt(2).flag);

        SettingsTest.open(main, -4, SetupScreen.class);          // no "continue the saved game?" dialog
        startClassic();
        assertTrue("two human players", Unit.current().count == 2 && Unit.current().getPlayer(1).isHuman());
        ListScreen menu = gameMenu();
        // In a multiplayer game the menu's "Quit" item (row 5) is the action that leaves without
        // saving.
        assertEquals("Quit leaves without saving", -21, ObjectLookup.toggle(menu.data, 5).value);
        confirm(menu, -20);                                     // the main menu without saving
        main = mainMenu();

        SettingsTest.open(main, -1, StatusIcon.class);            // "you have a saved game: continue it?"
        Emulator.key(Emulator.FIRE);
        LaunchTest.waitForScreen(GameScreen4.class, 15000);
        // The game that is continued is the saved one, with a computer as player 1.
        assertTrue("the saved game is the one against the computer",
                Unit.current().count == 2 && Unit.current().getPlayer(1).isComputer());
    }
}
