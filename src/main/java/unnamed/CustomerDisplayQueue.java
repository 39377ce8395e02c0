package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Lines waiting for the customer display. The timer thread (QueueTimerThread) takes one entry
 * every 100 ms, shows its line on the display and clears timerThread when it ends.
 */
class CustomerDisplayQueue {

    final CustomerDisplay display;

    QueueTimerThread timerThread = null;

    private final ConcurrentLinkedQueue entries = new ConcurrentLinkedQueue();

    CustomerDisplayQueue(CustomerDisplay display) {
        this.display = display;
    }

    /**
     * The oldest waiting entry, removed from the queue; null when none waits.
     */
    QueueEntry pollEntry() {
        return (QueueEntry) entries.poll();
    }
}
