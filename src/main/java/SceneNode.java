/**
 * Container widget keeping its children in a singly linked list through each child's link field,
 * with firstChild and lastChild as the ends. originX and originY act as a scroll offset: paint
 * shifts the sprite by position minus origin, draws visible children in list order, and can clip
 * them to the origin-based viewport. computeOffset and alignTo scroll a descendant into view.
 * readFrom restores the node and attaches its children from save data, and onEvent reads or writes
 * bounds for property 13.
 */
public class SceneNode extends Widget
{
    public Widget firstChild;
    public Widget lastChild;
    public short originX;
    public short originY;
    public boolean clipChildren;
    public byte layer = -1;

    public static SceneNode asSceneNode(Object o)
    { return (SceneNode)o; }

    public final void setLayer(int depth)
    { layer = (byte)depth; }

    public final void setOrigin(short newX, short newY)
    {
        originX = newX;
        originY = newY;
        super.invalidate();
    }

    /**
     * The walk is linear in index, and index must be below countChildren().
     */
    public final Widget getChild(int index)
    {
        Widget child = firstChild;
        for(int i = 0; i < index; ++i)
        { child = child.link; }
        return child;
    }

    public final short countChildren()
    {
        // The count comes from walking the whole list, so the cost grows with the number of
        // children.
        Widget child = firstChild;
        short count = 0;
        while(child != null)
        {
            child = child.link;
            count++;
        }
        return count;
    }

    public final void appendChild(Widget child)
    {
        Widget last = lastChild;
        // The link is cleared first so a child moved from another list does not bring its old
        // successors along.
        child.link = null;
        if(last != null)
        { last.link = child; }
        else
        { firstChild = child; }
        lastChild = child;
        child.invalidate();
    }

    public final void prependChild(Widget child)
    {
        // This acts only with two or more children, since in a one-child list the child is already
        // at the front.
        if(lastChild != firstChild)
        {
            removeChild(child);
            child.link = firstChild;
            firstChild = child;
        }
    }

    public final void removeChild(Widget child)
    {
        // The predecessor is found by scanning from the head. Removing the tail moves lastChild
        // back, and removing the head moves firstChild forward; in list A, B, C, removing C sets
        // lastChild to B and B.link to null.
        Widget next = child.link;
        Widget before = findPrevious(child);
        if(next == null)
        { lastChild = before; }
        if(before != null)
        { before.link = next; }
        else
        { firstChild = next; }
        child.link = null;
        child.invalidate();
    }

    public final void moveToEnd(Widget child)
    {
        // Remove-then-append places the child last, so paintChildren draws it after all its
        // siblings.
        if(lastChild != firstChild)
        {
            removeChild(child);
            appendChild(child);
        }
    }

    public final void insertBefore(Widget child, Widget below)
    {
        if(lastChild != firstChild && child != below)
        {
            removeChild(child);
            // The predecessor of below is looked up only after child is unlinked, so it can never
            // be child itself; lastChild needs no update because below stays after child.
            Widget before = findPrevious(below);
            child.link = below;
            if(before != null)
            { before.link = child; }
            else
            { firstChild = child; }
        }
    }

    public final void insertAfter(Widget child, Widget above)
    {
        if(lastChild != firstChild && child != above)
        {
            removeChild(child);
            Widget next = above.link;
            // Inserting after the tail makes the child the new tail.
            if(next == null)
            { lastChild = child; }
            child.link = next;
            above.link = child;
        }
    }

    public final Widget findPrevious(Widget child)
    {
        // The result is null when the child is the head.
        Widget before = null;
        for(Widget w = firstChild; w != null; w = w.link)
        {
            if(child == w) break;
            before = w;
        }
        return before;
    }

    public void translate(short dx, short dy)
    {
        // The delta is added to the origin rather than replacing it, followed by an invalidate.
        originX += dx;
        originY += dy;
        super.invalidate();
    }

    // scroll amount needed to bring source into this node's view
    public final void computeOffset(short[] offset, Widget source, boolean center)
    {
        int relX = 0;
        int relY = 0;
        int offsetX = 0;
        int offsetY = 0;
        SceneNode owner;
        // Each intermediate container's position minus its own origin is summed, giving the
        // source's offset in this node's content space.
        for(owner = source.container; owner != null;
                owner = owner.container)
        {
            if(owner == this) break;
            offsetX += owner.left - owner.originX;
            offsetY += owner.top - owner.originY;
        }
        // If source is not below this node, the walk runs off the top and a zero offset is
        // written.
        if(owner == null)
        {
            ShortPair.setFirst((short)0, offset);
            ShortPair.setSecond((short)0, offset);
            return;
        }
        int initialX = source.left + offsetX - originX;
        int initialY = source.top + offsetY - originY;
        int computedX = initialX + source.width - width;
        int computedY = initialY + source.height - height;
        // A source bigger than the view cannot fit, so its far edge is aligned when center is true
        // and its near edge otherwise. A smaller source gets the least scroll that shows it
        // completely.
        boolean autoScrollX = source.width > width;
        boolean autoScrollY = source.height > height;
        if(autoScrollX)
        { relX = center ? computedX : initialX; }
        else
        {
            // For a view of width 100 and a source at x 120 with width 30, initialX is 120 and
            // computedX is 50, so relX is 50 and the source's right edge lands on the view's right
            // edge.
            if(initialX < 0) relX = initialX;
            if(computedX > 0) relX = computedX;
        }
        if(autoScrollY)
        { relY = center ? computedY : initialY; }
        else
        {
            if(initialY < 0) relY = initialY;
            if(computedY > 0) relY = computedY;
        }
        ShortPair.setFirst((short)relX, offset);
        ShortPair.setSecond((short)relY, offset);
    }

    public final void alignTo(Widget source, boolean center)
    {
        // A fresh pair per call receives the scroll, which translate then adds to the origin.
        short[] offset = ShortPair.newPair();
        computeOffset(offset, source, center);
        translate(ShortPair.getFirst(offset), ShortPair.getSecond(offset));
    }

    public final void paintChildren(Sprite sprite)
    {
        for(Widget w = firstChild; w != null; w = w.link)
        {
            if(w.visible)
            { w.paint(sprite); }
        }
    }

    public final void onVisibilityChanged(boolean newVisible)
    {
        // Children are notified before this node dispatches event -122, with 1 for visible and 0
        // for hidden.
        super.onVisibilityChanged(newVisible);
        for(Widget w = firstChild; w != null; w = w.link)
        { w.onVisibilityChanged(newVisible); }
        dispatchEvent(this, -122, newVisible ? 1 : 0);
    }

    public void paint(Sprite sprite)
    {
        // Moving the sprite into content space and undoing the move at the end keeps siblings
        // painting from the parent's frame.
        short dx = (short)(left - originX);
        short dy = (short)(top - originY);
        sprite.moveBy(dx, dy);
        if(clipChildren)
        {
            short clipX = sprite.getLocalX();
            short clipY = sprite.getLocalY();
            short clipWidth = sprite.width;
            short clipHeight = sprite.height;
            short targetX = originX;
            short targetY = originY;
            short targetWidth = width;
            short targetHeight = height;
            int clipRight = clipX + clipWidth;
            int targetFinalX = targetX + targetWidth;
            int clipBottom = clipY + clipHeight;
            int targetFinalY = targetY + targetHeight;
            // The clip is the sprite's current bounds intersected with the viewport at the origin
            // in content coordinates. Sprite bounds 0,0,240,320 with a viewport 10,20,100,50 give
            // 10,20,100,50.
            int clampedX = clipX > targetX ? clipX : targetX;
            int clampedY = clipY > targetY ? clipY : targetY;
            int clampedRight = clipRight < targetFinalX ? clipRight : targetFinalX;
            int clampedBottom = clipBottom < targetFinalY ? clipBottom : targetFinalY;
            short computedWidth  = (short)(clampedRight - clampedX);
            short computedHeight = (short)(clampedBottom - clampedY);
            // An empty intersection skips the children entirely. The old bounds are restored
            // afterwards so the clip does not carry over to siblings.
            if(computedWidth > 0 && computedHeight > 0)
            {
                sprite.setBoundsOffset((short)clampedX, (short)clampedY,
                    computedWidth, computedHeight);
                paintChildren(sprite);
                sprite.setBoundsOffset(clipX, clipY, clipWidth, clipHeight);
            }
        }
        else
        { paintChildren(sprite); }
        sprite.moveBy((short)-dx, (short)-dy);
    }

    public void readFrom(SaveReader reader)
    {
        super.readFrom(reader);
        // Reads follow the save layout in order: origin x, origin y, clip flag, layer byte, then a
        // short child count and that many child values, each attached to this node.
        originX = reader.readShort();
        originY = reader.readShort();
        clipChildren = reader.readBoolean();
        layer = reader.readByteSafe();
        short childCount = reader.readShort();
        for(int i = 0; i < childCount; ++i)
        { Widget.asWidget(reader.readValue(
            (byte)-57, true, false)).setContainer(this); }
    }

    public void onEvent(int propertyId, boolean apply, PositionedNode track)
    {
        // With apply false the switch takes the -1 case, which for property 13 copies this node's
        // bounds into track. With apply true, property 13 adopts track's rect and shifts the
        // origin by the same delta, so left minus origin is unchanged and children keep their
        // drawn offset.
        switch(!apply ? (byte)-1 : propertyId)
        {
            case 13:
            {
                short[] newBounds = track.getRect();
                short newX = Rect.getX(newBounds);
                short newY = Rect.getY(newBounds);
                short newWidth = Rect.getWidth(newBounds);
                short newHeight = Rect.getHeight(newBounds);
                short oldX = left;
                short oldY = top;
                setBounds(newX, newY, newWidth, newHeight);
                short dx = (short)(newX - oldX);
                short dy = (short)(newY - oldY);
                translate(dx, dy);
                break;
            }
            case -1:
            {
                switch(propertyId)
                {
                    case 13:
                    {
                        track.setBounds(left, top, width, height);
                        break;
                    }
                    default:
                    {
                        super.onEvent(propertyId, apply, track);
                        break;
                    }
                }
                break;
            }
            default:
            {
                super.onEvent(propertyId, apply, track);
                break;
            }
        }
    }

}
