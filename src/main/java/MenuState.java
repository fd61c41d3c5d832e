/**
 * Turn-flow controller for the board game that maps outside events and keys onto state changes of
 * the current Unit. The selected slot index is the game state: setState writes it to the unit and
 * selects the matching BaseScreen. onEvent decodes event codes 14 and 16 to 21 into finishing,
 * placing a token, setting steps, answering, or changing the clock speed; each action checks the
 * state first and does nothing in the wrong one. handleKey lets the current state screen act on
 * keys and records whether the flow is done.
 */
public abstract class MenuState
  extends SlotManager
{
  public void start()
  {
    super.start();
    GameView view = GameView.current();
    ScreenGroup group = view.sceneGraph;
    group.cache.frameUnitFull(Unit.current(), group.getFirstChild(), false);


    view.root.setActive(true);
  }

  public final void answerWrongly() {
    Unit unit = Unit.current();
    // Only applies while a question is shown (state 8); it sends key 6 unless the correct answer
    // is 0, in which case it sends 7, so the key never matches the one answerCorrectly would send.
    if (index == 8) {
      int key = 6;
      if (unit.question.correctAnswer == 0) {
        key = 7;
      }
      handleKey(key);
    }
  }

  public final void askCategory(int category)
  {
    int state = index;
    Unit unit = Unit.current();
    // Outside states 7 and 8 nothing happens; inside them the state is always reset to 7, even
    // when the category is rejected.
    if ((state == 7) || (state == 8)) {
      if (IndexCodec.isValidIndex(category)) {
        if (category < 6) {
          unit.category = category;
          unit.question.repeatable = true;
        }
      }
      setState(7);
    }
  }

  public final void askAnotherQuestion() {
    Unit unit = Unit.current();
    int state = index;
    if ((state == 7) || (state == 8)) {
      unit.question.repeatable = true;
      setState(7);
    }
  }

  public final void setSteps(int value) {
    Unit unit = Unit.current();
    // Steps must be 1 to 6 and the game must be in state 4; the paths are cleared and state 4 is
    // selected again so they are worked out anew.
    if ((index == 4) && (value > 0) && (value <= 6)) {
      unit.currentPlayer().steps = value;
      unit.clearPaths();
      setState(4);
    }
  }

  public final void placeToken(int tokenIndex, short cell)
  {
    Unit unit = Unit.current();

    BaseController controller = unit.board;
    // Out-of-range token indexes and cell numbers at or past the board's item count are ignored.
    if ((tokenIndex < 0) || (tokenIndex >= unit.count) || (cell >= controller.countItems())) {
      return;
    }

    int current = unit.current;
    PlayerState token = unit.getPlayer(tokenIndex);
    boolean isCurrent = tokenIndex == current;
    boolean choosing = index == 4;
    // Other players' tokens can be moved at any time, but the current player's only while steps
    // are being chosen (state 4).
    if (!isCurrent || choosing) {
      token.setPosition(cell, cell, unit.countPlayersOn(cell));
      token.commit();

      ScreenGroup group = GameView.current().sceneGraph;
      BattleField field = group.getSecondChild();
      field.advanceOnce(token, IndexCodec.identity(tokenIndex));
      // Moving the current token changes where its paths start, so the paths are cleared and state
      // 4 is selected again.
      if (isCurrent && choosing) {
        unit.clearPaths();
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
      // The value packs token and cell: for 12045, 12045 % 10000 / 1000 - 1 gives token 1 and
      // 12045 % 1000 gives cell 45.
      placeToken(IndexCodec.identity(value % 10000 / 1000 - 1), (short)(value % 1000));
      return;
    }
    if (event == 16) {
      setSteps(value);
      return;
    }
    if (event == 18) {
      answerCorrectly();
      return;
    }
    if (event == 19) {
      answerWrongly();
      return;
    }
    if (event == 20) {
      speedUpClock(value);
      return;
    }
    if (event == 21)
      slowDownClock(value);
  }

  public static void speedUpClock(int factor)
  {
    if (factor > 0) {
      // The factor is shifted into the integer part of a fixed-point value; zero or negative
      // factors are ignored.
      Game.getTimer().setSpeed(FixedMath.fromRaw(factor * 65536));
    }
  }

  public static void slowDownClock(int divisor) {
    // Only divisors 1 to 9 are accepted.
    if ((divisor > 0) && (divisor < 10)) {
      Game.getTimer().setSpeed(FixedMath.divideFixed(divisor, FixedMath.fromRaw(65536)));
    }
  }

  public boolean handleKey(int key) {
    boolean handled = false;
    if (hasSelection()) {
      RecordTable table = RecordTable.instance();
      // While pattern 15 is active, key 1 asks another question and key 0 moves to the next
      // category, wrapped into 0 to 5; the key is still passed on to the current state.
      if ((key == 1) && (table.get(15).active)) {
        askAnotherQuestion();
      }
      else if ((key == 0) && (table.get(15).active)) {
        askCategory(Utils.wrapIndex(Unit.current().question.category + 1, 0, 5));
      }
      int result = currentState().handleKey(key);
      // A result of 1 marks the flow done and keeps it done; a result of 2 means the key was not
      // handled.
      done = done || result == 1;
      handled = result != 2;
    }
    return handled;
  }

  public final boolean handleKeyRelease(int key) {
    boolean handled = false;
    if (hasSelection()) {
      int mode = BaseScreen.getDefaultMode();
      done = done || mode == 1;
      handled = mode != 2;
    }
    return handled;
  }

  public abstract int getSlotCount();

  public final BaseScreen currentState() {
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

  public final void answerCorrectly() {
    Unit unit = Unit.current();
    if (index == 8) {
      int key = 6;
      // The key is 6 plus the correct answer for answers 0 to 2; any other value sends key 6.
      int cursor = unit.question.correctAnswer;
      if (cursor == 1) {
        key = 7;
      } else if (cursor == 2) {
        key = 8;
      }
      handleKey(key);
    }
  }
}
