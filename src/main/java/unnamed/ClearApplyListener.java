/*
 * Resets the find controller's findText to null and then calls setModal(true) on it. Any
 * ApplicationException is printed rather than rethrown, the same way TextApplyListener handles it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearApplyListener implements ActionListener {

        final FindDialogController controller;

        @Override
        public void actionPerformed(ActionEvent event) {
            controller.findText = null;
            try {
                controller.setModal(true);
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }

        ClearApplyListener(FindDialogController findDialogController) {
            super();
            this.controller = findDialogController;

        }
    }
