package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Karta płatnicza" button of the gift card panel: takes the card amount through the payment
 * service of the button and, once approved, books it as a card payment on the pay-in document.
 */
class CardButtonListener
  implements ActionListener
{
  CardButtonListener(GiftCardPanel panel, PaymentMethod2 method) {
    this.panel = panel;
    this.method = method;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    // The payment service is named by the method code.
    if (this.panel.recordSale(this.panel.card.getAmount(), this.method.getCode())) {
      this.panel.recordPayment(this.panel.transaction, this.panel.card.getAmount(), PaymentFormType.CARD, this.panel.card.getCode());
      // The card is paid, so the panel takes the next one.
      this.panel.card = null;
    }
  }
  
  final GiftCardPanel panel;
  final PaymentMethod2 method;
}
