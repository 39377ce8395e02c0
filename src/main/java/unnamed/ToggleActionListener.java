/*
 * On each action, switches the owning ColumnsEditorPanel2 to modal with setModal(true); a
 * ProcessingException is printed and not rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
  final ColumnsEditorPanel2 owner;
  
  ToggleActionListener(ColumnsEditorPanel2 owner) {
    this.owner=owner;
  }
  
  public void actionPerformed(ActionEvent evt) {
    try {
      owner.setModal(true);
    }
    catch (ProcessingException error) {

      error.printStackTrace();
    }
  }
}
