/**
 * Fixed-point helpers. Most operations take the number of fraction bits as an
 * explicit argument; constants are given in 16.16 form and rescaled by scaleShift.
 */
public final class FixedMath {
  public static int zero() {
    Init.ensure();
    return 0;
  }

  public static int identity(int value) {
    Init.ensure();
    return value;
  }

  private static boolean isNegative(int value) {
    Init.ensure();
    if (value < 0) {
      return true;
    }
    return false;
  }

  public static boolean isNonNegative(int value) {
    Init.ensure();
    if (!isNegative(value)) {
      return true;
    }
    return false;
  }

  /**
   * This is an arithmetic shift, so negatives round toward minus infinity: -3 >> 1 is -2.
   */
  public static int shiftRight(int bits, int value) {
    Init.ensure();
    return value >> bits;
  }

  public static int fromRaw(int raw) {
    Init.ensure();
    return raw;
  }

  /**
   * x is the divisor and y the dividend, so the ratio is y/x in the given fraction bits. Both are
   * compared against 10 raw units, not 10.0.
   */
  public static int atan2(int x, int y, int bits) {
    Init.ensure();
    int absX = absValue(x);
    // For near-zero x, a near-zero y gives 0; otherwise the result is plus or minus a quarter
    // turn, following the sign of y.
    if (isLess(ten(), absX))
    {
      int absY = absValue(y);
      if (isLess(ten(), absY))
        return nil();
      if (isNonNegative(y))
        return halfPi(bits);
      return negate(halfPi(bits));
    }
    int quotient = divScaled(x, bits, y);
    int ratio = passThrough(quotient);
    // Negative x mirrors into the left half-plane. With 16 bits, x=-65536 and y=65536 give ratio
    // -1.0 and atan about 0.785, so the result is pi minus that, about 2.356.
    if (isNegative(x))
    {
      int angle = passThrough(arcTangent(bits, absValue(ratio)));
      int result = subtractFixed(angle, pi(bits));
      if (isNegative(y))
        return negate(result);
      return result;
    }
    return arcTangent(bits, ratio);
  }

  public static int scaleUp(int value, int bits) {
    Init.ensure();
    return fromRaw(value << bits);
  }

  private static int pi(int bits) {
    Init.ensure();
    // The 16.16 constant is rescaled; with 8 bits it becomes 205887 >> 8 = 804.
    return scaleShift(205887, bits);
  }

  private static int halfPi(int bits) {
    Init.ensure();
    return shiftRightBy(1, pi(bits));
  }

  private static int ten() {
    Init.ensure();
    return fromRaw(10);
  }

  public static int powerOfTwo(int exponent) {
    Init.ensure();
    return fromRaw(1 << exponent);
  }

  public static int nil() {
    Init.ensure();
    return fromRaw(0);
  }

  // Rescales a 16.16 constant to the given number of fraction bits.
  private static int scaleShift(int constant, int bits) {
    Init.ensure();
    if (bits == 16)
    {
      return fromRaw(constant);
    }
    // With 20 bits the constant shifts left instead, so 205887 becomes 205887 << 4 = 3294192.
    if (bits < 16)
    {
      return fromRaw(constant >> 16 - bits);
    }
    return fromRaw(constant << bits - 16);
  }

  public static int passThrough(int value) {
    Init.ensure();
    return value;
  }

  public static int mulShift(int factor, int bits, int value) {
    Init.ensure();
    // The product is formed in 64 bits before the shift. With 16 bits, 1.5 (98304) times 2.0
    // (131072) gives 196608, which is 3.0.
    return fromRaw((int)((long) value * factor >> bits));
  }

  public static int divScaled(int divisor, int bits, int dividend) {
    Init.ensure();
    long wide = dividend;
    // The dividend is widened and shifted first so the quotient keeps its fraction bits. A zero
    // divisor throws ArithmeticException.
    return fromRaw((int)((wide << bits) / divisor));
  }

  private static int shiftRightBy(int bits, int value) {
    Init.ensure();
    return fromRaw(value >> bits);
  }

  private static int reciprocal(int bits, int value) {
    Init.ensure();
    // 2^62 divided by value, shifted down by 62 - 2*bits, gives one squared over value. With 16
    // bits, 2.0 (131072) gives 2^45 >> 30 = 32768, which is 0.5.
    int shift = 62 - 2 * bits;
    long quotient = 4611686018427387904L / value;
    return fromRaw((int)(quotient >> shift));
  }

  private static int squareScaled(int bits, int value) {
    Init.ensure();
    return mulShift(value, bits, value);
  }

  private static int absValue(int value) {
    Init.ensure();
    int result;
    if (value < 0)
      result = negate(value);
    else
      result = value;
    return result;
  }

  public static int sqrtShifted(int bits, int value)
  {
    // Shifting by bits before taking the root keeps the format. With 16 bits, 4.0 (262144) becomes
    // 2^34, whose root 131072 is 2.0.
    long wide = (long) value << bits;
    return fromRaw((int) Math.sqrt(wide));
  }

  private static int arcTangent(int bits, int value)
  {
    int absolute = absValue(value);
    // A magnitude above 1.0 recurses once on its reciprocal, which is below 1.0, so the polynomial
    // only sees inputs within plus or minus 1.0.
    if (isGreater(powerOfTwo(bits), absolute))
    {
      // atan(x) = pi/2 - atan(1/x) for x > 1, and -pi/2 - atan(1/x) for x < -1
      if (isNonNegative(value))
      {
        int quarterTurn = halfPi(bits);
        int inverse = reciprocal(bits, value);
        return subtractFixed(arcTangent(bits, inverse), quarterTurn);
      }
      int quarterTurn = negate(halfPi(bits));
      int inverse = reciprocal(bits, value);
      return subtractFixed(arcTangent(bits, inverse), quarterTurn);
    }
    // Polynomial approximation evaluated in Horner form.
    int square = passThrough(squareScaled(bits, value));
    // The coefficients are 16.16 constants rescaled like pi, and each mulShift multiplies by x
    // squared once more.
    int c9 = passThrough(scaleShift(1365, bits));
    int t9 = mulShift(square, bits, c9);
    int c7 = scaleShift(5579, bits);
    int s7 = subtractFixed(c7, t9);
    int t7 = mulShift(square, bits, s7);
    int c5 = scaleShift(11805, bits);
    int s5 = addFixed(c5, t7);
    int t5 = mulShift(square, bits, s5);
    int c3 = scaleShift(21646, bits);
    int s3 = subtractFixed(c3, t5);
    int t3 = mulShift(square, bits, s3);
    int c1 = scaleShift(65527, bits);
    int s1 = addFixed(c1, t3);
    return mulShift(s1, bits, value);
  }

  public static int shiftRightChecked(int bits, int value)
  {
    Init.ensure();
    passThrough(value);
    return value >> bits;
  }

  public static int shiftLeftChecked(int bits, int value)
  {
    Init.ensure();
    passThrough(value);
    return value << bits;
  }

  public static int addFixed(int addend, int value)
  {
    Init.ensure();
    return identity(value + addend);
  }

  public static int subtractFixed(int subtrahend, int value)
  {
    Init.ensure();
    // Returns value minus subtrahend, so subtractFixed(angle, pi) is pi minus angle.
    return identity(value - subtrahend);
  }

  public static int divideFixed(int divisor, int value)
  {
    Init.ensure();
    // Integer division truncates toward zero.
    return fromRaw(value / divisor);
  }

  public static int negate(int value)
  {
    Init.ensure();
    return fromRaw(-value);
  }

  // True when value is below limit.
  private static boolean isLess(int limit, int value)
  {
    Init.ensure();
    if (value < limit) {
      return true;
    }
    return false;
  }

  // True when value is above limit.
  public static boolean isGreater(int limit, int value)
  {
    Init.ensure();
    if (value > limit) {
      return true;
    }
    return false;
  }

  public static boolean isEqual(int other, int value)
  {
    Init.ensure();
    if (value == other) {
      return true;
    }
    return false;
  }
}
