/**
 * Per-player progress state: a score tracker, a slot table, a gauge set, a bitmask of tips already
 * shown and a switch that turns tips off. canShowTip combines the mask with game mode checks, and
 * the read and write methods save the mask, switch, tracker and gauges in the same order. A buffer
 * whose flag is unset is skipped on read, so the current values stay in place.
 */
public final class PlayerState2
{
  public ScoreTracker tracker;
  /**
   * Bit i is set once tip i has been shown; for example, marking tip 3 sets the value 8.
   */
  public int shownTips;
  public boolean tipsEnabled = true;
  public SlotTable buffer;
  public boolean dirty;
  public GaugeSet gauges;

  public final boolean isWithinReach(int slotIndex)
  {
    return slotIndex <= tracker.getMaxIndex() + 1;
  }

  public PlayerState2()
  {
    tracker = new ScoreTracker();
    buffer = new SlotTable();
    gauges = new GaugeSet();
  }

  public final ChannelBank getChannels()
  {
    return gauges.getCurrent().questions;
  }

  public final boolean isTipShown(int index)
  {
    return (shownTips & (1 << index)) != 0;
  }

  public final void markTipShown(int index)
  {
    shownTips |= 1 << index;
  }

  public final void clearFlags()
  {
    shownTips = 0;
  }

  public final void markDirty()
  {
    dirty = true;
  }

  public final boolean canShowTip(Unit game, int tipId)
  {
    boolean classic = game.isClassic();
    boolean isSpecialMode = classic && (CellTable.getVariant() == 1);
    boolean isQuickAction = tipId == 1;

    // Tip 12 is never shown; any tip is shown at most once, only in single-player games with a
    // human current player and tips on, and tip 1 is also blocked in classic mode when the cell
    // table variant is 1.
    return (tipId != 12) && (!isTipShown(tipId)) &&
      (!game.isMultiplayer()) && (game.currentPlayer().isHuman()) &&
      (tipsEnabled) && (!isSpecialMode || !isQuickAction);
  }

  public static PlayerState2 current()
  {
    return GameContext2.getHud();
  }

  public final void read(SaveBuffer buffer) {
    if (!buffer.flag) {
      return;
    }
    this.shownTips = buffer.readInt();
    this.tipsEnabled = buffer.readBool();
    this.tracker.readState(buffer);
    this.gauges.read(buffer);
  }

  public final void write(SaveBuffer buffer) {
    buffer.writeInt(shownTips);
    buffer.writeBool(tipsEnabled);

    tracker.writeState(buffer);
    gauges.write(buffer);
    buffer.setFlag(true);
  }

  public final void reset()
  {
    tracker.reset();
    buffer.reset();
    dirty = false;
    gauges.reset();
    tipsEnabled = true;
    shownTips = 0;
  }
}
