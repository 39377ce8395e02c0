/*
 * One pending stock change per product and warehouse; makeKey builds its map key, for example
 * towId 12 and magId 3 give "12:3".
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class StockChangeEntry
{
  int towId;
  int magId;
  INumber change;

  StockChangeEntry(int towId, int magId, INumber change)
  {
    this.towId = towId;
    this.magId = magId;
    this.change = TNumbersFactory.createNumber(change);
  }

  static String makeKey(int towId, int magId)
  {
    return String.format("%d:%d", towId, magId);
  }
}
