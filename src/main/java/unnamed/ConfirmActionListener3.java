/*
 * Turns a button press into a selectAll call on the owning selection panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener3
implements ActionListener {

  SelectionPanel owner;

  ConfirmActionListener3(SelectionPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    owner.selectAll();
  }
}
