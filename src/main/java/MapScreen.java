/**
 * Holds a single hidden dial widget built from resource 163860, a 176 by 192 node whose face
 * setLevel changes. dispose detaches and releases the dial and drops the reference, so no other
 * call may follow it.
 */
public final class MapScreen
  extends SceneNode
{
  public DialWidget board;

  public MapScreen()
  {
    SaveReader reader = ResourceCache.loadData(163860);
    setSize((short)176, (short)192);
    short[] firstTable = ObjectLookup.shorts(reader, 45);
    short[] secondTable = ObjectLookup.shorts(reader, 46);
    // The dial is built from the animation frames in entry 44 and the two short tables in entries
    // 45 and 46.
    DialWidget dial = new DialWidget(ObjectLookup.animationFrames(reader, 44), firstTable, secondTable);
    board = dial;

    dial.setContainer(this);
    dial.setVisible(false);
  }

  public final void setLevel(int value)
  {
    board.setFace(value);
  }

  public final void dispose()
  {
    board.setContainer(null);
    board.release();
    board = null;
  }
}
