/*
 * Tests the help screen from the main menu: its six pages and the version on About, the vertical
 * scrolling of each page's text, and the extent computation that scrolling rests on, checked
 * directly on hand-built nodes.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** The help pages and About (OptionsPanel, action -37, chunk 7) reached from the main menu. */
public class HelpTest {

    @After
    public void stop() { Emulator.stop(); }

    /**
     * The first item of a help choice group holds the page text as a game string, turned here into
     * a Java String.
     */
    static String text(ChoiceGroup box) {
        return ShortStrings.toJavaString(((ParagraphLayout) box.getItem(0)).text);
    }

    @Test
    public void helpFromTheMainMenuShowsTheVersion() {
        Screen help = SettingsTest.open(SettingsTest.toMainMenu(true), -37, OptionsPanel.class);
        ItemList2 pages = ((ListScreen) help).list;
        assertEquals("six pages: five topics and About", 6, pages.getCount());
        // Moves right onto each page 1..5 in turn, ending on About, the last.
        for (int i = 1; i < 6; i++) SettingsTest.choose(pages, Emulator.RIGHT, i);
        String about = text(ObjectLookup.choiceGroup(help.data, 16));
        // The version comes from the JAD's MIDlet-Version, which Emulator passes only if the JAD
        // file exists.
        assertTrue(about, about.contains("Version 2.2.0"));
        assertFalse("the JAD's MIDlet-Version is 2.2.0", about.contains("Error"));
    }

    @Test
    public void upAndDownScrollTheTextOfThePageShown() {
        Screen help = SettingsTest.open(SettingsTest.toMainMenu(true), -37, OptionsPanel.class);
        ItemList2 pages = ((ListScreen) help).list;
        final ChoiceGroup first = ObjectLookup.choiceGroup(help.data, 11);
        final ChoiceGroup second = ObjectLookup.choiceGroup(help.data, 12);
        // Choice groups 11 to 15 hold the five topics.
        for (int i = 0; i < 5; i++)
            assertTrue("topic " + i + " has its text", text(ObjectLookup.choiceGroup(help.data, 11 + i)).length() > 40);
        // DOWN must raise originY and UP must restore exactly this value.
        final int top = first.layout.originY;
        Emulator.key(Emulator.DOWN);
        assertTrue("Down scrolls the first topic", Emulator.waitFor(() -> first.layout.originY > top, 3000));
        Emulator.key(Emulator.UP);
        assertTrue("Up scrolls it back", Emulator.waitFor(() -> first.layout.originY == top, 3000));

        SettingsTest.choose(pages, Emulator.RIGHT, 1);
        final int top2 = second.layout.originY;
        Emulator.key(Emulator.DOWN);
        assertTrue("Down scrolls the second topic", Emulator.waitFor(() -> second.layout.originY > top2, 3000));
        // Each page keeps its own scroll offset: scrolling page 2 leaves page 1 where it was.
        assertEquals("not the first", top, first.layout.originY);
        Emulator.key(Emulator.SOFT_RIGHT);
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
    }

    @Test
    public void scrollExtentEndsAtTheFarthestChild() {
        SceneNode text = new SceneNode();
        // Each node is prepended, so the child chain ends in the order 0, 10, 50.
        for (int y : new int[] {50, 10, 0}) {                    // lines at 0, 10, 50, 20 high
            SceneNode line = new SceneNode();
            line.top = (short) y;
            line.height = 20;
            line.link = text.firstChild;
            text.firstChild = line;
        }
        // The farthest bottom is 50 + 20 = 70, from the last child in the chain.
        assertEquals(70, ShortPair.second(TimedEffect.computeExtent(text, 1)));
    }
}
