import javax.microedition.midlet.MIDlet;

/**
 * Root scene node that owns input, pausing and the per-frame tick. handleKey maps raw keys through
 * keyMap, tracks a single held key in selectedKey, and sends events -120 and -119 on press and
 * -121 on release to activeScreen; tick then produces repeated -119 events from holdCounter. The
 * constructor registers the instance as the GameContext root, which current(), finish() and
 * getTimer() read back. switchScreen changes activeScreen and lets transitionFocus deselect and
 * select widgets along both container chains.
 */
public class Game extends SceneNode
{
    private static final int KEY_REPEAT_INTERVAL = 150;
    /**
     * A negative start makes the first repeat wait longer than later ones, because the counter
     * must climb from -350 past 150 before it fires.
     */
    private static final int KEY_DELAY = -350;
    /**
     * keyMap is indexed by raw key code, so any key given to resolveKey or setKeyAction must be
     * below 28.
     */
    private static final int MAX_KEYS = 28;
    private static final byte DEFAULT = 0;

    public short[] keyMap;
    public boolean autoRepeat;
    public byte mode;
    public ActionNode currentMenu;
    public Widget activeScreen;
    public boolean paused;
    public boolean finished;
    public int selectedKey;
    public int holdCounter;
    public ItemList animator;
    public short[] savedState;

    public Game()
    {
        keyMap = new short[MAX_KEYS];
        selectedKey = 0;
        autoRepeat = true;
        mode = DEFAULT;
        savedState = ShortPair.newPair();
        animator = new ItemList();
        // Registration comes before Bootstrap.init, so current() already returns this object while
        // init runs.
        GameContext.getInstance().root = this;
        // Until switchScreen picks another widget, key events are dispatched to this node itself.
        activeScreen = this;
        short[] screenArea = ResourceLoader.getScreenArea();
        setBounds(Rect.getX(screenArea), Rect.getY(screenArea),
            Rect.getWidth(screenArea), Rect.getHeight(screenArea));
        Bootstrap.init();
    }

    public void onShutdown()
    {}

    public final void resumeGame()
    {
        if(paused)
        {
            invalidate();
            setPaused(false);
        }
    }

    public final void pauseGame()
    {
        if(!paused)
        {
            invalidate();
            setPaused(true);
        }
    }

    public void onPausedHook()
    {}

    public static Game current()
    { return GameContext.getInstance().root; }

    public static ShortText getVersion()
    {
        ShortText expected = new ShortText(buildVersionString());
        ShortText actual = new ShortText(getAppProperty2(
            ShortStrings.ofString("MIDlet-Version")));
        // On a mismatch with the MIDlet-Version property, '-Error' is appended to the built
        // version. An absent property comes back as 'NULL' and so also counts as a mismatch.
        if(!actual.contentEquals(expected))
        {
            expected.appendChars(ShortStrings.ofString("-Error"));
        }
        return expected;
    }

    public static void exit()
    {
        finish();
        quit();
    }

    public static void finish()
    {
        Game game = current();
        // The finished flag makes repeated calls harmless: the current menu receives event -115
        // only on the first call.
        if(!game.finished)
        {
            ActionNode menu = game.currentMenu;
            if(menu != null)
            { menu.dispatchEvent(menu, -115, -1); }
            game.finished = true;
        }
    }

    public static ShortText newEmptyBuffer()
    { return new ShortText(); }

    public static ShortText newEmptyText()
    { return new ShortText(); }

    public static byte getMajor()
    { return 2; }

    public static byte getMinor()
    { return 2; }

    public static short getBuild()
    { return 0; }

    public static ShortText buildVersionString()
    {
        ShortText separator = new ShortText(
            ShortStrings.ofString("."));
        ShortText version = new ShortText(getMajor());
        version.appendChars(separator);
        version.appendChars(new ShortText(getMinor()));
        version.appendChars(separator);
        version.appendChars(new ShortText(getBuild()));
        return version;
    }

    public static ShortText getAppProperty2(ShortText property)
    {
        String propertyName = ShortStrings.toJavaString(property);
        String value = "NULL";
        // A NullPointerException, such as when no game is registered in the context, is swallowed
        // and the 'NULL' default is kept. A null property value also becomes 'NULL', so callers
        // never get null back.
        try
        { value = ((MIDlet)GameContext.getInstance().game).
            getAppProperty(propertyName); }
        catch(NullPointerException exception)
        { }
        if(value == null)
        { value = "NULL"; }
        return ShortStrings.ofString(value);
    }

    public final void setPaused(boolean state)
    {
        // Only a real change acts, and only entering pause saves state; resuming restores nothing
        // here.
        if(paused != state)
        {
            paused = state;
            if(state)
            { saveState(); }
        }
    }

    public final void setKeyAction(int key, int action)
    {
        // Clearing the held key first means a key held during remapping gets no release event
        // afterwards.
        clearSelection();
        keyMap[key] = (short)action;
    }

    public final void clearSelection()
    { selectedKey = 0; }

    public final int resolveKey(int key)
    {
        // A zero entry means unmapped, so the raw key passes through; with keyMap[5] set to 12,
        // key 5 resolves to 12 while key 6 stays 6.
        if(keyMap[key] != 0)
        { key = keyMap[key]; }
        return key;
    }

    public final boolean handleKey(int key, boolean isRelease)
    {
        // Key 0 is ignored. Keys 24 and 25 step the volume on press and are consumed on release,
        // never reaching a screen.
        if(key == 0)
        { return false; }
        if(key == 24)
        {
            if(!isRelease)
            { VolumeControl2.volumeUp(); }
            return true;
        }
        if(key == 25)
        {
            if(!isRelease)
            { VolumeControl2.volumeDown(); }
            return true;
        }

        int eventParam = resolveKey(key);
        int heldKey = selectedKey;
        Widget screen = activeScreen;
        if(isRelease)
        {
            // A release of some other key releases the held key instead, but only with autoRepeat
            // on; otherwise the stray release is dropped.
            if(heldKey == key)
            {
                selectedKey = 0;
                screen.dispatchEvent(screen, -121, eventParam);
            }
            else if(autoRepeat)
            { handleKey(heldKey, true); }
        }
        else if(heldKey != 0)
        {
            // A second press while a key is held first releases the held one. Without autoRepeat
            // the new key is then pressed; with autoRepeat the new press is dropped, though true
            // is still returned.
            handleKey(heldKey, true);
            if(!autoRepeat)
            { handleKey(key, false); }
        }
        else
        {
            selectedKey = key;
            // MAX_VALUE marks a fresh press, so the next tick starts the initial delay instead of
            // adding elapsed time.
            holdCounter = Integer.MAX_VALUE;
            screen.dispatchEvent(screen, -120, eventParam);
            // The follow-up -119 is skipped if the press handler switched activeScreen to another
            // widget.
            if(activeScreen == screen)
            { screen.dispatchEvent(screen, -119, eventParam); }
        }

        return true;
    }

    public final void cancelSelection()
    { handleKey(selectedKey, true); }

    public void onMessage(int time, int elapsed)
    {}

    public final void cancelActive()
    { cancelSelection(); }

    public final void clearActiveScreen()
    { switchScreen(this); }

    public final void saveState()
    {
        // Any held key is released first, then the child count is stored in the second slot of
        // savedState before the pause hook runs.
        cancelActive();
        short[] pair = savedState;
        ShortPair.setSecond(countChildren(), pair);
        onPausedHook();
    }

    public static ItemList getTimer()
    { return current().animator; }

    public final void switchScreen(Widget screen)
    {
        Widget target = screen.getWidget();
        Widget previous = activeScreen;
        activeScreen = target;
		// The depth difference tells transitionFocus how far each chain must climb before the two
		// meet.
		int deltaDepth = target.depth() - previous.depth();
		transitionFocus(previous, target, deltaDepth);
    }

    public static int nowMillis()
    { return (int)System.currentTimeMillis(); }

    public final void tick(int time, int timeElapsed)
    {
        int currentlyPressedKey = selectedKey;
        int tickCount = holdCounter;

        // key repeat: first delay after the press, then fixed interval
        if(currentlyPressedKey != 0)
        {
            // With 50 ms ticks, the tick after the press resets the counter to -350, and eleven
            // more ticks reach 200 and fire a repeat. The counter then restarts at 0, so each
            // later repeat needs four ticks, or 200 ms.
            if(tickCount == Integer.MAX_VALUE)
            { tickCount = KEY_DELAY; }
            else
            {
                tickCount += timeElapsed;
                if(tickCount > KEY_REPEAT_INTERVAL)
                {
                    activeScreen.dispatchEvent(
                        activeScreen, -119,
                            resolveKey(currentlyPressedKey));
                    tickCount = 0;
                }
            }
        }

        holdCounter = tickCount;

        // The animator is ticked every frame whether or not a key is held.
        animator.onMessage(time, timeElapsed);
    }

    public static void quit()
    { trivialpursuit.instance.exit(); }

    /**
     * Recursion walks both widgets up their container chains until they coincide. A deltaDepth of
     * zero or less climbs the old side and deselects each widget it leaves; zero or more climbs
     * the new side. Entered widgets are selected after the recursive call returns, so outer
     * ancestors are selected before inner ones.
     */
    public static void transitionFocus(Widget oldFocus,
            Widget newFocus, int deltaDepth)
    {
        if(oldFocus == newFocus) return;
        int nextDeltaDepth = deltaDepth;
        Widget entered = null;
        if(deltaDepth <= 0)
        {
            oldFocus.setSelected(false);
            oldFocus = oldFocus.container;
            nextDeltaDepth++;
            // When the old chain climbs onto the new widget, that widget is a common ancestor and
            // is selected here.
            if(oldFocus == newFocus)
            { newFocus.setSelected(true); }
        }
        if(deltaDepth >= 0)
        {
            entered = newFocus;
            newFocus = newFocus.container;
            nextDeltaDepth--;
        }
        transitionFocus(oldFocus, newFocus, nextDeltaDepth);
        if(entered != null)
        { entered.setSelected(true); }
    }

}
