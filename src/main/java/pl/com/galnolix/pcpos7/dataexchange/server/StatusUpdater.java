/*
 * Switches the status panel between idle, importing and exporting; ExchangePanel queues one on the
 * Swing event thread for each exchange event.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

/**
 * Shows the current exchange operation in the status panel, on the event thread.
 */
class StatusUpdater implements Runnable {

    static final int IDLE = 0;
    static final int IMPORTING = 1;
    static final int EXPORTING = 2;

    final ExchangeStatusPanel panel;
    final int operation;

    StatusUpdater(ExchangeStatusPanel panel, int operation) {
        this.panel = panel;
        this.operation = operation;
    }

    @Override
    public void run() {
        if (operation == IMPORTING) {
            panel.showImporting();
        } else if (operation == EXPORTING) {
            panel.showExporting();
        } else {
            // Any code other than IMPORTING or EXPORTING, IDLE included, shows the idle state.
            panel.showIdle();
        }
    }
}
