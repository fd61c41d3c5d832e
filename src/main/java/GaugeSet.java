/**
 * Owns an array of one profile slot, built in the constructor, with current indexing it. write
 * saves every slot in order and then calls setFlag(true). read returns at once unless buffer.flag
 * is set; otherwise it loads every slot in the same order. reset clears every slot's stats.
 */
public final class GaugeSet
{
  public ProfileSlot[] slots = null;
  public int current;

  public GaugeSet()
  {
    slots = ProfileSlot.createSlots(1);
    current = 0;
  }

  public final ProfileSlot getCurrent()
  {
    return slots[current];
  }

  public final void read(SaveBuffer buffer)
  {
    if (!buffer.flag) {
      return;
    }
    for (int i = 0; i < slots.length; i++)
      slots[i].loadFrom(buffer);
  }

  public final void write(SaveBuffer buffer)
  {
    for (int i = 0; i < slots.length; i++)
      slots[i].saveTo(buffer);
    buffer.setFlag(true);
  }

  public final void reset()
  {
    for (int i = 0; i < slots.length; i++)
      slots[i].resetStats();
  }
}
