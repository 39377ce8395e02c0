/*
 * Runnable posted by OperatorButtonPanel.clearFocus that moves keyboard focus to the panel's first
 * button, doing nothing when there is none.
 */
package unnamed;

import java.awt.Component;

class FocusRequestTask2 implements Runnable {
    final OperatorButtonPanel panel;

    FocusRequestTask2(final OperatorButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        final Component component = this.panel.getFirstButton();
        if (component != null)
            component.requestFocusInWindow();
    }
}
