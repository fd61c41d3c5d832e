/**
 * Fixed-point helpers. Most operations take the number of fraction bits as an
 * explicit argument; constants are given in 16.16 form and rescaled by scaleShift.
 */
public final class FixedMath {
  public static int zero() {
    Init.ensure();
    return 0;
  }

  public static int identity(int paramInt) {
    Init.ensure();
    return paramInt;
  }

  private static boolean isNegative(int paramInt) {
    Init.ensure();
    if (paramInt < 0) {
      return true;
    }
    return false;
  }

  public static boolean isNonNegative(int paramInt) {
    Init.ensure();
    if (!isNegative(paramInt)) {
      return true;
    }
    return false;
  }

  public static int shiftRight(int paramInt1, int paramInt2) {
    Init.ensure();
    return paramInt2 >> paramInt1;
  }

  public static int fromRaw(int paramInt) {
    Init.ensure();
    return paramInt;
  }

  public static int computeRatio(int paramInt1, int paramInt2, int paramInt3) {
    Init.ensure();
    int i = absValue(paramInt1);
    if (isLess(ten(), i))
    {
      int j = absValue(paramInt2);
      if (isLess(ten(), j))
        return nil();
      if (isNonNegative(paramInt2))
        return scaleHalf(paramInt3);
      int m = scaleHalf(paramInt3);
      return negate(m);
    }
    int n = divScaled(paramInt1, paramInt3, paramInt2);
    int i1 = passThrough(n);
    if (isNegative(paramInt1))
    {
      int i2 = absValue(i1);
      int i3 = computeLog(paramInt3, i2);
      int i4 = passThrough(i3);
      int i5 = scaleByConstant(paramInt3);
      int k = subtractFixed(i4, i5);
      if (isNegative(paramInt2))
        return negate(k);
      return k;
    }
    return computeLog(paramInt3, i1);
  }

  public static int scaleUp(int paramInt1, int paramInt2) {
    Init.ensure();
    int i = paramInt1 << paramInt2;
    return fromRaw(i);
  }

  private static int scaleByConstant(int paramInt) {
    Init.ensure();
    return scaleShift(205887, paramInt);
  }

  private static int scaleHalf(int paramInt) {
    Init.ensure();
    int i = shiftRightBy(1, scaleByConstant(paramInt));
    return i;
  }

  private static int ten() {
    Init.ensure();
    return fromRaw(10);
  }

  public static int powerOfTwo(int paramInt) {
    Init.ensure();
    int i = 1 << paramInt;
    return fromRaw(i);
  }

  public static int nil() {
    Init.ensure();
    return fromRaw(0);
  }

  // Rescales a 16.16 constant to the given number of fraction bits.
  private static int scaleShift(int paramInt1, int paramInt2) {
    Init.ensure();
    if (paramInt2 == 16)
    {
      return fromRaw(paramInt1);
    }
    if (paramInt2 < 16)
    {
      int m = paramInt1 >> 16 - paramInt2;
      return fromRaw(m);
    }
    int n = paramInt2 - 16;
    int i1 = paramInt1 << n;
    return fromRaw(i1);
  }

  public static int passThrough(int paramInt) {
    Init.ensure();
    return paramInt;
  }

  public static int mulShift(int paramInt1, int paramInt2, int paramInt3) {
    Init.ensure();
    int i = (int)((long) paramInt3 * paramInt1 >> paramInt2);
    return fromRaw(i);
  }

  public static int divScaled(int paramInt1, int paramInt2, int paramInt3) {
    Init.ensure();
    long l = paramInt3;
    int j = paramInt2;
    return fromRaw((int)((l << j) / paramInt1));
  }

  private static int shiftRightBy(int paramInt1, int paramInt2) {
    Init.ensure();
    int i = paramInt2 >> paramInt1;
    return fromRaw(i);
  }

  private static int reciprocal(int paramInt1, int paramInt2) {
    Init.ensure();
    int i = 2 * paramInt1;
    int j = 62 - i;
    long l1 = 4611686018427387904L / paramInt2;
    int k = (int)(l1 >> j);
    return fromRaw(k);
  }

  private static int squareScaled(int paramInt1, int paramInt2) {
    Init.ensure();
    int i = mulShift(paramInt2, paramInt1, paramInt2);
    return i;
  }

  private static int absValue(int paramInt) {
    Init.ensure();
    int i;
    if (paramInt < 0)
      i = negate(paramInt);
    else
      i = paramInt;
    return i;
  }

  public static int sqrtShifted(int paramInt1, int paramInt2)
  {
    long l1 = (long) paramInt2 << paramInt1;
    int k = (int) Math.sqrt(l1);
    return fromRaw(k);
  }

  private static int computeLog(int paramInt1, int paramInt2)
  {
    int i = absValue(paramInt2);
    if (isGreater(powerOfTwo(paramInt1), i))
    {
      if (isNonNegative(paramInt2))
      {
        int j = scaleHalf(paramInt1);
        int k = reciprocal(paramInt1, paramInt2);
        int m = computeLog(paramInt1, k);
        return subtractFixed(m, j);
      }
      int i13 = scaleHalf(paramInt1);
      int i14 = negate(i13);
      int i15 = reciprocal(paramInt1, paramInt2);
      int i16 = computeLog(paramInt1, i15);
      return subtractFixed(i16, i14);
    }
    // Polynomial approximation evaluated in Horner form.
    int i1 = squareScaled(paramInt1, paramInt2);
    int i2 = passThrough(i1);
    int i3 = scaleShift(1365, paramInt1);
    int i4 = passThrough(i3);
    int i5 = mulShift(i2, paramInt1, i4);
    int i6 = scaleShift(5579, paramInt1);
    int i7 = subtractFixed(i6, i5);
    int i8 = mulShift(i2, paramInt1, i7);
    int i9 = scaleShift(11805, paramInt1);
    int i10 = addFixed(i9, i8);
    int i11 = mulShift(i2, paramInt1, i10);
    int i12 = scaleShift(21646, paramInt1);
    int i13 = subtractFixed(i12, i11);
    int i14 = mulShift(i2, paramInt1, i13);
    int i15 = scaleShift(65527, paramInt1);
    int i16 = addFixed(i15, i14);
    return mulShift(i16, paramInt1, paramInt2);
  }

  public static int shiftRightChecked(int paramInt1, int paramInt2)
  {
    Init.ensure();
    passThrough(paramInt2);
    int i = paramInt2 >> paramInt1;
    return i;
  }

  public static int shiftLeftChecked(int paramInt1, int paramInt2)
  {
    Init.ensure();
    passThrough(paramInt2);
    int i = paramInt2 << paramInt1;
    return i;
  }

  public static int addFixed(int paramInt1, int paramInt2)
  {
    Init.ensure();
    int i = paramInt2 + paramInt1;
    return identity(i);
  }

  public static int subtractFixed(int paramInt1, int paramInt2)
  {
    Init.ensure();
    int i = paramInt2 - paramInt1;
    return identity(i);
  }

  public static int divideFixed(int paramInt1, int paramInt2)
  {
    Init.ensure();
    int i = paramInt2 / paramInt1;
    return fromRaw(i);
  }

  public static int negate(int paramInt)
  {
    Init.ensure();
    int i = -paramInt;
    return fromRaw(i);
  }

  private static boolean isLess(int paramInt1, int paramInt2)
  {
    Init.ensure();
    if (paramInt2 < paramInt1) {
      return true;
    }
    return false;
  }

  public static boolean isGreater(int paramInt1, int paramInt2)
  {
    Init.ensure();
    if (paramInt2 > paramInt1) {
      return true;
    }
    return false;
  }

  public static boolean isEqual(int paramInt1, int paramInt2)
  {
    Init.ensure();
    if (paramInt2 == paramInt1) {
      return true;
    }
    return false;
  }
}
