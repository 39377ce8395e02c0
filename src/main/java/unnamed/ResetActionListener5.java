/*
 * On any action, has the left panel's model add a button and then redraw the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener5 implements ActionListener {
  final ConfigLeftPanel owner;

  ResetActionListener5(ConfigLeftPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent e) {
    owner.model.addButton();
    owner.model.refreshView();
  }
}
