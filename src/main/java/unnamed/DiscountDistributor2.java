/*
 * Computes one quantity rule's discount on a receipt and returns it as a CouponBatch.
 * PositionIndex groups the eligible rows by code, and only groups whose code belongs to a child of
 * the rule count. getIndex gives the units that make up one application, and getGroupIndex gives
 * the units discounted per application. Groups are visited from the lowest average price up,
 * taking units until the matched quantity is used up. The first covered units get a value discount
 * equal to their price above the rule's unit price.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class DiscountDistributor2
{

  /**
   * Never returns null. When the matching units are fewer than getIndex, it returns a batch with
   * two empty lists.
   */
  public static CouponBatch calculateRuleDiscount(ReceiptLine7 rule, ReceiptEditor3 document, AmountMap discountAmounts, Logger2 logger) throws RuleException2, DiscountException3
  {
    // Eligible rows come from the receipt lines and the amounts already recorded for them. The
    // index lets each rule child find its group by code.
    ArrayList<DiscountItem3> eligeableRows = Calculator.selectItems(document, discountAmounts, true);
    PositionIndex index = new PositionIndex(document.getPaymentState(), eligeableRows, document.getLineCount());

    INumber totalItemCount = TNumbersFactory.ZERO;
    ArrayList<ItemCollection> itemCollections = new ArrayList<ItemCollection>();
    for (ProductLine4 item : (ArrayList<ProductLine4>) rule.getChildren())
    {
      ItemCollection collection = (ItemCollection) index.getGroups().get(item.getCode());
      // Codes with no eligible rows are skipped and add nothing to the unit count.
      if (collection != null)
      {
        totalItemCount = totalItemCount.add(collection.totalQuantity());
        itemCollections.add(collection);
      }
    }

    // Only whole applications count. With getIndex 3 and 7 matching units, the quotient is 2 and
    // the remainder of 1 is dropped.
    INumber applied = totalItemCount.divideAndRemainder(TNumbersFactory.createNumber(rule.getIndex()))[0];

    if (applied.isZero())
    {
      return new CouponBatch(new ArrayList<DiscountAllocation>(), new ArrayList<CounterItem>(), 0, 0);
    }

    // Unless getSubIndex is 1, the rule applies at most once, whatever the unit count allows.
    if (rule.getSubIndex() != 1)
    {
      applied = TNumbersFactory.ONE;
    }

    // With 2 applications, getIndex 3 and getGroupIndex 1, this asks for 6 units in total, of
    // which 2 are discounted.
    INumber totalQuantityToMatch = applied.multiply(TNumbersFactory.createNumber(rule.getIndex()));
    INumber totalSumToMatch = applied.multiply(TNumbersFactory.createNumber(rule.getGroupIndex()));

    // Groups with the cheapest average price come first, so both matched and discounted units are
    // taken from them before dearer groups.
    Collections.sort(itemCollections, new ByKeyComparator());

    INumber itemsToMap = totalQuantityToMatch;
    INumber sumToMap = totalSumToMatch;
    HashSet<Integer> identifiedItemsCollectionsToMap = new HashSet<Integer>();
    ArrayList<DiscountAllocation> discountAllocations = new ArrayList<DiscountAllocation>();
    ArrayList<DiscountItem3> allSelectedCollections = new ArrayList<DiscountItem3>();
    // itemsToMap and sumToMap carry over from group to group. Once sumToMap is zero, later groups
    // only add units to the identified list.
    for (ItemCollection collection : itemCollections)
    {
      ArrayList<DiscountItem3> selectedItems = collection.selectItemsFor(itemsToMap);
      allSelectedCollections.addAll(selectedItems);

      if (sumToMap.isPositive())
      {
        // Only units picked from this group can be discounted, narrowed to those needed for the
        // remaining sumToMap.
        ArrayList<DiscountItem3> sumGroup = ItemCollection.selectItemsCovering(sumToMap, selectedItems);
        ArrayList<CounterItem> allocationItems = new ArrayList<CounterItem>();

        INumber allocated = TNumbersFactory.ZERO;
        INumber itemsDiscount = TNumbersFactory.ZERO;
        for (DiscountItem3 sumItem : sumGroup)
        {
          // Discount per unit is the price above the rule's unit price; when zero or negative it is
          // logged and not summed.
          INumber itemMarkup = sumItem.price.subtract(rule.getUnitPrice());
          INumber itemDiscount = TNumbersFactory.ZERO;
          // Example: with sumToMap 2, a row of 3 units at 5.00 and a unit price of 1.00, the row
          // is allocated 2 units and a discount of 8.00, and sumToMap drops to 0.
          if (sumItem.quantity.compareTo(sumToMap) >= 0)
          {
            allocated = sumToMap;
            itemDiscount = itemMarkup.multiply(sumToMap);
            sumToMap = TNumbersFactory.ZERO;
          } else
          {
            allocated = sumItem.quantity;
            itemDiscount = itemMarkup.multiply(sumItem.quantity);
            sumToMap = sumToMap.subtract(sumItem.quantity);
          }

          // The row stays in the allocation with its units even when its discount is replaced by
          // zero.
          if (!itemDiscount.isPositive())
          {
            logger.log(Level.INFO, "Cena pozycji: [" + sumItem.id + "] jest zbyt mała do nałożenia rabatu. Obliczony rabat na tą pozycję: "
                + itemDiscount.toStringFormatted("0.00") + ". Rabat nie zostanie nałożony.");
            itemDiscount = TNumbersFactory.ZERO;
          }

          itemsDiscount = itemsDiscount.add(itemDiscount);

          allocationItems.add(new CounterItem(sumItem.id, allocated, sumItem.uuid));
          identifiedItemsCollectionsToMap.add(sumItem.id);
          if (sumToMap.isZero())
          {
            break;
          }
        }

        // The group's per-row discounts are summed into one VALUE rule shared by every row of this
        // allocation.
        NumericRule discount = RuleFactory.<NumericRule> createNumberValue(DiscountMode.VALUE, itemsDiscount);
        DiscountAllocation alloc = new DiscountAllocation(discount, allocationItems);
        // allocated holds the units of the last row handled, so it is set as the amount only when
        // the allocation has exactly one row.
        if (allocationItems.size() == 1)
        {
          alloc.setAmount(allocated);
        }
        discountAllocations.add(alloc);
      }

      // Lowers the remaining quantity by each picked row. A row equal to the remainder sets it to
      // zero exactly.
      for (DiscountItem3 selectedItem : selectedItems)
      {
        if (selectedItem.quantity.compareTo(itemsToMap) == 0)
        {
          itemsToMap = TNumbersFactory.ZERO;
        } else
        {
          itemsToMap = itemsToMap.subtract(selectedItem.quantity);
        }
      }

      if (itemsToMap.isZero())
      {
        break;
      }
    }

    // Every unit picked toward the quantity is reported with its row id, quantity and uuid,
    // whether it was discounted or not.
    ArrayList<CounterItem> identifiedItems = new ArrayList<CounterItem>();
    for (DiscountItem3 item : allSelectedCollections)
    {
      identifiedItems.add(new CounterItem(item.id, item.quantity, item.uuid));
    }

    return new CouponBatch(discountAllocations, identifiedItems, 0, 0);
  }
}
