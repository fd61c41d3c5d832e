/*
 * Drives one sound clip's MIDP media Player for music. setSource switches clips and stops any
 * active playback; play prefetches and starts the clip; stopPlayer resets it. Every state change
 * holds the lock on the VolumeControl2 instance, so clip, flag and volume updates from different
 * threads are serialized. Volume and loop count are applied to the player again on each reset and
 * start.
 */
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
    public boolean looping;
    /**
     * Read through isPending; play and reset(true) clear it.
     */
    public boolean pendingStop;
    public SoundClip clip;
    /**
     * Passed through VolumeControl2.scaleVolume before it reaches the player's VolumeControl.
     */
    public short volume = 255;
    public MediaInfo source;
    public boolean paused;

    private boolean isStarted() {
        SoundClip clip = this.clip;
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
            this.clip.resetPlayer();
            this.applyVolume();
            this.setLooping(this.looping);
        }
    }

    public final void setSource(MediaInfo sound) {
        synchronized (VolumeControl2.getInstance()) {
            if (this.clip != null) {
                // A started clip is always stopped; a pending one is stopped only while the root
                // game is not paused.
                if (this.isStarted() || this.isPending() && !GameContext.getInstance().root.paused) {
                    this.stopPlayer();
                }
                // With the same source and a live player, the player is kept, although playback
                // was stopped above.
                if (this.source == sound && this.clip.player != null) {
                    return;
                }
                // The old player is closed unless it is still in the PREFETCHED state.
                if (this.clip.getPlayerState() != Player.PREFETCHED && this.clip.player != null) {
                    this.clip.closePlayer();
                }
            }
            this.source = sound;
            if (this.source != null) {
                this.clip = sound.clip;
                // Players are created on first use and kept on the clip, so later switches back
                // can reuse them.
                if (this.clip.player == null) {
                    this.clip.createPlayer();
                }
                this.setLooping(this.looping);
            } else {
                this.clip = null;
            }
        }
    }

    public final void play() {
        SoundClip clip = this.clip;
        // A REALIZED player is prefetched first, because start is only attempted from PREFETCHED.
        if (clip.getPlayerState() == Player.REALIZED) {
            clip.prefetch();
        }
        try {
            synchronized (VolumeControl2.getInstance()) {
                // Nothing starts while paused or muted; any Throwable from starting is swallowed.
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
            if (this.clip != null && this.clip.player != null) {
                // In MIDP a loop count of -1 repeats indefinitely and 1 plays once.
                this.clip.player.setLoopCount(loop ? -1 : 1);
            }
        }
    }

    public final void stopPlayer() {
        SoundClip clip = this.clip;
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
                if (this.clip != null) {
                    // The control is looked up by name on every call; a player without it keeps
                    // its level.
                    VolumeControl vc = (VolumeControl) this.clip.player.getControl("VolumeControl");
                    if (vc != null) {
                        vc.setLevel(VolumeControl2.getInstance().scaleVolume(this.volume));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
