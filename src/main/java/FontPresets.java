public final class FontPresets {
    public static ShapeRef getPrimaryFont() {
        return ObjectLookup.readShape(ResourceCache.fetchRegistry(114702), 46);
    }

    public static ShapeRef getSecondaryFont() {
        return loadFont(48);
    }

    public static ShapeRef getTertiaryFont() {
        return loadFont(47);
    }

    private static ShapeRef loadFont(int shapeId) {
        return ObjectLookup.fetchShape(114702, shapeId);
    }
}
