/*
 * Reapplies the left panel's size whenever it receives a change event; the event is not inspected.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TreeRefreshListener implements ChangeListener {
  final ConfigLeftPanel owner;

  TreeRefreshListener(ConfigLeftPanel panel) {
    owner = panel;
  }

  public void stateChanged(ChangeEvent e) {
    owner.applyPanelSize();
  }
}
