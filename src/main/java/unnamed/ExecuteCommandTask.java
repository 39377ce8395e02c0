/*
 * Runnable that opens the panel's session with the given text and hands it the panel's
 * NumberRequestHandler for any numbers the session must ask for.
 */
package unnamed;

class ExecuteCommandTask implements Runnable {

    final String text;
    final InventoryPanel owner;

    ExecuteCommandTask(InventoryPanel owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {

        try {
            owner.session.open(text, owner.numberRequestHandler);
        } catch (BarcodeException ex) {

            // A BarcodeException from opening the session is shown through the dialog host instead
            // of reaching the caller.
            owner.dialogHost.showInfo("", ex.getMessage());
        }
    }
}
