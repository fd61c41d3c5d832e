/**
 * Maps key codes to indices: 3→0, 4→1, 1→2, 2→3, 5→4, 6→5, 8→6, 9→7 and 10→8. Code 7 and any code
 * outside 1–10 give -1.
 */
public final class KeyMap {

    public static int translate(int key) {
        switch (key) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 0;
            case 4:
                return 1;
            case 5:
                return 4;
            case 6:
                return 5;
            case 8:
                return 6;
            case 9:
                return 7;
            case 10:
                return 8;
            default:
                return -1;
        }
    }
}
