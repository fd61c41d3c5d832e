/**
 * Persists a fixed set of SaveBuffer children under one storage key; process(0) loads and any
 * other mode saves. A save runs only when a child is dirty and writes a header int, an incremented
 * version, then each child in order. A load first clears every child's flag, then reads only when
 * the stream is valid and the header matches, restoring version and children in that same order.
 * Both size the stream with computeSize.
 */
public final class ComponentGroup {
  public int count = 0;
  
  public SaveBuffer[] children = null;
  
  public int version = 0;
  
  public ShortText storeKey;
  
  private int computeSize() {
    // 8 bytes cover the header and version ints, plus each child's size; two children of 10 and 6
    // bytes give 24.
    int size = 8;
    for (int i = 0; i < this.count; i++)
      size += this.children[i].getByteSize(); 
    return size;
  }
  
  public ComponentGroup(ShortText key, SaveBuffer[] children, int count) {
    this.storeKey = new ShortText(key);
    this.count = count;
    this.children = children;
  }
  
  public final void setKey(ShortText key) { this.storeKey.set(key); }
  
  public final boolean process(int mode) {
    return (mode == 0) ? load() : save();
  }
  
  public final SaveBuffer getChild(int index) {
    SaveBuffer saveBuffer = this.children[index];
    saveBuffer.rewind();
    return saveBuffer;
  }
  
  private void readFrom(FileStream stream) {
    resetChildren();
    // On an invalid stream or a wrong header, the children keep their cleared flags and version is
    // left unchanged.
    if (!stream.valid || stream.readInt() != 1880594433)
      return; 
    this.version = stream.readInt();
    for (int i = 0; i < this.count; i++)
      this.children[i].loadFrom(stream); 
  }
  
  private void writeTo(FileStream stream) {
    stream.writeInt(1880594433);
    // Pre-increment, so the first save from version 0 writes 1.
    stream.writeInt(++this.version);
    for (int i = 0; i < this.count; i++)
      this.children[i].saveTo(stream); 
  }
  
  public final void resetChildren() {
    for (int i = 0; i < this.count; i++)
      this.children[i].setFlag(false); 
  }
  
  private boolean hasDirty() {
    for (int i = 0; i < this.count; i++) {
      if (this.children[i].dirty)
        return true; 
    } 
    return false;
  }
  
  private boolean load() {
    if (FileStream.isValid(this.storeKey)) {
      FileStream fileStream = new FileStream(this.storeKey, (byte)0, computeSize());
      readFrom(fileStream);
      fileStream.close();
    } 
    // Returns true whether or not a store existed.
    return true;
  }
  
  private boolean save() {
    if (hasDirty()) {
      FileStream fileStream = new FileStream(this.storeKey, (byte)1, computeSize());
      writeTo(fileStream);
      fileStream.close();
    } 
    return true;
  }
}
