/**
 * Reads and writes keyed sample blocks packed into a short[] curve, and interpolates between them.
 * The header holds the key count at 0, samples per key at 1, item size at 2, a shift at 3, the
 * mode at 4, the period at 5 and a cached key index at 6. Keys start at 7, and sample data follows
 * them.
 */
public final class SampleInterpolator 
{
	/**
	 * Slots 0..3 take the lower key's samples and slots 4..7 the upper key's, so mode 1 handles at
	 * most four samples per key.
	 */
	public static int[] buffer = new int[8];
    public static short[] asShortArray(Object value)
    {
        return (short[])value;
    }
    public static short[] readShorts(SaveReader reader)
    {
        short len = reader.readShort();
        return reader.readShorts(len);
    }

    private static void writeSamples(int pos, int[] out, int offset, short[] curve)
    {
        int dataOffset = 7 + (curve[0]);
        int itemSize = (curve[2]);
        int sampleCount = curve[1];
        pos = clampIndex(pos, curve);
        int offs = pos * itemSize * sampleCount;
        if (itemSize > 1)
        {
            offs = dataOffset + (offs >> 1);
        }
        for (int i = 0; i < sampleCount; i++, offs++)
        {
            short value;
            if (itemSize == 2)
            {
                value = curve[offs];
            }
            else
            {
                // Byte mode packs two samples into each short: even offsets read the high byte and
                // odd offsets the low byte, each sign-extended by the byte cast.
                value = (byte)(curve[dataOffset + (offs >> 1)] >> (((~offs) & 1) << 3));
            }
            out[i + offset] = value;
        }
    }
    private static void writeBlock(int pos, int[] src, short[] curve)
    {
        int dataOffset = 7 + (curve[0]);
        int itemSize = (curve[2]);
        int sampleCount = curve[1];
        int offs = pos *  (itemSize * sampleCount);
        if (itemSize > 1)
        {
            offs = dataOffset + (offs >> 1);
        }
        for (int i = 0; i < sampleCount; i++, offs++)
        {
            int value = src[i];
            if (itemSize == 2)
            {
                curve[offs] = (short)value;
            }
            else
            {
                curve[dataOffset + (offs >> 1)] =
                    (short)((curve[dataOffset + (offs >> 1)] & (0xFF << ((offs & 1) << 3))) |
                    (((value) & 255) << (((~offs) & 1) << 3)));
            }
        }
    }

    private static int clampIndex(int pos, short[] curve)
    {
        int tableLen = (curve[0]);
        // A periodic curve wraps an out-of-range position to the other end; a non-periodic curve
        // clamps it to the nearest end.
        if (pos < 0)
            pos = curve[5] != 0 ? tableLen - 1 : 0;
        else if (pos >= tableLen)
            pos = curve[5] != 0 ? 0 : tableLen - 1;

        return pos;
    }

    public static void interpolate(int value, int[] output, short[] curve)
    {
        int sampleCount = (curve[1]);
        int period = (curve[5]);
        int[] samples = buffer;
    	
        if (period != 0)
            value = MathUtil.wrap(value, period);

        int index = findIndex(value, curve);
        writeSamples(index, samples, 0, curve);
        if ((curve[4]) == 1)
        {
            writeSamples(index + 1, samples, 4, curve);
            int loIndex = clampIndex(index, curve);
            int hiIndex = clampIndex(index + 1, curve);
            int loValue = (curve[7 + loIndex]);
            int hiValue = (curve[7 + hiIndex]);
            // This happens only when the lower key is the last one and the next index wraps to 0.
            // Adding the period measures the span across the wrap.
            if (loIndex > hiIndex)
            {
                if (value < hiValue)
                    value += period;
                hiValue += period;
            }
            int span = hiValue - loValue;
            if (span != 0)
            {
                int halfSpan = MathUtil.abs(span >> 1);
                for (int i = 0; i < sampleCount; i++)
                {
                    // Example: keys 0 and 10, value 3 and samples 100 and 200 give t = 7*100 +
                    // 3*200 = 1300, and (1300 + 5) / 10 = 130.
                    int t = (hiValue - value) * samples[i] +
                        (value - loValue) * samples[4 + i];
                    // With a positive span this rounds to the nearest value, halves upward: 15/10
                    // gives 2 and -15/10 gives -1.
                    int bias = t < 0 ? -halfSpan + 1 : halfSpan;
                    samples[i] = (t + bias) / span;
                }
            }
        }
        for (int i = 0; i < sampleCount; i++)
            output[i] = samples[i];
    }
    public static void setValue(int index, short value, int[] state, short[] curve)
    {
        curve[7 + index] = value;
        for (int j = 0; j < (curve[1]); j++)
            state[j] >>= -(curve[3]);
        writeBlock(index, state, curve);
    }


    /**
     * Returns the last key index whose key is at most value. It returns -1 when value lies below
     * the first key of a non-periodic curve.
     */
    private static int findIndex(int value, short[] curve)
    {
        if ((curve[6]) != -1)
        {
            short last = (curve[6]);
            short next = (short)((last < (curve[0]) - 1) ? last + 1 : 0);
            if (((curve[7 + (last)]) <= value) && ((next == 0) || ((curve[7 + (next)]) > value)))
                return last;
            short afterNext = (short)((next < (curve[0]) - 1) ? next + 1 : 0);
            if (((curve[7 + (next)]) <= value) && ((afterNext == 0) || ((curve[7 + (afterNext)]) > value)))
            {
                curve[6] = (short)next;
                return next;
            }
        }

        int prev = 0;
        int low = (curve[0]) >> 1;
        int high = (curve[0]) - 1;
        // Example with keys 0, 10, 20, 30 and value 25: low 2 moves prev to 2 and low to 3, key 30
        // pulls high back to 2, and the loop ends returning 2.
        while (high != prev)
        {
            int test = (curve[7 + low]);
            if (test < value)
            {
                prev = low;
                int step = (high - low) >> 1;
                if (step <= 0)
                    step = 1;
                low += step;
            }
            else if (test > value)
            {
                high = low - 1;
                low = high - ((high - prev) >> 1);
            }
            else
            {
                curve[6] = (short)low;
                return low;
            }
        }

        if (prev == 0 && (curve[7]) > value)
        {
            curve[6] = -1;
            // On a periodic curve, a value below the first key wraps back, and the lookup uses the
            // period value instead.
            return (curve[5]) == 0 || (curve[5]) == value ? -1 : findIndex((curve[5]), curve);
        }

        curve[6] = (short)prev;
        return prev;
    }
	
}
