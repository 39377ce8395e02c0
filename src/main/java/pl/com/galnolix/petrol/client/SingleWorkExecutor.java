/*
 * A single background thread that runs queued tasks in order. Pending tasks take priority over
 * deferred ones, and each task's completion is signalled after its action returns.
 */
package pl.com.galnolix.petrol.client;

import java.util.concurrent.LinkedBlockingQueue;

class SingleWorkExecutor extends Thread {

    private LinkedBlockingQueue pendingTasks = new LinkedBlockingQueue();
    private LinkedBlockingQueue deferredTasks = new LinkedBlockingQueue();
    private volatile boolean stopRequested;
    final PetrolClientServiceImpl2 owner;

    SingleWorkExecutor(PetrolClientServiceImpl2 owner) {
        super();
        this.owner = owner;
        setName("TPetrolClientService.TSingleWorkExecutor");
        // The thread starts in the constructor, so tasks can be queued as soon as the object
        // exists.
        start();
    }

    @Override
    public void run() {
        while (true) 
        {
            Object task = pendingTasks.poll();
            // All pending tasks run first; stopRequested is checked before each one.
            while (task != null && !stopRequested) {
                ((QueuedTask) task).getAction().run();
                ((QueuedTask) task).complete();
                task = pendingTasks.poll();
            }
            boolean idle = true;
            task = deferredTasks.poll();
            while (task != null && !stopRequested) {
                ((QueuedTask) task).getAction().run();
                ((QueuedTask) task).complete();
                // After each deferred task, newly pending work cancels the sleep and is served at
                // the top of the loop.
                if (pendingTasks.size() > 0) {
                    idle = false;
                    break;
                }
                task = deferredTasks.poll();
            }
            // Sleeps 10 ms only when the queues were drained; an interrupt during the sleep ends
            // the thread.
            if (idle && !stopRequested) {
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (stopRequested) {
                break;
            }
        }
    }

    void enqueue(QueuedTask task) {
        pendingTasks.add(task);
    }

    void enqueueDeferred(QueuedTask task) {
        deferredTasks.add(task);
    }

    /**
     * Sets the flag and waits for the thread to finish its current task; tasks still queued are
     * neither run nor completed.
     */
    void shutdown() {
        stopRequested = true;
        try {
            join();
        } catch (InterruptedException e) {}
    }
}
