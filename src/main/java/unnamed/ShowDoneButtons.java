/*
 * Event-thread task run after askContinue's wait. It hides Yes, No and Cancel, shows Close, and
 * shows Demo again if it was visible when the question began. It then hides the last-transaction
 * button and disables every shared button.
 */
package unnamed;

class ShowDoneButtons implements Runnable {

    final boolean visible;

    final CardPaymentPanel owner;

    ShowDoneButtons(CardPaymentPanel cardPaymentPanel, boolean active) {
        owner = cardPaymentPanel;
        visible = active;
    }

    @Override
    public void run() {
        owner.yesButton.setVisible(false);
        owner.noButton.setVisible(false);
        owner.cancelButton.setVisible(false);
        owner.closeButton.setVisible(true);
        if (visible) {
            owner.demoButton.setVisible(true);
        }
        owner.lastTransactionButton.setVisible(false);

        owner.beginOperation();
    }
}
