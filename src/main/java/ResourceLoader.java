public final class ResourceLoader
{
  public static Sprite data = null;

  public static Sprite getData()
  {
    return data;
  }

  public static void unload()
  {
    data.paintDirtyAreas();
  }

  public static boolean load(int[] screenSize)
  {
    return tryLoad(screenSize);
  }

  private static boolean tryLoad(int[] screenSize)
  {
    Sprite loaded = Sprite.create(screenSize);
    data = null;
    data = loaded;
    return data != null;
  }

  public static short[] getSamples()
  {
    return data.area;
  }
}
