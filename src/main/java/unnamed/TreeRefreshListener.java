package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TreeRefreshListener implements ChangeListener {
  final ConfigLeftPanel owner;

  TreeRefreshListener(ConfigLeftPanel paramConfigLeftPanel) {
    owner = paramConfigLeftPanel;
  }

  public void stateChanged(ChangeEvent paramChangeEvent) {
    // Reacts to every change event, including intermediate ones while the control is still moving.
    owner.applyPanelSize();
  }
}
