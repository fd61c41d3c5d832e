/**
 * Typed accessors over SaveReader slots: each method fetches one slot by index and converts it
 * with the target type's own cast helper. Overloads that take a chunkId first obtain the reader
 * through ResourceCache.loadData and then work like the reader-based form. intAt alone reads a
 * plain int rather than an object slot.
 */
public final class ObjectLookup {

    /**
     * Reads a stored int value directly, with no cast helper involved.
     */
    public static int intAt(SaveReader reader, int idx) {
        return reader.getInt(idx);
    }

    public static ImageResource image(SaveReader reader, int idx) {
        return ImageResource.cast(reader.getSlot(idx));
    }

    /**
     * The chunk is obtained through ResourceCache.loadData on every call before slot idx is read.
     */
    public static ImageResource image(int chunkId, int idx) {
        return image(ResourceCache.loadData(chunkId), idx);
    }

    public static AnimationFrames animationFrames(SaveReader reader, int itemIndex) {
        return AnimationFrames.asAnimationFrames(reader.getSlot(itemIndex));
    }

    public static FrameSprite frameSprite(SaveReader reader, int itemIndex) {
        return FrameSprite.asFrameSprite(reader.getSlot(itemIndex));
    }

    public static ShapeRef shape(SaveReader reader, int idx) {
        return ShapeRef.cast(reader.getSlot(idx));
    }

    /**
     * Works like the reader-based overload, with the chunk loaded first and id used as the slot
     * index.
     */
    public static ShapeRef shape(int chunkId, int id) {
        SaveReader reader = ResourceCache.loadData(chunkId);
        return ShapeRef.cast(reader.getSlot(id));
    }

    public static Widget widget(SaveReader reader, int itemIndex) {
        return Widget.asWidget(reader.getSlot(itemIndex));
    }

    public static ShortDataBox dataBox(SaveReader reader, int itemIndex) {
        return ShortDataBox.asShortDataBox(reader.getSlot(itemIndex));
    }

    public static ChoiceGroup choiceGroup(SaveReader reader, int idx) {
        return ChoiceGroup.asChoiceGroup(reader.getSlot(idx));
    }

    public static ToggleControl toggle(SaveReader reader, int itemIndex) {
        return ToggleControl.asToggle(reader.getSlot(itemIndex));
    }

    /**
     * Returns ItemList2 through cast5, which is a different type from the ItemList that itemList
     * returns.
     */
    public static ItemList2 itemGroup(SaveReader reader, int itemIndex) {
        return ItemList2.cast5(reader.getSlot(itemIndex));
    }

    public static DrawableItem drawable(SaveReader reader, int idx) {
        return DrawableItem.fromObject(reader.getSlot(idx));
    }

    public static DrawableItem drawable(int chunkId, int itemIndex) {
        SaveReader reader = ResourceCache.loadData(chunkId);
        return DrawableItem.fromObject(reader.getSlot(itemIndex));
    }

    public static ShortText shortText(SaveReader reader, int itemIndex) {
        return ShortText.asShortText(reader.getSlot(itemIndex));
    }

    public static ParagraphLayout paragraph(SaveReader reader, int itemIndex) {
        return ParagraphLayout.asParagraph(reader.getSlot(itemIndex));
    }

    public static ItemList itemList(SaveReader reader, int idx) {
        return ItemList.castTo(reader.getSlot(idx));
    }

    public static SceneNode sceneNode(SaveReader reader, int idx) {
        return SceneNode.asSceneNode(reader.getSlot(idx));
    }

    /**
     * The slot holds a short array, returned as converted by ShortVec3.castVec.
     */
    public static short[] shorts(SaveReader reader, int idx) {
        return ShortVec3.castVec(reader.getSlot(idx));
    }

    public static byte[] bytes(SaveReader reader, int itemIndex) {
        return ByteArrays.asBytes(reader.getSlot(itemIndex));
    }
}
