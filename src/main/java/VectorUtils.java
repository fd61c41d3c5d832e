/*
 * Wraps java.util.Vector in static helpers; create returns an empty Vector that grows by 32. get
 * and getAt cast elements to Subscriber and SaveReader, so a mismatched element throws
 * ClassCastException. read replaces the contents from a SaveReader.
 */
import java.util.Vector;

public final class VectorUtils {
  public static Vector create() { return newVector(0, 32); }
  
  private static void clear(Vector vector) { vector.removeAllElements(); }
  
  public static int size(Vector vector) { return vector.size(); }
  
  public static void setAt(Subscriber item, int index, Vector vector) { vector.setElementAt(item, index); }
  
  private static Vector newVector(int initialCapacity, int capacityIncrement) { return new Vector(initialCapacity, capacityIncrement); }
  
  public static int indexOf(Subscriber item, Vector vector) { return vector.indexOf(item); }
  
  public static void add(Subscriber item, Vector vector) { vector.addElement(item); }
  
  public static void removeAt(int index, Vector vector) { vector.removeElementAt(index); }
  
  private static void ensureCapacity(int capacity, Vector vector) { vector.ensureCapacity(capacity); }
  
  public static void setSize(int size, Vector vector) { vector.setSize(size); }
  
  public static void read(SaveReader reader, Vector vector) {
    // When supportsGc is false, nothing is read and the vector is left as it was.
    if (SaveReader.supportsGc()) {
      int count = reader.readInt();
      clear(vector);
      // Clears first, then presizes to the count read.
      ensureCapacity(count, vector);
      for (int i = 0; i < count; i++)
        add(Subscriber.cast(reader.readValue((byte)-1, true, false)), vector); 
    } 
  }
  
  public static boolean isEmpty(Vector vector) { return vector.isEmpty(); }
  
  public static SaveReader getAt(int index, Vector vector) { return (SaveReader)vector.elementAt(index); }
  
  public static void addItem(SaveReader item, Vector vector) { vector.addElement(item); }
  
  /**
   * Removes the first equal element; an absent item is ignored.
   */
  public static void removeItem(SaveReader item, Vector vector) { vector.removeElement(item); }
  
  public static Subscriber get(int index, Vector vector) { return (Subscriber)vector.elementAt(index); }
}
