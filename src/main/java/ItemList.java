/*
 * A Subscriber that keeps a counter, advances it on each message by a step scaled by speed, and
 * forwards the new counter and step to the subscribers it holds. Removal only nulls a slot and
 * sets needsRebuild. The slots are compacted at the end of each onMessage, so the list can change
 * safely while it is being walked.
 */
import java.util.Vector;

public class ItemList extends Subscriber {
    public int counter;

    public int fraction;

    public int speed = FixedMath.passThrough(FixedMath.powerOfTwo(16));

    public Vector items;

    public boolean stopped;

    public boolean needsRebuild;

    public void flushPending() {
        if (this.needsRebuild) {
            Vector list = this.items;
            // fill each empty slot with the last element and shrink the list
            for (;;) {
                // Each hole is filled with the last element, which is then removed, so order is
                // not kept: [A, null, B] becomes [A, B, B] and then [A, B].
                int slot = VectorUtils.indexOf((Subscriber) null, list);
                if (slot == -1)
                    break;
                VectorUtils.setAt(VectorUtils.get(VectorUtils.size(list) - 1, list), slot, list);
                VectorUtils.removeAt(VectorUtils.size(list) - 1, list);
            }
            this.needsRebuild = false;
        }
    }

    public void propagate(int counter, int step) {
        int initialSize = VectorUtils.size(items);
        // The size is read on every pass, so items added during the walk are reached, but they get
        // step 0; null slots are skipped.
        for (int index = 0; index < VectorUtils.size(items); index++) {
            Subscriber item = VectorUtils.get(index, items);
            if (item != null) {
                if (index >= initialSize)
                    step = 0;
                item.onMessage(counter, step);
            }
        }
    }

    public ItemList() {
        fraction = FixedMath.passThrough(FixedMath.nil());
        items = VectorUtils.create();
    }

    public final void setSpeed(int factor) {
        speed = FixedMath.shiftRightChecked(0, factor);
    }

    public final int getSpeed() {
        return FixedMath.shiftLeftChecked(0, speed);
    }

    public void readState(SaveReader reader) {
        this.counter = reader.readInt();
        this.stopped = reader.readBoolean();
        this.speed = reader.readLength();
        VectorUtils.read(reader, this.items);
        this.needsRebuild = false;
    }

    public static ItemList castTo(Object o) {
        return (ItemList) o;
    }

    public final void start() {
        // Clears only stopped; the counter keeps its value, so after reset it resumes from 0.
        stopped = false;
    }

    public final void reset() {
        counter = 0;
        stopped = true;
    }

    public void addItem(Subscriber item) {
        if (!containsItem(item)) {
            VectorUtils.add(item, items);
        }
    }

    public void removeItem(Subscriber item) {
        int index = VectorUtils.indexOf(item, items);
        if (index >= 0) {
            VectorUtils.setAt((Subscriber) null, index, items);
            needsRebuild = true;
        }
    }

    public final boolean containsItem(Subscriber item) {
        return VectorUtils.indexOf(item, items) >= 0;
    }

    public final void onMessage(int value, int step) {
        if (!isSettled()) {
            int delta;
            // At a speed equal to powerOfTwo(16), the step passes through unchanged.
            if (FixedMath.isEqual(FixedMath.powerOfTwo(16), speed)) {
                delta = step;
            } else {
                // scale the step by the speed, carrying the fractional rest in fraction
                int scaled = FixedMath.scaleUp(step, 16);
                int product = FixedMath.mulShift(speed, 16, scaled);
                int sum = FixedMath.passThrough(FixedMath.addFixed(fraction, product));
                int whole = FixedMath.shiftRight(16, sum);
                delta = whole;
                // fraction keeps what is left after whole units are taken from the scaled sum, so
                // small remainders add up across messages instead of being lost.
                fraction = FixedMath.subtractFixed(FixedMath.scaleUp(whole, 16), sum);
            }
            counter += delta;
            propagate(counter, delta);
        }
        // Compaction runs even when settled, so removals made while stopped are still applied.
        flushPending();
    }

    public final boolean isSettled() {
        return stopped || FixedMath.isEqual(FixedMath.nil(), speed);
    }
}
