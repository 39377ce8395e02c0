/*
 * Applies loyalty-card discount rules to a receipt being edited, setting line prices and line
 * discounts through ReceiptEditor3. The constructors copy the card's rules into lists sorted by
 * RuleComparator2 and take a base rate from the LoyaltyResult. calculateDiscounts, reached through
 * createSnapshot, rebuilds the PromotionLedger from the receipt, keeps the rules that match at
 * least one line, and runs applyRule for each rule and line pair that isRuleApplicable accepts.
 * Lines left untouched then get a fallback rate through capDiscount, and a ShellCoupon set can add
 * an equivalent percentage on top. State set by other callers (setSelection, addDiscount,
 * setTotal, filterLines) shapes that calculation, and cachedTotal lives for one calculation only.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
实现了 Transaction2 接口的规则类
*/
class LoyaltyDiscountRule implements Transaction2 {

    /**
     * Builds a rule set without a customer code: active stays false, so repeatable rules are
     * dropped and rate-discount-only lines are not eligible. valid is true, and the base rate is
     * taken from the source amount.
     */
    public LoyaltyDiscountRule(
            LoyaltyTransaction context,
            DiscountRuleSet card,
            LoyaltyResult source,
            LoyaltyGateway conn,
            String statusMessage)  {
        // Every field is first reset to a default; config, code, active, valid and errorMessage
        // are assigned again further down, and the later assignment is the one that counts.
        this.context = context;
        this.disabled = false;
        this.valid = false;
        this.errorMessage = "";
        this.description = "";
        this.context2 = null;
        this.rate = TNumbersFactory.ZERO;
        this.altRate = TNumbersFactory.ZERO;
        this.rules = new ArrayList();
        this.allRules = new ArrayList();
        this.active = false;
        // The ledger keeps a reference back to this instance; calculateDiscounts clears it before
        // each run.
        this.discountTracker = new PromotionLedger(this);
        this.config = null;
        // currentResult starts as a zero discount of mode NONE, so isLocked is false and
        // hasDiscountOfSource is true until setSelection is called.
        this.currentResult = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
        this.slots = new CouponLine[0];
        this.pendingResults = new HashMap();
        this.coupon = null;
        this.hasCoupons = false;
        this.cachedTotal = null;
        this.config = conn;
        this.code = "";
        this.active = false;
        this.source = source;
        this.valid = true;
        // The String copy constructor throws NullPointerException when statusMessage is null, so
        // callers must pass a non-null message.
        this.errorMessage = new String(statusMessage);
        // Writes the card into the shared transaction context, so every other holder of that
        // context sees this card.
        this.context.card = card;
        if (this.context.card != null) {
            // Each card rule is wrapped twice, in separate DiscountRule3 objects, so the two lists
            // share no instances. rules is later replaced per calculation, while allRules keeps
            // the full set for filterRules.
            for (int i = 0; i < this.context.card.getRules().length; i++) {
                this.rules.add( new DiscountRule3(this.context.card.getRules()[i]));
                this.allRules.add( new DiscountRule3(this.context.card.getRules()[i]));
            }
        }
        // RuleComparator2 fixes the order in which rules are tried, and calculateDiscounts applies
        // rules in this order.
        Collections.sort(this.rules, new RuleComparator2(this.context));
        Collections.sort(this.allRules, new RuleComparator2(this.context));
        // The card rate is used as the limit rate in applyRule and as the fallback rate for lines
        // that no rule touched.
        this.rate = this.source.getAmount();
    }
    
    /**
     * Returns at most one rule per getLimit value, taken from all non-voided lines. Lines are
     * scanned in order and filterRules keeps allRules order, so the first rule found for a limit
     * wins. For example, two applicable rules with limit 5 yield only the first. A RuleException2
     * on a line skips that line. When disabled is set, every line is skipped and the result is
     * empty.
     */
    private ArrayList matchingRules(ReceiptEditor3 session) {
        HashMap selected = new HashMap();
        
        for (int i = 0; i < session.getItemCount(); i++) {
            try {
                if (session.isVoided(i)) {
                    continue;
                }
                Value2 product = session.getPrimaryValue(i);
                // The refund flag is checked per line, so with it set nothing is collected and
                // calculateDiscounts applies no rules.
                if (this.disabled) {
                    continue;
                }
                ArrayList matches = this.filterRules(product, session, i);
			          for (int k = 0; k < matches.size(); k++) {
                    DiscountRule3 candidate = (DiscountRule3)matches.get(k);
				            // The limit is turned into a string and used as the map key.
				            // containsKey keeps the first rule stored under a key and ignores
				            // later duplicates.
				            if (!selected.containsKey(Long.toString(candidate.getLimit()))) {
                      selected.put(Long.toString(candidate.getLimit()), (Object)candidate);
                    }
                }

            } catch (RuleException2 e) {

            }
        }

        ArrayList result = new ArrayList();

        // HashMap iteration order is unspecified, which is why the result is sorted again before
        // it is returned.
        for (String key : (Set<String>) selected.keySet()) {
            DiscountRule3 candidate = (DiscountRule3) selected.get(key);

            // Repeatable rules survive only on instances built with a customer code, where active
            // is true.
            if (candidate.isRepeatable() && !this.active) {
                continue;
            }
            result.add(candidate);
        }

        Collections.sort(result, new RuleComparator2(this.context));
        return result;
    }
    
    /**
     * Builds a rule set for an identified customer: active is true, and valid follows
     * source.isRegistered(), so an unregistered source makes getSnapshot throw with statusMessage.
     * The card rules are copied and sorted as in the first constructor.
     */
    public LoyaltyDiscountRule(
        LoyaltyTransaction context,
        String code,
        DiscountRuleSet card,
        LoyaltyResult source,
        LoyaltyGateway conn,
        String statusMessage)  {
        this.context = context;
        this.disabled = false;
        this.valid = false;
        this.errorMessage = "";
        this.description = "";
        this.context2 = null;
        this.rate = TNumbersFactory.ZERO;
        this.altRate = TNumbersFactory.ZERO;
        this.rules = new ArrayList();
        this.allRules = new ArrayList();
        this.active = false;
        this.discountTracker = new PromotionLedger(this);
        this.config = null;
        this.currentResult = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
        this.slots = new CouponLine[0];
        this.pendingResults = new HashMap();
        this.coupon = null;
        this.hasCoupons = false;
        this.cachedTotal = null;
        this.config = conn;
        this.code = code;
        this.active = true;
        this.source = source;
        // valid also drives isClosed, so this constructor reports the registration state of the
        // source there.
        this.valid = this.source.isRegistered();
        this.errorMessage = new String(statusMessage);
        this.context.card = card;
        if (this.context.card != null) {
            for (int i = 0; i < this.context.card.getRules().length; i++) {
                this.rules.add( new DiscountRule3(this.context.card.getRules()[i]));
                this.allRules.add( new DiscountRule3(this.context.card.getRules()[i]));
            }
        }
        Collections.sort(this.rules, new RuleComparator2(this.context));
        Collections.sort(this.allRules, new RuleComparator2(this.context));
        this.rate = this.source.getAmount();
    }

    /**
     * Builds an instance with a customer code but no card. context.card is not written, both rule
     * lists stay empty so no rules match, and the card rate is zero. Untouched lines then get a
     * rate only from altRate, pending results or the line's card discount rate.
     */
    public LoyaltyDiscountRule(
        LoyaltyTransaction context,
        String code,
        LoyaltyResult source,
        LoyaltyGateway conn,
        String statusMessage)  {
        this.context = context;
        this.disabled = false;
        this.valid = false;
        this.errorMessage = "";
        this.description = "";
        this.context2 = null;
        this.rate = TNumbersFactory.ZERO;
        this.altRate = TNumbersFactory.ZERO;
        this.rules = new ArrayList();
        this.allRules = new ArrayList();
        this.active = false;
        this.discountTracker = new PromotionLedger(this);
        this.config = null;
        this.currentResult = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
        this.slots = new CouponLine[0];
        this.pendingResults = new HashMap();
        this.coupon = null;
        this.hasCoupons = false;
        this.cachedTotal = null;
        this.config = conn;
        this.code = code;
        this.active = true;
        this.source = source;
        this.valid = true;
        this.errorMessage = new String(statusMessage);
        // Unlike the constructors that take a card, the source amount is not used as the rate
        // here.
        this.rate = TNumbersFactory.ZERO;
    }

    /**
     * Adds line i to the ledger with its quantity and its value before discount. A voided line is
     * added with both figures negated, so it cancels an earlier sale of the same product, unless
     * ignoreCancel is true, in which case it is skipped. calculateDiscounts passes true.
     */
    private void recordLine(
        int i, 
        ReceiptEditor3 session, 
        boolean ignoreCancel) throws RuleException2 {
        Value2 product = session.getPrimaryValue(i);
        boolean cancel = session.isVoided(i);
        Integer line = Integer.valueOf(session.getLineId(i));
        if (cancel) {
            if (!ignoreCancel) {
                this.discountTracker.addEntry(product, line.intValue(), session.getQuantity(i).negate(), session.getLineValueBeforeDiscount(i).negate());
            }
        } else {
            this.discountTracker.addEntry(product, line.intValue(), session.getQuantity(i), session.getLineValueBeforeDiscount(i));
        }
    }

    /**
     * Combines a rule's discount with the limit rate and caps it. Only a RATE discount with a RATE
     * limit is changed; any other pairing is returned as it came. The result is discount plus
     * limit, raised to a larger pending rate and then lowered to doubleLimit. Example: discount 0,
     * limit 5, pending 10 and balance 8 gives 8.
     */
    private NumericRule capDiscount(NumericRule discount, NumericRule limit, BigDecimal doubleLimit, ReceiptEditor3 session, int i) throws RuleException2 {
        NumericRule discountX = discount;
        if (discount.getType() != DiscountMode.RATE) {
            return discountX;
        }

        if (discount.getType() != limit.getType()) {
            return discountX;
        }

        // For example, a rule rate of 10 with a limit of 5 gives 15 before any pending or balance
        // adjustment.
        INumber result_discount = discount.getNumber().add(limit.getNumber());
        // isPending here returns true, so pending results are consulted on every call.
        if (this.isPending()) {
            NumericRule rr;
            // The pending result is looked up under the line id of line i.
            rr = (NumericRule) this.pendingResults.get(session.getLineId(i));

            // A RATE pending result for this line takes precedence over the global currentResult.
            // Either one replaces the sum only when it is larger, so the combined rate never drops
            // because of them.
            if (this.currentResult.getType() == DiscountMode.RATE && this.currentResult.getNumber().isPositive()
                    || rr != null && rr.getType() == DiscountMode.RATE) {
                if (rr != null && rr.getType() == DiscountMode.RATE) {
                    if (rr.getNumber().compareTo(result_discount) > 0) {
                        result_discount = rr.getNumber();
                    }
                } else if (this.currentResult.getNumber().compareTo(result_discount) > 0) {
                    result_discount = this.currentResult.getNumber();
                }
            }
        }

        // A null doubleLimit or one of -1 or below means no cap; otherwise the rate is lowered to
        // the balance. Example: a sum of 15 with a balance of 12 gives 12.
        if (doubleLimit != null && (doubleLimit.compareTo(new BigDecimal(-1)) > 0) && 
            (result_discount.compareTo(TNumbersFactory.createNumber(doubleLimit)) > 0)) {
			    result_discount = TNumbersFactory.createNumber(doubleLimit);
	      }

        return RuleFactory.createNumberValue(discount.getType(), result_discount);
    }

    /**
     * Sums the values before discount of all lines that isEligibleLine accepts. The nr3 rule
     * caches this sum as the base for spreading its rebate over the lines.
     */
    private INumber sumEligibleAmount(ReceiptEditor3 session) throws RuleException2 {
	      INumber result = TNumbersFactory.ZERO;

	      for (int i = 0; i < session.getItemCount(); i++) {
          if (isEligibleLine(session, i)) {
          result = result.add(session.getLineValueBeforeDiscount(i));
          }
        }
        return result;
    }

    /**
     * A line qualifies when it is discountable, or when it allows a rate discount and this
     * instance was built with a customer code.
     */
    private boolean isEligibleLine(ReceiptEditor3 session, int i) throws RuleException2 {
        return session.isDiscountable(i) || (active && session.allowsRateDiscount(i));
    }

    /**
     * Applies one rule to line i: depending on the rule kind it sets prices, records figures in
     * the ledger, or computes a new discount. At the end the line discount is written only if it
     * changed and the rule's limit has not been marked cancelled in the ledger. Any Throwable is
     * rethrown as RuleException2, which calculateDiscounts swallows per line.
     */
    private void applyRule(
                        int i, 
                        ReceiptEditor3 session, 
                        Value2 product, 
                        DiscountRule3 r_rule) throws RuleException2 {
        try {
            NumericRule discount = session.getLineDiscount(i);
		        // A copy of the discount as it stood before this rule, compared against the new
		        // one at the end to avoid a redundant setLineDiscount.
		        NumericRule lastDiscount = RuleFactory.createNumberValue(discount.getType(), discount.getNumber());

            // The rate the ledger already holds for this line, which cross-selling adds to its own
            // rate.
            NumericRule prevDisc = this.discountTracker.getStatus(Integer.valueOf(session.getLineId(i)).intValue());
            // The limit is the card rate, or altRate for discount group 0 when altRate is
            // positive. A non-cumulative rule gets a zero limit, so capDiscount adds nothing to
            // it.
            NumericRule limitDiscount = RuleFactory.createNumberValue(DiscountMode.RATE, this.rate);
            if (session.getDiscountGroup(i) == 0 && this.altRate.isPositive()) {
                limitDiscount = RuleFactory.createNumberValue(DiscountMode.RATE, this.altRate);
            }
            if (!r_rule.isCumulative()) {
                limitDiscount = RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO);
            }

            DiscountMode discountType;
            // Rules of the two value types produce a VALUE discount, which capDiscount returns
            // uncapped.
            if (r_rule.getType() == DiscountType4.VALUE || r_rule.getType() == DiscountType4.VALUE_THRESHOLD) {
                discountType = DiscountMode.VALUE;
            } else {
                discountType = DiscountMode.RATE;
            }

            switch (r_rule.getKind()) {
                // The base for the rebate is the value of every non-voided line when the rule has
                // no bonus products, and otherwise only the value of lines whose product is a
                // trigger.
                case Progowy_wartosciowy:
                case Wartosciowy_staly: {
                INumber amountWithoutDiscount = TNumbersFactory.ZERO;
                if (r_rule.getBonusProducts().length == 0) {
                    for (int k = 0; k < session.getItemCount(); k++) {
				              if (!session.isVoided(k)) {
                          amountWithoutDiscount = amountWithoutDiscount.add(session.getLineValueBeforeDiscount(k));
                      }
                    }
                } else {
                    for (int k = 0; k < session.getItemCount(); k++){
                        if (!session.isVoided(k) && r_rule.hasTriggerProduct(session.getPrimaryValue(k))) {
                            amountWithoutDiscount = amountWithoutDiscount.add(session.getLineValueBeforeDiscount(k));
                        }
                    }
                }
					      discount = capDiscount(RuleFactory.createNumberValue(discountType, TNumbersFactory.createNumber(r_rule.calculateRebate(amountWithoutDiscount))), limitDiscount, this.context.balance, session, i);
					      break;
                }

                // The ledger's total for the product gives a group price. null means no price
                // applies, so the line goes back to its list price and a rate discount made of the
                // limit alone is computed. Otherwise the group price is set and the discount is
                // left unchanged.
                case Progowy_Ilosciowy: {
                INumber groupPriceAfter = r_rule.calculateRebate(this.discountTracker.getTotalFor(product));
					      if (groupPriceAfter == null) {
                    session.setLinePrice(i, session.getPrice(i));
                    discount = capDiscount(RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO), limitDiscount, this.context.balance, session, i);
                    break;
                }
					      session.setLinePrice(i, TNumbersFactory.createNumber(groupPriceAfter));
					      break;
                }

                // The rebate is computed from the ledger total for this product, in the mode
                // chosen above.
                case Ilosciowy_staly:
					      discount = capDiscount(RuleFactory.createNumberValue(discountType, TNumbersFactory.createNumber(r_rule.calculateRebate(this.discountTracker.getTotalFor(product)))), limitDiscount, this.context.balance, session, i);
					      break;

                // Cross-selling only acts when the rule's first bonus product is on a non-voided
                // line. Otherwise the discount stays a zero rate and only the limit is added
                // below.
                case Cross_sellingowe:
                discount = RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO);
                if (r_rule.getBonusProducts().length > 0){
                    Value2 bonusProduct = r_rule.getBonusProducts()[0];

                    if (this.hasMatchingLine(bonusProduct, session)){
						          boolean isCurrentBonus = false;
                        Value2 bonusProduct_key = bonusProduct;
						            INumber bonusProdTotal = this.discountTracker.getTotalFor(bonusProduct_key);
                        try {
                            // The bonus product's own line is marked, so calculateCrossSelling can
                            // treat it differently from the line that triggers it.
                            if (bonusProduct_key.compareTo(product) == 0) {
                                isCurrentBonus = true;
                            }
                        } catch (DataException e) {
                            throw new RuleException2(e.getMessage(), e);
                        }
                        Double[] dane = r_rule.calculateCrossSelling(
                                bonusProdTotal,
                                this.discountTracker.getAmountByIndex(Integer.valueOf(session.getLineId(i)).intValue()),
                                session.getQuantity(i),
                                isCurrentBonus);

					          // The new rate adds the ledger's earlier rate for this line. For
					          // example, 20 plus 15 gives 35 and is accepted, while 90 plus 15
					          // gives 105, fails the 100 check, and leaves a zero rate.
					          NumericRule d = RuleFactory.createNumberValue(discountType, TNumbersFactory.createNumber(dane[0].doubleValue() + prevDisc.getNumber().asDouble()));

                        if (d.getNumber().compareTo(TNumbersFactory.HUNDRED) <= 0) {
						              discount = d;
                          // The figures are recorded only for an accepted rate, rounded to three
                          // places: points on this line and an allocation against the bonus
                          // product.
                          this.discountTracker.addPoints(r_rule.getLimit(), 
                                                Integer.valueOf(session.getLineId(i)).intValue(), 
                                                product, 
                                                TNumbersFactory.createNumber(dane[1].doubleValue()).round(3));
                          this.discountTracker.allocateAmount(r_rule.getLimit(), 
                                                    Integer.valueOf(session.getLineId(i)).intValue(), 
                                                    bonusProduct_key, 
                                                    TNumbersFactory.createNumber(dane[2].doubleValue()).round(3));
                          this.discountTracker.setStatus(Integer.valueOf(session.getLineId(i)).intValue(), discount);
                        }

					      }
					  
					      }

					      discount = capDiscount(discount, limitDiscount, this.context.balance, session, i);
					      break;

                // Runs once per rule limit in each calculation, because the limit is marked
                // cancelled at the end. Later lines then skip this branch and the final discount
                // write. Every trigger line is first reset to its list price with no discount, and
                // their quantities are summed.
                case Prawie_gratis:
                if (!this.discountTracker.isCancelled(r_rule.getLimit())) {

					          INumber amountFor = TNumbersFactory.ZERO;

					          ArrayList lines = new ArrayList();
					          for (int k = 0; k < session.getItemCount(); k++) {
                        if (!session.isVoided(k) && r_rule.hasTriggerProduct(session.getPrimaryValue(k))) {
                            session.setLinePrice(k, session.getPrice(k));
                            session.setLineDiscount(k, RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO));
                            amountFor = amountFor.add(session.getQuantity(k));
                            lines.add(Integer.valueOf(k));
                        }
                    } 

					          // Lines are ranked by PromotionRankComparator and then walked from
					          // the last rank to the first.
					          Collections.sort(lines, new PromotionRankComparator(this, session));

					          for (int k = lines.size() - 1; k >= 0; k--) {
                        int l = ((Integer)lines.get(k)).intValue();

					              discount = capDiscount( 
                                       RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO), 
                                       limitDiscount, 
                                       this.context.balance, session, l);
					              session.setLineDiscount(l, discount);

                            INumber pointsToAllocate = TNumbersFactory.ZERO;
                            HashMap keys = new HashMap();
                            // For line k this sums the quantities of trigger lines ranked before
                            // it, and collects the product keys of lines up to and including it
                            // for the ledger allocation.
                            for (int dex = 0; dex <= k; dex++) {
                            int m = (Integer)lines.get(dex);
                                if (!session.isVoided(m)) {
                                    Value2 lineProduct = session.getPrimaryValue(m);
                                    if (r_rule.hasTriggerProduct(lineProduct)) {
                                        if (dex < k) {
                                            pointsToAllocate = pointsToAllocate.add(session.getQuantity(m));
                                        }
                                        keys.put(lineProduct.asString(), "");
                                    }
                                }
                            }

					              INumber amount = session.getQuantity(l);
					              INumber totalTriggers = session.getPrice(l);
					              INumber entireDiscount = this.discountTracker.getAmountFor(r_rule);

					              // calculateAlmostFree receives the preceding quantity, this
					              // line's quantity, zero, the unit price and the amount the
					              // ledger holds for the rule. dane[0] becomes the new price, but
					              // only when dane[1] rounded to three places is positive.
					              Double[] dane = r_rule.calculateAlmostFree(
                                            pointsToAllocate, 
                                            amount, 
                                            TNumbersFactory.ZERO, 
                                            totalTriggers, 
                                            entireDiscount);
					              this.discountTracker.addPoints(r_rule.getLimit(), 
                                        Integer.valueOf(session.getLineId(l)).intValue(), 
                                        product, 
                                        TNumbersFactory.createNumber(dane[1].doubleValue()).round(3));
					              this.discountTracker.allocateByMap(r_rule.getLimit(), 
                                          Integer.valueOf(session.getLineId(l)).intValue(), keys, 
                                          TNumbersFactory.createNumber(dane[2].doubleValue()).round(3));
					              if (TNumbersFactory.createNumber(dane[1].doubleValue()).round(3).isPositive()) {
					                  session.setLinePrice(l, TNumbersFactory.createNumber(dane[0].doubleValue()));
					              }
					          }

					          // The quantity left over is the trigger quantity minus what the
					          // ledger already counts as amount and as discount for this rule. It
					          // is handed out to lines from the back.
					          INumber totalAmount = amountFor.subtract(this.discountTracker.getAmountFor(r_rule)).subtract(this.discountTracker.getDiscountFor(r_rule));
					          for (int k = lines.size() - 1; k >= 0; k--) {
					              int l = ((Integer)lines.get(k)).intValue();
					              // Each line can take at most its quantity not yet counted as
					              // discount, and no more than what is left over.
					              INumber unprocessed = session.getQuantity(l).subtract(
                              this.discountTracker.getDiscountByIndex(Integer.valueOf(session.getLineId(l))));
					              INumber supplement = unprocessed;
                        if (supplement.compareTo(totalAmount) > 0) {
                            supplement = totalAmount;
                        }
                        if (supplement.isPositive()) {
                            discount = capDiscount(
                                    RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO), 
                                    limitDiscount,
                                    this.context.balance, session, l);
                            // Worked example: price 10, supplement 2 and rate 5 give 20 × 0.05 =
                            // 1.00 off. A line total of 30 over quantity 3 then gives a new price
                            // of 29 / 3 to two places.
                            INumber initialValue = session.getPrice(l).multiply(supplement).round(2).multiply(discount.getNumber().moveDecimalPoint(-2)).round(2);
                            session.setLinePrice(l, session.getLineTotal(l).subtract(initialValue).divideStd(session.getQuantity(l), 2));
                            totalAmount = totalAmount.subtract(supplement);
                        }
                    }

					          this.discountTracker.markCancelled(r_rule.getLimit());
				        } 
				        break;

                // Sums the ledger points for each distinct trigger product on the non-voided lines
                // up to i, and takes the amount paid recorded for this line.
                // calculateGroupPriceBundle then returns four figures, rounded to three places: an
                // initial price, a bundle quantity, a charge quantity and a unit price.
                case nr2_ZakupDoXProduktowZGrupy_CenaY_PowyzejCenaZ: {
                INumber itemPayments = TNumbersFactory.ZERO;

                HashMap keys = new HashMap();
                for (int k = 0; k <= i; k++) {
                    if (!session.isVoided(k)) {
						            Value2 lineProduct = session.getPrimaryValue(k);
                        // The keys map makes each product count once, even when it appears on
                        // several lines.
                        if (r_rule.hasTriggerProduct(lineProduct) && keys.get(lineProduct.asString()) == null) {
                            INumber added = this.discountTracker.getPointsFor(r_rule.getLimit(), lineProduct);
                            itemPayments = itemPayments.add(added);
                            keys.put(lineProduct.asString(), "");
                        }
                    }

                }

                INumber paid = this.discountTracker.getAmountByIndex(Integer.valueOf(session.getLineId(i)).intValue());
                INumber lineAmount = session.getPrice(i);

                INumber dane[] = r_rule.calculateGroupPriceBundle(itemPayments, paid, TNumbersFactory.ZERO, TNumbersFactory.ZERO);

                INumber initialPrice = TNumbersFactory.createNumber(dane[0]).round(3);
                INumber bundlePrice = TNumbersFactory.createNumber(dane[1]).round(3);
                INumber chargePrice = TNumbersFactory.createNumber(dane[2]).round(3);
                INumber unitPrice = TNumbersFactory.createNumber(dane[3]).round(3);

                if (bundlePrice.isPositive()) {
                    for (int k = 0; k <= i; k++)  {
                        if (!session.isVoided(k)) {
                            Value2 lineProduct = session.getPrimaryValue(k);
                            lineAmount = session.getPrice(k);
                            if (r_rule.hasTriggerProduct(lineProduct)) {
                                INumber sum = session.getQuantity(k);
                                // A line that fits entirely within the remaining bundle quantity
                                // is priced at the initial price, and its quantity is recorded as
                                // points.
                                if (bundlePrice.compareTo(sum) >= 0) {
                                    session.setLinePrice(k, initialPrice);
                                    bundlePrice = bundlePrice.subtract(sum);
                                    this.discountTracker.setPoints(r_rule.getLimit(), Integer.valueOf(session.getLineId(k)).intValue(), sum);
                                } else{
                                    INumber priceAmount = bundlePrice;
							                  INumber difference = sum.subtract(priceAmount);
                                    INumber additionalValue = difference;
                                    if (additionalValue.compareTo(chargePrice) > 0) {
                                        additionalValue = chargePrice;
                                }
							                    INumber frame = sum.subtract(priceAmount).subtract(additionalValue);
							                    // A line that only partly fits is priced by
							                    // averaging. Example: quantity 5, bundle 2, charge
							                    // 1, initial 3, unit 6 and list 10 give 2×3 + 1×6 +
							                    // 2×10 = 32, so the price is 32 / 5 = 6.40.
							                    INumber newAmount = priceAmount.multiply(initialPrice).add(additionalValue.multiply(unitPrice)).add(frame.multiply(lineAmount));
							                    session.setLinePrice(k, newAmount.divideStd(sum, 2));
							                    // Once a line only partly fits, the bundle quantity
							                    // drops to zero, so later lines skip the bundle
							                    // pricing.
							                    bundlePrice = bundlePrice.subtract(priceAmount);
							                    chargePrice = chargePrice.subtract(additionalValue);
						                      if (priceAmount.isPositive()) {
						                          this.discountTracker.setPoints(r_rule.getLimit(), Integer.valueOf(session.getLineId(k)).intValue(), priceAmount);
						                      }

						                      if (additionalValue.isPositive()) {
						                          this.discountTracker.setDiscount(r_rule.getLimit(), Integer.valueOf(session.getLineId(k)).intValue(), additionalValue);
						                      }

					                    }

				                    }
                        }
                    }
                }

                // The paid amount is added to the product's points in the ledger, so the next line
                // of the group sees it.
                this.discountTracker.addPointsFor(r_rule.getLimit(), product, paid);

                // A rate discount made of the limit is computed only when the bundle quantity is
                // zero, either used up or never positive.
                if (bundlePrice.isZero()) {
                    discount = capDiscount(RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO), 
                                        limitDiscount, 
                                        this.context.balance, session, i);
				          }

				          break;
                }

                // Parts X, Y and Z are a threshold, a step and a percent. Example: total 250, X
                // 100, Y 50, Z 10 gives 3 steps and 3×50×10/100 = 15 off. Spread over an eligible
                // base of 300 that is 5%, so each eligible price is multiplied by 0.95.
                case nr3_ZakupPowyzejXPLN_RabatZProcNaKazdeKolejneYPLN: {
                INumber[] constants = r_rule.getPurchaseThresholdParts();
                // A rule without exactly three parts has no effect.
                if (constants.length == 3) {
                    INumber X = constants[0];
                    INumber Y = constants[1];
                    INumber Z = constants[2];

                    INumber t = session.getTotalValue();
                    INumber difference = t.subtract(X);
					          int rozwidlenie = difference.divide(Y, 0, NumberRoundingMode.DOWN).asInt();

					          // A total below X plus Y gives zero steps and no rebate. The step
					          // count is rounded down.
					          if (rozwidlenie >= 1) {
                        // The eligible base is computed once per calculation; calculateDiscounts
                        // resets it to null before applying rules.
                        if (this.cachedTotal == null) {
		  		                  this.cachedTotal = this.sumEligibleAmount(session);
                        }

                        if (this.cachedTotal.isPositive() && isEligibleLine(session, i)) {
                            INumber i_rabat = TNumbersFactory.createNumber(rozwidlenie).multiply(Y).multiply(Z).moveDecimalPoint(-2).divideStd(cachedTotal, 4).moveDecimalPoint(2);

                            // The percent is capped at the context balance, used here as a
                            // percent.
                            if (i_rabat.compareTo(TNumbersFactory.createNumber(this.context.balance)) > 0) {
                                i_rabat = TNumbersFactory.createNumber(this.context.balance);
                            }

                            INumber rab = TNumbersFactory.ONE.subtract(i_rabat.moveDecimalPoint(-2));
                            session.setLinePrice(i, session.getPrice(i).multiply(rab).round(2));
                        }
                    }
                }
				        break;
                }

                // Lowers the price by the rule's time-window percent; for example, 15 gives price
                // × 0.85, rounded to two places. A rebate that is zero or negative leaves the
                // price unchanged.
                case nr4_ZakupWGodzinach_ProduktowZGrupy_RabatXProc: {
                INumber rabat = r_rule.getTimeWindowRebate();
				      
					      if (rabat.isPositive()) {
                    INumber rab = TNumbersFactory.ONE.subtract(rabat.moveDecimalPoint(-2));
                    session.setLinePrice(i, session.getPrice(i).multiply(rab).round(2));
                }

				        break;
                }

            // Kinds without their own handling get a rate discount made of the limit alone.
            default:
                discount = capDiscount(RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO), 
                                    limitDiscount, this.context.balance, session, i);
                break;
            }

            // Skipped after a Prawie_gratis pass, because that pass marked the limit cancelled and
            // set the discounts itself.
            if ((!this.discountTracker.isCancelled(r_rule.getLimit())) && 
                ((lastDiscount.getType() != discount.getType()) || 
                (!lastDiscount.getNumber().equals(discount.getNumber())))) {
                session.setLineDiscount(i, discount);
            }

    } catch (Throwable error) {
        // Runtime errors are wrapped too, so one failing line does not stop the rule loop in
        // calculateDiscounts.
        RuleException2 ex = new RuleException2(error.getMessage(), error);
        throw ex;
    }
}

  /**
   * Returns a copy of description, which every constructor sets to the empty string.
   */
  @Override
  public String getTransactionId() {
      return new String(this.description);
  }

  @Override
  public INumber getTotal() {
      return this.rate;
  }

  /**
   * Reports the valid flag, which is set by the constructor.
   */
  @Override
  public boolean isClosed() {
      return this.valid;
  }

  /**
   * Checks the full sorted rule set, not the per-calculation subset, so matchingRules sees every
   * card rule.
   */
  private ArrayList filterRules(
      Value2 product,
      ReceiptEditor3 session, 
      int i) throws RuleException2 {
      ArrayList result = new ArrayList();
      for (int k = 0; k < this.allRules.size(); k++) {
          DiscountRule3 r_rule = (DiscountRule3) this.allRules.get(k);
          if (this.isRuleApplicable(r_rule, product, session, i)) {
              result.add( r_rule);
          }
      }
      return result;
  }

  /**
   * Returns true when any non-voided line's primary value compares equal to the product. A line
   * that throws is skipped, and an empty receipt gives false.
   */
  private boolean hasMatchingLine(Value2 product, ReceiptEditor3 session) {
      for (int i = 0; i < session.getItemCount(); i++) {
          try {
              if (!session.isVoided(i)) {
                  Value2 product_key = session.getPrimaryValue(i);
                  if (product_key.compareTo(product) == 0) {
                      return true;
                  }
              }
          } catch (RuleException2 e) {
          } catch (DataException e) {
          }
      }
      return false;
  }

  /**
   * Hands out a card view only for a valid instance; otherwise it throws with the status message
   * given at construction.
   */
  @Override
  public PromoOptions getSnapshot() throws DiscountException3 {
		  if (this.valid) {
          return new LoyaltyCardInfo(this);
      } else {
		      throw new DiscountException3(this.errorMessage);
      }
  }

  /**
   * Each call reruns the full calculation, which clears and rebuilds the ledger.
   */
  @Override
  public CouponStatus createSnapshot(ReceiptEditor3 session) throws DiscountException3 {
      return this.calculateDiscounts(session);
  }

  @Override
  public ColumnInfo2 getCustomer() throws ShiftException {
      // The customer code is used as both texts of the widget.
      return DocumentFactory4.createWidgetFromText(this.code, this.code, null);
  }

  @Override
public boolean hasDiscountOfSource(DiscountMode source, INumber rate) {
    // Refuses only when pending results exist and the current selection is a non-zero discount of
    // another mode. The rate argument is not consulted.
    if (!this.pendingResults.isEmpty() && 
      this.currentResult.getType() != DiscountMode.NONE && 
      !this.currentResult.getNumber().isZero() && 
      this.currentResult.getType() != source) {
      return false;
    }
    return true;
}

    /**
     * The refund flag; while it is set, matchingRules returns no rules.
     */
    @Override
public boolean isRefund () {
      return this.disabled;
}

  @Override
public void setRefund(boolean v) {
    this.disabled = v;
}

    @Override
    public PromotionEntry[] getVouchers() {
        return new PromotionEntry[0];
    }
    @Override
    public void applyDiscount(ReceiptEditor3 session) {}
    @Override
    public void applyDiscounts(ReceiptEditor3 session, int[] lines) {}
    @Override
    public void setLocked(boolean v, SaleDocument interactive) {}
    /**
     * The new request shares the transaction context and the gateway given at construction.
     */
    @Override
    public CardSession2 startCardSession(Value2 product, SaleDocument interactive) {
        return new AsyncLoyaltyRequest(this.context, product, this.config);
    }
    @Override
    public void cancel(ReceiptEditor3 session) {}
    @Override
    public void applyCoupon(PaymentFormType f_type, String code, ReceiptEditor3 session) {}
    @Override
    public void finish(ReceiptEditor3 session) {}
    @Override
    public void applyOptions(SaleDocument interactive, DocumentFactory5 widgets) {}
    
    /**
     * Constant true, which makes capDiscount always consult pending results.
     */
    @Override
    public boolean isPending() {
        return true;
    }

    @Override
    public void setPending(boolean v) {
    }
    /**
     * A ShellCoupon set is kept for the coupon step in calculateDiscounts and leaves hasCoupons as
     * it was. Any other set turns on the line card-rate fallback when it holds coupons. The
     * returned list is empty.
     */
    @Override
    public List filterLines(CouponSet main) {
        if (main.getKind() == CouponKind.ShellCoupon) {
            this.coupon = main;
        } else if (main.getCoupons().length > 0) {
            this.hasCoupons = true;
        } else {
            this.hasCoupons = false;
        }
        return new ArrayList();
    }
    
    @Override
    public String getCurrency() {
       return "";
    }
    
    @Override
    public int getLineCount() {
       return -1;
    }
    /**
     * A NONE or zero selection also drops all pending results, so hasDiscountOfSource accepts any
     * mode again.
     */
    @Override
    public void setSelection(NumericRule weight) {
       this.currentResult = weight;
       if ((weight.getType() == DiscountMode.NONE) || weight.getNumber().isZero()) {
           this.pendingResults.clear();
       }
    }
    /**
     * altRate replaces the card rate as the limit for lines in discount group 0 when it is
     * positive.
     */
    @Override
    public void setTotal(INumber rate) {
       this.altRate = rate;
    }
    @Override
    public NumericRule getSelection() {
       return this.currentResult;
    }
    /**
     * Stores the discount under its kind, replacing any earlier entry with the same key. The third
     * argument is ignored.
     */
    @Override
    public void addDiscount(String discountKind, NumericRule discount, DiscountKind limit) {
       this.pendingResults.put(discountKind, discount);
    }
    @Override
    public boolean isLocked() {
        // Locked whenever the current selection is non-zero, whatever its mode.
        if (!this.currentResult.getNumber().isZero()) {
            return true;
        }
        return false;
    }
    @Override
    public PromotionEntry[] getPayments() {
       return new PromotionEntry[0];
    }

    /**
     * Returns active, which is true only for the constructors that take a customer code.
     */
    @Override
    public boolean isEmpty3() {
      return this.active;
    }

    /**
     * Runs in this order: rebuild the ledger, apply the matching rules line by line, give
     * untouched lines a fallback rate, apply Shell coupons, and set a VALUE selection as the
     * receipt total. The coupon step can return early with a rejection. Errors on single lines are
     * ignored.
     */
    private CouponStatus calculateDiscounts(ReceiptEditor3 session) throws DiscountException3 {
       int i = 0;
       // Clearing first keeps figures from an earlier calculation out of this one.
       this.discountTracker.clear();
        StopWatch runTime;
        DiscountRule3 testRule2;
       for (i = 0; i < session.getItemCount(); i++) {
           try {
               // Voided lines are skipped because ignoreCancel is true.
               this.recordLine(i, session, true);
           } catch (RuleException2 e) {

           }
       }

       // Holds the indexes of non-voided lines. An index is removed once a rule is applied to it,
       // so what remains are the lines that get the fallback rate.
       HashMap fullAr = new HashMap();
       for (i = 0; i < session.getItemCount(); i++) {
           try {
               if (!session.isVoided(i)) {
                   fullAr.put(new Integer(i), "0");
               }
           } catch (RuleException2 e) {

           }
       }
       // The rule subset and the nr3 base are refreshed for this receipt before any rule runs.
       this.rules = this.matchingRules(session);
       this.cachedTotal = null;
       runTime = DateFactory.newStopwatch();

       runTime.start();
       // Each rule goes through every line before the next rule starts, so later rules see the
       // prices and discounts set by earlier ones.
       for (i = 0; i < this.rules.size(); i++) {
            testRule2 = (DiscountRule3)this.rules.get(i);

            for (int k = 0; k < session.getItemCount(); k++) {
                try {
                    if (!session.isVoided(k)) {
                        Value2 product = session.getPrimaryValue(k);

                        if (this.isRuleApplicable(testRule2, product, session, k)) {
                            this.applyRule(k, session, product, testRule2);
                            // The removal runs only after applyRule returns normally, so a line
                            // whose rule threw stays in fullAr and gets the fallback rate.
                            fullAr.remove(new Integer(k));
                        }
                    }
                } catch (RuleException2 e) {

                }

            }
       }

       runTime.stop();
       MainApplication.getLogger().log(Level.INFO, "[TComarchLoyaltyService.receiptSubtotalNew] ilosc regul: " + Integer.toString(this.rules.size()));
       MainApplication.getLogger().log(Level.INFO, "[TComarchLoyaltyService.receiptSubtotalNew] ilosc pozycji: " + Integer.toString(session.getItemCount()));
        MainApplication.getLogger()
                .log(Level.INFO, "[TComarchLoyaltyService.receiptSubtotalNew] naliczanie rabatu: " + runTime.getDuration() + " ms");

        try {
            NumericRule ur;
            NumericRule baseDiscount;
            NumericRule cy;
            NumericRule w2;
            INumber basePrice;
            // lines that no rule touched get the card or pending discount
            for (Integer line : (Set<Integer>) fullAr.keySet()) {
                int index = line.intValue();

                // The fallback is a zero rate, or altRate for group 0. It is overridden by the
                // capped card rate when that rate is positive or pending results exist, and then
                // by the line's own card discount rate when the context is disabled or coupons are
                // present. Example: rate 5 with pending 10 gives 10.
                ur = RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO);
		            if (session.getDiscountGroup(index) == 0 && this.altRate.isPositive()) {
                    ur = RuleFactory.createNumberValue(DiscountMode.RATE, this.altRate);
                }
		            if (this.rate.isPositive() || !this.pendingResults.isEmpty()) {
                    baseDiscount = RuleFactory.createNumberValue(DiscountMode.RATE, this.rate);
                    ur = this.capDiscount(RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO), baseDiscount, this.context.balance, session, index);
                }
		            if ((!this.context.enabled) || (this.hasCoupons)) {
                    INumber t_line = session.getCardDiscountRate(index);
                    if (t_line.isPositive()) {
                        baseDiscount = RuleFactory.createNumberValue(DiscountMode.RATE, t_line);
                        ur = this.capDiscount(RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO), baseDiscount, this.context.balance, session, index);
                    }
                }
                session.setLineDiscount(index, ur);
            }
		        // The coupon step needs a ShellCoupon set and positive minimum and maximum amounts
		        // in the context.
		        if ((this.coupon != null) && (this.coupon.getKind() == CouponKind.ShellCoupon)
                    && this.context.minAmount.isPositive() && this.context.maxAmount.isPositive()) {
		  			      INumber total = TNumbersFactory.ZERO;
                    INumber sub_total = TNumbersFactory.ZERO;

                    cy = RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
                    
                    for (i = 0; i < session.getItemCount(); i++) {
                        // With withDiscount set, only lines in discount group 0 count toward the
                        // totals.
                        if (!session.isVoided(i) && session.isDiscountable(i)
                                && (!this.context.withDiscount || session.getDiscountGroup(i) == 0)) {
                                    w2 = session.getLineDiscount(i);
						    								        total = total.add(session.getLineTotal(i));
												
						    								        if (!w2.getNumber().isZero()) {
                                            // The discount is removed just long enough to read the
                                            // line total without it, then put back, so sub_total
                                            // holds the undiscounted value of the eligible lines.
                                            session.setLineDiscount(i, cy);
                                            sub_total = sub_total.add(session.getLineTotal(i));
                                            session.setLineDiscount(i, w2);
                                        } else {
							    								        // When a line has no discount, its total is added
							    								        // to sub_total as is.
							    								        sub_total = sub_total.add(session.getLineTotal(i));
                                        }
                        }
                    }
       				      // The number of coupons allowed is the whole quotient of the total by
       				      // maxAmount; for example, 250 over 100 allows 2.
       				      INumber kod_ilosc = total.divideAndRemainder(this.context.maxAmount)[0];
       
       		    	    i = kod_ilosc.asInt();
           				  if (this.coupon.getCoupons().length > i) {
							          // Too many coupons ends the calculation with a refusing
							          // option whose message includes the allowed count. Line
							          // discounts set above stay as they are.
							          return new BasicPointsOption(false, 
               				               	true, 
			                               	"Zbyt du\u017co kupon\u00f3w, maksymalna ilo\u015b\u0107 dla tego paragonu to: " + Integer.toString(i));
           				  }
				          // Example: 2 coupons with a minAmount of 10 give 20. Against a sub_total
				          // of 400 that is an extra 5.0000 percent on each eligible line.
				          INumber valueToDiscount = TNumbersFactory.createNumber(this.coupon.getCoupons().length).multiply(this.context.minAmount);
           				
				          INumber trsValBase = sub_total;
				          INumber equivDiscRate = valueToDiscount.divideStd(trsValBase, 4).moveDecimalPoint(2);
				          MainApplication.getLogger().log(Level.INFO, "[TComarchLoyaltyService.receiptSubtotalNew] kupony Shell: ilosc=" + Integer.toString(this.coupon.getCoupons().length) + ", valueToDiscount=" + valueToDiscount.toStringFormatted("0.00") + ", trsValBase=" + trsValBase.toStringFormatted("0.00") + ", equivDiscRate=" + equivDiscRate.toStringFormatted("0.0000"));
		        				
                    for (i = 0; i < session.getItemCount(); i++) {
                        try {
                            if ((session.isVoided(i)) || (!session.isDiscountable(i))) {
                                MainApplication.getLogger().log(Level.INFO, "[TComarchLoyaltyService.receiptSubtotalNew] kupony Shell: cena zamknieta=" + Integer.toString(i));
                            } else
                                if ((!this.context.withDiscount) || 
                                    (session.getDiscountGroup(i) == 0)) {
                                    baseDiscount = session.getLineDiscount(i);
                                    // Only RATE discounts are raised. A rate that reaches 100 is
                                    // held at 99; for example, 97 plus 5 becomes 99.
                                    if (baseDiscount.getType() == DiscountMode.RATE)
                                    {
                                        basePrice = baseDiscount.getNumber();
                                        basePrice = basePrice.add(equivDiscRate);
                                        if (basePrice.compareTo(TNumbersFactory.HUNDRED) >= 0) {
                                            basePrice = TNumbersFactory.createNumber(99);
                                        }
                                        w2 = RuleFactory.createNumberValue(DiscountMode.RATE, basePrice);
                                        MainApplication.getLogger().log(Level.INFO, "[TComarchLoyaltyService.receiptSubtotalNew] kupony Shell: linia=" + Integer.toString(i) + ", setDiscount=" + basePrice.toStringFormatted("0.0000"));
                                        session.setLineDiscount(i, w2);
                                    }
                                } else {
				      				          MainApplication.getLogger()
                                            .log(Level.INFO,
                                            "[TComarchLoyaltyService.receiptSubtotalNew] kupony Shell: pominieta przez AR="
                                                    + Integer.toString(i));
                                }
                        } catch (RuleException2 e) {

                        }
                    }
            }
        } catch (RuleException2 e) {
            // An error in the fallback or coupon steps stops the remaining lines of those steps,
            // but the total step below still runs.
            e.printStackTrace();
        }

     	try {
			      // A VALUE selection is applied as the receipt total after all line discounts are
			      // set.
			      if (this.currentResult.getType() == DiscountMode.VALUE) {
                session.setTotal(this.currentResult.getNumber());
            }
        } catch (RuleException2 e) {
            e.printStackTrace();
        }
		    
        return new BasicPointsOption(true, false, "");
    }

  /**
   * Decides whether a rule applies to line i based on its kind. Kinds not listed are never
   * applicable.
   */
  private boolean isRuleApplicable(DiscountRule3 r_rule, Value2 product, ReceiptEditor3 session, int i) throws RuleException2 {
        boolean result = false;

        boolean isAfter;
        Value2 product_key;
        CalendarDate t;
        switch (r_rule.getKind()) {
            // These kinds apply to every line; the nr3 rule still checks each line's eligibility
            // in applyRule.
            case Progowy_wartosciowy:
            case Wartosciowy_staly:
            case nr3_ZakupPowyzejXPLN_RabatZProcNaKazdeKolejneYPLN:
			      result = true;
            break;
            case Progowy_Ilosciowy:
            case Ilosciowy_staly:
            case Prawie_gratis:
            case nr2_ZakupDoXProduktowZGrupy_CenaY_PowyzejCenaZ:
            if (r_rule.isDiscountedProduct(product)) {
			          result = true;
            }
            break;

            // Requires a discounted product, a bonus product present on the receipt, and a
            // positive first figure from calculateCrossSelling. This is the same call that
            // applyRule makes with the same ledger figures.
            case Cross_sellingowe:
			      if (r_rule.isDiscountedProduct(product) && 
                  r_rule.getBonusProducts().length > 0)
                  {
                    product_key = r_rule.getBonusProducts()[0];
                    if (this.hasMatchingLine(product_key, session)){
                        isAfter = false;
                        try {
                          if (product_key.compareTo(product) == 0){
                            isAfter = true;
                          }
                        } catch (DataException e){
                                throw new RuleException2(e.getMessage(), e);
                        }
                        Double[] dane = r_rule.calculateCrossSelling(
                          this.discountTracker.getTotalFor(product_key), 
                          this.discountTracker.getAmountByIndex(Integer.valueOf(session.getLineId(i)).intValue()), 
                          session.getQuantity(i), isAfter);
                        if (dane[0].doubleValue() > 0.0D){
                          result = true;
                        }
                    }
                  }
			      break;
            case nr4_ZakupWGodzinach_ProduktowZGrupy_RabatXProc:
            t = DateFactory.now();
            int[] d_od = r_rule.getProductGroups();
            int[] d_do = r_rule.getDays();

			      // time window in minutes of the day
			      if ((d_od.length == 2) && (d_do.length == 2)) {
                // Both ends are hours times 60 plus minutes; for example, [8, 30] gives 510. The
                // range includes both ends.
                int d_sek = d_od[0] * 60 + d_od[1];
            		int d_skl = d_do[0] * 60 + d_do[1];
                int d_del = t.getDayOfWeek() * 60 + t.getDayOfYear();

		              if ((d_del >= d_sek) && (d_del <= d_skl))
		              {				
			                // A rule without products applies to every line inside the window;
			                // otherwise only to products that hasDiscountedProduct accepts.
			                if (r_rule.getProducts().length == 0) {
					                result = true;
			                } else if (r_rule.hasDiscountedProduct(product)) {
				                result = true;
			                } else {
				                result = false;
			                }
                  }
             }
             break;
            default:
             break;
        }

      return result;
    }

  /**
   * The customer code shown by getCustomer; empty for the constructor without a code.
   */
  String code;
  /**
   * Set only by the constructors that take a code. It lets repeatable rules match and makes
   * rate-discount-only lines eligible.
   */
  private boolean active;
  /**
   * The rules matched for the current calculation; at construction these are the full sorted card
   * rules.
   */
  private ArrayList rules;
  private boolean disabled;
  /**
   * Read by getSnapshot and isClosed.
   */
  private boolean valid;
  private String errorMessage;
  private String description;
  /**
   * The card rate, taken from the source amount when a card is given.
   */
  private INumber rate;
  private INumber altRate;
  /**
   * All card rules, sorted; filterRules always searches this list.
   */
  private ArrayList allRules;
  private PromotionLedger discountTracker;
  LoyaltyResult source;
  private CouponLine[] slots;
  /**
   * Pending discounts stored by addDiscount and cleared by a zero or NONE selection.
   */
  private HashMap pendingResults;
  private LoyaltyGateway config;
  private boolean hasCoupons;
  /**
   * The current selection; a VALUE selection becomes the receipt total, and a RATE selection can
   * raise rates in capDiscount.
   */
  private NumericRule currentResult;
  ReceiptState4 context2;
  /**
   * The last ShellCoupon set passed to filterLines.
   */
  private CouponSet coupon;
  /**
   * Shared with AsyncLoyaltyRequest. Its card is written by the constructors; balance, enabled,
   * withDiscount, minAmount and maxAmount are read during calculation.
   */
  final LoyaltyTransaction context;
  /**
   * The nr3 eligible base, null until first needed in a calculation.
   */
  private INumber cachedTotal;
}
