import java.util.Vector;

public final class QueueUtil
{
    public static Vector createList()
    {
        return VectorUtils2.newVector();
    }
    public static void drainQueue(Vector list)
    {
        while (!VectorUtils2.isEmpty(list))
        {
            SaveReader reader = VectorUtils2.getAt(0, list);
            reader.reloadState();
            if (reader.isLoaded())
                VectorUtils2.removeItem(reader, list);
            else
                return;
        }
    }
    public static void enqueue(SaveReader reader, Vector list)
    {
        reader.markQueued();
        VectorUtils2.addItem(reader, list);
    }
    public static void remove(SaveReader reader, Vector list)
    {
        VectorUtils2.removeItem(reader, list);
    }
}
