public abstract class Switchable {
  public final boolean isOn() { return (getState() == 1); }
  
  public final boolean isReady() { return check(); }
  
  public final boolean isActive() { return (getStatus() == 1); }
  
  public final void setEnabled(boolean interrupted) { applyEnabled(interrupted); }
  
  public int getState() { return 0; }
  
  public abstract boolean check();
  
  public int getStatus() { return 0; }
  
  public void applyEnabled(boolean interrupted) {}
}
