/**
 * Positioned node that, on each message while it has a parent, interpolates its values at the
 * given time into data and commits the result. load reads data from the save stream as value type
 * 15.
 */
public final class ShortDataBox extends PositionedNode {
    public short[] data;

    public static ShortDataBox asShortDataBox(Object obj) {
        return (ShortDataBox) obj;
    }

    public final void onMessage(int time, int elapsed) {
        if (this.parent == null) {
            return;
        }
        SampleInterpolator.interpolate(time, this.values, this.data);
        commit();
    }

    public final void load(SaveReader reader) {
        super.load(reader);
        this.data = SampleInterpolator.asShortArray(reader.readValue((byte) 15, false, false));
    }
}
