/**
 * Adds itself to, removes itself from and checks its membership in the game timer's item list.
 * onMessage and onEvent are empty by default for subclasses to override.
 */
public class Subscriber
{
    public static Subscriber cast(Object obj)
    {
        return (Subscriber)obj;
    }

    public final void register()
    {
        Game.getTimer().addItem(this);
    }
    public final void unregister()
    {
        Game.getTimer().removeItem(this);
    }
    public final boolean isRegistered()
    {
        return Game.getTimer().containsItem(this);
    }
    public void onMessage(int time, int elapsed)
    {
    }
    public void onEvent(int propertyId, boolean apply, PositionedNode track)
    {
    }
}
