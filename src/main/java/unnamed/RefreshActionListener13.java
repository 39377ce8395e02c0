/*
 * Action listener that re-activates the owner's current panel on each event by passing
 * getCurrentPanel back to activatePanel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener13 implements ActionListener {
  final CardPanelsManager owner;


  RefreshActionListener13(CardPanelsManager owner) {
      this.owner = owner;
    }

      @Override
    public void actionPerformed(ActionEvent e) {
         owner.activatePanel(owner.getCurrentPanel());
    }
  }
