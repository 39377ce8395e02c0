package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Gotówka" button of the gift card panel: books the amount of the activated or topped-up card
 * as a cash payment on the panel's pay-in document.
 */
class GiftCardCashListener
  implements ActionListener
{
  GiftCardCashListener(GiftCardPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    this.panel.recordPayment(this.panel.transaction, this.panel.card.getAmount(), PaymentFormType.CASH, this.panel.card.getCode());
    // The card is paid, so the panel takes the next one.
    this.panel.card = null;
  }
  
  final GiftCardPanel panel;
}
