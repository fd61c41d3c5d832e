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

  public final void submit(Screen task)
  {
    if (paused) {
      return;
    }
    if (!isSwitching()) {
      startTask(task, currentTask);
    } else {
      queuedTask = task;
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

  private static void startTask(Screen task, Screen previous)
  {
    if (previous != null) {
      previous.flags = 0;
    }
    GameContext2.getContext().cancelActive();
    nextTask = task;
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

  private void unload(Screen task)
  {
    detach(task);
    task.release();
    task.flags = 1;
    task.releaseAnimator();
  }

  private static boolean hasActive()
  {
    return activeTask != null;
  }

  private static void attach(Screen task)
  {
    task.attachRoot(GameContext2.getContext());
  }

  private static void detach(Screen task)
  {
    task.attachRoot(null);
  }

  private static boolean hasNext()
  {
    return nextTask != null;
  }

  public final void onLayout(int time, int elapsed)
  {
    GameContext2 context = GameContext2.getContext();
    ControlHandle loadingView = GameContext2.getStage();
    Screen task;
    if (hasActive())
    {
      task = activeTask;
      if (task.flags == 0) {
        task.onPause();

        task.flags = 7;
      }
      if (task.flags == 7)
      {
        if (task.isSupported())
        {
          task.onTick();
          loadingView.setEnabled(true);

          task.flags = 3;
        }
      }
      else if (task.flags == 3) {
        if (task.acceptsKey(1))
        {
          unload(activeTask);
          activeTask = null;
          task = null;
        }
      }
      if ((task == null) && (hasQueued()))
      {
        nextTask = queuedTask;
        queuedTask = null;
      }
    }
    if ((hasNext()) && (!hasActive()))
    {
      task = nextTask;
      if (task.flags == 1)
      {
        boolean wasLoading = ResourceCache.setLoading(true);
        if (task.hasFlag(4))
        {
          actionBuffer.loadFonts();
          actionBuffer.loadIcons();
        }
        else if (!task.hasFlag(2048))
        {
          actionBuffer.releaseIcons();
          actionBuffer.loadImages();
        }
        task.onKey(0);
        StateSetter.apply(task);
        task.loadResource();
        task.flags = 2;
        ResourceCache.setLoading(wasLoading);
      }
      if (task.flags == 2)
      {
        if (task.isActive()) {
          task.flags = 3;
        }
      }
      if (task.flags == 3)
      {
        if (task.acceptsKey(0)) {
          task.flags = 4;
        }
      }
      else if (task.flags == 4)
      {
        if (task.animator == null)
        {
          task.createAnimator();
          Animator animator = task.animator;
          animator.delegate = task;

          animator.setBounds(context.left, context.top, context.width, context.height);
          task.initRoot();
        }
        attach(task);
        task.syncRoot();
        loadingView.setEnabled(false);

        task.flags = 5;
        task.onShow();
      }
      else if (task.flags == 5)
      {
        if (task.canHide())
        {
          task.onHide();
          context.clearSelection();
          currentTask = task;
          nextTask = null;
          task.flags = 6;
          if (hasQueued())
          {
            startTask(queuedTask, task);
            queuedTask = null;
          }
          else {
            task.updateAnimator();
          }
        }
      }
    }
    if (!isSwitching()) {
      taskRunner.unregister();
    }
  }
  
}
