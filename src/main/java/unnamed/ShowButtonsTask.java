/*
 * Lays out the buttons for one showDialog question on the event thread. It opens the keyboard for
 * typed input, hides all seven shared buttons, then reveals the requested ones. Any other button
 * in the list is a menu item and is added to the buttons panel.
 */
package unnamed;

class ShowButtonsTask implements Runnable {

    final InputType kind;

    final KeyboardButton[] buttons;

    final boolean keepOpen;

    final CardPaymentPanel owner;

    ShowButtonsTask(CardPaymentPanel cardPaymentPanel, InputType type, KeyboardButton[] items, boolean active) {
        owner = cardPaymentPanel;
        kind = type;
        buttons = items;
        keepOpen = active;
    }

    @Override
    public void run() {
        // Counted in activeTasks so setModal waits for this layout change before closing the
        // screen.
        owner.activeTasks.add(0);

        try {
            // Show on-screen keyboard if needed.

            switch (kind) {
                case All:
                case Alpha:
                case AlphaNum:
                case Amount:
                case Capital:
                case Num:
                case Password:
                    owner.keyboardPanel.setVisible(true);
                    owner.keyboard.setActive(true);
                    break;
                default:
                    break;
            }

            // Remove old buttons.

            owner.okButton.setVisible(false);
            owner.yesButton.setVisible(false);
            owner.noButton.setVisible(false);
            owner.closeButton.setVisible(false);
            owner.cancelButton.setVisible(false);
            owner.demoButton.setVisible(false);
            owner.lastTransactionButton.setVisible(false);

            // Add new buttons.

            for (KeyboardButton button : buttons) {
                // Shared buttons were added once by addListener and only need showing; menu
                // buttons are new on every menu, and ResetButtonsTask removes them later.
                if (button == owner.okButton || button == owner.yesButton
                        || button == owner.noButton || button == owner.cancelButton
                        || button == owner.closeButton || button == owner.demoButton
                        || button == owner.lastTransactionButton) {
                    button.setVisible(true);
                } else {
                    owner.buttonsPanel.add(button);
                }
            }

            // showDialog always passes true, which enables every shared button; false would leave
            // them all disabled through beginOperation.
            if (keepOpen) {
                owner.setButtonsEnabled(false);
            } else {
                owner.beginOperation();
            }

            // Refresh the screen.

            owner.screen.setEnabled(true);
            owner.screen.relayout();
        } finally {
            owner.activeTasks.remove(0);
        }
    }
}
