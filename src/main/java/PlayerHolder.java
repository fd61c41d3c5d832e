public final class PlayerHolder 
{
    public ToggleControl target;

    public final void clear()
    {
        target = null;
    }
    public final void stopIfActive(boolean value)
    {
        if (target != null && target.enabled)
            target.setHighlighted(value);
    }
    public final void applyFlags(boolean value)
    {
        target.setEnabled(value);
        target.setActive(value);
    }
    public final void setVolume(int value)
    {
        applyFlags(value != 0);
        target.value = (short)(byte)value;
    }
    public final void setItem(ShortText str)
    {
        getItemData().setText(str);
    }

    private ParagraphLayout getItemData()
    {
        return (ParagraphLayout)target.getChild(0);
    }
	
}
