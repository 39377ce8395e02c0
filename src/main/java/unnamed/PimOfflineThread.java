/*
 * Owns at most one background daemon thread, which runs a PimOfflineWorker for the given system.
 * start launches a new worker only when there is no thread yet or the previous thread has
 * finished, so calls made while it runs are ignored. pause forwards the flag to the live worker.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Watek wysylajacy w tle transakcje
 */
class PimOfflineThread {

    private Thread thread = null;
    private PimOfflineWorker worker = null;

    PimLoyaltySystem system;
    final int retryIntervalMs;

    PimOfflineThread(PimLoyaltySystem system) {
        this.system = system;
        // Looping mode waits one minute between sending rounds.
        this.retryIntervalMs = 60000;
    }

    void start(boolean isSingleRun) {
        system.logger.log(Level.FINER, "-> TPimOfflineThread.start()");

        if (thread == null || (thread != null && !thread.isAlive())) {
            worker = new PimOfflineWorker(this, isSingleRun);
            thread = new Thread(worker, "TFleetOfflineThread");
            thread.setDaemon(true);
            thread.start();
        }
        system.logger.log(Level.FINER, "<- TPimOfflineThread.start()");
    }

    void pause(boolean isPaused) {
        system.logger.log(Level.FINER, "-> TPimOfflineThread.pause(" + isPaused + ")");
        // Ignored when no worker was started or its thread has ended. Pausing blocks until the
        // worker acknowledges the pause.
        if (worker != null) {
            if (thread != null && thread.isAlive()) {
                worker.setPaused(isPaused);
            }
        }
        system.logger.log(Level.FINER, "<- TPimOfflineThread.pause(" + isPaused + ")");
    }
}
