/**
 * Can stand in for another node inside its ChoiceGroup and animate moves of its origin. attachTo
 * takes the target's place and adopts its children, and detach reverses that. In animated mode,
 * translate feeds two keyframes into an interpolator taken from resource chunk 122895 and starts
 * that chunk's item list. isFinished polls the list and detach unregisters it.
 */
public final class MovableUnit extends SceneNode {

	public final void detach() {
        ObjectLookup.itemList(ResourceCache.loadData(122895), 65).unregister();
        if (linkedTarget != null)
        {
            // The loop always moves child 0 and counts down from the original child count, so it
            // relies on each move taking the child out of this node.
            int childCount = countChildren() - 1;
            while(childCount >= 0)
            {
                getChild(0).setContainer(linkedTarget);
                --childCount;
            }

            // The target takes back this node's place: it joins the same container, right after
            // this node, and then this node leaves.
            linkedTarget.setContainer(container);
            linkedTarget.moveAfter(this);
            setContainer(null);
        }

        linkedTarget = null;
    }

    public final void onEvent(int propertyId, boolean apply, PositionedNode track)
    {
        if (propertyId == 109)
        {
            applyOrigin(apply, track);
        }
        else
        {
            super.onEvent(propertyId, apply, track);
        }
    }

    public final void attachTo(short speed, boolean animate, SceneNode node)
    {
        linkedTarget = node;
        speedScale = speed;
        moveDistance = 0;
        animated = animate;
        if (node != null)
        {
            // The target's container is cast to ChoiceGroup, so the target must sit directly in
            // one. group.layout then points at this node.
            ChoiceGroup group = (ChoiceGroup)node.container;
            clipChildren = node.clipChildren;
            setBounds(node.left, node.top,
                    node.width, node.height);
            setContainer(group);
            moveAfter(node);
            node.setContainer(null);
            group.layout = this;
            int childCount = node.countChildren() - 1;
            while(childCount >= 0)
            {
                node.getChild(0).setContainer(this);
                --childCount;
            }
        }
    }

    public final boolean isFinished() {
        ItemList list = ObjectLookup.itemList(ResourceCache.loadData(122895), 65);
        // The move counts as done once the list counter is at most the stored distance and the
        // list reports settled.
        if (list.counter <= moveDistance && list.isSettled()) {
            return true;
        }
        return false;
    }

    private void applyOrigin(boolean apply, PositionedNode track)
    {
        if (apply)
        {
            super.setOrigin(track.getX(), track.getY());
            invalidate();
        }
        else
        {
            // Without apply, the direction is reversed: this node's origin is written into the
            // track instead of read from it.
            track.setOffsets(originX, originY);
        }
    }

    public final void translate(short dx, short dy)
    {
        // Unanimated moves go straight to SceneNode.translate. Animated moves with a zero delta
        // change nothing.
        if (!animated)
        {
            super.translate(dx, dy);
        }
        else if (dx != 0 || dy != 0)
        {
            SaveReader reader = ResourceCache.loadData(122895);
            short[] keyframes = SampleInterpolator.asShortArray(reader.getSlot(67));
            ItemList list = ObjectLookup.itemList(reader, 65);
            // Keyframe 0 at time 0 is the current origin, and keyframe 1 is origin plus delta at
            // time moveDist. Example: speedScale 2 with dx 3 and dy 4 gives 2 * squareRoot(25) =
            // 10.
            int[] point = new int[]{originX, originY};
            SampleInterpolator.setValue(0, (short)0, point, keyframes);
            point[0] += dx;
            point[1] += dy;
            short moveDist = (short)(speedScale * Utils.squareRoot(dx * dx + dy * dy));
            moveDistance = moveDist;
            SampleInterpolator.setValue(1, moveDist, point, keyframes);
            ObjectLookup.dataBox(reader, 66).reattach(this);
            list.register();
            list.reset();
            list.start();
        }
    }

    public short moveDistance;
    public short speedScale;
    public SceneNode linkedTarget;
    public boolean animated;
}
