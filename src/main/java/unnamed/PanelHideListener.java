/*
 * Action listener that returns the panel manager to its root panel on every action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelHideListener implements ActionListener {

  final CardPanelsManager2 panel;

  PanelHideListener(CardPanelsManager2 panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.popToRoot();
  }
}
