import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.*;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.*;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs a MIDlet headless in MicroEmulator 2.0.4 inside the test's JVM and presses keys like a user. The
 * test's class loader loads the MIDlet (--usesystemclassloader): tests use the game's classes and statics
 * directly (NOT reset between starts). System.out is then a PrintStream subclass from the class path, so
 * the game's System.out.getClass().getResourceAsStream("/gamelib.0") finds target/classes/gamelib.0.
 */
public final class Emulator {
    /** Key codes of MicroEmulator's default device; digits are '0'..'9' (48..57). CLEAR has no button. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
            SOFT_LEFT = -6, SOFT_RIGHT = -7, CLEAR = -8, STAR = 42, POUND = 35;
    /** How long key() holds a key, and waits after the release (which MicroEmulator delivers 50 ms late). */
    public static int holdMs = 60, gapMs = 70;
    /** Set before start(): MIDletClassLoader loads the MIDlet as for the shipped jar (instrumented, fresh
     *  statics); the game's classes then differ from the test's: use gameClass(name) and reflection. */
    public static boolean isolated;
    /** The JAD whose properties getAppProperty returns (used if the file exists); set before start(). */
    public static String jad = "target/trivialpursuit.jad";
    /** The URLs the MIDlet handed to platformRequest, in order. */
    public static final List<String> platformRequests = new ArrayList<String>();

    static EmulatorContext context;
    static MIDlet midlet;
    static RecordStoreManager rms;
    static PrintStream savedOut;
    static final Set<Thread> before = new HashSet<Thread>();
    /** One for all runs: each makes a Timer thread that nothing ends. */
    static final J2SEInputMethod INPUT = new J2SEInputMethod();

    /** Loaded by the app class loader, so its getResourceAsStream sees the class path. */
    static final class ClassPathOut extends PrintStream { ClassPathOut(PrintStream o) { super(o, true); } }

    /** Starts the game (MIDlet class trivialpursuit). */
    public static MIDlet start() { return start("trivialpursuit"); }

    /** Starts a MIDlet by class name with empty record stores; returns after its startApp() returned. */
    public static MIDlet start(String midletClass) {
        // Each start gets empty stores; restart() reuses this manager, so saves survive it.
        rms = new MemoryRecordStoreManager();
        return launch(midletClass);
    }

    /** stop() (the game saves in destroyApp) and start again with the same record stores. */
    public static MIDlet restart() { return launch(midlet.getClass().getName()); }

    static MIDlet launch(String midletClass) {
        // Only one MIDlet runs at a time: the previous run is ended first.
        stop();
        System.setProperty("java.awt.headless", "true");
        before.clear();
        // Threads that exist now are never touched by endThreads.
        before.addAll(Thread.getAllStackTraces().keySet());             // stop() ends the others
        // stop() puts this stream back.
        savedOut = System.out;
        // When isolated, System.out is left as it is.
        if (!isolated) System.setOut(new ClassPathOut(savedOut));
        context = new EmulatorContext() {    // as in org.microemu.app.Headless
            final DisplayComponent display = new NoUiDisplayComponent();
            final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return INPUT; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            // Resources come through the test's class loader.
            public InputStream getResourceAsStream(String name) { return Emulator.class.getResourceAsStream(name); }
            // The URL is only recorded; false tells the MIDlet it need not exit before the request
            // is handled.
            public boolean platformRequest(String url) { platformRequests.add(url); return false; }
        };
        Common common = new Common(context);
        try {                                // a new device for this context: initParams would keep the old one
            common.setDevice(DeviceImpl.create(context, Emulator.class.getClassLoader(),
                    DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        common.setRecordStoreManager(rms);
        List<String> args = new ArrayList<String>();
        if (!isolated) args.add("--usesystemclassloader");            // else MIDletClassLoader, as for a jar
        if (new File(jad).isFile())                               // MIDlet-* properties for getAppProperty
            args.addAll(Arrays.asList("--propertiesjad", jad));
        args.add(midletClass);
        common.initParams(args, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        common.initMIDlet(true);                                  // constructor + startApp() on this thread
        midlet = MIDletBridge.getCurrentMIDlet();
        // After a failed start the current MIDlet can be the launcher, so the class name is
        // checked as well.
        if (midlet == null || !midlet.getClass().getName().equals(midletClass)) {
            stop();
            throw new IllegalStateException("MIDlet " + midletClass + " did not start (see the log)");
        }
        return midlet;
    }

    /** A class as the running MIDlet sees it (the test's own class unless isolated). */
    public static Class<?> gameClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    public static MIDlet midlet() { return midlet; }

    /** True once the MIDlet left by itself (notifyDestroyed); MicroEmulator then runs its launcher. */
    public static boolean exited() { return midlet != null && MIDletBridge.getCurrentMIDlet() != midlet; }

    /** What the MIDlet shows (Display.getCurrent()), null if not running. */
    public static Displayable currentDisplayable() {
        DisplayAccess d = displayAccess();
        return d == null ? null : d.getCurrent();
    }

    /** The MIDlet's Display, null until the MIDlet made it. Never Display.getDisplay() from a test: racing
     *  the game's first call, it makes a second Display (MicroEmulator does not synchronize it). */
    static DisplayAccess displayAccess() {
        // After exit the current MIDlet is the launcher, whose Display must not be used.
        MIDletContext c = midlet == null || exited() ? null : MIDletBridge.getMIDletContext(midlet);
        return c == null ? null : c.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key like a user; returns when the MIDlet's event thread has delivered both. */
    public static void key(int code) {
        press(code);
        sleep(holdMs);
        release(code);
        sleep(gapMs);                                // > 50 ms: the release is queued by then
        sync();
    }

    public static void keys(int... codes) { for (int c : codes) key(c); }

    /** Digits, * and #, e.g. keys("0789"). */
    public static void keys(String digits) { for (char c : digits.toCharArray()) key(c); }

    /** Presses the device button, as the emulator's window does; pressing again while held = keyRepeated. */
    public static void press(int code) { button(code, true); }

    /** The MIDlet gets keyReleased 50 ms later (MicroEmulator's filter for the PC's auto-repeat). */
    public static void release(int code) { button(code, false); }

    static void button(int code, boolean down) {
        // The first button with the code gets the press or the release.
        for (Object o : DeviceFactory.getDevice().getButtons()) {
            J2SEButton b = (J2SEButton) o;
            if (b.getKeyCode() != code) continue;
            if (down) INPUT.buttonPressed(b, '\0'); else INPUT.buttonReleased(b, '\0');
            return;
        }
        DisplayAccess d = displayAccess();                   // no button (CLEAR): to the Display
        // Before the Display exists, the key is dropped.
        if (d != null && down) d.keyPressed(code); else if (d != null) d.keyReleased(code);
    }

    /** A screen of the platform's own (e.g. an incoming call) that hideScreen() puts over the MIDlet's. */
    static final class PlatformScreen extends javax.microedition.lcdui.Canvas {
        protected void paint(javax.microedition.lcdui.Graphics g) {}
    }
    static Displayable hidden;

    /** The platform covers the MIDlet's screen with its own, through the MIDlet's Display as MicroEmulator
     *  does: the shown Displayable gets hideNotify() on the event thread, and isShown() is false after. */
    public static void hideScreen() {
        // A second hideScreen() without showScreen() overwrites this with the PlatformScreen.
        hidden = currentDisplayable();
        displayAccess().setCurrent(new PlatformScreen());
        sync();
        sync();                                          // the hideNotify that the show queued
    }

    /** The platform gives the screen back: the Displayable that hideScreen() covered gets showNotify(). */
    public static void showScreen() {
        displayAccess().setCurrent(hidden);
        sync();
        // The showNotify that the show queued.
        sync();
    }

    /** MicroEmulator's window is iconified: it calls the MIDlet's pauseApp() (on the AWT thread). */
    public static void pauseApp() { MIDletBridge.getMIDletAccess(midlet).pauseApp(); }

    /** MicroEmulator's window is restored: it calls the MIDlet's startApp(). */
    public static void startApp() {
        try {
            MIDletBridge.getMIDletAccess(midlet).startApp();
        } catch (javax.microedition.midlet.MIDletStateChangeException e) {
            // The checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Waits (up to 5 s) until the MIDlet's event thread has handled every event queued so far. */
    public static void sync() {
        DisplayAccess d = displayAccess();
        if (d == null) return;
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch counts down only once
        // they are handled.
        d.getDisplay().callSerially(new Runnable() { public void run() { done.countDown(); } });
        // After 5 s this returns anyway, and the caller cannot tell that the events were not
        // handled.
        for (long end = System.currentTimeMillis() + 5000; done.getCount() > 0 && System.currentTimeMillis() < end; )
            sleep(2);
    }

    /** Polls every 10 ms: true as soon as condition holds, false after ms. An exception counts as false. */
    public static boolean waitFor(Callable<Boolean> condition, long ms) {
        for (long end = System.currentTimeMillis() + ms; ; sleep(10)) {
            try {
                // A null result counts as false.
                if (Boolean.TRUE.equals(condition.call())) return true;
            } catch (Exception notYet) { /* poll again */ }
            // The deadline is checked after the call, so the condition is tried at least once,
            // even when ms is 0.
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** A copy of the screen as last painted (176x220, default device), null before the first paint. */
    public static BufferedImage screen() {
        J2SEMutableImage img = (J2SEMutableImage) context.getDisplayComponent().getDisplayImage();
        if (img == null) return null;
        BufferedImage src = (BufferedImage) img.getImage();
        // A copy of the raster, so later paints do not change the returned image.
        return new BufferedImage(src.getColorModel(), src.copyData(null), false, null);
    }

    /**
     * Before the first paint screen() is null, and ImageIO.write throws.
     */
    public static void screenshot(File png) throws IOException { ImageIO.write(screen(), "png", png); }

    /** The record stores of this run: in memory, new at start(), kept by restart(). */
    public static RecordStoreManager recordStores() { return rms; }

    /** destroyApp(true) unless the MIDlet left by itself, then ends the threads it left (as MicroEmulator does). */
    public static void stop() {
        if (midlet == null) return;
        List<MIDletAccess> ended = new ArrayList<MIDletAccess>();
        // After notifyDestroyed the current MIDlet is the launcher, which is ended as well.
        for (MIDlet m : new MIDlet[] {midlet, MIDletBridge.getCurrentMIDlet()}) {   // the game, the launcher
            MIDletContext c = m == null ? null : MIDletBridge.getMIDletContext(m);
            if (c == null || !ended.add(c.getMIDletAccess())) continue;
            try {
                c.getMIDletAccess().destroyApp(true);    // MIDlet.destroyApp, then Display.clean()
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With midlet null, displayAccess() and sync() do nothing while the threads end.
        midlet = null;
        System.setOut(savedOut);
        endThreads(false);                               // the MIDlet's own threads
        for (MIDletAccess a : ended)                     // a Display that its threads made after the end
            if (a.getDisplayAccess() != null) a.getDisplayAccess().clean();
        endThreads(true);                                // the Displays' java.util.Timer threads
    }

    static void endThreads(boolean timers) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Daemon threads, the calling thread and threads of the other pass (timers or not) are
            // skipped.
            if (before.contains(t) || t.isDaemon() || t == Thread.currentThread()
                    || timers != t.getClass().getName().equals("java.util.TimerThread")) continue;
            // Each of the MIDlet's own threads first gets 300 ms to end by itself before it is
            // interrupted.
            if (!timers) sleep(300, t);
            if (t.isAlive()) t.interrupt();              // e.g. a game loop blocked in serviceRepaints()
            // Then 500 ms more; a thread still alive after that is only reported.
            sleep(500, t);
            if (t.isAlive()) System.err.println("Emulator.stop: thread still running: " + t);
        }
    }

    /** Thread.sleep(ms), or t[0].join(ms). */
    static void sleep(long ms, Thread... t) {
        try {
            if (t.length > 0) t[0].join(ms); else Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted wait is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
