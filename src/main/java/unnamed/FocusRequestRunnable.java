/*
 * Runnable that asks the given component for focus within its window and then records that same
 * component in the owner's summary view.
 */
package unnamed;

import java.awt.Component;

class FocusRequestRunnable implements Runnable {
    final Component component;

    final CashOutOnClose owner;

    FocusRequestRunnable(CashOutOnClose aThis, Component c) {
        this.owner = aThis;
        this.component = c;
    }

    @Override
    public void run() {
        component.requestFocusInWindow();
        owner.summaryView.setComponent(component);
    }
}
