/*
 * Button action that closes the given frame by dispatching WINDOW_CLOSING. It runs the frame's
 * close listeners as a user close would, and leaves the owner's answer untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class WindowCloseListener implements ActionListener {

    final CanteenDisplay owner;
    JFrame window;

    WindowCloseListener(CanteenDisplay owner, JFrame window) {
        this.owner = owner;
        this.window = window;
    }

    public void actionPerformed(ActionEvent event) {
        this.window.dispatchEvent(new WindowEvent(this.window, WindowEvent.WINDOW_CLOSING));
    }
}
