public final class Alignment {
    public static int offsetFor(byte align, short width, short lineWidth) {
        if (align == 1) {
            return (width - lineWidth) / 2;
        }
        if (align == 2) {
            return width - lineWidth;
        }
        return 0;
    }
}
