/**
 * Stores an input pattern: an id, a copied key sequence, its length, a digitCount value and an
 * active flag that enable and disable switch. The id stays 23 until init sets the real one.
 */
public class Pattern
{
  public int id;
  public int digitCount;
  public int[] keys = null;
  public int keyCount;
  public boolean active;

  public void enable(int value)
  {
    active = true;
  }

  public Pattern()
  {
    id = 23;
  }

  public void disable()
  {
    active = false;
  }

  public final void init(int id, int[] keys, int keyCount, int digitCount)
  {
    this.id = id;
    // Copies the first keyCount keys, so callers can reuse their array; an array shorter than
    // keyCount throws an index exception.
    this.keys = new int[keyCount];
    this.keyCount = keyCount;
    this.digitCount = digitCount;
    for (int i = 0; i < keyCount; i++) {
      this.keys[i] = keys[i];
    }
  }
}
