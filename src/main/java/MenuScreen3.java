public final class MenuScreen3 extends BaseScreen
{
    public final boolean isEnabled()
    {
        return false;
    }
    public final int getOption(int keyCode)
    {
        int result = 2;
        GameView view = GameView.current();
        Unit unit = Unit.current();
        MenuScreen4 listBox = view.board;
        if (keyCode == 4 && listBox.isModeActive())
        {
            result = 0;
            PlayerState2 playerState = PlayerState2.current();
            playerState.setFlag(10);
            listBox.setActive(false);
            applyLevel(getStepCount());
            finishAndReturn();
        } else if ((keyCode == 4 || keyCode == 5) && isMenuOpen())
        {
            int lastKey = -32;
            openMenu();
            if (keyCode == 4)
            {
                if (unit.isPlayer())
                {
                    BattleState battle = BattleState.current();
                    int lastScenario = battle.count2;
                    if (StatusScreen4.isAtMost(StatusScreen4.currentTier(), 2))
                        lastScenario = Utils.wrapIndex(battle.count2 + 1, 0, 24);
                    PlayerStats stats = ScoreTracker.getSharedSettings();
                    boolean dirty = SlotTable.getShared().dirty;
                    int worst = dirty ? 6 : stats.findWeakest();
                    int best = dirty ? 6 : stats.findStrongest();
                    battle.setBounds(lastScenario, ValueLookup.lookup(lastScenario), worst, best);
                }
                unit.begin();
                lastKey = -83;
            } else
            {
                SceneManager.finish();
            }
            GameContext2.getBoard().dispatch(lastKey);
            result = 0;
        }

        return result;
    }
    public int getStatus()
    {
        int result = super.getStatus();
        Unit unit = Unit.current();
        boolean showMenu = false;
        if (unit.isPlayer())
        {
            PlayerState2 playerState = PlayerState2.current();
            showMenu = 24 == ((BattleState)unit).count2 && playerState.canAct(unit, 10);
        }

        if (showMenu)
        {
            GameView view = GameView.current();
            MenuScreen4 listBox = view.board;
            applyLevel(8);
            listBox.selectIndex(12);
        }
        else
        {
            finishAndReturn();
        }
        return result;
    }
    public final int getState()
    {
        return 0;
    }
    public final void applyEnabled(boolean enabled)
    {
    }
    public final int getStepCount()
    {
        int i = 6;
        Unit unit = Unit.current();

        if (unit.isPlayer())
        {
            BattleState battle = (BattleState)unit;
            int status = battle.count2;
            boolean flag = 24 == status;
            boolean stat = StatusScreen4.isAtMost(StatusScreen4.currentTier(), 2);
            i = 10;
            if (stat)
            {
                i = 7;
                if (flag)
                {
                    i = 9;
                }
            }
        }

        return i;
    }
    public final int getLimit()
    {
        return 5;
    }
    public final int resolveLevel(int lefLimit)
    {
        return lefLimit;
    }
    private void finishAndReturn()
    {
        closeMenu();
    }
    private static void closeMenu()
    {
        GameView view = GameView.current();
        view.status.refresh();
    }
    private static void openMenu()
    {
        GameView view = GameView.current();
        view.status.onBack();
    }
    private static boolean isMenuOpen()
    {
        GameView view = GameView.current();
        return view.status.visible;
    }
}
