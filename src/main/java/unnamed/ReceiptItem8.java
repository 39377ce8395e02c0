/*
 * Totalizer for one tax group holding net and gross amounts, built by ReceiptSettings2 together
 * with a TaxRate3.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItem8 implements Totalizer {

  private final INumber net;
  private final INumber gross;
  private final TaxGroup rate;
  final ReceiptSettings2 settings;

  ReceiptItem8(ReceiptSettings2 settings, TaxGroup rate, INumber net, INumber gross) {
    this.settings = settings;
    this.rate = rate;
    this.net = TNumbersFactory.createNumber(net);
    this.gross = TNumbersFactory.createNumber(gross);
  }

  @Override
  public TaxGroup getTaxGroup() {
    return rate;
  }

  /**
   * getQuantity reports the gross amount itself, not a count.
   */
  @Override
  public INumber getQuantity() {
    return this.gross;
  }

  @Override
  public INumber getAmount() {
    // Tax is gross minus net: net 100 and gross 123 give 23.
    return gross.subtract(net);
  }

  @Override
  public String toString() {
    return String.format("(%s) Net: %s Brt: %s", rate, net, gross);
  }

}
