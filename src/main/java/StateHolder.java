public final class StateHolder {
  public MusicPlayer engine = new MusicPlayer();
  
  public final void attach(MediaInfo info) { this.engine.setSource(info); }
  
  public final void start() { this.engine.play(); }
  
  public final void stop() { this.engine.applyVolume(); }
  
  public final short getLevel() { return this.engine.getVolume(); }
  
  public final void setPaused(boolean paused) { this.engine.setLooping(paused); }
  
  public final void reset() { this.engine.stopPlayer(); }
  
  public final MediaInfo getListener() { return this.engine.owner; }
  
  public static StateHolder[] createArray(int count) {
    StateHolder[] holders = new StateHolder[count];
    for (int i = 0; i < count; i++)
      holders[i] = new StateHolder(); 
    return holders;
  }
}
