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

  public void onLayout(int dx, int dy)
  {
    this.progress += dy;
    if (this.progress > this.line)
    {
      this.animator.stop();
      isFlagSet(getDefaultOffset());
    }
  }

  public Meter(int zLayer, int weight, int line)
  {
    super(zLayer, weight);
    this.line = line;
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
