/*
 * Runs after a code is scanned in the payment dialog. With a parent present and the dialog closed,
 * it passes a copy of the pending message to the parent's matches and closes the dialog. Without a
 * parent it tells the cashier scanning is not allowed here.
 */
package unnamed;

class ScannedCodeRunnable implements Runnable {

    final ReceiptPaymentDialog owner;

    ScannedCodeRunnable(ReceiptPaymentDialog dlg) {
        owner = dlg;
    }

    @Override
    public void run() {
        if (owner.owner != null) {
            if (owner.closed) {
                owner.owner.matches(new String(owner.pendingMessage));
                owner.closeDialog();
            }
        } else {
            owner.context.showMessage("", NonFoodMessages.getInstance().getString("TVEReceiptPayment.Nie_wolno_skanowac_kodow_w_tym_oknie"));
        }
    }
}
