/*
 * Same layout as for askContinue, posted by confirmAction: only Yes and No remain visible, the
 * other shared buttons are hidden, and setButtonsEnabled(false) enables every button.
 */
package unnamed;

class ShowWaitingButtonsAlt implements Runnable {

    final CardPaymentPanel owner;

    ShowWaitingButtonsAlt(CardPaymentPanel cardPaymentPanel) {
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
