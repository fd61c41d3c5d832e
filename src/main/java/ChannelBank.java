/**
 * Keeps six Pager objects, one per question category 0 to 5, and forwards calls to the one picked
 * by index. Saving writes all six pagers and then sets the buffer flag; reading skips everything
 * when that flag is unset, so a buffer written without the bank leaves the pagers as they are.
 */
public final class ChannelBank
{
  public Pager[] pagers = null;

  public final boolean isQuestionReady(int index)
  {
    return pagers[index].advance();
  }

  public ChannelBank()
  {
    // Each pager is given its own index as its category, so pager i serves category i.
    pagers = Pager.createArray(6);
    for (int i = 0; i < 6; i++) {
      pagers[i].setCategory(i);
    }
  }

  public final boolean isActive(int index)
  {
    return pagers[index].isActive();
  }

  public final void loadQuestion(PlayQueue queue, int index) {
    pagers[index].load(queue);
  }

  public final void reloadQuestion(PlayQueue queue, int index) {
    pagers[index].loadAlternate(queue);
  }

  public final void setPage(int index, int value)
  {
    pagers[index].setIndex(value);
  }

  public final void resetAll() {
    for (int i = 0; i < 6; i++)
      pagers[i].commitPending();
  }

  public final void read(SaveBuffer buffer)
  {
    if (!buffer.flag) {
      return;
    }
    for (int i = 0; i < 6; i++)
      pagers[i].readState(buffer);
  }

  public final void write(SaveBuffer buffer)
  {
    for (int i = 0; i < 6; i++)
      pagers[i].writeState(buffer);
    // The flag is set only after all six states are written; read uses it to tell whether bank
    // data is present.
    buffer.setFlag(true);
  }

  public static ChannelBank getCurrent()
  {
    return GameContext2.getHud().getChannels();
  }
}
