public class InputHandler extends Pattern
{
  public void enable(int value)
  {
    int count = this.delay;
    GameContext2.getHud().update();
    GameContext2.getPlayerSprite().setState(count, value);
    if (count == 15)
    {
      super.enable(value);
    }
  }
}
