/*
 * Runnable that builds a ProductCatalog from the terminal device's importer and the database
 * device, then opens the product panel for the given window. The progress object is ended on both
 * the success and the failure path before any further UI appears, and any exception is shown as an
 * error on that window.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ReportGenerationTask implements Runnable {

    final TerminalDevice source;

	final AwaitableProgress progress;

	final PosWindow callback;

	final MainAppFrame owner;
    ReportGenerationTask(final MainAppFrame owner, TerminalDevice terminaldevice,
                                AwaitableProgress awaitableprogress, PosWindow posdialog1) {
        this.owner = owner;
        this.source = terminaldevice;
        this.progress = awaitableprogress;
        this.callback = posdialog1;
    }

    @Override
    public void run() {
        try {
            ItemCatalog2 itemcontainer = source.getImporter();
            RecordStore2 recordcontainer = MainApplication.getDatabase().getDevice();
            ProductCatalog productcontainer = new ProductCatalog(itemcontainer, recordcontainer);
            progress.end();
            ApplicationContext.getInstance().showProductPanel(callback, productcontainer);
        } catch (Exception error) {
            // Ended here as well, so the progress ends whichever step threw.
            progress.end();
            callback.showError("", error.getMessage(), error);
        }
    }
}
