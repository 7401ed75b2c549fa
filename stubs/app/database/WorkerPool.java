package app.database;

/** Stand-in for the SQLite plugin's pool of worker threads: started, handed tasks, stopped. */
public interface WorkerPool {
    void start();

    void post(TextInputConfig task);

    void stop();
}
