public final class PlayerState
{
    public Counters counters;
    public PlayerStats board;
    public short startKind;
    public int maxHealth;
    public short kind;
    public int health;
    public short startHealth;
    public int turns;
    public int remaining;
    public int type;
    public boolean[] flags = new boolean[6];
    
    private void init(int wedgesNeeded, int stackIndex, int type)
    {
        startKind = 0;
        startHealth = 0;
        this.maxHealth = stackIndex;
        kind = 0;
        this.health = stackIndex;
        this.turns = 0;
        remaining = wedgesNeeded;
        for(int i = 0; i < 6; i++)
            flags[i] = false;

        this.type = type;
        counters.clear();
        board.reset();
    }
    
    public void reset(int wedgesNeeded, int stackIndex)
    {
        init(wedgesNeeded, stackIndex, type);
    }
    
    public void setPosition(short square, short previous, int stackIndex)
    {
        if(Unit.current().isNotPlayer())
            previous = square;
        this.startHealth = previous;
        kind = square;
        this.health = stackIndex;
    }
    
    public void setHealth(int stackIndex)
    {
        health = stackIndex;
        this.maxHealth = stackIndex;
    }
    
    public void commit()
    {
        startKind = kind;
        maxHealth = health;
        turns = 0;
    }
    
    public boolean isFull()
    {
        return kind == startKind;
    }
    
    public boolean hasFlag(int index)
    {
        return flags[index];
    }
    
    public void markFlag(int index)
    {
        if(!flags[index])
            remaining--;
        flags[index] = true;
    }
    
    public int pickTarget()
    {
        int steps = MathUtil.randomBetween(1, 6 - distance(Unit.current()));
        int index = IndexCodec.identity(0);
        for(int i = 0; i < 6; i++)
            if(!hasFlag(IndexCodec.identity(i)) && --steps <= 0)
            {
                index = IndexCodec.identity(i);
                break;
            }

        return index;
    }
    
    public static int maxValue()
    {
        short min = 1;
        short max = 6;
        return MathUtil.randomBetween(min, max);
    }
    
    public boolean isDepleted()
    {
        return remaining <= 0;
    }
    
    public boolean isZero()
    {
        return remaining == 0;
    }
    
    public byte distance(Unit game)
    {
        return (byte)(game.baseValue - remaining);
    }
    
    public void updateAll(boolean wedgeWon, int category, boolean correct, boolean onMark)
    {
        counters.record(wedgeWon, correct);
        board.record(category, correct, onMark);
    }
    
    private void readFrom(SaveBuffer buffer)
    {
        if(buffer.flag)
        {
            startKind = buffer.readShort();
            maxHealth = buffer.readByte();
            kind = buffer.readShort();
            health = buffer.readByte();
            startHealth = buffer.readShort();
            turns = buffer.readByteValue();
            remaining = buffer.readByteValue();
            buffer.readBools(flags, 6);
            type = IndexCodec.identity(buffer.readByteValue());
            if(isSpecial())
            {
                counters.readFrom(buffer);
                board.readFrom(buffer);
            }
        }
    }
    
    public void writeTo(SaveBuffer buffer)
    {
        buffer.writeShort(startKind);
        buffer.writeByte((byte)maxHealth);
        buffer.writeShort(kind);
        buffer.writeByte((byte)health);
        buffer.writeShort(startHealth);
        buffer.writeLowByte(turns);
        buffer.writeLowByte(remaining);
        buffer.writeBools(flags, 6);
        buffer.writeLowByte(type);
        if(isSpecial())
        {
            counters.writeTo(buffer);
            board.writeTo(buffer);
        }
    }
    
    public PlayerState(int wedgesNeeded, int stackIndex, int type)
    {
        counters = new Counters();
        board = new PlayerStats();
        init(wedgesNeeded, stackIndex, type);
    }
    
    public PlayerState(SaveBuffer buffer)
    {
        counters = new Counters();
        board = new PlayerStats();
        readFrom(buffer);
    }
    
    public boolean isSpecial()
    {
        return type == 3;
    }
    
    public boolean isNotSpecial()
    {
        return !isSpecial();
    }
}
