/*
 * TaxGroup value made by ReceiptSettings2 for each item: a rate, a flag and a one-character
 * symbol, all fixed at construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TaxRate3 implements TaxGroup {

  private final INumber rate;
  private final boolean included;
  private final char symbol;
  final ReceiptSettings2 settings;

  TaxRate3(ReceiptSettings2 settings, INumber rate, boolean included, char symbol) {
    this.settings = settings;
    this.rate = TNumbersFactory.createNumber(rate);
    this.included = included;
    this.symbol = symbol;
  }

  @Override
  public INumber getRate() {
    return TNumbersFactory.createNumber(rate);
  }

  @Override
  public boolean isExempt() {
    // isExempt reports the flag passed as included, the same one toString prints after the slash.
    return included;
  }

  @Override
  public String toString() {
    return String.format("%s/%s", rate, included);
  }

  @Override
  public char getSymbol() {
    return symbol;
  }
}
