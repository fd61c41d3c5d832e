/**
 * Writes the sound player's on flag and volume, plus fixed filler values, to a SaveBuffer. On
 * restore it reads the same sequence back but applies only the on flag.
 */
public final class SoundSettings {
    public final void restoreState(SaveBuffer buffer) {
        // The flag is set only by saveState, so a buffer that was never saved leaves sound as it
        // is.
        if (buffer.flag) {
            boolean soundOn = buffer.readBool();
            // remaining stored values are read and ignored
            buffer.readShort();
            buffer.readByte();
            buffer.readBool();
            buffer.readShort();
            buffer.readShort();
            buffer.readBool();
            buffer.readInt();
            buffer.readInt();
            buffer.readInt();
            GameContext2.getPlayer().setEnabled(soundOn);
        }
    }

    public final void saveState(SaveBuffer buffer) {
        FrameSender sender = GameContext2.getPlayer();
        boolean soundOn = sender.enabled;
        short volume = sender.getVolume();
        byte b1 = 0;
        boolean b2 = false;
        short s1 = 0;
        short s2 = 0;
        boolean b3 = false;
        int i0 = 1;
        int i1 = 1;
        int i2 = 0;
        buffer.writeBool(soundOn);
        buffer.writeShort(volume);
        buffer.writeByte(b1);
        buffer.writeBool(b2);
        buffer.writeShort(s1);
        buffer.writeShort(s2);
        buffer.writeBool(b3);
        buffer.writeInt(i0);
        buffer.writeInt(i1);
        buffer.writeInt(i2);
        buffer.setFlag(true);
    }

    public static void setSound(boolean flag) {
        GameContext2.getPlayer().setEnabled(flag);
    }

    public static boolean isSoundOn() {
        return GameContext2.getPlayer().enabled;
    }

    public static boolean isDebugMode() {
        return false;
    }
}
