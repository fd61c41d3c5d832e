/**
 * Wraps one MusicPlayer and forwards source, play, volume, looping and stop calls to it;
 * createArray builds count holders, each with its own player.
 */
public final class StateHolder {
  public MusicPlayer player = new MusicPlayer();
  
  public final void attach(MediaInfo info) { this.player.setSource(info); }
  
  public final void start() { this.player.play(); }
  
  public final void applyVolume() { this.player.applyVolume(); }
  
  public final short getLevel() { return this.player.getVolume(); }
  
  public final void setLooping(boolean loop) { this.player.setLooping(loop); }
  
  public final void reset() { this.player.stopPlayer(); }
  
  public final MediaInfo getSound() { return this.player.source; }
  
  public static StateHolder[] createArray(int count) {
    StateHolder[] holders = new StateHolder[count];
    for (int i = 0; i < count; i++)
      holders[i] = new StateHolder(); 
    return holders;
  }
}
