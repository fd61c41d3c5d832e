/**
 * A scene node with enabled, active and highlighted flags, each change dispatched as an event:
 * -126 for enabled, -125 for highlight (1 or 0, or 3 when cleared by disabling), -127 for active,
 * and -124 as a notify carrying the mutual flag. A disabled control ignores highlight and active
 * changes. For that reason setEnabled(false) clears the highlight and active flags before it drops
 * enabled, and then calls makeCurrent if the control is focused. onEventAfter takes events -121 to
 * -119 carrying value 5 as highlight changes: off for -121, on for the other two. getWidget
 * returns target only while the control is enabled. readFrom reads the target, enabled, group and
 * value after its parent's fields.
 */
public final class ToggleControl extends SceneNode
{
    public byte group;
    public boolean enabled;
    public boolean active;
    public boolean highlighted;
    public Widget target;
    public short value;
    
    public ToggleControl()
    {
        group = -1;
    }
    
    private void setState(boolean active, boolean notify)
    {
        update(active, notify, true);
    }
    
    public void setEnabled(boolean state)
    {
        if(state == enabled)
            return;
        if(!state)
        {
            clearHighlight();
            setActive(false);
        }
        enabled = state;
        dispatchEvent(this, -126, enabled ? 1 : 0);
        if(!enabled && isFocused())
            makeCurrent();
    }
    
    private void clearHighlight()
    {
        if(highlighted)
        {
            highlighted = false;
            dispatchEvent(this, -125, 3);
        }
    }
    
    public void setHighlighted(boolean state)
    {
        if(!enabled)
            return;
        if(state != highlighted)
        {
            highlighted = state;
            dispatchEvent(this, -125, state ? 1 : 0);
        }
    }
    
    public void setLevel(int group)
    {
        this.group = (byte)group;
    }
    
    public void update(boolean active, boolean notify, boolean mutual)
    {
        if(!enabled)
            return;
        if(active != this.active)
        {
            this.active = active;
            dispatchEvent(this, -127, this.active ? 1 : 0);
        }
        if(this.active && notify)
            dispatchEvent(this, -124, mutual ? 1 : 0);
    }
    
    public Widget getWidget()
    {
        return enabled && target != null ? target : this;
    }
    
    public boolean onEventAfter(Widget source, int eventType, int value)
    {
        if(eventType >= -121 && eventType <= -119 && value == 5)
        {
            int state = 0;
            if(eventType != -121)
                state = 1;
            setHighlighted(state != 0);
            return true;
        } else
        {
            return super.onEventAfter(source, eventType, value);
        }
    }
    
    public void readFrom(SaveReader reader)
    {
        super.readFrom(reader);
        target = Widget.asWidget(reader.readValue((byte)-57, true, false));
        enabled = reader.readBoolean();
        group = reader.readByteSafe();
        value = reader.readShort();
    }
    
    public void setActive(boolean active)
    {
        setState(active, false);
    }
    
    public static ToggleControl asToggle(Object obj)
    {
        return (ToggleControl)obj;
    }
}
