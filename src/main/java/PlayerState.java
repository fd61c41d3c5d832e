/**
 * Holds one player's board position, wedge progress and type, plus their Counters and PlayerStats.
 * Moves are staged: setPosition fills the next square and stack, with the previous square equal to
 * the new one in classic mode, and commit copies them in and zeroes steps. wedgesMissing starts at
 * wedgesNeeded and drops only for a newly gained wedge. pickMissingCategory draws r from 1 to 6
 * minus wedgeCount and returns the r-th category without a wedge; e.g. with wedges 0 and 2 held
 * and r 3, it returns 4. Save fields follow a fixed order, counters and stats only for type 3, and
 * the buffer constructor reads only when the buffer's flag is set.
 */
public final class PlayerState
{
    public Counters counters;
    public PlayerStats stats;
    public short square;
    public int stackIndex;
    public short nextSquare;
    public int nextStackIndex;
    public short previousSquare;
    public int steps;
    public int wedgesMissing;
    public int type;
    public boolean[] wedges = new boolean[6];
    
    private void init(int wedgesNeeded, int stackIndex, int type)
    {
        square = 0;
        previousSquare = 0;
        this.stackIndex = stackIndex;
        nextSquare = 0;
        this.nextStackIndex = stackIndex;
        this.steps = 0;
        wedgesMissing = wedgesNeeded;
        for(int i = 0; i < 6; i++)
            wedges[i] = false;

        this.type = type;
        counters.clear();
        stats.reset();
    }
    
    public void reset(int wedgesNeeded, int stackIndex)
    {
        init(wedgesNeeded, stackIndex, type);
    }
    
    public void setPosition(short square, short previous, int stackIndex)
    {
        if(Unit.current().isClassic())
            previous = square;
        this.previousSquare = previous;
        nextSquare = square;
        this.nextStackIndex = stackIndex;
    }
    
    public void setStackIndex(int stackIndex)
    {
        nextStackIndex = stackIndex;
        this.stackIndex = stackIndex;
    }
    
    public void commit()
    {
        square = nextSquare;
        stackIndex = nextStackIndex;
        steps = 0;
    }
    
    public boolean staysOnSquare()
    {
        return nextSquare == square;
    }
    
    public boolean hasWedge(int index)
    {
        return wedges[index];
    }
    
    public void addWedge(int index)
    {
        if(!wedges[index])
            wedgesMissing--;
        wedges[index] = true;
    }
    
    public int pickMissingCategory()
    {
        int skip = MathUtil.randomBetween(1, 6 - wedgeCount(Unit.current()));
        int category = IndexCodec.identity(0);
        for(int i = 0; i < 6; i++)
            if(!hasWedge(IndexCodec.identity(i)) && --skip <= 0)
            {
                category = IndexCodec.identity(i);
                break;
            }

        return category;
    }
    
    public static int rollDie()
    {
        short min = 1;
        short max = 6;
        return MathUtil.randomBetween(min, max);
    }
    
    public boolean hasAllWedges()
    {
        return wedgesMissing <= 0;
    }
    
    public boolean isZero()
    {
        return wedgesMissing == 0;
    }
    
    public byte wedgeCount(Unit game)
    {
        return (byte)(game.baseValue - wedgesMissing);
    }
    
    public void updateAll(boolean wedgeWon, int category, boolean correct, boolean onMark)
    {
        counters.record(wedgeWon, correct);
        stats.record(category, correct, onMark);
    }
    
    private void readFrom(SaveBuffer buffer)
    {
        if(buffer.flag)
        {
            square = buffer.readShort();
            stackIndex = buffer.readByte();
            nextSquare = buffer.readShort();
            nextStackIndex = buffer.readByte();
            previousSquare = buffer.readShort();
            steps = buffer.readByteValue();
            wedgesMissing = buffer.readByteValue();
            buffer.readBools(wedges, 6);
            type = IndexCodec.identity(buffer.readByteValue());
            if(isHuman())
            {
                counters.readFrom(buffer);
                stats.readFrom(buffer);
            }
        }
    }
    
    public void writeTo(SaveBuffer buffer)
    {
        buffer.writeShort(square);
        buffer.writeByte((byte)stackIndex);
        buffer.writeShort(nextSquare);
        buffer.writeByte((byte)nextStackIndex);
        buffer.writeShort(previousSquare);
        buffer.writeLowByte(steps);
        buffer.writeLowByte(wedgesMissing);
        buffer.writeBools(wedges, 6);
        buffer.writeLowByte(type);
        if(isHuman())
        {
            counters.writeTo(buffer);
            stats.writeTo(buffer);
        }
    }
    
    public PlayerState(int wedgesNeeded, int stackIndex, int type)
    {
        counters = new Counters();
        stats = new PlayerStats();
        init(wedgesNeeded, stackIndex, type);
    }
    
    public PlayerState(SaveBuffer buffer)
    {
        counters = new Counters();
        stats = new PlayerStats();
        readFrom(buffer);
    }
    
    public boolean isHuman()
    {
        return type == 3;
    }
    
    public boolean isComputer()
    {
        return !isHuman();
    }
}
