/**
 * Holds the single renderer Sprite in a static field and wraps a few calls to it. The field is
 * null until createRenderer succeeds, so the other methods must only be called after a successful
 * createRenderer.
 */
public final class ResourceLoader
{
  public static Sprite renderer = null;

  public static Sprite getRenderer()
  {
    return renderer;
  }

  public static void paintDirtyAreas()
  {
    renderer.paintDirtyAreas();
  }

  public static boolean createRenderer(int[] screenSize)
  {
    return tryLoad(screenSize);
  }

  private static boolean tryLoad(int[] screenSize)
  {
    renderer = Sprite.create(screenSize);
    // Returns false when Sprite.create gave no renderer, leaving the field null.
    return renderer != null;
  }

  public static short[] getScreenArea()
  {
    return renderer.area;
  }
}
