/**
 * On entry, sets the current player's steps to the unit's rolled steps, then returns 1.
 */
public final class ShopScene extends BaseScreen
{
    public final int onEnter()
    {
        super.onEnter();
        Unit unit = Unit.current();
        unit.currentPlayer().steps = unit.rollSteps();
        return 1;
    }
}
