public final class TextUtil {
    public static int layoutText(ShortText text, ShapeRef font, int i) {
        ShortText copy = new ShortText(text);
        ParagraphLayout label = new ParagraphLayout();
        label.setFont(font);
        label.setSize((short) i, (short) 0);
        label.setWrapping(true);
        label.setText(copy);
        return label.height;
    }

    // Looks for a '%' followed by the code character ('Z' - i).
    public static boolean findFormatCode(ShortText text, int i, ShortText replacement) {
        short s = (short) (90 - i);
        int i2 = 0;
        while (true) {
            int indexOf = text.indexOf((short) 37, i2);
            if (indexOf == -1) {
                return false;
            }
            if (text.charAt(indexOf + 1) == s) {
                text.copyFrom(indexOf, replacement, 2);
                return true;
            }
            i2 = indexOf + 1;
        }
    }
}
