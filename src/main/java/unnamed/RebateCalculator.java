/*
 * Sizes quantity-based rebates for one receipt rule line and packages them as a CouponBatch.
 * buildRebate checks that the amount matched by the line's matcher reaches the line's unit price,
 * collects the candidate items and passes them to buildRebateLines. That method groups the items
 * through PositionIndex and looks up a RebateTier for each group. It sizes each group's rebate by
 * the line's group index mode and trims it against an optional shared maximum. It then has each
 * RebateGroup cut itself into slices, which become rate rows or value ranges. toResult turns those
 * rows and ranges into DiscountAllocation entries, and countUnits supplies the unit count carried
 * in the batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RebateCalculator {

  /**
   * Returns null when the matched sum is below the line's unit price. For example, a matched 40
   * against a unit price of 50 yields no batch. Only group index modes 1 and 3 turn on capping by
   * allowed quantity in the second pass of buildRebateLines.
   */
  static CouponBatch buildRebate(ReceiptLine7 line, ReceiptEditor3 editor, AmountMap amounts, boolean fromTotal, Logger2 parent) throws DiscountException3, RuleException2 {

    RuleMatcher matcher = RuleMatcherFactory.createMatcher(line);
    INumber matched = Calculator.sumMatchingAmounts(editor, matcher, false);
    if (matched.compareTo(line.getUnitPrice()) < 0) {
      return null;
    }
    boolean useLimit = false;
    switch (line.getGroupIndex()) {
      case 1:
      case 3:
        useLimit = true;
        break;
      default:
        break;
    }
    String key = null;

    // create rollable list of items
    ArrayList list = Calculator.selectItemsWithCategory(line, editor, amounts);
    return buildRebateLines(line, editor, list, matched, useLimit, amounts);
  }

  /**
   * Runs two passes. The first sizes a rebate quantity per group key and stores it in a
   * RebateGroup. The second converts each group's slices into rate rows or value ranges. Returns
   * null when the index has no groups or when neither pass produced anything.
   */
  private static CouponBatch buildRebateLines(ReceiptLine7 line, ReceiptEditor3 editor, ArrayList<DiscountItem3> items,
      INumber budget, boolean capByPeriod, AmountMap amounts) throws DiscountException3 {

    int discountType = 0;
    PositionIndex index = new PositionIndex(editor.getPaymentState(), items, editor.getLineCount());
    if (index.getGroups().size() == 0) {
      return null;
    }
    INumber groupMax = null;
    // When present, the attribute at child index 9 becomes groupMax, a quantity budget consumed by
    // the groups in sorted order. When it is null, groups are not limited by it.
    RuleAttribute att = line.getChildAt(9);
    if (att != null) {
      groupMax = TNumbersFactory.createNumber(att.getValue());
    }
    // rollable discounts by matched categories or codes
    HashMap map = indexTiers(line.getChildren(), line.isSelected());
    HashMap<String, RebateGroup> rebates = new HashMap<String, RebateGroup>();
    // Group order matters because groupMax is spent group by group. Once it reaches zero, the next
    // iteration stops the loop.
    for (ItemCollection group : (ArrayList<ItemCollection>) index.sortedGroups()) {
      if (groupMax != null && groupMax.isZero()) {
        break;
      }
      INumber qtyReady = group.totalQuantity();
      // The first item's name is the group key, so each group is expected to hold at least one
      // item.
      String key = ((DiscountItem3) group.getItems().get(0)).name;

      INumber rebate = TNumbersFactory.ZERO;
      RebateTier rebateTier = (RebateTier) map.get(key);
      // Modes -1 and 0 take the whole quantity once it reaches step, then apply cap: quantity 7,
      // step 5, cap 6 gives 6, and quantity 4 gives 0. Mode 1 caps first, then rounds down to a
      // multiple of step: 11 with step 4 gives 8. Mode 3 also limits the step count to how many
      // unit prices fit in the budget. With budget 120 and unit price 50 that is 2 steps, and 11
      // with step 4 allows 2 steps, so the rebate is 8.
      switch (line.getGroupIndex()) {
        case -1:
        case 0:
          if (qtyReady.compareTo(rebateTier.step) >= 0) {
            rebate = qtyReady;
          }
          if (rebateTier.cap != null && rebate.compareTo(rebateTier.cap) > 0) {
            rebate = rebateTier.cap;
          }
          break;
        case 1:
          qtyReady = TNumbersFactory.createNumber(qtyReady);
          if (rebateTier.cap != null && qtyReady.compareTo(rebateTier.cap) > 0) {
            // copy and limit
            qtyReady = TNumbersFactory.createNumber(rebateTier.cap);
          }
          rebate = qtyReady.divideAndRemainder(rebateTier.step)[0].multiply(rebateTier.step);
          break;
        case 3:
          qtyReady = TNumbersFactory.createNumber(qtyReady);
          if (rebateTier.cap != null && qtyReady.compareTo(rebateTier.cap) > 0) {
            qtyReady = TNumbersFactory.createNumber(rebateTier.cap);
          }
          INumber[] available = qtyReady.divideAndRemainder(rebateTier.step);
          INumber[] budgeted = budget.divideAndRemainder(line.getUnitPrice());
          rebate = (available[0].compareTo(budgeted[0]) < 0) ? available[0] : budgeted[0];
          rebate = rebate.multiply(rebateTier.step);
          break;
        default:
          break;
      }
      if (rebate.isZero()) {
        continue; // rule disqualifies
      }
      // groupMax rolls over between groups. With groupMax 10, a rebate of 6 leaves 4. A following
      // rebate of 6 is then cut to 4 and groupMax drops to zero.
      if (groupMax != null) {
        if (rebate.compareTo(groupMax) >= 0) {
          rebate = groupMax;
          groupMax = TNumbersFactory.ZERO;
        } else
          groupMax = groupMax.subtract(rebate); // rollover
      }
      if (rebate.isZero()) {
        continue; // rule disqualifies
      }
      // Only sub-index 0 narrows a partly covered group. Other sub-indexes keep the full group,
      // and RebateGroup.buildSlices then splits it by quantity.
      if (line.getSubIndex() == 0
          && group.totalQuantity().compareTo(rebate) != 0) {
        // keep only the items covering the rebate quantity
        ArrayList selection = group.selectItemsFor(rebate);
        group = new ItemCollection();
        group.setItems(selection);
      }
      // The tier's from becomes the slice rate and step becomes maxLimit, which countUnits divides
      // by. A later group with the same key replaces an earlier one.
      rebates.put(key, new RebateGroup(line.getSubIndex(), rebateTier.from, rebateTier.step, rebate, group));
    }
    String label = (line.getExtra() != null) ? line.getExtra() : "";
    List<PeriodAmount> ranges = new ArrayList<PeriodAmount>();
    List<LineAmount> rows = new ArrayList<LineAmount>();
    INumber covered = TNumbersFactory.ZERO;
    // HashMap iteration order is unspecified, so the order in which groups consume allowed, and
    // the final discountType, are not fixed.
    for (RebateGroup group : rebates.values()) {
      ArrayList<RebateSlice> parts = group.buildSlices();
      if (parts.size() == 0) {
        continue;
      }
      // allowed starts at the rebate quantity sized for this group and shrinks as distributions
      // are counted against it.
      INumber allowed = TNumbersFactory.createNumber(group.amount);
      INumber expectedBudget = TNumbersFactory.ZERO;
      for (RebateSlice part : parts) {
        int orderItemIndex = part.itemIndex;
        INumber rate = part.getValue();
        INumber periods = part.quantity;
        // Fixed slices (kind 1) and percent-based slices (kind 2 or fromTotal) become value
        // discounts. Every other slice becomes a rate discount row on its item, with the slice
        // quantity as its amount.
        if (part.isFixed() || part.isPercentBased()) {
          // converted to discount by value below
        } else {
          INumber percent = rate;
          NumericRule descriptor = RuleFactory.createNumberValue(DiscountMode.RATE, percent);
          PointsDiscount discount = DiscountFactory.createDiscount(line.getProductRef(), TNumbersFactory.ZERO, descriptor, label, DiscountTrigger.DISCOUNTED, RuleType.Regula_RabatOdIlosciTow);
          rows.add(new LineAmount(orderItemIndex, discount, periods));
          continue;
        }
        // discount by value
        INumber amount = TNumbersFactory.ZERO;
        // Fixed: rate times periods, so 2.50 times 3 gives 7.50. Percent-based: the item's line
        // total minus the slice value, times periods, so total 20, value 15 and periods 2 give 10.
        if (part.isFixed()) {
          amount = rate.multiply(periods);
        } else if (part.isPercentBased()) {
          amount = editor.getLineTotal(orderItemIndex).subtract(rate).multiply(periods);
        }
        // Zero or negative amounts produce no range and add nothing to expectedBudget.
        if (amount.isNegative() || amount.isZero()) {
          continue;
        }
        expectedBudget = expectedBudget.add(amount);
        ArrayList currentLines = new ArrayList();
        // A one-position list makes allocateDiscount spread the amount over this item only, so the
        // first returned DayLine is its distribution.
        DiscountItem3 item = index.findItem(orderItemIndex);
        ReceiptPosition2 line2 = new ReceiptPosition2(item.quantity, item.price, item.value, item.discount,
            item.tax, orderItemIndex, item.uuid);
        currentLines.add(line2);
        ArrayList<DayLine> distrubuted = Calculator.allocateDiscount(currentLines,
            new ArrayList(), amount, editor.getPaymentState(), true);
        DayLine distribution = distrubuted.get(0);
        // With capping, covered grows by the allocated quantity while allowed still covers it.
        // Otherwise it grows by whatever allowed has left, and allowed drops to zero.
        if (!capByPeriod) {
          covered = covered.add(distribution.quantity); // allocation
        } else {
          if (allowed.compareTo(distribution.quantity) >= 0) {
            covered = covered.add(distribution.quantity); // allocation
            allowed = allowed.subtract(covered);
          } else {
            covered = covered.add(allowed); // take as much as possible
            allowed = TNumbersFactory.ZERO;
          }
        }
        PeriodAmount opportunity = new PeriodAmount(distribution, amount, periods);
        ranges.add(opportunity);
      }
      // Reassigned for each group that produced slices, so the value returned belongs to the last
      // group iterated.
      discountType = countUnits(line.getGroupIndex(), group);
    }
    if (ranges.size() == 0 && rows.size() == 0) {
      return null;
    }
    return toResult(ranges, rows, index, discountType);
  }

  /**
   * Each range becomes a VALUE allocation with one CounterItem holding the item index, the range
   * total and the item's uuid. Each row becomes a RATE allocation that reuses its discount
   * descriptor's amount. The batch carries units and a trailing 0.
   */
  public static CouponBatch toResult(List<PeriodAmount> ranges, List<LineAmount> rows, PositionIndex index,
      int units) {

    // allocate discounts
    ArrayList<DiscountAllocation> discounts = new ArrayList<DiscountAllocation>();
    ArrayList<CounterItem> looseDiscounts = new ArrayList<CounterItem>();
    for (PeriodAmount a : ranges) {
      NumericRule ia = RuleFactory.createNumberValue(DiscountMode.VALUE, a.amount);
      CounterItem ci = new CounterItem(a.period.itemIndex.intValue(), a.total,
          index.findUuid(a.period.itemIndex.intValue()));
      ArrayList<CounterItem> cil = new ArrayList<CounterItem>();
      cil.add(ci);
      DiscountAllocation da = new DiscountAllocation(ia, cil);
      // When the distributed quantity exceeds the range total, the allocation amount is set to
      // that total.
      if (a.period.getQuantity().compareTo(a.total) > 0) {
        da.setAmount(a.total);
      }
      discounts.add(da);
    }

    for (LineAmount a : rows) {
      NumericRule ia = RuleFactory.createNumberValue(DiscountMode.RATE, a.discount.getDescriptor().getAmount());
      CounterItem ci = new CounterItem(a.index, a.amount, index.findUuid(a.index));
      ArrayList<CounterItem> cil = new ArrayList<CounterItem>();
      cil.add(ci);
      DiscountAllocation da = new DiscountAllocation(ia, cil);
      discounts.add(da);
    }

    return new CouponBatch(discounts, looseDiscounts, units, 0);
  }

  /**
   * Modes -1 and 0 count one unit. Modes 1 and 3 count amount divided by maxLimit, rounded up:
   * amount 10 and maxLimit 4 give 2 remainder 2, so 3 units. Any other mode counts 0.
   */
  private static int countUnits(int ruleMode, RebateGroup rebate) {

    int units = 0;
    switch (ruleMode) {
      case -1:
      case 0:
        units++;
        break;
      case 1:
      case 3:
        INumber[] div = rebate.amount.divideAndRemainder(rebate.maxLimit);
        units += div[0].asInt();
        if (div[1] != null && div[1].isPositive()) {
          units++;
        }
        break;
      default:
        break;
    }
    return units;
  }

  /**
   * Builds one RebateTier per rate line: price is from, quantity is step, and param divided by
   * 10000 at 4 decimals is cap, so 50000 gives 5.0000. A null param leaves cap null. When keys
   * repeat, the last line wins.
   */
  private static HashMap indexTiers(ArrayList<ProductLine4> rates, boolean indexByCode) {

    HashMap map = new HashMap();
    for (ProductLine4 line : rates) {
      INumber from = line.getPrice();
      INumber step = line.getQuantity();
      INumber maxCount = null;
      if (line.getParam() != null) {
        maxCount = line.getParam().divideStd(TNumbersFactory.createNumber(10000), 4);
      }
      RebateTier tier = new RebateTier(from, step, maxCount);
      map.put((indexByCode) ? line.getCode() : line.getProduct().asString(), tier);
    }
    return map;
  }
}
