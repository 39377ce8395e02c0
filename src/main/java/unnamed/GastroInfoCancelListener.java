/*
 * Routes a cancel press to the editor's setModal, which drops the edit, closes the dialog and pops
 * key bindings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GastroInfoCancelListener implements ActionListener {

  final GastroInfoEditor owner;

  GastroInfoCancelListener(GastroInfoEditor owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.setModal(false);
  }
}
