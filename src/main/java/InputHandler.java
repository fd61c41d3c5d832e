public class InputHandler extends Pattern
{
  public void enable(int value)
  {
    int count = this.id;
    GameContext2.getHud().markDirty();
    GameContext2.getPlayerSprite().onPointer(count, value);
    if (count == 15)
    {
      super.enable(value);
    }
  }
}
