/*
 * Queued on the event queue; it reads firstButton when it runs, so it sees the button set by the
 * latest rebuild.
 */
package unnamed;

import java.awt.Component;

class FocusRequester6 implements Runnable {
    final ChoicePanel owner;
    FocusRequester6(ChoicePanel owner) {
        this.owner = owner;
    }
    public void run() {
        Component c = this.owner.getFirstButton();
        if (c != null) c.requestFocusInWindow();        
    }
}
