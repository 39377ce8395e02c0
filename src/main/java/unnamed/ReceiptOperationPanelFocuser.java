/*
 * Runnable queued by ReceiptOperationPanel.clearFocus that puts keyboard focus on the panel's
 * first button, if it has one.
 */
package unnamed;

import java.awt.Component;

 class ReceiptOperationPanelFocuser implements Runnable {
    final ReceiptOperationPanel panel;

    ReceiptOperationPanelFocuser(final ReceiptOperationPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void run() {
        final Component firstButton = this.panel.getFirstButton();
        if (firstButton != null) {
            firstButton.requestFocusInWindow();
        }
    }
}
