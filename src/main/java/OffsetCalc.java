/**
 * Slots 0 and 1 map to 13 and 14; from slot 2 on, 71 is added, so slot 2 gives 73.
 */
public final class OffsetCalc {
    public static int offsetForSlot(int slotIndex) {
        return (slotIndex < 2 ? slotIndex + 13 : slotIndex + 71);
    }
}
