/**
 * Abstract 176 by 192 scene node that clips its children; release delegates to the overridable
 * onRelease hook.
 */
public abstract class ToggleControl2 extends SceneNode
{

	public final void release()
	{
		onRelease();
	}
	
	public void onRelease()
	{
	}

	public abstract void setActive(boolean active);

	public ToggleControl2()
	{
        clipChildren = true;
	    setSize((short)176, (short)192);
    }
}
