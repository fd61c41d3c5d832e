public final class ActionQueue
  extends UiListener
{
  public static boolean paused;
  public static Screen nextTask;
  public static Screen queuedTask;
  public static Screen activeTask;
  public static DelegatingWidget taskRunner;
  public static Screen currentTask;
  public static ImageCache actionBuffer;

  public ActionQueue()
  {
    paused = false;
    actionBuffer = new ImageCache();
    queuedTask = null;
    currentTask = null;
    activeTask = null;
    nextTask = null;
    taskRunner = new DelegatingWidget();
    taskRunner.delegate = this;
  }

  public final void submit(Screen screen)
  {
    if (paused) {
      return;
    }
    if (!isSwitching()) {
      startSwitch(screen, currentTask);
    } else {
      queuedTask = screen;
    }
  }

  private boolean isSwitching()
  {
    return (currentTask == null) && (hasNext() || hasActive());
  }

  public static Screen getCurrent()
  {
    return currentTask;
  }

  private static void startSwitch(Screen screen, Screen previous)
  {
    if (previous != null) {
      previous.flags = 0;
    }
    GameContext2.getContext().cancelActive();
    nextTask = screen;
    activeTask = previous;
    currentTask = null;
    taskRunner.register();
    if (previous != null) {
      previous.onKey(1);
    }
  }

  private static boolean hasQueued()
  {
    return queuedTask != null;
  }

  private void unload(Screen screen)
  {
    detach(screen);
    screen.release();
    screen.flags = 1;
    screen.releaseAnimator();
  }

  private static boolean hasActive()
  {
    return activeTask != null;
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
    return nextTask != null;
  }

  public final void onLayout(int time, int elapsed)
  {
    GameContext2 context = GameContext2.getContext();
    ControlHandle loadingView = GameContext2.getStage();
    Screen screen;
    if (hasActive())
    {
      screen = activeTask;
      if (screen.flags == 0) {
        screen.onPause();

        screen.flags = 7;
      }
      if (screen.flags == 7)
      {
        if (screen.isSupported())
        {
          screen.onTick();
          loadingView.setEnabled(true);

          screen.flags = 3;
        }
      }
      else if (screen.flags == 3) {
        if (screen.acceptsKey(1))
        {
          unload(activeTask);
          activeTask = null;
          screen = null;
        }
      }
      if ((screen == null) && (hasQueued()))
      {
        nextTask = queuedTask;
        queuedTask = null;
      }
    }
    if ((hasNext()) && (!hasActive()))
    {
      screen = nextTask;
      if (screen.flags == 1)
      {
        boolean wasLoading = ResourceCache.setLoading(true);
        if (screen.hasFlag(4))
        {
          actionBuffer.loadFonts();
          actionBuffer.loadIcons();
        }
        else if (!screen.hasFlag(2048))
        {
          actionBuffer.releaseIcons();
          actionBuffer.loadImages();
        }
        screen.onKey(0);
        StateSetter.apply(screen);
        screen.loadResource();
        screen.flags = 2;
        ResourceCache.setLoading(wasLoading);
      }
      if (screen.flags == 2)
      {
        if (screen.isActive()) {
          screen.flags = 3;
        }
      }
      if (screen.flags == 3)
      {
        if (screen.acceptsKey(0)) {
          screen.flags = 4;
        }
      }
      else if (screen.flags == 4)
      {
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

        screen.flags = 5;
        screen.onShow();
      }
      else if (screen.flags == 5)
      {
        if (screen.canHide())
        {
          screen.onHide();
          context.clearSelection();
          currentTask = screen;
          nextTask = null;
          screen.flags = 6;
          if (hasQueued())
          {
            startSwitch(queuedTask, screen);
            queuedTask = null;
          }
          else {
            screen.updateAnimator();
          }
        }
      }
    }
    if (!isSwitching()) {
      taskRunner.unregister();
    }
  }
  
}
