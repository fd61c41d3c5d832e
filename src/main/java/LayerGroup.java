/**
 * Wraps a sprite widget from resource entry 8193 with a FramedSprite border. Calls must run in
 * order: allocate requests the entry, isLoaded polls it, load reads the widget and its two color
 * arrays from the handle, and build creates the overlay attached to and sized like the sprite.
 * fitWidthTo and applyEffect resize the sprite and overlay together. release detaches the overlay,
 * hides and detaches the sprite only if the entry loaded, and returns the entry.
 */
public final class LayerGroup
{
	public final void build()
	{
		overlay = new FramedSprite();
		overlay.setColors(innerColor, outerColor, 0, 0);
		overlay.setContainer((SceneNode)sprite);
		overlay.setSize(sprite.width, sprite.height);
	}

	public final void setVisible(boolean visible)
	{
		if (sprite != null)
		{
			sprite.setVisible(visible);
		}
	}

    public final void fitWidthTo(SceneNode node)
    {
    	Widget widget = sprite;
    	Widget frame = overlay;
    	short width = node.width;
    	short height = widget.height;
    	// The sprite moves to the origin and takes the node's width while keeping its own height;
    	// the overlay is resized to match only if build has run.
    	widget.setBounds((short)0, (short)0, width, height);
    	if (frame != null)
    	{
    		frame.setSize(width, height);
    	}
    }

    public final void redraw()
    {
    	if (sprite != null)
        {
    		sprite.invalidate();
        }
    }

    public final void load()
    {    
    	SaveReader handle = layer.handle;
    	this.sprite = ObjectLookup.widget(handle, 0);
    	// Color arrays follow the slot entries: with the default slotCount of 6, inner colors sit
    	// at index 13 and outer colors at 14.
    	innerColor = ObjectLookup.shorts(handle, 1 + (2 * slotCount));
    	outerColor = ObjectLookup.shorts(handle, 1 + (2 * slotCount) + 1);
    }

    public final void applyEffect(Widget template)
    {
    	if (template instanceof ToggleControl)
    	{
    		byte kind = ((ToggleControl)template).layer;
    		// Only toggle controls on layers -10 to -13 move the sprite, to the template's
    		// absolute y and height; the overlay is used unchecked here, so build must have run.
    		if (kind == -10 || kind == -11 || kind == -12 || kind == -13)
    		{
    			Widget widget = sprite;
    			short y = template.getAbsoluteY();
    			short height = template.height;
    			short left = widget.left;
    			short width = widget.width;
    			widget.setBounds(left, y, width, height);
    			overlay.setSize(width, height);
    		}
    	}
    }

    public final void setTarget(SceneNode node)
    {
    	Widget widget = sprite;
    	if (widget != null)
        {
    		widget.setContainer(node);
        }
    }

    public final void release()
    {
    	if (overlay != null)
    	{
    		overlay.setContainer((SceneNode)null);
    	}
    	overlay = null;
    	if (layer != null)
    	{
    		if (this.layer.isLoaded())
    		{
    			setVisible(false);
    			setTarget(null);
    		}
    		ResourceCache.releaseEntry(layer);
    		layer = null;
    	}
    }

    public LayerGroup()
    {
    	// Defaults to 6 slots, which fixes the color indices that load reads.
    	this(6);
    }

    public LayerGroup(int slots)
    {
    	this.slotCount = slots;
    }
    
    public final boolean isLoaded()
    {
    	return ResourceCache.isLoaded(layer);
    }

    public final void allocate()
    {
    	layer = ResourceCache.getEntry(8193);
    }
   
    public int slotCount;
	public ResourceHandle layer;
    public Widget sprite;         
    public short innerColor[];
    public short outerColor[];
    public FramedSprite overlay;
}
