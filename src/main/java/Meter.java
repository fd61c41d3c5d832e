public class Meter extends Screen
{
  public int progress;

  public int line;

  public void syncRoot()
  {
    super.syncRoot();
    if (this.line > 0)
    {
      this.animator.start();
    }
  }

  public void onLayout(int time, int elapsed)
  {
    this.progress += elapsed;
    if (this.progress > this.line)
    {
      this.animator.stop();
      isFlagSet(getDefaultOffset());
    }
  }

  public Meter(int screenId, int resourceId, int duration)
  {
    super(screenId, resourceId);
    this.line = duration;
    this.state = 1;
  }

  public static int getDefaultOffset()
  {
    return -87;
  }

  public final boolean isKeyPressed(int key)
  {
    return super.isKeyPressed(key);
  }
}
