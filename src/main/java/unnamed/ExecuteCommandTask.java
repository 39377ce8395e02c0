package unnamed;

/**
 * Runs one command on the owner's executor; a barcode error is shown to the user.
 */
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
            owner.executor.execute(text, owner.number);
        } catch (BarcodeException ex) {

            owner.uiHelper.showInfo("", ex.getMessage());
        }
    }
}
