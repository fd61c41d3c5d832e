public final class ResourceReader extends ImageResource {
    public final void readFrame(SaveReader src) {
        ImageResource sprite = ImageResource.cast(src.readValue((byte) -20, true, false));
        copySize(sprite);
        byte[] data = ByteUtil.asBytes(src.readValue((byte) 3, false, false));
        applyBytes(sprite, data);
    }

    private void applyBytes(ImageResource sprite, byte[] data) {
        loadFrom(sprite, data);
    }
}
