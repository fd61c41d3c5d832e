import java.util.Vector;

/**
 * Holds SaveReader objects in a Vector in arrival order. enqueue marks each reader as queued
 * before adding it.
 */
public final class QueueUtil
{
    public static Vector createList()
    {
        return VectorUtils.create();
    }
    public static void drainQueue(Vector list)
    {
        while (!VectorUtils.isEmpty(list))
        {
            SaveReader reader = VectorUtils.getAt(0, list);
            reader.reloadState();
            // Draining stops at the first reader that is still not loaded, so the readers behind
            // it stay queued and are not checked.
            if (reader.isLoaded())
                VectorUtils.removeItem(reader, list);
            else
                return;
        }
    }
    public static void enqueue(SaveReader reader, Vector list)
    {
        reader.markQueued();
        VectorUtils.addItem(reader, list);
    }
    public static void remove(SaveReader reader, Vector list)
    {
        VectorUtils.removeItem(reader, list);
    }
}
