/*
 * Close-button handler that ends the editor session through setModal without touching the saved
 * flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener28 implements ActionListener {

  final PanelEditor CALLER;

  CloseListener28(PanelEditor editor) {
    CALLER = editor;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      // keeps the catch clause below valid
      if (false) {
        throw (ProcessingException) null;
      }
      // setModal closes the editor's view and pops its key bindings.
      CALLER.setModal(false);
    } catch (ProcessingException e) {
      e.printStackTrace();
    }
  }

}
