public class Subscriber
{
    public static Subscriber cast(Object obj)
    {
        return (Subscriber)obj;
    }

    public final void register()
    {
        Game game = Game.getTimer();
        game.subscribe(this);
    }
    public final void unregister()
    {
        Game game = Game.getTimer();
        game.unsubscribe(this);
    }
    public final boolean isRegistered()
    {
        Game game = Game.getTimer();
        return game.isSubscribed(this);
    }
    public void onMessage(int msgId, int entry)
    {
    }
    public void onEvent(int arg, boolean isForeground, PositionedNode node)
    {
    }
}
