/**
 * Adds each onMessage elapsed value to progress, and once progress exceeds duration, stops the
 * animator and handles the done action -87. syncRoot starts the animator only for a positive
 * duration, and construction sets kindFlags to 1.
 */
public class Meter extends Screen
{
  public int progress;

  public int duration;

  public void syncRoot()
  {
    super.syncRoot();
    if (this.duration > 0)
    {
      this.animator.start();
    }
  }

  public void onMessage(int time, int elapsed)
  {
    this.progress += elapsed;
    if (this.progress > this.duration)
    {
      this.animator.stop();
      handleAction(getDoneAction());
    }
  }

  public Meter(int screenId, int resourceId, int duration)
  {
    super(screenId, resourceId);
    this.duration = duration;
    this.kindFlags = 1;
  }

  public static int getDoneAction()
  {
    return -87;
  }

  public final boolean onKeyReleased(int key)
  {
    return super.onKeyReleased(key);
  }
}
