/*
 * Action listener that ignores the event and calls importFromFile on its CardPanelsManager.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionListener implements ActionListener {
  final CardPanelsManager owner;


  FirstActionListener(CardPanelsManager owner) {
      this.owner = owner;
    }

      @Override
    public void actionPerformed(ActionEvent e) {
         owner.importFromFile();
    }
  }
