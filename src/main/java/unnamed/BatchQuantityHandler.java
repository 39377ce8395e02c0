/*
 * Applies quantities to items whose item info is marked deleted and for which the owner's
 * ensureDeliveryPeriod holds. Such items are allocated from the single lot referenced by their
 * first lot value, and the quantity is capped at that lot's reserved amount. applyQuantityLocal
 * also resets items with a positive price, and items whose pack size differs from the reference
 * count are handed to the owner's calculateLotQuantity. Both paths store the result as the maximum
 * and refresh the owner's rows.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class BatchQuantityHandler implements ReceiptChangeListener
{

  protected BatchQuantityHandler(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  @Override
  public void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException, ShiftException, ReceiptException2, DataException
  {
    // The && short-circuits, so ensureDeliveryPeriod is only consulted for deleted items.
    if (item.getEditor().getItemInfo().isDeleted() && owner.ensureDeliveryPeriod(item))
    {

      // This requires the item to hold at least one lot value; only the first one is used.
      Lot2 l = ReceiptRefundFactory.getSession().getSession().getLot(item.getLots()[0], true, true);
      // For example, with quantity 5 and reserved 3, the quantity becomes 3, and the owner is
      // flagged as modified because the entered value was changed.
      if (quantity.compareTo(l.getReserved()) > 0)
      {
        quantity = l.getReserved();
        owner.modified = true;
      }

      Lot2[] lots = new Lot2[]
      {
        l
      };
      LotSelector.allocateFromLots(item, quantity, lots, null);

      item.setMaximum(quantity);

    }
    owner.refreshRows();
  }

  @Override
  public void applyQuantityLocal(DocumentItem item, INumber quantity) throws DocumentException, DataException, ReceiptException2
  {
    if (item.getPrice().isPositive())
    {
      LotSelector.refreshLots(item);
      item.setMinimum(TNumbersFactory.ZERO);
      item.setActive(true);
    }
    if (item.getEditor().getItemInfo().isDeleted() && owner.ensureDeliveryPeriod(item))
    {
      if (item.getPackSize() == FormulaDeliveryEditor.referenceProductCount)
      {
        LotSelector.refreshLots(item);
        try
        {
          Value2 value = item.getLots()[0];
          Lot2 l = ReceiptRefundFactory.getSession().getSession().getLot(value, true, true);

          if (quantity.compareTo(l.getReserved()) > 0)
          {
            // The user is told before the quantity is lowered to the lot's reserved amount.
            owner.session.showInfo(DeliveryMessages.getInstance().getString("ADeliveryVisualEditor.Blad"), " Ilośc nie może być większa niz ilość dostępna z parti z pozycji dokumentu PZ. Ilość zostanie obniżona do ilości dostępnej w partii z dokumentu PZ.");
            quantity = l.getReserved();
          }

          Lot2[] lots = new Lot2[]
          {
            l
          };
          LotSelector.allocateFromLots(item, quantity, lots, null);

          item.setMaximum(quantity);

        }
        catch (ShiftException e)
        {
          // A ShiftException is only printed; the maximum is then left unset, but the item is
          // still activated and the rows refreshed.
          e.printStackTrace();
        }
      }
      else
      {
        // The owner works out the lot split from the new quantity and the item's current quantity
        // on the ORIGINALPRODUCTCOUNT column.
        owner.calculateLotQuantity(item, quantity, item.getQuantity(), DocumentColumn.ORIGINALPRODUCTCOUNT, false);
        item.setMaximum(quantity);
      }
    }
    else
    {
      item.setMaximum(quantity);
    }
    item.setActive(true);
    owner.refreshRows();
  }

  final FormulaDeliveryEditor owner;
}
