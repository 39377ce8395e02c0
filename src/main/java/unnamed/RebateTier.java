/*
 * Tier for one key, built by indexTiers: from is the slice rate, step is the quantity multiple,
 * and a null cap means no ceiling.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RebateTier {

  INumber from = TNumbersFactory.ZERO;
  INumber step = TNumbersFactory.ZERO;
  INumber cap = null;

  RebateTier(INumber from, INumber step, INumber cap) {

    this.from = from;
    this.step = step;
    this.cap = cap;
  }
}
