public final class ResourceLoader
{
  public static Sprite data = null;

  public static Sprite getData()
  {
    return data;
  }

  public static void unload()
  {
    data.optimize();
  }

  public static boolean load(int[] ids)
  {
    return tryLoad(ids);
  }

  private static boolean tryLoad(int[] ids)
  {
    Sprite loaded = Sprite.create(ids);
    data = null;
    data = loaded;
    return data != null;
  }

  public static short[] getSamples()
  {
    return data.area;
  }
}
