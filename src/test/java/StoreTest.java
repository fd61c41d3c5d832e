/*
 * Starts the game with different JAD files from the test resources and checks the catalogue opened
 * by main-menu action -41: which products it lists, which buttons the shown product has, and which
 * URLs reach the platform. Emulator.jad and Emulator.platformRequests are static state shared by
 * all tests, so stop() puts both back after each one. The catalogue is read through the
 * BattleScreen's entries and item group 4 of its data.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.util.*;
import org.junit.After;
import org.junit.Test;

/** The "more games" catalogue (main-menu item -41, chunk 13) and its web links, with test JADs. */
public class StoreTest {

    @After
    public void stop() {
        Emulator.stop();
        // startWith points the static JAD path at a test file; the default path is restored so
        // later tests start the normal build.
        Emulator.jad = "target/trivialpursuit.jad";
        // Requests recorded by one test would otherwise still be seen by the next.
        Emulator.platformRequests.clear();
    }

    /** Starts the game with src/test/resources/store/NAME and answers the sound prompt. */
    static StatusScreen3 startWith(String name) throws Exception {
        // Resolves the classpath resource to a file path for the emulator; a missing resource
        // makes getResource return null, which fails here with a NullPointerException.
        Emulator.jad = new File(StoreTest.class.getResource("/store/" + name).toURI()).getPath();
        Emulator.start();
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        // FIRE answers the sound prompt with Yes, its focused choice.
        Emulator.key(Emulator.FIRE);
        return (StatusScreen3) LaunchTest.waitForScreen(StatusScreen3.class, 20000);
    }

    static List<Integer> actions(ItemList2 list) {
        List<Integer> a = new ArrayList<Integer>();
        // Each row's toggle value cast to int, in row order.
        for (int i = 0; i < list.getCount(); i++) a.add((int) list.getToggle(i).value);
        return a;
    }

    /** Moves the main menu's selection to the item with this action and presses select. */
    static Screen choose(StatusScreen3 menu, int action, Class<?> next) {
        int target = actions(menu.list).indexOf(action);
        assertTrue("main menu has item " + action + ": " + actions(menu.list), target >= 0);
        // Presses Down target minus selected times without waiting between presses, unlike
        // SettingsTest.open; a target above the focus gets no presses.
        for (int i = menu.list.selected; i < target; i++) Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        return LaunchTest.waitForScreen(next, 10000);
    }

    static List<String> products(BattleScreen store) {
        List<String> ids = new ArrayList<String>();
        // Product ids of the first entryCount entries, converted from short strings.
        for (int i = 0; i < store.entryCount; i++) ids.add(ShortStrings.toJavaString(store.entries[i].productId));
        return ids;
    }

    /** The actions of the shown product's buttons (list 4 of chunk 13). */
    static List<Integer> buttons(BattleScreen store) {
        return actions(ObjectLookup.itemGroup(store.data, 4));
    }

    @Test
    public void buyLinkOfTheShownProductIsHandedToThePlatformOnExit() throws Exception {
        StatusScreen3 menu = startWith("wap.jad");
        BattleScreen store = (BattleScreen) choose(menu, -41, BattleScreen.class);
        assertEquals("products in MG_PRODUCTS order; tp3 has no link and is dropped in wap mode",
                Arrays.asList("tp2", "tp1"), products(store));
        assertEquals("tp2 has a buy link only: registered users confirm first (-46)",
                Arrays.asList(-46), buttons(store));

        Emulator.key(Emulator.RIGHT);                              // tp1: buy and catalogue links
        // The buttons are rebuilt for the newly shown product, so the check is polled.
        assertTrue(Emulator.waitFor(() -> buttons(store).equals(Arrays.asList(-46, -47)), 3000));
        Emulator.key(Emulator.LEFT);                               // back to tp2
        assertTrue(Emulator.waitFor(() -> buttons(store).equals(Arrays.asList(-46)), 3000));

        Emulator.key(Emulator.FIRE);                               // buy
        StatusIcon confirm = (StatusIcon) LaunchTest.waitForScreen(StatusIcon.class, 10000);
        // Screen id 18 is the confirmation asked before buying.
        assertEquals(18, confirm.screenId);
        Emulator.key(Emulator.FIRE);                               // yes (-48)
        assertTrue("the MIDlet exits", Emulator.waitFor(Emulator::exited, 10000));
        // Exactly one request is recorded, for tp2, the product shown when buy was pressed.
        assertEquals(Arrays.asList("http://127.0.0.1/store/buy/tp2"), Emulator.platformRequests);
    }

    @Test
    public void withoutBrowserLaunchNoLinkIsOpenedAndTheMainMenuReturns() throws Exception {
        StatusScreen3 menu = startWith("wap-nolaunch.jad");
        choose(menu, -41, BattleScreen.class);
        Emulator.key(Emulator.FIRE);
        LaunchTest.waitForScreen(StatusIcon.class, 10000);
        // Yes on the confirmation; without browser launch the game keeps running and shows a main
        // menu again.
        Emulator.key(Emulator.FIRE);
        StatusScreen3 again = (StatusScreen3) LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        assertFalse(Emulator.exited());
        assertEquals(Collections.emptyList(), Emulator.platformRequests);

        // tester code 0789 8784 0 switches the catalogue off: the main menu is rebuilt without -41
        Emulator.keys("078987840");
        // A different StatusScreen3 instance must become current, which shows the menu was built
        // anew rather than edited.
        assertTrue("a new main menu without -41", Emulator.waitFor(() -> ActionQueue.getCurrent() != again
                && ActionQueue.getCurrent() instanceof StatusScreen3
                && !actions(((StatusScreen3) ActionQueue.getCurrent()).list).contains(-41), 10000));
    }

    @Test
    public void staticCatalogueHasNoBuyButtonAndOpensTheInfoPage() throws Exception {
        StatusScreen3 menu = startWith("static.jad");
        BattleScreen store = (BattleScreen) choose(menu, -41, BattleScreen.class);
        assertEquals("static mode lists every named product of the pack",
                Arrays.asList("tp2", "tp1", "tp3"), products(store));
        assertEquals("no link buttons, only the info page (-42)", Arrays.asList(-42), buttons(store));
        Emulator.key(Emulator.FIRE);
        // The info page (-42) is a GroupLayout screen whose paragraph 4 holds the heading.
        GroupLayout info = (GroupLayout) LaunchTest.waitForScreen(GroupLayout.class, 10000);
        assertEquals("More games", ShortStrings.toJavaString(ObjectLookup.paragraph(info.data, 4).text));
        Emulator.key(Emulator.SOFT_RIGHT);                         // back
        // Back from the info page returns to the catalogue, and no URL has been requested.
        LaunchTest.waitForScreen(BattleScreen.class, 10000);
        assertEquals(Collections.emptyList(), Emulator.platformRequests);
    }

    @Test
    public void catalogueStaysOffWhenNoNamedProductIsInThePack() throws Exception {
        StatusScreen3 menu = startWith("unknown-product.jad");
        // With no named product in the pack, the main menu lacks -41 and the catalogue state stays
        // 0.
        assertFalse(actions(menu.list).contains(-41));
        assertEquals(0, GameContext2.getStoreCatalog().state);
    }
}
