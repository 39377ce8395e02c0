/*
 * Moves keyboard focus to the first child of the panel's main panel, and does nothing when the
 * main panel has no children.
 */
package unnamed;

class RequestFocusRunnable implements Runnable {

    final DispenserPanel2 panel;

    RequestFocusRunnable(DispenserPanel2 panel) {
        this.panel = panel;
    }

    //
    // Runnable
    //
    @Override
    public void run() {

        if (this.panel.mainPanel.getComponentCount() != 0)
            this.panel.mainPanel.getComponent(0).requestFocusInWindow();
    }
}
