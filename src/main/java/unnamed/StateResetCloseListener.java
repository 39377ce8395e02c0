/*
 * Button action that stores 0 in the owner's answer and then closes the given frame by dispatching
 * a WINDOW_CLOSING event. The answer is set before the event, so close handlers already see the
 * new value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class StateResetCloseListener implements ActionListener {

    final CanteenDisplay owner;
    JFrame window;

    StateResetCloseListener(CanteenDisplay owner, JFrame window) {
        this.owner = owner;
        this.window = window;
    }

    public void actionPerformed(ActionEvent event) {
        owner.answer = 0;
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }
}
