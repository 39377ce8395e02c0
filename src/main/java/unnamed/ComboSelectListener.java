/*
 * Selects the model panel whose name equals the string item just chosen in a combo box;
 * deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectListener implements ItemListener {
  final ConfigLeftPanel owner;

  ComboSelectListener(ConfigLeftPanel leftPanel) {
    owner = leftPanel;
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      owner.model.selectPanelByName((String) e.getItem());
    }
  }
}
