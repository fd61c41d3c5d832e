public final class GroupLayout
  extends OverlayScreen
{
  public int leftTile;
  public int rightTile;
  public int topTile;
  public int originTile;
  public int lowerIndex;
  public int upperIndex;

  public final void syncRoot()
  {
    super.syncRoot();

    SaveReader reader = data;
    ShortText text = ObjectLookup.readText(reader, originTile);
    ObjectLookup.readLabel(reader, 4).setText(text);

    text = ObjectLookup.readText(reader, leftTile);
    PairLayout.layoutPair(overlay, text);

    text = ObjectLookup.readText(reader, topTile);
    topBar.setLabel(text);
    topBar.setValue(upperIndex);

    text = ObjectLookup.readText(reader, rightTile);
    bottomBar.setLabel(text);
    bottomBar.setValue(lowerIndex);
  }

  public GroupLayout(int px, int py, int originTile, int leftTile, int upperIndex, int topTile, int lowerIndex, int rightTile)
  {
    super(px, py);
    this.originTile = originTile;
    this.leftTile = leftTile;
    this.upperIndex = upperIndex;
    this.lowerIndex = lowerIndex;
    this.topTile = topTile;
    this.rightTile = rightTile;
  }
}
