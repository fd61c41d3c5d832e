/**
 * Plays effects through channel 0 of VolumeControl2. emit loads an item by id, attaches it, sets
 * looping and starts it, while reset and flush both reset the channel and detach its item. Both
 * play and playSound funnel into emit, so the enabled flag gates all playback, and turning it off
 * also resets the channel.
 */
public final class FrameSender
{
    public boolean enabled;
    public StateHolder channel;

    public FrameSender()
    {
        enabled = true;
        // The channel is fetched once here and reused by every later call.
        channel = VolumeControl2.getInstance().getChannel(0);
    }

    public final void reset()
    { resetChannel(); }

    private void resetChannel()
    {
        channel.reset();
        channel.attach(null);
    }

    public final void play(int index, boolean loop)
    { playNow(index, loop); }

    private void playNow(int index, boolean loop)
    { emit(index, loop); }

    private void emit(int fxId, boolean loop)
    {
        if(!enabled) return;
        channel.attach(ItemLoader.loadItem(fxId));
        channel.setLooping(loop);
        channel.start();
    }

    public final void flush()
    { flushPending(); }

    private void flushPending()
    { clearChannel(); }

    public final void playOnce(int index)
    { playSound(index, false); }

    public final void playSound(int fxId, boolean loop)
    { playSoundNow(fxId, loop); }

    private void playSoundNow(int fxId, boolean loop)
    { emit(fxId, loop); }

    private void clearChannel()
    {
        channel.reset();
        channel.attach(null);
    }

    public final void setEnabled(boolean state)
    {
        enabled = state;
        // Only disabling resets the channel; re-enabling leaves it idle until the next play.
        if(!state) channel.reset();
    }

    public final short getVolume()
    { return channel.getLevel(); }

}
