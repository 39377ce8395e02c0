/*
 * Runnable queued by ActionFilterPanel.clearFocus that moves keyboard focus to the amount field's
 * table, and does nothing when that table is null.
 */
package unnamed;

import java.awt.Component;

 class ActionFilterPanelFocuser implements Runnable {
    final ActionFilterPanel panel;

    ActionFilterPanelFocuser(final ActionFilterPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void run() {
        final Component component = this.panel.screen.amountField.getTable();
        if (component != null) {
            component.requestFocusInWindow();
        }
    }
}
