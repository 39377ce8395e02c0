/*
 * Computes loyalty discounts, coupons and vouchers for a point-of-sale receipt, and checks the
 * sale with an online loyalty service when it is subtotalled or finished. calculate is the main
 * pass over the receipt. It loads the rule arrays once, applies redemption rules in array order,
 * then per-line manual and card discounts, then emission and message rules, and writes the results
 * into the editor's summary. filterLines sorts scanned coupon codes into points, online and
 * regular groups, validates each group, and stores them in fields that calculate reads later.
 * applyOptions calls verifyOnline. verifyOnline sends the sale, records point totals and completes
 * the coupon and voucher entries issued by calculate; when the exchange fails it marks the sale
 * for offline handling. Several methods share the issued-entry arrays, pointsState and
 * lastTransaction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import java.lang.NoSuchFieldException;

public class LoyaltyService2 extends AbstractDiscountTarget implements Transaction2 {

    /** Warning shown when points coupons cannot be used without the online PC-Loyalty service. */
    private static final String POINTS_COUPONS_OFFLINE =
            "Ob\u0142uga kupon\u00f3w punktowych, wymaga po\u0142\u0105czenia online z serwisem lojalno\u015bciowym PC-Loyalty. Bez po\u0142\u0105czenia z serwisem PC-Loyalty kupony nie zostan\u0105 wykorzystane. ";

    /**
     * Copied from the markup constructor argument. It gates the per-line card discount rate in
     * applyManualDiscounts and the Regula_RabatZaPunkty branch in applyRedemptionRules; while it
     * is false, neither of them takes effect.
     */
    private boolean markupEnabled = false;
    /**
     * Rules tried by the redemption, emission and message passes, in this array's order. The
     * constructor sorts the array it is given, and loadRules replaces it on the first
     * ensureRulesLoaded call unless the scope falls through its switch.
     */
    private ReceiptLine7[] rules = new ReceiptLine7[0];
    /**
     * Card type id used by loadRules under the BY_CARD_TYPE scope; -1 until the full constructor
     * sets it.
     */
    private int cardType = -1;
    /**
     * Value-coupon redemption rules. selectDiscountCoupons matches coupon codes against them, and
     * applyEmissionRules passes them to the amount-coupon issuer.
     */
    private ReceiptLine7[] valueCouponRules = new ReceiptLine7[0];
    /**
     * Percent-coupon redemption rules. selectDiscountCoupons checks them before the value rules,
     * so a code that matches both is treated as a RATE coupon.
     */
    private ReceiptLine7[] rateCouponRules = new ReceiptLine7[0];
    /**
     * Set by the first amount or percent emission rule that yields a coupon. Reset at the start of
     * each calculate, so it only reflects the latest pass. Read by getPayments and placed as the
     * summary head item.
     */
    private PromotionEntry issuedValueCoupon = null;
    /**
     * Filled by emitCouponForPoints after the service emits a coupon for points, and cleared again
     * on the next calculate.
     */
    private PromotionEntry issuedPointsCoupon = null;
    /**
     * Vouchers the cashier entered, grown by addVoucher and emptied by clearVouchers. Any entry
     * here makes requiresOnlineVerification return true.
     */
    protected PriceLine[] vouchers = new PriceLine[0];
    /**
     * Voucher entries built by applyEmissionRules. emitVouchers later finds them by description to
     * complete them with the service's voucher data.
     */
    protected PromotionEntry[] issuedVouchers = new PromotionEntry[0];
    /**
     * Online coupon entries built by applyEmissionRules and completed by emitCoupons. The lookup
     * works the same way as for issuedVouchers.
     */
    protected PromotionEntry[] issuedCoupons = new PromotionEntry[0];
    /**
     * Online value coupons accepted by validateOnlineCoupons. A non-empty array forces online
     * verification and feeds Regula_KuponKwotowyOnlineRealizacja in calculate.
     */
    protected CouponLine[] discountCoupons = new CouponLine[0];
    /**
     * Regular coupons that selectDiscountCoupons kept. They become coupon states without amounts
     * for the offline coupon rules.
     */
    protected CouponLine[] rebateCodes = new CouponLine[0];
    /**
     * Points coupons accepted by validatePointsCoupons, all sharing the lowest priority number and
     * sorted. verifyOnline reports the codes here that no points-coupon document used.
     */
    private CouponLine[] pointsCoupons = new CouponLine[0];
    /**
     * Points-discount record. Its product and rounded flag gate the Regula_RabatZaPunkty branch,
     * and its valueC is sent with the request and compared with the card's current points in
     * verifyOnline.
     */
    private DiscountRecord pointsState = new DiscountRecord(TNumbersFactory.ZERO, TNumbersFactory.ZERO,
            UdrIdFactoryProvider.create().nextId());
    /**
     * Remembers the last request and request number for both the transaction check and the
     * coupon-for-points emission. An unchanged request is then resent under the same number.
     */
    private SaleState lastTransaction = new SaleState();
    /**
     * Point totals from the last applyOptions call. startCardSession wraps it, so it is null until
     * applyOptions has run once.
     */
    private AmountTotals2 discountResult = null;
    protected PCLoyaltyService loyaltyClient;
    private TransactionView transactionView = null;
    private boolean cardLookupEnabled = false;
    protected boolean active = true;
    protected ItemStore itemStore = null;
    protected boolean pendingRefresh = false;

    /**
     * Base constructor. It hands the shared collaborators to the superclass and keeps the item
     * store, loyalty client, transaction view and lookup flag; the rule and coupon arrays stay
     * empty.
     */
    public LoyaltyService2(ConfigStore3 configStore, Logger2 logger, PromoRepository promoRepository,
            CouponProcessor couponProcessor, RewardInfo[] rewards, boolean saleAllowed, boolean fallbackToCache,
            Exception exception, ItemStore itemStore, PCLoyaltyService loyaltyClient,
            TransactionView transactionView, boolean cardLookupEnabled, LoyaltyCardScope scope) {
        super(configStore, logger, promoRepository, couponProcessor, rewards, saleAllowed, fallbackToCache, exception,
                scope);
        this.itemStore = itemStore;
        this.loyaltyClient = loyaltyClient;
        this.transactionView = transactionView;
        this.cardLookupEnabled = cardLookupEnabled;
    }

    /**
     * Full constructor for a card session. It delegates to the base constructor with no exception,
     * then copies the card, fallback discount, receipt data and rule arrays. The given rules array
     * is sorted in place.
     */
    public LoyaltyService2(CurrencyRecord card, DiscountSelection selection, ItemStore itemStore,
            ReceiptLine7[] rules, LoyaltyCardScope scope, Integer cardType, boolean refund, CalendarDate date,
            int receiptNo, boolean markup, ReceiptLine7[] valueCouponRules, ReceiptLine7[] rateCouponRules,
            Logger2 logger, PCLoyaltyService loyaltyClient, PromoRepository promoRepository,
            TransactionView transactionView, ConfigStore3 params, CouponProcessor couponProcessor,
            RewardInfo[] rewards, boolean saleAllowed, boolean fallbackToCache, boolean cardLookupEnabled) {
        this(params, logger, promoRepository, couponProcessor, rewards, saleAllowed, fallbackToCache, null, itemStore,
                loyaltyClient, transactionView, cardLookupEnabled, scope);

        this.index = receiptNo;
        this.currency = card;
        this.fallbackDiscount = selection;
        this.refund = refund;
        this.markupEnabled = markup;
        this.date = date;
        this.rules = rules;
        this.cardType = cardType;
        this.valueCouponRules = valueCouponRules;
        this.rateCouponRules = rateCouponRules;

        // The comparator receives this service. The sorted order decides which rule
        // applyRedemptionRules reaches first and therefore which change stops the loop.
        Arrays.sort(this.rules, new ReceiptLineComparator(this));
        // The customer name is looked up only when lookup is enabled and the card carries a
        // non-empty customer code; a failed lookup leaves it unchanged.
        if (this.cardLookupEnabled && this.currency != null && this.currency.getCode().length() > 0) {
            try {
                Customer2 customer = listener.getShopProduct(this.currency);
                if (customer != null) {
                    text = customer.getName();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public PromotionEntry[] getPayments() {
        ArrayList list = new ArrayList<>();
        if (issuedValueCoupon != null) {
            list.add(issuedValueCoupon);
        }
        if (issuedPointsCoupon != null) {
            list.add(issuedPointsCoupon);
        }
        return (PromotionEntry[]) list.toArray(new PromotionEntry[list.size()]);
    }

    /**
     * Same as getPayments, but limited to the points coupon emitted by the loyalty service.
     */
    public PromotionEntry[] getPointsCouponsToPrint() {
        ArrayList list = new ArrayList<>();
        if (issuedPointsCoupon != null) {
            list.add(issuedPointsCoupon);
        }
        return (PromotionEntry[]) list.toArray(new PromotionEntry[list.size()]);
    }

    /**
     * Loads rules lazily. After the superclass's prepared flag is set, later calls return at once,
     * so rule changes between calculations are not picked up here.
     */
    private void ensureRulesLoaded() {
        if (prepared) {
            return;
        }

        loadRules();
        prepared = true;
    }

    /**
     * Under NONE all three arrays are emptied, which makes every rule-driven pass a no-op. ALL
     * takes every rule and BY_CARD_TYPE takes the rules for cardType. Other scopes keep the
     * current rules array but still reload the coupon redemption rules. Each list passes through
     * RuleFilter.filterApplicableRules.
     */
    private void loadRules() {
        if (scope == LoyaltyCardScope.NONE) {
            rules = new ReceiptLine7[0];
            valueCouponRules = new ReceiptLine7[0];
            rateCouponRules = new ReceiptLine7[0];
            return;
        }
        switch (scope) {
            case ALL:
                rules = RuleFilter.filterApplicableRules(listener.getRules());
                break;
            case BY_CARD_TYPE:
                rules = RuleFilter.filterApplicableRules(transactionView.getItemsById(Integer.valueOf(cardType)));
                break;
            default:
                break;
        }
        valueCouponRules = RuleFilter.filterApplicableRules(
                listener.getRulesOfTypes(new RuleType[]{RuleType.Regula_KuponKwotowyRealizacja}));
        rateCouponRules = RuleFilter.filterApplicableRules(
                listener.getRulesOfTypes(new RuleType[]{RuleType.Regula_KuponProcentowyRealizacja}));
    }

    /**
     * Recalculates the whole receipt. On a receipt with no lines it returns before touching
     * anything, so entries issued by the previous pass stay in place. Otherwise the order is: load
     * rules, reset flags and issued entries, run redemption rules, apply manual discounts, run
     * emission and cashier-message rules, run customer-message rules, then publish coupons,
     * messages, coupon states, the points record and the entry list to the editor.
     * finalCalculation is true only from createSnapshot.
     */
    public void calculate(ReceiptEditor3 editor, boolean finalCalculation) throws RuleException2, DiscountException3 {
        if (editor.getLineCount() == 0) {
            return;
        }

        ensureRulesLoaded();
        // The points applied flag is reset on every pass so a points discount is reapplied only by
        // the rule that matches its rule id.
        pointsState.setRounded(false);
        // Clears the summary header name on every pass before the rule passes run.
        editor.getSummary().getHeader().setName(null);
        // Read-only sessions keep the editor's existing rule notes and customer messages.
        if (!readOnly) {
            editor.clearRuleNotes();
            editor.clearCustomerMessages();
        }
        // The issued entries are reset here, so an emission rule that no longer fires leaves
        // nothing behind from an earlier pass.
        issuedValueCoupon = null;
        issuedPointsCoupon = null;
        issuedVouchers = new PromotionEntry[0];
        issuedCoupons = new PromotionEntry[0];
        // Runs only when the service is not read-only and a previous calculate has set closed.
        // Batch mode is switched on before the walk over non-cancelled lines and off after it.
        if (!readOnly && closed) {
            editor.setBatchUpdate(true);
            for (int i = 0; i < editor.getLineCount(); i++) {
                if (!editor.isLineCancelled(i)) {
                    editor.getLineType(i);
                }
            }
            editor.setBatchUpdate(false);
        }
        // The starting entry list comes from the superclass. The redemption, emission and message
        // entries are appended to it in pass order.
        ArrayList entries = selectMatching(editor);
        AmountMap context = new AmountMap(editor);
        // Regular coupons get states without amounts. Online and points coupons get states that
        // carry the amount from each coupon's data.
        DiscountResult3[] coupons = toCouponStates(rebateCodes);
        DiscountResult3[] onlineCoupons = toCouponStatesWithAmounts(discountCoupons);
        DiscountResult3[] pointsCouponStates = toCouponStatesWithAmounts(pointsCoupons);
        // The superclass decides from finalCalculation whether loyalty rules run. When it says no,
        // only manual discounts and customer messages are applied.
        if (isApplicable(finalCalculation)) {
            entries.addAll(applyRedemptionRules(finalCalculation, editor, context, coupons, onlineCoupons,
                    pointsCouponStates));
        }
        // Runs after the redemption rules. Its line filter skips any line the editor reports as
        // already discounted.
        applyManualDiscounts(editor, finalCalculation, context);
        List cashierMessages = null;
        if (isApplicable(finalCalculation)) {
            entries.addAll(applyEmissionRules(editor, finalCalculation));
            // Cashier messages are built from the entries gathered so far, which already include
            // redemption and emission entries.
            cashierMessages = collectCashierMessages(editor, entries);
        }
        entries.addAll(applyCustomerMessages(editor));
        // Issued coupons and vouchers are placed in the summary only when the coupon processor is
        // ready. Otherwise the summary items are left untouched.
        if (couponProcessor.isReady()) {
            RuleItemList section = editor.getSummary().getItems();
            section.setHeadItem(issuedValueCoupon != null ? issuedValueCoupon : null);
            section.setItemArray(issuedCoupons);
            section.setSecondaryItems(issuedVouchers);
        }
        // Only messages whose icon is ICON or QUESTION are kept. When none remain, the rule list
        // is set to null rather than to an empty list.
        ArrayList messages = new ArrayList<>();
        if (cashierMessages != null) {
            for (ItemDescriptor2 message : (List<ItemDescriptor2>) cashierMessages) {
                if (message != null && (message.getIconType() == DialogIcon.ICON
                        || message.getIconType() == DialogIcon.QUESTION)) {
                    messages.add(message);
                }
            }
        }
        if (messages != null && messages.size() > 0) {
            editor.getSummary().getRules().setEntries(messages);
        } else {
            editor.getSummary().getRules().setEntries((List) null);
        }
        // The coupon states published here are the same objects the rule passes received, so they
        // carry whatever the passes recorded on them.
        editor.getSummary().getTotals().setAllRules(coupons, onlineCoupons, pointsCouponStates);
        editor.getSummary().getLimits().setAmounts(pointsState);
        editor.setLines(entries);
        // Marks the receipt as calculated once; the batch-update walk depends on this flag on
        // later passes.
        this.closed = true;
    }

    /**
     * Chooses at most one discount per eligible line, trying the options in this order: fallback
     * discount plus card rate, card rate alone, the manual rate or markup-rate discount, the
     * group's markup rate, the group's rate. Lines left over become candidates for a value
     * discount, which is spread over them once the loop ends. A line qualifies only if it is not
     * cancelled, packaging, already discounted, manually priced or special, and allows a rate or
     * value discount.
     */
    private void applyManualDiscounts(ReceiptEditor3 editor, boolean finalCalculation, AmountMap context)
            throws RuleException2, DiscountException3 {
        // Four int flags; at most one is set, and only when the manual discount value is positive.
        // A zero discount leaves all of them 0, so only card and group discounts can apply.
        int valueDiscount = 0;
        int markupValue = 0;
        int rateDiscount = 0;
        int markupRate = 0;
        if (discount.getValue().isPositive()) {
            if (discount.getType() == DiscountMode.VALUE) {
                valueDiscount = 1;
            } else if (discount.getType() == DiscountMode.MARKUP_VALUE) {
                markupValue = 1;
            } else if (discount.getType() == DiscountMode.RATE) {
                rateDiscount = 1;
            } else if (discount.getType() == DiscountMode.MARKUP_RATE) {
                markupRate = 1;
            }
        }
        // Value-discount candidates are split by whether the current price equals the base price,
        // and the distributor receives the two lists separately.
        ArrayList samePriceLines = new ArrayList<>();
        ArrayList changedPriceLines = new ArrayList<>();
        for (int line = 0; line < editor.getLineCount(); line++) {
            if (!editor.isLineCancelled(line) && !editor.isLinePackaging(line) && !editor.isLineDiscounted(line)
                    && !editor.hasManualPrice(line) && !editor.isLineSpecial(line)) {
                boolean rateAllowed = editor.allowsRateDiscount(line);
                boolean valueAllowed = editor.allowsValueDiscount(line);
                if (rateAllowed || valueAllowed) {
                    try {
                        INumber cardRate = TNumbersFactory.ZERO;
                        if (markupEnabled) {
                            cardRate = editor.getCardDiscountRate(line);
                        }
                        // The group discount is looked up by the line key in the superclass's
                        // discounts map and may be null.
                        DiscountSelection groupDiscount =
                                (DiscountSelection) discounts.get(editor.getLineKey(line));
                        if (markupEnabled && fallbackDiscount.getValue().isPositive()) {
                            if (cardRate.isPositive()) {
                                // Example: fallback 10 and card rate 5 give a rate discount of 15.
                                // Fallback 95 and card rate 10 give 105, which is capped below.
                                INumber rate = fallbackDiscount.getValue().add(cardRate);
                                // a rate discount must stay below 100%
                                if (rate.compareTo(TNumbersFactory.HUNDRED) >= 0) {
                                    rate = TNumbersFactory.createNumber("99.99");
                                }
                                editor.setLineDiscount(line, RuleFactory.createNumberValue(DiscountMode.RATE, rate));
                            } else {
                                editor.setLineDiscount(line, fallbackDiscount);
                            }
                        } else if (markupEnabled && editor.getCardDiscountRate(line).isPositive()) {
                            editor.setLineDiscount(line,
                                    RuleFactory.createNumberValue(DiscountMode.RATE, editor.getCardDiscountRate(line)));
                        } else if (rateDiscount != 0 && rateAllowed) {
                            editor.setLineDiscount(line, discount);
                        } else if (markupRate != 0 && rateAllowed) {
                            editor.setLineDiscount(line, discount);
                        } else if (groupDiscount != null && groupDiscount.getType() == DiscountMode.MARKUP_RATE
                                && groupDiscount.getValue().isPositive() && rateAllowed) {
                            editor.setLineDiscount(line, groupDiscount);
                        } else if (groupDiscount != null && groupDiscount.getType() == DiscountMode.RATE
                                && groupDiscount.getValue().isPositive() && rateAllowed) {
                            editor.setLineDiscount(line, groupDiscount);
                        } else if ((valueDiscount != 0 || markupValue != 0) && (rateAllowed || valueAllowed)) {
                            ValueDiscountCandidate candidate = new ValueDiscountCandidate(
                                    editor.getLineItem(line).getCode(), line, editor.getQuantity(line),
                                    editor.getPrice(line), editor.getBasePrice(line), editor.getMinimalPrice(line),
                                    editor.getLineVatRate(line), editor.getLineValue(line), editor.getLineUnitName(line),
                                    editor.getLineId(line));
                            // Example: price 12.00 against base price 12.00 goes to
                            // samePriceLines; price 10.00 against base 12.00 goes to
                            // changedPriceLines.
                            if (editor.getPrice(line).compareTo(editor.getBasePrice(line)) == 0) {
                                samePriceLines.add(candidate);
                            } else {
                                changedPriceLines.add(candidate);
                            }
                        }
                    } catch (RuleException2 ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
            }
        }
        // A value discount is spread across the candidates. A markup value is passed negated, so a
        // markup of 5 reaches applyMarkups as -5.
        if (valueDiscount != 0) {
            DiscountDistributor.rebalanceItems(editor, discount.getValue(), samePriceLines,
                    changedPriceLines, finalCalculation);
        } else if (markupValue != 0) {
            DiscountDistributor.applyMarkups(editor, discount.getValue().negate(), samePriceLines,
                    changedPriceLines);
        }
    }

    /**
     * Tries each rule that is active now, in array order. Before a rule runs, points coupons are
     * applied first if their priority number is lower than the rule's. Rules that return a
     * CouponBatch go through DiscountApplier; rules that return a SplitResult add their items
     * directly. The loop stops at the first SplitResult reporting a change, or once points coupons
     * have been applied. If points coupons were never applied, they are applied at the end without
     * a rule.
     */
    public ArrayList applyRedemptionRules(boolean finalCalculation, ReceiptEditor3 editor, AmountMap context,
            DiscountResult3[] coupons, DiscountResult3[] onlineCoupons, DiscountResult3[] pointsCouponStates)
            throws RuleException2, DiscountException3 {
        ArrayList entries = new ArrayList<>();
        boolean pointsCouponsApplied = false;
        // A static list shared with PromoRules, emptied at the start of every redemption pass.
        PromoRules.appliedEntries.clear();
        for (ReceiptLine7 rule : rules) {
            if (rule.isAppliedTo(DateFactory.now())) {
                CouponBatch result = null;
                // Starts as an empty SplitResult, so the check after the switch also runs for
                // branches that only set result.
                SplitResult outcome = new SplitResult();
                // Only the first points coupon is compared. validatePointsCoupons keeps coupons of
                // a single priority number. Example: coupon priority 2 against rule priority 5
                // applies the coupons before this rule; priority 5 against 5 does not.
                if (pointsCoupons.length > 0 && pointsCoupons[0].getPriority() < rule.getPriority()) {
                    outcome = DiscountService.applyPointsDiscount(editor, context, pointsCouponStates, null,
                            finalCalculation, logger);
                    pointsCouponsApplied = outcome.isChanged();
                }
                // After points coupons are applied in front of a rule, that rule's own switch is
                // skipped, and the break below ends the loop.
                if (!pointsCouponsApplied) {
                    switch (rule.getRuleType()) {
                        case Regula_Rabat_na_najtansze:
                            if (CalculationFacade.isCouponValid(rule, logger)) {
                                result = CalculationFacade.applyCoupon(rule, editor, finalCalculation, context,
                                        logger);
                            }
                            break;
                        case Regula_Towary_plus_gratis:
                            if (CalculationFacade.isQualifying(rule, logger)) {
                                result = CalculationFacade.applyBonus(rule, editor, context, finalCalculation, logger);
                            }
                            break;
                        case Regula_Wielopak:
                            if (CalculationFacade.isPromotionApplicable(rule, logger)) {
                                outcome = CalculationFacade.applyPromotion(rule, editor, context, finalCalculation,
                                        logger);
                            }
                            break;
                        case Regula_RabatOdWartosciPar:
                            if (CalculationFacade.isEnabled(rule)) {
                                outcome = CalculationFacade.applyRebate(rule, editor, finalCalculation, context,
                                        logger);
                            }
                            break;
                        case Regula_RabatOdIlosciTow:
                            if (CalculationFacade.isApplicable(rule, logger)) {
                                result = CalculationFacade.calculateDiscounts(rule, editor, context, finalCalculation,
                                        logger);
                            }
                            break;
                        case Regula_ZestawZaKwote:
                            if (CalculationFacade.isActive(rule)) {
                                result = CalculationFacade.calculateLoyaltyPoints(rule, editor, context, entries, logger);
                            }
                            break;
                        case Regula_KuponKwotowyRealizacja:
                            // Offline value coupons need at least one regular coupon state. The
                            // percent branch below uses only the first state.
                            if (coupons.length > 0) {
                                result = CouponIssuer.issueOfflineValueCoupons(rule, editor, finalCalculation,
                                        context, coupons, logger);
                            }
                            break;
                        case Regula_KuponProcentowyRealizacja:
                            if (coupons.length > 0) {
                                outcome = CouponIssuer.issueOfflineRateCoupon(rule, editor, context, coupons[0]);
                            }
                            break;
                        case Regula_RabatZaPunkty:
                            // An error in the points-discount calculation is printed and
                            // swallowed, so the rule adds nothing and the loop continues.
                            try {
                                // Applies only when markup is on, the record has a positive
                                // valueB, it has not been applied yet in this pass, and its
                                // product matches the rule's product reference.
                                if (markupEnabled && pointsState.getValueB().isPositive()
                                        && !pointsState.isRounded()
                                        && pointsState.getProduct().compareTo(rule.getProductRef()) == 0) {
                                    result = DiscountFacade.calculateRule(rule, pointsState, editor,
                                            context, logger);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case Regula_KuponKwotowyOnlineRealizacja:
                            if (onlineCoupons.length > 0) {
                                outcome = DiscountService.applyValueDiscount(rule, editor, context,
                                        onlineCoupons, finalCalculation, logger);
                            }
                            break;
                        case Regula_KuponPunktowy:
                            // Points coupons applied through their own rule also set the flag that
                            // ends the loop.
                            if (pointsCoupons.length > 0) {
                                outcome = DiscountService.applyPointsDiscount(editor, context, pointsCouponStates,
                                        rule, finalCalculation, logger);
                                pointsCouponsApplied = outcome.isChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (result != null) {
                    // The final flag reaches the applier only when this is a final calculation and
                    // the editor reports a modification.
                    ArrayList ruleEntries = DiscountApplier.applyDiscounts(result, editor,
                            finalCalculation && editor.isModified(), rule, context);
                    // For offline value coupon rules, each produced entry also gets the batch's
                    // extras before it is added.
                    if (rule.getRuleType() == RuleType.Regula_KuponKwotowyRealizacja) {
                        for (PointsDocument entry : (ArrayList<PointsDocument>) ruleEntries) {
                            entry.setRecords(result.getExtras());
                            entries.add(entry);
                        }
                    } else {
                        entries.addAll(ruleEntries);
                    }
                }
                if (outcome != null) {
                    // The rule's note is added only when the outcome produced items. A change with
                    // no items adds no note but still stops the loop.
                    if (outcome.getItems().size() > 0) {
                        entries.addAll(outcome.getItems());
                        String note = rule.getNote();
                        if (note != null) {
                            editor.addNote(note);
                        }
                    }
                    if (outcome.isChanged() || pointsCouponsApplied) {
                        break;
                    }
                }
            }
        }
        // Gives points coupons a chance when no rule came before them or the loop stopped at
        // another change. Only their items are added.
        if (!pointsCouponsApplied && pointsCoupons.length > 0) {
            SplitResult outcome = DiscountService.applyPointsDiscount(editor, context, pointsCouponStates, null,
                    finalCalculation, logger);
            if (outcome.getItems().size() > 0) {
                entries.addAll(outcome.getItems());
            }
        }
        return entries;
    }

    /**
     * Makes two passes over the active rules. The first looks for an amount or percent coupon; its
     * break statements sit after the switch, so they end the whole first loop, and at most one
     * such coupon is issued per pass, even when the coupon processor is not ready. The second pass
     * handles vouchers and online value coupons; there the breaks are inside the switch, so every
     * qualifying rule can add one entry, and an unready processor only skips that rule.
     */
    public ArrayList applyEmissionRules(ReceiptEditor3 editor, boolean finalCalculation) throws RuleException2, DiscountException3 {
        ArrayList entries = new ArrayList<>();
        for (ReceiptLine7 rule : rules) {
            if (rule.isAppliedTo(DateFactory.now())) {
                CouponIssueResult issue = new CouponIssueResult();
                switch (rule.getRuleType()) {
                    case Regula_KuponKwotowyEmisja:
                        if (CouponIssuer.hasMinimumValue(rule)) {
                            issue = CouponIssuer.issueAmountCoupons(rule, editor, valueCouponRules, logger,
                                    listener.getServerUrl());
                        }
                        break;
                    case Regula_KuponProcentowyEmisja:
                        if (CouponIssuer.hasMinimumValue(rule)) {
                            issue = CouponIssuer.issuePercentCoupons(rule, editor, rateCouponRules, logger,
                                    listener.getServerUrl());
                        }
                        break;
                    default:
                        break;
                }
                // The first emission rule that yields anything wins. Its first issued entry and
                // first coupon document are kept.
                if (issue.getEmissionRules().size() > 0) {
                    if (!couponProcessor.isReady()) {
                        logger.log(Level.FINER, Messages.getBundle()
                                .getString("TPCLoyaltyService.Drukarka_fiskalna_nie_obsluguje_wydruku_kuponow"));
                        break;
                    }
                    issuedValueCoupon = (PromotionEntry) issue.getEmissionRules().get(0);
                    entries.add((PointsDocument) issue.getCoupons().get(0));
                    break;
                }
            }
        }
        // Collected separately and written to the fields at the end, so the fields are replaced
        // even when the lists are empty.
        ArrayList vouchersToPrint = new ArrayList<>();
        ArrayList couponsToPrint = new ArrayList<>();
        for (ReceiptLine7 rule : rules) {
            if (rule.isAppliedTo(DateFactory.now())) {
                switch (rule.getRuleType()) {
                    case Regula_BonKwotowyEmisja:
                        if (DiscountService.hasThreshold(rule)) {
                            CouponIssueResult issue = DiscountService.buildValueCoupon(rule, editor,
                                    listener.getServerUrl());
                            if (issue.getCoupons().size() > 0) {
                                if (!couponProcessor.isReady()) {
                                    logger.log(Level.FINER, Messages.getBundle()
                                            .getString("TPCLoyaltyService.Drukarka_fiskalna_nie_obsluguje_wydruku_kuponow"));
                                    break;
                                }
                                entries.add((PointsDocument) issue.getCoupons().get(0));
                                // The entry stored here is later matched by its description
                                // against the service's voucher tmpId in emitVouchers.
                                vouchersToPrint.add((PromotionEntry) issue.getEmissionRules().get(0));
                            }
                        }
                        break;
                    case Regula_KuponKwotowyOnlineEmisja:
                        if (CouponIssuer.hasMinimumValue(rule)) {
                            CouponIssueResult issue = DiscountService.issueValueCoupon(rule, editor,
                                    listener.getServerUrl(), logger);
                            if (issue.getCoupons().size() > 0) {
                                if (!couponProcessor.isReady()) {
                                    logger.log(Level.FINER, Messages.getBundle()
                                            .getString("TPCLoyaltyService.Drukarka_fiskalna_nie_obsluguje_wydruku_kuponow"));
                                    break;
                                }
                                entries.add((PointsDocument) issue.getCoupons().get(0));
                                couponsToPrint.add((PromotionEntry) issue.getEmissionRules().get(0));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Overwrites the previous pass's issued vouchers and coupons on every call.
        issuedVouchers = (PromotionEntry[]) vouchersToPrint.toArray(new PromotionEntry[vouchersToPrint.size()]);
        issuedCoupons = (PromotionEntry[]) couponsToPrint.toArray(new PromotionEntry[couponsToPrint.size()]);
        return entries;
    }

    /**
     * Builds one message per active Regula_KomunikatDlaKasjera rule, passing the receipt's entries
     * to the builder. Null results are dropped; calculate later keeps only messages with ICON or
     * QUESTION icons.
     */
    public List collectCashierMessages(ReceiptEditor3 editor, ArrayList entries) throws RuleException2, DiscountException3 {
        ArrayList messages = new ArrayList<>();
        for (ReceiptLine7 rule : rules) {
            if (rule.isAppliedTo(DateFactory.now()) && rule.getRuleType() == RuleType.Regula_KomunikatDlaKasjera) {
                ItemDescriptor2 message = CalculationFacade.buildReceipt(rule, editor, entries, logger);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    /**
     * For each active Regula_KomunikatDlaKlienta rule whose summary entry is not null, keeps the
     * entry and the value of the rule's child 50 as customer text. The growing entry list is
     * passed to each later build. With no texts, the editor's customer messages are cleared.
     */
    private ArrayList applyCustomerMessages(ReceiptEditor3 editor) throws RuleException2, DiscountException3 {
        ArrayList entries = new ArrayList<>();
        ArrayList texts = new ArrayList<>();
        for (ReceiptLine7 rule : rules) {
            if (rule.isAppliedTo(DateFactory.now())) {
                switch (rule.getRuleType()) {
                    case Regula_KomunikatDlaKlienta: {
                        PointsDocument entry = CalculationFacade.buildSummary(rule, editor, entries, logger);
                        if (entry != null) {
                            entries.add(entry);
                            texts.add(rule.getChildAt(50).getValue());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        if (texts.size() > 0) {
            editor.setNotes((String[]) texts.toArray(new String[texts.size()]));
        } else {
            editor.clearCustomerMessages();
        }
        return entries;
    }

    /**
     * One state per coupon without an amount, in input order. An empty input gives an empty array.
     */
    private DiscountResult3[] toCouponStates(CouponLine[] coupons) {
        DiscountResult3[] states = new DiscountResult3[coupons.length];
        for (int i = 0; i < coupons.length; i++) {
            states[i] = new DiscountResult3(coupons[i]);
        }
        return states;
    }

    /**
     * Like toCouponStates, but each state's value is set to the amount from the coupon's data.
     */
    private DiscountResult3[] toCouponStatesWithAmounts(CouponLine[] coupons) {
        DiscountResult3[] states = new DiscountResult3[coupons.length];
        for (int i = 0; i < coupons.length; i++) {
            states[i] = new DiscountResult3(coupons[i]);
            states[i].setValue(coupons[i].getCouponData().getAmount());
        }
        return states;
    }

    @Override
    public void applyDiscount(ReceiptEditor3 editor) throws RuleException2, DiscountException3 {
        if (editor.isRefund()) {
            processReturn(editor);
        } else {
            calculate(editor, false);
        }
    }

    /**
     * Uses the card name from currency, so a card must be assigned before a refund receipt is
     * processed.
     */
    private void processReturn(ReceiptEditor3 editor) throws RuleException2 {
        loyaltyClient.applyFiscalPresent(currency.getName(), editor);
    }

    @Override
    public List filterLines(CouponSet input) {
        clearCoupons();
        ArrayList pointsCodes = new ArrayList<>();
        ArrayList regularCodes = new ArrayList<>();
        ArrayList onlineCodes = new ArrayList<>();
        HashSet seenOnlineCodes = new HashSet<>();
        for (int i = 0; i < input.getCoupons().length; i++) {
            String code = input.getCoupons()[i].getCode();
            // Example: a 13-character code starting with 991 goes to the points group, a
            // 16-character code starting with 893 to the online group, and anything else to the
            // regular group.
            if (isPointsCouponCode(code)) {
                pointsCodes.add(input.getCoupons()[i]);
            } else if (isOnlineCouponCode(code)) {
                if (!seenOnlineCodes.contains(code)) {
                    onlineCodes.add(input.getCoupons()[i]);
                    seenOnlineCodes.add(code);
                }
            } else {
                regularCodes.add(input.getCoupons()[i]);
            }
        }
        if (regularCodes.size() == 0 && pointsCodes.size() == 0 && onlineCodes.size() == 0) {
            return new ArrayList<>();
        }
        // Rules are needed here because selectDiscountCoupons matches codes against the coupon
        // redemption rules.
        ensureRulesLoaded();
        if (regularCodes.size() > 0) {
            rebateCodes = selectDiscountCoupons((CouponLine[]) regularCodes.toArray(new CouponLine[regularCodes.size()]));
        }
        if (pointsCodes.size() > 0) {
            pointsCoupons = validatePointsCoupons((CouponLine[]) pointsCodes.toArray(new CouponLine[pointsCodes.size()]));
        }
        if (onlineCodes.size() > 0) {
            discountCoupons = validateOnlineCoupons((CouponLine[]) onlineCodes.toArray(new CouponLine[onlineCodes.size()]));
        }
        List results = new ArrayList<>();
        for (CouponLine coupon : rebateCodes) {
            results.add(new DiscountLine2(coupon, true, ""));
        }
        for (CouponLine coupon : pointsCoupons) {
            results.add(new DiscountLine2(coupon, true, ""));
        }
        for (CouponLine coupon : discountCoupons) {
            results.add(new DiscountLine2(coupon, true, ""));
        }
        return results;
    }

    private void clearCoupons() {
        rebateCodes = new CouponLine[0];
        pointsCoupons = new CouponLine[0];
        discountCoupons = new CouponLine[0];
    }

    // points coupons: 13-digit codes starting with 991 or 16-digit codes starting with 891
    private boolean isPointsCouponCode(String code) {
        if (code.length() == 13 && code.substring(0, 3).equals("991")) {
            return true;
        }
        if (code.length() == 16 && code.substring(0, 3).equals("891")) {
            return true;
        }
        return false;
    }

    // online value coupons: 13-digit codes starting with 993 or 16-digit codes starting with 893
    private boolean isOnlineCouponCode(String code) {
        if (code.length() == 13 && code.substring(0, 3).equals("993")) {
            return true;
        }
        if (code.length() == 16 && code.substring(0, 3).equals("893")) {
            return true;
        }
        return false;
    }

    /**
     * Returns no coupons when the service is offline or no card is assigned, reporting a message
     * in each case. A code is sent to the service if it is 16 characters starting with 891, or if
     * it equals its first 12 characters plus the check digit from StringUtils.withCheckDigit.
     * Codes failing both checks are reported as invalid. Of the coupons the service accepts, only
     * those with the lowest priority number are kept and sorted; the rest are reported as
     * deferred.
     */
    private CouponLine[] validatePointsCoupons(CouponLine[] coupons) {
        if (!loyaltyClient.isOnline()) {
            configStore.removeValue("Uwaga", POINTS_COUPONS_OFFLINE);
            return new CouponLine[0];
        }
        if (currency == null) {
            configStore.removeValue("Uwaga",
                    "Ob\u0142uga kupon\u00f3w punktowych, wymaga przypisania karty. Bez przypisania karty, kupony punktowe nie zostan\u0105 wykorzystane. ");
            return new CouponLine[0];
        }
        // Keyed by code, so a code scanned twice is sent to the service only once.
        HashMap validCodes = new HashMap<>();
        HashSet invalidCodes = new HashSet<>();
        for (int i = 0; i < coupons.length; i++) {
            String code = coupons[i].getCode();
            if (code.length() == 16 && code.startsWith("891")) {
                validCodes.put(code, coupons[i]);
            } else if (StringUtils.withCheckDigit(code.substring(0, 12)).equals(code)) {
                validCodes.put(code, coupons[i]);
            } else {
                invalidCodes.add(code);
            }
        }
        HashSet rejectedCodes = new HashSet<>();
        ArrayList accepted = new ArrayList<>();
        if (validCodes.size() > 0) {
            try {
                String cardNumber = currency != null ? currency.getName() : getSnapshot().getId();
                // The service returns the coupons it accepts and fills rejectedCodes with the ones
                // it refuses.
                accepted = loyaltyClient.fetchBalances(cardNumber, validCodes, rejectedCodes);
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                configStore.removeValue("Uwaga", POINTS_COUPONS_OFFLINE);
            }
        }
        // Finds the smallest priority number. Example: accepted priorities 3, 1, 1 give 1, keeping
        // both priority-1 coupons and deferring the priority-3 code. If nothing was accepted,
        // neither loop runs and an empty array comes back.
        Integer lowestPriority = null;
        for (CouponLine coupon : (ArrayList<CouponLine>) accepted) {
            if (lowestPriority != null && coupon.getPriority() >= lowestPriority.intValue()) {
                continue;
            }
            lowestPriority = coupon.getPriority();
        }
        HashSet deferredCodes = new HashSet<>();
        ArrayList selected = new ArrayList<>();
        for (CouponLine coupon : (ArrayList<CouponLine>) accepted) {
            if (coupon.getPriority() == lowestPriority.intValue()) {
                selected.add(coupon);
                continue;
            }
            deferredCodes.add(coupon.getCode());
        }
        // The invalid, rejected and deferred codes are reported together in one call.
        CouponReport.showRejectedCoupons(invalidCodes, rejectedCodes, deferredCodes, configStore);
        Collections.sort(selected, new CouponPriorityComparator(this));
        return (CouponLine[]) selected.toArray(new CouponLine[selected.size()]);
    }

    /**
     * Needs the online service; when it is offline, a message is reported and no coupons are
     * returned. The service call receives the full input array and fills rejectedCodes. Only those
     * rejections are reported, and the accepted coupons come back in the order the service
     * returned them.
     */
    private CouponLine[] validateOnlineCoupons(CouponLine[] coupons) {
        if (!loyaltyClient.isOnline()) {
            configStore.removeValue("Uwaga",
                    "Ob\u0142uga kupon\u00f3w rabatowych, wymaga po\u0142\u0105czenia online z serwisem lojalno\u015bciowym PC-Loyalty. Bez po\u0142\u0105czenia z serwisem PC-Loyalty kupony nie zostan\u0105 wykorzystane. ");
            return new CouponLine[0];
        }
        HashMap validCodes = new HashMap<>();
        HashSet invalidCodes = new HashSet<>();
        for (int i = 0; i < coupons.length; i++) {
            String code = coupons[i].getCode();
            if (code.length() == 16 && code.startsWith("891")) {
                validCodes.put(code, coupons[i]);
            } else if (StringUtils.withCheckDigit(code.substring(0, 12)).equals(code)) {
                validCodes.put(code, coupons[i]);
            } else {
                invalidCodes.add(code);
            }
        }
        HashSet rejectedCodes = new HashSet<>();
        ArrayList accepted = new ArrayList<>();
        if (coupons.length > 0) {
            accepted = loyaltyClient.fetchBalancesFor(coupons, rejectedCodes);
        }
        CouponReport.showRejectedCoupons(new HashSet(), rejectedCodes, new HashSet(), configStore);
        return (CouponLine[]) accepted.toArray(new CouponLine[accepted.size()]);
    }

    /**
     * Tags each code with a kind and priority from the first matching rate rule, or failing that
     * the first matching value rule. Codes shorter than 7 characters, and codes matching no rule,
     * keep their current kind. Then it keeps either the lowest-priority value coupons or one rate
     * coupon. When more than one coupon of a kind, or both kinds, were present, a message names
     * what will be applied.
     */
    private CouponLine[] selectDiscountCoupons(CouponLine[] coupons) {
        // the first three digits and the next four identify the coupon rule (parameters 5 and 20)
        for (int i = 0; i < coupons.length; i++) {
            if (coupons[i].getCode().length() >= 7) {
                // The first seven characters must be digits, or Integer.valueOf throws
                // NumberFormatException out of this method. Parsing as integers makes leading
                // zeros irrelevant: a series of 0045 matches a parameter of 45.
                Integer prefix = Integer.valueOf(coupons[i].getCode().substring(0, 3));
                Integer series = Integer.valueOf(coupons[i].getCode().substring(3, 7));
                int matched = 0;
                for (ReceiptLine7 rule : rateCouponRules) {
                    // A rule without parameter 5 or 20 compares that part as 0.
                    Integer rulePrefix = 0;
                    Integer ruleSeries = 0;
                    for (RuleAttribute parameter : (ArrayList<RuleAttribute>) rule.getCandidates()) {
                        switch (parameter.getId()) {
                            case 5:
                                rulePrefix = Integer.valueOf(parameter.getValue());
                                continue;
                            case 20:
                                ruleSeries = Integer.valueOf(parameter.getValue());
                                continue;
                            default:
                                continue;
                        }
                    }
                    if (rulePrefix.intValue() == prefix.intValue() && ruleSeries.intValue() == series.intValue()) {
                        coupons[i].setPriority(rule.getPriority());
                        coupons[i].setKind(DiscountMode.RATE);
                        matched = 1;
                        break;
                    }
                }
                if (matched == 0) {
                    for (ReceiptLine7 rule : valueCouponRules) {
                        Integer rulePrefix = 0;
                        Integer ruleSeries = 0;
                        for (RuleAttribute parameter : (ArrayList<RuleAttribute>) rule.getCandidates()) {
                            switch (parameter.getId()) {
                                case 5:
                                    rulePrefix = Integer.valueOf(parameter.getValue());
                                    continue;
                                case 20:
                                    ruleSeries = Integer.valueOf(parameter.getValue());
                                    continue;
                                default:
                                    continue;
                            }
                        }
                        if (rulePrefix.intValue() == prefix.intValue() && ruleSeries.intValue() == series.intValue()) {
                            coupons[i].setPriority(rule.getPriority());
                            coupons[i].setKind(DiscountMode.VALUE);
                            int valueMatched = 1;
                            break;
                        }
                    }
                }
            }
        }
        ArrayList all = new ArrayList<>();
        Collections.addAll(all, coupons);
        ArrayList valueCoupons = new ArrayList<>();
        CouponLine rateCoupon = null;
        int multiple = 0;
        // The first value coupon starts the list. A later one with a lower priority number
        // replaces the list, an equal one is appended, and a higher one is ignored. Example:
        // priorities 4, 2, 2, 5 leave two coupons with priority 2. Coupons whose kind is neither
        // VALUE nor RATE are never selected.
        for (CouponLine coupon : (ArrayList<CouponLine>) all) {
            if (coupon.getKind() == DiscountMode.VALUE) {
                if (!valueCoupons.isEmpty()) {
                    if (((CouponLine) valueCoupons.get(0)).getPriority() > coupon.getPriority()) {
                        valueCoupons.clear();
                        valueCoupons.add(coupon);
                    } else if (coupon.getPriority() == ((CouponLine) valueCoupons.get(0)).getPriority()) {
                        valueCoupons.add(coupon);
                    }
                    multiple = 1;
                    continue;
                }
                valueCoupons.add(coupon);
            }
        }
        for (CouponLine coupon : (ArrayList<CouponLine>) all) {
            // Keeps a single rate coupon with the lowest priority number. A tie goes to the
            // smaller number formed by the five characters before each code's last character.
            // Example: codes ending 123456 and 100009 compare 12345 with 10000, so the second
            // wins.
            if (coupon.getKind() != null && coupon.getKind() == DiscountMode.RATE) {
                if (rateCoupon == null) {
                    rateCoupon = coupon;
                    continue;
                }
                if (coupon.getPriority() < rateCoupon.getPriority()) {
                    rateCoupon = coupon;
                } else if (coupon.getPriority() == rateCoupon.getPriority() && Integer.valueOf(coupon.getCode()
                        .substring(coupon.getCode().length() - 6, coupon.getCode().length() - 1)).intValue()
                        < Integer.valueOf(rateCoupon.getCode().substring(rateCoupon.getCode().length() - 6,
                                rateCoupon.getCode().length() - 1)).intValue()) {
                    rateCoupon = coupon;
                }
                multiple = 1;
            }
        }
        Object o = null;
        CouponLine[] selected;
        // With both kinds present, the rate coupon wins only with a strictly lower priority
        // number. Example: rate 1 against value 3 keeps the rate coupon; rate 3 against value 3
        // keeps the value coupons.
        if (rateCoupon == null) {
            selected = (CouponLine[]) valueCoupons.toArray(new CouponLine[valueCoupons.size()]);
        } else if (valueCoupons.isEmpty()) {
            CouponLine[] single = new CouponLine[1];
            single[0] = rateCoupon;
            selected = single;
        } else {
            multiple = 1;
            if (rateCoupon.getPriority() < ((CouponLine) valueCoupons.get(0)).getPriority()) {
                CouponLine[] single = new CouponLine[1];
                single[0] = rateCoupon;
                selected = single;
            } else {
                selected = (CouponLine[]) valueCoupons.toArray(new CouponLine[valueCoupons.size()]);
            }
        }
        if (multiple != 0) {
            configStore.removeValue(Messages.getBundle().getString("TPCLoyaltyService.Uwaga"),
                    Messages.getBundle()
                    .getString("TPCLoyaltyService.W_przypadku_zarejestreowania_2_lub_wiecej_regul_zostanie_naliczony_rabat_centralnie")
                    + "!\n\n" + Messages.getBundle().getString("TPCLoyaltyService.Dla_aktualnie_wczytanych_rabat_wyniesie")
                    + " " + CouponIssuer.formatLabel(selected));
        }
        return selected;
    }

    @Override
    public void applyDiscounts(ReceiptEditor3 editor, int[] lineIndexes) throws RuleException2, DiscountException3 {
        if (editor.isRefund()) {
            processReturn(editor);
        } else {
            calculate(editor, false);
        }
    }

    @Override
    public CardSession2 startCardSession(Value2 paymentContext, SaleDocument transaction) {
        return new EmptyRuleSource(discountResult);
    }

    @Override
    public PromoOptions getSnapshot() {
        return new PcLoyaltyCustomer(loyaltyClient, listener, currency, text);
    }

    public boolean isMarkupEnabled() {
        return markupEnabled;
    }

    @Override
    public void applyOptions(SaleDocument transaction, DocumentFactory5 context)
            throws ProtocolException, RuleException2, DiscountException3 {
        discountResult = new AmountTotals2();
        if (transaction.isCancelled()) {
            return;
        }
        if (transaction.isRefund()) {
            if (currency != null) {
                AmountTotals2 result = loyaltyClient.verifyTransactionTotal(currency.getName(), transaction, lastTransaction);
                if (result != null) {
                    discountResult = result;
                }
            }
        } else if (transaction.isSubtotal()) {
            if (requiresOnlineVerification(transaction)) {
                try {
                    verifyOnline(transaction, context);
                } catch (ProtocolException ex) {
                    throw ex;
                }
            }
        } else if (transaction.isFinished() && requiresOnlineVerification(transaction)) {
            try {
                verifyOnline(transaction, context);
            } catch (ProtocolException ex) {
                throw ex;
            }
        }
    }

    /**
     * True when the sale carries a card number or any voucher, issued voucher, issued coupon or
     * online coupon exists. Example: no card number but one entered voucher still needs
     * verification. Points coupons alone do not count.
     */
    public boolean requiresOnlineVerification(SaleDocument transaction) {
        return transaction.getCardNumber().length() > 0 || issuedVouchers.length > 0 || vouchers.length > 0
                || issuedCoupons.length > 0 || discountCoupons.length > 0;
    }

    /**
     * First finds which service-dependent features the sale uses: points coupons, points discount,
     * vouchers, points payment and online coupons. If any are used and the service does not answer
     * a ping, it throws for the first of them in that order. Then it sends the sale, stores the
     * point totals and completes issued coupons and vouchers. Communication errors mark the
     * attempt as failed and throw only when the sale depends on the service. A failed or offline
     * attempt ends with an offline request number on the sale.
     */
    private void verifyOnline(SaleDocument transaction, DocumentFactory5 context)
            throws ProtocolException, RuleException2, DiscountException3 {
        int pointsPayment = transaction.getPointsPayments().size() > 0 ? 1 : 0;
        boolean pointsCouponUsed = hasAppliedRule(transaction, RuleType.Regula_KuponPunktowy);
        boolean pointsDiscountUsed = hasAppliedRule(transaction, RuleType.Regula_RabatZaPunkty);
        boolean onlineCouponUsed = hasAppliedRule(transaction, RuleType.Regula_KuponKwotowyOnlineRealizacja);
        boolean voucherUsed = hasVoucherPayments(transaction);
        if (pointsCouponUsed || pointsDiscountUsed || voucherUsed || pointsPayment != 0 || onlineCouponUsed) {
            loyaltyClient.ping();
            if (!loyaltyClient.session.getConnected()) {
                if (pointsCouponUsed) {
                    throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie kupon\u00f3w punktowych serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
                }
                if (pointsDiscountUsed) {
                    throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie rabat\u00f3w za punkty z serwisu PC-Loyalty wymaga wymaga po\u0142\u0105czenia online.");
                }
                if (voucherUsed) {
                    throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie bon\u00f3w serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
                }
                if (pointsPayment != 0) {
                    throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. P\u0142atno\u015b\u0107 punktami wymaga po\u0142\u0105czenia online.");
                }
                if (onlineCouponUsed) {
                    throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie kupon\u00f3w kwotowych online serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
                }
            }
            if (pointsDiscountUsed) {
                try {
                    String cardNumber = this.currency != null ? this.currency.getName() : transaction.getCardNumber();
                    // The card's current points must equal valueC in pointsState, the count the
                    // points discount was computed from. Any difference stops the sale.
                    if (loyaltyClient.lookupCard(cardNumber).getPoints().compareTo(pointsState.getValueC()) != 0) {
                        throw new RuleException2("Obecna liczba punkt\u00f3w na karcie jest inna ni\u017c ilo\u015b\u0107 punkt\u00f3w, kt\u00f3ra zosta\u0142a wzi\u0119ta do przeliczenia rabat\u00f3w z regu\u0142y: rabat za punkty.\nNale\u017cy usun\u0105\u0107 rabat za punkty, a nast\u0119pnie wprowadzi\u0107 ten rabat ponownie.");
                    }
                } catch (Exception e) {
                    throw new RuleException2(e.getMessage());
                }
            }
        }
        INumber requestNumber = null;
        discountResult = new AmountTotals2();
        int failed = 0;
        // The flag is set before every attempt, so the request is sent even after a failed ping
        // when no service-dependent feature is used. Timeout, XML and protocol errors set it back
        // to false.
        loyaltyClient.session.setConnected(true);
        try {
            logger.log(Level.FINER, "-> transactionTotalVerify() [ONLINE]");
            String receiptId = transactionView.describe(transaction);
            // Held true for the length of the exchange; the finally block resets it on every exit
            // path.
            loyaltyClient.session.setOffline(true);
            String cardNumber = this.currency != null ? this.currency.getName() : transaction.getCardNumber();
            Object o = null;
            Receipt9 request = loyaltyClient.buildTransaction(transaction, cardNumber, receiptId,
                    issuedVouchers, issuedCoupons, pointsState.getValueC());
            Receipt9 sentRequest;
            // an unchanged request is resent with its previous request number
            if (lastTransaction.hasTransactionAndPoints() && request.compareWith(lastTransaction.getTransaction()) == 0) {
                // The previous request object is reused, keeping its request number, but it takes
                // the current lines, payments and coupon and voucher items.
                sentRequest = lastTransaction.getTransaction();
                sentRequest.setReceiptLines(request.getReceiptLines());
                sentRequest.setPayments(request.getPayments());
                sentRequest.setCouponEmItems(request.getCouponEmItems());
                sentRequest.setCouponReItems(request.getCouponReItems());
                sentRequest.setVoucherEmItems(request.getVoucherEmItems());
                sentRequest.setVoucherReItems(request.getVoucherReItems());
                requestNumber = lastTransaction.getPoints();
            } else {
                // A changed request gets a fresh number from the transaction view; a
                // ShiftException there is caught below.
                requestNumber = transactionView.getTotal();
                sentRequest = request;
            }
            // Saved before the call. If the call fails and an equal request is verified again, the
            // same request number is reused.
            lastTransaction.setTransaction(sentRequest);
            lastTransaction.setPoints(requestNumber);
            Object o1 = null;
            RuleApplyResponse response;
            try {
                response = loyaltyClient.serviceClient.getTransInfoWithRetry(sentRequest, requestNumber, true, context);
            } catch (ProtocolException ex) {
                loyaltyClient.session.setConnected(false);
                throw ex;
            }
            if (pointsCouponUsed || pointsDiscountUsed || voucherUsed || pointsPayment != 0 || onlineCouponUsed) {
                // The coupon result is checked only when the sale uses a service-dependent
                // feature.
                loyaltyClient.checkCouponResponse(response.getResult());
            }
            PointsRecord summary = response.getRuleAppl();
            if (summary != null) {
                INumber pointsBefore = summary.getPointsBefore();
                INumber pointsAfter = summary.getPointsAfter();
                // Example: points before 100 and after 130 give a difference of 30. Awarded and
                // spent points are taken from the service as given.
                INumber difference = pointsAfter.subtract(pointsBefore);
                discountResult = new AmountTotals2(pointsBefore, pointsAfter, difference, summary.getAwardedPoints(),
                        summary.getSpentPoints());
                transaction.setPointsSummary(discountResult);
            }
            // A successful online exchange clears any offline request number from an earlier
            // attempt.
            transaction.setOfflineRequestNumber(null);
            logger.log(Level.FINER, "<- transactionTotalVerify() [ONLINE]");
            // The point-coupon emission runs first and may throw ShiftException, which reaches the
            // ShiftException handler below. The voucher and coupon completions follow.
            emitCouponForPoints(transaction, response.getCoupon(), receiptId);
            emitVouchers(response.getVouchers());
            emitCoupons(response.getCouponEmissions());
        } catch (NoSuchFieldException e) {
            failed = 1;
            e.printStackTrace();
            logger.log(Level.FINER, "<- transactionTotalVerify() [NoSuchFieldException][ONLINE]");
            if (pointsCouponUsed) {
                throw new RuleException2("B\u0142\u0105d przetwarzania transakcji na stanowisku kasowym. Wykorzystanie kupon\u00f3w punktowych na tym stanowisku, w obecnej chwili nie jest mo\u017cliwe. Usu\u0144 wprowadzone kupony punktowe serwisu PC-Loyalty.");
            }
            if (pointsDiscountUsed) {
                throw new RuleException2("B\u0142\u0105d przetwarzania transakcji na stanowisku kasowym. Wykorzystanie rabat\u00f3w z regu\u0142y rabat za punkty w obecnej chwili nie jest mo\u017cliwe. Usu\u0144 rabat za punkty.");
            }
            if (voucherUsed) {
                throw new RuleException2("B\u0142\u0105d przetwarzania transakcji na stanowisku kasowym. Wykorzystanie rabat\u00f3w z regu\u0142y rabat za punkty w obecnej chwili nie jest mo\u017cliwe. Usu\u0144 rabat za punkty.");
            }
            if (onlineCouponUsed) {
                throw new RuleException2("B\u0142\u0105d przetwarzania transakcji na stanowisku kasowym. Wykorzystanie kupon\u00f3w kwotowych na tym stanowisku, w obecnej chwili nie jest mo\u017cliwe. Usu\u0144 wprowadzone kupony kwotowe serwisu PC-Loyalty.");
            }
        } catch (StatusException e) {
            failed = 1;
            e.printStackTrace();
            logger.log(Level.FINER, "<- transactionTotalVerify() [EPCLoayltyInterfaceException][ONLINE]");
        } catch (SocketTimeoutException e) {
            failed = 1;
            loyaltyClient.session.setConnected(false);
            e.printStackTrace();
            logger.log(Level.FINER, "<- transactionTotalVerify() [SocketTimeoutException][ONLINE]");
            if (pointsCouponUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie kupon\u00f3w punktowych serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
            if (pointsDiscountUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie rabat\u00f3w z regu\u0142y rabat za punkty serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
            if (voucherUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie bon\u00f3w PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
            if (onlineCouponUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie kupon\u00f3w kwotowych serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
        } catch (XmlException e) {
            failed = 1;
            loyaltyClient.session.setConnected(false);
            e.printStackTrace();
            logger.log(Level.FINER, "<- transactionTotalVerify() [EXMLCommException][ONLINE]");
            if (pointsCouponUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie kupon\u00f3w punktowych serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
            if (pointsDiscountUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie rabat\u00f3w z regu\u0142y rabat za punkty serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
            if (voucherUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie bon\u00f3w PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
            if (onlineCouponUsed) {
                throw new RuleException2("Brak po\u0142\u0105czenia z serwisem PC-Loyalty. Wykorzystanie kupon\u00f3w kwotowych serwisu PC-Loyalty wymaga po\u0142\u0105czenia online.");
            }
        } catch (ShiftException e) {
            e.printStackTrace();
            logger.log(Level.FINER, "<- transactionTotalVerify() [TPCLoyaltyRequestIdException][ONLINE]");
            throw new RuleException2(e.getMessage());
        } finally {
            loyaltyClient.session.setOffline(false);
        }
        boolean online = loyaltyClient.session.getConnected();
        // Runs only while still connected. Points coupon codes not found on any
        // Regula_KuponPunktowy document of the sale are reported as unused.
        if (online && pointsCoupons.length > 0) {
            HashSet usedCodes = new HashSet<>();
            for (PointsDocument entry : (ArrayList<PointsDocument>) transaction.getPointsDocuments()) {
                if (entry.getRuleType() != RuleType.Regula_KuponPunktowy) {
                    continue;
                }
                usedCodes.add(entry.getLine().getCode());
            }
            HashSet unusedCodes = new HashSet<>();
            for (CouponLine coupon : pointsCoupons) {
                if (!usedCodes.contains(coupon.getCode())) {
                    unusedCodes.add(coupon.getCode());
                }
            }
            if (unusedCodes.size() > 0) {
                CouponReport.showUnusedCoupons(unusedCodes, configStore);
            }
        }
        // An attempt that never produced a request number gets one here; a ShiftException at this
        // point stops the sale. The number's integer value is stored as text as the offline
        // request number.
        if (!online || failed != 0) {
            if (requestNumber == null) {
                try {
                    requestNumber = transactionView.getTotal();
                } catch (ShiftException e) {
                    e.printStackTrace();
                    logger.log(Level.FINER,
                            "Punkty dla transakcji [" + transaction.getReceiptNumber()
                            + "] nie mog\u0105 zosta\u0107 naliczone przy pomocy komunikacji [ONLINE] i [OFFLINE]. B\u0142ad generowania numeru \u017c\u0105dania.");
                    throw new RuleException2(e.getMessage());
                }
            }
            logger.log(Level.FINER,
                    "Punkty dla transakcji [" + transaction.getReceiptNumber()
                    + "] zostan\u0105 naliczon\u0119 przy u\u017cyciu komunikacji [OFFLINE] ");
            transaction.setOfflineRequestNumber(String.valueOf(requestNumber.asInt()));
        }
    }

    /**
     * Scans non-cancelled lines and returns true at the first applied rule whose type code maps to
     * the given kind.
     */
    private boolean hasAppliedRule(SaleDocument transaction, RuleType kind) throws RuleException2 {
        for (int i = 0; i < transaction.getLineCount(); i++) {
            if (!transaction.isLineCancelled(i)) {
                for (AppliedRule rule : (ArrayList<AppliedRule>) transaction.getAppliedRules(i)) {
                    if (AbstractRule.ruleTypeFromCode(rule.getType()) == kind) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True as soon as a non-cancelled line has a positive voucher value.
     */
    private boolean hasVoucherPayments(SaleDocument transaction) throws RuleException2 {
        for (int i = 0; i < transaction.getLineCount(); i++) {
            if (!transaction.isLineCancelled(i) && transaction.getVoucherValue(i).isPositive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing without a coupon from the service or when the coupon processor is not ready. A
     * coupon that is not mandatory is emitted only after a YES answer to the prompt shown with its
     * nominal value. The request number is reused for an unchanged request, as in verifyOnline.
     * Only emitted codes of 12 or 16 characters become issuedPointsCoupon, with the 16-character
     * ones flagged long. Communication errors end the method quietly; ShiftException propagates.
     */
    private void emitCouponForPoints(SaleDocument transaction, Coupon coupon, String receiptId)
            throws ShiftException, NoSuchFieldException, SocketTimeoutException, DiscountException3 {
        if (coupon == null) {
            return;
        }
        if (!couponProcessor.isReady()) {
            logger.log(Level.FINER, "Drukarka fiskalna nie obs\u0142uguje wydruku kupon\u00f3w systemu PC-Loyalty");
            return;
        }
        try {
            if (false) {
                throw (SocketTimeoutException) null;
            }
            if (false) {
                throw (XmlException) null;
            }
            logger.log(Level.FINER, "-> transactionCouponForPointsEmission() [ONLINE]");
            if (!coupon.isMandatory() && configStore.loadValue("Czy wyda\u0107 kupon za punkty zgromadzone na koncie klienta?",
                    "Czy wyda\u0107 kupon rabatowy serwisu lojalno\u015bciowego PC-Loyalty online? Po wydrukowaniu kuponu serwis lojalno\u015bciowy PC-Loyalty online odpowiednio zmniejszy ilo\u015b\u0107 punkt\u00f3w zebranych na koncie klienta. Warto\u015b\u0107 kuponu: "
                    + coupon.getNominalValue().toStringFormatted("0.00") + ".") != YesNoOption2.YES) {
                return;
            }
            String cardNumber = currency != null ? currency.getName() : transaction.getCardNumber();
            ReceiptDocument4 request = new ReceiptDocument4(cardNumber, transaction.getPosId().toString(),
                    String.valueOf(transaction.getReceiptNumber()), receiptId, transaction.getDate(),
                    coupon.getNominalValue(), transaction.isFinished());
            Object o = null;
            INumber requestNumber;
            // An emission request that compares equal to the stored one is resent as the stored
            // object with its previous number.
            if (lastTransaction.hasRuleAndNominal() && request.compareFields(lastTransaction.getRule()) == 0) {
                request = lastTransaction.getRule();
                requestNumber = lastTransaction.getNominal();
            } else {
                requestNumber = transactionView.getTotal();
            }
            lastTransaction.setRule(request);
            lastTransaction.setNominal(requestNumber);
            Coupon emitted = loyaltyClient.serviceClient.emitCoupon(request, requestNumber).getCoupon();
            if (emitted != null) {
                int shortCode = emitted.getCode().length() == 12 ? 1 : 0;
                boolean longCode = emitted.getCode().length() == 16;
                if (shortCode == 0 && !longCode) {
                    logger.log(Level.FINER,
                            "Kupon nie mo\u017ce zosta\u0107 wyemitowany, nieprawid\u0142owa d\u0142ugo\u015b\u0107 kodu kuponu.");
                } else {
                    CalendarDate saleDate = transaction.getDate();
                    CalendarDate validTo = emitted.getValidTo();
                    // The validity end from the service is moved one day later before the payment
                    // entry is built.
                    if (validTo != null) {
                        validTo.addDays(1);
                    }
                    issuedPointsCoupon = CouponsFactory.createCouponPayment(emitted.getCode(), emitted.getNominalValue(), saleDate,
                            validTo, "", emitted.getInfo(), RewardType.kwota, false, longCode,
                            listener.getServerUrl());
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        } catch (StatusException e) {
            e.printStackTrace();
            return;
        } catch (SocketTimeoutException e) {
            // A timeout or XML error also marks the service disconnected, which verifyOnline reads
            // when it decides on the offline path.
            loyaltyClient.session.setConnected(false);
            e.printStackTrace();
            return;
        } catch (XmlException e) {
            loyaltyClient.session.setConnected(false);
            e.printStackTrace();
            return;
        } finally {
            logger.log(Level.FINER, "<- transactionCouponForPointsEmission() [ONLINE]");
        }
    }

    /**
     * Completes the voucher entries from applyEmissionRules with the data the service sent back,
     * matching each voucher's tmpId to an entry description. A voucher with a non-null error other
     * than "0" is logged and left incomplete. An image comes from the first attachment found for
     * the entry's code and attachment name; a load failure leaves the image null. Nothing happens
     * with an empty list or an unready coupon processor.
     */
    private void emitVouchers(ArrayList issuedByService) {
        if (issuedByService.size() == 0) {
            return;
        }
        if (!couponProcessor.isReady()) {
            logger.log(Level.FINER, "Drukarka fiskalna nie obs\u0142uguje wydruku bon\u00f3w systemu PC-Loyalty");
            return;
        }
        try {
            logger.log(Level.FINER, "-> transactionVoucherEmission()");
            HashMap entriesById = new HashMap<>();
            for (PromotionEntry entry : this.issuedVouchers) {
                entriesById.put(entry.getDescription(), entry);
            }
            for (Voucher voucher : (ArrayList<Voucher>) issuedByService) {
                PromotionEntry entry = (PromotionEntry) entriesById.get(voucher.getTmpId());
                CouponDetails info = entry.getSource();
                if (voucher.getError() != null && !voucher.getError().equalsIgnoreCase("0")) {
                    String externalId = info.getDetails();
                    logger.log(Level.WARNING,
                            "Bon kwotowy, obliczony przez regu\u0142e systemu lojalno\u015bciowego PC-Loyalty o identyfikatorze zewn\u0119trznym: ["
                            + externalId
                            + "], nie zostanie wyemitowany. Odpowied\u017a od serwisu PC-Loyalty podczas generowania bonu: "
                            + voucher.getError());
                    continue;
                }
                ArrayList attachments = listener.findList(Integer.valueOf(info.getCode()),
                        info.getAttachmentName());
                ImageHolder image = null;
                if (attachments.size() > 0) {
                    try {
                        image = ImageLoader.loadFromStream(
                                new ByteArrayInputStream(((BinaryPayload) attachments.get(0)).getData()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CalendarDate validTo = voucher.getValidTo();
                // One day is added to the service's validity end before the entry is completed.
                if (validTo != null) {
                    validTo.addDays(1);
                }
                entry.complete(voucher.getCode(), voucher.getAmount(), validTo, image);
            }
        } finally {
            logger.log(Level.FINER, "<- transactionVoucherEmission()");
        }
    }

    /**
     * Same matching and completion as emitVouchers, but for the online coupon entries in
     * issuedCoupons, using the coupon's value as the amount.
     */
    private void emitCoupons(ArrayList issuedByService) {
        if (issuedByService.size() == 0) {
            return;
        }
        if (!couponProcessor.isReady()) {
            logger.log(Level.FINER, "Drukarka fiskalna nie obs\u0142uguje wydruku kupon\u00f3w systemu PC-Loyalty");
            return;
        }
        try {
            logger.log(Level.FINER, "-> transactionCouponEmission()");
            HashMap entriesById = new HashMap<>();
            for (PromotionEntry entry : issuedCoupons) {
                entriesById.put(entry.getDescription(), entry);
            }
            for (Coupon2 coupon : (ArrayList<Coupon2>) issuedByService) {
                PromotionEntry entry = (PromotionEntry) entriesById.get(coupon.getTmpId());
                CouponDetails info = entry.getSource();
                if (coupon.getError() != null && !coupon.getError().equalsIgnoreCase("0")) {
                    String externalId = info.getDetails();
                    logger.log(Level.WARNING,
                            "Kupon kwotowy, obliczony przez regu\u0142e systemu lojalno\u015bciowego PC-Loyalty o identyfikatorze zewn\u0119trznym: ["
                            + externalId
                            + "], nie zostanie wyemitowany. Odpowied\u017a od serwisu PC-Loyalty podczas generowania kuponu: "
                            + coupon.getError());
                    continue;
                }
                ArrayList attachments = listener.findList(Integer.valueOf(info.getCode()),
                        info.getAttachmentName());
                ImageHolder image = null;
                if (attachments.size() > 0) {
                    try {
                        image = ImageLoader.loadFromStream(
                                new ByteArrayInputStream(((BinaryPayload) attachments.get(0)).getData()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CalendarDate validTo = coupon.getValidTo();
                if (validTo != null) {
                    validTo.addDays(1);
                }
                entry.complete(coupon.getCode(), coupon.getValue(), validTo, image);
            }
        } finally {
            logger.log(Level.FINER, "<- transactionCouponEmission()");
        }
    }

    @Override
    public CouponStatus createSnapshot(ReceiptEditor3 editor) throws DiscountException3 {
        try {
            calculate(editor, true);
            return new BasicPointsOption(true, false, "");
        } catch (RuleException2 ex) {
            ex.printStackTrace();
            return new BasicPointsOption(false, false, "");
        }
    }

    public void onModeChanged(boolean enabled) {}

    @Override
    public PromotionEntry[] getVouchers() {
        ArrayList list = new ArrayList<>();
        for (PromotionEntry coupon : this.issuedCoupons) {
            list.add(coupon);
        }
        for (PromotionEntry voucher : this.issuedVouchers) {
            list.add(voucher);
        }
        return (PromotionEntry[]) list.toArray(new PromotionEntry[list.size()]);
    }

    /**
     * A code already entered is refused with a message, without validation. Otherwise the voucher
     * is validated and appended to vouchers only when the result is valid; the array is rebuilt to
     * grow it by one.
     */
    PaymentValue addVoucher(ReceiptEditor3 editor, PriceLine voucher) {
        int duplicate = 0;
        for (PriceLine existing : this.vouchers) {
            if (existing.getCode().equals(voucher.getCode())) {
                duplicate = 1;
            }
        }
        if (duplicate != 0) {
            return new PaymentValue("Bon o tym numerze zosta\u0142 ju\u017c wprowadzony. ");
        }
        PaymentValue result = validateVoucher(editor, voucher);
        if (result.isValid()) {
            ArrayList list = new ArrayList<>(Arrays.asList(this.vouchers));
            list.add(voucher);
            this.vouchers = (PriceLine[]) list.toArray(new PriceLine[list.size()]);
        }
        return result;
    }

    /**
     * Fails when no voucher redemption rule exists, or when no rule's source name equals the
     * voucher's name. The first matching rule builds the result.
     */
    private PaymentValue validateVoucher(ReceiptEditor3 editor, PriceLine voucher) {
        ReceiptLine7[] voucherRules = getVoucherRules(editor);
        if (voucherRules.length == 0) {
            return new PaymentValue("Brak regu\u0142 realizacji bonu. ");
        }
        for (ReceiptLine7 rule : voucherRules) {
            if (voucher.getName().equals(rule.getSourceName())) {
                return DiscountService.buildVoucher(rule, voucher, editor);
            }
        }
        return new PaymentValue("Brak regu\u0142y przypisanej do bonu. ");
    }

    /**
     * With a card number (from the assigned card, otherwise from the editor), the rules for the
     * card's type are used. An empty number, or a failed lookup, falls back to every rule from the
     * listener. A card type with no applicable rules does not fall back. The chosen rules are then
     * filtered to Regula_BonKwotowyRealizacja.
     */
    private ReceiptLine7[] getVoucherRules(ReceiptEditor3 editor) {
        ReceiptLine7[] candidates = null;
        String cardNumber = currency != null ? currency.getName() : editor.getCardNumber();
        if (cardNumber.length() > 0) {
            try {
                Integer cardTypeId = Integer.valueOf(loyaltyClient.lookupCard(cardNumber).getCardType());
                candidates = RuleFilter.filterApplicableRules(transactionView.getItemsById(cardTypeId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (candidates == null) {
            candidates = listener.getRules();
        }
        ArrayList list = new ArrayList<>();
        for (ReceiptLine7 rule : candidates) {
            if (rule.getRuleType() == RuleType.Regula_BonKwotowyRealizacja) {
                list.add(rule);
            }
        }
        return (ReceiptLine7[]) list.toArray(new ReceiptLine7[list.size()]);
    }

    /**
     * Removes the voucher discount from every line; a failure on one line is printed and the
     * others still run. The entered vouchers are then forgotten.
     */
    public void clearVouchers(ReceiptEditor3 editor) {
        for (int i = 0; i < editor.getLineCount(); i++) {
            try {
                editor.removeVoucherDiscount(i);
            } catch (RuleException2 ex) {
                ex.printStackTrace();
            }
        }
        vouchers = new PriceLine[0];
    }

    /**
     * The session's coupons are confirmed by the loyalty service; with no coupons there is
     * nothing to confirm.
     */
    public void confirmCoupons(ReceiptEditor3 editor) throws PaymentException {
        // The check is on vouchers, the array that addVoucher fills.
        if (vouchers.length == 0) {
            return;
        }
        loyaltyClient.confirmCoupons(editor);
    }

    /**
     * Uses the assigned card, which must be set, and does nothing for an empty card name. Rules
     * are loaded only for a positive point balance. A lookup failure is printed and leaves the
     * balance at zero, which returns early. A negative balance passes the zero check but leaves no
     * rules, so nothing is applied. Only the first Regula_PlatnoscPunktami rule is used.
     */
    public void applyPointsPayment(ReceiptEditor3 editor, INumber amount) throws PaymentException {
        String cardNumber = currency.getName();
        if (cardNumber.length() == 0) {
            return;
        }
        ReceiptLine7[] candidates = new ReceiptLine7[0];
        INumber points = TNumbersFactory.ZERO;
        try {
            CardInfo account = loyaltyClient.lookupCard(cardNumber);
            Integer cardTypeId = Integer.valueOf(account.getCardType());
            points = account.getPoints();
            if (points.isPositive()) {
                candidates = RuleFilter.filterApplicableRules(transactionView.getItemsById(cardTypeId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (points.isZero()) {
            return;
        }
        for (ReceiptLine7 rule : candidates) {
            if (rule.getRuleType() == RuleType.Regula_PlatnoscPunktami) {
                PointsPaymentProcessor.applyPayment(rule, editor, amount, points);
                break;
            }
        }
    }

    /**
     * Mirrors applyPointsPayment but only computes. It returns zero whenever the card name is
     * empty, the balance is zero or unknown, or no Regula_PlatnoscPunktami rule applies.
     */
    public INumber calculatePointsPayment(ReceiptEditor3 editor, INumber amount) {
        String cardNumber = currency.getName();
        if (cardNumber.length() == 0) {
            return TNumbersFactory.ZERO;
        }
        ReceiptLine7[] candidates = new ReceiptLine7[0];
        INumber points = TNumbersFactory.ZERO;
        try {
            CardInfo account = loyaltyClient.lookupCard(cardNumber);
            Integer cardTypeId = Integer.valueOf(account.getCardType());
            points = account.getPoints();
            if (points.isPositive()) {
                candidates = RuleFilter.filterApplicableRules(transactionView.getItemsById(cardTypeId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (points.isZero()) {
            return TNumbersFactory.ZERO;
        }
        for (ReceiptLine7 rule : candidates) {
            if (rule.getRuleType() == RuleType.Regula_PlatnoscPunktami) {
                return PointsPaymentProcessor.calculatePayment(editor, rule, amount, points);
            }
        }
        return TNumbersFactory.ZERO;
    }

    public void refreshReceipt(ReceiptEditor3 editor) {
        editor.refreshTotals();
    }

    /**
     * Checks the loaded rules without the date test the calculation passes use.
     */
    public boolean hasPointsDiscountRule() {
        for (ReceiptLine7 rule : rules) {
            if (rule.getRuleType() == RuleType.Regula_RabatZaPunkty) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each Regula_RabatZaPunkty rule in order, it reads the card's current points and asks for
     * a discount offer with a fresh record. The first non-null offer is returned after the
     * record's context is set to the rule's product reference. This record is not stored in
     * pointsState by this method. Missing rules or unmet conditions raise an exception with a
     * message, and every throwable reaches the caller unwrapped.
     */
    public AmountSummary2 createPointsDiscount(ReceiptEditor3 editor) {
        try {
            int found = 0;
            for (ReceiptLine7 rule : rules) {
                if (rule.getRuleType() == RuleType.Regula_RabatZaPunkty) {
                    found = 1;
                    String cardNumber = currency.getName();
                    INumber points = loyaltyClient.lookupCard(cardNumber).getPoints();
                    DiscountRecord record = new DiscountRecord(TNumbersFactory.ZERO, TNumbersFactory.ZERO,
                            UdrIdFactoryProvider.create().nextId());
                    AmountSummary2 offer = DiscountFacade.calculateDiscount(rule, editor, points,
                            record, editor.getPaymentState());
                    if (offer != null) {
                        record.setContext(rule.getProductRef());
                        return offer;
                    }
                }
            }
            if (found == 0) {
                throw new Exception("Nie znaleziono regu\u0142y o typie: rabat za punkty.");
            }
            throw new Exception("Nie spe\u0142niono warunk\u00f3w pocz\u0105tkowych do wyzwolenia regu\u0142y.");
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler's
            // need for a returned value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Replaces the record read by the points-discount rule and compared with the card balance in
     * verifyOnline.
     */
    public void setPointsState(DiscountRecord pointsState) {
        this.pointsState = pointsState;
    }

    public DiscountRecord getPointsState() {
        return pointsState;
    }

    @Override
    public void setLocked(boolean finished, SaleDocument transaction) {
        super.setLocked(finished, transaction);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable passes through as it is, without
        // being wrapped.
        throw (T) thrown;
    }
}
