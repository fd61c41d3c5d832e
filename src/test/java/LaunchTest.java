/*
 * Follows a cold start to the main menu screen by screen and checks the menu's actions and key
 * navigation. Two unit tests call game classes directly: the classing of Thai marks and the
 * committing of a relative track. waitForScreen is shared with the other test classes, which use
 * it to reach a screen before sending keys.
 */
import static org.junit.Assert.*;

import java.util.*;
import org.junit.After;
import org.junit.Test;

/** The launch path as a user sees it: sound prompt, logo splash, title, main menu. */
public class LaunchTest {

    /**
     * Ends the MIDlet after each test; the unit tests never start one, so stop() then returns at
     * once.
     */
    @After
    public void stop() { Emulator.stop(); }

    /** Waits until the screen the game shows (fully entered) is of the given class. */
    static Screen waitForScreen(final Class<?> type, long ms) {
        // waitFor counts an exception as not yet, so a screen still being entered is polled again.
        boolean ok = Emulator.waitFor(() -> type.isInstance(ActionQueue.getCurrent()), ms);
        Screen s = ActionQueue.getCurrent();
        // On timeout the message names the class actually shown, or "nothing" when no screen is
        // current.
        assertTrue("expected " + type.getName() + " on screen, is "
                + (s == null ? "nothing" : s.getClass().getName()), ok);
        return s;
    }

    @Test
    public void startsThroughSoundPromptSplashAndTitleToTheMainMenu() {
        Emulator.start();
        waitForScreen(ScorePanel.class, 15000);          // "enable sound?" (action -30, chunk 12)
        Emulator.key(Emulator.FIRE);                     // select "Yes" (-66), the focused item
        waitForScreen(ScoreTier.class, 10000);           // logo splash (-24, chunk 5), 3 s
        waitForScreen(ResultScreen.class, 10000);        // title (-31, chunks 3 + 52)
        final ListScreen menu = (ListScreen) waitForScreen(StatusScreen3.class, 10000);   // main menu (-32)
        ItemList2 list = menu.list;
        Set<Integer> actions = new HashSet<Integer>();
        // Collects every item's action in a set, so order and duplicates do not matter.
        for (int i = 0; i < list.getCount(); i++) actions.add((int) list.getToggle(i).value);
        assertEquals("main menu actions (no -41 while the store is off)",
                new HashSet<Integer>(Arrays.asList(-1, -4, -10, -7, -36, -37, -38)), actions);

        final int before = list.selected;
        assertTrue("an item is selected", before >= 0);
        Emulator.key(Emulator.DOWN);
        // DOWN must move the selection to exactly the next index.
        assertTrue("DOWN moves the selection from " + before + ", is " + list.selected,
                Emulator.waitFor(() -> menu.list.selected == before + 1, 3000));
    }

    @Test
    public void thaiCombiningMarksAreClassedAsMarks() {
        // Flag value 4 classes a combining mark; 3633 is 0x0E31.
        assertEquals("U+0E31 mai han-akat", 4, CharClass.flagsOf((short) 3633));
        assertEquals("U+0E34 sara i", 4, CharClass.flagsOf((short) 3636));
        // Sara aa takes a mark flag plus a spacing flag: 6 instead of 4.
        assertEquals("U+0E32 sara aa spaces", 6, CharClass.flagsOf((short) 3634));
    }

    @Test
    public void aRelativeTrackCommitsWhenItsValuesChangeTheWidget() {
        final int[] moves = {0};
        ShortDataBox track = new ShortDataBox();
        // The callback sets bounds 40, 10, 100, 50 before a commit and counts the commits after.
        track.attachTo(new Subscriber() {
            public void onEvent(int index, boolean after, PositionedNode node) {
                if (after) moves[0]++;
                else node.setBounds((short) 40, (short) 10, (short) 100, (short) 50);
            }
        }, 4);
        track.setAbsolute(false);
        track.commit();
        // With all four relative values still zero nothing changes, so no commit is reported.
        assertEquals("at rest: nothing to commit", 0, moves[0]);
        // Offsets 0, -30, 60, 10 move the widget and change its size, so the next commit must
        // report once.
        System.arraycopy(new int[] {0, -30, 60, 10}, 0, track.values, 0, 4);
        track.commit();
        assertEquals("moved and grown: committed", 1, moves[0]);
    }
}
