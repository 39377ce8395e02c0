/*
 * Lets the cancel button end its InternalOutflowEditor: setModal(true) disposes the editor and
 * marks it finished.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishListener implements ActionListener {
  final InternalOutflowEditor owner;
  FinishListener(InternalOutflowEditor owner_) {
    owner=owner_ ;
  }
  
  
  
  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      owner.setModal(true);
    } catch (ProcessingException f) {
    }
  }
}
