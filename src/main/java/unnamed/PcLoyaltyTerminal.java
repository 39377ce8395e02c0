/*
 * Connects the PC-Loyalty service to the till as a discount policy and payment terminal. It builds
 * LoyaltyService2 sessions for a card number, a pinpad read, a contractor or no card at all, and
 * routes voucher, coupon and points-payment calls to the session found in a transaction. A
 * successful card lookup takes its discount rate and price list from the service. A failed lookup
 * leads either to a zero-discount session or to an error session carrying the exception. Every
 * session gets the same client, printer, rules and online flag. Coupons are printed through
 * couponProcessor, tagged with the register number.
 */
package unnamed;

import java.net.SocketTimeoutException;
import java.util.logging.Level;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PcLoyaltyTerminal extends AbstractDiscountPolicy implements PaymentTerminal {

	/**
	 * Asked for the card classification in openCard and passed on to every session built here.
	 */
	protected PCLoyaltyService loyaltyClient;
	protected TransactionView fiscalPrinter = null;
	private boolean online = true;
	private int registerNumber = 0;
	
	protected boolean usesDefault = true;
	/**
	 * When true, setPending is called on the sessions from getActiveCard and openCardByRequest and
	 * on openCard's error sessions after a non-status failure; the sessions from a successful
	 * lookup, a StatusException or the zero-discount fallback are not marked.
	 */
	protected boolean deferred = false;

	public PcLoyaltyTerminal(ItemStore itemFacade, 
			PCLoyaltyService loyaltyClient,
			PromoRepository promoRepository, 
			TransactionView fiscalPrinter, 
			FieldGroup ds, 
			ProductCatalog4 productConfig, 
			boolean useCache, 
			boolean verbose, 
			boolean online, 
			int registerNumber,
			ConfigStore3 config,
			Logger2 logger,
			boolean useDefault,
			boolean deferred) {
		super(itemFacade, promoRepository, ds, productConfig, config, useCache, verbose, logger, registerNumber);
		this.loyaltyClient = loyaltyClient;
		this.fiscalPrinter = fiscalPrinter;
		this.online = online;
		this.usesDefault = useDefault;
		this.registerNumber = registerNumber;
		this.deferred = deferred;
	}

	@Override
	public Transaction2 getActiveCard() {
		ReceiptLine7[] relatedSales = new ReceiptLine7[0];
		ReceiptLine7[] allCoupons = new ReceiptLine7[0];
		ReceiptLine7[] paidCoupons = new ReceiptLine7[0];
		DiscountSelection baseValue = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);
		// A card-less session: no record, a zero-rate discount, scope ALL, price list -1 and empty
		// coupon arrays, so it applies only rules that need no card.
		LoyaltyService2 loyaltyService = new LoyaltyService2(null, baseValue, itemStore, relatedSales, LoyaltyCardScope.ALL, Integer.valueOf(-1), true, null, -1, false, allCoupons, paidCoupons, logger, loyaltyClient, promoRepository, fiscalPrinter, configStore, couponProcessor, rules, useCache, true, online);
		
		if(deferred)
			loyaltyService.setPending(deferred);
		
		return loyaltyService;
	}
	
	
	
	/**
	 * Prints each positive coupon whose code is not all zeros. An empty array returns before the
	 * couponProcessor capability check, so no exception is thrown for it.
	 */
	@Override
	public void printLines(PromotionEntry[] promotionEntry, int fiscalSign, int docType)
			throws CouponException {
		if (promotionEntry.length == 0) {
			return;
		}

		if (!couponProcessor.isReady()) {
			throw new CouponException(LoyaltyMessages3.getBundle().getString("TPCLoyaltyService.Drukarka_fiskalna_nie_obsluguje_wydruku_kuponow"), false);
		}
		
		
		for (PromotionEntry currentProduct : promotionEntry) {
			// An entry carrying the 13-character zero code is neither printed nor logged.
			if (!currentProduct.getCode().equalsIgnoreCase("0000000000000")) {
				if (currentProduct != null) {
					if (currentProduct.getAmount().isPositive()) {
						// couponProcessor is already used by isReady above, so a null couponProcessor
						// fails there before this point.
						if (couponProcessor != null) {

							// The register number goes to the processor as text; for example,
							// register 3 is sent as "3".
							couponProcessor.process(currentProduct, String.valueOf(registerNumber));
							StringBuilder log = new StringBuilder();
							log.append("[PC-Loyalty] Wydruk kuponu ");
							// isPercent picks the word " rabatowego " over " punktowego "; type
							// kwota logs "Kwotowego", any other type "Procentowego"; docType 31
							// logs "faktury VAT", any other value "paragonu".
							log.append(currentProduct.isPercent() ? " rabatowego " : " punktowego ");
							log.append(" [");
							log.append(currentProduct.getType() == RewardType.kwota ? "Kwotowego" : "Procentowego");
							log.append("] o wartości: ");
							log.append(currentProduct.getAmount());
							log.append(" dla ");
							log.append(
									docType == 31 ? "faktury VAT" : "paragonu");
							log.append(" o numerze systemowym: ");
							log.append(fiscalSign);
							logger.log(Level.INFO, log.toString());

						}
					}
				}

			}
		}
		
		
	}

	/**
	 * Unlike printLines, this returns quietly when couponProcessor is null and prints entries without
	 * checking that the value is positive.
	 */
	@Override
	public void printLinesFrom(PromotionEntry[] promotionEntries, int fiscalSign)
			throws CouponException 
	{
		if (promotionEntries.length == 0) {
			return;
		}
		
		if(couponProcessor == null) {
			return;
		}
		
		if (!couponProcessor.isReady()) {
			throw new CouponException(LoyaltyMessages3.getBundle().getString("TPCLoyaltyService.Drukarka_fiskalna_nie_obsluguje_wydruku_kuponow"), false);
		} else {

			for (PromotionEntry currentProduct : promotionEntries) 
			{
				if (!currentProduct.getCode().equalsIgnoreCase("0000000000000")) {

					couponProcessor.process(currentProduct, String.valueOf(registerNumber));
					StringBuilder log = new StringBuilder();
						
					// Rule kupon logs "kuponu", any other rule "bonu"; the text always reads
					// kwotowego and paragonu, whatever the document.
					if(currentProduct.getRule() == CouponKind2.kupon)
						log.append("[PC-Loyalty] Wydruk kuponu kwotowego o wartości ");
					else
						log.append("[PC-Loyalty] Wydruk bonu kwotowego o wartości ");
					
					log.append(currentProduct.getAmount());
					log.append(" dla paragonu o numerze systemowym: ");
					log.append(fiscalSign);
					logger.log(Level.INFO, log.toString());

				}

			}

		}
		
	}
	
	
	
	

	@Override
	public Transaction2 openCard(String cardNumber, boolean interactive) {
		
		CardInfo classification = null;
		
		ReceiptLine7[] relatedSales = new ReceiptLine7[0];
		ReceiptLine7[] allCoupons = new ReceiptLine7[0];
		
		
		// Built outside the try, so an exception while creating the record from the card number
		// and fieldGroup reaches the caller.
		CurrencyRecord doci = DocumentFactory4.createNamedAttribute(cardNumber, fieldGroup);
		
		Exception pcError = null;
		boolean internalErrorOccured = false;
		
		try 
		{
			// The service is asked by the record's symbol. Its discount becomes the base rate and
			// its card type the price list, under scope BY_CARD_TYPE; for example, a card with
			// discount 5 and type 2 gives rate 5 from price list 2.
			classification = loyaltyClient.lookupCard(doci.getSymbol());
			
			INumber per = classification.getDiscount();
			Integer priceList = new Integer(classification.getCardType());
			
			ReceiptLine7[] consumedCoupons = new ReceiptLine7[0];
			CalendarDate ts = doci.getRate();
			
			DiscountSelection baseValue = RuleFactory.createRuleWithValue(DiscountMode.RATE, per, DiscountSource2.RABAT_KONTRAHENTA);
			
			// This session does not get setPending, unlike the fallback and error sessions below.
			return new LoyaltyService2(doci, baseValue,
					itemStore, consumedCoupons, LoyaltyCardScope.BY_CARD_TYPE, priceList, true, ts, 1, true,
						relatedSales, 
						allCoupons, 
						logger,
						loyaltyClient,
						promoRepository,
						fiscalPrinter,
						configStore,
						couponProcessor,
						rules,
						useCache, 
						verbose,
						online);
		} 
		catch (StatusException statusError) {
			
			// A StatusException returns an error session holding that exception at once, with
			// scope NONE, and skips the checks below.
			return new LoyaltyService2(configStore,
					logger,
					promoRepository,
					couponProcessor,
					rules,
					useCache,
					verbose,
					statusError,
					null,
					loyaltyClient,
					fiscalPrinter,
					online,
					LoyaltyCardScope.NONE);
		} catch (SocketTimeoutException timeoutError) {
			// Timeout and XML failures only set the flag and leave pcError null, so they skip the
			// next branch and reach the zero-discount fallback.
			internalErrorOccured = true;
		} catch (XmlException connectionError) {
			internalErrorOccured = true;
		} catch (Exception error) {
			// Any other failure, including one from reading the classification, is kept in pcError
			// for the error session built below.
			error.getMessage();
			pcError = error;
		}
		
		// When the card names no account and has no card format, a lookup failure other than timeout or
		// XML ends here.
		if(!internalErrorOccured
				&& doci.getDecimals() == -1
				&& !doci.isLocked()) {
			
			LoyaltyService2 loyaltyService = new LoyaltyService2(configStore,
					logger,
					promoRepository,
					couponProcessor,
					rules,
					useCache,
					verbose,
					pcError,
					null,
					loyaltyClient,
					fiscalPrinter,
					online,
					LoyaltyCardScope.NONE);
			
			if(deferred)
				loyaltyService.setPending(deferred);
			
			return loyaltyService;
		}
		
		
		// fall back to a session with the default zero discount
		try 
		{
			// Reached after a timeout or XML failure, or after another failure when the record
			// fails the condition above: rate zero, scope ALL, price list -1 and the record's own
			// date.
			DiscountSelection baseValue = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);

			ReceiptLine7[] consumedCoupons = new ReceiptLine7[0];
	
			return new LoyaltyService2(doci, baseValue,
					itemStore, consumedCoupons, LoyaltyCardScope.ALL, Integer.valueOf(-1), true, doci.getRate(), -1, false,
						relatedSales, 
						allCoupons, 
						logger,
						loyaltyClient, 
						promoRepository,
						fiscalPrinter,
						configStore,
						couponProcessor,
						rules,
						useCache, 
						verbose,
						online);
		
		} catch (Exception error) {
			logger.log(Level.SEVERE, error.getMessage(), error);
		}
		
		// Reached only when building the fallback throws; pcError is null here if the lookup
		// failed by timeout or XML.
		LoyaltyService2 loyaltyService = new LoyaltyService2(configStore,
				logger,
				promoRepository,
				couponProcessor,
				rules,
				useCache,
				verbose,
				pcError,
				null,
				loyaltyClient,
				fiscalPrinter,
				online,
				LoyaltyCardScope.NONE);
		
		if(deferred)
			loyaltyService.setPending(deferred);
		
		return loyaltyService;
	}

	@Override
	public Transaction2 openCardByDevice(PinpadResult pinpadContent, boolean interactive) {
		// Pinpad reads go through the same lookup and fallbacks as a typed card number.
		return openCard(pinpadContent.getCardNumber(), interactive);
	}

	@Override
	public Transaction2 openCardByRequest(Customer2 contractor) 
	{
		// A blank record from fieldGroup alone; no service lookup takes place, so the session
		// always starts with a zero rate and scope ALL.
		CurrencyRecord doci = DocumentFactory4.createAttribute(fieldGroup);
		CalendarDate myTS = doci.getRate();
		ReceiptLine7[] relatedSales = new ReceiptLine7[0];
		ReceiptLine7[] allCoupons = new ReceiptLine7[0];
		ReceiptLine7[] paidCoupons = new ReceiptLine7[0];
		
		DiscountSelection baseValue = RuleFactory.createRuleWithValue(DiscountMode.RATE, TNumbersFactory.ZERO, DiscountSource2.RABAT_KONTRAHENTA);

		// The contractor's id as a number; an id that does not convert gives -1, the "no index" value.
		int contractorId;
		try {
			contractorId = UdrIdFactoryProvider.create().getIntValue(contractor.getId());
		} catch (DataException ex) {
			contractorId = -1;
		}

		LoyaltyService2 loyaltyService = new LoyaltyService2(doci, baseValue,
				itemStore, relatedSales, LoyaltyCardScope.ALL, Integer.valueOf(-1), true, myTS, contractorId, false,
					allCoupons, 
					paidCoupons, 
					logger,
					loyaltyClient, 
					promoRepository,
					fiscalPrinter,
					configStore,
					couponProcessor,
					rules,
					useCache, 
					verbose,
					online);
		
		if(deferred)
			loyaltyService.setPending(deferred);
		
		return loyaltyService;
		
	}

	@Override
	public void reset() {
		// Resets the coupon processor held by loyaltyClient.
		loyaltyClient.couponProcessor.reset();
	}

	@Override
	public String getCardType() {
		return "System lojalnościowy Galnolix";
	}

	@Override
	public String getCardNumber() {
		// A fixed identifier of this terminal, the same for every card.
		return "PcLoyalty";
	}

	public PaymentValue applyAmount(ReceiptEditor3 doc, Transaction2 discountSessionCapsule, Voucher voucher) {

		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null) {
			return null;
		}

		// The voucher is wrapped by PaymentFactory2 before the session adds it; with no loyalty
		// session the result is null and nothing is added.
		return tokenDiscountSession.addVoucher(doc, PaymentFactory2.createRecord(voucher));

	}
	
	
	
	
	public PriceLine[] getCoupons(Transaction2 discountSessionCapsule)
	{
		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null){
			return new PriceLine[0];
		}

		// Returns the session's own vouchers array rather than a copy, so changes to it reach the
		// session; with no session a new empty array is returned.
		return tokenDiscountSession.vouchers;

	}
	
	
	
	
	
	
	
	/**
	 * The loyalty session of a transaction: the transaction itself, or the card discount of a
	 * composite discount; null when there is none.
	 */
	private static LoyaltyService2 loyaltySession(Transaction2 discountSessionCapsule)
	{
		// The direct session is checked first; a composite's getCardDiscount may itself be null,
		// which the callers treat as no session.
		if (discountSessionCapsule instanceof LoyaltyService2) {
			return (LoyaltyService2) discountSessionCapsule;
		}
		if (discountSessionCapsule instanceof CompositeDiscount) {
			return ((CompositeDiscount) discountSessionCapsule).getCardDiscount();
		}
		return null;
	}

	public void cancelCoupons(ReceiptEditor3 doc, Transaction2 discountSessionCapsule)
	{
		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null){
			return;
		}

		 tokenDiscountSession.clearVouchers(doc);
		
	}

	/**
	 * Loyalty points and discounts of the session are calculated again, e.g. after a voucher was
	 * cancelled.
	 */
	public void recalculate(ReceiptEditor3 doc, Transaction2 discountSessionCapsule)
	{
		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null){
			return;
		}

		try {
			tokenDiscountSession.applyDiscount(doc);
		} catch (RuleException2 ex) {
			// The RuleException2 is wrapped with flag false and thrown through rethrowUnchecked,
			// so it leaves the method without a throws clause.
			throw rethrowUnchecked(new FlaggedException(ex.getMessage(), ex, false));
		}
	}
	
	
	
	public void applyAmount(ReceiptEditor3 doc, Transaction2 discountSessionCapsule, INumber amount) throws PaymentServiceError, PaymentException
	{
		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null){
			return;
		}

		// Coupons are confirmed first; if confirmCoupons throws, the points payment is not
		// applied.
		tokenDiscountSession.confirmCoupons(doc);
		tokenDiscountSession.applyPointsPayment(doc, amount);
	}
	
	
	
	
	

	public void confirmCoupons(ReceiptEditor3 doc, Transaction2 discountSessionCapsule) {

		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null) {
			return;
		}


		try {
			tokenDiscountSession.confirmCoupons(doc);
		} catch (PaymentException ex) {
			// A PaymentException is only printed to standard error and not passed on, so the
			// caller gets no sign that confirmation failed.
			ex.printStackTrace();
		}

	}

	public INumber calculateDiscount(ReceiptEditor3 doc, Transaction2 discountSessionCapsule, INumber baseAmount) {

		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null) {
			// With no session the discount is zero rather than an error.
			return TNumbersFactory.ZERO;
		}

		return tokenDiscountSession.calculatePointsPayment(doc, baseAmount);

	}

	public boolean isRedeemed(Transaction2 discountSessionCapsule) {

		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null) {
			return false;
		}

		// Reports the session's markup flag; false when there is no session.
		return tokenDiscountSession.isMarkupEnabled();

	}

	public boolean isPartial(Transaction2 discountSessionCapsule) {

		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null) {
			return false;
		}

		// True only when the session has a points discount rule.
		return tokenDiscountSession.hasPointsDiscountRule();

	}

	public void addPayment(ReceiptEditor3 doc, Transaction2 discountSessionCapsule, INumber partialValue, INumber addedAmount,
			Value2 pricingValue) 
			throws RuleException2 
	{
				
		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null) {
			return;
		}

		// Payment info must be stored before refreshReceipt, which works on the session state.
		tokenDiscountSession.setPointsState(new DiscountRecord(partialValue, addedAmount, pricingValue));

		tokenDiscountSession.refreshReceipt(doc);
		return;

	}

	public DiscountRecord getPaymentInfo(Transaction2 discountSessionCapsule) {

		LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

		if (tokenDiscountSession == null) {
			return null;
		}

		// Returns the DiscountRecord that addPayment stored through setPointsState.
		return tokenDiscountSession.getPointsState();
	}
	
	

	public AmountSummary2 openLoyaltySession(Transaction2 discountSessionCapsule, ReceiptEditor3 doc) {

		try {
			LoyaltyService2 tokenDiscountSession = loyaltySession(discountSessionCapsule);

			if (tokenDiscountSession == null) {
				// A missing session becomes a checked Exception; it and any Throwable from
				// createPointsDiscount pass through rethrowUnchecked unchanged, so callers get
				// them despite no throws clause.
				throw new Exception("Błąd tworzenia sesji lojalnościowej klienta");
			}
			
			

			return tokenDiscountSession.createPointsDiscount(doc);

		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}

	}
	
	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call sites and the cast is erased at run time,
		// so the given throwable is thrown as it is; the method never returns, and its return type
		// only lets callers write throw.
		throw (T) thrown;
	}

}
