/**
 * Returns font shapes from resource 114702. The primary one passes the result of
 * ResourceCache.loadData for that id, while the others pass the id and a shape number.
 */
public final class FontPresets {
    public static ShapeRef getPrimaryFont() {
        return ObjectLookup.shape(ResourceCache.loadData(114702), 46);
    }

    public static ShapeRef getSecondaryFont() {
        return loadFont(48);
    }

    public static ShapeRef getTertiaryFont() {
        return loadFont(47);
    }

    private static ShapeRef loadFont(int shapeId) {
        return ObjectLookup.shape(114702, shapeId);
    }
}
