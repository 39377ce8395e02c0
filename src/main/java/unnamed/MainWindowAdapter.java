/*
 * Ties the owner's window state to frame events. Opening or activating the frame disables the
 * owner's window, and closing the frame enables it again.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowAdapter extends WindowAdapter {

    final CanteenDisplay owner;

    MainWindowAdapter(CanteenDisplay owner) {
        this.owner = owner;
    }

    public void windowActivated(WindowEvent event) {
        owner.disableWindow();
    }

    public void windowOpened(WindowEvent event) {
        owner.disableWindow();
    }

    public void windowClosing(WindowEvent event) {
        owner.enableWindow();
    }
}
