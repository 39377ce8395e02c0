/*
 * Holds one type code, a count and an amount for PaymentEntry3 readers; ShiftReport2 creates one
 * per row of its CashInByExtType and CashOutByExtType tables.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ExtTypeCountAmount implements PaymentEntry3 {

    private int type = 0;
    private int count = 0;
    private INumber amount = TNumbersFactory.ZERO;

    /**
     * No setters exist, so the values stay as passed here; amount is stored without a null check.
     */
    public ExtTypeCountAmount(int type, int count, INumber amount) {
      this.type = type;
      this.count = count;
      this.amount = amount;
    }

    @Override
    public int getType() {
      return type;
    }

    @Override
    public int getCount() {
      return count;
    }

    @Override
    public INumber getAmount() {
      return amount;
    }
}
