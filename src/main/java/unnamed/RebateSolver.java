/*
 * Applies a value-based rebate rule to receipt positions and splits positions when needed. solve
 * requires the matched amount to reach the unit price and stay within an optional quantity limit.
 * It then picks a limit and amount pair and calls applyRebate in a loop. A ROZBIJ status adds
 * splits to the editor, records amounts for the new lines and reselects items. Only PRZELICZONO
 * returns from the loop. applyRebate computes percentage or value discounts, may request a split,
 * and otherwise writes discount lines into the editor and builds a single rule result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RebateSolver {

  /**
   * True only when both the unit price and the line total are set.
   */
  public static boolean isConfigured(ReceiptLine7 line) {

    boolean ready = true;
    if (line.getUnitPrice() == null || line.getLineTotal() == null) {
      ready = false;
    }
    return ready;
  }

  public static SplitResult solve(ReceiptLine7 line, ReceiptEditor3 editor, boolean allowSplit, AmountMap splitted, Logger2 log) throws DiscountException3, RuleException2 {

    // Returns an empty SplitResult when the matched sum is below the unit price.
    INumber matched = Calculator.sumMatchingAmounts(editor, RuleMatcherFactory.createMatcher(line), false);
    if (matched.compareTo(line.getUnitPrice()) < 0) {
      // not ready for rebate allocation
      return new SplitResult();
    }
    // -1 stands for no limit. The first candidate with key 10 and a non-null value replaces it.
    INumber globalQuantity = TNumbersFactory.ONE.negate();
    ArrayList<RuleAttribute> attributes = line.getCandidates();
    for (RuleAttribute attribute : attributes) {
      if (attribute.getKey() == 10 && attribute.getValue() != null) {
        // quantity limit
        globalQuantity = TNumbersFactory.createNumber(attribute.getValue());
        break;
      }
    }
    // A positive limit that the matched sum exceeds ends with an empty result.
    if (globalQuantity.isPositive() && matched.compareTo(globalQuantity) == 1) {
      // excess
      return new SplitResult();
    }
    INumber rebateQuantity = TNumbersFactory.ZERO;
    INumber percentValue = TNumbersFactory.ZERO;
    INumber rebateAmount;
    INumber quantityLimit;
    // The alternate pair applies only when the quantity value and line discount are both non-zero
    // and matched exceeds the quantity value. For example, quantity value 100 with matched 150
    // makes the line discount the limit and 100 the rebate amount. Otherwise line total and unit
    // price are used.
    if (line.getQuantityValue() != null && !line.getQuantityValue().isZero()
        && line.getLineDiscount() != null && !line.getLineDiscount().isZero()
        && matched.compareTo(line.getQuantityValue()) > 0) {
      quantityLimit = line.getLineDiscount();
      rebateAmount = line.getQuantityValue();
    } else {
      quantityLimit = line.getLineTotal();
      rebateAmount = line.getUnitPrice();
    }
    RuleMatcher filter = RuleMatcherFactory.createMatcher(line, true);
    ArrayList<DiscountItem3> rollable = null;
    SplitStatus nextStatus = null;
    // Marks where lines added by a split begin, so only those new lines get recorded in splitted.
    int initialLineCount = editor.getLineCount();
    rollable = Calculator.selectItemsByFilter(editor, splitted, line.isSelected(), filter);
    VdprMode il = editor.getPaymentState();
    // Splitting is only attempted when the editor is modified and the caller allows it.
    boolean allowByForm = editor.isModified() && allowSplit;
    while (true) {
      // recalc is only set on the pass right after applyRebate asked to compute again.
      boolean recalc = allowByForm && nextStatus == SplitStatus.PRZELICZ_JESZCZE_RAZ;
      // After a failed split, or when more than 0x1E new items would appear, the failure is logged
      // and splitting is turned off for later passes. The items are then reselected from the
      // unsplit state.
      if (nextStatus == SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI
          || RebateSplitter.countNewItems(rollable) > 0x1E) {
        RebateSplitter.logSplitFailure(log, line, nextStatus, rollable);
        recalc = false;
        allowByForm = false;
        rollable = Calculator.selectItemsByFilter(editor, splitted, line.isSelected(), filter);
      }
      SplitResult split2 = applyRebate(line, matched, quantityLimit, rebateAmount, editor, rollable, filter, splitted, il,
          allowByForm, recalc);
      SplitResult result = split2;
      nextStatus = result.getStatus();
      if (nextStatus == SplitStatus.PRZELICZONO) {
        return result;
      }
      // New lines from the splits are recorded with zero when fixed and with their quantity
      // otherwise, then items are reselected for the next pass.
      if (nextStatus == SplitStatus.ROZBIJ) {
        for (PointsSplit split3 : RebateSplitter.groupSplits(rollable).values()) {
          editor.addSplit(split3);
        }
        for (int i = initialLineCount; i < editor.getLineCount(); i++) {
          if (editor.isLineFixed(i)) {
            splitted.setAmount(i, TNumbersFactory.ZERO);
          } else {
            splitted.setAmount(i, editor.getLineQuantity(i));
          }
        }
        initialLineCount = editor.getLineCount();
        rollable = Calculator.selectItemsByFilter(editor, splitted, line.isSelected(), filter);
        continue;
      }
    }
  }

  /**
   * Sub-index 0 treats quantityLimit as a percent and sub-index 1 treats it as a value. Discounts
   * are only written to the editor when no split is requested and recalc is off.
   */
  private static SplitResult applyRebate(ReceiptLine7 line, INumber matched, INumber quantityLimit,
      INumber rebateAmount, ReceiptEditor3 editor, ArrayList<DiscountItem3> rollable,
      RuleMatcher filter, AmountMap splitted, VdprMode il, boolean allowByForm, boolean recalc) throws DiscountException3, RuleException2 {

    PositionIndex index = new PositionIndex(il, rollable, editor.getLineCount());
    String label = (line.getExtra() != null) ? line.getExtra() : "";
    boolean singleUnit = (line.getCount() == 1);
    INumber totalCosts = TNumbersFactory.ZERO;
    INumber estimatedCosts = TNumbersFactory.ZERO;
    INumber quantityLimit_dce = null;
    INumber netScaleFactor = null;
    ArrayList children = new ArrayList();
    List<PeriodAmount> ranges = new ArrayList<PeriodAmount>();
    List<LineAmount> rows = new ArrayList<LineAmount>();
    ArrayList rebatableHas = new ArrayList();
    switch (line.getSubIndex()) {
      case 0:
        // For a single unit, the excess over rebateAmount is turned into a value: matched 250,
        // amount 200 and limit 10 give 5.00. That value is allocated across the rollable lines.
        if (singleUnit) {
          quantityLimit = TNumbersFactory.createNumber(matched.subtract(rebateAmount)).multiply(quantityLimit)
              .divideStd(TNumbersFactory.HUNDRED, 2); // [%]
          if (quantityLimit.isPositive()) {
            rebatableHas = Calculator.toDiscountLines(rollable);
            ArrayList<DayLine> local = Calculator.allocateDiscount(rebatableHas,
                new ArrayList<ReceiptPosition2>(), quantityLimit, il, true);
            quantityLimit_dce = quantityLimit;
            for (DayLine ds : local) {
              INumber baseQuantity = ds.getQuantity();
              estimatedCosts = estimatedCosts.add(ds.computeDiscount());
              PeriodAmount assignment = new PeriodAmount(ds, ds.getPrice(), baseQuantity);
              ranges.add(assignment);
            }
          }
        } else {
          // With more than one unit, each line gets a rate discount at the quantityLimit percent,
          // using its net amount.
          netScaleFactor = quantityLimit;
          for (ReceiptPosition2 lineTo : (ArrayList<ReceiptPosition2>) Calculator.toDiscountLines(rollable)) {
            NumericRule descriptor = RuleFactory.createNumberValue(DiscountMode.RATE,
                quantityLimit);
            PointsDiscount discount2 = DiscountFactory.createDiscount(line.getProductRef(),
                TNumbersFactory.ZERO, descriptor, label, DiscountTrigger.DISCOUNTED, RuleType.Regula_RabatOdWartosciPar);
            rows.add(new LineAmount(lineTo.index, discount2, lineTo.netAmount));
          }
        }
        break;
      case 1:
        // For a single unit, the value is capped at matched minus rebateAmount: a difference of 30
        // against a limit of 50 gives 30.
        if (singleUnit) {
          INumber difference = TNumbersFactory.createNumber(matched.subtract(rebateAmount));
          if (difference.compareTo(quantityLimit) < 0) {
            quantityLimit = TNumbersFactory.createNumber(difference);
          }
        }
        quantityLimit_dce = quantityLimit;
        rebatableHas = Calculator.toDiscountLines(rollable);
        ArrayList<DayLine> da = Calculator.allocateDiscount(rebatableHas, new ArrayList<ReceiptPosition2>(),
            quantityLimit, il, true);

        for (DayLine ds : da) {
          INumber baseQuantity = ds.getQuantity();
          INumber price = ds.basePrice;
          INumber value = price.multiply(baseQuantity).round(2);
          INumber afterTransactionalDiscount_dav = price.subtract(ds.price).multiply(baseQuantity).round(2);
          INumber afterPeriodicDiscount_dav = ds.price.multiply(baseQuantity).round(2);
          // Equals the DayLine price times quantity, before rounding: base price 10, price 3 and
          // quantity 2 give 20 minus 14, so 6.
          INumber discount = value.subtract(afterTransactionalDiscount_dav);
          estimatedCosts = estimatedCosts.add(discount);
          PeriodAmount assignment = new PeriodAmount(ds, ds.getPrice(), baseQuantity);
          ranges.add(assignment);
        }
        break;
      default:
        break;
    }
    // A split is only tried when there are lines, splitting is allowed and buildSplitResult
    // returns a result. A null from splitPositions reports NIE_UDALO_ROZBIC_SIE_POZYCJI so that
    // solve stops splitting.
    if (rebatableHas.size() > 0 && allowByForm
        && DiscountDistributor.buildSplitResult(true, estimatedCosts, quantityLimit, rebatableHas) != null) {
      PointsSplit actudallyADiff = editor.splitPositions(rebatableHas, quantityLimit, TNumbersFactory.ZERO);
      if (actudallyADiff == null) {
        return new SplitResult(SplitStatus.NIE_UDALO_ROZBIC_SIE_POZYCJI);
      }
      return RebateSplitter.applySplit(rollable, index, actudallyADiff);
    }
    // On a recalc pass ROZBIJ is returned before anything is written, so solve adds the pending
    // splits first.
    if (recalc) {
      return new SplitResult(SplitStatus.ROZBIJ);
    }
    // Each written line's amount in splitted is set to zero, so later selections do not rebate it
    // again. totalCosts sums the adjusted discounts.
    for (LineAmount buffer : rows) {
      INumber price = editor.getLineNetPrice(buffer.index).round(2);
      INumber val = editor.getLineTotal(buffer.index).round(2);
      editor.addLine(buffer.index, buffer.discount, true, false, true);
      INumber discount = Calculator.adjustedAmount(editor, buffer.index, buffer.amount, price, val);
      children.add(RuleFactory2.createReceiptItem(buffer.index,
          editor.getLineUuid(buffer.index), DiscountMode2.DISCOUNT, DiscountMode.RATE,
          discount, quantityLimit, buffer.amount, TNumbersFactory.ZERO));
      totalCosts = totalCosts.add(discount);
      splitted.setAmount(buffer.index, TNumbersFactory.ZERO);
    }
    for (PeriodAmount buffer : ranges) {
      DayLine ds = buffer.period;
      int lineReference = ds.getItemIndex().intValue();
      INumber price = editor.getLineNetPrice(lineReference).round(2);
      INumber val = editor.getLineTotal(lineReference).round(2);
      INumber n = buffer.total;
      NumericRule descriptor = RuleFactory.createNumberValue(DiscountMode.VALUE, ds.getPrice());
      PointsDiscount discountDescriptor = DiscountFactory.createDiscount(line.getProductRef(),
          ds.getPrice(), descriptor, label, DiscountTrigger.DISCOUNTED, RuleType.Regula_RabatOdWartosciPar);
      editor.addLine(lineReference, discountDescriptor, true, false, true);
      INumber discount = Calculator.adjustedAmount(editor, lineReference, n, price, val);
      children.add(RuleFactory2.createReceiptItem(lineReference,
          editor.getLineUuid(lineReference), DiscountMode2.DISCOUNT, DiscountMode.VALUE,
          discount, quantityLimit, n, TNumbersFactory.ZERO));
      totalCosts = totalCosts.add(discount);
      splitted.setAmount(lineReference, TNumbersFactory.ZERO);
    }
    // A positive total produces one rule. The result is marked as split when the filter is a
    // RequireFlagFilter.
    if (totalCosts.isPositive()) {
      boolean pointsSplitOccured = false;
      if (filter instanceof RequireFlagFilter) {
        pointsSplitOccured = true;
      }
      ArrayList rules = new ArrayList();
      int repeat = 1;
      int units = 0;
      rules.add(RuleFactory2.createRuleFromTransaction(line,
          totalCosts, quantityLimit_dce, netScaleFactor, TNumbersFactory.ZERO, RuleType.Regula_RabatOdWartosciPar,
          children, repeat, units));
      return new SplitResult(rules, pointsSplitOccured);
    }
    return new SplitResult();
  }
}
