/*
 * Thread that starts itself on construction, then every 100 ms takes one entry from the queue. It
 * sends that entry's line to the queue's display as a one-element array. The loop runs until the
 * thread is interrupted or an exception ends it. Every exit clears the queue's timerThread
 * reference, including exits caused by printed errors.
 */
package unnamed;

class QueueTimerThread extends Thread {
    final CustomerDisplayQueue queue;

    QueueTimerThread(CustomerDisplayQueue queue) {
        super();
        this.queue = queue;
        this.setName("TCustomerDisplayQueue.TTimerThrd");
        this.start();
    }

    @Override
    public void run() {
        try {
            do {
                Thread.sleep(100L);
                QueueEntry entry = this.queue.pollEntry();
                if (entry != null) {
                    this.queue.display.showLines(new CustomerDisplayLine[]{entry.line});
                }
            } while (!Thread.currentThread().isInterrupted());
        } catch (ConfigException7 | InterruptedException e) {
            // interrupted or display failure: the thread ends quietly
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.queue.timerThread = null;
        }

    }
}
