/*
 * Tests the settings screen by driving the running game with Emulator key presses and reading live
 * objects: the menu's ItemList2 selection, SoundSettings, the audio channel and the PlayerState2
 * profile. Keys are handled asynchronously, so every step waits for a screen class or a selection
 * index before the next key is sent. toMainMenu, open, list and choose are static so that WinTest
 * can reuse them. The @After method stops the emulator, so each test begins with its own start.
 * Profile changes made from the test thread are done while holding trivialpursuit.lock.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/** Sound on/off, hints on/off and "reset all data" in the Settings screen (action -36, chunk 8). */
public class SettingsTest {

    /**
     * JUnit runs this after every test, also after a failed assertion, so the next test's start
     * always finds a stopped emulator.
     */
    @After
    public void stop() { Emulator.stop(); }

    /** Starts the game, answers the sound prompt (Yes = sound on) and waits for the main menu. */
    static ListScreen toMainMenu(boolean sound) {
        Emulator.start();
        // The ScorePanel screen is the sound prompt; its focus starts on Yes, which is why one
        // Down press before FIRE answers No.
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        if (!sound) Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        ListScreen menu = (ListScreen) LaunchTest.waitForScreen(StatusScreen3.class, 20000);
        // The menu counts as ready only once a row is selected and ActorTable slot 0 is visible;
        // callers send keys only after this wait succeeds within 5 s.
        assertTrue(Emulator.waitFor(() -> menu.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        return menu;
    }

    /** Moves the menu's focus down to the item that sends the action and selects it. */
    static Screen open(ListScreen menu, int action, Class<?> screen) {
        // indexOfItem gives the row whose item sends the action, or a negative value when none
        // does, which fails the assertion below.
        int index = Utils.indexOfItem(menu.list, action);
        assertTrue("no item " + action, index >= 0);
        // Only moves down: if the wanted row lies above the focus, the loop is skipped and FIRE
        // selects whatever row is focused.
        while (menu.list.selected < index) {
            int from = menu.list.selected;
            Emulator.key(Emulator.DOWN);
            // One Down at a time, each waiting for the focus to move by exactly one row; a press
            // that skips two rows or none fails here.
            assertTrue(Emulator.waitFor(() -> menu.list.selected == from + 1, 3000));
        }
        Emulator.key(Emulator.FIRE);
        // Returns the screen of the given class once it is current, failing after 10 s.
        return LaunchTest.waitForScreen(screen, 10000);
    }

    /**
     * The ItemList2 stored as item group `slot` in the screen's data, for example the value list
     * of a settings row.
     */
    static ItemList2 list(Screen s, int slot) { return ObjectLookup.itemGroup(s.data, slot); }

    /** Presses a key until the list shows the wanted item (the key repeat may skip ahead). */
    static void choose(final ItemList2 list, int key, final int index) {
        Emulator.key(key);
        // Waits up to 3 s for the exact index; after a skip the message reports where the list
        // stopped, e.g. "list at 2, wanted 1".
        assertTrue("list at " + list.selected + ", wanted " + index, Emulator.waitFor(() -> list.selected == index, 3000));
    }

    @Test
    public void soundOffChosenInSettingsLastsAfterARestart() {
        Screen settings = open(toMainMenu(true), -36, SettingsScreen.class);
        // The prompt was answered Yes, so sound starts on.
        assertTrue(SoundSettings.isSoundOn());
        // Slot 4 holds the sound row's values: index 0 is Off and 1 is On.
        ItemList2 sound = list(settings, 4);
        assertEquals("the sound row shows On", 1, sound.selected);
        choose(sound, Emulator.LEFT, 0);
        assertFalse("Left on the sound row turns sound off", SoundSettings.isSoundOn());
        Emulator.key(Emulator.SOFT_RIGHT);
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);

        Emulator.restart();
        LaunchTest.waitForScreen(ScorePanel.class, 15000);
        // Checked while the sound prompt is still unanswered, so the value can only come from the
        // stored setting, not from a new answer.
        assertFalse("the saved setting (save bank slot 0) is read at start", SoundSettings.isSoundOn());
    }

    @Test
    public void turningSoundOnInSettingsPlaysTheSample() {
        Screen settings = open(toMainMenu(false), -36, SettingsScreen.class);
        // Channel 0 is fetched before the toggle so the same StateHolder can be inspected after
        // it.
        StateHolder channel = VolumeControl2.getInstance().getChannel(0);
        assertNull("with sound off nothing played, not even the title's sound 0", channel.getSound());
        ItemList2 sound = list(settings, 4);
        assertEquals("the sound row shows Off", 0, sound.selected);
        // Right moves the sound row from Off (0) to On (1); the assertions below run at once, so
        // the sample must already be playing when choose returns.
        choose(sound, Emulator.RIGHT, 1);
        assertTrue(SoundSettings.isSoundOn());
        assertSame("sound 1 (chunk 15 slot 14) plays as a sample", ItemLoader.loadItem(1), channel.getSound());
        // The clip is captured once so the polled lambda keeps reading the same object.
        final SoundClip clip = channel.getSound().clip;
        assertEquals("audio/midi", clip.contentType);
        // In the MMAPI Player constants 300 is PREFETCHED and 400 STARTED, so >= 300 accepts
        // either state.
        assertTrue("an MMAPI player is made, prefetched and started",
                Emulator.waitFor(() -> clip.player != null && clip.getPlayerState() >= 300, 3000));
    }

    @Test
    public void hintsSwitchedBackOnForgetTheHintsAlreadyShown() {
        ListScreen menu = toMainMenu(true);
        // The profile object is kept and read again after the settings screen has closed.
        final PlayerState2 profile = PlayerState2.current();
        // Tip 3 is marked as shown directly, under the same lock the other tests take for changes
        // from the test thread.
        synchronized (trivialpursuit.lock) {
            profile.markTipShown(3);                          // a hint shown in a game
        }
        Screen settings = open(menu, -36, SettingsScreen.class);
        ItemList2 rows = ((ListScreen) settings).list;
        // Row 1 of the settings list is the hints row; the focus must be there before Left changes
        // the hints values.
        choose(rows, Emulator.DOWN, 1);
        ItemList2 hints = list(settings, 5);
        assertEquals("the hints row shows On", 1, hints.selected);
        // Left sets hints to Off (index 0); the profile is checked only after SOFT_RIGHT has left
        // the screen.
        choose(hints, Emulator.LEFT, 0);
        Emulator.key(Emulator.SOFT_RIGHT);
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        assertFalse("hints off", profile.tipsEnabled);
        assertTrue("switching hints off keeps what was shown", profile.isTipShown(3));

        // Settings are opened again from the same main menu object, which must be current again
        // after SOFT_RIGHT.
        settings = open(menu, -36, SettingsScreen.class);
        hints = list(settings, 5);
        assertEquals("the hints row shows Off", 0, hints.selected);
        // A single Down must reach row 1 again, which shows the reopened screen starts with the
        // focus on row 0.
        choose(((ListScreen) settings).list, Emulator.DOWN, 1);
        choose(hints, Emulator.RIGHT, 1);
        Emulator.key(Emulator.SOFT_RIGHT);
        LaunchTest.waitForScreen(StatusScreen3.class, 10000);
        assertTrue("hints on", profile.tipsEnabled);
        assertFalse("switching hints back on shows every hint again", profile.isTipShown(3));
    }

    @Test
    public void resetAllDataAsksFirstThenClearsTheProfile() {
        ListScreen menu = toMainMenu(true);
        final PlayerState2 profile = PlayerState2.current();
        synchronized (trivialpursuit.lock) {
            profile.markTipShown(2);
            // Hints are switched off too, so the reset can be seen both clearing tip 2 and turning
            // hints back on.
            profile.tipsEnabled = false;
        }
        Screen settings = open(menu, -36, SettingsScreen.class);
        ItemList2 rows = ((ListScreen) settings).list;
        // The reset row's index is looked up, then reached with one Down to row 1 and one more
        // Down that must land on it.
        int reset = Utils.indexOfItem(rows, -51);
        assertTrue("opened from the main menu, Settings offers reset all data", reset >= 0);
        choose(rows, Emulator.DOWN, 1);
        choose(rows, Emulator.DOWN, reset);

        // FIRE on the reset row opens a StatusIcon dialog instead of resetting at once.
        Emulator.key(Emulator.FIRE);
        LaunchTest.waitForScreen(StatusIcon.class, 10000);
        assertTrue("nothing is cleared before the answer", profile.isTipShown(2));
        Emulator.key(Emulator.SOFT_RIGHT);                   // Back = no
        LaunchTest.waitForScreen(SettingsScreen.class, 10000);
        assertTrue("no keeps the profile", profile.isTipShown(2));

        // The focus is still on the reset row, so FIRE asks again.
        Emulator.key(Emulator.FIRE);
        StatusIcon dialog = (StatusIcon) LaunchTest.waitForScreen(StatusIcon.class, 10000);
        // The focused toggle must carry -82 before FIRE is pressed, so that the next press answers
        // yes.
        assertEquals("the focused button is yes (-82)", -82, dialog.list.getToggle(dialog.list.selected).value);
        Emulator.key(Emulator.FIRE);
        LaunchTest.waitForScreen(SettingsScreen.class, 10000);
        assertFalse("yes clears the hints shown", profile.isTipShown(2));
        assertTrue("and the hints setting", profile.tipsEnabled);
    }

    @Test
    public void hidingTheGameMutesTheSoundAndShowingItRestoresIt() {
        toMainMenu(true);
        final VolumeControl2 audio = VolumeControl2.getInstance();
        // The prompt was answered Yes, so nothing is muted yet.
        assertFalse(audio.isMuted());
        trivialpursuit.screen.hideNotify();                  // e.g. a call comes in
        assertTrue("muted while hidden", audio.isMuted());
        trivialpursuit.screen.showNotify();
        // Unmuting after showNotify is polled for up to 3 s rather than checked at once.
        assertTrue("sound back on resume", Emulator.waitFor(() -> !audio.isMuted(), 3000));
        assertTrue("the sound setting is untouched", SoundSettings.isSoundOn());
    }

    @Test
    public void settingsOpenedFromTheInGameMenuOfferNoReset() {
        toMainMenu(true);
        // The menu event goes straight onto the game's event bus under trivialpursuit.lock instead
        // of being sent as a key.
        synchronized (trivialpursuit.lock) {
            GameContext2.getEventBus().dispatch(-35);           // what the game's menu key sends
        }
        ListScreen gameMenu = (ListScreen) LaunchTest.waitForScreen(OffsetPanel.class, 10000);
        assertEquals("the in-game menu is screen 15", 15, gameMenu.screenId);
        // The same readiness wait as toMainMenu, here on the in-game menu.
        assertTrue(Emulator.waitFor(() -> gameMenu.list.selected >= 0 && ActorTable.getInstance().isSlotVisible(0), 5000));
        Screen settings = open(gameMenu, -36, SettingsScreen.class);
        // From the in-game menu the reset row (-51) is absent and only two rows remain.
        assertEquals("reset all data is dropped", -1, Utils.indexOfItem(((ListScreen) settings).list, -51));
        assertEquals(2, ((ListScreen) settings).list.getCount());
        Emulator.key(Emulator.SOFT_RIGHT);
        // Back returns to the in-game menu, not to the main menu.
        LaunchTest.waitForScreen(OffsetPanel.class, 10000);
    }
}
