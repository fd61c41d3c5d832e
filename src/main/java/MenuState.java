public abstract class MenuState
  extends SlotManager
{
  public void start()
  {
    super.start();
    GameView view = GameView.current();
    ScreenGroup group = view.sceneGraph;
    group.cache.drawUnitFull(Unit.current(), group.getFirstChild(), false);


    view.root.setActive(true);
  }

  public final void confirmSpecial() {
    Unit unit = Unit.current();
    if (index == 8) {
      int key = 6;
      if (unit.buffer.cursor == 0) {
        key = 7;
      }
      handleKey(key);
    }
  }

  public final void selectSlot(int category)
  {
    int state = index;
    Unit unit = Unit.current();
    if ((state == 7) || (state == 8)) {
      if (IndexCodec.isValidIndex(category)) {
        if (category < 6) {
          unit.cachedStat = category;
          unit.buffer.repeatable = true;
        }
      }
      setState(7);
    }
  }

  public final void cancel() {
    Unit unit = Unit.current();
    int state = index;
    if ((state == 7) || (state == 8)) {
      unit.buffer.repeatable = true;
      setState(7);
    }
  }

  public final void setCount(int value) {
    Unit unit = Unit.current();
    if ((index == 4) && (value > 0) && (value <= 6)) {
      unit.currentAction().turns = value;
      unit.clearTarget();
      setState(4);
    }
  }

  public final void placeItem(int tokenIndex, short cell)
  {
    Unit unit = Unit.current();

    BaseController controller = unit.owner;
    if ((tokenIndex < 0) || (tokenIndex >= unit.count) || (cell >= controller.countItems())) {
      return;
    }

    int current = unit.current;
    PlayerState action = unit.getAction(tokenIndex);
    boolean isCurrent = tokenIndex == current;
    boolean choosing = index == 4;
    if ((!isCurrent) || (choosing)) {
      action.setPosition(cell, cell, unit.countActions(cell));
      action.commit();

      ScreenGroup group = GameView.current().sceneGraph;
      BattleField field = group.getSecondChild();
      field.advanceOnce(action, IndexCodec.identity(tokenIndex));
      if ((isCurrent) && (choosing)) {
        unit.clearTarget();
        setState(4);
      }
    }
  }

  public final void onEvent(int event, int value) {
    if (event == 14) {
      finish();
      return;
    }
    if (event == 17) {
      placeItem(IndexCodec.identity(value % 10000 / 1000 - 1), (short)(value % 1000));
      return;
    }
    if (event == 16) {
      setCount(value);
      return;
    }
    if (event == 18) {
      selectDown();
      return;
    }
    if (event == 19) {
      confirmSpecial();
      return;
    }
    if (event == 20) {
      awardPoints(value);
      return;
    }
    if (event == 21)
      awardBonus(value);
  }

  public static void awardPoints(int factor)
  {
    if (factor > 0) {
      Game.getTimer().setMask(FixedMath.fromRaw(factor * 65536));
    }
  }

  public static void awardBonus(int divisor) {
    if ((divisor > 0) && (divisor < 10)) {
      Game.getTimer().setMask(FixedMath.divideFixed(divisor, FixedMath.fromRaw(65536)));
    }
  }

  public boolean handleKey(int key) {
    boolean handled = false;
    if (hasSelection()) {
      RecordTable table = RecordTable.instance();
      if ((key == 1) && (table.get(15).active)) {
        cancel();
      }
      else if ((key == 0) && (table.get(15).active)) {
        selectSlot(Utils.wrapIndex(Unit.current().buffer.stateIndex + 1, 0, 5));
      }
      int result = getRules().getMode(key);
      active = ((active) || (result == 1));
      handled = result != 2;
    }
    return handled;
  }

  public final boolean checkRoll(int key) {
    boolean handled = false;
    if (hasSelection()) {
      int mode = BaseScreen.getDefaultMode();
      active = ((active) || (mode == 1));
      handled = mode != 2;
    }
    return handled;
  }

  public abstract int getSlotCount();

  public final BaseScreen getRules() {
    return (BaseScreen)getSelected();
  }

  public final void setState(int state) {
    Unit.current().state = state;
    select(state);
  }

  public final void finish() {
    Unit unit = Unit.current();
    unit.markUpdated();
    setState(10);
  }

  public final void selectDown() {
    Unit unit = Unit.current();
    if (index == 8) {
      int key = 6;
      int cursor = unit.buffer.cursor;
      if (cursor == 1) {
        key = 7;
      } else if (cursor == 2) {
        key = 8;
      }
      handleKey(key);
    }
  }
}
