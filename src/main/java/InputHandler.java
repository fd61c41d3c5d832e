/**
 * Marks the HUD dirty, then sends this object's id with the value to the current screen as a cheat
 * event; only id 15 also reaches the superclass enable.
 */
public class InputHandler extends Pattern
{
  public void enable(int value)
  {
    int event = this.id;
    GameContext2.getHud().markDirty();
    GameContext2.getCurrentScreen().onCheatEvent(event, value);
    if (event == 15)
    {
      super.enable(value);
    }
  }
}
