/*
 * Handles the font dialog's cancel button: it clears the chosen font and its parts, so showDialog
 * returns null, then closes the dialog, which ends its modal wait.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener32 implements ActionListener {

        final FontChooserDialog2
            dialog;

        CancelListener32(FontChooserDialog2 dialog) {
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            dialog.font = null;
            dialog.family = null;
            dialog.size = 0;
            dialog.bold = false;
            dialog.italic = false;
            dialog.dispose();
            dialog.setVisible(false);
        }
    }
