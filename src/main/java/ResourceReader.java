/**
 * Reads an image frame from a SaveReader: a base image and a byte array. It copies the base's
 * size, then loads from the base using those bytes.
 */
public final class ResourceReader extends ImageResource {
    public final void readFrame(SaveReader src) {
        ImageResource base = ImageResource.cast(src.readValue((byte) -20, true, false));
        copySize(base);
        byte[] palette = ByteUtil.asBytes(src.readValue((byte) 3, false, false));
        applyBytes(base, palette);
    }

    private void applyBytes(ImageResource base, byte[] palette) {
        loadFrom(base, palette);
    }
}
