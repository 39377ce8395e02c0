/*
 * Action listener that resets the main window and then enables its first and second buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener3 implements ActionListener {

    final MainAppFrame window;

    ResetListener3(MainAppFrame mainWindow) { window = mainWindow; }

    @Override
    public void actionPerformed(ActionEvent event) {
        // reset runs first, so both buttons end up enabled whatever state reset left them in.
        window.reset();
        window.firstButton.setEnabled(true);
        window.secondButton.setEnabled(true);
    }
}
