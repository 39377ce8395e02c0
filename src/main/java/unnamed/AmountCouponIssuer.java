/*
 * Computes the value of one amount coupon from the receipt lines a rule matches and, when the rule
 * carries both a prefix and a code, produces a coupon payment entry and its emission document. The
 * matched sum is capped by the configured maximum, and the rule's thresholds pick the coupon
 * content. A single rule then has its threshold subtracted and its sub-index applied, and the
 * value is rounded down. Follower rules that share the same kind-20 attribute text may override
 * the validity dates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Logika emisji kuponu kwotowego
 */
class AmountCouponIssuer {

  /**
   * Buduje kupony kwotowe dla jednej regulacji
   * 
   * @param rule
   *          regula promokuponowa
   * @param editor
   *          edytor paragonu
   * @param rules
   *          reguly nastepcze
   * @return dokument kuponu
   */
  static CouponIssueResult buildAmountCoupons(ReceiptLine7 rule, ReceiptEditor3 editor, ReceiptLine7[] rules, Logger2 logger, String loyaltyCardNbr) throws RuleException2 {
    CouponRuleConfig couponData = new CouponRuleConfig(rule);

    INumber docValue = TNumbersFactory.ZERO;
    INumber couponValue = TNumbersFactory.ZERO;
    INumber discount = TNumbersFactory.ZERO;
    INumber quantity = TNumbersFactory.ZERO;

    // Only a rule with count 1 later has its threshold subtracted from the sum and gets the
    // sub-index 2 recalculation.
    boolean isSingleRule = rule.getCount() == 1;

    // ustal wartosc grupy artykulow podlegajacych regule
    docValue = Calculator.sumMatchingAmounts(editor, RuleMatcherFactory.createMatcher(rule), true);

    // Caps the matched sum: a sum of 500 with a maximum of 300 continues as 300. Without a
    // positive configured maximum the flag stays false and no cap applies.
    if (couponData.isMaxAmountSet() && docValue.compareTo(couponData.getMaxAmount()) == 1)
      docValue = couponData.getMaxAmount();

    // ustal zawartosc kuponow
    if (rule.getQuantityValue() != null && !rule.getQuantityValue().isZero() && rule.getLineDiscount() != null && !rule.getLineDiscount().isZero())
      quantity = docValue.divide(rule.getQuantityValue(), 0, NumberRoundingMode.DOWN);
    // With no full quantity threshold counted, a zero unit price yields the line total, and
    // otherwise the line total is granted only when the sum reaches the unit price, with discount
    // recording that threshold. A counted quantity yields the line discount, with the quantity
    // value as the threshold. In the remaining case couponValue stays zero and no coupon is
    // issued.
    if (quantity.isZero()) {
      if (rule.getUnitPrice().isZero())
        couponValue = rule.getLineTotal();
      else if (docValue.divide(rule.getUnitPrice(), 0, NumberRoundingMode.DOWN).isPositive()) {
        couponValue = rule.getLineTotal();
        discount = rule.getUnitPrice();
      }
    } else {
      couponValue = rule.getLineDiscount();
      discount = rule.getQuantityValue();
    }

    if (couponData.isMaxAmountSet() && docValue.compareTo(couponData.getMaxAmount()) == 1)
      docValue = couponData.getMaxAmount();

    if (isSingleRule) {
      // Example: sum 250, quantity threshold 100 and line discount 10 give discount 100 here, so
      // 150 remains as the base.
      docValue = docValue.subtract(discount);
    }

    // Sub-index 0 treats couponValue as a percent, so the example gives 150 × 10 / 100 = 15.00.
    // Sub-index 2 replaces it by the base minus couponValue for a single rule. Other sub-indexes
    // keep it unchanged.
    switch (rule.getSubIndex()) {
    case 0: // kwota kuponu wyliczana wg prog %
      couponValue = docValue.multiply(couponValue).divideStd(TNumbersFactory.HUNDRED, 2);
      break;
    case 2: // kwota kuponu wyliczana wg 1-go prog kwotowy
      if (!couponValue.isZero()) {
        if (isSingleRule) {
          if (docValue.compareTo(couponValue) == 1) {
            // kupon za kwote prog, odliczamy od sumy
            couponValue = docValue.subtract(couponValue);
          } else {
            // transakcja nizsza niz kwota progu
            couponValue = docValue.subtract(couponValue);
          }
        }
      }
      break;
    }

    // zaokraglenie wartosci kuponu
    if (couponData.isRoundingStepSet() && couponData.getRoundingStep().asInt() != 0) {
      // Integer division truncates to a multiple of the step, so 17 with step 5 gives 15.
      couponValue = TNumbersFactory.createNumber(couponValue.asInt() / couponData.getRoundingStep().asInt() * couponData.getRoundingStep().asInt());
    }
    couponValue = couponValue.round(0, NumberRoundingMode.DOWN);

    // brak kuponu dla wartosci niedodatniej
    if (!couponValue.isPositive())
      return (new CouponIssueResult());

    // A coupon is built only when both prefix and code were found. Otherwise a warning goes to the
    // receipt summary, the rule is logged and an empty result is returned.
    if (couponData.isCodeSet() && couponData.isPrefixSet()) {
      // zbuduj kupon
      INumber value = couponValue;
      CalendarDate startDate = rule.getPrimaryAmount();
      CalendarDate endDate = rule.getSecondaryAmount();

      // The key is the text of the last kind-20 attribute of this rule, or empty if there is none.
      String aggregate = "";
      // poszukaj aggregata i warunkow nastepczych
      for (RuleAttribute attr : (ArrayList<RuleAttribute>) rule.getCandidates()) {
        if (attr.getKind() == 20) {
          aggregate = attr.getText();
        }
      }
      // Each follower rule with the same kind-20 text overrides both dates, so the last match
      // wins. Group index 1 takes the current date as the start, or the follower's own date if
      // that lookup fails.
      for (int ruleIdx = 0; ruleIdx < rules.length; ++ruleIdx) {
        ArrayList iterator = rules[ruleIdx].getCandidates();
        for (int attIdx = 0; attIdx < iterator.size(); ++attIdx) {
          if (((RuleAttribute) iterator.get(attIdx)).getKind() == 20 && aggregate
              .equals(((RuleAttribute) iterator.get(attIdx)).getText())) {
            if (rules[ruleIdx].getGroupIndex() == 1)
              startDate = DefaultPriceResolver.resolveOrDefault(rules[ruleIdx].getPrimaryAmount());
            else
              startDate = rules[ruleIdx].getPrimaryAmount();

            endDate = rules[ruleIdx].getSecondaryAmount();
          }
        }
      }

      // The code is the prefix followed by the four-character padded code, issued as an amount
      // reward tied to the card number.
      PromotionEntry couponEntry = CouponsFactory.createCouponPayment(couponData.getPrefix() + couponData.getCode(), value, startDate, endDate, "",
          couponData.getDescription(), RewardType.kwota, true, false,
          loyaltyCardNbr);

      // Code and amount are taken from the created entry rather than from the local values.
      PointsDocument pointsDoc = RuleFactory2.createEmissionRule(rule.getProductRef(), couponEntry.getCode(), couponEntry.getAmount(), rule.getRuleType());

      // The emission document lands in the coupon list and the entry in the emission rule list.
      return (new CouponIssueResult(pointsDoc, couponEntry));
    } else {
      editor.getSummary().getMessages().addWarning("Uwaga: uszkodzona informacja o regule emisji kuponu kwotowego, kupon nie zostanie wyemitowany.");
      logger.log(Level.FINEST, "Uszkodzona informacja o regule emisji kuponu kwotowego [" + rule.getProductRef() + "], kupon nie został wyemitowany.");
      return (new CouponIssueResult());
    }
  }

}
