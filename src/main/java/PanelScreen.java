/**
 * Abstract toggle control whose onChange has an empty body, so subclasses get a no-op unless they
 * override it.
 */
public abstract class PanelScreen extends ToggleControl2
{

	public void onChange(boolean visible, ShortScreen window)
	{
	}
}
