/*
 * Runnable that calls refreshButtons on its receipt button panel when run.
 */
package unnamed;

class ReloadListTask implements Runnable {

    final ReceiptButtonPanel owner;

    ReloadListTask(ReceiptButtonPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshButtons();
    }
}
