/*
 * Handles the font dialog's OK button: it rebuilds the font from the current controls, then closes
 * the dialog so showDialog returns that font.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener5 implements ActionListener {

        final FontChooserDialog2
            dialog;

        OkListener5(FontChooserDialog2 dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.updateFont();
            dialog.dispose();
            dialog.setVisible(false);
        }
    }
