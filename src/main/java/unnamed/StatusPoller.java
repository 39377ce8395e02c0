/*
 * Polls the device status about once a second on the thread running it and passes each status that
 * differs from the previous reading to every registered listener. Errors from the read or from a
 * listener are logged, and the loop continues. Setting stopped ends the loop only after the
 * current sleep, so at least one poll always runs.
 */
package unnamed;

import java.util.logging.Level;

/**
 * Klasa cyklicznego odczytu i logowania statusu opłatomatu NoaTech.
 */
class StatusPoller implements Runnable {

    /**
     * Ostatnio odczytany status.
     */
    private ValueRecord lastStatus;
    
    /**
     * Urządzenie, którego status jest odczytywany; przekazuje zmiany statusu do słuchaczy.
     */
    final NoaTechPaymentDevice monitor;
    
    /**
     * Czy przerwać wątek.
     */
    volatile boolean stopped;
    
    /**
     * Konstruuje obiekt cyklicznego pobierania statusu.
     */
    StatusPoller(NoaTechPaymentDevice monitor) {
        this.monitor = monitor;
        this.stopped = false;
        this.lastStatus = null;
    }
    
    @Override
    public void run() {
        while (true) {
            try {
                ValueRecord newStatus = monitor.getStatus2();
                // The first reading, with lastStatus still null, always counts as a change.
                if (null == lastStatus || !newStatus.equals(lastStatus)) {
                    if (monitor.listeners.size() != 0) {
                        String msg = String.format("onStatusChanged(%s)", newStatus.toString());
                        monitor.logger.log(Level.INFO, msg);
                    }
                    // Listeners are called from an array taken here, not from the live collection.
                    DispenserListener[] listeners = (DispenserListener[]) monitor.listeners.toArray(new DispenserListener[monitor.listeners.size()]);
                    for (DispenserListener listener : listeners) {
                        listener.onStatusChanged(newStatus);
                    }
                }
                // Reached only if every listener returned normally; if one throws, lastStatus
                // keeps its old value and the same status is reported again on the next poll.
                this.lastStatus = newStatus;
            } catch (Throwable f) {
                monitor.logger.log(Level.WARNING, "Błąd przy odczycie statusu opłatomatu NoaTech", f);
            }

            StringUtils.sleep(1 * 1000);
            if (stopped) {
                break;
            }
        }
    }

}
