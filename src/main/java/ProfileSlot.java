/**
 * One saved profile made of a slot number, player stats and a question bank, stored in that order
 * in a SaveBuffer. loadFrom reads only when the buffer's flag is set, and saveTo sets the flag
 * after writing, so a slot that is never loaded keeps -1.
 */
public final class ProfileSlot {
    public PlayerStats stats = new PlayerStats();
    public ChannelBank questions = new ChannelBank();
    public int slot = -1;

    public final void loadFrom(SaveBuffer buf) {
        if (buf.flag) {
            this.slot = buf.readInt();
            this.stats.readFrom(buf);
            this.questions.read(buf);
        }
    }

    public final void saveTo(SaveBuffer buf) {
        buf.writeInt(this.slot);
        this.stats.writeTo(buf);
        this.questions.write(buf);
        buf.setFlag(true);
    }

    public static ProfileSlot[] createSlots(int count) {
        ProfileSlot[] slots = new ProfileSlot[count];
        for (int i = 0; i < count; ++i)
            slots[i] = new ProfileSlot();
        return slots;
    }

    public final void resetStats() {
        this.stats.reset();
    }
}
