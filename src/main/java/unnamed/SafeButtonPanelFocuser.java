/*
 * Runnable queued by SafeButtonPanel.clearFocus that focuses the panel's first button and does
 * nothing when there is none.
 */
package unnamed;

import java.awt.Component;

 class SafeButtonPanelFocuser implements Runnable {
    final SafeButtonPanel panel;

    SafeButtonPanelFocuser(final SafeButtonPanel panel) {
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
