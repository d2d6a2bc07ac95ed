// Stand-in for the Paper/Bukkit API: a plain replacement that lets plugins run on the stand-in server.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;

/** One main server thread runs ticks' work in order; asynchronous tasks run on other threads. */
public class BukkitScheduler {

    private final ExecutorService main = Executors.newSingleThreadExecutor(r -> daemon(r, "Server thread"));
    private final ExecutorService async = Executors.newCachedThreadPool(r -> daemon(r, "Scheduler async"));

    private static Thread daemon(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    public void runTask(Plugin plugin, Runnable task) { main.execute(task); }
    public void runTaskAsynchronously(Plugin plugin, Runnable task) { async.execute(task); }

    /** Runs the work on the main thread and waits for it and for what it scheduled there. */
    public void runAndWait(Runnable task) {
        try {
            main.submit(task).get();
            main.submit(() -> {}).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
