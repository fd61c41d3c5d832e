/**
 * Moves the game from one Screen to the next as a staged state machine: submit starts a switch at
 * once or, if one is already running, parks the screen as pending. A switch clears currentScreen,
 * stores the new screen as incoming and the old one as outgoing, and registers taskRunner. Each
 * onMessage tick then walks the outgoing screen through hide and unload and, once no outgoing
 * screen is left, walks the incoming one through load, attach and show. All state is static, so a
 * single switch runs at a time, and the runner unregisters itself once nothing is switching.
 */
public final class ActionQueue
  extends UiListener
{
  /**
   * While true, submit drops every request, so no switch and no pending screen is recorded.
   */
  public static boolean paused;
  public static Screen incomingScreen;
  /**
   * Holds a single screen: a later submit during a switch overwrites it, so only the latest
   * request is kept.
   */
  public static Screen pendingScreen;
  public static Screen outgoingScreen;
  public static DelegatingWidget taskRunner;
  public static Screen currentScreen;
  public static ImageCache imageCache;

  public ActionQueue()
  {
    paused = false;
    imageCache = new ImageCache();
    pendingScreen = null;
    currentScreen = null;
    outgoingScreen = null;
    incomingScreen = null;
    taskRunner = new DelegatingWidget();
    taskRunner.delegate = this;
  }

  public final void submit(Screen screen)
  {
    if (paused) {
      return;
    }
    // A switch is under way only while currentScreen is null and an incoming or outgoing screen
    // exists, so an idle queue starts the switch at once.
    if (!isSwitching()) {
      startSwitch(screen, currentScreen);
    } else {
      pendingScreen = screen;
    }
  }

  private boolean isSwitching()
  {
    // Both conditions are needed: before the first switch currentScreen is null too, but with no
    // incoming or outgoing screen nothing is switching.
    return (currentScreen == null) && (hasNext() || hasActive());
  }

  public static Screen getCurrent()
  {
    return currentScreen;
  }

  private static void startSwitch(Screen screen, Screen previous)
  {
    // Stage 0 is what makes onMessage start hiding the previous screen on its next tick.
    if (previous != null) {
      previous.stage = 0;
    }
    GameContext2.getContext().cancelActive();
    incomingScreen = screen;
    outgoingScreen = previous;
    // Clearing currentScreen is what isSwitching checks, so later submits are queued until the new
    // screen is fully shown.
    currentScreen = null;
    taskRunner.register();
    if (previous != null) {
      // Called after the queue state is updated, so the old screen already sees itself as
      // outgoing.
      previous.onSwitch(1);
    }
  }

  private static boolean hasQueued()
  {
    return pendingScreen != null;
  }

  /**
   * Detaches before releasing, then sets stage 1 so the same screen can later be loaded again as
   * an incoming screen.
   */
  private void unload(Screen screen)
  {
    detach(screen);
    screen.release();
    screen.stage = 1;
    screen.releaseAnimator();
  }

  private static boolean hasActive()
  {
    return outgoingScreen != null;
  }

  private static void attach(Screen screen)
  {
    screen.attachRoot(GameContext2.getContext());
  }

  private static void detach(Screen screen)
  {
    screen.attachRoot(null);
  }

  private static boolean hasNext()
  {
    return incomingScreen != null;
  }

  public final void onMessage(int time, int elapsed)
  {
    GameContext2 context = GameContext2.getContext();
    ControlHandle loadingView = GameContext2.getStage();
    Screen screen;
    // Outgoing screen stages: 0 starts hiding and becomes 7; 7 waits for isHideDone, then becomes
    // 3; 3 waits for canSwitch(1), then unloads. A screen can go from 0 to 3 in one tick, but the
    // else branch means the unload waits at least one more tick.
    if (hasActive())
    {
      screen = outgoingScreen;
      if (screen.stage == 0) {
        screen.beginHide();

        screen.stage = 7;
      }
      if (screen.stage == 7)
      {
        if (screen.isHideDone())
        {
          screen.onHidden();
          loadingView.setEnabled(true);

          screen.stage = 3;
        }
      }
      else if (screen.stage == 3) {
        if (screen.canSwitch(1))
        {
          unload(outgoingScreen);
          outgoingScreen = null;
          screen = null;
        }
      }
      // screen is null only when the outgoing screen was unloaded in this tick; the pending screen
      // then takes the incoming slot in place of whatever was there.
      if ((screen == null) && (hasQueued()))
      {
        incomingScreen = pendingScreen;
        pendingScreen = null;
      }
    }
    // The incoming screen is processed only after the outgoing one is gone, so the two are never
    // shown together.
    if ((hasNext()) && (!hasActive()))
    {
      screen = incomingScreen;
      if (screen.stage == 1)
      {
        // Loading mode is forced on for the load and the previous value is restored afterwards, so
        // nested callers keep their own setting.
        boolean wasLoading = ResourceCache.setLoading(true);
        // Flag 4 swaps full images for icons; a screen with neither 4 nor 2048 swaps icons for
        // full images; 2048 alone leaves the cache untouched.
        if (screen.hasFlag(4))
        {
          imageCache.releaseImages();
          imageCache.loadIcons();
        }
        else if (!screen.hasFlag(2048))
        {
          imageCache.releaseIcons();
          imageCache.loadImages();
        }
        screen.onSwitch(0);
        StateSetter.apply(screen);
        screen.loadResource();
        screen.stage = 2;
        ResourceCache.setLoading(wasLoading);
      }
      // Stages 1 to 3 can all pass in one tick if the screen loads at once, but stage 4 is in an
      // else branch and so always waits for the next tick.
      if (screen.stage == 2)
      {
        if (screen.isLoaded()) {
          screen.stage = 3;
        }
      }
      if (screen.stage == 3)
      {
        if (screen.canSwitch(0)) {
          screen.stage = 4;
        }
      }
      else if (screen.stage == 4)
      {
        // The animator is built and sized to the context bounds only once; a screen shown again
        // reuses it and only reattaches its root.
        if (screen.animator == null)
        {
          screen.createAnimator();
          Animator animator = screen.animator;
          animator.delegate = screen;

          animator.setBounds(context.left, context.top, context.width, context.height);
          screen.initRoot();
        }
        attach(screen);
        screen.syncRoot();
        loadingView.setEnabled(false);

        screen.stage = 5;
        screen.beginShow();
      }
      else if (screen.stage == 5)
      {
        if (screen.isShowDone())
        {
          screen.onShown();
          context.clearSelection();
          currentScreen = screen;
          incomingScreen = null;
          screen.stage = 6;
          // A request queued during the show starts a new switch away from the screen that was
          // just shown, instead of leaving it as current.
          if (hasQueued())
          {
            startSwitch(pendingScreen, screen);
            pendingScreen = null;
          }
          else {
            screen.updateAnimator();
          }
        }
      }
    }
    // The runner only keeps ticking while a switch is in progress; a finished switch or a switch
    // that was never started unregisters it.
    if (!isSwitching()) {
      taskRunner.unregister();
    }
  }
  
}
