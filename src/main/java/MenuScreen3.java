/**
 * Drives a summary step. onEnter shows the summary at once, except on challenge level 24 when tip
 * 10 may still be shown: it then puts up that tip first with left label 8. Confirming the tip
 * marks it shown and then shows the summary. From the summary, key 4 sets up and begins the unit
 * again and dispatches -83, while key 5 finishes the scene and dispatches -32.
 */
public final class MenuScreen3 extends BaseScreen
{
    public final boolean canFastForward()
    {
        return false;
    }
    public final int onKey(int keyCode)
    {
        // A result of 2 tells the caller the key was not taken; each handled branch returns 0.
        int result = 2;
        GameView view = GameView.current();
        Unit unit = Unit.current();
        MenuScreen4 listBox = view.board;
        // The tip check comes first, so key 4 on an open tip never reaches the summary branch.
        if (keyCode == 4 && listBox.isModeActive())
        {
            result = 0;
            PlayerState2 playerState = PlayerState2.current();
            playerState.markTipShown(10);
            listBox.setActive(false);
            setLeftSoftKeyLabel(leftSoftKeyLabel());
            showSummary();
        } else if ((keyCode == 4 || keyCode == 5) && isSummaryShown())
        {
            int command = -32;
            hideSummary();
            if (keyCode == 4)
            {
                if (unit.isChallenge())
                {
                    BattleState battle = BattleState.current();
                    int level = battle.challengeLevel;
                    // A tier of at most 2 advances the challenge by one through Utils.wrapIndex
                    // with bounds 0 and 24. Otherwise the same level is set up again.
                    if (StatusScreen4.isAtMost(StatusScreen4.currentTier(), 2))
                        level = Utils.wrapIndex(battle.challengeLevel + 1, 0, 24);
                    PlayerStats stats = ScoreTracker.currentStats();
                    boolean multiplayer = SlotTable.getShared().multiplayer;
                    // In multiplayer, both the weakest and the strongest entries are fixed at 6
                    // instead of being read from the current stats.
                    int worst = multiplayer ? 6 : stats.findWeakest();
                    int best = multiplayer ? 6 : stats.findStrongest();
                    battle.setupLevel(level, ValueLookup.lookup(level), worst, best);
                }
                unit.begin();
                command = -83;
            } else
            {
                SceneManager.finish();
            }
            GameContext2.getEventBus().dispatch(command);
            result = 0;
        }

        return result;
    }
    public int onEnter()
    {
        int result = super.onEnter();
        Unit unit = Unit.current();
        boolean showLastLevelTip = false;
        if (unit.isChallenge())
        {
            PlayerState2 playerState = PlayerState2.current();
            showLastLevelTip = 24 == ((BattleState)unit).challengeLevel && playerState.canShowTip(unit, 10);
        }

        if (showLastLevelTip)
        {
            GameView view = GameView.current();
            MenuScreen4 listBox = view.board;
            setLeftSoftKeyLabel(8);
            listBox.selectIndex(12);
        }
        else
        {
            showSummary();
        }
        return result;
    }
    public final int onUpdate()
    {
        return 0;
    }
    public final void onLeave(boolean interrupted)
    {
    }
    public final int leftSoftKeyLabel()
    {
        int label = 6;
        Unit unit = Unit.current();

        if (unit.isChallenge())
        {
            BattleState battle = (BattleState)unit;
            int level = battle.challengeLevel;
            boolean lastLevel = 24 == level;
            boolean passed = StatusScreen4.isAtMost(StatusScreen4.currentTier(), 2);
            // Example: a passed challenge at level 24 gives 9, a passed challenge below 24 gives
            // 7, and a challenge not passed gives 10. Non-challenge units keep 6.
            label = 10;
            if (passed)
            {
                label = 7;
                if (lastLevel)
                {
                    label = 9;
                }
            }
        }

        return label;
    }
    public final int rightSoftKeyLabel()
    {
        return 5;
    }
    public final int resolveLeftSoftKeyLabel(int label)
    {
        return label;
    }
    private void showSummary()
    {
        refreshSummary();
    }
    private static void refreshSummary()
    {
        GameView view = GameView.current();
        view.status.refresh();
    }
    private static void hideSummary()
    {
        GameView view = GameView.current();
        view.status.onBack();
    }
    private static boolean isSummaryShown()
    {
        GameView view = GameView.current();
        return view.status.visible;
    }
}
