/*
 * Action listener that reloads the panel manager on every action event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelResetListener implements ActionListener {

  final CardPanelsManager2 panel;

  PanelResetListener(CardPanelsManager2 panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.reload();
  }
}
