public final class ScoreTier
  extends Meter
{

  public final void onLayout(int pw, int ph)
  {
    super.onLayout(pw, ph);
    FrameSprite sprite = FrameSprite.asFrameSprite(data.getSlot(3));
    if (progress < 1450) {
      sprite.setFrame(0);
    } else if (progress < 1550) {
      sprite.setFrame(1);
    } else {
      sprite.setFrame(2);
    }
  }

  public ScoreTier(int x, int y, int db)
  {
    super(x, y, db);
  }
}
