/*
 * Polls the monitor every three seconds in its own loop and compares the current time with the
 * last recorded activity. When the monitor's timeout is positive and idle time exceeds it, the
 * listener is notified and the activity stamp is reset, so the next notice needs another full idle
 * period. Any Throwable, including one from the listener, is logged and the loop goes on until the
 * monitor reports it is stopped.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Task do wykonania monitorowania co jakis czas czy nastapil timeout.
 *
 */
class AutoLogoutTask implements Runnable {

    final AutoLogoutMonitor monitor;

    AutoLogoutTask(AutoLogoutMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        do { // sprawdzamy co 3 sekundy
            try {
                long currentTime = System.currentTimeMillis();
                long lastActivityTime = monitor.getLastActivity();
                if ((monitor.timeout > 0) // monitor dziala
                        && (currentTime - lastActivityTime > monitor.timeout)) { // czas bezczynnosci zostal przekroczony
                    try {
                        if (monitor.listener != null) { // jest wlaczony listener
                            monitor.listener.onTimeout();
                        }
                    } finally {
                        // Runs in finally so that a listener that throws still restarts the idle
                        // count; otherwise the next poll would fire again at once.
                        monitor.touch();
                    }
                }
                Thread.sleep(3000L);
            } catch (final Throwable e) {
                if (monitor.logger != null) {
                    monitor.logger.log(Level.SEVERE, "Blad w watku automatycznego wylogowania: " + e.getMessage(), e);
                }
            }
        } while (!monitor.isStopped());
    }

}
