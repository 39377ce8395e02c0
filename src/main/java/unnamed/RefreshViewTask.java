/*
 * Runnable that calls refreshButtons on its receipt button panel when run.
 */
package unnamed;

class RefreshViewTask implements Runnable {

    final ReceiptButtonPanel owner;

    RefreshViewTask(ReceiptButtonPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshButtons();
    }
}
