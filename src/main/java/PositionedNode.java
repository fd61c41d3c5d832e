/**
 * Holds a node's geometry in twelve ints and reports changes to a parent Subscriber through
 * onEvent(propertyId, flag, this). refresh sends false; commit sends true only when the refreshed
 * values differ. attachTo, reattach and load set the parent. A dirtyFlag of 0 makes the next
 * commit refresh once before its comparison.
 */
public abstract class PositionedNode extends Subscriber {
  public Subscriber parent;
  
  /**
   * Slots 0-3 are base values, slots 4-7 are offsets added in relative mode, and slots 8-11 hold
   * offsets saved during commit.
   */
  public int[] values = new int[12];
  
  public int propertyId;
  
  /**
   * Nonzero means the getters return base plus offset instead of base alone.
   */
  public byte relative;
  
  public byte dirtyFlag;
  
  public abstract void onMessage(int time, int elapsed);
  
  public final short getX() {
    int[] values = this.values;
    // The short cast truncates, so a sum of 40000 wraps negative.
    return (this.relative != 0) ? (short)(values[0] + values[4]) : (short)values[0];
  }
  
  public final short getY() {
    int[] values = this.values;
    return (this.relative != 0) ? (short)(values[1] + values[5]) : (short)values[1];
  }
  
  public final int getRawX() {
    int[] values = this.values;
    return (this.relative != 0) ? (values[0] + values[4]) : values[0];
  }
  
  /**
   * Uses the untruncated int sum.
   */
  public final boolean isOddX() { return ((getRawX() & 0x1) != 0); }
  
  public final void setOffsets(short x, short y) {
    this.values[4] = x;
    this.values[5] = y;
  }
  
  public final void setBounds(short x, short y, short w, short h) {
    this.values[4] = x;
    this.values[5] = y;
    this.values[6] = w;
    this.values[7] = h;
  }
  
  public final void setOffsetFlag(boolean flag) { this.values[4] = flag ? 1 : 0; }
  
  public final void setOffsetX(int x) { this.values[4] = x; }
  
  /**
   * Adds the offset from slot 4+i, so a count above 4 reads from the saved slots 8 onward.
   */
  public final void copyTo(int[] target, int count) {
    for (int i = 0; i < count; i++) {
      target[i] = this.values[i];
      if (this.relative != 0)
        target[i] = target[i] + this.values[4 + i]; 
    } 
  }
  
  /**
   * Writes into the offset slots starting at 4, not into the base.
   */
  public final void copyFrom(int[] source, int count) {
    for (int i = 0; i < count; i++)
      this.values[4 + i] = source[i]; 
  }
  
  public final void attachTo(Subscriber parent, int propertyId) {
    this.parent = parent;
    this.propertyId = propertyId;
    this.dirtyFlag = 0;
  }
  
  public final void reattach(Subscriber parent) { attachTo(parent, this.propertyId); }
  
  // passing true clears the relative mode, false sets it
  public final void setAbsolute(boolean absolute) {
    boolean isAbsolute = (this.relative == 0);
    // dirtyFlag is cleared only on a real mode change.
    if (absolute != isAbsolute) {
      if (absolute) {
        this.relative = 0;
      } else {
        this.relative = 1;
      } 
      this.dirtyFlag = 0;
    } 
  }
  
  public final void invalidate() { this.dirtyFlag = 0; }
  
  /**
   * Does nothing without a parent. In relative mode it saves offsets to 8-11, refreshes, compares
   * each value[4+i] with the base plus the saved offset, restores offsets, and notifies with true
   * on any difference.
   */
  public final void commit() {
    if (this.parent == null)
      return; 
    if (this.dirtyFlag == 0) {
      refresh();
      this.dirtyFlag = 1;
    } 
    boolean changed = false;
    if (this.relative == 1)
      copyOffsets(8, 4); 
    refresh();
    for (int i = 0; i < 4; i++) {
      int value = this.values[i];
      if (this.relative == 1)
        value += this.values[8 + i]; 
      if (this.values[4 + i] != value)
        changed = true; 
    } 
    if (this.relative == 1)
      copyOffsets(4, 8); 
    if (changed)
      this.parent.onEvent(this.propertyId, true, this); 
  }
  
  public final void refresh() { this.parent.onEvent(this.propertyId, false, this); }
  
  public final void copyOffsets(int to, int from) {
    for (int i = 0; i < 4; i++)
      this.values[to + i] = this.values[from + i]; 
  }
  
  public final void setPositions(short[] vector) {
    this.values[4] = ShortVec3.getX(vector);
    this.values[5] = ShortVec3.getY(vector);
    this.values[6] = ShortVec3.getZ(vector);
  }
  
  public final short[] getPositions() {
    int[] values = this.values;
    short[] vector = ShortVec3.newShortVec();
    if (this.relative != 0) {
      // Each sum is cut to a byte before ShortCodec.fromByte, so 300 becomes 44.
      ShortVec3.setX(ShortCodec.fromByte((byte)(values[0] + values[4])), vector);
      ShortVec3.setY(ShortCodec.fromByte((byte)(values[1] + values[5])), vector);
      ShortVec3.setZ(ShortCodec.fromByte((byte)(values[2] + values[6])), vector);
    } else {
      ShortVec3.setX(ShortCodec.fromByte((byte)values[0]), vector);
      ShortVec3.setY(ShortCodec.fromByte((byte)values[1]), vector);
      ShortVec3.setZ(ShortCodec.fromByte((byte)values[2]), vector);
    } 
    return vector;
  }
  
  public final short[] getRect() {
    int[] values = this.values;
    return (this.relative != 0) ? Rect.newRect((short)(values[0] + values[4]), (short)(values[1] + values[5]), (short)(values[2] + values[6]), (short)(values[3] + values[7])) : Rect.newRect((short)values[0], (short)values[1], (short)values[2], (short)values[3]);
  }
  
  public void load(SaveReader reader) {
    // Reads parent, property id and absolute flag in this order; true clears relative mode.
    this.parent = Subscriber.cast(reader.readValue((byte)-1, true, false));
    this.propertyId = reader.readInt();
    setAbsolute(reader.readBoolean());
  }
}
