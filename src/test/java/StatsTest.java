/*
 * Plays classic games with Emulator key presses and checks that a dismissed hint and the answer
 * statistics survive a restart of the emulator. mainMenu, select and newClassicGame bring the game
 * from a start or restart to the first state of a classic game, and MenuState.index is read as the
 * game's state number throughout. Results are read back after Emulator.restart, from PlayerState2
 * and from paragraphs of the statistics screen's data.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The one-time hints of the game screen and the statistics screen (action -7, chunk 18), both kept in the profile. */
public class StatsTest {

    @After
    public void stop() { Emulator.stop(); }

    /** After a start or restart: answers the sound prompt (No) and waits until the main menu takes keys. */
    static ListScreen mainMenu() {
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        // Down then FIRE answers No, so no sound plays during these tests.
        Emulator.keys(Emulator.DOWN, Emulator.FIRE);
        final ListScreen menu = (ListScreen) LaunchTest.waitForScreen(StatusScreen3.class, 20000);
        assertTrue(Emulator.waitFor(() -> menu.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        return menu;
    }

    /** Moves the main menu's focus to the item that sends the action and selects it. */
    static void select(final ListScreen menu, int action) {
        // Compares the action value of the focused toggle; if the action is never reached, the
        // wait for the focus to advance fails with the "no item" message.
        while (menu.list.getToggle(menu.list.selected).value != action) {
            final int from = menu.list.selected;
            Emulator.key(Emulator.DOWN);
            assertTrue("no item " + action, Emulator.waitFor(() -> menu.list.selected == from + 1, 3000));
        }
        Emulator.key(Emulator.FIRE);
    }

    /** Classic game from the main menu with the default setup (6 wedges, one computer player). */
    static MenuState newClassicGame(ListScreen menu) {
        select(menu, -1);
        // After -1 either the saved-game dialog or the setup screen comes first, so both are
        // accepted.
        assertTrue(Emulator.waitFor(() -> ActionQueue.getCurrent() instanceof StatusIcon
                || ActionQueue.getCurrent() instanceof GameScreen3, 10000));
        if (ActionQueue.getCurrent() instanceof StatusIcon)   // "You have a saved game. Continue it?": No
            Emulator.keys(Emulator.RIGHT, Emulator.FIRE);
        LaunchTest.waitForScreen(GameScreen3.class, 10000);
        // SOFT_LEFT on the setup screen starts the game with its defaults.
        Emulator.key(Emulator.SOFT_LEFT);
        LaunchTest.waitForScreen(GameScreen4.class, 10000);
        // The returned MenuState is the object whose index the tests poll as the game state.
        return GameScreen4.current().ui;
    }

    static String text(ShortText t) {
        StringBuilder b = new StringBuilder();
        // ShortText holds character codes; each one is cast to char to build a Java String.
        for (int i = 0; i < t.length(); i++) b.append((char) t.charAt(i));
        return b.toString();
    }

    @Test
    public void theClassicIntroHintShowsOnceAndNotAgainAfterARestart() {
        Emulator.start();
        final MenuState game = newClassicGame(mainMenu());
        final MenuScreen4 box = GameView.current().board;
        assertTrue("the intro hint (mode 9) holds the first state",
                Emulator.waitFor(() -> box.visible && box.mode == 9, 5000));
        // The intro hint holds the game in state 0 until it is dismissed.
        assertEquals(0, game.index);
        // Compares the shown paragraph with short text 113 of the loaded data.
        assertEquals("its text is chunk 17 slot 104+9",
                text(ObjectLookup.shortText(ResourceCache.loadData(139281), 113)),
                text(((ParagraphLayout) box.view.menu.getItem(0)).text));

        Emulator.key(Emulator.FIRE);
        assertTrue("Select dismisses it", Emulator.waitFor(() -> game.index > 0, 5000));
        assertTrue("and records its bit", PlayerState2.current().isTipShown(0));

        Emulator.restart();                              // the profile is saved on exit
        final MenuState again = newClassicGame(mainMenu());
        // No key is pressed here, so reaching state 2 within 8 s shows that the game did not stop
        // to wait for a dismissal.
        assertTrue("a new game after the restart gets past the first state without the hint",
                Emulator.waitFor(() -> again.index == 2, 8000));
        assertTrue(PlayerState2.current().isTipShown(0));
    }

    @Test
    public void statisticsShowTheFiguresOfTheAnswersGiven() {
        Emulator.start();
        final MenuState game = newClassicGame(mainMenu());
        // Two right answers, then a wrong one, so the best streak shown later is 2.
        boolean[] answers = {true, true, false};
        // Per-category counts, indexed by Unit.getCategory() over six categories, taken before
        // each answer is keyed.
        int[] right = new int[6], asked = new int[6];
        int moved = 0;
        int given = 0;
        // The loop gives up after 60 s; the assertion on `given` below then fails.
        long end = System.currentTimeMillis() + 60000;
        while (given < answers.length && System.currentTimeMillis() < end) {
            // The state is captured before the key is sent, so the wait at the bottom can see it
            // change.
            final int state = game.index;
            Unit unit = Unit.current();
            if (state == 8) {                            // the human answers with the digit of a row
                PlayQueue q = unit.question;
                // A wrong answer picks the next row, wrapping: with correctAnswer 2 and size 3 it
                // is row 0, keyed as the digit 1.
                int row = answers[given] ? q.correctAnswer : (q.correctAnswer + 1) % q.size;
                asked[unit.getCategory()]++;
                if (answers[given]) right[unit.getCategory()]++;
                given++;
                Emulator.keys(String.valueOf(row + 1));
            } else {
                // Steps are added only in state 4 and while unit.current is 0; their sum is the
                // squares-moved figure the statistics must show.
                if (state == 4 && unit.current == 0) moved += unit.steps;   // the die's steps
                Emulator.key(Emulator.FIRE);             // roll, stop, go, dismiss; the computer hurries
            }
            // Waits at most 1.5 s for any state change; a timeout is not an error, since the loop
            // simply acts on the state again.
            Emulator.waitFor(() -> game.index != state, 1500);
        }
        assertEquals("answers given", answers.length, given);
        int wedges = 0;
        // Wedges held by player 0 are counted before the restart.
        for (int i = 0; i < 6; i++) if (Unit.current().getPlayer(0).hasWedge(i)) wedges++;

        Emulator.restart();                              // the profile is saved on exit
        select(mainMenu(), -7);
        Screen stats = LaunchTest.waitForScreen(StatusScreen2.class, 10000);
        SaveReader d = stats.data;
        for (int i = 0; i < 6; i++) {
            // Percent right is rounded down by integer division, e.g. 2 right of 3 asked gives
            // 66%; a category never asked gives 0%.
            int pc = asked[i] == 0 ? 0 : right[i] * 100 / asked[i];
            // Paragraphs 23 to 28 hold the per-category percentages and 41 to 46 the counts asked.
            assertEquals("category " + i + " right", pc + "%", text(ObjectLookup.paragraph(d, 23 + i).text));
            assertEquals("category " + i + " seen", "" + asked[i], text(ObjectLookup.paragraph(d, 41 + i).text));
        }
        assertEquals("best streak", "2", text(ObjectLookup.paragraph(d, 54).text));
        assertEquals("squares moved", "" + moved, text(ObjectLookup.paragraph(d, 56).text));
        assertEquals("wedges", "" + wedges, text(ObjectLookup.paragraph(d, 57).text));

        final ItemList2 pages = ((ListScreen) stats).list;
        // Two Right presses from the first page must reach page index 2.
        Emulator.keys(Emulator.RIGHT, Emulator.RIGHT);
        assertTrue("Right turns to the last page", Emulator.waitFor(() -> pages.selected == 2, 3000));
    }
}
