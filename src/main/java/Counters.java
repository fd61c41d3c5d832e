/**
 * Keeps four counts. Slot 0 grows by a buffer's size minus one in addSteps, and slot 1 counts won
 * wedges. Slot 2 is the current run of correct answers and slot 3 the longest run; a wrong answer
 * zeroes only slot 2. The counts save as four ints and reload only when the buffer's flag is set;
 * otherwise they clear.
 */
public final class Counters
{
    public int counts[];
    
    public Counters()
    {
        counts = new int[4];
        clear();
    }
    
    public void addSteps(ShortBuffer buffer)
    {
        counts[0] += buffer.size() - 1;
    }
    
    public int getCount(int index)
    {
        return counts[index];
    }
    
    public void record(boolean wedgeWon, boolean correct)
    {
        if(correct)
        {
            counts[2]++;
            if(counts[2] > counts[3])
                counts[3] = counts[2];
        } else
        {
            counts[2] = 0;
        }
        if(wedgeWon)
            counts[1]++;
    }
    
    public void readFrom(SaveBuffer buffer)
    {
        if(buffer.flag)
            buffer.readInts(counts, 4);
        else
            clear();
    }
    
    public void writeTo(SaveBuffer buffer)
    {
        buffer.writeInts(counts, 4);
        buffer.setFlag(true);
    }
    
    public void clear()
    {
        for(int i = 0; i < 4; i++)
            counts[i] = 0;
    }
}
