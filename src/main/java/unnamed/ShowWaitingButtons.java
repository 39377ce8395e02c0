/*
 * Event-thread layout for askContinue that leaves only Yes and No visible, hides the other five
 * shared buttons, and enables all of them through setButtonsEnabled(false).
 */
package unnamed;

class ShowWaitingButtons implements Runnable {

    final CardPaymentPanel owner;

    ShowWaitingButtons(CardPaymentPanel cardPaymentPanel) {
        owner = cardPaymentPanel;
    }

    @Override
    public void run() {
        owner.yesButton.setVisible(true);
        owner.noButton.setVisible(true);
        owner.closeButton.setVisible(false);
        owner.cancelButton.setVisible(false);
        owner.demoButton.setVisible(false);
        owner.lastTransactionButton.setVisible(false);

        owner.setButtonsEnabled(false);
    }
}
