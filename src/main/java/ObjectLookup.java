public final class ObjectLookup {

    public static int intAt(SaveReader reader, int idx) {
        return reader.getInt(idx);
    }

    public static ImageResource tileSet(SaveReader reader, int idx) {
        return ImageResource.cast(reader.getSlot(idx));
    }

    public static ImageResource tileSet(int sourceDir, int idx) {
        return tileSet(ResourceCache.loadData(sourceDir), idx);
    }

    public static AnimationFrames animationFrames(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        AnimationFrames result = AnimationFrames.asAnimationFrames(itemId);
        return result;
    }

    public static FrameSprite frameSprite(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        FrameSprite result = FrameSprite.asFrameSprite(itemId);
        return result;
    }

    public static ShapeRef shape(SaveReader reader, int idx) {
        return ShapeRef.cast(reader.getSlot(idx));
    }

    public static ShapeRef shape(int sourceDir, int id) {
        SaveReader reader = ResourceCache.loadData(sourceDir);
        Object itemId = reader.getSlot(id);
        ShapeRef result = ShapeRef.cast(itemId);
        return result;
    }

    public static Widget widget(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        Widget result = Widget.asWidget(itemId);
        return result;
    }

    public static ShortDataBox dataBox(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        ShortDataBox result = ShortDataBox.cast4(itemId);
        return result;
    }

    public static ChoiceGroup choiceGroup(SaveReader reader, int idx) {
        return ChoiceGroup.asChoiceGroup(reader.getSlot(idx));
    }

    public static ToggleControl toggle(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        ToggleControl result = ToggleControl.asToggle(itemId);
        return result;
    }

    public static ItemList2 itemGroup(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        ItemList2 result = ItemList2.cast5(itemId);
        return result;
    }

    public static DrawableItem drawable(SaveReader reader, int idx) {
        return DrawableItem.fromObject(reader.getSlot(idx));
    }

    public static DrawableItem drawable(int sourceDir, int itemIndex) {
        SaveReader reader = ResourceCache.loadData(sourceDir);
        Object itemId = reader.getSlot(itemIndex);
        DrawableItem result = DrawableItem.fromObject(itemId);
        return result;
    }

    public static ShortText shortText(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        ShortText result = ShortText.asShortText(itemId);
        return result;
    }

    public static ParagraphLayout paragraph(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        ParagraphLayout result = ParagraphLayout.asParagraph(itemId);
        return result;
    }

    public static ItemList itemList(SaveReader reader, int idx) {
        return ItemList.castTo(reader.getSlot(idx));
    }

    public static SceneNode sceneNode(SaveReader reader, int idx) {
        return SceneNode.cast2(reader.getSlot(idx));
    }

    public static short[] shorts(SaveReader reader, int idx) {
        return ShortVec3.castVec(reader.getSlot(idx));
    }

    public static byte[] bytes(SaveReader reader, int itemIndex) {
        Object itemId = reader.getSlot(itemIndex);
        byte[] result = ByteArrays.asBytes(itemId);
        return result;
    }
}
