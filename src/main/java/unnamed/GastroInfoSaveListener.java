/*
 * Routes a save press to the editor's save method, which stores the typed comment and closes the
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GastroInfoSaveListener implements ActionListener {

  final GastroInfoEditor owner;

  GastroInfoSaveListener(GastroInfoEditor owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.save();
  }
}
