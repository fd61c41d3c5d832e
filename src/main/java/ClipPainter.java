/*
 * Draws onto the Graphics held in the public graphics field, which must be assigned before any
 * drawing call. fillRect adds the sprite offset, intersects the rectangle with the
 * left/top/width/height bounds, then clips and fills. paintTile clips to the destination tile and
 * draws either a transformed region or the whole image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ClipPainter extends Sprite {
  public Graphics graphics;

  public ClipPainter(int[] values) { super(values); }
  
  public final void fillRect(short x, short y, short w, short h, int red, int green, int blue) {
    this.graphics.setColor(red, green, blue);
    fillClippedRect((short)(x + this.offsetX), (short)(y + this.offsetY), w, h);
  }
  
  private void setClip(int x, int y, int w, int h) {
    this.graphics.setClip(x, y, w, h);
  }
  
  public final void paintTile(ImageResource source, int x, int y, int srcX, int srcY, int w, int h, byte transform) {
    Image image = source.getImage();
    setClip(x, y, w, h);
    if (transform != 0) {
      this.graphics.drawRegion(image, srcX, srcY, w, h, transform, x, y, 20);
    } else {
      // With the clip set above, drawing the full image shifted by -srcX,-srcY exposes only the w
      // by h source tile at x,y; anchor 20 is TOP|LEFT.
      this.graphics.drawImage(image, x - srcX, y - srcY, 20);
    }
  }
  
  /**
   * Intersects the rectangle with the bounds, e.g. left 10, width 100 and a rect x 0, w 50 give x
   * 10 and right 50, so width 40.
   */
  private void fillClippedRect(short x, short y, short w, short h) {
    int clipRight = this.left + this.width;
    int right = x + w;
    int clipBottom = this.top + this.height;
    int bottom = y + h;
    if (this.left > x)
      x = this.left; 
    if (this.top > y)
      y = this.top; 
    if (clipRight < right)
      right = clipRight; 
    if (clipBottom < bottom)
      bottom = clipBottom; 
    short fillWidth = (short)(right - x);
    short fillHeight = (short)(bottom - y);
    setClip(x, y, fillWidth, fillHeight);
    this.graphics.fillRect(x, y, fillWidth, fillHeight);
  }
}
