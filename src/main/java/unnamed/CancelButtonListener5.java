/*
 * Routes the gift-card dialog's close button to GiftCardPanel.cancelCard, which asks before
 * closing when a card is held.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener5
  implements ActionListener
{
  CancelButtonListener5(GiftCardPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.cancelCard();
  }
  
  final GiftCardPanel panel;
}
