public final class PlayerState2
{
  public ScoreTracker tracker;
  public int flags;
  public boolean enabled = true;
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
    return gauges.getCurrent().inventory;
  }

  public final boolean hasFlag(int index)
  {
    return (flags & (1 << index)) != 0;
  }

  public final void setFlag(int index)
  {
    flags |= 1 << index;
  }

  public final void clearFlags()
  {
    flags = 0;
  }

  public final void markDirty()
  {
    dirty = true;
  }

  public final boolean canAct(Unit actor, int targetId)
  {
    boolean isEnemy = actor.isNotPlayer();
    boolean isSpecialMode = isEnemy && (CellTable.getVariant() == 1);
    boolean isQuickAction = targetId == 1;

    return (targetId != 12) && (!hasFlag(targetId)) &&
      (!actor.hasMultipleAlive()) && (actor.currentAction().isSpecial()) &&
      (enabled) && (!isSpecialMode || !isQuickAction);
  }

  public static PlayerState2 current()
  {
    return GameContext2.getHud();
  }

  public final void read(SaveBuffer buffer) {
    if (!buffer.flag) {
      return;
    }
    this.flags = buffer.readInt();
    this.enabled = buffer.readBool();
    this.tracker.readState(buffer);
    this.gauges.read(buffer);
  }

  public final void write(SaveBuffer buffer) {
    buffer.writeInt(flags);
    buffer.writeBool(enabled);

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
    enabled = true;
    flags = 0;
  }
}
