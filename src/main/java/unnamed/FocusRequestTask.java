/*
 * A Runnable that moves keyboard focus to the panel's first button, if there is one; clearFocus
 * posts it to the event queue.
 */
package unnamed;

import java.awt.Component;

class FocusRequestTask implements Runnable {
    final SpecialButtonPanel panel;

    FocusRequestTask(SpecialButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Component component = this.panel.getFirstButton();
        if (component != null) {
            component.requestFocusInWindow();
        }

    }
}
