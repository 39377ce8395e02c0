/*
 * Runnable that calls refreshButtons on its receipt button panel when run.
 */
package unnamed;

class ReloadViewTask implements Runnable {

    final ReceiptButtonPanel owner;

    ReloadViewTask(ReceiptButtonPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshButtons();
    }
}
