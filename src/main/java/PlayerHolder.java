/**
 * Drives the one ToggleControl held in target. setHighlighted skips a null or disabled target; the
 * other setters need target to be set.
 */
public final class PlayerHolder 
{
    public ToggleControl target;

    public final void clear()
    {
        target = null;
    }
    public final void setHighlighted(boolean pressed)
    {
        if (target != null && target.enabled)
            target.setHighlighted(pressed);
    }
    public final void applyFlags(boolean value)
    {
        target.setEnabled(value);
        target.setActive(value);
    }
    public final void setCommandCode(int code)
    {
        applyFlags(code != 0);
        // Only the low 8 bits survive, sign-extended: code 200 is stored as -56. Code 0 also
        // disables the control.
        target.value = (short)(byte)code;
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
