/**
 * Holds one shared volume level in GameContext.audio, created lazily by getInstance or registered
 * by the constructor. The level moves in steps of 51 within 0..255, is copied to volume and is
 * pushed to the single channel.
 */
public final class VolumeControl2 {
    public short volume;

    public boolean muted;

    public SlotPool mixer;

    public StateHolder[] channels = null;

    public final void stopChannels() {
        // getInstance may create the instance before the lock is taken.
        synchronized (getInstance()) {
            for (int index = 0; index < 1; index++)
                channels[index].reset();
        }
    }

    public short level;

    public VolumeControl2() {
        this.level = 255;
        this.mixer = new SlotPool();
        this.volume = this.level;
        GameContext.getInstance().audio = this;
        this.channels = StateHolder.createArray(1);
    }

    private void setLevel(short value) {
        // Clamped to 0..255, so five steps of 51 go from full to silent.
        if (value > 255)
            value = 255;
        if (value < 0)
            value = 0;
        this.level = value;
        this.volume = this.level;
        for (int index = 0; index < 1; index++)
            channels[index].applyVolume();
    }

    public static void volumeUp() {
        VolumeControl2 audio = GameContext.getInstance().audio;
        audio.setLevel((short) (audio.level + 51));
    }

    public static void volumeDown() {
        VolumeControl2 audio = GameContext.getInstance().audio;
        audio.setLevel((short) (audio.level - 51));
    }

    private static int scaleWith(short value, int factor) {
        // With volume 255, value 255 and factor 100, this gives 6502500 >> 16 = 99.
        return factor * value * GameContext.getInstance().audio.volume >> 16;
    }

    public static int scaleVolume(short value) {
        return scaleWith(value, 100);
    }

    public static VolumeControl2 getInstance() {
        if (GameContext.getInstance().audio == null)
            GameContext.getInstance().audio = new VolumeControl2();
        return GameContext.getInstance().audio;
    }

    public final StateHolder getChannel(int index) {
        return this.channels[index];
    }

    public final void setMuted(boolean mute) {
        SlotPool.setMuted(mute);
    }

    public final boolean isMuted() {
        return SlotPool.isMuted();
    }
}
