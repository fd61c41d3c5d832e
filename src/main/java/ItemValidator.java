public final class ItemValidator
{
    public final boolean isAllowed(ShortText name, boolean ignore)
    {
        ShortText value = Game.getAppProperty2(name);
        if (value.contentEquals(ShortStrings.ofString("NULL")))
            return false;
        else
            return checkItem(value, ignore);
    }
    public static ItemValidator getInstance()
    {
        GameContext context = GameContext.getInstance();
        if (context.input == null)
            context.input = new ItemValidator();

        return context.input;
    }
    
    private static boolean checkItem(ShortText str, boolean ignore)
    {
        if (str.isEmpty())
        {
            return false;
        }
        return trivialpursuit.instance.tryLaunchBrowser(ShortStrings.toJavaString(str), ignore);
    }

    public static boolean isEnabled()
	{
		return true;
	}
}
