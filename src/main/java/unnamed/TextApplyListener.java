/*
 * Copies the find field's current text into the controller's findText, then calls setModal(true)
 * and prints any ApplicationException. ClearApplyListener does the same with null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextApplyListener implements ActionListener {

        final FindDialogController controller;

        @Override
        public void actionPerformed(ActionEvent event) {
            controller.findText = controller.findField.getText();

            try {
                controller.setModal(true);
            } catch (ApplicationException ae) {
                ae.printStackTrace();
            }
        }

        TextApplyListener(FindDialogController findDialogController) {
            super();
            this.controller = findDialogController;
}
}
