/*
 * Closes the given frame when its action fires, by dispatching a WindowEvent with id 201, which
 * AWT defines as WINDOW_CLOSING.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class CloseWindowListener implements ActionListener {
    JFrame window;
    final CanteenDisplay owner;
    CloseWindowListener(CanteenDisplay display, JFrame window) {
        this.owner = display;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        window.dispatchEvent(new WindowEvent(window, 201));
    }
}
