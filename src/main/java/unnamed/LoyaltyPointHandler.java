/*
 * Specialises PcLoyaltyTerminal to build LoyaltyPointTransaction sessions, setting the inherited
 * filter to PointsFilter.ONLY_LOYALTY_POINT. getActiveCard and openCardByRequest build a session
 * with a zero-rate discount rule and make no loyaltyClient call. openCard looks the card up
 * through loyaltyClient to get its discount and type, and falls back to an error session or a
 * zero-discount session when the lookup fails. All sessions share the inherited collaborators and
 * this instance's enabled flag.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class LoyaltyPointHandler  extends PcLoyaltyTerminal {

	/**
	 * Passed as the last argument to every transaction built here; it starts true and nothing in
	 * this class changes it.
	 */
	private boolean	enabled = true;

	public LoyaltyPointHandler(
			ItemStore items,
			PCLoyaltyService IServiceHandler,
			PromoRepository docHandler,
			TransactionView transaction,
			FieldGroup FieldGroup, 
			ProductCatalog4 dac,
			boolean manual,
			boolean standalone,
			boolean promotions,
			int status, 
			ConfigStore3 config,
			Logger2 logger,
			boolean offline) {
		// The thirteenth superclass argument is fixed to true rather than taken from a parameter.
		super(items, IServiceHandler, docHandler, transaction, FieldGroup, dac, 
				manual, standalone, promotions, status, config, logger, true, offline);
		
		// Assigned after super returns, so the superclass constructor runs before this filter is
		// in place.
		this.filter = PointsFilter.ONLY_LOYALTY_POINT;
	}

	/**
	 * Builds a placeholder session with no attribute, a zero-rate rule, scope ALL and card type
	 * -1, without any loyaltyClient lookup.
	 */
	@Override
	public Transaction2 getActiveCard() {
		ReceiptLine7[] CustomLines = new ReceiptLine7[0];
        ReceiptLine7[] ProductLines = new ReceiptLine7[0];
        ReceiptLine7[] LoyaltyPoints = new ReceiptLine7[0];
        
        DiscountSelection rule = RuleFactory
        		.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
   
        return new LoyaltyPointTransaction(
    			null, 
    			rule, 
    			itemStore, 
    			LoyaltyPoints, 
    			LoyaltyCardScope.ALL, 
    			Integer.valueOf(-1), 
    			true, 
    			null, 
    			-1, 
    			true, 
    			false, 
    			ProductLines, 
    			CustomLines, 
    			logger, 
    			loyaltyClient, 
    			promoRepository,
    			fiscalPrinter,
    			configStore, 
    			couponProcessor, 
    			rules, 
    			useCache,
    			true,
    			enabled);
	}

	/**
	 * Resolves the card through loyaltyClient and returns one of four results: a discounted
	 * session on success, an error session on StatusException, an error session for other failures
	 * when the attribute allows it, and otherwise a zero-discount session.
	 */
	@Override
	public Transaction2 openCard(String card, boolean manual) {
        ReceiptLine7[] CustomLines = new ReceiptLine7[0];
        ReceiptLine7[] ProductLines = new ReceiptLine7[0];
        Exception exception = null;
        boolean connectionFailed = false;

        // Created before the lookup so the fallback paths below can still use the attribute.
        CurrencyRecord transactionRate = DocumentFactory4.createNamedAttribute(card, this.fieldGroup);
        try {
            CardInfo cardInfo = this.loyaltyClient.lookupCard(card);
            
            INumber discount = cardInfo.getDiscount();
            // The card type from the lookup is used with scope BY_CARD_TYPE, unlike the ALL scope
            // and -1 type of the fallback sessions.
            Integer cardType = new Integer(cardInfo.getCardType());
            ReceiptLine7[] cardLines = new ReceiptLine7[0];
            
            CalendarDate fileRate = transactionRate.getRate();
            
            DiscountSelection rule = RuleFactory
            		.createRuleWithValue(DiscountMode.RATE, discount, DiscountSource2.RABAT_KONTRAHENTA);
            
            return new LoyaltyPointTransaction(
            			transactionRate, 
            			rule, 
            			this.itemStore, 
            			cardLines, 
            			LoyaltyCardScope.BY_CARD_TYPE, 
            			cardType, 
            			true, 
            			fileRate, 
            			1, 
            			false, 
            			true, 
            			CustomLines, 
            			ProductLines, 
            			this.logger, 
            			this.loyaltyClient,
            			this.promoRepository,
            			this.fiscalPrinter,
            			this.configStore, 
            			this.couponProcessor, 
            			this.rules, 
            			this.useCache, 
            			this.verbose,
            			this.enabled);
        }
        catch (StatusException e) {
            return new LoyaltyPointTransaction(
        			this.logger, 
        			this.itemStore, 
        			this.loyaltyClient, 
        			this.promoRepository, 
        			this.fiscalPrinter,
        			this.configStore,
        			this.couponProcessor, 
        			this.rules, 
        			this.useCache,
        			this.verbose, 
        			this.enabled, 
        			e, 
        			LoyaltyCardScope.NONE);
        }
        catch (XmlException | SocketTimeoutException ex) {
        	// Parse and timeout failures only set this flag and keep no exception, which forces
        	// the zero-discount path below.
        	connectionFailed = true;
        }
        catch (Exception ex) {
        	ex.getMessage();
        	exception = ex;
        }
        // E.g. a generic exception with getDecimals() of -1 and an unlocked attribute returns an
        // error session carrying that exception; after a timeout, or with other decimals, or with
        // a locked attribute, control falls through to the zero-discount session.
        if (!connectionFailed && transactionRate.getDecimals() == -1 && !transactionRate.isLocked()) {
        	return new LoyaltyPointTransaction(
        			this.logger, 
        			this.itemStore, 
        			this.loyaltyClient, 
        			this.promoRepository, 
        			this.fiscalPrinter,
        			this.configStore, 
        			this.couponProcessor, 
        			this.rules, 
        			this.useCache,
        			this.verbose, 
        			this.enabled, 
        			exception, 
        			LoyaltyCardScope.NONE);
        }
        try {
        	
            // The zero-discount fallback keeps the card's attribute and rate but applies a zero
            // rate with scope ALL and card type -1.
            DiscountSelection rule = RuleFactory
            		.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
            
            ReceiptLine7[] cardLines = new ReceiptLine7[0];

            return new LoyaltyPointTransaction(
        			transactionRate, 
        			rule, 
        			this.itemStore, 
        			cardLines, 
        			LoyaltyCardScope.ALL, 
        			Integer.valueOf(-1), 
        			true, 
        			transactionRate.getRate(), 
        			-1, 
        			false,
        			false, 
        			CustomLines, 
        			ProductLines, 
        			this.logger, 
        			this.loyaltyClient, 
        			this.promoRepository,
        			this.fiscalPrinter,
        			this.configStore,
        			this.couponProcessor, 
        			this.rules, 
        			this.useCache, 
        			this.verbose,
        			this.enabled);
        }
        catch (Exception ex) {
            // If building the zero-discount session fails, the error is logged and an error
            // session is returned; it carries the exception caught earlier, which is null after a
            // timeout.
            this.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return new LoyaltyPointTransaction(
    			this.logger, 
    			this.itemStore, 
    			this.loyaltyClient, 
    			this.promoRepository, 
    			this.fiscalPrinter,
    			this.configStore,
    			this.couponProcessor, 
    			this.rules, 
    			this.useCache,
    			this.verbose,
    			this.enabled, 
    			exception, 
    			LoyaltyCardScope.NONE);
	}

	/**
	 * Builds a session from a fresh attribute that is not tied to a card number, with no lookup;
	 * the customer's default price level takes the place of the -1 or 1 used elsewhere.
	 */
	@Override
	public Transaction2 openCardByRequest(Customer2 akt) {
        CurrencyRecord transactionRate = DocumentFactory4.createAttribute(this.fieldGroup);
        
        CalendarDate fileRate = transactionRate.getRate();
        
        ReceiptLine7[] CustomLines = new ReceiptLine7[0];
        ReceiptLine7[] ProductLines = new ReceiptLine7[0];
        
        ReceiptLine7[] cardLines = new ReceiptLine7[0];
        
        DiscountSelection rule = RuleFactory
        		.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
        
        return new LoyaltyPointTransaction(
    			transactionRate, 
    			rule, 
    			this.itemStore, 
    			cardLines, 
    			LoyaltyCardScope.ALL, 
    			Integer.valueOf(-1), 
    			true, 
    			fileRate, 
    			akt.getDefaultPriceLevel(), 
    			false, 
    			false, 
    			CustomLines, 
    			ProductLines, 
    			this.logger, 
    			this.loyaltyClient, 
    			this.promoRepository,
    			this.fiscalPrinter,
    			this.configStore, 
    			this.couponProcessor, 
    			this.rules, 
    			this.useCache, 
    			this.verbose,
    			this.enabled);
	}

	@Override
	public String getCardType() {
        return "System lojalnościowy Loyalty Points";
	}

	@Override
	public String getCardNumber() {
        return "LoyaltyPoint";
	}

}
