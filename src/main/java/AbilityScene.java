/**
 * On entry, stores the current player's pick of a missing category as the unit's category, then
 * returns 1.
 */
public final class AbilityScene extends BaseScreen
{
    public final int onEnter()
    {
        super.onEnter();
        Unit unit = Unit.current();
        unit.category = unit.currentPlayer().pickMissingCategory();
        return 1;
    }
}
