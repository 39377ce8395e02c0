/*
 * Handles percent coupons in two directions. Issuing builds a percent coupon entry and its
 * emission document from the lines a rule matches, like the amount issuer but without threshold
 * subtraction, sub-index handling or final rounding. Redeeming validates one scanned offline code
 * against the rule's prefix and code and checks the matched sum against the rule's maximum and
 * minimum. It then adds a rate discount line to each eligible receipt line and returns one
 * consumption rule describing all the changes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PercentCouponIssuer {

  /**
   * Konstruuje obiekty definiujace kupon procentowy.
   * Rezultatem dzialania metody jest para obiektow: PointsDocument
   * oraz PromotionEntry (dokument emisji kuponu).
   * 
   * @param rule
   *          regula, ktora wyzwolila emisje kuponow
   * @param editor
   *          Edytowalny obraz paragonu
   * @param rules
   *          Tablica opisow reguly kuponowej
   * @return CouponIssueResult pomocnicza struktura danych zawierajaca dwie listy:
   *         PointsDocument'ow oraz PromotionEntry
   * @see CouponIssueResult
   * @see PointsDocument
   * @see PromotionEntry
   * @see ReceiptEditor3
   * @see ReceiptLine7
   */
  static CouponIssueResult buildPercentCoupons(ReceiptLine7 rule, ReceiptEditor3 editor, ReceiptLine7[] rules, Logger2 logger, String loyaltyCardNbr) throws RuleException2 {
    CouponRuleConfig couponData = new CouponRuleConfig(rule);

    INumber docValue = TNumbersFactory.ZERO;
    INumber resultValue = TNumbersFactory.ZERO;
    INumber quantity = TNumbersFactory.ZERO;

    // ustal wartosc grupy artykulow podlegajacych regule
    docValue = Calculator.sumMatchingAmounts(editor, RuleMatcherFactory.createMatcher(rule), true);

    // A positive configured maximum caps the matched sum before the thresholds are checked.
    if (couponData.isMaxAmountSet() && docValue.compareTo(couponData.getMaxAmount()) == 1)
      docValue = couponData.getMaxAmount();

    // ustal zawartosc kuponow
    if (rule.getQuantityValue() != null && !rule.getQuantityValue().isZero() && rule.getLineDiscount() != null && !rule.getLineDiscount().isZero())
      quantity = docValue.divide(rule.getQuantityValue(), 0, NumberRoundingMode.DOWN);

    // Quantity counts full thresholds only when quantity value and line discount are both
    // non-zero; 250 over 100 gives 2. A count yields the line discount as the percent. Otherwise
    // the line total is used when the unit price is zero or reached, and the value stays zero,
    // meaning no coupon, when the sum is below it.
    if (quantity.isZero()) {
      if (rule.getUnitPrice().isZero())
        resultValue = rule.getLineTotal();
      else if (docValue.divide(rule.getUnitPrice(), 0, NumberRoundingMode.DOWN).isPositive())
        resultValue = rule.getLineTotal();
    } else
      resultValue = rule.getLineDiscount();

    // zaokraglenie wartosci kuponu:
    if (couponData.isRoundingStepSet() && couponData.getRoundingStep().asInt() != 0) {
      // Integer division truncates to a multiple of the step, so 17 with step 5 gives 15. Without
      // a step the value keeps any decimals.
      resultValue = TNumbersFactory
          .createNumber(resultValue.asInt() / couponData.getRoundingStep().asInt() * couponData.getRoundingStep().asInt());
    }

    // brak kuponu dla wartosci niedodatniej
    if (!resultValue.isPositive())
      return (new CouponIssueResult());

    if (couponData.isCodeSet() && couponData.isPrefixSet()) {
      // zbuduj kupon
      INumber value = resultValue;
      CalendarDate startDate = rule.getPrimaryAmount();
      CalendarDate endDate = rule.getSecondaryAmount();
      String aggregate = "";
      ArrayList iterator;

      // poszukaj aggregata i warunkow nastepczych
      for (RuleAttribute attr : (ArrayList<RuleAttribute>) rule.getCandidates()) {
        // Here the first kind-20 attribute supplies the key, whereas the amount issuer takes the
        // last.
        if (attr.getKind() == 20) {
          aggregate = attr.getText();
          break;
        }
      }

      // Each follower rule with the same kind-20 text overrides both dates, and later matches win.
      // Group index 1 replaces the start date with the current date.
      for (int ruleIdx = 0; ruleIdx < rules.length; ++ruleIdx) {
        iterator = rules[ruleIdx].getCandidates();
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

      // The code is the prefix followed by the padded four-character code, and the reward type
      // marks a percent coupon.
      PromotionEntry couponEntry = CouponsFactory.createCouponPayment(couponData.getPrefix() + couponData.getCode(), value, startDate, endDate, "",
          couponData.getDescription(), RewardType.procent, true, false,
          loyaltyCardNbr);

      PointsDocument pointsDoc = RuleFactory2.createEmissionRule(rule.getProductRef(), couponEntry.getCode(), couponEntry.getAmount(), rule.getRuleType());

      return (new CouponIssueResult(pointsDoc, couponEntry));
    } else {
      editor.getSummary().getMessages().addWarning("Uwaga: uszkodzona informacja o regule emisji kuponu procentowego, kupon nie zostanie wyemitowany.");
      logger.log(Level.FINEST, "Uszkodzona informacja o regule emisji kuponu procentowego [" + rule.getProductRef() + "], kupon nie został wyemitowany.");
      return (new CouponIssueResult());
    }
  }

  /**
   * Returns null with status untouched for a result already applied or already flagged as a wrong
   * code. A code not exactly 13 characters long gets wrong-code status. One whose characters 0–2
   * and 3–6 miss the prefix and code, ignoring case, gets rule-not-found. On a match the five
   * characters ending one before the last are parsed with parseInt, which throws if they are not
   * digits, and become the discount.
   */
  private static DiscountResult3 validateOfflineRate(ReceiptLine7 rule, DiscountResult3 discount) {
    if (!discount.isApplied() && discount.getFooter() != DiscountResult2.WRONG_CODE) {
      String code = discount.getBody().getValueCode();
      if (code.length() != 13) {
        discount.setStatus(DiscountResult2.WRONG_CODE);
        return null;
      }
   
      CouponRuleConfig data = new CouponRuleConfig(rule);
      if (code.substring(0, 3).equalsIgnoreCase(data.getPrefix()) && code.substring(3, 7).equalsIgnoreCase(data.getCode()))
      {
        discount.setDiscount(TNumbersFactory.createNumber(Integer.parseInt(code.substring(code.length() - 6, code.length() - 1))));
        discount.setType(DiscountType2.OFFLINE_RATE);
        discount.setApplied(true);
      } else {
        discount.setStatus(DiscountResult2.RULE_NOT_FIND);
        return null;
      }

      return discount;
    }

    return null;
  }

  static SplitResult issueOfflineRateCoupon(ReceiptLine7 rule, ReceiptEditor3 editor, AmountMap amounts, DiscountResult3 result) throws RuleException2, DiscountException3 {
    DiscountResult3 discount = validateOfflineRate(rule, result);
    if (discount == null)
      return new SplitResult();

    // The matched sum here is taken with the flag false, unlike the issuing path.
    INumber transactionValue = Calculator.sumMatchingAmounts(editor, RuleMatcherFactory.createMatcher(rule), false);
    INumber maxTransactionValue = TNumbersFactory.ZERO;

    // maksymalna wartosc transakcji
    for (RuleAttribute attribute : (ArrayList<RuleAttribute>) rule.getCandidates()) {
      // The maximum is parsed from the text of the first kind-10 attribute that has text, not from
      // the numeric form the config reads.
      if (attribute.getKind() == 10 && attribute.getText() != null) {
        maxTransactionValue = TNumbersFactory.createNumber(attribute.getText());
        break;
      }
    }

    // Only a positive maximum is enforced, and the sum must not exceed it.
    if (maxTransactionValue.isPositive() && transactionValue.compareTo(maxTransactionValue) == 1) {
      discount.setStatus(DiscountResult2.TRANSACTIONVALUE_IS_TOO_HIGH);
      return new SplitResult();
    }

    // minimalna wartosc transakcji
    if (transactionValue.compareTo(rule.getUnitPrice()) < 0) {
      // The rule's unit price acts as the minimum sum.
      discount.setStatus(DiscountResult2.TRANSACTIONVALUE_IS_TOO_LOW);
      return new SplitResult();
    }

    // wylicz rabat
    String valueCode = discount.getBody().getValueCode();
    // Same percent the validation stored, parsed again from the code.
    INumber discountAmount = TNumbersFactory.createNumber(Integer.parseInt(valueCode.substring(valueCode.length() - 6, valueCode.length() - 1)));

    RuleMatcher selectionMatcher = RuleMatcherFactory.createMatcher(rule, true);
    
    INumber discountValue = TNumbersFactory.ZERO;

    // An absent extra value becomes an empty card number on each discount line.
    String loyaltyCardNbr = rule.getExtra() != null ? rule.getExtra() : "";


    ArrayList changes = new ArrayList();
    for (int editorLineIndex = 0; editorLineIndex < editor.getLineCount(); ++editorLineIndex) {
      // Only lines with a positive remaining discountable amount are considered. Prepaid, voided
      // and return lines are excluded as well.
      if (amounts.isPositive(editorLineIndex)) {
        // matching lines
        boolean isActive = editor.isSummaryLine(editorLineIndex);
        Value2 idx = editor.getPrimaryValue(editorLineIndex);
        Value2 valB = editor.getSecondaryValue(editorLineIndex);
        boolean marked = editor.isLineMarked(editorLineIndex);
        if (selectionMatcher.matches(isActive, idx, editor.getLineKey(editorLineIndex), valB, marked)
            && (!editor.isLinePrepaid(editorLineIndex) && !editor.isLineVoided(editorLineIndex) && !editor.isLineReturn(editorLineIndex))) {
          // Net, gross and price are read before the discount line is added, then handed to the
          // adjusted amount calculation afterwards.
          INumber net = editor.getLineNet(editorLineIndex).round(2);
          INumber gross = editor.getLineTotal(editorLineIndex).round(2);
          INumber price = editor.getLinePrice(editorLineIndex);
          NumericRule discountRule = RuleFactory.createNumberValue(DiscountMode.RATE, discountAmount);
          PointsDiscount dip = DiscountFactory.createDiscount(//
                  rule.getProductRef(), //
                  TNumbersFactory.ZERO, //
                  discountRule, //
                  loyaltyCardNbr, //
                  DiscountTrigger.DISCOUNTED,
                  RuleType.Regula_KuponProcentowyRealizacja);
          editor.addLine(editorLineIndex, dip, true, false, true);
          UUID linesUuid = editor.getLineUuid(editorLineIndex);
          // This adjusted amount is both recorded in the line's change and added to the total
          // discount value.
          INumber finalAmmount = Calculator.adjustedAmount(editor, editorLineIndex, price, net, gross);
          changes.add(RuleFactory2.createReceiptItem(editorLineIndex, linesUuid, DiscountMode2.DISCOUNT, DiscountMode.RATE, finalAmmount, discountAmount,
              price, TNumbersFactory.ZERO));
          discountValue = discountValue.add(finalAmmount);
          // Zeroing the line's entry in the shared amount map makes it fail the positive check for
          // any later use of the same map.
          amounts.setAmount(editorLineIndex, TNumbersFactory.ZERO);
        }
      }
    }

    // If no line matched, or the adjusted amounts summed to zero, the scan is rejected with no
    // items to discount.
    if (discountValue.isZero()) {
      discount.setStatus(DiscountResult2.NO_ITEMS_TO_DISCOUNT);
      return new SplitResult();
    }

    discount.setStatus(DiscountResult2.OK);
    discount.setValue(discountAmount);
    boolean globalRegulation = false;
    // The result is flagged global when the selection matcher is a require-flag filter.
    if (selectionMatcher instanceof RequireFlagFilter)
      globalRegulation = true;
    ArrayList realizationRules = new ArrayList();
    // One consumption rule carries the code, the total discount value, the percent and the
    // per-line changes.
    realizationRules.add(RuleFactory2.createConsumptionRuleFromTx(rule, valueCode, discount.getBody(),
        RuleType.Regula_KuponProcentowyRealizacja, discountValue, null, discountAmount, discountAmount, changes));
    
    return new SplitResult(realizationRules, globalRegulation);
  }

}
