/**
 * Keeps sibling scene nodes ordered by a packed layerState, which holds a layer index in the upper
 * bits and a 4-bit offset in the lowest four. Any change to that state moves this node among its
 * container's children. placeAt and onEvent place the node at a base point plus its own offsets.
 */
public class OrderedSprite extends SceneNode {

    /**
     * Packs index shifted left by 4 with the offset, so index 3 and offset 5 give 53.
     */
    public int layerState;
    public short offsetY;
    public short offsetX;

    // Utility: add 1 to an integer
    public static int addOne(int value) {
        return 1 + value;
    }

    /**
     * Reordering does nothing while the node has no container.
     */
    public OrderedSprite(short offsetX, short offsetY, int layerOffset) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The offset must fit in four bits; offset 17 with index 0 stores 17, which reads back as
        // index 1 and offset 1.
        setLayerState(67108864, layerOffset);
    }

    public final void refreshPosition() {
        setLayerState(67108864, getLayerOffset());
    }

    public final void setOffset(short offsetX, short offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void updateFrame() {
        onUpdate();
    }

    /**
     * Coordinates are summed and cast to short, so they wrap, and setPosition runs only when the
     * position actually changes.
     */
    public final void placeAt(short baseX, short baseY, int layerIndex) {
        setLayerState(layerIndex, getLayerOffset());
        short x = (short) (baseX + offsetX);
        short y = (short) (baseY + offsetY);
        if (x != left || y != top) {
            setPosition(x, y);
        }
    }

    public final void loadCurrentLayer(int slot) {
        loadLayer(ResourceCache.readCurrent(), slot);
    }

    /**
     * Property 1 with apply set follows the tracked node's position at the current layer index;
     * all other events go to the superclass.
     */
    public final void onEvent(int propertyId, boolean apply, PositionedNode track) {
        if (!apply || propertyId != 1) {
            super.onEvent(propertyId, apply, track);
        } else {
            placeAt(track.getX(), track.getY(), getLayerIndex());
        }
    }

    public final void setLayerOffset(int layerOffset) {
        setLayerState(getLayerIndex(), layerOffset);
    }

    public final void loadLayer(SaveReader reader, int slot) {
        applyDrawable(Widget.asWidget(reader.getSlot(slot)));
    }

    public final void applyDrawable(Widget drawable) {
        setSize(drawable.width, drawable.height);
        // Sizes this node to the drawable before adopting it as a child.
        drawable.setContainer(this);
    }

    /**
     * Every sibling is cast to OrderedSprite, so a container holding other node types throws
     * during this scan.
     */
    public final void reorderSibling(int oldLayer, int newLayer) {
        SceneNode container = this.container;
        int myIndex;
        int i;

        if (container != null) {
            int count = container.countChildren();
            myIndex = count - 1;
            // The scan stops at 0, so a node missing from its container is treated as the first
            // child.
            while (container.getChild(myIndex) != this && myIndex > 0) {
                myIndex--;
            }

            // Moving to a lower state inserts before the first earlier sibling with a higher
            // state; otherwise the node goes after the last later sibling with a lower state.
            if (newLayer < oldLayer) {
                for (i = 0; i < myIndex; i++) {
                    OrderedSprite other = (OrderedSprite) container.getChild(i);
                    if (other.layerState > newLayer) {
                        container.insertBefore(this, other);
                        return;
                    }
                }
            } else {
                for (i = count - 1; i > myIndex; i--) {
                    OrderedSprite other = (OrderedSprite) container.getChild(i);
                    if (other.layerState < newLayer) {
                        container.insertAfter(this, other);
                        return;
                    }
                }
            }
        }
    }

    public void onUpdate() {
    }

    public final int getLayerIndex() {
        return layerState >> 4;
    }

    public final int getLayerOffset() {
        return layerState & 0b1111;
    }

    public final void setLayerState(int layerIndex, int layerOffset) {
        int oldState = layerState;
        layerState = (layerIndex << 4) | layerOffset;
        // Reorders only on a real change, which leaves siblings untouched when the same state is
        // set again.
        if (oldState != layerState) {
            reorderSibling(oldState, layerState);
        }
    }
}
