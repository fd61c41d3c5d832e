/*
 * Runs the game on its own thread: lifecycle callbacks and key input become packed events in a
 * small fixed queue, and the thread loop drains that queue under a shared lock, then ticks,
 * repaints and drains pending work about every 10 ms. A pause event moves the app from paused to
 * suspended, which stops ticking until a resume event arrives. It also keeps a play-time clock
 * that excludes paused spans, and can exit into a platform browser request when an application
 * property allows it.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class trivialpursuit extends MIDlet implements Runnable {
    private int pauseStart = -1;
    public boolean resumePending;
    private int playTime = Game.nowMillis();
    public static Game game;
    public boolean resumed;
    private boolean wasMuted;
    private String pendingUrl = "";
    public volatile boolean exiting;
    private int lastTickTime;
    private boolean dispatchBlocked = false;
    private volatile boolean paused;
    private volatile boolean suspended;
    /**
     * Each slot packs a key code in the low 32 bits and an event type in the high 32 bits; the
     * loop treats type 0 as key press, 1 as key release, 2 as pause and 4 as resume.
     */
    private long[] eventQueue = new long[8];
    private int eventCount;
    private int lastEventType = -1;

    private boolean browseRequested = false;
    public Thread thread;
    private boolean initializing = true;
    public boolean focusLost;
    private volatile boolean ignoreInput;
    public static GameScreen2 screen;
    public static trivialpursuit instance;
    public static GameContext context;
    public static Object lock = new Object();

    public final boolean launchUrl(String url) throws ConnectionNotFoundException {
        return this.platformRequest(url);
    }

    public final boolean tryLaunchBrowser(String url, boolean immediate) {
        boolean result = false;
        String launchFlag = ShortStrings.toJavaString(Game.getAppProperty2(ShortStrings.ofString("Browser-Launch-Enabled")));

        // Only an app property equal to "1" enables launching; the URL is stored and exit opens it
        // just before the MIDlet is destroyed.
        if (launchFlag != null && launchFlag.equals("1")) {
            try {
                this.browseRequested = true;
                this.pendingUrl = url;
                this.exit();
                result = true;
            } catch (Throwable e) {}
        }

        return result;
    }

    public trivialpursuit() {
        instance = this;
        GameScreen2.midlet = this;
    }

    public final void startApp() {
        this.resume();
    }

    public final void resume() {
        this.resumeTimer();

        // The first call builds the thread and runs initGame before starting it, so context and
        // game exist when run begins; later calls post a resume only while paused or suspended.
        if (this.thread == null && this.initializing) {
            this.thread = new Thread(this);
            this.initGame();
            this.thread.start();
        } else if (this.paused || this.suspended) {
            this.postEvent(-1, 4);
        }
    }

    public final void pauseApp() {
        this.pause();
    }

    public final void pause() {
        this.pauseTimer();

        // Skipped while starting up, exiting or already paused, so repeated pause callbacks queue
        // only one pause event.
        if (!this.paused && !this.suspended && !this.initializing && !this.exiting) {
            this.focusLost = true;
            this.postEvent(-1, 2);
        }
    }

    public final void destroyApp(boolean unconditional) {
        // exiting keeps shutdown from running again when exit already ran it.
        if (!this.exiting) {
            this.exiting = true;
            game.onShutdown();
        }
    }

    public final void exit() {
        this.exiting = true;
        game.onShutdown();
        VolumeControl2.getInstance().stopChannels();
        System.gc();

        if (this.browseRequested) {
            try {
                this.launchUrl(this.pendingUrl);
            } catch (Exception e) {}
        }

        this.notifyDestroyed();
    }

    public void run() {
        screen = new GameScreen2();
        GameScreen2.repaintPending = false;
        Display.getDisplay(this).setCurrent(screen);
        this.initializing = false;

        while (!this.exiting) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {}

            int eventCode;
            int eventType;

            synchronized (lock) {
                // dispatchBlocked can stop the drain for one pass; it is cleared once the drain
                // ends.
                while (this.eventCount > 0 && !this.dispatchBlocked) {
                    synchronized (this.eventQueue) {
                        if (this.eventCount == 0) {
                            break;
                        }
                        long packed = this.eventQueue[0];
                        eventCode = (int)(packed & 4294967295L);
                        eventType = (int)(packed >> 32);

                        // Removes the head by shifting every later slot down one; with a single
                        // entry nothing needs to move.
                        if (this.eventCount > 1) {
                            for (int i = 0; i < 7; ++i) {
                                this.eventQueue[i] = this.eventQueue[i + 1];
                            }
                        }

                        --this.eventCount;
                    }

                    switch (eventType) {
                        case 0:
                            screen.pressKey(eventCode);
                            break;
                        case 1:
                            screen.releaseKey(eventCode);
                            break;
                        case 2:
                            // Paused turns into suspended here, so postEvent still accepts only
                            // resume events and the loop below stops ticking until a resume ends
                            // the suspension.
                            this.paused = false;
                            this.suspended = true;
                            context.root.pauseGame();
                            this.focusLost = true;
                            break;
                        case 4:
                            this.lastTickTime = Game.nowMillis();
                            this.ignoreInput = false;

                            // The mute setting saved at pause is restored only when a suspension
                            // actually ends.
                            if (this.suspended) {
                                context.root.invalidate();
                                context.root.resumeGame();
                                VolumeControl2.getInstance().setMuted(this.wasMuted);

                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {}

                                this.suspended = false;
                                this.resumed = true;
                            }
                    }
                }

                this.dispatchBlocked = false;
            }

            if (this.resumePending && screen.isShown()) {
                this.resumePending = false;
                this.resume();
            }

            if (!this.suspended) {
                int now = Game.nowMillis();
                synchronized (lock) {
                    screen.tick(this.elapsed());
                }

                if (this.exiting) {
                    return;
                }

                // For 2000 ms after the last handled resume, every pass forces a full invalidate
                // and repaint.
                if (now - this.lastTickTime < 2000) {
                    GameScreen2.repaintPending = true;
                    Game.current().invalidate();
                }

                if (GameScreen2.repaintPending && ResourceLoader.getRenderer().hasEntries()) {
                    screen.repaint();

                    try {
                        screen.serviceRepaints();
                    } catch (Exception e) {}
                }

                synchronized (lock) {
                    QueueUtil.drainQueue(GameContext.getInstance().pending);
                }
            }
        }
    }

    public final void postEvent(int keyCode, int eventType) {
        // While paused or suspended only resume events pass; after a resume is posted, every
        // event, including another resume, is dropped until the loop handles it and clears
        // ignoreInput.
        if ((!this.paused && !this.suspended) || eventType == 4) {
            if (this.ignoreInput) {
                return;
            }

            switch (eventType) {
                case 0:
                case 1:
                    // The first key event after focus loss clears the flag; if it is a release and
                    // the last event posted was not a press, it is dropped.
                    if (this.focusLost) {
                        this.focusLost = false;

                        if (eventType == 1 && this.lastEventType != 0) {
                            this.lastEventType = eventType;
                            return;
                        }
                    }
                    break;
                case 2:
                    // Pausing saves the mute setting, forces mute and empties the queue, so the
                    // pause event ends up alone in it.
                    this.paused = true;
                    this.wasMuted = VolumeControl2.getInstance().isMuted();
                    VolumeControl2.getInstance().setMuted(true);
                    SharedState.instance();

                    synchronized (this.eventQueue) {
                        this.eventCount = 0;
                    }
                    break;
                case 4:
                    VolumeControl2.getInstance().setMuted(false);
                    this.ignoreInput = true;
                    break;
            }

            this.enqueue(keyCode, eventType);
        }
    }

    private final void enqueue(int keyCode, int eventType) {
        boolean accepted;

        synchronized (this.eventQueue) {
            switch (eventType) {
                case 0:
                    // Press events stop at 5 queued and other key events at 6, which leaves slots
                    // that pause and resume events can still fill up to 8.
                    accepted = this.eventCount < 5;
                    break;
                case 2:
                case 4:
                    accepted = this.eventCount < 8;
                    break;
                default:
                    accepted = this.eventCount < 6;
            }

            if (accepted) {
                this.lastEventType = eventType;
                long packed = (long)keyCode & 4294967295L | (long)eventType << 32;
                this.eventQueue[this.eventCount++] = packed;
            }
        }
    }

    public final void resumeTimer() {
        // A pauseStart of -1 means the clock is running. Resuming adds the paused span to playTime
        // so elapsed excludes it: start at 1000, pause at 5000 and resume at 8000 give playTime
        // 4000, and elapsed at 9000 is 5000.
        if (this.pauseStart != -1) {
            this.playTime += Game.nowMillis() - this.pauseStart;
            this.pauseStart = -1;
        }
    }

    public final void pauseTimer() {
        this.markPause(Game.nowMillis());
    }

    public final void markPause(int time) {
        // Keeps the earliest pause time when a pause is reported more than once.
        if (this.pauseStart == -1) {
            this.pauseStart = time;
        }
    }

    public final int elapsed() {
        // While paused, the result stays frozen at the moment the pause began.
        return this.pauseStart == -1 ?
                Game.nowMillis() - this.playTime :
                this.pauseStart - this.playTime;
    }

    public final void initGame() {
        context = new GameContext();
        GameContext.getInstance().game = this;
        ResourceLoader.createRenderer(IntVec3Utils.create(176, 208, 24));
        game = new GameContext2();
    }
}
