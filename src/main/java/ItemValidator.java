/**
 * Decides whether an item is allowed by reading its property value. A value of "NULL" or an empty
 * value gives false; any other value goes to the browser launch, and that call's result is
 * returned. getInstance creates one validator lazily and stores it on the GameContext.
 */
public final class ItemValidator
{
    public final boolean isAllowed(ShortText name, boolean immediate)
    {
        ShortText url = Game.getAppProperty2(name);
        if (url.contentEquals(ShortStrings.ofString("NULL")))
            return false;
        else
            return checkItem(url, immediate);
    }
    public static ItemValidator getInstance()
    {
        GameContext context = GameContext.getInstance();
        if (context.input == null)
            context.input = new ItemValidator();

        return context.input;
    }
    
    private static boolean checkItem(ShortText url, boolean immediate)
    {
        if (url.isEmpty())
        {
            return false;
        }
        return trivialpursuit.instance.tryLaunchBrowser(ShortStrings.toJavaString(url), immediate);
    }

    public static boolean isEnabled()
	{
		return true;
	}
}
