/*
 * Applies an entered quantity to a line item of a FormulaDeliveryEditor. In single-lot mode the
 * quantity becomes the item's minimum; otherwise the lot mode is chosen, the product's lots are
 * fetched and ordered, and the quantity is spread over them before it is stored as the maximum.
 * applyAlternativeQuantity clears the lot state of an item that already has a positive quantity,
 * then stores the new value as the minimum. Both methods end by refreshing the owner's rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class AllocationQuantityHandler implements ReceiptEventHandler
{
  AllocationQuantityHandler(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException, MessageException, ShiftException
  {

    // A null quantity is treated as ONE.
    INumber qty = TNumbersFactory.createNumber((quantity == null) ? TNumbersFactory.ONE : quantity);

    if (owner.isSingleLot())
    {
      LotSelector.markLotRequired(item);
      item.setMinimum(qty);
    }
    else
    {
      LotSelector.chooseLotMode(owner.parentView, item, owner.session);
      if (item.getUnitOfMeasure().getActive())
      {
        CostingMethod method = item.getUnitOfMeasure().getMode();
        if (method == CostingMethod.FIFO)
        {
          LotSelector.refreshLots(item);
        }
        // The product's lots are sorted with LotComparator, and allocation takes them in that
        // order.
        Lot2[] lots = ReceiptRefundFactory.getSession().getSession().findLots(item.getEditor().getItemInfo().getProductId(), null, false);
        Arrays.sort(lots, new LotComparator());
        if (method == CostingMethod.FIFO)
        {
        }
        // With auto-release, lots whose code matches the item comment (ignoring case) go first.
        // For example, lots [A,B,C] with comment "b" become [B,A,C], or just [B] under TABLE,
        // because the non-matching lots are not appended there. A null comment matches nothing.
        if (item.getUnitOfMeasure().getAutoRelease())
        {
          ArrayList<Lot2> newLots = new ArrayList<Lot2>();
          ArrayList<Lot2> oldLots = new ArrayList<Lot2>();
          for (int i = 0; i < lots.length; i++)
          {
            if (lots[i].getCode().equalsIgnoreCase(item.getComment()))
            {
              newLots.add(lots[i]);
            }
            else
            {
              oldLots.add(lots[i]);
            }
          }
          if (method != CostingMethod.TABLE)
          {
            Collections.sort(oldLots, new LotComparator());
            newLots.addAll(oldLots);
          }
          lots = newLots.toArray(new Lot2[newLots.size()]);
        }

        if (method == CostingMethod.TABLE)
        {
          // TABLE runs the lot-selection dialog on the ORIGINALPRODUCTCOUNT column with a zero
          // second amount, and its return value is not used here.
          LotSelector.selectLotsForChange(item, qty, TNumbersFactory.ZERO, DocumentColumn.ORIGINALPRODUCTCOUNT, false, lots, null, null, owner.session, owner.parentView);
        }
        else
        {
          LotSelector.allocateFromLots(item, qty, lots, null);
        }
      }
      // The maximum is set even when the lot settings are inactive and no allocation ran.
      item.setMaximum(qty);
    }
    owner.refreshRows();
  }

  public void applyAlternativeQuantity(DocumentItem item, INumber quantity) throws DocumentException
  {
    if (item.getQuantity().isPositive())
    {
      LotSelector.refreshLots(item);
      item.setMaximum(TNumbersFactory.ZERO);
      try
      {
        // A failure to mark the lot as required is only printed, so the minimum is still stored
        // below.
        LotSelector.markLotRequired(item);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    item.setMinimum(quantity);
    item.setActive(true);
    owner.refreshRows();
  }
}
