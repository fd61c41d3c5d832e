/**
 * Scrolls a SceneNode's children along one axis when their extent is larger than the node's
 * visible size. configure packs axis, wrap and gap into flags. attach undoes any earlier shift,
 * measures the children, shifts them so the extent starts at 0, computes limit and registers.
 * onMessage steps toward limit and reattaches to start over; wrapping targets must be FlagSprite.
 */
public final class TimedEffect extends Subscriber {
  public SceneNode target;
  
  /**
   * Bit 0 holds the axis, bit 1 wrap, and bits 2 and up the gap; axis 1, wrap 1 and gap 5 give 23.
   */
  public int flags;
  
  /**
   * Wait before the first step, and again at the end when not wrapping.
   */
  public int delay;
  
  /**
   * Time left before the next move; onMessage subtracts each elapsed value.
   */
  public int countdown;
  
  public int period;
  
  /**
   * Total shift applied so far, undone when reattaching.
   */
  public short offset;
  
  /**
   * Offset at which the scroll reaches its end.
   */
  public short limit;
  
  private static short pickSize(Widget widget, int axis) { return (axis == 0) ? widget.width : widget.height; }
  
  private static void shiftByAxis(SceneNode node, int axis, short amount) {
    short dx = 0;
    short dy = 0;
    if (axis == 0) {
      dx = amount;
    } else {
      dy = amount;
    } 
    shiftAll(node, dx, dy);
  }
  
  private static short pickStart(Widget widget, int axis) { return (axis == 0) ? widget.left : widget.top; }
  
  private static void shiftAll(SceneNode node, short dx, short dy) {
    for (int i = node.countChildren() - 1; i >= 0; i--) {
      Widget widget = node.getChild(i);
      widget.setPosition((short)(widget.left + dx), (short)(widget.top + dy));
    } 
  }
  
  public final void configure(int axis, int wrap, int period, int delay, int gap) {
    this.period = period;
    this.delay = delay;
    this.flags = (axis | wrap << 1 | gap << 2);
    this.target = null;
    this.offset = 0;
  }
  
  public final int getAxis() { return IndexCodec.identity(this.flags & 0x1); }
  
  private boolean isWrapping() { return (getWrapFlag() == 1); }
  
  private int getWrapFlag() { return this.flags >> 1 & 0x1; }
  
  private int getGap() { return this.flags >> 2 & 0x1FFFFFFF; }
  
  private short getGapShort() { return (short)getGap(); }
  
  public final void attach(SceneNode node) {
    int axis = getAxis();
    boolean wrapping = isWrapping();
    if (this.target != null) {
      // Undoes the previous shift before detaching.
      shiftByAxis(this.target, axis, (short)-this.offset);
      this.offset = 0;
      unregister();
      if (wrapping) {
        FlagSprite sprite = (FlagSprite)this.target;
        sprite.setWrapX(false);
        sprite.setWrapY(false);
        sprite.refresh();
      } 
    } 
    if (wrapping && node != null) {
      FlagSprite sprite = (FlagSprite)node;
      sprite.setWrapX(false);
      sprite.setWrapY(false);
    } 
    this.target = node;
    if (this.target == null)
      return; 
    int extent = computeExtent(node, axis);
    short start = ShortPair.first(extent);
    int length = ShortPair.second(extent) - start;
    short visible = pickSize(node, axis);
    // Content that fits is left unshifted and unregistered.
    if (length <= visible)
      return; 
    if (wrapping) {
      FlagSprite sprite = (FlagSprite)node;
      boolean horizontal = (axis == 0);
      sprite.setWrapX(horizontal);
      boolean vertical = !horizontal;
      sprite.setWrapY(vertical);
      sprite.register();
    } 
    shiftByAxis(node, axis, (short)-start);
    this.offset = (short)-start;
    // Start 0, length 200 and visible 120 give -80 without wrap; with wrap and gap 10 they give
    // -210.
    int end = -start - length;
    end = wrapping ? (end - getGapShort()) : (end + visible);
    this.limit = (short)end;
    this.countdown = this.delay;
    register();
  }
  
  /**
   * Child 0 seeds the range and the loop covers the rest, returning the packed minimum start and
   * maximum end; no children pack (0,0).
   */
  public static int computeExtent(SceneNode node, int axis) {
    short count = node.countChildren();
    short start = 0;
    short end = 0;
    if (count > 0) {
      Widget widget = node.getChild(0);
      short childStart = pickStart(widget, axis);
      short childSize = pickSize(widget, axis);
      start = childStart;
      end = (short)(childSize + childStart);
    } 
    for (int i = count - 1; i > 0; i--) {
      Widget widget = node.getChild(i);
      short childStart = pickStart(widget, axis);
      short childSize = pickSize(widget, axis);
      start = MathUtil.min(start, childStart);
      end = MathUtil.max(end, (short)(childSize + childStart));
    } 
    return ShortPair.pack(start, end);
  }
  
  public final void onMessage(int time, int elapsed) {
    this.countdown -= elapsed;
    if (this.countdown > 0)
      return; 
    SceneNode current = this.target;
    // At the limit, reattaching resets the offset and the countdown; a wrapping scroll then waits
    // one period.
    if (this.offset == this.limit) {
      attach(null);
      attach(current);
      if (isWrapping()) {
        this.countdown = this.period;
        return;
      } 
    } else {
      // Countdown is at most 0 here, so step is negative: -25 with period 10 gives -3 and leaves a
      // countdown of 5.
      int step = this.countdown / this.period - 1;
      this.countdown -= step * this.period;
      // A step that would pass the limit is clamped to land on it; wrapping then restarts on the
      // next message, and otherwise it waits delay.
      if (this.offset + step <= this.limit) {
        step = this.limit - this.offset;
        if (isWrapping()) {
          this.countdown = 0;
        } else {
          this.countdown += this.delay;
        } 
      } 
      shiftByAxis(current, getAxis(), (short)step);
      this.offset += step;
    } 
  }
}
