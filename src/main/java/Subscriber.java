public class Subscriber
{
    public static Subscriber cast(Object obj)
    {
        return (Subscriber)obj;
    }

    public final void register()
    {
        ItemList game = Game.getTimer();
        game.addItem(this);
    }
    public final void unregister()
    {
        ItemList game = Game.getTimer();
        game.removeItem(this);
    }
    public final boolean isRegistered()
    {
        ItemList game = Game.getTimer();
        return game.containsItem(this);
    }
    public void onMessage(int msgId, int entry)
    {
    }
    public void onEvent(int arg, boolean isForeground, PositionedNode node)
    {
    }
}
