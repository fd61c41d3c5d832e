/**
 * Keeps one static display mode shared by all instances, and constructing an instance resets it to
 * 2. setMode returns the old mode; for mode 3 it clears key actions 26 and 27, and otherwise it
 * binds them to 5 and 6.
 */
public final class DisplayMode
{
    public static int mode;

    public DisplayMode()
    {
        mode = 2;
    }

    public final int setMode(int newValue)
    {
        int previousMode = mode;
        mode = newValue;
        Game game = GameContext2.getContext();
        if (newValue == 3)
        {
            game.setKeyAction(26, 0);
            game.setKeyAction(27, 0);
        }
        else
        {
            game.setKeyAction(26, 5);
            game.setKeyAction(27, 6);
        }
        return previousMode;
    }

    public static int getMode()
    {
        return mode;
    }

}
