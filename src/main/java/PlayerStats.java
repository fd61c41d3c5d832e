public final class PlayerStats
{

	public void readFrom(SaveBuffer lcn)
	{
		if(lcn.flag)
		{
			lcn.readShorts(correctHits, 6);
			lcn.readShorts(attempts, 6);
			level = lcn.readShort();
			bestScore = lcn.readShort();
			misses = lcn.readShort();
		} else
		{
			reset();
		}
	}

	public void writeTo(SaveBuffer lcn)
	{
		lcn.writeShorts(correctHits, 6);
		lcn.writeShorts(attempts, 6);
		lcn.writeShort(level);
		lcn.writeShort(bestScore);
		lcn.writeShort(misses);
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

	public void record(int i, boolean flag, boolean flag1)
	{
		if(flag)
			correctHits[i]++;
		attempts[i]++;
		if(!flag1)
			misses++;
	}

	public short getAccuracy()
	{
		short word0 = sumAttempts();
		short word1 = sumHits();
		return word0 != 0 ? (short)((word1 * 100) / word0) : 0;
	}

	public short getHitCount(int i)
	{
		return correctHits[i];
	}

	public short getAttemptCount(int i)
	{
		return attempts[i];
	}

	private short sumHits()
	{
		short word0 = 0;
		for(int i = 0; i < 6; i++)
			word0 += correctHits[i];

		return word0;
	}

	public short sumAttempts()
	{
		short word0 = 0;
		for(int i = 0; i < 6; i++)
			word0 += attempts[i];

		return word0;
	}

	public int findWeakest()
	{
		return pickIndex(true);
	}

	public int findStrongest()
	{
		return pickIndex(false);
	}

	private int pickIndex(boolean flag)
	{
		int i = IndexCodec.getRandomRange();
		int j = flag ? 1000 : 0;
		for(int k = 5; k >= 0; k--)
		{
			int l = IndexCodec.identity(k);
			short word0 = getAttemptCount(l);
			short word1 = getHitCount(l);
			if(word0 > 0)
			{
				int i1 = (word1 * 1000) / word0;
				if(flag && i1 <= j || !flag && i1 >= j)
				{
					j = i1;
					i = l;
				}
			}
		}

		return i;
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
