/*
 * Holds one type code, a count and an amount behind the BillTypeTotal interface; no setters exist,
 * so the values stay as constructed.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class TypeCountAmount implements BillTypeTotal {

    private int type = 0;
    private int count = 0;
    private INumber amount = TNumbersFactory.ZERO;

    /**
     * amount is stored without a check, so a null argument comes back as null from getAmount.
     */
    public TypeCountAmount(int type, int count, INumber amount) {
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
