/*
 * Action handler that closes an ImageShortcutPanel through setModal(true), printing the stack
 * trace of any ProcessingException rather than passing it on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener28 implements ActionListener {

    final ImageShortcutPanel panel;

    CancelListener28(ImageShortcutPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        try {
            this.panel.setModal(true);
        } catch (ProcessingException e) {
            e.printStackTrace();
        }
    }

}
