/*
 * Timer task scheduled by CashDroPaymentDevice.sendDeposit. Each run reads the device status and
 * sends it to every listener when it differs from the last status sent. It stops the device's
 * polling once the state is FINISHED. Exceptions are logged inside run, so they do not end the
 * timer.
 */
package unnamed;

import java.util.TimerTask;
import java.util.logging.Level;

/**
 * Klasa ktora asynchronicznie pobiera i wysyla do listenerow biezacy stan
 * operacji
 */
class StatusPollTask extends TimerTask {

    private CashDroPaymentDevice device;
    private ValueRecord lastState;

    StatusPollTask(CashDroPaymentDevice device) {
            this.device = device;
    }

    @Override
    public void run() {
            try {
                    ValueRecord status = device.getStatus2();
                    // The first status is always sent; later ones are sent only when equals
                    // reports a change.
                    if (lastState == null || !lastState.equals(status)) {
                            lastState = status;
                            // Tworze kopie listy, poniewaz listener moze wyrejestrowac
                            // siebie podczas wykonywania przeslanego mu statusu.
                            DispenserListener[] list = (DispenserListener[])device.listeners.toArray(
                                            new DispenserListener[device.listeners.size()]);
                            for (DispenserListener l : list) {
                                    l.onStatusChanged(status);
                            }
                    }
                    // Polling ends after listeners have had the FINISHED status; getRange calling
                    // stopPolling again later does nothing.
                    if (status.getKind() == ProcessState.FINISHED) {
                            device.stopPolling();
                    }
            }
            catch (Exception ex) {
                    device.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
    }
	
    
}
