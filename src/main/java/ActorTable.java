/**
 * Keeps a table of 17 actor slots, shared by every instance, each pairing an ItemList actor with a
 * counter limit and a notify-at-end flag. Slots are filled from a SaveReader, then started,
 * rewound or pushed to an end by setting the actor's counter, speed and start state. Starting an
 * actor registers both the actor and this table, so onMessage runs each tick. On each tick, slots
 * flagged to notify that reach an end are reset and reported to the static listener, and the table
 * unregisters itself once no slot is still busy.
 */
public final class ActorTable extends PositionedNode {

    /**
     * Static, so every instance shares one table, and any new ActorTable clears it; the literal 17
     * in stopFrom and onMessage must match its length.
     */
    public static ActorSlot[] slots = new ActorSlot[17];
    /**
     * Receives event 108 from onMessage; the constructor clears it, so it must be set again after
     * each construction.
     */
    public static Subscriber listener;

    /**
     * Reads the actor first and then its limit, so the save data must hold them in that order;
     * notifyAtEnd always starts false.
     */
    private ActorSlot createSlot(SaveReader reader) {
        ItemList actor = ObjectLookup.itemList(reader, -1);
        int timeout = ObjectLookup.intAt(reader, -1);
        ActorSlot slot = new ActorSlot();
        slot.actor = actor;
        slot.limit = timeout;
        slot.notifyAtEnd = false;
        return slot;
    }

    public ActorTable() {
        listener = null;
        setAbsolute(false);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = null;
        }
    }

    /**
     * Resets the actor before dropping the slot; the slot must not be null, which stopSlot checks
     * first.
     */
    private void releaseSlot(int index) {
        stopSlotActor(index);
        slots[index] = null;
    }

    /**
     * Registering the table as well as the actor is what makes onMessage run for this table.
     */
    private void runActor(ItemList actor) {
        actor.register();
        register();
    }

    private static void resetActor(ItemList actor) {
        actor.reset();
    }

    /**
     * Throws on an empty slot; with limit 2000, a counter of 0 or 2000 gives true and 1000 gives
     * false.
     */
    private boolean isSlotReady(int index) {
        int countdown;
        ActorSlot slot = slots[index];

        ItemList actor = slot.actor;
        countdown = actor.counter;
        int duration = slot.limit;
        // A limit of -1 marks a slot that is never ready.
        if (duration == -1 || actor.isSettled() || (countdown > 0 && countdown < duration)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stops and clears every slot from index 0 through 16.
     */
    public final void stopAll() {
        stopFrom(0);
    }

    private void stopFrom(int start) {
        stopRange(start, 17);
    }

    public final void startActor(int index, int speed, int duration) {
        applyActor(index, speed, duration, false);
    }

    /**
     * Starts from position 0, or from the limit when the speed counts backwards.
     */
    public final void startActorAt(int index, int speed) {
        startActorFlag(index, speed, false);
    }

    /**
     * An index of -1 is ignored, and any other index must hold a loaded slot.
     */
    private void applyActor(int index, int speed, int duration, boolean notifyAtEnd) {
        if (index != -1) {
            ActorSlot slot = slots[index];
            slot.notifyAtEnd = notifyAtEnd;

            ItemList actor = slot.actor;
            // a negative speed counts back from the slot limit
            duration = AudioLevels.isNonNegative(speed) ? duration : slot.limit - duration;
            // With limit 2000, offset 500 and a speed that fails isNonNegative, the counter
            // becomes 1500.
            actor.counter = duration;
            actor.setSpeed(speed);
            runActor(actor);
            actor.start();
            // Runs only after the counter, speed and registration are set, so the actor is driven
            // from the new position.
            actor.onMessage(duration, 1);
        }
    }

    public final void startActorFlag(int index, int speed, boolean notifyAtEnd) {
        applyActor(index, speed, 0, notifyAtEnd);
    }

    public static int getSlotValue(int index) {
        return slots[index].actor.getSpeed();
    }

    public static void setSlotValue(int index, int speed) {
        slots[index].actor.setSpeed(speed);
    }

    public static ActorTable getInstance() {
        return GameContext2.getActors();
    }

    /**
     * Sets the reader's slot cursor to step, then fills slots start through start+count-1; each
     * slot consumes two values from the reader.
     */
    public final void loadSlots(SaveReader reader, int start, int step, int count) {
        reader.slotCursor = step;
        int last = start + count - 1;
        for (int i = start; i <= last; i++) {
            slots[i] = createSlot(reader);
        }
    }

    public final void loadSlotRange(SaveReader reader, int start, int count) {
        // Passes count as the cursor value and 1 as the count, so exactly one slot, at start, is
        // loaded.
        loadSlots(reader, start, count, 1);
    }

    /**
     * Empty slots are skipped, but start+count must not pass 17.
     */
    public final void stopRange(int start, int count) {
        for (int i = start; i < start + count; i++) {
            stopSlot(i);
        }
    }

    public final void stopSlot(int index) {
        if (slots[index] != null) {
            releaseSlot(index);
        }
    }

    public static void setListener(Subscriber subscriber) {
        listener = subscriber;
    }

    /**
     * Only resets the actor; the slot stays in the table.
     */
    public final void stopSlotActor(int index) {
        resetActor(slots[index].actor);
    }

    /**
     * After the reset, refreshSlot moves the counter to the starting end for the current speed
     * direction.
     */
    public final void restartSlot(int index) {
        stopSlotActor(index);
        refreshSlot(index);
    }

    public final boolean isSlotActive(int index) {
        return isSlotReady(index);
    }

    /**
     * Moves the counter to the limit for a non-negative speed and to 0 otherwise, then applies it
     * with onMessage(0, 0).
     */
    public final void pauseSlot(int index) {
        ActorSlot slot = slots[index];
        ItemList actor = slot.actor;
        actor.counter = AudioLevels.isNonNegative(actor.getSpeed()) ? slot.limit : 0;
        actor.onMessage(0, 0);
    }

    /**
     * Starts the actor, jumps its counter to the end for its direction and applies it, and only
     * then resets it.
     */
    public final void resumeSlot(int index) {
        ActorSlot slot = slots[index];
        ItemList actor = slot.actor;
        actor.start();
        actor.counter = AudioLevels.isNonNegative(actor.getSpeed()) ? slot.limit : 0;
        actor.onMessage(0, 0);
        actor.reset();
    }

    public static boolean isSlotPlaying(int index) {
        return !slots[index].actor.isSettled();
    }

    /**
     * True only while the actor is unsettled and the counter lies strictly between 0 and the
     * limit.
     */
    public final boolean isSlotPaused(int index) {
        int countdown;
        ActorSlot slot = slots[index];

        ItemList actor = slot.actor;
        countdown = actor.counter;

        if (actor.isSettled() || countdown <= 0 || countdown >= slot.limit) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A notifying slot that has reached an end is reset rather than counted as busy, so the table
     * unregisters once no other playing slot remains.
     */
    public final void onMessage(int time, int elapsed) {
        int i = 0;
        boolean busy = false;
        while (i < 17) {
            ActorSlot slot = slots[i];
            if (slot != null && isSlotPlaying(i)) {
                if (slot.notifyAtEnd && isSlotReady(i)) {
                    stopSlotActor(i);
                    if (listener != null) {
                        // Stores the slot index in this node's X offset before passing the node to
                        // the listener.
                        setOffsetX(i);
                        listener.onEvent(108, true, this);
                    }
                } else {
                    busy = true;
                }
            }
            i++;
        }
        if (!busy) {
            unregister();
        }
    }

    /**
     * Moves the counter to the limit when the speed fails isNonNegative, and to 0 otherwise, then
     * applies it.
     */
    public final void refreshSlot(int index) {
        int countdown;
        ActorSlot slot = slots[index];
        ItemList actor = slot.actor;

        countdown = !FixedMath.isNonNegative(actor.getSpeed()) ? slot.limit : 0;
        actor.counter = countdown;
        actor.onMessage(0, 0);
    }

    public final boolean isSlotVisible(int index) {
        return AudioLevels.isNonNegative(getSlotValue(index));
    }

    public final boolean isSlotHidden(int index) {
        return !isSlotVisible(index);
    }

}
