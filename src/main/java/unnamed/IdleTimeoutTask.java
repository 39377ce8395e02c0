/*
 * Runnable that watches for inactivity and puts the owner's display into the idle progress state
 * after a time limit. It records its start time, then polls every 100 ms. It switches to IDLE once
 * the elapsed milliseconds exceed the owner's displayMode value. A call to stop() ends the loop
 * first, and in that case the state is left unchanged.
 */
package unnamed;

import java.util.Date;

class IdleTimeoutTask implements Runnable {

    final CanteenDisplay owner;
    /**
     * Volatile so that a stop() call made on another thread is seen by the polling loop on its
     * next check.
     */
    private volatile boolean running;

    public IdleTimeoutTask(CanteenDisplay owner) {
        this.owner = owner;
        this.running = true;
    }

    public void stop() {
        this.running = false;
    }

    public void run() {

        Date startTime = DateFactory.now().toDate();

        // wait until time limit is reached or stop method
        // is called
        while (running) {

            // Elapsed time in milliseconds since run() began, for example 1200 after 1.2 s,
            // checked against displayMode on each pass.
            int inactiveInterval = (int) (DateFactory.now().toDate().getTime() - startTime.getTime());
            if (inactiveInterval > this.owner.displayMode) {
                this.owner.setProgressState(TaskState.IDLE);
                break;
            }
            StringUtils.sleep(100);
        }
    }
}
