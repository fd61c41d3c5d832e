/**
 * Maps board square numbers to a row and column and back, sorts each square into a kind, and
 * derives neighbours, wedge awards and roll-again squares from that kind. Square 0 is kind 3,
 * squares 1 to 30 form six runs of five, and squares from 31 on form a ring indexed by row, where
 * every seventh square from 31 is kind 1. The board variant sits in a static field shared by the
 * constructor, givesWedge, readState and writeState.
 */
public final class CellTable extends BaseController {
    public static final int[] packedTable = {730433646, 219324616, 423675226, 18533588, 148266142, 30598358, 244737713, 240};
    /**
     * Static, so all instances share it, and the last constructor call or readState sets it.
     */
    public static int variant = 0;

    public CellTable(int boardVariant) {
        variant = boardVariant;
    }

    public final int mapIndex(short square) {
        return CurveTables.boardX(getRow(square), getColumn(square));
    }

    public final int lookupIndex(short square) {
        return CurveTables.boardY(getRow(square), getColumn(square));
    }

    /**
     * From 31 on, the kind repeats every seven squares. Offset 0 gives 1, offsets 2 and 5 give 2,
     * and the rest give 0. For example, square 40 has offset 9, and 9 % 7 = 2, so its kind is 2.
     */
    public static int getKind(short square) {
        if (square == 0) {
            return 3;
        }
        if (square <= 30) {
            return 0;
        }
        int group = (square - 31) % 7;
        switch (group) {
            case 0:
                return 1;
            case 1:
            case 3:
            case 4:
            default:
                return 0;
            case 2:
            case 5:
                return 2;
        }
    }

    public static boolean isRollAgainSquare(short square) {
        return getKind(square) == 2;
    }

    public static boolean isSpoke(short square) {
        return (square == 0 || square >= 31) ? false : true;
    }

    public static boolean isHeadquarters(short square) {
        // The offset is negative below 31, so only 31, 38, 45 and so on pass, which are the
        // squares getKind marks as kind 1.
        short offset = (short) (square - 31);
        return offset >= 0 && offset % 7 == 0;
    }

    /**
     * Reverses decodeRow and getColumn. Below column 6 the run is row / 7, so row 14 and column 3
     * give 3 + 2*5 = 13. Column 6 gives ring square row + 31, and row 0 with column 0 gives 0.
     */
    private static short encode(int row, int col) {
        if (col < 6) {
            short base = (short) (row / 7);
            return (short) (col + (base * 5));
        }
        return (short) (row + 31);
    }

    /**
     * Run squares get row 7 times their run index, matching ring rows 0, 7, 14 and so on. Square 0
     * gives (-1)/5*7 = 0 because integer division truncates toward zero.
     */
    private static int decodeRow(short square) {
        if (square >= 31) {
            return square - 31;
        }
        return (square - 1) / 5 * 7;
    }

    public static int getRow(short square) {
        return decodeRow(square);
    }

    /**
     * Ring squares are column 6, run squares are 1 to 5 by their place in the run, and square 0 is
     * column 0.
     */
    public static int getColumn(short square) {
        if (square >= 31) {
            return 6;
        }
        if (square != 0) {
            return ((square - 1) % 5) + 1;
        }
        return 0;
    }

    public static int getVariant() {
        return variant;
    }

    public final short getMark() {
        return BaseController.defaultShort();
    }

    /**
     * Variant 0 awards only on kind 1. Every other variant awards on every kind except 2.
     */
    public final boolean givesWedge(short square) {
        int kind = getKind(square);
        switch (variant) {
            case 0:
                return kind == 1;
            default:
                if (kind == 0 || kind == 1 || kind == 3) {
                    return true;
                }
                return false;
        }
    }

    public final int getTotal() {
        return 0;
    }

    public final int getCount() {
        return 73;
    }

    public final boolean hasQuestion(short square) {
        return getKind(square) != 2;
    }

    /**
     * Each packedTable int holds ten 3-bit fields. Square 13 reads entry 13 / 10 = 1 and bits 9 to
     * 11, since the shift is 3 * 3.
     */
    public final int readCategory(short square) {
        int idx = square / 10;
        int shift = square % 10;
        return (packedTable[idx] >> (shift * 3)) & 7;
    }

    public final boolean rollsAgain(short square) {
        return getKind(square) == 2;
    }

    public final int countNeighbors(short square) {
        return KindStyles.forKind(getKind(square));
    }

    public final short neighborAt(short square, int direction) {
        int col;
        int row;
        // From square 0, direction d leads to the first square of run d, at d*5 + 1.
        if (square == 0) {
            return (short) (direction * 5 + 1);
        }
        int kind = getKind(square);
        int fromCol = getColumn(square);
        int fromRow = decodeRow(square);
        // On kind 1 squares, directions 0 and 1 step the ring row and any other direction drops to
        // column 5. Square 38 (row 7) then encodes to 5 + 1*5 = 10, the last square of its run.
        // Other ring squares only step the row. Run squares go outward with direction 0, and
        // inward otherwise, reaching square 0 from column 1.
        if (kind == 1) {
            if (direction == 0) {
                fromRow = Utils.step(fromRow, 1);
            } else if (direction == 1) {
                fromRow = Utils.step(fromRow, -1);
            } else {
                fromCol--;
            }
            col = fromCol;
            row = fromRow;
        } else if (kind == 2 || (kind == 0 && fromCol == 6)) {
            if (direction == 0) {
                row = Utils.step(fromRow, 1);
                col = fromCol;
            } else {
                row = Utils.step(fromRow, -1);
                col = fromCol;
            }
        } else {
            if (direction == 0) {
                col = fromCol + 1;
                row = fromRow;
            } else if (fromCol == 1) {
                col = 0;
                row = 0;
            } else {
                col = fromCol - 1;
                row = fromRow;
            }
        }
        return encode(row, col);
    }

    /**
     * variant is read only when the buffer flag is set. writeState writes it after the base state
     * and then sets the flag.
     */
    public final void readState(SaveBuffer src) {
        super.readState(src);
        if (src.flag) {
            variant = src.readInt();
        }
    }

    public final void writeState(SaveBuffer dst) {
        super.writeState(dst);
        dst.writeInt(variant);
        dst.setFlag(true);
    }
}
