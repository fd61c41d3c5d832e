/**
 * Maps a 16-bit character to an int of flag bits and tests single bits of such a value. flagsOf
 * first checks a few specific codes, then walks an ascending ladder of upper bounds on the
 * unsigned code and returns the value paired with the first bound the code does not exceed. The
 * hasBit methods each pass one mask to hasBits, so a caller can classify a character once and then
 * query its bits.
 */
public final class CharClass
{
	public static boolean hasBit16(int flags)
	{
		return hasBits(flags, 16);
	}

	private static int toUnsigned(short ch)
	{
		// Masks off sign extension so a negative short maps into 0..65535; for example (short)
		// 0xFF01, which is -255, becomes 65281.
		return 65535 & ch;
	}

	private static boolean hasBits(int flags, int mask)
	{
		// True when any bit of mask is set in flags; every caller shown passes a single bit, so
		// this is a plain bit test.
		if ((flags & mask) != 0) {
			return true;
		}
		return false;
	}

	public static int flagsOf(short ch)
	{
		int code = toUnsigned(ch);
		// These five codes are tested on the signed short and all get 14, which has bits 2, 4 and
		// 8 set; codes 13 and 10 get 30, which adds bit 16.
		if (ch != 0 && ch != 32 && ch != 29 && ch != 173 && ch != 9) {
			if (ch != 13 && ch != 10) {
				if (ch == 31) {
					return 32;
				}

				if (ch == 13) {
					return 30;
				}

				// The bounds rise from here on, so each test only sees codes above the previous
				// bound; code 40 gets 2180 here, while code 50 fails this test and gets 1156 from
				// the next one.
				if (code <= 47) {
					return 2180;
				}

				if (code <= 57) {
					return 1156;
				}

				if (code <= 64) {
					return 2180;
				}

				if (code <= 90) {
					return 644;
				}

				if (code <= 96) {
					return 2180;
				}

				if (code <= 122) {
					return 644;
				}

				if (code <= 191) {
					return 2180;
				}

				if (code <= 255) {
					return 644;
				}

				if (code <= 974) {
					return 644;
				}

				if (code <= 1273) {
					return 644;
				}

				if (code <= 3630) {
					return 6;
				}

				if (code <= 3631) {
					return 6;
				}

				if (code <= 3632) {
					return 6;
				}

				if (code <= 3633) {
					return 4;
				}

				if (code <= 3635) {
					return 6;
				}

				if (code <= 3639) {
					return 4;
				}

				if (code <= 3641) {
					return 4;
				}

				if (code <= 3642) {
					return 4;
				}

				if (code <= 3644) {
					return 14;
				}

				if (code <= 3647) {
					return 6;
				}

				if (code <= 3652) {
					return 6;
				}

				if (code <= 3653) {
					return 6;
				}

				if (code <= 3654) {
					return 6;
				}

				if (code <= 3655) {
					return 4;
				}

				if (code <= 3659) {
					return 4;
				}

				if (code <= 3662) {
					return 4;
				}

				if (code <= 3663) {
					return 6;
				}

				if (code <= 3673) {
					return 1030;
				}

				if (code <= 3675) {
					return 6;
				}

				if (code <= 7923) {
					return 644;
				}

				if (code <= 8191) {
					return 644;
				}

				if (code <= 8213) {
					return 2180;
				}

				if (code <= 10174) {
					return 2180;
				}

				if (code <= 12288) {
					return 260;
				}

				if (code <= 12290) {
					return 324;
				}

				if (code <= 12352) {
					return 260;
				}

				if (code <= 12436) {
					return 326;
				}

				if (code <= 12444) {
					return 324;
				}

				if (code <= 12540) {
					return 326;
				}

				if (code <= 64045) {
					return 326;
				}

				if (code <= 65281) {
					return 2182;
				}

				if (code <= 65282) {
					return 2180;
				}

				if (code <= 65286) {
					return 2182;
				}

				if (code <= 65287) {
					return 2180;
				}

				if (code <= 65288) {
					return 2182;
				}

				if (code <= 65289) {
					return 2180;
				}

				if (code <= 65291) {
					return 2182;
				}

				if (code <= 65292) {
					return 2180;
				}

				if (code <= 65293) {
					return 2182;
				}

				if (code <= 65294) {
					return 2180;
				}

				if (code <= 65295) {
					return 2182;
				}

				if (code <= 65305) {
					return 1158;
				}

				if (code <= 65312) {
					return 2180;
				}

				if (code <= 65338) {
					return 646;
				}

				if (code <= 65340) {
					return 2182;
				}

				if (code <= 65341) {
					return 2180;
				}

				if (code <= 65344) {
					return 2182;
				}

				if (code <= 65370) {
					return 646;
				}

				if (code <= 65374) {
					return 2182;
				}

				if (code <= 65386) {
					return 324;
				}

				if (code <= 65437) {
					return 260;
				}

				if (code <= 65439) {
					return 324;
				}

				if (code <= 65509) {
					return 2182;
				}

				if (code <= 65518) {
					return 2180;
				}

				// Codes above 65518 get the same 2180 as the last range.
				return 2180;
			}

			return 30;
		} else {
			return 14;
		}
	}

	public static boolean hasBit4(int flags) {
		return hasBits(flags, 4);
	}

	public static boolean hasBit2(int flags) {
		return hasBits(flags, 2);
	}

	public static boolean hasBit32(int flags) {
		return hasBits(flags, 32);
	}

	public static boolean hasBit8(int flags) {
		return hasBits(flags, 8);
	}

}
