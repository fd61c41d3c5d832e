/*
 * Drives a new classic game from the main menu through the setup screen with emulated key presses,
 * then inspects the resulting game object. The first test checks the defaults of the three choice
 * lists, changes each one, starts the game, and checks the players, board, wedge target, rules
 * variant and both tokens on the board view. The second test picks no opponent and expects one
 * human with default settings. The emulator is stopped after each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** A new classic game from the main menu, through the setup screen (GameScreen3) to the board. */
public class ClassicSetupTest {

    @After
    public void stop() { Emulator.stop(); }

    /** Main menu, "Classic game" (-1): the setup screen with its three choice lists. */
    static Screen openSetup() {
        // Opens the setup screen through main menu entry -1 and expects a GameScreen3. Its wedge,
        // rules and opponent lists sit at indices 5, 6 and 7.
        return SettingsTest.open(SettingsTest.toMainMenu(false), -1, GameScreen3.class);
    }

    @Test
    public void theSetupsChoicesStartAGameAgainstTheComputerOnTheBoard() {
        Screen setup = openSetup();
        ItemList2 wedges = SettingsTest.list(setup, 5), rules = SettingsTest.list(setup, 6),
                opponent = SettingsTest.list(setup, 7);
        // Selections are zero-based, so index 5 means 6 wedges and index 1 a medium computer.
        assertEquals("6 wedges to win", 5, wedges.selected);
        assertEquals("wedges on headquarters only", 0, rules.selected);
        assertEquals("a medium computer", 1, opponent.selected);

        SettingsTest.choose(wedges, Emulator.LEFT, 4);          // 5 wedges
        Emulator.key(Emulator.DOWN);
        SettingsTest.choose(rules, Emulator.RIGHT, 1);          // a wedge on any square
        Emulator.key(Emulator.DOWN);
        SettingsTest.choose(opponent, Emulator.RIGHT, 2);       // a hard computer
        Emulator.key(Emulator.FIRE);                            // Start (-79, then -85)
        LaunchTest.waitForScreen(GameScreen4.class, 15000);

        Unit game = SceneManager.getCurrent();
        assertTrue("a classic game", game instanceof MoveState);
        assertTrue("on the TP board", game.board instanceof CellTable);
        assertEquals("73 squares", 73, game.board.getCount());
        assertEquals("two players", 2, game.count);
        // The wedge target comes from the list index chosen above plus one, so index 4 gives 5.
        assertEquals("wedges to win", 5, game.baseValue);
        assertEquals("rules variant", 1, CellTable.getVariant());
        assertTrue("player 0 is the human", game.getPlayer(0).isHuman());
        // Player type 2 matches opponent index 2 chosen in the setup.
        assertEquals("player 1 is the hard computer", 2, game.getPlayer(1).type);
        for (int i = 0; i < 2; i++)
            assertEquals("player " + i + " starts on the hub", 0, game.getPlayer(i).square);

        // the first turn starts: the intro hint (Select) and the human's banner, both tokens on the board
        final MoveState classic = (MoveState) game;
        // Select is pressed only after state 0 is reached; the test then expects state 2 with
        // player 0 current.
        assertTrue("the game runs its first states", Emulator.waitFor(() -> classic.state == 0, 10000));
        Emulator.key(Emulator.FIRE);
        assertTrue("the first player's banner, state " + classic.state,
                Emulator.waitFor(() -> classic.state == 2 && classic.current == 0, 10000));
        // The second child of the board view's scene graph holds one token slot per player. Each
        // token must sit in that container and carry exactly one child with a non-zero width.
        BattleField tokens = GameView.current().sceneGraph.getSecondChild();
        for (int i = 0; i < 2; i++) {
            Token token = tokens.getSlot(i);
            assertSame("token " + i + " is on the board view", tokens, token.container);
            assertTrue("token " + i + " has its piece", token.countChildren() == 1 && token.width > 0);
        }
    }

    @Test
    public void withNoOpponentTheGameHasOneHumanAndTheDefaults() {
        Screen setup = openSetup();
        ItemList2 opponent = SettingsTest.list(setup, 7);
        // Two Downs move focus to the opponent list. Stepping Right to index 2 and then to 3
        // reaches the last choice.
        Emulator.keys(Emulator.DOWN, Emulator.DOWN);
        SettingsTest.choose(opponent, Emulator.RIGHT, 2);
        SettingsTest.choose(opponent, Emulator.RIGHT, 3);       // none
        Emulator.key(Emulator.SOFT_LEFT);                       // Start
        LaunchTest.waitForScreen(GameScreen4.class, 15000);

        Unit game = SceneManager.getCurrent();
        assertEquals("one player", 1, game.count);
        assertTrue("the human", game.getPlayer(0).isHuman());
        // The wedge and rules lists are never touched, so their defaults carry through: index 5
        // gives 6 wedges and the rules variant stays 0.
        assertEquals("6 wedges by default", 6, game.baseValue);
        assertEquals("headquarters rules by default", 0, CellTable.getVariant());
    }
}
