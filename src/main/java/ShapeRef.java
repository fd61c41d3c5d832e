/**
 * Measures and draws text by pairing a glyph frame set with a MoveCommand codec that does the
 * actual work. read loads both from a SaveReader and, when the codec is GlyphMetrics, points the
 * frames' frameData at its glyph table. stringWidth and rangeWidth reach the codec through the
 * private textWidth, which passes first as true and answers 0 for an empty range without calling
 * the codec.
 */
public final class ShapeRef {
  public AnimationFrames glyphFrames;
  
  public MoveCommand codec;
  
  /**
   * charWidth always passes exactEnd as true.
   */
  private int measureChar(short ch, boolean first, boolean last, boolean exactEnd) { return this.codec.charWidth(this.glyphFrames, ch, first, last, exactEnd); }
  
  public final byte getKind() { return this.codec.getKind(); }
  
  public final void render(Sprite canvas, ShortText text, short x, short y, int start, int length) { this.codec.draw(this.glyphFrames, canvas, text, x, y, start, length); }
  
  private int rangeWidth(ShortText text, int start, int length) { return textWidth(text, start, length, true); }
  
  public final int textWidth(ShortText text, int start, int length, boolean exactEnd) {
    return textWidth(text, start, length, exactEnd, true);
  }
  
  public final int charWidth(short ch, boolean first, boolean last) {
    return measureChar(ch, first, last, true);
  }
  
  public final void read(SaveReader reader) {
    // Codec and frames are read in this order, which the stored data must match.
    this.codec = MoveCommand.cast(reader.readValue((byte)-89, true, false));
    this.glyphFrames = AnimationFrames.asAnimationFrames(reader.readValue((byte)11, true, false));
    if (this.codec instanceof GlyphMetrics)
      this.glyphFrames.frameData = ((GlyphMetrics)this.codec).glyphTable; 
  }
  
  public static ShapeRef cast(Object value) { return (ShapeRef)value; }
  
  private int textWidth(ShortText text, int start, int length, boolean exactEnd, boolean first) {
    if (length == 0)
      return 0; 
    return this.codec.textWidth(this.glyphFrames, text, start, length, exactEnd, first);
  }
  
  public final int stringWidth(ShortText text) { return rangeWidth(text, 0, text.length()); }
  
  public final int getLineHeight() { return this.codec.getLineHeight(); }
  
  /**
   * Returns the codec's getExtra value, which is separate from getLineHeight.
   */
  public final int getHeight() { return this.codec.getExtra(); }
}
