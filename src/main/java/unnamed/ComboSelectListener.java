package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectListener implements ItemListener {
  final ConfigLeftPanel owner;

  ComboSelectListener(ConfigLeftPanel paramConfigLeftPanel) {
    owner = paramConfigLeftPanel;
  }

  public void itemStateChanged(ItemEvent paramItemEvent) {
    if (paramItemEvent.getStateChange() == ItemEvent.SELECTED) {
      // Only SELECTED events act; the matching DESELECTED event fired on every change is ignored,
      // so one pick selects once.
      owner.model.selectPanelByName((String) paramItemEvent.getItem());
    }
  }
}
