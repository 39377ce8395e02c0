package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener6 implements ActionListener {
  final ConfigLeftPanel owner;

  ReloadListener6(ConfigLeftPanel paramConfigLeftPanel) {
    owner = paramConfigLeftPanel;
  }

  public void actionPerformed(ActionEvent paramActionEvent) {
    // Delegates the whole import to the model; this listener keeps no state.
    owner.model.importImages();
  }
}
