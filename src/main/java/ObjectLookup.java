public final class ObjectLookup {

    public static int intAt(SaveReader reader, int idx) {
        return reader.getInt(idx);
    }

    public static TileSet tileSet(SaveReader reader, int idx) {
        return TileSet.asTileSet(reader.getSlot(idx));
    }

    public static TileSet tileSet(int sourceDir, int idx) {
        return tileSet(ResourceCache.loadData(sourceDir), idx);
    }

    public static AnimationFrames animationFrames(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        AnimationFrames result = AnimationFrames.asFrames(itemId);
        return result;
    }

    public static FrameSprite frameSprite(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        FrameSprite result = FrameSprite.asFrameSprite(itemId);
        return result;
    }

    public static ShapeRef shape(SaveReader reader, int idx) {
        return ShapeRef.cast(reader.getSlot(idx));
    }

    public static ShapeRef shape(int sourceDir, int id) {
        SaveReader reader = ResourceCache.loadData(sourceDir);
        short itemId = reader.getSlot(id);
        ShapeRef result = ShapeRef.cast(itemId);
        return result;
    }

    public static Widget widget(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        Widget result = Widget.asWidget(itemId);
        return result;
    }

    public static ShortDataBox dataBox(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        ShortDataBox result = ShortDataBox.asDataBox(itemId);
        return result;
    }

    public static ChoiceGroup choiceGroup(SaveReader reader, int idx) {
        return ChoiceGroup.asChoiceGroup(reader.getSlot(idx));
    }

    public static ToggleControl toggle(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        ToggleControl result = ToggleControl.asToggle(itemId);
        return result;
    }

    public static ItemGroup itemGroup(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        ItemGroup result = ItemGroup.asItemGroup(itemId);
        return result;
    }

    public static DrawableItem drawable(SaveReader reader, int idx) {
        return DrawableItem.asDrawable(reader.getSlot(idx));
    }

    public static DrawableItem drawable(int sourceDir, int itemIndex) {
        SaveReader reader = ResourceCache.loadData(sourceDir);
        short itemId = reader.getSlot(itemIndex);
        DrawableItem result = DrawableItem.asDrawable(itemId);
        return result;
    }

    public static ShortText shortText(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        ShortText result = ShortText.asShortText(itemId);
        return result;
    }

    public static ParagraphLayout paragraph(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        ParagraphLayout result = ParagraphLayout.asParagraph(itemId);
        return result;
    }

    public static ItemList itemList(SaveReader reader, int idx) {
        return ItemList.castTo(reader.getSlot(idx));
    }

    public static SceneNode sceneNode(SaveReader reader, int idx) {
        return SceneNode.asSceneNode(reader.getSlot(idx));
    }

    public static short[] shorts(SaveReader reader, int idx) {
        return ShortVec3.castVec(reader.getSlot(idx));
    }

    public static byte[] bytes(SaveReader reader, int itemIndex) {
        short itemId = reader.getSlot(itemIndex);
        byte[] result = ByteArrays.asBytes(itemId);
        return result;
    }
}
