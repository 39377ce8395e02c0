/*
 * Handles the exit button by closing the POS list panel without writing any settings back to
 * ShiftModel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitPosListListener implements ActionListener {
    final PosListPanel panel;

    ExitPosListListener(PosListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            panel.setModal(false);
        } catch (ProcessingException e1) {
        }
    }
}
