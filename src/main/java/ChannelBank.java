public final class ChannelBank
{
  public Pager[] channels = null;

  public final boolean isEnabled(int index)
  {
    return channels[index].advance();
  }

  public ChannelBank()
  {
    channels = Pager.createArray(6);
    for (int i = 0; i < 6; i++) {
      channels[i].setMode(i);
    }
  }

  public final boolean isActive(int index)
  {
    return channels[index].isActive();
  }

  public final void attach(PlayQueue queue, int index) {
    channels[index].load(queue);
  }

  public final void detach(PlayQueue queue, int index) {
    channels[index].loadAlternate(queue);
  }

  public final void setLevel(int index, int value)
  {
    channels[index].setIndex(value);
  }

  public final void resetAll() {
    for (int i = 0; i < 6; i++)
      channels[i].commitPending();
  }

  public final void read(SaveBuffer buffer)
  {
    if (!buffer.flag) {
      return;
    }
    for (int i = 0; i < 6; i++)
      channels[i].readState(buffer);
  }

  public final void write(SaveBuffer buffer)
  {
    for (int i = 0; i < 6; i++)
      channels[i].writeState(buffer);
    buffer.setFlag(true);
  }

  public static ChannelBank getCurrent()
  {
    return GameContext2.getHud().getChannels();
  }
}
