/**
 * Keeps one sound clip slot with a use stamp and chooses which slot a new clip should take. store
 * places a clip and stamps it with a counter that rises on every call. findSlot returns an empty
 * slot at once when freeOnly is set, and otherwise picks the occupied slot with the lowest score
 * and releases or closes its clip. The mute flag lives on the VolumeControl2 instance.
 */
public final class SlotPool {
    public SoundClip[] slots = new SoundClip[1];
    public int counter;
    public int[] stamps = new int[1];

    public final void release(SoundClip slot) {
        synchronized (this) {
            for (int i = 0; i < 1; i++) {
                if (this.slots[i] == slot) {
                    this.slots[i] = null;
                    break;
                }
            }
        }
    }

    /**
     * Returns -1 when nothing is found. Empty slots are skipped unless freeOnly is set.
     */
    public final int findSlot(boolean freeOnly, String path) {
        int bestScore = Integer.MAX_VALUE;
        int bestIndex = -1;
        SoundClip[] soundSlots = this.slots;
        synchronized (VolumeControl2.getInstance()) {
            for (int i = 0; i < 1; i++) {
                if (soundSlots[i] == null) {
                    if (freeOnly) {
                        return i;
                    }
                } else {
                    // slots holding another path rank far behind those holding the same one
                    int pathPenalty = soundSlots[i].contentType == path ? 0 : 1879048192;
                    // Lower scores are older. Because contentType is compared to path by
                    // reference, a clip with stamp 4 for the same path beats one with stamp 1 for
                    // another path.
                    int score = this.stamps[i] + pathPenalty;
                    if (score < bestScore) {
                        bestScore = score;
                        bestIndex = i;
                    }
                }
            }
            // If channel 0's sound holds the chosen clip, only releaseResources is called;
            // otherwise its player is closed.
            if (bestIndex != -1) {
                SoundClip old = soundSlots[bestIndex];
                for (int channel = 0; channel < 1; channel++) {
                    if (VolumeControl2.getInstance().channels[channel].getSound().clip == old) {
                        old.releaseResources();
                        return bestIndex;
                    }
                }
                old.closePlayer();
            }
            return bestIndex;
        }
    }

    public static boolean isMuted() {
        return VolumeControl2.getInstance().muted;
    }

    /**
     * Muting also stops the channels, while unmuting only clears the flag.
     */
    public static void setMuted(boolean muted) {
        VolumeControl2.getInstance().muted = muted;
        if (muted) {
            VolumeControl2.getInstance().stopChannels();
        }
    }

    /**
     * Each store takes the current counter and then raises it, so a later store always gets a
     * higher stamp.
     */
    public final void store(SoundClip slot, int index) {
        synchronized (this) {
            this.slots[index] = slot;
            this.stamps[index] = this.counter;
            this.counter++;
        }
    }
}
