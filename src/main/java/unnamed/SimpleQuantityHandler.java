/*
 * Stores quantities on an item without touching lots or refreshing rows. applyQuantity treats null
 * as one and sets the value as the minimum in single-lot mode or as the maximum otherwise.
 * applyAlternativeQuantity sets the given value as the minimum and zeroes the maximum.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SimpleQuantityHandler implements ReceiptEventHandler
{
  SimpleQuantityHandler(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException
  {
    INumber quantityValue = TNumbersFactory.createNumber((quantity == null) ? TNumbersFactory.ONE : quantity);

    if (owner.isSingleLot())
      item.setMinimum(quantityValue);
    else
      item.setMaximum(quantityValue);
  }

  public void applyAlternativeQuantity(DocumentItem item, INumber quantity) throws DocumentException
  {
    item.setMinimum(quantity);
    item.setMaximum(TNumbersFactory.ZERO);
  }
}
