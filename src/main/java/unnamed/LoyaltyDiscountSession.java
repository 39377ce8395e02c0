/*
 * Computes loyalty-card discounts for a receipt from card data, discount tiers, rule lists and
 * limits given at construction, sharing much of its state through fields inherited from
 * AbstractDiscountTarget. Each applyDiscount or applyDiscounts call takes one of three paths: gift
 * issue for a gift receipt, a rule-driven pass when the loyalty settings are enabled or the
 * session is read-only, and otherwise plain rate discounts written line by line. Rule lists are
 * loaded lazily once through ensureLoaded, and filterLines picks coupon lines that the next rule
 * pass turns into priced items. applyCoupon can suspend the discount or record a deduction that
 * the rate paths subtract, and finish clears both and recomputes. Limit checks run before line
 * discounts are written and report a breach as a RuleException2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.NumberRoundingMode;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Writes inherited fields such as currency, date, fallbackDiscount, discount, closed, prepared and
 * applied, and reads the inherited discounts map, rules array, listener, logger and configStore,
 * so every method here depends on that shared session state.
 */
public class LoyaltyDiscountSession extends AbstractDiscountTarget {

   /**
    * When null, the apply paths skip both limit checks; checkLimits and checkItemLimits throw if
    * they are called while it is null.
    */
   private AmountSummary3 limits = null;
   /**
    * The constructor sorts these tiers with PricedComparator, and discountFor scans them from last
    * to first, so that sort order decides which tier wins.
    */
   private Discountable[] discounts = new Discountable[0];
   /**
    * Rules evaluated in each rule pass. The constructor sorts them, but loadRules and
    * handleGiftIssue later replace the array with lists that keep the order in which they are
    * returned.
    */
   private ReceiptLine7[] rules2 = new ReceiptLine7[0];
   /**
    * Redemption rules for value coupons. selectBestRules matches coupon codes against them and
    * issueCoupons passes them on when emitting value coupons.
    */
   private ReceiptLine7[] valueCouponRules = new ReceiptLine7[0];
   /**
    * Redemption rules for percent coupons. selectBestRules checks these before the value rules.
    */
   private ReceiptLine7[] rateCouponRules = new ReceiptLine7[0];
   private Identified[] productGroups = new Identified[0];
   /**
    * Lower bound used by discountFor when no tier applies: an amount below it gets no discount.
    * The second constructor fills it from its discountAmount argument.
    */
   private INumber threshold = TNumbersFactory.ZERO;
   /**
    * Tier chosen by the most recent discountFor call, or null. setLocked writes its minimum back
    * to the listener when the tier is a percent tier.
    */
   private PricedValue appliedDiscount = null;
   private boolean discountRulesEnabled = false;
   /**
    * Set by applyCoupon for a free reward whose labels do not occur in the code. While set, every
    * rate path forces the session rate to zero, until finish clears it.
    */
   private boolean discountSuspended = false;
   /**
    * Largest positive reward value recorded by applyCoupon. The rate paths subtract it from the
    * tier rate and clamp the result at zero.
    */
   private INumber deductedAmount = TNumbersFactory.ZERO;
   /**
    * The single coupon emitted by the latest rule pass. It is cleared at the start of each pass
    * and is the only entry getPayments can return.
    */
   private PromotionEntry issuedCoupon = null;
   private ArrayList pendingItems = new ArrayList();
   /**
    * Coupon lines chosen by the last filterLines call. applyRules wraps them into priced items for
    * coupon redemption.
    */
   private CouponLine[] selectedRules = new CouponLine[0];
   /**
    * Reset by filterLines and set by selectBestRules when more than one coupon line competed,
    * which makes filterLines save a warning.
    */
   private boolean conflictFound = false;
   private boolean checkDailyLimit;
   private boolean checkItemLimit;
   private String sessionLabel = null;
   boolean accountPointsFlag = false;
   /**
    * Loyalty configuration. All apply paths call isEnabled on it without a null check, so a
    * session that applies discounts needs it non-null.
    */
   private LoyaltyDataContext settings = null;
   /**
    * Makes handleGiftIssue load the gift rules into rules2 only once per session.
    */
   private boolean giftRulesLoaded = false;
   /** True when the card number was typed in by hand rather than read from the card. */
   private boolean manualEntry = false;

   /**
    * Full constructor: stores the card, tiers, rule arrays, limits and flags, builds the fallback
    * value rule from discountAmount, and sorts tiers and rules. It records, but does not throw, a
    * card-state error when loyaltyCheck is set.
    */
   public LoyaltyDiscountSession(CurrencyRecord attribute, String label, INumber discountAmount, Discountable[] discounts,
           ReceiptLine7[] rules2, LoyaltyCardScope scope, INumber threshold, boolean vatApplicable, CalendarDate date,
           boolean discountRulesEnabled, Identified[] productGroups, AmountSummary3 limits, int vatRateHolder, ReceiptLine7[] valueCouponRules,
           ReceiptLine7[] rateCouponRules, ConfigStore3 config, Logger2 display, PromoRepository listener, boolean checkDailyLimit,
           boolean checkItemLimit, CouponProcessor couponProcessor, RewardInfo[] rewards, String sessionLabel, boolean flagOne, boolean accountPointsFlag, boolean loyaltyCheck, LoyaltyDataContext settings, boolean flagTwo) {
      super(config, display, listener, couponProcessor, rewards, flagOne, flagTwo, null, scope);
      this.currency = attribute;
      this.date = date;
      this.index = vatRateHolder;
      this.text = new String(label);
      DiscountSource2 origin = DiscountSource2.NOT_DEFINED;
      // Only a positive amount gets a defined origin; zero or negative amounts keep NOT_DEFINED,
      // but they still become the fallback number.
      if (discountAmount.isPositive()) {
         origin = DiscountSource2.RABAT_KONTRAHENTA;
      }
      this.fallbackDiscount = RuleFactory.createRuleWithValue(DiscountMode.VALUE, discountAmount, origin);
      this.closed = vatApplicable;
      this.discounts = discounts;
      this.rules2 = rules2;
      this.valueCouponRules = valueCouponRules;
      this.rateCouponRules = rateCouponRules;
      this.productGroups = productGroups;
      this.limits = limits;
      this.threshold = threshold;
      this.discountRulesEnabled = discountRulesEnabled;
      this.checkDailyLimit = checkDailyLimit;
      this.checkItemLimit = checkItemLimit;
      this.sessionLabel = sessionLabel;
      this.accountPointsFlag = accountPointsFlag;
      this.settings = settings;

      // Both comparators receive this session. The resulting tier order is what the backward scan
      // in discountFor relies on.
      Arrays.sort(this.discounts, new PricedComparator(this));
      Arrays.sort(this.rules2, new ReceiptLineComparator(this));

      // The two card states are checked in turn, highlighted first, so a card matching both gets
      // only the first message. The error text ends with the card name and, for the first state,
      // the formatted default-rate date.
      if (loyaltyCheck) {
         if (attribute.isHighlighted()) {
            this.error = new Exception(LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.Karta_o_kodzie")
                    + attribute.getName()
                    + LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.Karta_o_kodzie_jest_uniewazniona")
                    + attribute.getDefaultRate().format2("yyyy-MM-dd HH:mm:ss") + ".");
         } else if (attribute.isExchangeAllowed()) {
            this.error = new Exception(LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.Karta_o_kodzie")
                    + attribute.getName() + LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Karta_o_kodzie_jest_nieaktywna"));
         }
      }
   }

   /**
    * Shorter constructor: the error goes straight to the superclass, and discountAmount becomes
    * the threshold rather than a fallback rule. Tiers and rule arrays stay empty and limits stays
    * null, so the limit checks are skipped until loadRules fills the rules.
    */
   public LoyaltyDiscountSession(CurrencyRecord attribute, INumber discountAmount, CalendarDate date, boolean discountRulesEnabled, Identified[] productGroups, Exception error,
           ConfigStore3 config, Logger2 display, PromoRepository listener, boolean checkDailyLimit,
           boolean checkItemLimit, boolean flagTwo, CouponProcessor couponProcessor, RewardInfo[] rewards, String sessionLabel, boolean flagOne, boolean accountPointsFlag, LoyaltyDataContext settings, LoyaltyCardScope scope) {
      super(config, display, listener, couponProcessor, rewards, flagOne, flagTwo, error, scope);
      this.currency = attribute;
      this.date = date;
      this.productGroups = productGroups;
      this.threshold = discountAmount;
      this.discountRulesEnabled = discountRulesEnabled;
      this.checkDailyLimit = checkDailyLimit;
      this.checkItemLimit = checkItemLimit;
      this.sessionLabel = sessionLabel;
      this.accountPointsFlag = accountPointsFlag;
      this.settings = settings;
   }

   @Override
   public PromotionEntry[] getPayments() {
      ArrayList list = new ArrayList();
      if (issuedCoupon != null) {
         list.add(issuedCoupon);
      }
      return (PromotionEntry[]) list.toArray(new PromotionEntry[list.size()]);
   }

   /**
    * Returns the rate for an amount. Tiers are scanned from the last index down, and the first
    * PricedValue whose price is at most the amount and whose minimum exceeds the fallback number
    * wins. Example: tiers [price 100 min 3, price 500 min 5], fallback 2, amount 300: price 500 is
    * skipped, price 100 fits and 3 > 2, so the result is 3. With no winner, an amount below
    * threshold gives zero (threshold 50, amount 40 gives 0), and anything else gives the fallback
    * number.
    */
   private INumber discountFor(INumber amount) {
      // Cleared first, so that a call in which no tier wins leaves nothing stale for setLocked to
      // write back.
      this.appliedDiscount = null;
      if (discountRulesEnabled && discounts.length > 0) {
         for (int i = discounts.length - 1; i >= 0; i--) {
            if (discounts[i] instanceof PricedValue) {
               PricedValue priced = (PricedValue) discounts[i];
               // The second test drops tiers that would give no more than the fallback, even when
               // their price is reached.
               if (amount.compareTo(priced.getPrice()) >= 0
                       && priced.getMinimum().compareTo(fallbackDiscount.getNumber()) > 0) {
                  this.appliedDiscount = priced;
                  return priced.getMinimum();
               }
            }
         }
      }

      if (amount.compareTo(this.threshold) < 0) {
         return TNumbersFactory.ZERO;
      } else {
         return this.fallbackDiscount.getNumber();
      }
   }

   /**
    * One rule pass: it cleans up a previous pass, runs promotions, checks limits, writes line
    * rates, then issues coupons and builds messages, and finally replaces the receipt lines.
    * fullRecalc is true only when called from createSnapshot.
    */
   private void applyRules(ReceiptEditor3 receipt, boolean fullRecalc) throws RuleException2, DiscountException3 {
      // An empty receipt returns before applied is set, so the next non-empty pass still counts as
      // a first pass.
      if (receipt.getLineCount() == 0) {
         return;
      }

      // Rules must be loaded before rules2 and the coupon rule arrays are read below.
      this.ensureLoaded();
      // Clearing the header name and the previously issued coupon lets a pass that emits nothing
      // leave no coupon from an earlier pass.
      receipt.getSummary().getHeader().setName(null);
      this.issuedCoupon = null;

      // On every pass after the first, the discounts of lines not marked fixed are cleared
      // (removeLine removes no line).
      if (!this.readOnly && this.applied) {
         receipt.setBatchUpdate(true);
         // No index shifts, so a forward loop visits every line. Batching is switched on around
         // the loop.
         for (int i = 0; i < receipt.getLineCount(); i++) {
            if (!receipt.isLineFixed(i)) {
               receipt.removeLine(i);
            }
         }
         receipt.setBatchUpdate(false);
      }

      // Line and receipt discounts are reset so that promotions and rates are computed again from
      // scratch; a read-only session leaves the existing discounts in place.
      if (!this.readOnly) {
         receipt.resetLineDiscounts();
         receipt.resetReceiptDiscounts();
      }

      // Collects the lines produced by promotions, coupons and messages; when the settings are
      // enabled it replaces the receipt lines at the end.
      ArrayList list = new ArrayList();
      ArrayList list1 = new ArrayList();
      // A single amount map is built per pass and shared by every promotion and coupon call below,
      // so each rule sees what earlier rules already used.
      AmountMap amounts = new AmountMap(receipt);
      DiscountResult3[] pricedItems = new DiscountResult3[0];

      if (this.settings.isEnabled()) {
         // selectMatching seeds the line list. The priced items come from selectedRules, which
         // filterLines set before this pass.
         list = selectMatching(receipt);
         pricedItems = wrapSelected(this.selectedRules);

         if (isApplicable(fullRecalc)) {
            list.addAll(applyPromotions(receipt, fullRecalc, amounts, pricedItems));
         }
      }

      // The tier is chosen on the receipt netto plus its discount total, e.g. netto 90 plus
      // discount 10 gives 100.
      INumber total = receipt.getTotalNetto().add(receipt.getDiscountTotal());
      INumber discountValue = discountFor(total);

      if (this.limits != null) {
         if (this.checkDailyLimit) {
            // The daily-limit check uses whichever is larger, the paid amount plus change or that
            // total.
            INumber paid = receipt.getPaidTotal().add(receipt.getTotalChange());
            checkLimits(TNumbersFactory.max(paid, total));
         }
         if (this.checkItemLimit) {
            checkItemLimits(receipt);
         }
      }

      // Line rates are written after promotions, so lines that promotions marked discounted are
      // skipped there.
      applyItemRates(receipt, amounts, list1, discountValue, fullRecalc);

      if (this.settings.isEnabled()) {
         List list2 = null;
         // Coupon issue and cashier messages follow the same applicability test as promotions. The
         // cashier messages see the list after coupons were added to it.
         if (isApplicable(fullRecalc)) {
            list.addAll(issueCoupons(receipt));
            list2 = buildCashierMessages(receipt, list);
         }
         // Customer messages are built only on a full recalculation, which only createSnapshot
         // requests.
         if (fullRecalc) {
            list.addAll(buildCustomerMessages(receipt));
         }

         if (this.couponProcessor.isReady()) {
            // Without a coupon-capable printer the issued coupon is never put in the summary.
            receipt.getSummary().getItems().setHeadItem(this.issuedCoupon != null ? this.issuedCoupon : null);
         }

         // Only cashier messages with the ICON or QUESTION icon type are kept for the summary;
         // null entries and other types are dropped, and with none kept the summary entries are
         // cleared.
         ArrayList list3 = new ArrayList();
         if (list2 != null) {
            for (ItemDescriptor2 item : (List<ItemDescriptor2>) list2) {
               if (item != null && (item.getIconType() == DialogIcon.ICON || item.getIconType() == DialogIcon.QUESTION)) {
                  list3.add(item);
               }
            }
         }

         if (list3 != null && list3.size() > 0) {
            receipt.getSummary().getRules().setEntries(list3);
         } else {
            receipt.getSummary().getRules().setEntries((List) null);
         }

         // The priced coupon items become the summary's rule totals, with empty arrays for the
         // other two groups.
         receipt.getSummary().getTotals().setAllRules(pricedItems, new DiscountResult3[0], new DiscountResult3[0]);
         receipt.setLines(list);
      }

      // Marks the session as applied, so the next pass first removes the discounts of lines not
      // marked fixed.
      this.applied = true;
   }

   /**
    * Loads rules at most once per session. After prepared is set, loadRules does not run again
    * even if the settings or scope change.
    */
   public void ensureLoaded() {
      if (this.prepared) {
         return;
      }
      this.loadRules();
      this.prepared = true;
   }

   /**
    * Fills rules2 and both coupon-redemption arrays according to the card scope. With the settings
    * disabled, the arrays given to the constructor stay as they are.
    */
   private void loadRules() {
      if (!this.settings.isEnabled()) {
         return;
      }

      // Scope NONE empties all three arrays, so no promotions, messages or coupon matches apply.
      if (this.scope == LoyaltyCardScope.NONE) {
         this.rules2 = new ReceiptLine7[0];
         this.valueCouponRules = new ReceiptLine7[0];
         this.rateCouponRules = new ReceiptLine7[0];
         return;
      }

      switch (this.scope) {
         case ALL:
            this.rules2 = RuleFilter.filterApplicableRules(this.listener.getRules());
            break;
         case BY_CARD_CODE:
            this.rules2 = RuleFilter.filterApplicableRules(this.listener.getRulesFor(this.currency, this.scope));
            break;
         case BY_CUSTOMER_CODE_AND_ACCOUNT_ID:
            // The rules are looked up by the card's font-colour value turned into an int. Any
            // failure is printed, and rules2 keeps its previous content.
            try {
               this.rules2 = RuleFilter.filterApplicableRules(this.listener.getRulesByStore(this.currency, Integer.valueOf(UdrIdFactoryProvider.create().getIntValue(this.currency.getFontColor()))));
            } catch (Exception ex) {
               ex.printStackTrace();
            }
            break;
         case BY_CUSTOMER_CODE:
            // Unlike the other scopes, this result is not passed through RuleFilter.
            this.rules2 = this.listener.getRulesFor(this.currency, this.scope);
            break;
         default:
            break;
      }

      // For every scope except NONE, the coupon-redemption rules are reloaded by type regardless
      // of the card.
      this.valueCouponRules = RuleFilter.filterApplicableRules(this.listener.getRulesOfTypes(new RuleType[]{RuleType.Regula_KuponKwotowyRealizacja}));
      this.rateCouponRules = RuleFilter.filterApplicableRules(this.listener.getRulesOfTypes(new RuleType[]{RuleType.Regula_KuponProcentowyRealizacja}));
   }

   /**
    * Writes rates or collects value-discount candidates for each eligible line. amount is the tier
    * rate; extraItems is not read here.
    */
   private void applyItemRates(ReceiptEditor3 receipt, AmountMap amounts, ArrayList extraItems, INumber amount, boolean fullRecalc) throws RuleException2, DiscountException3 {
      // A suspension or refund zeroes the rate; otherwise a positive deduction is subtracted.
      // Example: rate 5, deduction 7 gives -2, which the next check clamps to 0.
      if (!this.discountSuspended && !this.refund) {
         if (this.deductedAmount.isPositive()) {
            amount = amount.subtract(this.deductedAmount);
         }
      } else {
         amount = TNumbersFactory.ZERO;
      }

      if (amount.isNegative()) {
         amount = TNumbersFactory.ZERO;
      }

      boolean valueDiscount = false;
      boolean markupDiscount = false;

      // A positive receipt-level discount of type VALUE or MARKUP_VALUE is spread over the
      // collected lines after the loop; other types set neither flag.
      if (this.discount.getNumber().isPositive()) {
         if (this.discount.getType() == DiscountMode.VALUE) {
            valueDiscount = true;
         } else if (this.discount.getType() == DiscountMode.MARKUP_VALUE) {
            markupDiscount = true;
         }
      }

      Object placeholder = null;
      ArrayList fullPriceItems = new ArrayList();
      ArrayList partialPriceItems = new ArrayList();

      for (int line = 0; line < receipt.getLineCount(); line++) {
         // Fixed, special, prepaid, packaging and already discounted lines keep whatever they
         // have.
         if (receipt.isLineFixed(line) || receipt.isLineSpecial(line) || receipt.isLinePrepaid(line) || receipt.isLinePackaging(line) || receipt.isLineDiscounted(line)) {
            continue;
         }

         boolean changeable = receipt.allowsRateDiscount(line);
         boolean addable = receipt.allowsValueDiscount(line);

         try {

            // Per-line rules are looked up in the inherited map by the line key; a line without
            // one gives null.
            NumericRule rule = (NumericRule) super.discounts.get(receipt.getLineKey(line));
            INumber lineAmount = TNumbersFactory.ZERO;

            // The card's own line rate is added only for a card with a non-empty name and only
            // outside refunds.
            if (this.currency != null && this.currency.getName().length() > 0 && !this.refund) {
               lineAmount = receipt.getCardDiscountRate(line);
            }

            // Example: tier rate 3 plus card line rate 2 gives 5, unless the line has its own
            // positive RATE rule, which replaces the sum.
            INumber rateAmount = amount.add(lineAmount);

            if (rule != null && rule.getType() == DiscountMode.RATE && rule.getNumber().isPositive()) {
               rateAmount = rule.getNumber();
            }

            NumericRule newRule = RuleFactory.createNumberValue(DiscountMode.RATE, rateAmount);

            // Precedence: a MARKUP_RATE line rule, then a positive RATE line rule (both need rate
            // discounts allowed), then the computed rate (rate or value discounts allowed). Only a
            // line whose computed rate is zero is collected for the receipt-level value or markup
            // discount.
            if (rule != null && rule.getType() == DiscountMode.MARKUP_RATE) {
               if (changeable) {
                  receipt.setLineDiscount(line, rule);
               }
            } else if (rule != null && rule.getType() == DiscountMode.RATE && rule.getNumber().isPositive()) {
               if (changeable) {
                  receipt.setLineDiscount(line, rule);
               }
            } else if (newRule.getNumber().isPositive()) {
               if (changeable || addable) {
                  receipt.setLineDiscount(line, newRule);
               }
            } else if ((valueDiscount || markupDiscount) && (changeable || addable)) {
               DiscountItem3 item = new DiscountItem3(receipt.getPrimaryValue(line).asString(), line,
                       receipt.getLineAmount(line), receipt.getLineQuantity(line),
                       receipt.getLineCapacity(line), receipt.getLinePrice(line),
                       receipt.getLineValue(line), receipt.getLineTax(line),
                       receipt.getLineUuid(line), receipt.isLineDiscountable(line));
               // A line whose quantity equals its capacity is treated as full-price; any other
               // line goes to the partial list.
               if (receipt.getLineQuantity(line).compareTo(receipt.getLineCapacity(line)) == 0) {
                  fullPriceItems.add(item);
               } else {
                  partialPriceItems.add(item);
               }
            }

            NumericRule lineRule = receipt.getLineDiscount(line);
            // Rounding applies only to lines that now carry a positive rate and allow rate
            // discounts. With rounding NO, the computed rule is simply written again.
            if (lineRule.getType() == DiscountMode.RATE && lineRule.getNumber().isPositive() && changeable) {
               if (this.settings.getRounding() == VatRate4.NO) {
                  receipt.setLineDiscount(line, newRule);
               } else {
                  // The line quantity is multiplied by one minus newRule's percentage. Example:
                  // quantity 10 at 15 percent gives 8.5; GR10 rounds up to one decimal (8.5) and
                  // ZL1 rounds up to a whole number (9). For those two modes the rate is zeroed
                  // and the rounded value is written instead; other modes keep the rate and write
                  // the unrounded product.
                  INumber roundedAmount = receipt.getLineQuantity(line)
                          .multiply(TNumbersFactory.ONE.subtract(newRule.getNumber().moveDecimalPoint(-2)));
                  switch (this.settings.getRounding()) {
                     case GR10:
                        receipt.setLineDiscount(line, RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO));
                        roundedAmount = roundedAmount.round(1, NumberRoundingMode.UP);
                        break;
                     case ZL1:
                        receipt.setLineDiscount(line, RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO));
                        roundedAmount = roundedAmount.round(0, NumberRoundingMode.UP);
                        break;
                     default:
                        break;
                     }

                  receipt.updateLineAmount(line, roundedAmount, true);
               }
            }
         } catch (RuleException2 ex) {
            // A failure on one line is logged and the loop moves on to the next line.
            this.logger.log(Level.SEVERE, ex.getMessage(), ex);
         }
      }

      // The receipt-level value is distributed over the collected lines; a markup is passed
      // negated.
      if (valueDiscount) {
         DiscountDistributor.rebalanceItems(receipt, this.discount.getNumber(), fullPriceItems, partialPriceItems, fullRecalc);
      } else if (markupDiscount) {
         DiscountDistributor.applyMarkups(receipt, this.discount.getNumber().negate(), fullPriceItems, partialPriceItems);
      }
   }

   /**
    * Builds one item for each cashier-message rule active now, in rules2 order. Rules whose build
    * returns null add nothing.
    */
   private List buildCashierMessages(ReceiptEditor3 receipt, ArrayList list) {
      ArrayList messages = new ArrayList();
      for (ReceiptLine7 rule : this.rules2) {
         if (rule.isAppliedTo(DateFactory.now()) && rule.getRuleType() == RuleType.Regula_KomunikatDlaKasjera) {
            ItemDescriptor2 item = CalculationFacade.buildReceipt(rule, receipt, list, this.logger);
            if (item != null) {
               messages.add(item);
            }
         }
      }
      return messages;
   }

   /**
    * Builds a document for each active customer-message rule. The list passed to each build
    * already holds the documents built before it.
    */
   private ArrayList buildCustomerMessages(ReceiptEditor3 receipt) {
      ArrayList list = new ArrayList();
      ArrayList texts = new ArrayList();
      for (ReceiptLine7 rule : this.rules2) {
         if (rule.isAppliedTo(DateFactory.now())) {
            switch (rule.getRuleType()) {
               case Regula_KomunikatDlaKlienta:
                  PointsDocument document = CalculationFacade.buildSummary(rule, receipt, list, this.logger);
                  if (document != null) {
                     list.add(document);
                     // The note text is taken from the rule's child at position 50, and receipt
                     // notes are set only when at least one such text exists, so otherwise the
                     // existing notes stay.
                     texts.add(rule.getChildAt(50).getText());
                  }
                  break;
               default:
                  break;
            }
         }
      }
      if (texts.size() > 0) {
         receipt.setNotes((String[]) texts.toArray(new String[texts.size()]));
      }
      return list;
   }

   /**
    * Emits at most one coupon per pass: the first active emission rule whose result has emission
    * rules sets issuedCoupon and returns its first coupon document. For other rule types the
    * freshly constructed result is what gets checked.
    */
   private ArrayList issueCoupons(ReceiptEditor3 receipt) throws DiscountException3, RuleException2 {
      ArrayList list = new ArrayList();
      for (ReceiptLine7 rule : this.rules2) {
         if (rule.isAppliedTo(DateFactory.now())) {
            CouponIssueResult issue = new CouponIssueResult();
            switch (rule.getRuleType()) {
               case Regula_KuponKwotowyEmisja:
                  if (CouponIssuer.hasMinimumValue(rule)) {
                     issue = CouponIssuer.issueAmountCoupons(rule, receipt, this.valueCouponRules, this.logger, this.listener.getServerUrl());
                  }
                  break;
               case Regula_KuponProcentowyEmisja:
                  if (CouponIssuer.hasMinimumValue(rule)) {
                     issue = CouponIssuer.issuePercentCoupons(rule, receipt, this.rateCouponRules, this.logger, this.listener.getServerUrl());
                  }
                  break;
               default:
                  break;
               }

            if (issue.getEmissionRules().size() > 0) {
               // Without a coupon-capable printer the method logs and returns at once, leaving
               // issuedCoupon null and trying no further rules.
               if (!this.couponProcessor.isReady()) {
                  this.logger.log(Level.FINER, LoyaltyMessages2.getInstance()
                          .getString("TDefaultLoyaltyCustomerSession.Drukarka_fiskalna_nie_obsluguje_wydruku_kuponow"));
                  return list;
               }

               this.issuedCoupon = (PromotionEntry) issue.getEmissionRules().get(0);
               list.add((PointsDocument) issue.getCoupons().get(0));
               this.issuedCoupon.setAmount(this.issuedCoupon.getAmount());
               return list;
            }
         }
      }
      return list;
   }

   /**
    * Runs the promotion rules in rules2 order on the shared amount map. A batch result goes
    * through DiscountApplier, and a split result adds its items directly together with the rule's
    * note.
    */
   private ArrayList applyPromotions(ReceiptEditor3 receipt, boolean fullRecalc, AmountMap amounts,
           DiscountResult3[] pricedItems) throws RuleException2, DiscountException3 {
      ArrayList list = new ArrayList();
      // The static applied-entries list is cleared first, so entries from an earlier pass or
      // session do not carry over.
      PromoRules.appliedEntries.clear();

      for (ReceiptLine7 rule : this.rules2) {
         if (rule.isAppliedTo(DateFactory.now())) {
            CouponBatch batch = null;
            SplitResult split = new SplitResult();
            switch (rule.getRuleType()) {
               case Regula_Rabat_na_najtansze:
                  if (CalculationFacade.isCouponValid(rule, this.logger)) {
                     batch = CalculationFacade.applyCoupon(rule, receipt, fullRecalc, amounts, this.logger);
                  }
                  break;
               case Regula_Towary_plus_gratis:
                  if (CalculationFacade.isQualifying(rule, this.logger)) {
                     batch = CalculationFacade.applyBonus(rule, receipt, amounts, fullRecalc, this.logger);
                  }
                  break;
               case Regula_Wielopak:
                  if (CalculationFacade.isPromotionApplicable(rule, this.logger)) {
                     split = CalculationFacade.applyPromotion(rule, receipt, amounts, fullRecalc, this.logger);
                  }
                  break;
               case Regula_RabatOdWartosciPar:
                  if (CalculationFacade.isEnabled(rule)) {
                     split = CalculationFacade.applyRebate(rule, receipt, fullRecalc, amounts, this.logger);
                  }
                  break;
               case Regula_RabatOdIlosciTow:
                  if (CalculationFacade.isApplicable(rule, this.logger)) {
                     batch = CalculationFacade.calculateDiscounts(rule, receipt, amounts, fullRecalc, this.logger);
                  }
                  break;
               case Regula_ZestawZaKwote:
                  if (CalculationFacade.isActive(rule)) {
                     batch = CalculationFacade.calculateLoyaltyPoints(rule, receipt, amounts, list, this.logger);
                  }
                  break;
               case Regula_KuponKwotowyRealizacja:
                  // Coupon redemption runs only when filterLines selected coupons; the percent
                  // case uses only the first priced item.
                  if (pricedItems.length > 0) {
                     batch = CouponIssuer.issueOfflineValueCoupons(rule, receipt, fullRecalc, amounts, pricedItems, this.logger);
                  }
                  break;
               case Regula_KuponProcentowyRealizacja:
                  if (pricedItems.length > 0) {
                     split = CouponIssuer.issueOfflineRateCoupon(rule, receipt, amounts, pricedItems[0]);
                  }
                  break;
               default:
                  break;
               }

            if (batch != null) {
               // Existing discounts are recomputed only when this is a full recalculation and the
               // receipt reports a modification.
               list.addAll(DiscountApplier.applyDiscounts(batch, receipt, fullRecalc && receipt.isModified(), rule, amounts));
            }

            if (split != null && split.getItems().size() > 0) {
               list.addAll(split.getItems());
               String note = rule.getNote();
               if (note != null) {
                  receipt.addNote(note);
               }
            }

            // A split that reports a change ends the loop, so later rules in rules2 are not
            // applied in this pass.
            if (split.isChanged()) {
               return list;
            }
         }
      }
      return list;
   }

   /**
    * Rate path used when the loyalty settings are disabled and the session is not read-only. It
    * chooses the tier, checks limits, adjusts for deduction or suspension, writes a rate per
    * eligible line, and finally sets a positive receipt value discount as the total.
    */
   private void applyRateDiscounts(ReceiptEditor3 receipt) throws RuleException2, DiscountException3 {
      INumber total = receipt.getTotalNetto().add(receipt.getDiscountTotal());
      INumber discountValue = discountFor(total);

      if (this.limits != null && this.checkDailyLimit) {
         INumber paid = receipt.getPaidTotal().add(receipt.getTotalChange());
         checkLimits(TNumbersFactory.max(paid, total));
      }

      // A zero VALUE discount sets the receipt total to that zero before the lines are processed.
      if (this.discount.getType() == DiscountMode.VALUE && this.discount.getNumber().isZero()) {
         receipt.setTotal(this.discount.getNumber());
      }

      if (this.limits != null && this.checkItemLimit) {
         checkItemLimits(receipt);
      }

      // Same adjustment as in applyItemRates: zero under suspension or refund, otherwise minus a
      // positive deduction, clamped at zero.
      if (!this.discountSuspended && !this.refund) {
         if (this.deductedAmount.isPositive()) {
            discountValue = discountValue.subtract(this.deductedAmount);
         }
      } else {
         discountValue = TNumbersFactory.ZERO;
      }

      if (discountValue.isNegative()) {
         discountValue = TNumbersFactory.ZERO;
      }

      NumericRule all = RuleFactory.createNumberValue(DiscountMode.RATE, discountValue);

      for (int i = 0; i < receipt.getLineCount(); i++) {
         if (receipt.isLineFixed(i) || receipt.isLineSpecial(i) || receipt.isLinePrepaid(i) || receipt.isLinePackaging(i) || receipt.isLineDiscounted(i)) {
            continue;
         }

         try {
            NumericRule lineRule = receipt.getLineDiscount(i);

            if (!receipt.isLineSpecial(i) && !receipt.isLineFixed(i)) {
               NumericRule rule = (NumericRule) super.discounts.get(receipt.getLineKey(i));
               INumber lineAmount = TNumbersFactory.ZERO;

               if (this.currency != null && this.currency.getName().length() > 0 && !this.refund) {
                  lineAmount = receipt.getCardDiscountRate(i);
               }

               INumber rateAmount = discountValue.add(lineAmount);

               // A positive RATE line rule wins, then a positive session RATE discount; otherwise
               // the rate is the tier rate plus the card line rate.
               if (rule != null && rule.getType() == DiscountMode.RATE && rule.getNumber().isPositive()) {
                  rateAmount = rule.getNumber();
               } else if (this.discount.getType() == DiscountMode.RATE && this.discount.getNumber().isPositive()) {
                  rateAmount = this.discount.getNumber();
               }

               NumericRule newRule = RuleFactory.createNumberValue(DiscountMode.RATE, rateAmount);

               // A line is rewritten only when its current rule is not a RATE or has a different
               // value, so lines already at the target rate are left untouched.
               if (lineRule.getType() != DiscountMode.RATE || lineRule.getNumber().compareTo(rateAmount) != 0) {
                  if (this.settings.getRounding() == VatRate4.NO) {
                     receipt.setLineDiscount(i, newRule);
                  } else {
                     // With rounding on, the line's discount amount times one minus the rate is
                     // rounded up. Example: 20.00 at 7 percent gives 18.60, which stays 18.6 for
                     // GR10 and becomes 19 for ZL1, and it is written as the new line amount.
                     INumber roundedAmount = receipt.getLineDiscountAmount(i)
                             .multiply(TNumbersFactory.ONE.subtract(newRule.getNumber().moveDecimalPoint(-2)));
                     switch (this.settings.getRounding()) {
                        case GR10:
                           roundedAmount = roundedAmount.round(1, NumberRoundingMode.UP);
                           break;
                        case ZL1:
                           roundedAmount = roundedAmount.round(0, NumberRoundingMode.UP);
                           break;
                        default:
                           break;
                        }

                     receipt.updateLineAmount(i, roundedAmount, true);
                  }
               } else if (this.settings.getRounding() != VatRate4.NO && rule != null && rule.getType() == DiscountMode.RATE && rule.getNumber().isZero()) {
                  receipt.setLinePrice(i, receipt.getLineQuantity(i));
               }
            }
         } catch (RuleException2 ex) {
            this.logger.log(Level.SEVERE, ex.getMessage(), ex);
         }
      }

      if (this.discount.getType() == DiscountMode.VALUE && this.discount.getNumber().isPositive()) {
         receipt.setTotal(this.discount.getNumber());
      }
   }

   /**
    * Checks three limit pairs in turn; a pair whose limit is zero is skipped. The check throws
    * when the amount plus the amount already used exceeds the limit. Example: limit 1000, used
    * 800, amount 250 gives 1050 and throws, while amount 200 gives exactly 1000 and passes.
    */
   private void checkLimits(INumber amount) throws RuleException2 {
      if (this.limits == null) {
         throw new RuleException2(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Brak_zdefiniowanych_limitow"));
      }
      if (!this.limits.getTotalAmount().isZero()
              && amount.add(this.limits.getDiscountAmount()).compareTo(this.limits.getTotalAmount()) > 0) {
         throw new RuleException2(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Przekroczony_limit_dzienny_kwota_limitu")
                 + this.limits.getTotalAmount().toStringFormatted("0.00")
                 + LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Kwota_sprzedazy")
                 + this.limits.getDiscountAmount().toStringFormatted("0.00"));
      }

      if (!this.limits.getNetAmount().isZero()
              && amount.add(this.limits.getPaidAmount()).compareTo(this.limits.getNetAmount()) > 0) {
         throw new RuleException2(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Przekroczony_limit_tygodniowy_kwota_limitu")
                 + this.limits.getNetAmount().toStringFormatted("0.00")
                 + LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Kwota_sprzedazy")
                 + this.limits.getPaidAmount().toStringFormatted("0.00"));
      }

      if (!this.limits.getTaxAmount().isZero()
              && amount.add(this.limits.getChangeAmount()).compareTo(this.limits.getTaxAmount()) > 0) {
         throw new RuleException2(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Przekroczony_limit_miesieczny_kwota_limitu")
                 + this.limits.getTaxAmount().toStringFormatted("0.00")
                 + LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Kwota_sprzedazy")
                 + this.limits.getChangeAmount().toStringFormatted("0.00"));
      }
   }

   /**
    * Sums line quantities per item id and checks each sum plus already-sold quantity against that
    * item's limit.
    */
   private void checkItemLimits(ReceiptEditor3 receipt) throws RuleException2 {
      if (this.limits == null) {
         throw new RuleException2(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Brak_zdefiniowanych_limitow"));
      }
      // The per-item check runs only when limits.isZero() returns true; otherwise the method
      // returns at once.
      if (!this.limits.isZero()) {
         return;
      }

      // Lines are grouped by the string form of their primary value. Each entry keeps the first
      // Value2 seen and a running quantity sum.
      HashMap groups = new HashMap();
      for (int i = 0; i < receipt.getLineCount(); i++) {
         Value2 value = receipt.getPrimaryValue(i);
         Object[] entry = (Object[]) groups.get(value.asString());
         if (entry == null) {
            entry = new Object[2];
            entry[0] = value;
            entry[1] = TNumbersFactory.ZERO;
         }
         entry[1] = ((INumber) entry[1]).add(receipt.getLineQuantity(i));
         groups.put(value.asString(), entry);
      }

      for (String key : (Set<String>) groups.keySet()) {
         Object[] entry = (Object[]) groups.get(key);
         Value2 value = (Value2) entry[0];
         INumber quantity = (INumber) entry[1];
         INumber sale = this.limits.amountForAlt(value);
         INumber limit = this.limits.amountFor(value);

         this.logger.log(Level.INFO, (new StringBuilder()).append("id=")
                 .append(value.toString())
                 .append(", q=").append(quantity.toStringFormatted("0.000")).append(", sale=")
                 .append(sale.toStringFormatted("0.000")).append(", limit=")
                 .append(limit.toStringFormatted("0.000")).toString());

         // Example: two lines of one item with quantities 2 and 3, 4 already sold and a limit of 8
         // give 9, which exceeds 8 and throws with that item's id. Every group is logged at INFO
         // before it is checked.
         INumber total = quantity.add(sale);
         if (total.compareTo(limit) > 0) {
            throw new RuleException2(LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.Przekroczony_limit_ilosciowy_towaru")
                    + limit.toStringFormattedNoTrailingZeros(3) + ", "
                    + LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Ilosc_sprzedana")
                    + total.toStringFormattedNoTrailingZeros(3) + ", id = " + value);
         }
      }
   }

   /**
    * Assigns priorities and kinds to coupon lines from the redemption rules, then keeps either the
    * best rate coupon or the cheapest value coupons. An empty input returns null.
    */
   private CouponLine[] selectBestRules(CouponLine[] lines) {
      if (lines.length == 0) {
         return null;
      }

      // match each coupon code (3-digit prefix, 4-digit suffix) against the attributes 5 and 20 of the coupon rules
      for (int i = 0; i < lines.length; i++) {
         // Codes shorter than seven characters are not matched. Example: code 1230045... gives
         // prefix 123 and suffix 45, since 0045 parses to 45; a non-digit in the first seven
         // characters makes Integer.valueOf throw NumberFormatException.
         if (lines[i].getCode().length() >= 7) {
            Integer codePrefix = Integer.valueOf(lines[i].getCode().substring(0, 3));
            Integer codeSuffix = Integer.valueOf(lines[i].getCode().substring(3, 7));
            boolean matched = false;

            for (ReceiptLine7 rule : this.rateCouponRules) {
               Integer attrKey = 0;
               Integer attrValue = 0;
               // For each rule the last attribute with key 5 and the last with key 20 are used;
               // missing keys stay 0.
               for (RuleAttribute attr : (ArrayList<RuleAttribute>) rule.getCandidates()) {
                  switch (attr.getKey()) {
                     case 5:
                        attrKey = Integer.valueOf(attr.getValue());
                        break;
                     case 20:
                        attrValue = Integer.valueOf(attr.getValue());
                        break;
                     default:
                        break;
                  }
               }
               if (attrKey.intValue() == codePrefix.intValue() && attrValue.intValue() == codeSuffix.intValue()) {
                  lines[i].setPriority(rule.getPriority());
                  lines[i].setKind(DiscountMode.RATE);
                  matched = true;
                  break;
               }
            }

            // Value rules are checked only when no percent rule matched, so a code matching both
            // kinds is treated as RATE.
            if (!matched) {
               for (ReceiptLine7 rule : this.valueCouponRules) {
                  Integer attrKey = 0;
                  Integer attrValue = 0;
                  for (RuleAttribute attr : (ArrayList<RuleAttribute>) rule.getCandidates()) {
                     switch (attr.getKey()) {
                        case 5:
                           attrKey = Integer.valueOf(attr.getValue());
                           break;
                        case 20:
                           attrValue = Integer.valueOf(attr.getValue());
                           break;
                        default:
                           break;
                     }
                  }
                  if (attrKey.intValue() == codePrefix.intValue() && attrValue.intValue() == codeSuffix.intValue()) {
                     lines[i].setPriority(rule.getPriority());
                     lines[i].setKind(DiscountMode.VALUE);
                     boolean valueMatched = true;
                     break;
                  }
               }
            }
         }
      }

      ArrayList allLines = new ArrayList();
      Collections.addAll(allLines, lines);

      ArrayList valueLines = new ArrayList();
      CouponLine bestRate = null;

      // Value lines with a smaller amount replace the kept ones, equal amounts join them, and
      // larger ones are dropped. Example: amounts 20, 10, 10 keep both lines of 10. Any second
      // value line sets the conflict flag.
      for (CouponLine line : (ArrayList<CouponLine>) allLines) {
         if (line.getKind() == DiscountMode.VALUE) {
            if (!valueLines.isEmpty()) {
               if (((CouponLine) valueLines.get(0)).getAmount() > line.getAmount()) {
                  valueLines.clear();
                  valueLines.add(line);
               } else if (line.getAmount() == ((CouponLine) valueLines.get(0)).getAmount()) {
                  valueLines.add(line);
               }
               this.conflictFound = true;
            } else {
               valueLines.add(line);
            }
         }
      }

      // The rate line with the smallest amount wins. On a tie, the one whose five characters
      // before the last character of the code form the smaller number wins. The first rate line
      // does not set the conflict flag, but every later one does.
      for (CouponLine line : (ArrayList<CouponLine>) allLines) {
         if (line.getKind() != null && line.getKind() == DiscountMode.RATE) {
            if (bestRate == null) {
               bestRate = line;
               continue;
            } else if (line.getAmount() < bestRate.getAmount()) {
               bestRate = line;
            } else if (line.getAmount() == bestRate.getAmount()
                    && Integer.valueOf(line.getCode().substring(line.getCode().length() - 6, line.getCode().length() - 1))
                    .intValue() < Integer.valueOf(bestRate.getCode().substring(bestRate.getCode().length() - 6, bestRate.getCode().length() - 1)).intValue()) {
               bestRate = line;
            }
            this.conflictFound = true;
         }
      }

      // With only value lines those are returned, possibly as an empty array; with only a rate
      // line, that line alone. With both, the rate line wins only if its amount is strictly below
      // that of the kept value lines.
      if (bestRate == null) {
         return (CouponLine[]) valueLines.toArray(new CouponLine[valueLines.size()]);
      } else if (valueLines.isEmpty()) {
         CouponLine[] single = new CouponLine[1];
         single[0] = bestRate;
         return single;
      } else {
         this.conflictFound = true;
         if (bestRate.getAmount() < ((CouponLine) valueLines.get(0)).getAmount()) {
            CouponLine[] single = new CouponLine[1];
            single[0] = bestRate;
            return single;
         }
         return (CouponLine[]) valueLines.toArray(new CouponLine[valueLines.size()]);
      }
   }

   /**
    * One DiscountResult3 per coupon line, in the same order.
    */
   private DiscountResult3[] wrapSelected(CouponLine[] lines) {
      DiscountResult3[] items = new DiscountResult3[lines.length];
      for (int i = 0; i < lines.length; i++) {
         items[i] = new DiscountResult3(lines[i]);
      }
      return items;
   }

   @Override
   public void applyDiscount(ReceiptEditor3 receipt) throws RuleException2, DiscountException3 {
      if (receipt.isGift()) {
         this.handleGiftIssue(receipt);
      } else if (this.settings.isEnabled() || this.readOnly) {
         this.applyRules(receipt, false);
      } else {
         this.applyRateDiscounts(receipt);
      }
   }

   /**
    * Validates a gift receipt and issues the gift through FiscalGiftIssuer, saving an explanatory
    * message for results that adjusted the gift.
    */
   private void handleGiftIssue(ReceiptEditor3 receipt) throws RuleException2 {
      if (receipt.getLineCount() == 0) {
         return;
      }

      // Gift rules replace rules2 once per session, so later rule passes in this session also see
      // them.
      if (!this.giftRulesLoaded) {
         this.rules2 = RuleFilter.filterApplicableRules(this.listener.getRulesOfTypes(new RuleType[]{RuleType.Regula_FiskalneWydaniePrezentu}));
         this.giftRulesLoaded = true;
      }

      ArrayList gifts = new ArrayList();
      for (ReceiptLine7 rule : this.rules2) {
         if (rule.getRuleType() == RuleType.Regula_FiskalneWydaniePrezentu) {
            gifts.add(rule);
         }
      }

      if (gifts.size() == 0) {
         throw new RuleValidationException(LoyaltyMessages2.getInstance()
                 .getString("TDefaultLoyaltyCustomerSession.Brak_regul_lojajnosciowych_fiskalnego_wydania_prezentu"));
      }

      // The checks throw in a fixed order: no gift rules, more than one line, then a line that is
      // not discountable, a tandem, a set, prepaid or packaging.
      if (receipt.getLineCount() != 1) {
         throw new RuleValidationException(LoyaltyMessages2.getInstance()
                 .getString("TDefaultLoyaltyCustomerSession.Do_paragonu_moze_byc_przyspisany_tylko_1_prezent"));
      }

      if (!receipt.isLineDiscountable(0)) {
         throw new RuleValidationException(LoyaltyMessages2.getInstance()
                 .getString("TDefaultLoyaltyCustomerSession.Jako_prezent_nie_moze_zostac_wybrany_produkt_ktory_nie_podlega_rabatowaniu"));
      }

      if (receipt.isLineTandem(0)) {
         throw new RuleValidationException(LoyaltyMessages2.getInstance()
                 .getString("TDefaultLoyaltyCustomerSession.Jako_prezent_nie_moze_zostac_wybrany_tandem"));
      }

      if (receipt.isLineSet(0)) {
         throw new RuleValidationException(LoyaltyMessages2.getInstance()
                 .getString("TDefaultLoyaltyCustomerSession.Jako_prezent_nie_moze_zostac_wybrany_zestaw"));
      }

      if (receipt.isLinePrepaid(0)) {
         throw new RuleValidationException(LoyaltyMessages2.getInstance()
                 .getString("TDefaultLoyaltyCustomerSession.Jako_prezent_nie_moze_zostac_wybrany_prepaid"));
      }

      if (receipt.isLinePackaging(0)) {
         throw new RuleValidationException(LoyaltyMessages2.getInstance()
                 .getString("TDefaultLoyaltyCustomerSession.Jako_prezent_nie_moze_zostac_wybrane_opakowanie"));
      }

      ArrayList giftLines = new ArrayList();
      // The card's font-colour value is passed to the issuer, which fills giftLines; those lines
      // replace the receipt lines unless the gift was not accepted.
      LoyaltyGiftResult result = FiscalGiftIssuer.issueGifts(receipt, gifts, giftLines, this.currency.getFontColor(), this.logger);

      if (result != LoyaltyGiftResult.BRAK_NIE_ZAAKCEPTOWANY_PREZENT) {
         receipt.setLines(giftLines);
      }

      // Each adjusted result saves a message under an empty title through configStore; any other
      // result saves nothing.
      switch (result) {
         case ILOSC_CALKOWITA_PROGRAM_JA_OBNIZYL:
            this.configStore.saveValue("", LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.W_ramach_fiskalnego_wydania_prezentu_mozna_wydac_tylko_calkowita_ilosc_towaru_prezentu_minimum_1_a_ilosc_zgromadzonych_punktow_przez_klienta_musi_byc_wystarczajaca_na_wydanie_podanej_ilosci_prezentu")
                    + LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.Ilosc_zgromadzonych_punkotw_przez_klienta_jest_za_mala_na_wydanie_podanej_ilosci_tak_aby_mozliwe_bylo_zrealizowanie_wydania_prezentu"));
            break;
         case ILOSC_NIE_CALKOWITA_TYLKO_ZAOKRAGLONO:
            this.configStore.saveValue("", LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.W_ramach_fiskalnego_wydania_prezentu_mozna_wydac_tylko_calkowita_ilosc_towaru_prezentu_minimum_1_a_ilosc_zgromadzonych_punktow_przez_klienta_musi_byc_wystarczajaca_na_wydanie_podanej_ilosci_prezentu")
                    + LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.Podana_ilosc_prezentu_do_wydania_nie_jest_calkowita_program_odpowiednio_obnizy_lub_podwzyzszy_do_1_tak_aby_mozliwe_bylo_zrealizowanie_wydania_prezentu"));
            break;
         case ILOSC_NIE_CALKOWITA_ZAOKRAGLONO_LUB_OBNIZONO:
            this.configStore.saveValue("", LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.W_ramach_fiskalnego_wydania_prezentu_mozna_wydac_tylko_calkowita_ilosc_towaru_prezentu_minimum_1_a_ilosc_zgromadzonych_punktow_przez_klienta_musi_byc_wystarczajaca_na_wydanie_podanej_ilosci_prezentu")
                    + LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.Podana_ilosc_prezentu_nie_jest_calkowita_lub_ilosc_zgromadzonych_punktow_przez_klienta_jest_za_mala_program_odpowiednio_obnizy_lub_podyzy_tak_aby_mozliwe_bylo_zrealizowanie_wydania_prezentu"));
            break;
         case ILOSC_POJEDYNCZA_WYKORZYSTANO_DOPLATE:
            this.configStore.saveValue("", "Ilo\u015b\u0107 zgromadzonych punkt\u00f3w przez klienta jest zby\u0142 ma\u0142a do odebrania prezentu w najni\u017cszej cenie, ale jest ona wystarczaj\u0105ca do pozwolenia na dokonanie dop\u0142aty do ceny prezentu.");
            break;
         case ILOSC_POJEDYNCZA_WYKORZYSTANO_DOPLATE_I_ZAOKRAGLONO:
            this.configStore.saveValue("", "Podana ilo\u015b\u0107 prezentu do wydania nie jest ca\u0142kowita, program odpowiednio obni\u017cy lub podwy\u017cszy do 1. Ilo\u015b\u0107 zgromadzonych punkt\u00f3w przez klienta jest zby\u0142 ma\u0142a do odebrania prezentu w najni\u017cszej cenie, ale jest ona wystarczaj\u0105ca do pozwolenia na dokonanie dop\u0142aty do ceny prezentu.");
            break;
         default:
            break;
      }
   }

   @Override
   public List filterLines(CouponSet st) {
      this.conflictFound = false;
      if (st.getCoupons().length > 0 && st.getCoupons()[0] instanceof DiscountItem2) {
         // Rules are loaded here because selectBestRules reads the coupon-redemption arrays.
         this.ensureLoaded();
         this.selectedRules = this.selectBestRules(st.getCoupons());
         if (this.conflictFound) {
            this.configStore.saveValue(LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Uwaga"),
                    LoyaltyMessages2.getInstance()
                    .getString("TDefaultLoyaltyCustomerSession.W_przypadku_zarejestreowania_2_lub_wiecej_regul_zostanie_naliczony_rabat_centralnie")
                    + "!\n\n"
                    + LoyaltyMessages2.getInstance().getString("TDefaultLoyaltyCustomerSession.Dla_aktualnie_wczytanych_rabat_wyniesie")
                    + " " + CouponIssuer.formatLabel(this.selectedRules));
         }
      } else {
         this.selectedRules = st.getCoupons();
      }

      List list = new ArrayList();
      for (CouponLine line : this.selectedRules) {
         list.add(new DiscountLine2(line, true, ""));
      }
      return list;
   }

   @Override
   public void applyDiscounts(ReceiptEditor3 receipt, int[] lineIndexes) throws RuleException2, DiscountException3 {
      if (receipt.isGift()) {
         this.handleGiftIssue(receipt);
      } else if (this.settings.isEnabled() || this.readOnly) {
         this.applyRules(receipt, false);
      } else {
         this.applyRateDiscountsByIndex(receipt, lineIndexes);
      }
   }

   /**
    * Rate path for selected lines. When the tier rate computed on netto plus the discount total
    * differs from the one computed on netto alone, every eligible line is re-rated; otherwise only
    * the listed lines are.
    */
   private void applyRateDiscountsByIndex(ReceiptEditor3 receipt, int[] lineIndexes) throws RuleException2, DiscountException3 {
      Object placeholder = null;
      boolean changed = false;
      RuleFactory.createNumberValue(DiscountMode.RATE, this.fallbackDiscount.getNumber());
      INumber netTotal = receipt.getTotalNetto();
      INumber total = receipt.getTotalNetto().add(receipt.getDiscountTotal());

      // Here the limits are checked before any tier is chosen.
      if (this.limits != null) {
         if (this.checkDailyLimit) {
            INumber paid = receipt.getPaidTotal().add(receipt.getTotalChange());
            checkLimits(TNumbersFactory.max(paid, total));
         }
         if (this.checkItemLimit) {
            checkItemLimits(receipt);
         }
      }

      // discountFor runs twice, so appliedDiscount ends up reflecting the second call. Example:
      // netto 95 plus discount 10 gives 105; with a tier priced 100, only the second call reaches
      // it, the values differ and all lines are re-rated.
      INumber netValue = discountFor(netTotal);
      INumber discountValue = discountFor(total);

      if (this.discountSuspended || this.refund) {
         discountValue = TNumbersFactory.ZERO;
      } else if (this.deductedAmount.isPositive()) {
         discountValue = discountValue.subtract(this.deductedAmount);
      }

      if (discountValue.isNegative()) {
         discountValue = TNumbersFactory.ZERO;
      }

      if (discountValue.compareTo(netValue) != 0) {
         RuleFactory.createNumberValue(DiscountMode.RATE, discountValue);
         changed = true;
      } else {
         RuleFactory.createNumberValue(DiscountMode.RATE, discountValue);
      }

      if (changed) {
         for (int index = 0; index < receipt.getLineCount(); index++) {
            try {
               if (receipt.isLineFixed(index) || receipt.isLineSpecial(index) || receipt.isLinePrepaid(index)
                       || receipt.isLinePackaging(index) || receipt.isLineDiscounted(index)) {
                  continue;
               }
               INumber lineAmount = TNumbersFactory.ZERO;

               if (this.currency != null && this.currency.getName().length() > 0 && !this.refund) {
                  lineAmount = receipt.getCardDiscountRate(index);
               }

               INumber rateAmount = discountValue.add(lineAmount);
               NumericRule rule = (NumericRule) super.discounts.get(receipt.getLineKey(index));

               if (rule != null && rule.getType() == DiscountMode.RATE && rule.getNumber().isPositive()) {
                  rateAmount = rule.getNumber();
               } else if (this.discount.getType() == DiscountMode.RATE && this.discount.getNumber().isPositive()) {
                  rateAmount = this.discount.getNumber();
               }

               NumericRule newRule = RuleFactory.createNumberValue(DiscountMode.RATE, rateAmount);

               // With rounding NO the new rate is written directly. Otherwise a positive rate is
               // zeroed, and the discount amount times one minus the rate, rounded up per mode,
               // becomes the line amount.
               if (this.settings.getRounding() == VatRate4.NO) {
                  receipt.setLineDiscount(index, newRule);
               } else {
                  // In this loop every receipt line is visited directly by its index.
                  NumericRule lineRule = receipt.getLineDiscount(index);
                  if (lineRule.getType() == DiscountMode.RATE && lineRule.getNumber().isPositive()) {
                     receipt.setLineDiscount(index, RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO));
                  }

                  INumber roundedAmount = receipt.getLineDiscountAmount(index)
                          .multiply(TNumbersFactory.ONE.subtract(newRule.getNumber().moveDecimalPoint(-2)));

                  switch (this.settings.getRounding()) {
                     case GR10:
                        roundedAmount = roundedAmount.round(1, NumberRoundingMode.UP);
                        break;
                     case ZL1:
                        roundedAmount = roundedAmount.round(0, NumberRoundingMode.UP);
                        break;
                     default:
                        break;
                     }

                  receipt.updateLineAmount(index, roundedAmount, true);
               }
            } catch (RuleException2 ex) {
               this.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
         }
      } else {
         // Only the listed indexes are visited. Any RATE line rule, even zero, replaces the
         // computed rate, and with rounding NO the new rule is written only to lines whose
         // discount type is NONE.
         for (int index = 0; index < lineIndexes.length; index++) {
            try {
               if (!receipt.isLineFixed(lineIndexes[index]) && !receipt.isLineSpecial(lineIndexes[index])
                       && !receipt.isLinePrepaid(lineIndexes[index]) && !receipt.isLinePackaging(lineIndexes[index])) {
                  INumber lineAmount = TNumbersFactory.ZERO;

                  if (this.currency != null && this.currency.getName().length() > 0) {
                     lineAmount = receipt.getCardDiscountRate(lineIndexes[index]);
                  }

                  INumber rateAmount = discountValue.add(lineAmount);
                  NumericRule rule = (NumericRule) super.discounts.get(receipt.getLineKey(lineIndexes[index]));

                  if (rule != null && rule.getType() == DiscountMode.RATE) {
                     rateAmount = rule.getNumber();
                  } else if (this.discount.getType() == DiscountMode.RATE && this.discount.getNumber().isPositive()) {
                     rateAmount = this.discount.getNumber();
                  }

                  NumericRule newRule = RuleFactory.createNumberValue(DiscountMode.RATE, rateAmount);

                  if (this.settings.getRounding() == VatRate4.NO) {
                     if (receipt.getLineDiscount(lineIndexes[index]).getType() == DiscountMode.NONE) {
                        receipt.setLineDiscount(lineIndexes[index], newRule);
                     }
                  } else {
                     INumber roundedAmount = receipt.getLineDiscountAmount(lineIndexes[index])
                             .multiply(TNumbersFactory.ONE.subtract(newRule.getNumber().moveDecimalPoint(-2)));
                     NumericRule lineRule = receipt.getLineDiscount(lineIndexes[index]);
                     if (lineRule.getType() == DiscountMode.RATE && lineRule.getNumber().isPositive()) {
                        receipt.setLineDiscount(lineIndexes[index], RuleFactory.createNumberValue(DiscountMode.RATE, TNumbersFactory.ZERO));
                     }

                     switch (this.settings.getRounding()) {
                        case GR10:
                           roundedAmount = roundedAmount.round(1, NumberRoundingMode.UP);
                           break;
                        case ZL1:
                           roundedAmount = roundedAmount.round(0, NumberRoundingMode.UP);
                           break;
                        default:
                           break;
                        }

                     receipt.updateLineAmount(lineIndexes[index], roundedAmount, true);
                  }
               }
            } catch (RuleException2 ex) {
               this.logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
         }
      }

      // Any VALUE session discount, zero included, is set as the receipt total.
      if (this.discount.getType() == DiscountMode.VALUE) {
         receipt.setTotal(this.discount.getNumber());
      }
   }

   @Override
   public INumber getTotal() {
      if (this.discount.getType() == DiscountMode.RATE && !this.discount.getNumber().isZero()) {
         return this.discount.getNumber();
      }
      return this.fallbackDiscount.getNumber();
   }

   @Override
   public CardSession2 startCardSession(Value2 value, SaleDocument document) throws DataException {
      INumber amount = TNumbersFactory.ZERO;
      Value2 firstValue = null;
      Value2 secondValue = null;

      if (this.currency != null) {
         amount = this.listener.getAmountByCode(this.currency.getCode());
         if (this.settings.isValueEnabled()) {
            firstValue = this.currency.getFontColor();
            secondValue = this.currency.getBorderColor();
         }
      }

      if (document.isEmpty() && this.settings.isPerLineEnabled()) {
         firstValue = document.getPrimaryCustomer();
         secondValue = document.getSecondaryCustomer();
      }

      // Gift documents sum the discount totals of their fiscal-gift points documents; loyalty-only
      // documents get a receipt calculation; all others get an account calculation.
      if (document.isGift()) {
         INumber fiscalGiftTotal = TNumbersFactory.ZERO;
         for (PointsDocument gift : (ArrayList<PointsDocument>) document.getPointsDocuments()) {
            if (gift.getRuleType() == RuleType.Regula_FiskalneWydaniePrezentu) {
               fiscalGiftTotal = fiscalGiftTotal.add(gift.getDiscountTotal());
            }
         }
         return new FixedPointsCalculation(amount, fiscalGiftTotal, this.settings.isValueEnabled());
      } else if (document.isLoyaltyOnly()) {
         return new ReceiptPointsCalculation(document, this.productGroups, amount, firstValue, this.settings.isValueEnabled());
      } else {
         return new AccountPointsCalculation(document, amount, this.accountPointsFlag, this.productGroups, firstValue, secondValue, this.settings.isValueEnabled(), this.logger, this.settings.isPerLineEnabled());
      }
   }

   @Override
   public PromoOptions getSnapshot() {
      // Creates a new snapshot object on each call.
      return new FileLoyaltySystem(this.currency, this.text, this.sessionLabel, this.listener, this.limits, this.logger);
   }

   public void setManualEntry(boolean manualEntry) {
      this.manualEntry = manualEntry;
   }

   @Override
   public void setLocked(boolean locked, SaleDocument document) {
      if (document.isEmpty()) {
         return;
      }

      if (this.discountRulesEnabled && this.appliedDiscount != null && this.appliedDiscount.isPercent() && this.currency != null) {
         this.listener.setAmount(this.currency.getCode(), this.appliedDiscount.getMinimum());
      }

      super.setLocked(locked, document);
   }

   @Override
   public void finish(ReceiptEditor3 receipt) {
      if (this.discountSuspended) {
         this.discountSuspended = false;
         this.deductedAmount = TNumbersFactory.ZERO;
         try {
            this.applyDiscount(receipt);
         } catch (RuleException2 ex) {
            this.logger.log(Level.SEVERE, ex.getMessage(), ex);
         }
      } else if (this.deductedAmount.isPositive()) {
         this.deductedAmount = TNumbersFactory.ZERO;
         try {
            this.applyDiscount(receipt);
         } catch (RuleException2 ex) {
            this.logger.log(Level.SEVERE, ex.getMessage(), ex);
         }
      }
   }

   @Override
   public void applyCoupon(PaymentFormType paymentType, String code, ReceiptEditor3 receipt) throws DiscountException3 {
      boolean changed = false;
      // Once suspended, later payments change nothing until finish clears the state.
      if (this.discountSuspended) {
         return;
      }
      for (int index = 0; index < rules.length; index++) {
         RewardInfo reward = this.rules[index];
         if (paymentType == reward.getTarget()) {
            if (reward.isFree()) {
               if (containsAny(code, reward.getLabels())) {
                  break;
               }
               this.discountSuspended = true;
               changed = true;
               break;
            } else if (reward.getValue().isPositive() && reward.getValue().compareTo(this.deductedAmount) > 0) {
               this.deductedAmount = reward.getValue();
               changed = true;
            }
         }
      }

      // Discounts are reapplied only when the state changed; a RuleException2 is logged rather
      // than passed on.
      if (changed) {
         try {
            this.applyDiscount(receipt);
         } catch (RuleException2 ex) {
            this.logger.log(Level.SEVERE, ex.getMessage(), ex);
         }
      }
   }

   @Override
   public void applyOptions(SaleDocument document, DocumentFactory5 factory) {
   }

   @Override
   public CouponStatus createSnapshot(ReceiptEditor3 receipt) throws DiscountException3 {
      try {
         if (this.settings.isEnabled() || this.readOnly) {
            this.applyRules(receipt, true);
         }
         return new BasicPointsOption(true, false, "");
      } catch (RuleException2 ex) {
         ex.printStackTrace();
         return new BasicPointsOption(false, false, "");
      }
   }

   @Override
   public void setSelection(NumericRule rule) {
      if (rule.getType() == DiscountMode.NONE || rule.getNumber().isZero()) {
         super.discounts.clear();
      }

      DiscountSource2 origin = DiscountSource2.NOT_DEFINED;
      if (rule.getNumber().isPositive()) {
         origin = DiscountSource2.RABAT_KWOTOWY_NA_CALY_PARAGON;
      }

      this.discount = RuleFactory.createRule(rule, origin);
   }

   @Override
   public void cancel(ReceiptEditor3 receipt) throws RuleException2, DiscountException3 {
      if (!this.settings.isEnabled()) {
         return;
      }
      super.cancel(receipt);
   }

   @Override
   public PromotionEntry[] getVouchers() {
      return new PromotionEntry[0];
   }
}
