/*
 * Handles quantities for lot-tracked items of a FormulaDeliveryEditor; applyQuantity only
 * refreshes the rows. applyQuantityLocal first resets items with a positive price, including their
 * lot settings, so that the lot mode is chosen again. It then fetches, sorts and reorders the
 * product's lots, allocates the quantity over them and stores the result as the maximum. Every
 * exception in that allocation surfaces as a DocumentException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FifoAllocationHandler implements ReceiptChangeListener
{
  FifoAllocationHandler(FormulaDeliveryEditor owner)
  {
    this.owner = owner;
  }

  final FormulaDeliveryEditor owner;

  public void applyQuantity(DocumentItem item, INumber quantity) throws DocumentException
  {
    owner.refreshRows();
  }

  public void applyQuantityLocal(DocumentItem item, INumber quantity) throws DocumentException
  {
    if (item.getPrice().isPositive())
    {
      LotSelector.refreshLots(item);
      item.setMinimum(TNumbersFactory.ZERO);
      item.setActive(true);
      // Clearing the lot settings makes the null check below run chooseLotMode again.
      item.setUnitOfMeasure((LotSettings) null);
    }
    try
    {
      if (item.getUnitOfMeasure() == null)
        LotSelector.chooseLotMode(owner.parentView, item, owner.session);
      if (item.getUnitOfMeasure().getActive())
      {

        CostingMethod method = item.getUnitOfMeasure().getMode();
        if (method == CostingMethod.FIFO)
        {
          LotSelector.refreshLots(item);
        }
        Lot2[] lots = ReceiptRefundFactory.getSession().getSession().findLots(item.getEditor().getItemInfo().getProductId(), null, false);
        Arrays.sort(lots, new LotComparator());
        if (method == CostingMethod.FIFO)
        {
        }
        // With auto-release, lots whose code matches the comment (ignoring case) lead. The others
        // follow in sorted order except under TABLE, where they are dropped; for example, [A,B,C]
        // with comment "b" gives [B,A,C], or [B] under TABLE.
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
          // TABLE selects lots interactively against the item's price on the PRODUCTCOUNT column;
          // a non-null return replaces the quantity stored as the maximum.
          INumber remainingQuantity = LotSelector.selectLotsForChange(item, quantity, item.getPrice(), DocumentColumn.PRODUCTCOUNT, false, lots, null, null, owner.session, owner.parentView);
          if (remainingQuantity != null)
            quantity = remainingQuantity;
        }
        else
        {
          LotSelector.allocateFromLots(item, quantity, lots, null);
        }
      }
    }
    catch (Exception e)
    {
      // Because the exception is wrapped and thrown, the maximum, activation and refresh below are
      // skipped.
      throw new DocumentException(e);
    }

    item.setMaximum(quantity);
    item.setActive(true);
    owner.refreshRows();
  }
}
