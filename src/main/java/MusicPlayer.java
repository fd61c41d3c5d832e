import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    public boolean looping;
    public boolean pendingStop;
    public SoundClip playerWrapper;
    public short volume = 255;
    public MediaInfo owner;
    public boolean paused;

    private boolean isFinished() {
        SoundClip playerWrapper = this.playerWrapper;
        if (playerWrapper == null || playerWrapper.player == null) {
            return false;
        }
        boolean e;
        synchronized (VolumeControl2.getInstance()) {
            e = playerWrapper != null && playerWrapper.getPlayerState() == 400;
        }
        return e;
    }

    private boolean isPending() {
        boolean e;
        synchronized (VolumeControl2.getInstance()) {
            e = this.pendingStop;
        }
        return e;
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

    public final void setSource(MediaInfo d) {
        synchronized (VolumeControl2.getInstance()) {
            if (this.playerWrapper != null) {
                if (this.isFinished() || this.isPending() && !GameContext.getInstance().timer.paused) {
                    this.stopPlayer();
                }
                if (this.owner == d && this.playerWrapper.player != null) {
                    return;
                }
                if (this.playerWrapper.getPlayerState() != 300 && this.playerWrapper.player != null) {
                    this.playerWrapper.closePlayer();
                }
            }
            this.owner = d;
            if (this.owner != null) {
                this.playerWrapper = d.info;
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
        SoundClip playerWrapper = this.playerWrapper;
        if (playerWrapper.getPlayerState() == 200) {
            playerWrapper.prefetchLoop();
        }
        try {
            synchronized (VolumeControl2.getInstance()) {
                if (playerWrapper.getPlayerState() == 300 && !this.paused && !VolumeControl2.getInstance().isMuted()) {
                    this.applyVolume();
                    if (this.pendingStop) {
                        this.pendingStop = false;
                    }
                    playerWrapper.player.start();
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

    public final void setLooping(boolean f) {
        synchronized (VolumeControl2.getInstance()) {
            this.looping = f;
            if (this.playerWrapper != null && this.playerWrapper.player != null) {
                this.playerWrapper.player.setLoopCount(f ? -1 : 1);
            }
        }
    }

    public final void stopPlayer() {
        SoundClip playerWrapper = this.playerWrapper;
        if (playerWrapper != null && playerWrapper.player != null) {
            synchronized (VolumeControl2.getInstance()) {
                if (this.isFinished() || this.isPending()) {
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
