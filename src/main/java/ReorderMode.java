/**
 * Screen mode that moves the current player's token to the top of the stack on its square and
 * plays animation 8 when its stack height changed. onUpdate returns 0 while that animation still
 * plays and 1 once it has stopped, and leaving reapplies the field's selection.
 */
public final class ReorderMode extends BaseScreen {

    private boolean relocate(PlayerState token, int index, Unit unit, BattleField field) {
        // The new height is the number of players on the square minus one, which is the top place.
        // Every player on the same square that sits above the token's old height moves down one.
        // For example, with three on a square and the token at 0, the others go from 1 and 2 to 0
        // and 1 and the token takes 2. A token already on top keeps its height, and the result is
        // false.
        int count = unit.count;
        short cell = token.square;
        int height = unit.countPlayersOn(cell) - 1;
        int oldHeight = token.stackIndex;
        int idx = count - 1;
        while (idx >= 0) {
            PlayerState other = unit.getPlayer(idx);
            if (other.square == cell) {
                int otherHeight = other.stackIndex;
                if (otherHeight > oldHeight) {
                    other.setStackIndex(otherHeight - 1);
                    // Each moved player is redrawn at its new place, using its own index.
                    field.advanceSimple(other, IndexCodec.identity(idx));
                }
            }
            idx--;
        }

        token.setStackIndex(height);
        field.advanceSimple(token, index);
        boolean changed;
        if (oldHeight != height) {
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    @Override
    public final int onUpdate() {
        int state = 0;
        if (!ActorTable.isSlotPlaying(8)) {
            state = 1;
        }
        return state;
    }

    @Override
    public final int onEnter() {
        super.onEnter();
        Unit unit = Unit.current();
        int current = unit.current;
        // The selection update and animation happen only when the token really moved within its
        // stack.
        if (relocate(unit.getPlayer(current), current, unit, GameView.current().sceneGraph.getSecondChild())) {
            updateSelection(false);
            startAnimation(8, BaseScreen.forwardSpeed(), true);
        }

        return 0;
    }

    @Override
    public final void onLeave(boolean interrupted) {
        GameView.current().sceneGraph.getSecondChild().applySelection(true);
    }

    @Override
    public final int leftSoftKeyLabel() {
        return 0;
    }
}
