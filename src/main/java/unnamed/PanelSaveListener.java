/*
 * Action listener that calls goBack on the panel manager for every action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSaveListener implements ActionListener {

  final CardPanelsManager2 panel;

  PanelSaveListener(CardPanelsManager2 panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.goBack();
  }
}
