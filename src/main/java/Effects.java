public final class Effects {
    public static void start() {
        ActionQueue.paused = true;
    }

    public static void complete() {
        ActionQueue.paused = false;
    }
}
