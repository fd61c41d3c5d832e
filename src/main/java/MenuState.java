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
      int i = 6;
      if (unit.buffer.cursor == 0) {
        i = 7;
      }
      handleKey(i);
    }
  }

  public final void selectSlot(int k)
  {
    int i = index;
    Unit unit = Unit.current();
    if ((i == 7) || (i == 8)) {
      if (IndexCodec.isValidIndex(k)) {
        if (k < 6) {
          unit.cachedStat = k;
          unit.buffer.repeatable = true;
        }
      }
      setState(7);
    }
  }

  public final void cancel() {
    Unit unit = Unit.current();
    int i = index;
    if ((i == 7) || (i == 8)) {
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

  public final void placeItem(int k, short s)
  {
    Unit unit = Unit.current();

    BaseController controller = unit.owner;
    if ((k < 0) || (k >= unit.count) || (s >= controller.countItems())) {
      return;
    }

    int i = unit.current;
    PlayerState action = unit.getAction(k);
    boolean flag = k == i;
    boolean flag2 = index == 4;
    if ((!flag) || (flag2)) {
      action.setPosition(s, s, unit.countActions(s));
      action.commit();

      ScreenGroup group = GameView.current().sceneGraph;
      BattleField field = group.getSecondChild();
      int i2 = IndexCodec.identity(k);
      field.advanceOnce(action, i2);
      if ((flag) && (flag2)) {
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

  public static void awardPoints(int points)
  {
    if (points > 0) {
      Game.getTimer().setMask(FixedMath.fromRaw(points * 65536));
    }
  }

  public static void awardBonus(int bonus) {
    if ((bonus > 0) && (bonus < 10)) {
      Game.getTimer().setMask(FixedMath.divideFixed(bonus, FixedMath.fromRaw(65536)));
    }
  }

  public boolean handleKey(int key) {
    boolean bool = false;
    if (hasSelection()) {
      RecordTable table = RecordTable.instance();
      if ((key == 1) && (table.get(15).active)) {
        cancel();
      }
      else if ((key == 0) && (table.get(15).active)) {
        selectSlot(Utils.wrapIndex(Unit.current().buffer.stateIndex + 1, 0, 5));
      }
      int i = getRules().getMode(key);
      active = ((active) || (i == 1));
      bool = i != 2;
    }
    return bool;
  }

  public final boolean checkRoll(int key) {
    boolean bool = false;
    if (hasSelection()) {
      int mode = BaseScreen.getDefaultMode();
      active = ((active) || (mode == 1));
      bool = mode != 2;
    }
    return bool;
  }

  public abstract int getSlotCount();

  public final BaseScreen getRules() {
    return (BaseScreen)getSelected();
  }

  public final void setState(int k) {
    Unit.current().state = k;
    select(k);
  }

  public final void finish() {
    Unit unit = Unit.current();
    unit.markUpdated();
    setState(10);
  }

  public final void selectDown() {
    Unit unit = Unit.current();
    if (index == 8) {
      int i = 6;
      int j = unit.buffer.cursor;
      if (j == 1) {
        i = 7;
      } else if (j == 2) {
        i = 8;
      }
      handleKey(i);
    }
  }
}
