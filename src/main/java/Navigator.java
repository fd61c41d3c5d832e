/*
 * Stack of screens kept in a Vector, with the top as the last element. push records the previous
 * top as each new screen's parentScreen, or null on an empty stack. pop and top return null when
 * the stack is empty. clear drops every screen without touching parent links.
 */
import java.util.Vector;

public final class Navigator
{
    public Vector screens = new Vector();

    public final void push(Screen screen)
    {
        screen.parentScreen = top();
        screens.addElement(screen);
    }

    public final Screen pop()
    {
        Screen screen = top();
        if(screen != null)
        { screens.removeElementAt(screens.size() - 1); }
        return screen;
    }

    public final Screen top()
    {
        if(screens.isEmpty())
        { return null; }
        return (Screen)screens.lastElement();
    }

    public final void clear()
    { screens.removeAllElements(); }
}
