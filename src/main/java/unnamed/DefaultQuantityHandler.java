/*
 * Stores an entered quantity on a FormulaDeliveryEditor item and then refreshes the owner's rows.
 * In single-lot mode the quantity becomes the minimum; otherwise it becomes the maximum.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DefaultQuantityHandler implements ReceiptEventHandler
{
  protected DefaultQuantityHandler(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  public void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException, DataException
  {
    INumber qty = TNumbersFactory.createNumber((quantity == null) ? TNumbersFactory.ONE : quantity);

    if (owner.isSingleLot())
    {
      item.setMinimum(qty);
    }
    else
    {
      // For deleted items, the typed quantity is replaced by the owner's lot calculation for one
      // unit, and a null result falls back to one at the next check.
      if (item.getEditor().getItemInfo().isDeleted())
        qty = owner.calculateLotQuantity(item, TNumbersFactory.ONE, TNumbersFactory.ZERO, DocumentColumn.ORIGINALPRODUCTCOUNT, true);

      if (qty == null)
        qty = TNumbersFactory.createNumber(TNumbersFactory.ONE);

      item.setMaximum(qty);
    }

    owner.refreshRows();
  }

  public void applyAlternativeQuantity(DocumentItem item, INumber quantity) throws DocumentException
  {
    // Only an item with a positive quantity has its lots refreshed and its maximum zeroed before
    // the new minimum is stored.
    if (item.getQuantity().isPositive())
    {
      LotSelector.refreshLots(item);
      item.setMaximum(TNumbersFactory.ZERO);
    }
    item.setMinimum(quantity);
    item.setActive(true);
    owner.refreshRows();
  }

  final FormulaDeliveryEditor owner;
}
