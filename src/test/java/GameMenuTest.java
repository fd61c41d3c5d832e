/*
 * Drives the game headless through its in-game and main menus with key presses, then checks the
 * game's own static state (Unit, save banks) directly. Each test gets to a screen through helpers
 * from SettingsTest, SaveTest, MultiplayerTest and LaunchTest, presses keys, and waits for the
 * next screen class before the next key. That wait matters because keys sent before a screen is
 * fully entered can be lost.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/** The in-game menu's restart and its leaving without saving in multiplayer, and exit. */
public class GameMenuTest {

    /**
     * Ends the MIDlet and the threads it left after every test, including one that failed partway.
     */
    @After
    public void stop() { Emulator.stop(); }

    @Test
    public void restartBeginsANewGameWithTheSameSettings() {
        Screen setup = SettingsTest.open(SettingsTest.toMainMenu(true), -1, GameScreen3.class);
        ItemList2 count = SettingsTest.list(setup, 5);
        while (count.selected > 3) SettingsTest.choose(count, Emulator.LEFT, count.selected - 1);   // 4 to win
        // Two DOWNs move the focus from the count row (list 5) to the opponent row (list 7).
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        SettingsTest.choose(SettingsTest.list(setup, 7), Emulator.RIGHT, 2);       // a harder opponent
        Emulator.key(Emulator.SOFT_LEFT);
        GameScreen4 game = (GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 10000);
        SaveTest.playToTheQuestion(game);
        // restart must begin again on this same Unit object, as asserted after it.
        Unit before = SceneManager.getCurrent();
        // What a new game with these settings snapshots to: two players of types 3 and 2, both on
        // square 0, no wedges, 4 to go.
        String fresh = "kind 0 turn 0 round 0 wedges to win 4 rules 0"
                + "\nplayer 0 type 3 square 0 wedges " + Arrays.toString(new boolean[6]) + " to go 4 counts [0, 0, 0, 0]"
                + "\nplayer 1 type 2 square 0 wedges " + Arrays.toString(new boolean[6]) + " to go 4 counts [0, 0, 0, 0]";
        // The played turn must have changed the state, or the equality after restart would prove
        // nothing.
        assertNotEquals(fresh, begun(before, fresh.length()));

        SaveTest.confirm(SaveTest.gameMenu(), -8);           // "Restart" (-9)
        final GameScreen4 again = (GameScreen4) LaunchTest.waitForScreen(GameScreen4.class, 10000);
        assertNotSame(game, again);
        assertSame("the same game object, begun again", before, SceneManager.getCurrent());
        assertEquals(fresh, begun(before, fresh.length()));
    }

    /** The snapshot without the state (a new game leaves state 0 as soon as no hint is due). */
    static String begun(Unit u, int length) {
        // Drops the first "state N " and cuts the text to the expected length, so only the prefix
        // that a new game fixes is compared.
        return SaveTest.snapshot(u).replaceFirst("state \\d+ ", "").substring(0, length);
    }

    @Test
    public void inAGameOfTwoPlayersTheMenuLeavesWithoutSaving() {
        MultiplayerTest.choose(MultiplayerTest.openSetup(), 0, 0);
        MultiplayerTest.startClassic();
        ListScreen menu = SaveTest.gameMenu();
        // indexOfItem gives -1 when no item carries that action.
        assertEquals("no \"Main menu\" that saves", -1, Utils.indexOfItem(menu.list, -39));
        assertEquals("no \"Quit game\" that saves", -1, Utils.indexOfItem(menu.list, -13));
        StatusIcon dialog = (StatusIcon) SettingsTest.open(menu, -20, StatusIcon.class);
        assertEquals("\"Return to the main menu? This game will be lost.\"", 16, dialog.messageSlot);
        Emulator.key(Emulator.FIRE);                         // yes (-84)
        final ListScreen main = (ListScreen) LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        // Slot 2's flag marks a saved classic game, so it stays false when leaving without saving.
        assertFalse("nothing saved", GameContext2.getSaveBanks().slotAt(2).flag);

        // Same readiness wait as mainMenu(): a selection and slot 0 visible, before keys go to the
        // menu.
        assertTrue(Emulator.waitFor(() -> main.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        MultiplayerTest.choose(SettingsTest.open(main, -4, SetupScreen.class), 0, 0);
        MultiplayerTest.startClassic();
        SaveTest.confirm(SaveTest.gameMenu(), -21);          // quit without saving (-75)
        assertTrue("the MIDlet ends", Emulator.waitFor(Emulator::exited, 5000));
        // restart() keeps the record stores, so any save made before quitting would be found here.
        Emulator.restart();
        // With no save, mode 0 opens the classic setup instead of the "continue it?" dialog.
        assertEquals("no saved game", GameScreen3.class, SaveTest.openMode(0).getClass());
    }

    @Test
    public void exitFromTheMainMenuAsksFirst() {
        SettingsTest.toMainMenu(true);
        Emulator.key(Emulator.SOFT_RIGHT);                   // "Exit" (-38)
        final StatusIcon dialog = (StatusIcon) LaunchTest.waitForScreen(StatusIcon.class, 10000);
        assertEquals(22, dialog.screenId);
        // RIGHT moves the dialog's selection from yes (0) to no (1).
        Emulator.key(Emulator.RIGHT);
        assertTrue(Emulator.waitFor(() -> dialog.list.selected == 1, 3000));
        Emulator.key(Emulator.FIRE);                         // no (-76): back to the menu
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        assertFalse(Emulator.exited());
        Emulator.key(Emulator.SOFT_RIGHT);
        LaunchTest.waitForScreen(StatusIcon.class, 10000);
        Emulator.key(Emulator.FIRE);                         // yes (-75)
        assertTrue("the MIDlet ends", Emulator.waitFor(Emulator::exited, 5000));
    }
}
