/*
 * Reapplies the left panel's size on every change event it receives, without checking any flag.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderRefreshListener implements ChangeListener {
  final ConfigLeftPanel owner;

  SliderRefreshListener(ConfigLeftPanel leftPanel) {
    owner = leftPanel;
  }

  public void stateChanged(ChangeEvent e) {
    owner.applyPanelSize();
  }
}
