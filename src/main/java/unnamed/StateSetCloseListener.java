/*
 * Button action that stores 1 in the owner's answer and then dispatches WINDOW_CLOSING to the
 * given frame. Setting the answer first means close handlers already see the new value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class StateSetCloseListener implements ActionListener {

    final CanteenDisplay owner;
    JFrame window;

    StateSetCloseListener(CanteenDisplay owner, JFrame window) {
        this.owner = owner;
        this.window = window;
    }

    public void actionPerformed(ActionEvent event) {
        owner.answer = 1;
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }
}
