/**
 * Widget that draws an ImageResource either at the widget's own size or, when either fit flag is
 * set, scaled from the whole image into the widget's bounds. The image and both flags are read
 * from the save stream in readFrom. setItem resizes the widget to the image only in the unscaled
 * case.
 */
public class DrawableItem extends Widget
{
    public boolean fitWidth;
    public boolean fitHeight;
    public ImageResource item;
    
    public final void setItem(final ImageResource item) {
        this.item = item;
        // With a fit flag set, the widget keeps its current size and the image is scaled to it
        // instead.
        if (this.item != null && !this.fitWidth && !this.fitHeight) {
            this.setSize(this.item.width, this.item.height);
        }
    }
    
    public void refresh() {
        // Resizes to the image whatever the fit flags are, so item must already be set.
        this.setSize(this.item.width, this.item.height);
    }
    
    @Override
    public void paint(final Sprite sprite) {
        final ImageResource item = this.item;
        if (item == null) {
            return;
        }
        if (!this.fitWidth && !this.fitHeight) {
            sprite.paintRect(item, this.left, this.top, (short)0, (short)0, this.width, this.height);
            return;
        }
        sprite.paintArea(item, item.width, item.height, (short)0, (short)0, (short)0, (short)0, item.width, item.height, this.left, this.top, this.width, this.height);
    }
    
    public static DrawableItem fromObject(final Object o) {
        return (DrawableItem)o;
    }
    
    @Override
    public void readFrom(final SaveReader saveReader) {
        super.readFrom(saveReader);
        this.item = ImageResource.cast(saveReader.readValue((byte)(-20), true, false));
        final byte flags = saveReader.readByteSafe();
        // Bit 0 sets fitWidth and bit 1 sets fitHeight; other bits of the byte are ignored.
        this.fitWidth = (flags & 0x1) != 0x0;
        this.fitHeight = (flags & 0x2) != 0x0;
    }
}
