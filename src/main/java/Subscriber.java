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
    public void onMessage(int msgId, int entry)
    {
    }
    public void onEvent(int arg, boolean isForeground, PositionedNode node)
    {
    }
}
