/*
 * On any action, asks the left panel's model to import images; the event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener6 implements ActionListener {
  final ConfigLeftPanel owner;

  ReloadListener6(ConfigLeftPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent e) {
    owner.model.importImages();
  }
}
