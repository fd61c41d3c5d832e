/**
 * Keeps hit and attempt counters for six categories plus level, best score and miss totals. record
 * updates the counters per answer, writeTo and readFrom persist them in one fixed order, and
 * accuracy and the weakest or strongest category come from the per-category hit rates.
 */
public final class PlayerStats
{

	public void readFrom(SaveBuffer buffer)
	{
		// When the buffer's flag is false, nothing is read and all counters are zeroed instead.
		if(buffer.flag)
		{
			buffer.readShorts(correctHits, 6);
			buffer.readShorts(attempts, 6);
			level = buffer.readShort();
			bestScore = buffer.readShort();
			misses = buffer.readShort();
		} else
		{
			reset();
		}
	}

	public void writeTo(SaveBuffer buffer)
	{
		// Field order must match readFrom exactly: six hits, six attempts, level, best score,
		// misses.
		buffer.writeShorts(correctHits, 6);
		buffer.writeShorts(attempts, 6);
		buffer.writeShort(level);
		buffer.writeShort(bestScore);
		buffer.writeShort(misses);
	}

	public void reset()
	{
		for(int i = 0; i < 6; i++)
		{
			correctHits[i] = 0;
			attempts[i] = 0;
		}
		level = 0;
		bestScore = 0;
		misses = 0;
	}

	public void record(int category, boolean correct, boolean onMark)
	{
		if(correct)
			correctHits[category]++;
		attempts[category]++;
		// A miss is counted whenever onMark is false, whether or not the answer was correct.
		if(!onMark)
			misses++;
	}

	public short getAccuracy()
	{
		short asked = sumAttempts();
		short correct = sumHits();
		// Integer percent, truncated: 7 hits in 9 attempts gives 700 / 9 = 77; with no attempts
		// the result is 0 and no division happens.
		return asked != 0 ? (short)((correct * 100) / asked) : 0;
	}

	public short getHitCount(int category)
	{
		return correctHits[category];
	}

	public short getAttemptCount(int category)
	{
		return attempts[category];
	}

	private short sumHits()
	{
		short sum = 0;
		for(int i = 0; i < 6; i++)
			sum += correctHits[i];

		return sum;
	}

	public short sumAttempts()
	{
		short sum = 0;
		for(int i = 0; i < 6; i++)
			sum += attempts[i];

		return sum;
	}

	public int findWeakest()
	{
		return pickIndex(true);
	}

	public int findStrongest()
	{
		return pickIndex(false);
	}

	private int pickIndex(boolean weakest)
	{
		// Returned unchanged when every category has zero attempts.
		int chosen = IndexCodec.getRandomRange();
		int bestRate = weakest ? 1000 : 0;
		for(int i = 5; i >= 0; i--)
		{
			int category = IndexCodec.identity(i);
			short asked = getAttemptCount(category);
			short correct = getHitCount(category);
			if(asked > 0)
			{
				int rate = (correct * 1000) / asked;
				// Rates are per mille, so 3 of 4 gives 750. The non-strict comparisons let a
				// later-visited category win ties, and let a rate of 1000 be picked as weakest or
				// a rate of 0 as strongest.
				if(weakest && rate <= bestRate || !weakest && rate >= bestRate)
				{
					bestRate = rate;
					chosen = category;
				}
			}
		}

		return chosen;
	}

	public static int getLimit(int i)
	{
		return LIMITS[i];
	}

	public static final int LIMITS[] = {
		178, 130, 152, 154, 126, 262
	};
	public short correctHits[];
	public short attempts[];
	public short level;

	public short bestScore;

	public short misses;


	public PlayerStats()
	{
		correctHits = new short[6];
		attempts = new short[6];
		reset();
	}
}
