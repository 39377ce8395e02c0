package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

/**
 * Runs a scanned barcode through the list's search on the event queue, then releases the scanner
 * host and removes itself from the panel's task registry.
 */
class BarcodeSearchTask implements Runnable {

    final TveChooseListPanel owner;
    final String barcode;

    BarcodeSearchTask(TveChooseListPanel owner, String barcode) {
        this.owner = owner;
        this.barcode = barcode;
    }

    @Override
    public void run() {
        try {
            owner.searchBarcode(barcode);
        } finally {
            MainApplication.getPrinterHost().setEnabled(false);
            owner.taskRunner.unregister(this);
        }
    }
}
