public final class CharClass
{
	public static boolean hasBit16(int flags)
	{
		return hasBits(flags, 16);
	}

	private static int toUnsigned(short ch)
	{
		return 65535 & ch;
	}

	private static boolean hasBits(int flags, int mask)
	{
		if ((flags & mask) != 0) {
			return true;
		}
		return false;
	}

	public static int charWidth(short ch)
	{
		int u = toUnsigned(ch);
		if (ch != 0 && ch != 32 && ch != 29 && ch != 173 && ch != 9) {
			if (ch != 13 && ch != 10 && ch != 13) {
				if (ch == 31) {
					return 32;
				}

				if (ch == 13) {
					return 30;
				}

				if (u <= 47) {
					return 2180;
				}

				if (u <= 57) {
					return 1156;
				}

				if (u <= 64) {
					return 2180;
				}

				if (u <= 90) {
					return 644;
				}

				if (u <= 96) {
					return 2180;
				}

				if (u <= 122) {
					return 644;
				}

				if (u <= 191) {
					return 2180;
				}

				if (u <= 255) {
					return 644;
				}

				if (u <= 974) {
					return 644;
				}

				if (u <= 1273) {
					return 644;
				}

				if (u <= 3630) {
					return 6;
				}

				if (u <= 3631) {
					return 6;
				}

				if (u <= 3632) {
					return 6;
				}

				if (u <= 3633) {
					return 4;
				}

				if (u <= 3635) {
					return 6;
				}

				if (u <= 3639) {
					return 4;
				}

				if (u <= 3641) {
					return 4;
				}

				if (u <= 3642) {
					return 4;
				}

				if (u <= 3644) {
					return 14;
				}

				if (u <= 3647) {
					return 6;
				}

				if (u <= 3652) {
					return 6;
				}

				if (u <= 3653) {
					return 6;
				}

				if (u <= 3654) {
					return 6;
				}

				if (u <= 3655) {
					return 4;
				}

				if (u <= 3659) {
					return 4;
				}

				if (u <= 3662) {
					return 4;
				}

				if (u <= 3663) {
					return 6;
				}

				if (u <= 3673) {
					return 1030;
				}

				if (u <= 3675) {
					return 6;
				}

				if (u <= 7923) {
					return 644;
				}

				if (u <= 8191) {
					return 644;
				}

				if (u <= 8213) {
					return 2180;
				}

				if (u <= 10174) {
					return 2180;
				}

				if (u <= 12288) {
					return 260;
				}

				if (u <= 12290) {
					return 324;
				}

				if (u <= 12352) {
					return 260;
				}

				if (u <= 12436) {
					return 326;
				}

				if (u <= 12444) {
					return 324;
				}

				if (u <= 12540) {
					return 326;
				}

				if (u <= 64045) {
					return 326;
				}

				if (u <= 65281) {
					return 2182;
				}

				if (u <= 65282) {
					return 2180;
				}

				if (u <= 65286) {
					return 2182;
				}

				if (u <= 65287) {
					return 2180;
				}

				if (u <= 65288) {
					return 2182;
				}

				if (u <= 65289) {
					return 2180;
				}

				if (u <= 65291) {
					return 2182;
				}

				if (u <= 65292) {
					return 2180;
				}

				if (u <= 65293) {
					return 2182;
				}

				if (u <= 65294) {
					return 2180;
				}

				if (u <= 65295) {
					return 2182;
				}

				if (u <= 65305) {
					return 1158;
				}

				if (u <= 65312) {
					return 2180;
				}

				if (u <= 65338) {
					return 646;
				}

				if (u <= 65340) {
					return 2182;
				}

				if (u <= 65341) {
					return 2180;
				}

				if (u <= 65344) {
					return 2182;
				}

				if (u <= 65370) {
					return 646;
				}

				if (u <= 65374) {
					return 2182;
				}

				if (u <= 65386) {
					return 324;
				}

				if (u <= 65437) {
					return 260;
				}

				if (u <= 65439) {
					return 324;
				}

				if (u <= 65509) {
					return 2182;
				}

				if (u <= 65518) {
					return 2180;
				}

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
