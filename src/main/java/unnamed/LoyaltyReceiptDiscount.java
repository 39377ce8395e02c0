/*
 * Represents a loyalty card opened on a receipt. isClosed looks the card up through the REST
 * client, caches it in cardInfo and builds the AmadeoLoyaltySystem that startCardSession hands to
 * LoyaltyPointsCalculator; getSnapshot builds that object lazily if isClosed has not. filterLines
 * records the selected coupons, and applyDiscounts resets the receipt, runs ReceiptCalculator and
 * then applies card and rule discounts per line. setLocked(true) sends the receipt with the card
 * and coupon codes and updates counters. Client errors are stored in the inherited error field
 * rather than thrown.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyReceiptDiscount extends AbstractDiscountTarget implements Transaction2
{
    private PimRestClient client;
    private PromoRepository config = null;
    /**
     * Built by isClosed or getSnapshot from currency, config and cardInfo, and passed to each
     * points calculator session.
     */
    private AmadeoLoyaltySystem receiptCache = null;
    /**
     * Cached card lookup. isClosed fetches only while this is null, whereas getSnapshot fetches
     * again whenever receiptCache is null.
     */
    private LoyaltyCard3 cardInfo = null;
    /** Discount of the local customer found for the card code; null when none was found. */
    private INumber discountValue = null;


    /**
     * Coupon lines chosen in filterLines, cleared and refilled on each call. They are read by the
     * discount calculation, by the receipt sent in setLocked and by getCouponsTotal.
     */
    ArrayList selectedCoupons = new ArrayList();

    public LoyaltyReceiptDiscount(Logger2 logger, PromoRepository config, RewardInfo[] rewards, boolean vatValue,  boolean noPhysicalCard,
                                  Exception e, ItemStore items, PimRestClient client)
    {
        // Used when opening a card failed: the exception goes to the superclass, and the card
        // record, date and fallback discount stay unset.
        super(null, logger, config, null, rewards, vatValue, noPhysicalCard, e, null);
        this.client = client;
        this.config = config;

    }


    public LoyaltyReceiptDiscount(CurrencyRecord quantity, DiscountSelection grossValue, ItemStore items, CalendarDate quantityFactor,
                                  int vatRate,
                                  Logger2 logger, PromoRepository config, RewardInfo[] rewards, boolean vatValue,  boolean noPhysicalCard,
                                  boolean grossManualPrice, PimRestClient client)
    {
        this(logger, config, rewards, vatValue,  grossManualPrice, null, items, client);
        this.client = client;
        this.config = config;

        this.index = vatRate;

        this.currency = quantity;
        this.fallbackDiscount = grossValue;
        this.closed = true;

        this.date = quantityFactor;

        // The local discount is looked up only when noPhysicalCard is set and the record has a
        // non-empty code. Any exception leaves discountValue null.
        if (noPhysicalCard && this.currency!=null && this.currency.getCode().length() > 0)
        {
            try
            {
                Customer2 cb = listener.getShopProduct(this.currency);
                if (cb!=null)
                {
                    // (karta rabatowa) - przypisz stawki
                    this.discountValue = cb.getDiscount();
                }
            }
            catch (Exception e)
            {
            }
        }
    }


    @Override
    public boolean isClosed()
    {
        // With no card name there is nothing to verify, so the method returns true without
        // contacting the service.
        if (currency==null || currency.getName()==null || currency.getName().length()<=0)
        {
            return true;
        }
        else
        {
            try
            {
                // A null response is not cached, so the next call asks the service again.
                if(cardInfo==null)
                {
                    cardInfo = client.getCardInfo(currency.getName());
                }
            }
            catch (AppRuntimeException | HttpStatusException | LoyaltyException e)
            {

                e.printStackTrace();
                logger.log(Level.WARNING,e.getMessage(),e);
                this.error=e;
                // A failed lookup stores the exception in error and returns false without building
                // receiptCache.
                return false;
            }

            // The snapshot is rebuilt on every call that reaches this point, including when the
            // card then turns out invalid.
            receiptCache = new AmadeoLoyaltySystem(currency, config, cardInfo);

            if (cardInfo==null || cardInfo.getCardNumber()==null || cardInfo.getCardNumber().length()<=0)
            {
                return false;
            }
            else
            {
                if (cardInfo.getExpiryDate()!=null)
                {
                    // The card passes only when compareDates against now is positive; a zero
                    // result counts as expired.
                    if ( cardInfo.getExpiryDate().compareDates(DateFactory.now())>0)
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    // Without an expiry date no date check is made.
                    return true;
                }
            }
        }
    }

    @Override
    public PromotionEntry[] getPayments()
    {
        return new PromotionEntry[]{};
    }

    @Override
    public PromotionEntry[] getVouchers()
    {
        return new PromotionEntry[]{};
    }

    @Override
    public void applyDiscounts(ReceiptEditor3 udr, int[] lineIndexes) throws RuleException2, DiscountException3
    {
        // The line indexes are ignored: the whole receipt is recalculated as a final, non-preview
        // run.
        applyDiscounts(udr, false);
    }

    @Override
    public void applyDiscount(ReceiptEditor3 udr) throws RuleException2, DiscountException3
    {
        // nalicz rabaty...
        applyDiscounts(udr, false);
    }

    @Override
    public CardSession2 startCardSession(Value2 mg, SaleDocument sd)
    {
        // Passes receiptCache as it stands, which is null unless isClosed or getSnapshot built it
        // first. The calculator reads the card id from it.
        return new LoyaltyPointsCalculator(this.client,receiptCache,logger);
    }

    @Override
    public PromoOptions getSnapshot()
    {
        // Built only once; later calls return the cached object without a new lookup.
        if(receiptCache==null)
        {
            try
            {
                if(currency !=null) {
                    cardInfo = client.getCardInfo(currency.getName());
                }
                else {
                    // Without a currency record the snapshot is still built, with a null card.
                    cardInfo = null;
                }
                receiptCache = new AmadeoLoyaltySystem(currency,config,cardInfo);
            }
            catch (AppRuntimeException | HttpStatusException | LoyaltyException e)
            {
                e.printStackTrace();
                logger.log(Level.WARNING,e.getMessage(),e);
                // On failure, error is set and null is returned, because receiptCache stays unset.
                this.error=e;
            }
        }
        return receiptCache;
    }

    @Override
    public CouponStatus createSnapshot(ReceiptEditor3 udr) throws DiscountException3
    {

        try
        {
            // Preview run. Rule errors are only logged at FINEST, and the same empty
            // BasicPointsOption is returned either way; DiscountException3 still propagates.
            applyDiscounts(udr, true);
        }
        catch (RuleException2 ex)
        {
            ex.printStackTrace();
            logger.log(Level.FINEST,ex.getMessage(),ex);
        }

        return new BasicPointsOption(false,false,"");

    }

    @Override
    public void applyOptions(SaleDocument sd, DocumentFactory5 rValues)
    {

    }

    @Override
    public void setLocked(boolean flag, SaleDocument sd)
    {
        // uaktualnij informacje o karcie...
        super.setLocked(flag,sd);

        // Only locking sends the receipt and updates counters; unlocking only calls the
        // superclass.
        if (flag)
        {
            boolean salesSent = false;
            String coupons = "";

            if(sd.getCardNumber()!=null && sd.getCardNumber().length()>0) {
                coupons+=sd.getCardNumber();
            }

            // Example: card 123 with coupons A and B gives "123;A;B". Without a card number, the
            // string starts with the first coupon code.
            if(selectedCoupons != null){
                for(CouponLine s : (ArrayList<CouponLine>) selectedCoupons){
                    if(coupons.length() > 0) {
                        coupons+= ";";
                    }
                    coupons+=s.getCode();
                }
            }

            // saveReceipt does not throw; its boolean tells updateCardPoints whether sending
            // succeeded.
            salesSent =   saveReceipt(buildReceipt(sd,coupons));

            // uaktualnij liczne punktow i licznik paragonow
            try
            {
                // The first two ints obtained for the document number become the send period and
                // success arguments. A DataException is logged and the update is skipped.
                int[] cfg = UdrIdFactoryProvider.create().getIntArray(sd.getNumber());
                updateCardPoints(salesSent,cfg[0],cfg[1]);

            }
            catch (DataException ex)
            {
                logger.log(Level.WARNING,ex.getMessage(),ex);
                ex.printStackTrace();
            }

        }
    }

    private boolean saveReceipt(ReceiptRequest rq)
    {

        try
        {
            client.sendReceipt(rq);
            return true;
        }
        catch (AppRuntimeException | HttpStatusException | LoyaltyException e)
        {
            logger.log(Level.WARNING,e.getMessage(),e);
            e.printStackTrace();
            this.error = e;
            return false;
        }

    }

    private ReceiptRequest buildReceipt(SaleDocument sd, String coupons){


        ReceiptRequest rq = new ReceiptRequest();

        // Date and time come from a single now() call, so they always describe the same moment.
        CalendarDate now = DateFactory.now();
        rq.setReceiptDate(now.format2("yyyy-MM-dd"));
        rq.setReceiptTime(now.format2("HH:mm:ss"));
        rq.setPlace(client.getShopId());
        // The card number field carries the combined card and coupon string built in setLocked.
        rq.setCardNumber(coupons);
        rq.setReceiptNumber(String.valueOf(sd.getReceiptNumber()));
        rq.setReceiptSymbol(client.getCashRegisterId());
        // The amount is the document total plus its additional value.
        rq.setAmount(sd.getTotalValue().add(sd.getAdditionalValue()));
        return rq;
    }

    protected void updateCardPoints(boolean salesSent,int sendPeriod,int success) throws DataException
    {

        listener.setLimits(salesSent,sendPeriod,success);
    }

    @Override
    public List filterLines(CouponSet src)
    {
        List lines = new ArrayList();
        // Clearing first drops coupons that are no longer selected since the last call.
        selectedCoupons.clear();

        lines = ReceiptCalculator.buildCouponResults(src,client,logger);

        // Each element is cast to CouponInfo; only selected ones add their CouponLine.
        for(CouponInfo sc  : (List<CouponInfo>) lines ){
            if(sc.isSelected()){
                selectedCoupons.add(sc.getCouponLine());
            }
        }

        return lines;
    }

    public void applyDiscounts(ReceiptEditor3 udr, boolean previewOnly) throws RuleException2, DiscountException3
    {
        // An empty receipt is left untouched and applied is not set.
        if (udr.getLineCount()==0) return;

        // reset przed rabatami...
        udr.resetLineDiscounts();
        udr.resetReceiptDiscounts();
        //
        // zapamietaj ceny brutto przed rabatami...
        AmountMap oldGrossValues = new AmountMap();
        // Gross values are captured after the reset and before the unlocked lines' discounts are
        // cleared; the calculation is based on these values.
        for (int i=0; i< udr.getLineCount(); i++) oldGrossValues.setAmount(i, udr.getLineAmount(i));

        // Batch update wraps only the clearing loop and is switched off before the calculator
        // runs.
        udr.setBatchUpdate(true);
        // removeLine only clears the discounts of unlocked lines; no line leaves the list, so
        // indexes do not shift.
        for (int i=0; i< udr.getLineCount(); i++){
            if (!udr.isLineLocked(i)){
                udr.removeLine(i);
            }
        }

        udr.setBatchUpdate(false);

        try
        {
            // Rule errors are logged and rethrown, so applyPointsToLines is skipped and applied
            // stays false.
            ReceiptCalculator.calculateReceipt(udr, oldGrossValues, this.selectedCoupons, previewOnly, logger);
        }
        catch (RuleException2 ex)
        {
            ex.printStackTrace();
            logger.log(Level.FINEST,ex.getMessage(),ex);
            throw ex;
        }

        // Card and rule discounts come after the coupon calculation, and only on lines it left
        // undiscounted.
        applyPointsToLines(udr, oldGrossValues);

        // zaznacz, ze na paragonie byl juz policzony rabat...
        this.applied = true;
    }

    private void applyPointsToLines(ReceiptEditor3 udr,  AmountMap oldGrossValues) throws RuleException2{

        boolean percentVal  = false;
        boolean amountVal = false;
        boolean percentDiscVal = false;
        boolean percentMarkupVal = false;

        // Only a positive inherited discount selects a mode, and at most one flag is set. Value
        // and markup-value modes collect lines for a split, while the rate modes apply directly
        // per line.
        if (discount.getValue().isPositive()){
            if (discount.getMode() == DiscountMode.VALUE) amountVal = true;
            else if  (discount.getMode() == DiscountMode.MARKUP_VALUE) percentVal = true;
            else if  (discount.getMode() == DiscountMode.RATE) percentDiscVal = true;
            else if  (discount.getMode() == DiscountMode.MARKUP_RATE) percentMarkupVal = true;
        }


        ArrayList positiveLines = new ArrayList();
        ArrayList negativeLines = new ArrayList();
        for (int i=0; i< udr.getLineCount(); i++)
        {

            // Locked, voided, excluded, prepaid and already discounted lines never get a discount here.
            if (udr.isLineLocked(i) || udr.isVoided(i) || udr.isExcluded(i) || udr.isLinePrepaid(i) || udr.isLineDiscounted(i)) continue;

            boolean isSale = udr.allowsRateDiscount(i);
            boolean isReturn = udr.allowsValueDiscount(i);

            // Lines that allow neither a rate nor a value discount are skipped.
            if (isSale || isReturn)
            {
                try
                {

                    INumber proposedPriceChangeIos = TNumbersFactory.ZERO;

                    // The card rate counts only for a named card on a non-refund receipt.
                    if (currency!=null && currency.getName().length()>0 && !this.refund){
                        proposedPriceChangeIos=udr.getCardDiscountRate(i);
                    }

                    // Per-product rule found by line code; null when the product has none.
                    NumericRule nb = (NumericRule) this.discounts.get(udr.getLineCode(i));

                    // Order of choice: fallback plus card rate, then the card rate alone, then the
                    // inherited rate or markup-rate discount, then the product rule, and last the
                    // amount split.
                    if (currency!=null && currency.getName().length()>0 && !this.refund && fallbackDiscount.getValue().isPositive())
                    {
                        if (proposedPriceChangeIos.isPositive())
                        {
                            INumber corrected = fallbackDiscount.getValue().add(proposedPriceChangeIos);
                            // Example: fallback 60 plus card rate 45 gives 105, which is capped to
                            // 99.99, so the combined rate stays below 100.
                            if (corrected.compareTo( TNumbersFactory.HUNDRED)>=0)
                            {
                                // ustaw na najwyzsza...
                                corrected = TNumbersFactory.createNumber("99.99");
                            }

                            NumericRule ats  = RuleFactory.createNumberValue(DiscountMode.RATE, corrected);
                            udr.setLineDiscount(i, ats);

                        }
                        else
                        {
                            // Without a card rate, the fallback selection is applied unchanged.
                            udr.setLineDiscount(i,fallbackDiscount);
                        }
                    }

                    else if (currency!=null && currency.getName().length()>0 && !this.refund && udr.getCardDiscountRate(i).isPositive())
                    {
                        NumericRule ats  = RuleFactory.createNumberValue(DiscountMode.RATE, udr.getCardDiscountRate(i));

                        udr.setLineDiscount(i, ats);

                    }
                    else if (percentDiscVal && isSale)
                    {
                        udr.setLineDiscount(i, discount);
                    }

                    else  if (percentMarkupVal && isSale)
                    {
                        udr.setLineDiscount(i, discount);
                    }
                    else if (nb !=null && nb.getMode() ==DiscountMode.MARKUP_RATE && nb.getValue().isPositive() && isSale){

                        udr.setLineDiscount(i,nb);
                    }
                    else if (nb!=null && nb.getMode() ==DiscountMode.RATE && nb.getValue().isPositive() && isSale){

                        udr.setLineDiscount(i,nb);
                    }
                    else{
                        // brak obnizki - linie do rozdzielenia kwoty
                        if((amountVal || percentVal) && (isSale || isReturn)){
                            DiscountItem3 item =  new DiscountItem3(udr.getPrimaryValue(i).asString(), i,udr.getLineAmount(i),
                                    udr.getQuantity(i), udr.getLineCapacity(i),
                                    udr.getLinePrice(i),udr.getLineValue(i),udr.getLineTax(i),udr.getLineUuid(i), udr.isLineDiscountable(i));

                            // Lines whose quantity equals their capacity go to positiveLines, the
                            // others to a separate list for the amount split.
                            if (udr.getQuantity(i).compareTo(udr.getLineCapacity(i))==0){
                                positiveLines.add(item);

                            }else{

                                negativeLines.add(item);
                            }


                        }

                    }

                }
                catch (RuleException2 e)
                {
                    // A rule error on one line is logged and the loop continues with the next
                    // line.
                    logger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }

        // Only collected lines take part. Value mode spreads the discount amount over them, and
        // markup-value mode passes the amount negated.
        if(amountVal){
            DiscountDistributor.rebalanceItems(udr, discount.getValue(), positiveLines, negativeLines, true);
        }else if(percentVal){

            DiscountDistributor.applyMarkups(udr, discount.getValue().negate(), positiveLines, negativeLines);
        }

    }

    /**
     * Sums the discount values of the coupons chosen in the last filterLines call; the result is
     * zero when none are selected.
     */
    public INumber getCouponsTotal(){

        INumber sum = TNumbersFactory.createNumber(0);

        for(CouponLine s : (ArrayList<CouponLine>) selectedCoupons){
            sum=sum.add(s.getDiscount().getValue());
        }
        return sum;
    }
}
