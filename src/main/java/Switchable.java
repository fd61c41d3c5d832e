/**
 * Adapts step hooks to booleans: update and enter are true only when their hook returns 1, and the
 * default hooks return 0. leave and shouldFastForward forward to their hooks, and subclasses must
 * implement wantsFastForward.
 */
public abstract class Switchable {
  public final boolean update() { return (onUpdate() == 1); }
  
  public final boolean shouldFastForward() { return wantsFastForward(); }
  
  public final boolean enter() { return (onEnter() == 1); }
  
  public final void leave(boolean interrupted) { onLeave(interrupted); }
  
  public int onUpdate() { return 0; }
  
  public abstract boolean wantsFastForward();
  
  public int onEnter() { return 0; }
  
  public void onLeave(boolean interrupted) {}
}
