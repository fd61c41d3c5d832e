public final class ReorderMode extends BaseScreen {

    private boolean relocate(PlayerState law, int i1, Unit lu, BattleField lc) {
        int g = lu.count;
        short j = law.startKind;
        int i2 = lu.countActions(j) - 1;
        int d = law.maxHealth;
        int idx = g - 1;
        while (idx >= 0) {
            PlayerState law1 = lu.getAction(idx);
            if (law1.startKind == j) {
                int d1 = law1.maxHealth;
                if (d1 > d) {
                    law1.setHealth(d1 - 1);
                    lc.advanceSimple(law1, IndexCodec.identity(idx));
                }
            }
            idx--;
        }

        law.setHealth(i2);
        lc.advanceSimple(law, i1);
        boolean changed;
        if (d != i2) {
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    @Override
    public final int getState() {
        int i1 = 0;
        if (!ActorTable.isSlotPlaying(8)) {
            i1 = 1;
        }
        return i1;
    }

    @Override
    public final int getStatus() {
        super.getStatus();
        Unit lu = Unit.current();
        int x = lu.current;
        if (relocate(lu.getAction(x), x, lu, GameView.current().sceneGraph.getSecondChild())) {
            updateSelection(false);
            setItem(8, BaseScreen.getSystemTime(), true);
        }

        return 0;
    }

    @Override
    public final void applyEnabled(boolean z) {
        GameView.current().sceneGraph.getSecondChild().applySelection(true);
    }

    @Override
    public final int getStepCount() {
        return 0;
    }
}
