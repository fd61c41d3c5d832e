/**
 * Mutable record of three public fields: an item list, an int limit and a boolean flag.
 */
public final class ActorSlot
{
    public ItemList actor;
    public int limit;
    public boolean notifyAtEnd;
}
