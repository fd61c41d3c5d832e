/**
 * A meter that, after the base tick, picks frame 0, 1 or 2 of data slot 3 from its progress: below
 * 1450 gives 0, 1450 to 1549 gives 1, and 1550 or more gives 2, so a progress of 1500 shows frame
 * 1.
 */
public final class ScoreTier
  extends Meter
{

  public final void onMessage(int time, int elapsed)
  {
    super.onMessage(time, elapsed);
    FrameSprite sprite = FrameSprite.asFrameSprite(data.getSlot(3));
    if (progress < 1450) {
      sprite.setFrame(0);
    } else if (progress < 1550) {
      sprite.setFrame(1);
    } else {
      sprite.setFrame(2);
    }
  }

  public ScoreTier(int screenId, int resourceId, int duration)
  {
    super(screenId, resourceId, duration);
  }
}
