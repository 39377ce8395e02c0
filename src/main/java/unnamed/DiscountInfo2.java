/*
 * Holds one discount's name, code, description, points and amount for its parent service, starting
 * from empty strings and zero so that no field is ever null after construction.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DiscountInfo2 {

  String name;
  INumber points;
  INumber amount;
  String code;
  String description;
  final PCLoyaltyService parent;

  DiscountInfo2(PCLoyaltyService parent) {
    this.parent = parent;
    name = "";
    points = TNumbersFactory.ZERO;
    amount = TNumbersFactory.ZERO;
    code = "";
    description = "";
  }

}
