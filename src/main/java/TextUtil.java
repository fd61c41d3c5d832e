/**
 * Text helpers that measure the wrapped height of text at a given width and replace the first
 * matching percent format code.
 */
public final class TextUtil {
    public static int layoutText(ShortText text, ShapeRef font, int width) {
        // The layout works on a new ShortText built from text.
        ShortText copy = new ShortText(text);
        ParagraphLayout label = new ParagraphLayout();
        label.setFont(font);
        label.setSize((short) width, (short) 0);
        label.setWrapping(true);
        label.setText(copy);
        return label.height;
    }

    // Looks for a '%' followed by the code character ('Z' - code).
    public static boolean replaceFormatCode(ShortText text, int code, ShortText replacement) {
        // For example, code 0 matches %Z and code 1 matches %Y.
        short codeChar = (short) (90 - code);
        int from = 0;
        while (true) {
            int percent = text.indexOf((short) 37, from);
            if (percent == -1) {
                return false;
            }
            if (text.charAt(percent + 1) == codeChar) {
                // Replaces the two characters of the code with replacement; later matches are left
                // untouched.
                text.replace(percent, replacement, 2);
                return true;
            }
            from = percent + 1;
        }
    }
}
