/*
 * Routes a propagated value only to the subscribers whose stored range overlaps the span from
 * value minus step up to value. Ranges come from readState as start and length short pairs, one
 * pair per item slot, and a length of 32767 leaves a range open at the top. An empty bounds array
 * sends propagation to the parent instead. Because bounds starts out null, readState has to run
 * before propagate. removeItem nulls a slot instead of shrinking the list, so each remaining slot
 * still lines up with its pair.
 */
import java.util.Vector;

public final class BoundedGroup extends ItemList
{
    public short bounds[];
    
    public BoundedGroup()
    {
        bounds = null;
    }
    
    private boolean isUnbounded()
    {
        return bounds.length == 0;
    }
    
    public void propagate(int value, int step)
    {
        if(isUnbounded())
        {
            super.propagate(value, step);
            return;
        }
        Vector items = this.items;
        for(int i = 0; i < VectorUtils.size(items); i++)
        {
            Subscriber recipient = (Subscriber)VectorUtils.get(i, items);
            if(recipient != null)
            {
                short start = bounds[i * 2];
                short length = bounds[i * 2 + 1];
                // 32767 marks an open-ended range
                short end = (short)(length != 32767 ? start + length : 32767);
                int min = value - step;
                int max = value;
                // Skips a recipient whose range misses the span from min to value; for an open end
                // (32767) both upper-end tests are switched off.
                if((value < start || (min > end) && end != 32767) && (min < start || (value > end) && end != 32767))
                    continue;
                if(start > min)
                    min = start;
                if(end != 32767 && end < value)
                    max = end;
                // Sends the clamped top's offset within the range and the clamped span length;
                // e.g. start 10, length 5, value 12, step 4 gives min 10, max 12, so onMessage(2,
                // 2).
                recipient.onMessage(max - start, max - min);
            }
        }

    }
    
    public void addItem(Subscriber subscriber)
    {
    }
    
    public void removeItem(Subscriber subscriber)
    {
        Vector items = this.items;
        for(int i = 0; i < VectorUtils.size(items); i++)
            if(VectorUtils.get(i, items) == subscriber)
                VectorUtils.setAt(null, i, items);
    }
    
    public void readState(SaveReader reader)
    {
        super.readState(reader);
        short length = reader.readShort();
        bounds = reader.readShorts(length);
        // Two shorts make one range, so the list gets one slot per pair.
        VectorUtils.setSize(length / 2, items);
    }
    
    public void flushPending()
    {
    }
}
