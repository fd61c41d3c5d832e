import java.util.Vector;

public final class VectorUtils2 {
    public static Vector newVector() {
        return newVector(0, 32);
    }

    private static Vector newVector(int initialCapacity, int capacityIncrement) {
        return new Vector(initialCapacity, capacityIncrement);
    }

    public static boolean isEmpty(Vector vector) {
        return vector.isEmpty();
    }

    public static SaveReader getAt(int index, Vector vector) {
        return (SaveReader)vector.elementAt(index);
    }

    public static void addItem(SaveReader item, Vector vector) {
        vector.addElement(item);
    }

    public static void removeItem(SaveReader item, Vector vector) {
        vector.removeElement(item);
    }
}
