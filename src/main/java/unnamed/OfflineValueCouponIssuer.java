/*
 * Redeems scanned offline value coupons against a rule. Scans are validated against the rule's
 * prefix and code and sorted by embedded value. As many as the matched sum covers are accepted,
 * and their total is spread as discounts over the selected receipt lines. That discount is then
 * assigned back coupon by coupon. Each scan's outcome is written onto its discount result, and
 * null means no coupon was used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class OfflineValueCouponIssuer {

  /**
   * Issue offline value coupons
   */
  static CouponBatch issueOfflineValueCoupons(ReceiptLine7 rule, ReceiptEditor3 editor, boolean isSelection, AmountMap amounts, DiscountResult3[] result,
      Logger2 logger) throws RuleException2, DiscountException3 {
    ArrayList offlineDiscounts = filterOfflineValueCodes(result, rule);

    if (offlineDiscounts.size() == 0)
      return null;

    // When this sum is below the unit price no coupon is covered, so every valid scan is rejected
    // as too low.
    INumber transactionValue = Calculator.sumMatchingAmounts(editor, RuleMatcherFactory.createMatcher(rule), true);

    // czy suma transakcji pokrywa
    if (transactionValue.compareTo(rule.getUnitPrice()) == -1) {
      // nie ma na pokrycie zadnego kuponu, odrzuc wszystkie rabaty
      for (int i = 0; i < offlineDiscounts.size(); ++i) {
        ((DiscountResult3) offlineDiscounts.get(i)).setStatus(DiscountResult2.TRANSACTIONVALUE_IS_TOO_LOW);
      }
      return null;
    }

    // wybierz tylko tyle kuponow, ile pokrywa wartosc transakcji
    int coupons = offlineDiscounts.size();
    // At most one coupon per full unit price is accepted: three scans with sum 250 and unit price
    // 100 keep 2. A zero unit price accepts all.
    if (!rule.getUnitPrice().isZero()) {
      int coupons2 = transactionValue.divide(rule.getUnitPrice(), 0, NumberRoundingMode.DOWN).asInt();
      if (coupons2 <= coupons)
        coupons = coupons2;
    }

    INumber total = TNumbersFactory.ZERO;
    ArrayList active = new ArrayList();
    // odkodowanie wartosci kuponow i wybor odpowiedniej ich ilosci, reszta z bledem
    for (int i = 0; i < offlineDiscounts.size(); i++) {
      // The list is sorted descending, so the highest-valued coupons are the ones accepted and
      // every later scan is rejected.
      DiscountResult3 item = (DiscountResult3) offlineDiscounts.get(i);
      if (i < coupons) {
        String couponValue = item.getBody().getValueCode();
        total = total.add(TNumbersFactory.createNumber(couponValue.substring(couponValue.length() - 6, couponValue.length() - 1)));
        active.add(item);
      } else
        item.setStatus(DiscountResult2.TRANSACTIONVALUE_IS_TOO_LOW);
    }

    if (!total.isPositive())
      return null;

    // This matcher, built with the extra true argument, chooses the lines that receive the
    // discount; the sum above used the plain matcher.
    RuleMatcher selectionMatcher = RuleMatcherFactory.createMatcher(rule, true);

    ArrayList discountCandidates = Calculator.selectItemsByFilter(editor, amounts, rule.isSelected(), selectionMatcher);

    return distributeValue(rule, editor, selectionMatcher, discountCandidates, amounts, active, total);
  }

  /**
   * Distribute the value into articles
   *
   * @param editor
   *          editor
   * @param buffer
   *          list to check
   * @param amounts
   *          list of discountable amounts
   * 
   * @return list of consumption documents
   */
  private static CouponBatch distributeValue(ReceiptLine7 rule, ReceiptEditor3 editor, RuleMatcher selectionMatcher, ArrayList buffer, AmountMap amounts,
      ArrayList active, INumber total) {
    // The allocation comes from Calculator, and the per-line computed discounts are summed next to
    // compare with the requested total.
    ArrayList discounts = Calculator.allocateDiscount(Calculator.toDiscountLines(buffer), new ArrayList(), total, editor.getPaymentState(),
        true);

    // Rozdystrybuuj rabat na artykuly i wylicz jego wartosc
    INumber realDiscount = TNumbersFactory.ZERO;
    for (int i = 0; i < discounts.size(); ++i) {
      DayLine item = (DayLine) discounts.get(i);
      INumber value = item.computeDiscount();
      realDiscount = realDiscount.add(value);
    }

    // jesli koszyk mial inna wartosc, alokuj odpowiednia wartosc na artykuly
    if (realDiscount.compareTo(total) != 0) {
      // The difference is closed in 0.01 steps, one per line per pass, for at most 30 passes.
      // Total 50.00 against 49.98 allocated adds 0.01 to the first two eligible lines. Raising
      // requires the original price to exceed the price by more than 0.01, while lowering has no
      // such condition. Any difference left after 30 passes stays.
      INumber diff = total.subtract(realDiscount);

      int toleranceIndex = 0;
      // iteruj, poki nie skompensujemy roznicy (tyle razy, ile mamy tolerancji
      while (!diff.round(2).isZero() && toleranceIndex < 30) {
        // zejdz po liscie (lub wyjdz jesli skompensowano
        for (int i = 0; i < discounts.size(); ++i) {
          DayLine item = (DayLine) discounts.get(i);
          if (diff.round(2).isZero()) // skompensowano
            break;

          if (diff.isPositive()) // wiecej rabatu
          {
            if (item.getOriginalPrice().subtract(item.getPrice()).compareTo(TNumbersFactory.createNumber(0.01)) > 0) { // nierabatowac
                                                                                                                       // nizej
                                                                                                                       // zera
              item.setCachedDiscount(item.getDiscount().add(TNumbersFactory.createNumber(0.01)));
              realDiscount = realDiscount.add(TNumbersFactory.createNumber(0.01));
            }
          } else // mniej rabatu
          {
            item.setCachedDiscount(item.getDiscount().subtract(TNumbersFactory.createNumber(0.01)));
            realDiscount = realDiscount.subtract(TNumbersFactory.createNumber(0.01));
          }

          // Recomputed after every line so a pass stops as soon as the rounded difference reaches
          // zero.
          diff = total.subtract(realDiscount);
        }
        ++toleranceIndex;
      }
    }

    // Wyznacz kupony i rabaty
    ArrayList discountCandidates = new ArrayList();
    ArrayList discountLines = new ArrayList();
    // Each line gets its own value discount rule and one counter item carrying its index, quantity
    // and identifier.
    for (int i = 0; i < discounts.size(); ++i) {
      DayLine item = (DayLine) discounts.get(i);
      // Pozycja rabatowa
      NumericRule discountRule = RuleFactory.createNumberValue(DiscountMode.VALUE, item.getDiscount());
      CounterItem counterItem = new CounterItem(item.getItemIndex().intValue(), item.getQuantity(), item.getUuid());
      ArrayList counterItems = new ArrayList();
      counterItems.add(counterItem);
      discountLines.add(new DiscountAllocation(discountRule, counterItems));
    }

    // Combine discount line
    CouponBatch result = new CouponBatch(discountLines, discountCandidates, active.size(), 0);

    // Kupony
    ArrayList returnedDocuments = new ArrayList();
    // Coupons take the remaining discount in sorted order, each capped at its own maximum amount.
    // Thus 70 over coupons of 50 and 30 gives 50 (OK) and 20 (not fully used).
    for (int docIndex = 0; docIndex < active.size(); ++docIndex) {
      INumber number = TNumbersFactory.ZERO;
      // przydziel kuponowi czesc rabatu, nie wiecej niz jego maksymalna wartosc
      if (((DiscountResult3) active.get(docIndex)).getMaxAmount().compareTo(realDiscount) == -1) {
        number = ((DiscountResult3) active.get(docIndex)).getMaxAmount();
        realDiscount = realDiscount.subtract(((DiscountResult3) active.get(docIndex)).getMaxAmount());
      } else {
        number = realDiscount;
        realDiscount = TNumbersFactory.ZERO;
      }

      // The document records the assigned amount, the coupon's maximum and the accepted coupon
      // count, and its description carries the scanned code.
      PointsDocument tempCoupon = RuleFactory2.createRuleFromTransaction(rule, number, ((DiscountResult3) active.get(docIndex)).getMaxAmount(),
          TNumbersFactory.ZERO, TNumbersFactory.ZERO, rule.getRuleType(), new ArrayList(), active.size(), 10);

      tempCoupon.setDescription(((DiscountResult3) active.get(docIndex)).getBody().getValueCode());
      tempCoupon.setTotal(((DiscountResult3) active.get(docIndex)).getMaxAmount());
      if (number.compareTo(((DiscountResult3) active.get(docIndex)).getMaxAmount()) >= 0)
        ((DiscountResult3) active.get(docIndex)).setStatus(DiscountResult2.OK);
      else
        ((DiscountResult3) active.get(docIndex)).setStatus(DiscountResult2.OK_NOT_FULL_USED);

      ((DiscountResult3) active.get(docIndex)).setValue(number);
      number = TNumbersFactory.ZERO;
      returnedDocuments.add(tempCoupon);
    }
    result.setExtras(returnedDocuments);

    return result;
  }

  /**
   * Sort codes and drop incorrect ones
   */
  private static ArrayList filterOfflineValueCodes(DiscountResult3[] result, ReceiptLine7 rule) {
    // A scan must be 13 characters long, with characters 0–2 matching the prefix and 3–6 the code,
    // ignoring case. A match is marked applied with its embedded value as the discount; otherwise
    // it gets wrong-code or rule-not-found status.
    CouponRuleConfig data = new CouponRuleConfig(rule);

    ArrayList offlineDiscounts = new ArrayList();
    for (DiscountResult3 item : result) {
      if (!item.isApplied() && item.getFooter() != DiscountResult2.WRONG_CODE) {
        CouponLine coninScanned = item.getBody();

        if (coninScanned.getValueCode().length() != 13) {
          item.setStatus(DiscountResult2.WRONG_CODE);
          continue;
        }

        // sprawdz udzial prefixu i kodu
        if (coninScanned.getValueCode().substring(0, 3).equalsIgnoreCase(data.getPrefix())
            && coninScanned.getValueCode().substring(3, 7).equalsIgnoreCase(data.getCode())) {
          String couponValue = item.getBody().getValueCode();
          item.setDiscount(TNumbersFactory.createNumber(couponValue.substring(couponValue.length() - 6, couponValue.length() - 1)));
          item.setType(DiscountType2.OFFLINE_VALUE);
          item.setApplied(true);
          offlineDiscounts.add(item);
        } else
          item.setStatus(DiscountResult2.RULE_NOT_FIND);
      }
    }

    Collections.sort(offlineDiscounts, new ValueCodeComparator());

    return offlineDiscounts;
  }

}
