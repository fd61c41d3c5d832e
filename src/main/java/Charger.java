public final class Charger extends BaseScreen
{
  public int charges;

  public final int onEnter()
  {
    super.onEnter();
    Unit unit = Unit.current();
    boolean result = unit.updated && unit.canAct();
    if (result)
    {
      unit.updated = false;
    }
    // With 2, onUpdate returns 0 twice and then 1; with 0 it returns 1 at once.
    this.charges = result ? 2 : 0;
    return 0;
  }

  // Consumes one charge; returns 1 once the charges have run out.
  public final int onUpdate()
  {
    --this.charges;
    return this.charges < 0 ? 1 : 0;
  }

  public final boolean canFastForward()
  {
    return false;
  }
}
