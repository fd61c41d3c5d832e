public final class SampleInterpolator 
{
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

    private static void writeSamples(int pos, int[] out, int offset, short[] h)
    {
        int dataOffset = 7 + (h[0]);
        int itemSize = (h[2]);
        int sampleCount = h[1];
        pos = clampIndex(pos, h);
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
                value = h[offs];
            }
            else
            {
                value = (byte)(h[dataOffset + (offs >> 1)] >> (((~offs) & 1) << 3));
            }
            out[i + offset] = value;
        }
    }
    private static void writeBlock(int pos, int[] src, short[] h)
    {
        int dataOffset = 7 + (h[0]);
        int itemSize = (h[2]);
        int sampleCount = h[1];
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
                h[offs] = (short)value;
            }
            else
            {
                h[dataOffset + (offs >> 1)] =
                    (short)((h[dataOffset + (offs >> 1)] & (0xFF << (((offs & 1)) << 3))) |
                    (((value) & 255) << (((~offs) & 1) << 3)));
            }
        }
    }

    private static int clampIndex(int pos, short[] h)
    {
        int tableLen = (h[0]);
        if (pos < 0)
            pos = h[5] != 0 ? tableLen - 1 : 0;
        else if (pos >= tableLen)
            pos = h[5] != 0 ? 0 : tableLen - 1;

        return pos;
    }

    public static void interpolate(int value, int[] output, short[] h)
    {
        int sampleCount = (h[1]);
        int period = (h[5]);
        int[] samples = buffer;
    	
        if (period != 0)
            value = MathUtil.wrap(value, period);

        int index = findIndex(value, h);
        writeSamples(index, samples, 0, h);
        if ((h[4]) == 1)
        {
            writeSamples(index + 1, samples, 4, h);
            int loIndex = clampIndex(index, h);
            int hiIndex = clampIndex(index + 1, h);
            int loValue = (h[7 + loIndex]);
            int hiValue = (h[7 + hiIndex]);
            if (loIndex > hiIndex)
            {
                if (value < hiValue)
                    value += period;
                hiValue += period;
            }
            int count = hiValue - loValue;
            if (count != 0)
            {
                int stepSize = MathUtil.abs(count >> 1);
                for (int i = 0; i < sampleCount; i++)
                {
                    int t = (hiValue - value) * samples[i] +
                        (value - loValue) * samples[4 + i];
                    int bias = t < 0 ? -stepSize + 1 : stepSize;
                    samples[i] = (t + bias) / count;
                }
            }
        }
        for (int i = 0; i < sampleCount; i++)
            output[i] = samples[i];
    }
    public static void setValue(int index, short value, int[] state, short[] h)
    {
        h[7 + index] = value;
        for (int j = 0; j < (h[1]); j++)
            state[j] >>= -(h[3]);
        writeBlock(index, state, h);
    }


    private static int findIndex(int value, short[] h)
    {
        if ((h[6]) != -1)
        {
            short last = (h[6]);
            short next = (short)((last < (h[0]) - 1) ? last + 1 : 0);
            if (((h[7 + (last)]) <= value) && ((next == 0) || ((h[7 + (next)]) > value)))
                return last;
            short last2 = (short)((next < (h[0]) - 1) ? next + 1 : 0);
            if (((h[7 + (next)]) <= value) && ((last2 == 0) || ((h[7 + (last2)]) > value)))
            {
                h[6] = (short)next;
                return next;
            }
        }

        int prev = 0;
        int low = (h[0]) >> 1;
        int high = (h[0]) - 1;
        while (high != prev)
        {
            int test = (h[7 + low]);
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
                h[6] = (short)low;
                return low;
            }
        }

        if (prev == 0 && (h[7 + 0]) > value)
        {
            h[6] = -1;
            return (h[5]) == 0 || (h[5]) == value ? -1 : findIndex((h[5]), h);
        }

        h[6] = (short)prev;
        return prev;
    }
	
}
