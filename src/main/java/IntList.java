/**
 * Keeps a growable int array in which size counts the used slots of data and growth sets the
 * minimum enlargement. add and setSize grow the array through ensureCapacity; removeAt shifts
 * later items left.
 */
public final class IntList {
  public int size = 0;
  
  public int growth = 32;
  
  /**
   * Stays null until the first allocation; getCapacity then reports 0.
   */
  public int[] data = null;
  
  public IntList() {}
  
  public final void clear() { this.size = 0; }
  
  public final int getCapacity() {
    return (this.data == null) ? 0 : this.data.length;
  }
  
  public IntList(int capacity, int growth) {
    this.growth = growth;
    if (capacity != 0)
      this.data = new int[capacity]; 
  }
  
  public IntList(IntList other) { copyFrom(other); }
  
  /**
   * Replaces the contents with a new array sized to other's capacity, not its size, and copies
   * only the first other.size values.
   */
  public final IntList copyFrom(IntList other) {
    this.size = 0;
    this.growth = other.growth;
    this.data = null;
    if (other.getCapacity() > 0)
      this.data = new int[other.getCapacity()]; 
    for (int i = 0; i < other.size; i++) {
      this.data[i] = other.get(i);
      this.size++;
    } 
    return this;
  }
  
  public final int indexOf(int value) {
    for (int i = 0; i < this.size; i++) {
      if (this.data[i] == value)
        return i; 
    } 
    return -1;
  }
  
  private static int getBase() { return 0; }
  
  public final int getLength() { return this.size - getBase(); }
  
  /**
   * Takes the value first and the index second, with no check against size.
   */
  public final void set(int value, int index) { this.data[index] = value; }
  
  public final int get(int index) { return this.data[index]; }
  
  public final int add(int value) {
    int index = this.size;
    int newSize = index + 1;
    ensureCapacity(newSize);
    this.data[index] = value;
    this.size = newSize;
    return index;
  }
  
  /**
   * Removes only the first occurrence; the parameter is reused to hold the found index.
   */
  public final void remove(int value) {
    value = indexOf(value);
    if (value >= 0)
      removeAt(value); 
  }
  
  /**
   * An out-of-range index is ignored; otherwise [5,6,7] with removeAt(0) becomes [6,7] with size
   * 2.
   */
  public final void removeAt(int index) {
    if (index < 0 || index >= this.size)
      return; 
    if (this.size > 0)
      this.size--; 
    for (int i = index; i < this.size; i++)
      this.data[i] = this.data[++index]; 
  }
  
  /**
   * Can also shrink; values beyond the new size stay in the array.
   */
  public final void setSize(int size) {
    ensureCapacity(size);
    this.size = size;
  }
  
  private void ensureCapacity(int minCapacity) {
    int capacity = getCapacity();
    if (capacity >= minCapacity)
      return; 
    // Grows by at least growth: capacity 32 needing 33 becomes 64, while needing 100 becomes
    // exactly 100.
    minCapacity = (minCapacity - capacity < this.growth) ? (capacity + this.growth) : minCapacity;
    int[] grown = new int[minCapacity];
    for (int i = 0; i < this.size; i++)
      grown[i] = this.data[i]; 
    this.data = grown;
  }
}
