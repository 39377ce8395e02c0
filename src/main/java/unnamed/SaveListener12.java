/*
 * Save-button handler that marks the editor as saved, then closes it through setModal.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener12 implements ActionListener {

  final PanelEditor CALLER;

  SaveListener12(PanelEditor editor) {
    CALLER = editor;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      // keeps the catch clause below valid
      if (false) {
        throw (ProcessingException) null;
      }
      // The flag is set before closing, so isSaved is already true once the view is gone.
      CALLER.saved = true;
      CALLER.setModal(false);
    } catch (ProcessingException e) {
      e.printStackTrace();
    }
  }

}
