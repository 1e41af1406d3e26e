public class Stopwatch {
    private long startTime = 0L;
    private long elapsed = 0L;
    private boolean running = false;

    public void start() {
        if (!running) {
            startTime = System.currentTimeMillis();
            running = true;
        }
    }

    public void stop() {
        if (running) {
            elapsed += System.currentTimeMillis() - startTime;
            running = false;
        }
    }

    public void reset() {
        elapsed = 0L;
        startTime = System.currentTimeMillis();
    }

    public boolean isRunning() {
        return running;
    }

    // The time in milliseconds, added up over every start and stop since the last reset.
    public long getTime() {
        return running ? elapsed + System.currentTimeMillis() - startTime : elapsed;
    }
}
