/*
 * Forwards a save button press to InternalOutflowEditor.save; a PhoneException is printed as a
 * stack trace instead of being passed on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener7 implements ActionListener {
  final InternalOutflowEditor owner;

  SaveListener7(InternalOutflowEditor owner_) {
    owner=owner_;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      owner.save();
    } catch (PhoneException f) {
      f.printStackTrace();
    }
  }
}
