/*
 * Restores the idle layout on the event thread after showDialog: it removes the menu buttons,
 * hides the answer buttons and the keyboard, and shows Close, plus Demo if it was visible before.
 * It then disables every shared button.
 */
package unnamed;

class ResetButtonsTask implements Runnable {

    final boolean visible;

    final CardPaymentPanel owner;

    ResetButtonsTask(CardPaymentPanel cardPaymentPanel, boolean active) {
        owner = cardPaymentPanel;
        visible = active;
    }

    @Override
    public void run() {
        // Counted in activeTasks so setModal waits for this relayout to finish before closing the
        // screen.
        owner.activeTasks.add(0);

        try {
            for (KeyboardButton button : owner.menuButtons) {
                // The shared cancel button ends every menu array but belongs to the panel
                // permanently, so it is only hidden.
                if (button != owner.cancelButton) {
                    owner.buttonsPanel.remove(button);
                }
            }

            owner.okButton.setVisible(false);
            owner.yesButton.setVisible(false);
            owner.noButton.setVisible(false);
            owner.cancelButton.setVisible(false);
            owner.closeButton.setVisible(true);
            owner.keyboardPanel.setVisible(false);

            owner.keyboard.setActive(false);

            if (visible) {
                owner.demoButton.setVisible(true);
            }

            owner.lastTransactionButton.setVisible(false);

            owner.screen.setEnabled(true);
            owner.screen.relayout();

            owner.beginOperation();
        } finally {
            owner.activeTasks.remove(0);
        }
    }
}
