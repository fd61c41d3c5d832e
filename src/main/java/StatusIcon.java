public final class StatusIcon extends BattleMenu
{
    public int levelIndex, slot, baseIndex, offset;

    private StatusIcon(int x, int y, int baseIndex, int levelIndex,
            int slot, int offset, int styleIndex)
    {
        super(x, y, styleIndex == 6 ?
            IndexCodec.getRandomRange() : styleIndex, true);
        this.baseIndex = baseIndex;
        this.levelIndex = levelIndex;
        this.slot = slot;
        this.offset = offset;
        state |= 0x10;
    }

    public StatusIcon(int x, int y, int baseIndex, int levelIndex, int slot)
    { this(x, y, baseIndex, levelIndex, slot, 19); }

    private StatusIcon(int x, int y, int baseIndex, int levelIndex,
            int slot, int offset)
    { this(x, y, baseIndex, levelIndex, slot, offset, 6); }

    public final boolean onTouch(Widget target, int x, int y)
    {
        if(ObjectLookup.choiceGroup(data, 4).onEventAfter(target, x, y))
        { return true; }
        return super.onTouch(target, x, y);
    }

    private static ShortText readIcon(SaveReader reader, int slot)
    { return ShortText.asShortText(reader.getSlot(slot)); }

    public final void resetView()
    {
        super.resetView();
        SaveReader data = this.data;
        ItemList2 items = list;
        ToggleControl toggle = ObjectLookup.toggle(data, 8);
        toggle.value = (short)((byte)baseIndex);
        ((ParagraphLayout)toggle.getChild(0)).setText(
            ObjectLookup.shortText(data, offset));
        ToggleControl secondToggle = ObjectLookup.toggle(data, 9);
        secondToggle.value = (short)((byte)levelIndex);
        RowLayouter.layoutRow(items, selectedIndex);
        if(levelIndex == 0)
        {
            secondToggle.setContainer(items);
            Utils.removeItem(items, 1);
        }
        else
        {
            ((ParagraphLayout)secondToggle.getChild(0)).setText(
                ObjectLookup.shortText(data, offset + 1));
        }
        ShortText text = readIcon(data, slot);
        ChoiceGroup choiceGroup = ObjectLookup.choiceGroup(data, 4);
        ParagraphLayout paragraph = (ParagraphLayout)choiceGroup.getItem(0);
        paragraph.setText(text);
        short textHeight;
        short prevTextHeight = paragraph.height;
        textHeight = prevTextHeight;
        // short texts shrink the list and its companions to fit
        if(textHeight <= 48)
        {
            choiceGroup.setSize((short)0x94, textHeight);
            ObjectLookup.sceneNode(data, 5).setSize((short)0x94, textHeight);
            ObjectLookup.sceneNode(data, 6).setVisible(false);
            list.setPosition(list.left, (short)(0x5a + textHeight));
        }
        choiceGroup.centerFocus();
        layoutRow(choiceGroup);
    }

    public final short getRowY()
    {
        short i = list.top;
        if(i == 149) return 137;
        return (short)(i - 28);
    }

}
