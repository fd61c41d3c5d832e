import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    public boolean looping;
    public boolean pendingStop;
    public SoundClip playerWrapper;
    public short volume = 255;
    public MediaInfo owner;
    public boolean paused;

    private boolean isStarted() {
        SoundClip clip = this.playerWrapper;
        if (clip == null || clip.player == null) {
            return false;
        }
        boolean started;
        synchronized (VolumeControl2.getInstance()) {
            started = clip != null && clip.getPlayerState() == Player.STARTED;
        }
        return started;
    }

    private boolean isPending() {
        boolean pending;
        synchronized (VolumeControl2.getInstance()) {
            pending = this.pendingStop;
        }
        return pending;
    }

    private void reset(boolean clearFlag) {
        synchronized (VolumeControl2.getInstance()) {
            if (clearFlag) {
                this.pendingStop = false;
            }
            this.playerWrapper.resetPlayer();
            this.applyVolume();
            this.setLooping(this.looping);
        }
    }

    public final void setSource(MediaInfo sound) {
        synchronized (VolumeControl2.getInstance()) {
            if (this.playerWrapper != null) {
                if (this.isStarted() || this.isPending() && !GameContext.getInstance().root.paused) {
                    this.stopPlayer();
                }
                if (this.owner == sound && this.playerWrapper.player != null) {
                    return;
                }
                if (this.playerWrapper.getPlayerState() != Player.PREFETCHED && this.playerWrapper.player != null) {
                    this.playerWrapper.closePlayer();
                }
            }
            this.owner = sound;
            if (this.owner != null) {
                this.playerWrapper = sound.info;
                if (this.playerWrapper.player == null) {
                    this.playerWrapper.createPlayer();
                }
                this.setLooping(this.looping);
            } else {
                this.playerWrapper = null;
            }
        }
    }

    public final void play() {
        SoundClip clip = this.playerWrapper;
        if (clip.getPlayerState() == Player.REALIZED) {
            clip.prefetchLoop();
        }
        try {
            synchronized (VolumeControl2.getInstance()) {
                if (clip.getPlayerState() == Player.PREFETCHED && !this.paused && !VolumeControl2.getInstance().isMuted()) {
                    this.applyVolume();
                    if (this.pendingStop) {
                        this.pendingStop = false;
                    }
                    clip.player.start();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public final short getVolume() {
        synchronized (VolumeControl2.getInstance()) {
            return this.volume;
        }
    }

    public final void setLooping(boolean loop) {
        synchronized (VolumeControl2.getInstance()) {
            this.looping = loop;
            if (this.playerWrapper != null && this.playerWrapper.player != null) {
                this.playerWrapper.player.setLoopCount(loop ? -1 : 1);
            }
        }
    }

    public final void stopPlayer() {
        SoundClip clip = this.playerWrapper;
        if (clip != null && clip.player != null) {
            synchronized (VolumeControl2.getInstance()) {
                if (this.isStarted() || this.isPending()) {
                    this.reset(true);
                }
            }
        }
    }

    public final void applyVolume() {
        try {
            synchronized (VolumeControl2.getInstance()) {
                if (this.playerWrapper != null) {
                    VolumeControl vc = (VolumeControl) this.playerWrapper.player.getControl("VolumeControl");
                    if (vc != null) {
                        vc.setLevel(VolumeControl2.getInstance().scaleVolume(this.volume));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
