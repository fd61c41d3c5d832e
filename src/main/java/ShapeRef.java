public final class ShapeRef {
  public AnimationFrames header;
  
  public MoveCommand codec;
  
  private int findIndex(short value, boolean first, boolean second, boolean strict) { return this.codec.check(this.header, value, first, second, strict); }
  
  public final byte getKind() { return this.codec.getKind(); }
  
  public final void render(Sprite sprite, ShortText text, short x, short y, int start, int length) { this.codec.draw(this.header, sprite, text, x, y, start, length); }
  
  private int countRange(ShortText text, int start, int length) { return count(text, start, length, true); }
  
  public final int count(ShortText text, int start, int length, boolean first) {
    return count(text, start, length, first, true);
  }
  
  public final int findIndexStrict(short value, boolean first, boolean second) {
    return findIndex(value, first, second, true);
  }
  
  public final void read(SaveReader reader) {
    this.codec = MoveCommand.cast(reader.readValue((byte)-89, true, false));
    this.header = AnimationFrames.asAnimationFrames(reader.readValue((byte)11, true, false));
    if (this.codec instanceof GlyphMetrics)
      this.header.frameData = ((GlyphMetrics)this.codec).levelTable; 
  }
  
  public static ShapeRef cast(Object value) { return (ShapeRef)value; }
  
  private int count(ShortText text, int start, int length, boolean first, boolean strict) {
    if (length == 0)
      return 0; 
    return this.codec.evaluate(this.header, text, start, length, first, strict);
  }
  
  public final int countAll(ShortText text) { return countRange(text, 0, text.length()); }
  
  public final int getWidth() { return this.codec.getType(); }
  
  public final int getHeight() { return this.codec.getExtra(); }
}
