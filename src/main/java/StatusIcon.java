/**
 * Yes/no dialog built on BattleMenu. resetView stores the yes and no action codes in toggles 8 and
 * 9, labels them from consecutive text slots starting at labelSlot, and shows the text from
 * messageSlot in choice group 4. A noAction of 0 leaves the no button unlabelled and removes list
 * item 1. Events go to choice group 4 first and reach the superclass only if that group does not
 * consume them.
 */
public final class StatusIcon extends BattleMenu
{
    public int noAction, messageSlot, yesAction, labelSlot;

    private StatusIcon(int screenId, int resourceId, int yesAction, int noAction,
            int messageSlot, int labelSlot, int theme)
    {
        // Theme 6 is replaced by IndexCodec.getRandomRange(). The public constructor always ends
        // up here with labelSlot 19 and theme 6.
        super(screenId, resourceId, theme == 6 ?
            IndexCodec.getRandomRange() : theme, true);
        this.yesAction = yesAction;
        this.noAction = noAction;
        this.messageSlot = messageSlot;
        this.labelSlot = labelSlot;
        kindFlags |= 0x10;
    }

    public StatusIcon(int screenId, int resourceId, int yesAction, int noAction, int messageSlot)
    { this(screenId, resourceId, yesAction, noAction, messageSlot, 19); }

    private StatusIcon(int screenId, int resourceId, int yesAction, int noAction,
            int messageSlot, int labelSlot)
    { this(screenId, resourceId, yesAction, noAction, messageSlot, labelSlot, 6); }

    public final boolean onEvent(Widget sender, int id, int param)
    {
        if(ObjectLookup.choiceGroup(data, 4).onEventAfter(sender, id, param))
        { return true; }
        return super.onEvent(sender, id, param);
    }

    private static ShortText readText(SaveReader reader, int slot)
    { return ShortText.asShortText(reader.getSlot(slot)); }

    public final void resetView()
    {
        super.resetView();
        SaveReader data = this.data;
        ItemList2 items = list;
        ToggleControl yesButton = ObjectLookup.toggle(data, 8);
        yesButton.value = (byte)yesAction;
        ((ParagraphLayout)yesButton.getChild(0)).setText(
            ObjectLookup.shortText(data, labelSlot));
        ToggleControl noButton = ObjectLookup.toggle(data, 9);
        noButton.value = (byte)noAction;
        RowLayouter.layoutRow(items, selectedIndex);
        // A noAction of 0 is treated as no second choice, so the label at labelSlot + 1 is not
        // used.
        if(noAction == 0)
        {
            noButton.setContainer(items);
            Utils.removeItem(items, 1);
        }
        else
        {
            ((ParagraphLayout)noButton.getChild(0)).setText(
                ObjectLookup.shortText(data, labelSlot + 1));
        }
        ShortText text = readText(data, messageSlot);
        ChoiceGroup choiceGroup = ObjectLookup.choiceGroup(data, 4);
        ParagraphLayout paragraph = (ParagraphLayout)choiceGroup.getItem(0);
        paragraph.setText(text);
        short textHeight = paragraph.height;
        // short texts shrink the list and its companions to fit
        if(textHeight <= 48)
        {
            // A message of height 30 sizes the group and node 5 to 0x94 by 30, hides node 6, and
            // moves the list to y 0x5a + 30, which is 120. Taller text keeps the existing layout.
            choiceGroup.setSize((short)0x94, textHeight);
            ObjectLookup.sceneNode(data, 5).setSize((short)0x94, textHeight);
            ObjectLookup.sceneNode(data, 6).setVisible(false);
            list.setPosition(list.left, (short)(0x5a + textHeight));
        }
        choiceGroup.centerFocus();
        applyTheme(choiceGroup);
    }

    public final short getPanelHeight()
    {
        short top = list.top;
        // A list top of 149 is special-cased to 137; other tops give top minus 28, so 120 gives
        // 92.
        if(top == 149) return 137;
        return (short)(top - 28);
    }

}
