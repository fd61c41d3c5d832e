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
    ShortText text = ObjectLookup.shortText(reader, originTile);
    ObjectLookup.paragraph(reader, 4).setText(text);

    text = ObjectLookup.shortText(reader, leftTile);
    PairLayout.layoutPair(overlay, text);

    text = ObjectLookup.shortText(reader, topTile);
    leftCommand.setItem(text);
    leftCommand.setVolume(upperIndex);

    text = ObjectLookup.shortText(reader, rightTile);
    rightCommand.setItem(text);
    rightCommand.setVolume(lowerIndex);
  }

  public GroupLayout(int stage, int mapping, int titleText, int messageText, int rightCommandCode, int rightLabelText, int leftCommandCode, int leftLabelText)
  {
    super(stage, mapping);
    this.originTile = titleText;
    this.leftTile = messageText;
    this.upperIndex = rightCommandCode;
    this.lowerIndex = leftCommandCode;
    this.topTile = rightLabelText;
    this.rightTile = leftLabelText;
  }
}
