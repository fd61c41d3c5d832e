/**
 * Builds a two-button overlay dialog whose texts are given as resource ids in the constructor.
 * syncRoot first lets the superclass set up the overlay, then resolves each id against the
 * screen's data and fills in the title paragraph, the message body and the left and right command
 * labels and codes. The command codes are passed on unchanged.
 */
public final class GroupLayout
  extends OverlayScreen
{
  public int messageText;
  public int rightLabelText;
  public int leftLabelText;
  public int titleText;
  public int rightCommandCode;
  public int leftCommandCode;

  public final void syncRoot()
  {
    super.syncRoot();

    // Text ids are resolved against this screen's own data, so they must be valid entries in that
    // resource.
    SaveReader reader = data;
    ShortText text = ObjectLookup.shortText(reader, titleText);
    // The title goes into paragraph 4 of the data, and the message is laid out into the overlay
    // through PairLayout.
    ObjectLookup.paragraph(reader, 4).setText(text);

    text = ObjectLookup.shortText(reader, messageText);
    PairLayout.layoutPair(overlay, text);

    text = ObjectLookup.shortText(reader, leftLabelText);
    leftCommand.setItem(text);
    leftCommand.setCommandCode(leftCommandCode);

    text = ObjectLookup.shortText(reader, rightLabelText);
    rightCommand.setItem(text);
    rightCommand.setCommandCode(rightCommandCode);
  }

  /**
   * The parameter order differs from the field order: title, message, then each command code
   * followed by its label.
   */
  public GroupLayout(int stage, int mapping, int titleText, int messageText, int leftCommandCode, int leftLabelText, int rightCommandCode, int rightLabelText)
  {
    super(stage, mapping);
    this.titleText = titleText;
    this.messageText = messageText;
    this.leftCommandCode = leftCommandCode;
    this.rightCommandCode = rightCommandCode;
    this.leftLabelText = leftLabelText;
    this.rightLabelText = rightLabelText;
  }
}
