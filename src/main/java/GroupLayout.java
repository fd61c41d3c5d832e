public final class GroupLayout
  extends OverlayScreen
{
  public int messageText;
  public int leftLabelText;
  public int rightLabelText;
  public int titleText;
  public int leftCommandCode;
  public int rightCommandCode;

  public final void syncRoot()
  {
    super.syncRoot();

    SaveReader reader = data;
    ShortText text = ObjectLookup.shortText(reader, titleText);
    ObjectLookup.paragraph(reader, 4).setText(text);

    text = ObjectLookup.shortText(reader, messageText);
    PairLayout.layoutPair(overlay, text);

    text = ObjectLookup.shortText(reader, rightLabelText);
    leftCommand.setItem(text);
    leftCommand.setCommandCode(rightCommandCode);

    text = ObjectLookup.shortText(reader, leftLabelText);
    rightCommand.setItem(text);
    rightCommand.setCommandCode(leftCommandCode);
  }

  public GroupLayout(int stage, int mapping, int titleText, int messageText, int leftCommandCode, int leftLabelText, int rightCommandCode, int rightLabelText)
  {
    super(stage, mapping);
    this.titleText = titleText;
    this.messageText = messageText;
    this.rightCommandCode = leftCommandCode;
    this.leftCommandCode = rightCommandCode;
    this.rightLabelText = leftLabelText;
    this.leftLabelText = rightLabelText;
  }
}
