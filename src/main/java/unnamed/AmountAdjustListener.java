/*
 * Steps the discount in a DiscountDialog by a fixed amount when a button fires. It parses the
 * field text, adds the step and writes the sum back only if it passes all three checks: not
 * negative, no larger than the rule's net value, and accepted by the dialog's own validation.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Obsluga zmiany wartosci rabatu po nacisnieciu odpowiedniego przycisku
 */
class AmountAdjustListener implements ActionListener {

  final DiscountDialog owner;

  private INumber amount;

  public AmountAdjustListener(DiscountDialog parent, INumber amount_) {
    owner = parent;

    amount = null;

    amount = amount_;
  }

  /**
   * Obsluga nacisniecia przycisku do zmiany wartosci
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    final INumber currentDiscount = TNumbersFactory.createNumber(owner.discountField.getText());

    final INumber discount = currentDiscount.add(amount);
    // Any failed check leaves the field untouched: for example 1.00 plus a step of -2.00 gives
    // -1.00 and is dropped.
    if (discount.isNegative())
      return;

    if (discount.compareTo(owner.discountRule.getNet()) > 0)
      return;

    if (!owner.validateDiscount(discount))
      return;

    // Ustawienie nowej wartosci rabatu
    final INumber discount_ = currentDiscount.add(amount);
    // The pattern gives two decimals, so a sum of 5 is written back as 5.00.
    owner.discountField.setText(discount_.toStringFormatted("0.00"));

  }
}
