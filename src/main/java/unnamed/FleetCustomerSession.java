/*
 * Ties a fleet payment card to a sale. A constructor registers the card with the fleet server or,
 * if the cashier agrees, from offline data. The session then reprices receipt lines, checks them
 * against the card's restrictions and purchase limit, and finally sends or archives the finished
 * receipt. Registration fills restrictionLevel, purchaseLimit, fleetCustomer and the customer
 * views that the pricing and verification methods read, so those methods rely on a successful
 * constructor, which isRegistered records. The offline manager is marked busy during registration
 * and released when registration fails or in setLocked, so setLocked must follow a successful
 * registration.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Implements Transaction2 for fleet cards; most state is written once by a constructor and read by
 * later calls, though applyUtaDiscount may replace restrictionLevel.
 */
public class FleetCustomerSession implements Transaction2 {

	/**
	 * Both switches are false here, so the name-equality pass in findDiscount and the checkUtaItem
	 * call in applyUtaDiscounts are skipped unless these values change.
	 */
	private static boolean useServiceCodes = false;
	private static boolean validateUtaCodes = false;

	/**
	 * Shared service supplying the logger, server client, offline store, configuration flags and
	 * the sentReceipts cache used across sessions.
	 */
	private final FleetService context;

	/**
	 * Given to card attribute records that are not active; it is the pinpad card's expiry when
	 * present, otherwise a fixed fallback date built in the constructor, and null if that build
	 * fails.
	 */
	private final CalendarDate validUntil;
	/**
	 * Pinpad read of an electronic card; null when the session was opened from a typed card code,
	 * which makes isOfflineMode false and skips every card-based branch.
	 */
	private final pl.com.galnolix.pinpad.PinpadResult card;

	/**
	 * Outcome of registration; when false, the pricing and verification entry points do nothing,
	 * and errorMessage holds the reason, which getCurrency returns.
	 */
	private boolean isRegistered = false;
	 // Przyczyna awarii rejestracji karty flotowej
	private String errorMessage = "";
	private String cardCode = "";
	/**
	 * Customer code taken from the registration answer and returned by getFleetTransactionId.
	 */
	private String fleetTransactionId = "";

	/**
	 * Extra card data sent with registration and with each receipt; the pinpad constructor fills
	 * the first two from the owner address and track data, and the third stays empty.
	 */
	private String serviceCode1 = "";
	private String serviceCode2 = "";
	private String serviceCode3 = "";

	/**
	 * Server answer to registration, or the locally built answer from resolveCard;
	 * getTransactionId reads the customer names from it.
	 */
	private TransactionResponse2 registrationResponse = null;
	/**
	 * Answer to payBill; non-null means the receipt reached the server, so setLocked(false) must
	 * cancel it there.
	 */
	private TextResponse offlineResponse = null;
	/**
	 * Name under which the receipt was saved to the offline store; setLocked(false) deletes that
	 * copy when no server answer exists.
	 */
	private String archivedName = null;
	/**
	 * True after server registration, false after the offline fallback; applyOptions then archives
	 * the receipt instead of sending it, and linkCustomer receives this value as its online flag.
	 */
	boolean registered = true;

	/**
	 * Restriction level listing per-product discounts; applyUtaDiscount may swap in the offline
	 * level "1".
	 */
	private ProductGroup restrictionLevel = null;
	/**
	 * Limit from registration; checkLimit rejects totals equal to or above it.
	 */
	private INumber purchaseLimit = TNumbersFactory.ZERO;
	/**
	 * Both views are built by linkCustomer and returned by getCustomer and getSnapshot; they stay
	 * null until registration reaches that step.
	 */
	private ColumnInfo2 customerInfo = null;
	private PromoOptions loyaltyCustomer = null;
	private Customer2 fleetCustomer = null;

	// przechowuje ceny SPOT dla kolejnych towarów pozycji
	private final HashMap spotPriceByItem = new HashMap();

	/**
	 * Klasa sluzy do obslugi karty flotowej
	 * @param elc - rodzic
	 * @param cardCode - kod karty
	 * @param offlineHint - nie wykorzystywane
	 */
	FleetCustomerSession(final FleetService elc,
			                   final String cardCode,
			                 final boolean offlineHint) {

		elc.logger.log(Level.INFO, "-> TFleetLoyaltyCustomerSession()");

		this.context = elc;
		this.card = null;

		// A failed date build is only logged, which leaves validUntil null.
		CalendarDate dt = null;
		try {
			dt = DateFactory.of(2040, 12, 31);
		} catch (DateException ex) {
			elc.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		this.validUntil = dt;

		// Registration errors are caught, so construction always completes; callers learn the
		// outcome from isClosed and getCurrency. The outer catch also logs Errors, and
		// isRegistered then keeps its default false.
		try {
			try {
				this.cardCode = cardCode;
				registerCard(cardCode);
				this.isRegistered = true;
			} catch (Exception ex) {
				this.isRegistered = false;
				this.errorMessage = (ex == null) ? "Błąd podczas rejestracji karty flotowej" : ex.getMessage();
			}

			elc.logger.log(Level.INFO, "<- TFleetLoyaltyCustomerSession()");

		} catch (Throwable ex) {
			elc.logger.log(Level.SEVERE, "<-! TFleetLoyaltyCustomerSession() " + ex.getMessage(), ex);
		}
	}

	/**
	 * Variant for a card read at the pinpad: the card's expiry becomes validUntil when present,
	 * and its owner address and track data become the first two service codes sent to the server.
	 */
	FleetCustomerSession(final FleetService elc, final pl.com.galnolix.pinpad.PinpadResult card, final boolean offlineHint) {

		elc.logger.log(Level.INFO, "-> TFleetLoyaltyCustomerSession()");

		this.context = elc;
		this.card = card;

		if (card.getExpiryDate() == null) {
			CalendarDate dt = null;
			try {
				dt = DateFactory.of(2040, 12, 31);
			} catch (DateException ex) {
				elc.logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
			this.validUntil = dt;
		} else {
			this.validUntil = card.getExpiryDate();
		}

		try {
			try {
				// Service codes must be assigned before registerCard, because sendTransaction
				// reads these fields.
				cardCode = card.getCardNumber();
				serviceCode1 = card.getOwnerAddress();
				serviceCode2 = card.getTrackData();
				serviceCode3 = "";
				registerCard(card.getCardNumber());
				isRegistered = true;
			} catch (Exception ex) {
				isRegistered = false;
				errorMessage = (ex == null) ? "Błąd podczas rejestracji karty flotowej" : ex.getMessage();
			}

			elc.logger.log(Level.INFO, "<- TFleetLoyaltyCustomerSession()");

		} catch (Throwable ex) {
			elc.logger.log(Level.SEVERE, "<-! TFleetLoyaltyCustomerSession() " + ex.getMessage(), ex);
		}
	}

	/**
	 * Validates the card and fills the session state in a fixed order: card acceptance, server
	 * call, then checks on result, card lock, contract lock and limit. Only after those come
	 * restrictionLevel, purchaseLimit and linkCustomer, so a rejected card leaves them unset.
	 * Every failure leaves as DiscountException3 and clears the busy flag; on success the flag
	 * stays set until setLocked.
	 */
	private void registerCard(String cardCode) throws DiscountException3 {
		context.logger.log(Level.INFO, "(processCardQueryRequest) Przetwarzanie karty o kodzie " + cardCode);

		if (!context.isCardAccepted(cardCode)) {
			throw new DiscountException3("To nie jest karta tego systemu flotowego.");
		}

		try {
			// Marked busy here; success does not clear the flag, setLocked does.
			context.offlineManager.setBusy(true);
			try {
				try {
					this.registrationResponse = context.client.sendTransaction(
							context.petrolStationCode,
							context.terminalId,
							cardCode,
							serviceCode1, serviceCode2, serviceCode3);
					this.registered = true;
				} catch (FiscaltrustException ex) {
					// On a server error, the offline path is offered only when offline work is
					// allowed and the pinpad card carries customer data. Otherwise the server
					// error is rethrown and wrapped by the catch below.
					if (context.offlineAllowed && isOfflineMode()) {
						YesNoOption an = context.tradeStore.createDialog("Nie udała się operacja online ", ex.getMessage()
								+ "\nW trybie offline nie można sprawdzić limitu, ważności umowy i ważności karty."
								+ "\n\nCzy chcesz zrealizować tę transakcję w trybie offline?");
						if (an == YesNoOption.YES) {
							registrationResponse = resolveCard(cardCode);
							// Marks the session as offline, so applyOptions archives the receipt
							// rather than sending it.
							registered = false;
						} else {
							throw new DiscountException3("Karta nie została zarejestrowana."
									+ "\nNie udała się transakcja online, a użytkownik zrezygnował z transakcji offline.");
						}
					} else {
						throw ex;
					}
				}

				// Server and offline answers go through the same checks; a current limit of zero
				// or less rejects the card.
				if (registrationResponse.getResult().getCode() != ResultCode2.Ok) {
					throw new DiscountException3(registrationResponse.getResult().getMessage());
				}
				if (registrationResponse.getTransaction().isCardLocked()) {
					throw new DiscountException3("Ta karta flotowa jest zablokowana.");
				}
				if (registrationResponse.getTransaction().isContractLocked()) {
					throw new DiscountException3("Ten klient flotowy nie ma podpisanej aktualnej umowy.");
				}
				if (!registrationResponse.getTransaction().getPaymentCurrentLimit().isPositive()) {
					throw new DiscountException3("Wyczerpany limit zakupów na tę kartę flotową.");
				}

				restrictionLevel = registrationResponse.getItemGroup();
				purchaseLimit = registrationResponse.getTransaction().getPaymentCurrentLimit();

				this.linkCustomer(registrationResponse.getTransaction(),
						registrationResponse.getItemGroup(),
						cardCode, registered);

				fleetTransactionId = registrationResponse.getTransaction().getCustomerCode();

			} catch (FiscaltrustException ex) {
				throw new DiscountException3(ex.getMessage(), ex);
			}
		} catch (DiscountException3 ex) {
			context.offlineManager.setBusy(false);
			throw ex;
		} catch (Throwable ex) {
			context.offlineManager.setBusy(false);
			throw new DiscountException3("Wystąpił poważny błąd podczas przetwarzania transakcji flotowej. "
					+ ex.getMessage());
		}
	}

	/**
	 * Builds a registration answer from the offline store. It refuses when any of the three
	 * offline tables was never loaded or is stale, or when the card is on the stop list. The
	 * restriction level is named by the card's first track digit, or else found by matching the
	 * card code against stored card formats. A name with no stored level can fall back to the
	 * level stored under the empty name, but only if the cashier agrees.
	 */
	private TransactionResponse2 resolveCard(final String cardCode) throws DiscountException3, FiscaltrustException, CustomerException {
		this.checkDatabaseValid(context.offlineStore.getRestrictionsDate(), "restrykcji");
		this.checkDatabaseValid(context.offlineStore.getStopListDate(), "kart zablokowanych");
		this.checkDatabaseValid(context.offlineStore.getSpotPricesDate(), "cen SPOT");

		if (context.offlineStore.isOnStopList(cardCode)) {
			throw new DiscountException3(String.format("Ta karta (o kodzie \"%s\") jest zablokowana!", cardCode));
		}

		final Named cardName;
		// A non-empty first track digit on a pinpad card names the restriction level directly,
		// without format matching.
		if (this.card != null && this.card.getTrackDigitOne().length() != 0) {
			cardName = new ServiceNameEntry(card.getTrackDigitOne(), "");
		} else {
			final String[] cardCodes = context.offlineStore.getCardFormats();
			try {
				cardName = CardCodeMatcher.match(cardCode, cardCodes);
			} catch (FiscaltrustException ex) {
				throw new DiscountException3(ex.getMessage(), ex);
			}
			if (cardName == null) {
				throw new DiscountException3("Ta karta nie jest obsługiwana przez system flotowy!");
			}
		}

		ProductGroup productGroup = context.offlineStore.getRestriction(cardName.getName());

		if (productGroup == null) {
			// An empty name has already been looked up as the default level, so there is nothing
			// left to fall back to.
			if (cardName.getName().length() == 0) {
				throw new DiscountException3("Tej karty nie można zarejestrować."
						+ "\n\nNie można wybrać poziomu restrykcji dla tego klienta. "
						+ "Na karcie nie ma zapisanego poziomu restrykcji, "
						+ "a w systemie flotowym nie zdefiniowano domyślnego poziomu restrykcji.");
			}

			ProductGroup defaultProductGroup = context.offlineStore.getRestriction("");
			if (defaultProductGroup == null) {
				String msg = "Tej karty nie można zarejestrować."
						+ "\n\nNa karcie jest zapisany poziom restrykcji \"%s\", a w systemie flotowym nie ma takiego poziomu zdefiniowanego. "
						+ "W związku z tym nie można temu klientowi przydzielić takich restrykcji, jakie są przypisane do jego karty. "
						+ "Ponadto w systemie nie ma zdefiniowanego domyślnego poziomu restrykcji, aby można było z niego skorzystać.";
				throw new DiscountException3(String.format(msg, cardName.getName()));
			} else {
				String msg = "Na karcie jest zapisany poziom restrykcji \"%s\", a w systemie flotowym nie ma takiego poziomu zdefiniowanego."
						+ "\n\nCzy chcesz użyć domyślnego poziomu restrykcji?";
				if (context.tradeStore.createDialog("Problem z restrykcjami tego klienta", String.format(msg, cardName.getName())) != YesNoOption.YES) {
					throw new DiscountException3("Tej karty nie można zarejestrować."
							+ "\n\nW systemie nie ma poziomu restrukcji przypisanego do tej karty, a kasjer nie zdecydował się użyć domyślnego poziomu restrykcji.");
				}
				productGroup = defaultProductGroup;
			}
		}

		CalendarDate expiry = null;
		try {
			expiry = DateFactory.fromCompact("20991231235959999");
		} catch (Exception ex) {
			context.logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// The configured offline limit is used unless card data replace it below.
		INumber currentLimit = TNumbersFactory.createNumber(context.offlineLimit);

		String nameLong = cardCode;
		String nameShort = "";
		String nip = "";
		String city = "";
		String street = "";
		String postalCode = "";
		String phoneNo = "";
		String servicePhone = "";
		String email = "";
		String vehicleRegNo = "";
		String vehicleMake = "";
		String vehicleModel = "";
		String vehicleDesc = "";
		boolean onlineMode = false;
		boolean cardLocked = false;
		boolean pinValid = false;

		// resolveCard is reached only after isOfflineMode returned true, so in this flow card is
		// non-null and its values replace the defaults above.
		if (isOfflineMode()) {
			expiry = this.card.getExpiryDate();
			currentLimit = this.card.getLimit();
			nameLong = this.card.getNote();
			nip = this.card.getCompanyFullName();
			nameShort = this.card.getCompanyShortName();
			phoneNo = this.card.getCompanyPhone();
			city = this.card.getCity();
			street = this.card.getStreet();
			postalCode = this.card.getPostalCode();
			servicePhone = this.card.getServicePhone();
			email = this.card.getEmail();
			vehicleRegNo = this.card.getVehicleType();
			vehicleMake = "(offline - brak danych)";
			vehicleModel = this.card.getVehicleId();
			vehicleDesc = this.card.getCustomerName();
			onlineMode = this.card.isOnlineMode();
			cardLocked = this.card.isCardBlocked();
			pinValid = this.card.isPinValid();
		}

		CardData3 cardData = new CardData3(
				"",
				"",
				nameLong, nip,
				nameShort,
				phoneNo,
				city, street, postalCode,
				servicePhone,
				email,
				expiry, currentLimit, currentLimit,
				vehicleRegNo, vehicleMake, vehicleModel, vehicleDesc,
				onlineMode, cardLocked, pinValid,
				"",
				false, false);

		// The answer is marked Ok so that registerCard processes it exactly like a server answer.
		return new CardQueryResponse(new ResultStatus(ResultCode2.Ok, "OK"), cardData, productGroup);
	}

	/**
	 * Throws when an offline table was never loaded (null date) or its validity has run out. The
	 * expiry is computed on a copy of the load date by passing offlineValidDays to setYear, so the
	 * stored date stays unchanged. The table counts as stale when that expiry compares before now,
	 * and the message shows the load date, the configured days and the computed expiry.
	 */
	private void checkDatabaseValid(final CalendarDate date, final String type) throws DiscountException3 {
		CalendarDate now = DateFactory.now();
		// The copy is made only for a non-null date; the null case is reported just below, before
		// the copy is used.
		CalendarDate valida = (date == null) ? null : date.duplicate();
		if (valida != null) {
			valida.setYear(context.offlineValidDays);
		}

		if (date == null) {
			throw new DiscountException3("Brak bazy " + type + ". Nie została ona nigdy odczytana z serwera floty.");
		}

		if (valida.compareDates(now) < 0) {
			String msg = "Baza " + type + " jest nieaktualna."
					+ "\n\nBaza jest z dnia: \t%s"
					+ "\nTermin ważności: \t%d dni"
					+ "\nUpłynął: \t\t%s\n";
			msg = String.format(msg,
					date.format2("dd-MM-yyyy HH:mm"),
					context.offlineValidDays,
					valida.format2("dd-MM-yyyy HH:mm"));

			throw new DiscountException3(msg);
		}
	}

	/**
	 * Finds or creates the back-office customer and builds the customer views. Two attribute
	 * records are loaded, one for the customer code and one for the card code. For PC-Flota the
	 * customer is looked up by customer code and must already exist. For UTA it is looked up
	 * through the customer record, and the card is attached when the two records differ and the
	 * card is not yet listed.
	 */
	private void linkCustomer(
			final CardDataSource customer,
			final ProductGroup productGroup,
			final String cardCode,
			final boolean online) throws DiscountException3, CustomerException, FiscaltrustException {

		context.logger.log(Level.INFO, "Wyszukiwanie kontrahenta o kodzie " + customer.getCustomerCode());

		CurrencyRecord attributeNum = DocumentFactory4.loadAttribute(
				customer.getCustomerCode(),
				context.cardStore,
				context.receiptPrinter);
		if (!attributeNum.isActive()) {
			attributeNum.setRate(validUntil);
		}

		CurrencyRecord attributeTrack2 = DocumentFactory4.loadAttribute(
				cardCode,
				context.cardStore,
				context.receiptPrinter);
		// The card's own expiry is applied first; a record that is still inactive afterwards ends
		// up with validUntil.
		if (this.card != null && this.card.getExpiryDate() != null) {
			attributeTrack2.setRate(this.card.getExpiryDate());
		}
		if (!attributeTrack2.isActive()) {
			attributeTrack2.setRate(validUntil);
		}

		attributeNum.setMaxRate(DateFactory.now());
		attributeTrack2.setMaxRate(DateFactory.now());

		try {
			if (context.system == FleetSystem.PCFlota) {
				String trackDigitBase = customer.getCustomerCode();
				if (trackDigitBase.equals("")) {
					throw new DiscountException3("Transakcja nie może być zrealizowana.\n\nBrak identyfikatora flotowego w odebranym pakiecie. ");
				}
				fleetCustomer = context.receiptPrinter.findByName(trackDigitBase);
				context.logger.log(Level.INFO, "Znaleziono klienta serwisu PC-FLOTA: " + fleetCustomer.getName());
			} else {
				fleetCustomer = context.receiptPrinter.findByCurrency(attributeNum);
				context.logger.log(Level.INFO, "Znaleziono klienta serwisu UTA: " + fleetCustomer.getName());

				if (!attributeNum.getName().equals(attributeTrack2.getName())) {
					boolean has = false;
					// Linear scan over the customer's cards by name; the first card equal to the
					// card code stops it.
					for (int at = 0, sze = fleetCustomer.getCardCount(); at < sze; at++) {
						if (fleetCustomer.getCard(at).getName().equals(cardCode)) {
							has = true;
							break;
						}
					}
					if (!has) {
						// The new card record is tied to the customer's first account, or to a
						// null id when the customer has none.
						Value2 contractValue = UdrIdFactoryProvider.create().nullId();
						if (fleetCustomer.getAccountCount() > 0) {
							contractValue = fleetCustomer.getAccount(0).getId();
						}
						attributeTrack2.setColor(contractValue);

						context.logger.log(Level.INFO, "Dodawanie karty: " + attributeTrack2.getName());
						fleetCustomer.addCurrency(attributeTrack2);
						context.receiptPrinter.addCustomer(fleetCustomer);
						context.logger.log(Level.INFO, "Dodawanie karty OK.");
					}
				}
			}

		} catch (CustomerException ex) {
			if (context.system == FleetSystem.PCFlota) {
				throw new DiscountException3("Transakcja nie może być zrealizowana.\n\nNie rozpoznano kontrahenta flotowego. ");
			}
			// A missing UTA customer is created only for a server-registered card or a card
			// carrying its own customer data; otherwise the sale is refused.
			if (online || isOfflineMode()) {
				try {
					context.logger.log(Level.INFO, "Nie znaleziono klienta o takim kodzie karty. Wprowadzanie klienta do bazy.");
					fleetCustomer = DocumentFactory4.newContractor();
					fleetCustomer.setName(customer.getNameLong());
					fleetCustomer.setAbbrevName(customer.getNameShort());
					fleetCustomer.setCity(customer.getCity());
					fleetCustomer.setCreated(true);
					fleetCustomer.setCku(customer.getCku());
					fleetCustomer.setNip(customer.getNip());
					fleetCustomer.setLocal(true);
					fleetCustomer.setStreet(customer.getStreet());
					fleetCustomer.setZipCode(customer.getPostalCode());
					fleetCustomer.setPhone(customer.getPhoneNo());

					// A freshly created contractor may have no accounts, in which case the null id
					// is used.
					Value2 contractValue = UdrIdFactoryProvider.create().nullId();
					if (fleetCustomer.getAccountCount() > 0) {
						contractValue = fleetCustomer.getAccount(0).getId();
					}
					attributeNum.setColor(contractValue);
					fleetCustomer.addCurrency(attributeNum);
					// The card record is added separately only when the card code differs from the
					// customer code, so the same code is not added twice.
					if (!cardCode.equals(customer.getCustomerCode())) {
						attributeTrack2.setColor(contractValue);
						fleetCustomer.addCurrency(attributeTrack2);
					}

					context.receiptPrinter.addCustomer(fleetCustomer);

					context.logger.log(Level.INFO, "Wprowadzanie OK.");
				} catch (CustomerException ce) {
					String msg = String.format(
							"Błąd dodania klienta flotowego \"%s\" do bazy.\n%s",
							customer.getNameLong(),
							ce.getMessage());
					context.logger.log(Level.SEVERE, msg);
					throw new DiscountException3(msg, ce);
				}
			} else {
				throw new DiscountException3("Transakcja nie może być zrealizowana w trybie offline.\n\nBrak kontrahenta w bazie dla kodu karty \""
						+ cardCode + "\". Nie posłużono się kartą elektroniczną lub nie ma na niej danych klienta pozwalających na założenie go w bazie.");
			}
		}

		// Built after the customer is known; the card record's rate carries the card expiry into
		// the customer view.
		customerInfo = new DescribedItem(attributeNum.getName(),
				attributeNum.getCode(), cardCode, attributeTrack2.getRate());
		loyaltyCustomer = new FleetCardInfo(
				context.system,
				attributeNum.getName(), attributeNum.getCode(),
				fleetCustomer,
				customer, productGroup,
				card);
	}

	/**
	 * True only for a pinpad card whose note and company full name are both non-empty, meaning the
	 * card holds enough customer data for offline registration and customer creation. A typed card
	 * code never counts as offline.
	 */
	private boolean isOfflineMode() throws FiscaltrustException {
		return (this.card != null
				&& this.card.getNote().length() != 0
				&& this.card.getCompanyFullName().length() != 0);
	}

	@Override
	public CardSession2 startCardSession(Value2 document, SaleDocument rows) {
		return new EmptyRuleResult();
	}

	/**
	 * Returns a display name: the long name from the registration answer, else the short name when
	 * the long one is blank, else the back-office customer name. It needs registrationResponse to
	 * be set.
	 */
	@Override
	public String getTransactionId() {
		String name;
		if (registrationResponse.getTransaction().getNameLong().trim().length() != 0) {
			name = registrationResponse.getTransaction().getNameLong();
		} else if (registrationResponse.getTransaction().getNameShort().trim().length() != 0) {
			name = registrationResponse.getTransaction().getNameShort();
		} else {
			name = fleetCustomer.getName();
		}
		return name;
	}

	public String getFleetTransactionId() throws CustomerException {
		return this.fleetTransactionId;
	}

	@Override
	public INumber getTotal() {
		return TNumbersFactory.ZERO;
	}

	/**
	 * isEmpty3 and isClosed both report isRegistered, which is how callers learn whether the
	 * constructor succeeded.
	 */
	@Override
	public boolean isEmpty3() {
		return isRegistered;
	}

	@Override
	public boolean isClosed() {
		return isRegistered;
	}

	/**
	 * Carries the registration error text; it is empty when registration succeeded.
	 */
	@Override
	public String getCurrency() {
		return errorMessage;
	}

	@Override
	public PromoOptions getSnapshot() {
		return loyaltyCustomer;
	}

	@Override
	public ColumnInfo2 getCustomer() {
		return customerInfo;
	}

	@Override
	public boolean hasDiscountOfSource(DiscountMode type, INumber value) {
		return false;
	}

	/**
	 * Applies discounts to every line by building the index list 0..n-1 and delegating as
	 * applyDiscounts does; for three lines, items becomes {0, 1, 2}. An unregistered session
	 * leaves the receipt untouched, and an unknown fleet system only shows a message.
	 */
	@Override
	public void applyDiscount(ReceiptEditor3 lines) throws RuleException2 {
		if (isRegistered) {
			int[] items = new int[lines.getLineCount()];
			for (int i = 0; i < items.length; i++) {
				items[i] = i;
			}

			switch (context.system) {
				case PCFlota:
					applyPcFlotaDiscounts(lines, items);
					break;
				case UTA:
					applyUtaDiscounts(lines, items);
					break;
				default:
					context.tradeStore.showMessage("Transakcja flotowa",
							"Nieznany typ serwisu floty: " + context.system.toString());
			}
		}
	}

	@Override
	public void applyDiscounts(ReceiptEditor3 lines, int[] items) throws RuleException2 {
		if (isRegistered) {
			switch (context.system) {
				case PCFlota:
					applyPcFlotaDiscounts(lines, items);
					break;
				case UTA: // trzeba sprawdzić kod UTA
					applyUtaDiscounts(lines, items);
					break;
				default:
					context.tradeStore.showMessage("Transakcja flotowa",
							"Nieznany typ serwisu floty: " + context.system.toString());
			}
		}
	}

	/**
	 * Reprices each non-voided line whose index is in items, using the discount entry matched to
	 * the line's department. An error on one line is shown to the cashier and the loop continues
	 * with the remaining lines. Afterwards the receipt total is checked against the purchase
	 * limit, again only as a message. Spot-based prices are recorded in spotPriceByItem for
	 * buildItem.
	 */
	private void applyPcFlotaDiscounts(ReceiptEditor3 lines, int[] items) throws RuleException2 {
		int count = lines.getLineCount();

		for (int i = 0; i < count; i++) {
			boolean is = false;
			// Each line scans items for membership, so duplicate indexes in items are harmless.
			for (int j : items) {
				if (i == j) {
					is = true;
					break;
				}
			}
			try {
				if (is && !lines.isLineVoided(i)) {

					DiscountInfo di = findDiscount(lines.getLineVat(i));

					if (di == null) {
						throw new DiscountException3(String.format("Towar \"%s\" nie jest towarem flotowym i należy go usunąć z tego paragonu.", lines.getLineName(i)));
					}

					switch (di.getType()) {
						case None:
							break;
						case Percent:
							lines.setLineDiscount(i, new DiscountDetail(this, di.getType(), di.getValue()));
							break;
						case Value:
							// Subtracts a fixed amount but never lets the price reach zero or
							// less: 4.00 minus 5.00 gives -1.00, so the price becomes 0.01.
							INumber amount = lines.getLinePrice(i).subtract(di.getValue());
							if (amount.isPositive()) {
								lines.setLinePrice(i, amount);
							} else {
								lines.setLinePrice(i, TNumbersFactory.createNumber("0.01"));
							}
							break;
						case ValueAdd:
							lines.setLinePrice(i, lines.getLinePrice(i).add(di.getValue()));
							break;
						case PercentAdd:
							// Raises the price by a percentage: a value of 5 gives a factor of
							// 1.05, so 10.00 becomes 10.50.
							INumber pf = percentFactor(di.getValue());
							lines.setLinePrice(i, lines.getLinePrice(i).multiply(pf).round(2));
							break;
						case SpotValueAdd: {
							ItemModifier spot = getSpotPrice(lines.getLineCode(i));
							lines.setLinePrice(i, spotValue(spot, lines.getLineVatRate(i)).add(di.getValue()));
							// The spot price and the added amount are kept by line id so buildItem
							// can report them to the server.
							spotPriceByItem.put(lines.getLineId(i), new ProductPriceInfo2(this, spot, di.getValue()));
							break;
						}
						case SpotPercentAdd: {
							ItemModifier spot = getSpotPrice(lines.getLineCode(i));
							INumber sv = spotValue(spot, lines.getLineVatRate(i));
							// The percentage applies to the gross spot price, and the stored
							// amount is the difference from it: 6.00 with 5 gives 6.30 and a
							// stored 0.30.
							INumber v = sv.multiply(percentFactor(di.getValue())).round(2);
							lines.setLinePrice(i, v);
							spotPriceByItem.put(lines.getLineId(i), new ProductPriceInfo2(this, spot, v.subtract(sv)));
							break;
						}
						case FixedPrice:
							// A fixed price must be positive; zero or a negative price is reported
							// as an error for that line.
							if (!di.getValue().isPositive()) {
								throw new DiscountException3("Serwer floty żąda sprzedaży po cenie narzuceonej z góry, lecz przysłana cena nie jest prawisłowa dla towaru o kodzie "
										+ lines.getLineCode(i));
							}
							lines.setLinePrice(i, di.getValue());
							break;
						default:
							throw new DiscountException3("Nieznany typ rabatu: " + di.getType().toString());
					}
				}
			} catch (DiscountException3 ex) {
				context.tradeStore.showError("Transakcja flotowa", ex.getMessage(), ex);
			}
		}
		try {
			// lines must also be a SaleDocument for this cast to succeed.
			checkLimit((SaleDocument) lines);
		} catch (DiscountException3 ex) {
			context.tradeStore.showMessage("Transakcja flotowa", ex.getMessage());
		}
	}

	/**
	 * Matches the line's department to a discount entry in up to three passes. First the product
	 * group id is compared with the entry code. Next, only when useServiceCodes is set, the
	 * department name is compared with the entry name. Last, the department name is compared with
	 * the entry description, ignoring case. The first hit of the earliest pass wins; null means
	 * the item is not a fleet item, and restrictionLevel must already be set.
	 */
	private DiscountInfo findDiscount(final SaleLine5 dept) {
		DiscountInfo result = null;
		for (DiscountInfo di : restrictionLevel.getProducts()) {
			if (dept.getProductGroupId().toString().equals(di.getCode())) {
				result = di;
				break;
			}
		}

		if (result == null && FleetCustomerSession.useServiceCodes) {
			for (DiscountInfo di : restrictionLevel.getProducts()) {
				if (dept.getName().equals(di.getName())) {
					result = di;
					break;
				}
			}
		}

		if (result == null) {
			for (DiscountInfo di : restrictionLevel.getProducts()) {
				if (dept.getName().equalsIgnoreCase(di.getDescription())) {
					result = di;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Turns a percentage into a multiplier: the value is divided by 100 to two places and added to
	 * one, so 5 gives 1.05 and -10 gives 0.90. Fractions below a hundredth of the factor are lost,
	 * so 2.5 does not give exactly 1.025.
	 */
	private INumber percentFactor(final INumber value) {
		return TNumbersFactory.ONE.add(value.divideStd(TNumbersFactory.HUNDRED, 2)).round(2);
	}

	/**
	 * The stored spot price is divided by 1000 to four places, so 4500 becomes 4.5000. That amount
	 * is converted to gross with the line's VAT rate and rounded to two places.
	 */
	private INumber spotValue(final ItemModifier spot, final VatRate5 vatRate) {
		return vatRate.toGross(spot.getPrice().divideStd(TNumbersFactory.THOUSAND, 4)).round(2);
	}

	/**
	 * Rejects a missing or zero spot price, so callers never price a line from an absent value.
	 */
	private ItemModifier getSpotPrice(final String code) throws DiscountException3 {
		final ItemModifier pi = context.offlineStore.getSpotPrice(code);
		if (pi == null) {
			throw new DiscountException3("Serwer floty żąda sprzedaży po cenie SPOT, lecz nie przysłał ceny SPOT dla towaru o kodzie "
					+ code);
		}
		if (pi.getPrice().isZero()) {
			throw new DiscountException3("Serwer floty żąda sprzedaży po cenie SPOT, lecz przysłana cena SPOT dla towaru o kodzie "
					+ code + " jest zerowa.");
		}
		return pi;
	}

	/**
	 * Processes the selected non-voided UTA lines. With online2Oas set, each line is repriced by
	 * its UTA code, after an optional validation. Otherwise no price changes: each line is only
	 * checked against the card's service codes. Per-line errors are shown and the loop goes on,
	 * and the limit check follows.
	 */
	private void applyUtaDiscounts(ReceiptEditor3 lines, int[] items) throws RuleException2 {
		int count = lines.getLineCount();

		for (int i = 0; i < count; i++) {
			boolean is = false;
			for (int j : items) {
				if (i == j) {
					is = true;
					break;
				}
			}
			try {
				if (is && !lines.isLineVoided(i)) {
					if (context.online2Oas) {
						if (FleetCustomerSession.validateUtaCodes) {
							checkUtaItem(lines, i);
						}
						applyUtaDiscount(lines, i);
					} else {
						checkUtaItemService(lines, i);
					}
				}
			} catch (DiscountException3 ex) {
				context.tradeStore.showError("Transakcja flotowa", ex.getMessage(), ex);
			}
		}
		try {
			checkLimit((SaleDocument) lines);
		} catch (DiscountException3 ex) {
			context.tradeStore.showMessage("Transakcja flotowa", ex.getMessage());
		}
	}

	/**
	 * With no restriction level, or a level whose name is not a non-zero number, the offline level
	 * "1" is loaded after the offline restrictions are checked for staleness. That staleness error
	 * is thrown outside the try and reaches applyUtaDiscounts. The loaded level stays in
	 * restrictionLevel, so later lines skip the reload. The UTA code is matched against entry
	 * descriptions ignoring case, and spot prices are looked up by UTA code.
	 */
	private void applyUtaDiscount(ReceiptEditor3 lines, int idx) throws DiscountException3, RuleException2 {
		if (restrictionLevel == null || TextUtils2.toInt(restrictionLevel.getName(), 0) == 0) {
			// ten kod jest wykonywany tylko w trybie OnLine2Oas
			// wyszukiwanie restrykcji dla grupy domyślnej w UTA = "1"
			checkDatabaseValid(context.offlineStore.getRestrictionsDate(), "restrykcji");
			restrictionLevel = context.offlineStore.getRestriction("1");
			if (restrictionLevel == null) {
				return; // nie ma takiej grupy=niema rabatów
			}
		}
		try {
			// przygotuj kod towaru
			String code = getUtaCode(lines.getPrimaryValue(idx));
			// getUtaCode returns 99999 in online2Oas mode for an item without a UTA setting, so
			// both conditions leave the line unpriced.
			if (code.length() == 0 || code.equals("99999")) {
				return; // bez kodu UTA czyli bez rabatów
			}

			if (!ProductTable2.getInstance().containsProduct(code)) {
				throw new DiscountException3("Kod " + code
						+ " nie jest poprawnym kodem produktu UTA.\nUSUŃ TEN TOWAR Z PARAGONU, popraw kod UTA lub usuń kod UTA temu towarowi!");
			}

			DiscountInfo di = null;

			if (di == null) {
				for (DiscountInfo dx : restrictionLevel.getProducts()) {
					if (code.equalsIgnoreCase(dx.getDescription())) {
						di = dx;
						break;
					}
				}
			}

			// An item with no matching entry keeps its price.
			if (di == null) {
				return;
			}

			switch (di.getType()) {
				case None:
					break;
				case Percent:
					lines.setLineDiscount(idx, new DiscountDetail(this, di.getType(), di.getValue()));
					break;
				case Value:
					INumber amount = lines.getLinePrice(idx).subtract(di.getValue());
					if (amount.isPositive()) {
						lines.setLinePrice(idx, amount);
					} else {
						lines.setLinePrice(idx, TNumbersFactory.createNumber("0.01"));
					}
					break;
				case ValueAdd:
					lines.setLinePrice(idx, lines.getLinePrice(idx).add(di.getValue()));
					break;
				case PercentAdd:
					INumber pf = percentFactor(di.getValue());
					lines.setLinePrice(idx, lines.getLinePrice(idx).multiply(pf).round(2));
					break;
				case SpotValueAdd: {
					ItemModifier spot = getSpotPrice(code);
					lines.setLinePrice(idx, spotValue(spot, lines.getLineVatRate(idx)).add(di.getValue()));
					spotPriceByItem.put(lines.getLineId(idx), new ProductPriceInfo2(this, spot, di.getValue()));
					break;
				}
				case SpotPercentAdd: {
					ItemModifier spot = getSpotPrice(code);
					INumber sv = spotValue(spot, lines.getLineVatRate(idx));
					INumber v = sv.multiply(percentFactor(di.getValue())).round(2);
					lines.setLinePrice(idx, v);
					spotPriceByItem.put(lines.getLineId(idx), new ProductPriceInfo2(this, spot, v.subtract(sv)));
					break;
				}
				case FixedPrice:
					if (!di.getValue().isPositive()) {
						throw new DiscountException3("Serwer floty żąda sprzedaży po cenie narzuceonej z góry, lecz przysłana cena nie jest prawisłowa dla towaru o kodzie "
								+ lines.getLineCode(idx));
					}
					lines.setLinePrice(idx, di.getValue());
					break;
				default:
					throw new DiscountException3("Nieznany typ rabatu: " + di.getType().toString());
			}

		} catch (DiscountException3 ex) {
			context.tradeStore.showError("Transakcja flotowa", ex.getMessage(), ex);
		}
	}

	/**
	 * Rejects a non-voided line that has no UTA code, a code unknown to the UTA product table, or
	 * a product not allowed for the card's two track digits. Missing or non-numeric track digits
	 * become -1 for that check, and with no pinpad card both are -1. It is called only when
	 * online2Oas is off, where getUtaCode returns an empty string for a missing code.
	 */
	private void checkUtaItemService(final SaleDocument lines, final int idx) throws RuleException2 {
		if (!lines.isLineVoided(idx)) {
			String code = getUtaCode(lines.getPrimaryValue(idx));
			if (code.length() == 0) {
				throw new DiscountException3("Towar \"" + lines.getLineName(idx)
						+ "\" nie jest produktem serwisu UTA.\nUSUŃ TEN TOWAR Z PARAGONU!\n"
						+ "\nTowar UTA powinien mieć w karcie towaru PC-Market, w polu Opis dod.->Opis 4, wpisany kod UTA w formacie @UTA=xxxxx (np. @UTA=01220).");
			}
			ProductTable2 pt = ProductTable2.getInstance();
			if (!pt.containsProduct(code)) {
				throw new DiscountException3("Kod " + code + " nie jest poprawnym kodem produktu UTA.\nUSUŃ TEN TOWAR Z PARAGONU!");
			}

			String trackDigit1 = card == null ? "" : card.getTrackDigitOne();
			String trackDigit2 = card == null ? "" : card.getTrackDigitTwo();
			if (!pt.isProductAllowed(code,
					TextUtils2.toInt(trackDigit1, -1),
					TextUtils2.toInt(trackDigit2, -1))) {
				String msg = "Ten klient nie jest upoważniony do zakupu towaru \"%s\" na kartę flotową UTA.\nUSUŃ TEN TOWAR Z PARAGONU!"
						+ "\n\nKod UTA towaru: %s"
						+ "\nNazwa produktu UTA: \"%s\""
						+ "\nService code 1: %s"
						+ "\nService code 2: %s";
				msg = String.format(msg,
						lines.getLineName(idx), code, pt.getProductName(code),
						trackDigit1, trackDigit2);
				throw new DiscountException3(msg);
			}
		}
	}

	/**
	 * Lighter check used in online2Oas mode: the code must be neither empty nor 99999 and must be
	 * known to the product table; card permissions are not checked.
	 */
	private void checkUtaItem(final SaleDocument lines, final int idx) throws RuleException2 {
		if (!lines.isLineVoided(idx)) {
			String code = getUtaCode(lines.getPrimaryValue(idx));
			if (code.length() == 0 || code.equals("99999")) {
				throw new DiscountException3("Towar \"" + lines.getLineName(idx)
						+ "\" nie jest produktem serwisu UTA.\nUSUŃ TEN TOWAR Z PARAGONU!\n"
						+ "\nTowar UTA powinien mieć w karcie towaru PC-Market, w polu Opis dod.->Opis 4, wpisany kod UTA w formacie @UTA=xxxxx (np. @UTA=01220).");
			}
			ProductTable2 pt = ProductTable2.getInstance();
			if (!pt.containsProduct(code)) {
				throw new DiscountException3("Kod " + code + " nie jest poprawnym kodem produktu UTA.\nUSUŃ TEN TOWAR Z PARAGONU!");
			}
		}
	}

	/**
	 * Rejects a non-voided line for which findDiscount finds no entry, so every remaining PC-Flota
	 * item is covered by the restriction level.
	 */
	private void checkPcFlotaItem(final SaleDocument lines, final int idx) throws RuleException2 {
		if (!lines.isLineVoided(idx)) {
			DiscountInfo di = findDiscount(lines.getLineVat(idx));
			if (di == null) {
				throw new DiscountException3(String.format("Towar \"%s\" nie jest towarem flotowym i należy go usunąć z tego paragonu.", lines.getLineName(idx)));
			}
		}
	}

	/**
	 * Reads the item's UTA setting and left-pads it with zeros to five characters, so "1220"
	 * becomes "01220"; longer codes are kept as they are. An empty setting gives "99999" in
	 * online2Oas mode and an empty string otherwise, and a rule or configuration error also gives
	 * an empty string.
	 */
	private String getUtaCode(Value2 value) throws DiscountException3 {
		try {
			String code = context.settings.resolve(value, "UTA");
			if (code.length() == 0) {
				if (context.online2Oas) {
					return "99999";
				} else {
					return "";
				}
			}
			while (code.length() < 5) {
				code = "0" + code;
			}
			return code;
		} catch (RuleException2 | ConfigException2 ex) {
			return "";
		}
	}

	/**
	 * Sums the values of non-voided lines, subtracting return lines, and throws when the sum
	 * reaches the limit. With a limit of 200.00, lines of 150.00 and 60.00 plus a 20.00 return
	 * total 190.00 and pass; a total of exactly 200.00 fails.
	 */
	private void checkLimit(final SaleDocument lines) throws RuleException2 {
		int count = lines.getLineCount();

		INumber value = TNumbersFactory.ZERO;
		for (int i = 0; i < count; i++) {
			if (!lines.isLineVoided(i)) {
				if (!lines.isLineReturn(i)) {
					value = value.add(lines.getLineValue(i));
				} else {
					value = value.subtract(lines.getLineValue(i));
				}
			}
		}

		if (value.compareTo(purchaseLimit) >= 0) {
			throw new DiscountException3("Wartość tej transakcji przekroczyła dopuszczalny limit."
					+ "\nLimit: " + purchaseLimit.toStringFormatted("0.00") + "zł"
					+ "\nWartość transakcji: " + value.toStringFormatted("0.00") + "zł");
		}
	}

	/**
	 * Requires the odometer reading, driver name and registration number whenever the customer
	 * view asks for each of them. An odometer value that is missing or not a number counts as 0
	 * and fails. loyaltyCustomer must be set, so this runs only after registration.
	 */
	private void checkRequiredFields(final SaleDocument lines) throws DiscountException3 {
		if (loyaltyCustomer.isEditable()
				&& TextUtils2.toInt(lines.getCarCounterValue(), 0) == 0) {
			throw new DiscountException3("Nie można zapisać dokumentu. Wpisz przebieg pojazdu.");
		}

		if (loyaltyCustomer.isAllowed()
				&& lines.getCarDriverName().trim().length() == 0) {
			throw new DiscountException3("Nie można zapisać dokumentu. Wpisz nazwisko kierowcy.");
		}

		if (loyaltyCustomer.isMultiple()
				&& lines.getCarRegNo().trim().length() == 0) {
			throw new DiscountException3("Nie można zapisać dokumentu. Wpisz numer rejestracyjnego pojazdu.");
		}
	}

	/**
	 * Acts only when context.flag is set; otherwise the receipt is left as it is.
	 */
	@Override
	public void cancel(final ReceiptEditor3 lines) throws DiscountException3, RuleException2 {
		if (context.flag) {
			lines.setLines(new ArrayList());
			for (int i = 0; i < lines.getLineCount(); i++) {
				if (!lines.isLineVoided(i)) {
					lines.removeLine(i);
				}
			}
		}
	}

	@Override
	public int getLineCount() {
		return -1;
	}

	/**
	 * Final verification and send step for a registered session. Refunds are refused, then the
	 * limit, required fields and per-item fleet rules are checked, so a failing receipt causes no
	 * network traffic. The receipt is then built and skipped if it was already sent; otherwise it
	 * is paid online or archived and cached in sentReceipts. All exceptions, checked ones
	 * included, leave through sneakyThrow, since this signature declares none.
	 */
	@Override
	public void applyOptions(SaleDocument lines, DocumentFactory5 settings) {
		try {
			context.logger.log(Level.INFO, "-> transactionVerify()");
			try {
				if (!isRegistered) {
					return;
				}

				if (lines.isRefund()) {
					throw new DiscountException3("Zwroty do paragonów nie są obsługiwane przez system flotowy.");
				}

				// sprawdź zgodność z limitem
				checkLimit(lines);

				checkRequiredFields(lines);

				//Wyszukaj towary o przekazanym kodzie usług UTA
				if ((context.system == FleetSystem.UTA) && !context.online2Oas) {
					for (int i = 0, count = lines.getLineCount(); i < count; i++) {
						checkUtaItemService(lines, i);
					}
				}

				if (context.system == FleetSystem.PCFlota) {
					for (int i = 0, count = lines.getLineCount(); i < count; i++) {
						checkPcFlotaItem(lines, i);
					}
				}

				// przygotuj transakcję do wysłania
				Receipt2 r = buildTransaction(lines);
				//Sprawdzanie ewentualnego powrotu do sprzedaży
				//1. Czy w cache na podstawie numeru paragonu znajdzie jakąś inną transakcję
				//2. Czy ta transakcja ma taki sam czas wystawienia - można uznać, że transakcje są identyczne
				//3. Jeżeli transakcja ma taki sam czas jak w cache, należy zgłosić błąd
				if (isDuplicate(r)) {
					String msg = "Wykryto próbę ponownego wysłania tej samej transakcji do serwisu floty. "
							+ "Zrezygnowano z ponownego eksportu. IdReceiptNo = %s";
					msg = String.format(msg, r.getReceiptNo());
					context.logger.log(Level.WARNING, msg);
					context.tradeStore.showWarning("Komunikacja z centrum floty", msg);
					return;
				}

				// registered is false after offline registration, in which case the receipt goes
				// straight to the offline store.
				if (registered) {
					// Retries payBill as long as the cashier answers yes to a communication error.
					// A server answer other than Ok clears offlineResponse and leaves as a
					// DiscountException3, which this loop does not catch. Declining a retry offers
					// archiving when offline work is allowed; otherwise the sale is refused.
					while (true) {
						try {
							offlineResponse = context.client.payBill(context.petrolStationCode, context.terminalId, true, r);
							if (offlineResponse.getResult().getCode() == ResultCode2.Ok) {
								break;
							}
							DiscountException3 error = new DiscountException3(offlineResponse.getResult().getMessage());
							offlineResponse = null;
							throw error;
						} catch (FiscaltrustException ex) {
							String msg = "Wystąpił błąd podczas przesyłania transakcji do centrum floty: \"%s\".\nCzy chcesz spróbować ponownie?";
							msg = String.format(msg, ex.getMessage());
							context.logger.log(Level.WARNING, msg);
							YesNoOption an = context.tradeStore.createDialog("Komunikacja z centrum floty", msg);
							if (an == YesNoOption.YES) {
								continue;
							}
							if (context.offlineAllowed) {
								msg = "Czy chcesz, aby pakiet został odłożony i wysłany automatycznie po odzyskaniu komunikacji z serwerem?";
								context.logger.log(Level.WARNING, msg);
								an = context.tradeStore.createDialog("Komunikacja z centrum floty", msg);
								if (an == YesNoOption.YES) {
									archiveTransaction(r);
								} else {
									throw new DiscountException3("Zrezygnowano z akceptacji transakcji flotowej", ex);
								}
							} else {
								throw new DiscountException3("Transakcja nie może zostać zrealizowana."
										+ " Wystapił błąd podczas przesyłania transakcji do centrum floty.");
							}
						}
						// Reached only after archiving, since an Ok answer leaves through the
						// break above.
						break;
					}
				} else {
					// karta niezarejestrowana, zapisz transakcję
					archiveTransaction(r);
				}

				// Cached only after a successful send or archive; isDuplicate checks against this
				// entry.
				context.sentReceipts.put(r.getReceiptNo(), r);

				context.logger.log(Level.INFO, "<- transactionVerify()");

			} catch (DiscountException3 ex) {
				context.logger.log(Level.SEVERE, "<-! transactionVerify()" + ex.getMessage(), ex);
				throw ex;
			}
		} catch (Throwable ex) {
			// Rethrows the caught throwable unchanged, checked DiscountException3 included,
			// without wrapping it.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * A receipt counts as already sent only when the cache holds the same receipt number with a
	 * receipt time that compares equal. A different time under the same number is treated as a new
	 * transaction.
	 */
	private boolean isDuplicate(Receipt2 receipt) {
		Receipt2 cacheReceipt = (Receipt2) context.sentReceipts.get(receipt.getReceiptNo());
		if (cacheReceipt == null) {
			return false;
		} else if (receipt.getReceiptTime().compareTo(cacheReceipt.getReceiptTime()) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Keeps the name returned by the offline store so setLocked(false) can delete the archived
	 * copy.
	 */
	private void archiveTransaction(Receipt2 receipt) throws RuleException2 {
		context.logger.log(Level.INFO, "-> archiveTransaction() Zapis transakcji o numerze "
				+ receipt.getReceiptNo() + " do repozytorium off-line");
		archivedName = context.offlineStore.saveTransaction(receipt);
		context.logger.log(Level.INFO, "-> archiveTransaction() Zapisano pod nazwą: " + archivedName);
	}

	/**
	 * Builds the server receipt from the non-voided lines. Header rounding, deposit and surcharge
	 * are sums over the items. The total is the sum of item balances plus the receipt's additional
	 * value: balances of 50.00 and 30.00 with 2.00 additional give 82.00. The receipt time is the
	 * current time, and fleetCustomer must be set for its id.
	 */
	private Receipt2 buildTransaction(final SaleDocument lines) throws RuleException2 {
		ArrayList al = new ArrayList();
		for (int i = 0, sze = lines.getLineCount(); i < sze; i++) {
			if (!lines.isLineVoided(i)) {
				al.add(buildItem(lines, i));
			}
		}

		// na podstawie towarów buduj nagłówek
		ReceiptItem3[] items = (ReceiptItem3[]) al.toArray(new ReceiptItem3[al.size()]);
		INumber valueRound = TNumbersFactory.ZERO;
		INumber valueDeposit = TNumbersFactory.ZERO;
		INumber valueSurcharge = TNumbersFactory.ZERO;
		INumber valueBalance = TNumbersFactory.ZERO;
		for (ReceiptItem3 item : items) {
			valueRound = valueRound.add(item.getRounding());
			valueDeposit = valueDeposit.add(item.getDeposit());
			valueSurcharge = valueSurcharge.add(item.getSurcharge());
			valueBalance = valueBalance.add(item.getBalance());
		}
		INumber valueTotal = valueBalance.add(lines.getAdditionalValue());

		return new Receipt3(
				lines.getReceiptNumber(),
				DateFactory.now(),
				ServiceType.Service,
				cardCode,
				serviceCode1, serviceCode2, serviceCode3,
				this.fleetCustomer.getId().toString(),
				"",
				lines.getCarRegNo(),
				lines.getCarDriverName(),
				TextUtils2.toInt(lines.getCarCounterValue(), 0),
				valueRound,
				valueDeposit, valueSurcharge, valueTotal,
				items,
				"",
				OperatingMode.online,
				"",
				"PLN", TNumbersFactory.ONE);
	}

	/**
	 * Converts one line into a server item. Tax-free rates are sent as -1, open or locked lines as
	 * Open, unknown item types as Item, and return lines have their money amounts negated. Spot
	 * data recorded during repricing are attached; a line without them gets zero amounts and a
	 * fixed early date. Any failure other than DiscountException3 is wrapped with a generic
	 * message.
	 */
	private ReceiptItem3 buildItem(final SaleDocument lines, final int idx) throws DiscountException3 {
		try {
			VatRate5 vatRate = lines.getLineVatRate(idx);
			INumber vatRateValue;
			if (vatRate.isTaxFree()) {
				vatRateValue = TNumbersFactory.createNumber("-1");
			} else {
				vatRateValue = vatRate.getRate();
			}

			ReceiptStatus status = (lines.isLineOpen(idx) || lines.isLineLocked(idx))
					? ReceiptStatus.Open
					: ReceiptStatus.Closed;
			ItemKind kind;
			switch (lines.getLineItemType(idx)) {
				case ARTICLE:
					kind = ItemKind.Item;
					break;
				case PACKAGE:
					kind = ItemKind.Package;
					break;
				case PREPAID:
					kind = ItemKind.Prepaid;
					break;
				case SERVICE:
					kind = ItemKind.Service;
					break;
				case FUEL:
					kind = ItemKind.Fuel;
					break;
				default:
					kind = ItemKind.Item;
					break;
			}
			// The discount is the line value before discount minus the value after: 12.00 and
			// 10.80 give 1.20.
			INumber valueDiscount = lines.getLineValueBeforeDiscount(idx).subtract(lines.getLineValue(idx));
			INumber valueUnitGross = lines.getLinePrice(idx);
			INumber valueGross = lines.getLineValue(idx);
			INumber valueOriginalPrice = lines.getBasePrice(idx);
			INumber valueInitialPrice = lines.getLineUnitNet(idx);

			if (lines.isLineReturn(idx)) {
				valueDiscount = valueDiscount.negate();
				valueUnitGross = valueUnitGross.negate();
				valueGross = valueGross.negate();
				valueOriginalPrice = valueOriginalPrice.negate();
				valueInitialPrice = valueInitialPrice.negate();
			}

			String columnC = "";
			CalendarDate spotPriceDate = DateFactory.fromCompact("19800101000000000");
			INumber spotPrice = TNumbersFactory.ZERO;
			INumber spotPriceBase = TNumbersFactory.ZERO;
			ProductPriceInfo2 ppi = (ProductPriceInfo2) spotPriceByItem.get(lines.getLineId(idx));
			if (ppi != null) {
				columnC = ppi.getName();
				spotPriceDate = ppi.getDate();
				spotPrice = ppi.getPrice();
				spotPriceBase = ppi.getDiscountAmount();
			}

			int precision;
			// Maps the unit's quantity step times 1000 to decimal places: a step of 0.001 gives 1
			// and precision 3, 0.01 gives 10 and 2, 0.1 gives 100 and 1, and 1 gives 1000 and 0.
			// Any other step, such as 0.5, falls back to 3.
			switch (lines.getLineUnit(idx).getStep().multiply(TNumbersFactory.THOUSAND).asInt()) {
				case 1: // xxx
					precision = 3;
					break;
				case 10: // xx.x
					precision = 2;
					break;
				case 100: // x.xx
					precision = 1;
					break;
				case 1000: // .xxx
					precision = 0;
					break;
				default:
					precision = 3;
					break;
			}

			return new ReceiptItem3(
					lines.getPrimaryValue(idx).toString(), "",
					lines.getLineCode(idx),
					getUtaCode(lines.getPrimaryValue(idx)),
					lines.getLineName(idx),
					lines.getLineName(idx),
					vatRateValue,
					status,
					kind,
					"",
					lines.getLineVat(idx).getProductGroupId().toString(),
					lines.getLineVat(idx).getName(),
					lines.getLineUnit(idx).getName(), precision,
					TNumbersFactory.ZERO,
					lines.getLinePrice(idx),
					TNumbersFactory.ZERO,
					TNumbersFactory.ZERO,
					TNumbersFactory.ZERO,
					valueDiscount,
					lines.getLinePrice(idx),
					valueUnitGross,
					valueGross,
					valueOriginalPrice,
					valueInitialPrice, columnC,
					spotPriceDate,
					spotPrice,
					spotPriceBase);

		} catch (DiscountException3 ex) {
			throw ex;
		} catch (Exception ex) {
			throw new DiscountException3("Błąd podczas tworzenia rekordu towaru dla serwera flotowego", ex);
		}
	}

	/**
	 * Ends the session for the receipt. With lock false the transaction is withdrawn: one sent
	 * online is cancelled on the server, and if that fails a removal order is queued in the
	 * offline store; an archived one is deleted from the store. The finally block releases the
	 * busy flag set during registration on every path.
	 */
	@Override
	public void setLocked(boolean lock, final SaleDocument lines) throws DiscountException3 {
		context.logger.log(Level.INFO, "-> receiptCompleted(" + Boolean.toString(lock) + ")");
		try {
			// Return documents never reach the fleet server, so there is nothing to cancel; the
			// busy flag is still released below.
			if (lines.isRefund()) {
				return;
			}
			if (!lock) {
				if (offlineResponse != null) {
					try {
						StatusResponse tr = context.client.cancelOrder(context.petrolStationCode,
								context.terminalId,
								offlineResponse.getText());
						if (tr.getResult().getCode() != ResultCode2.Ok) {
							throw new FiscaltrustException("Nie udało sie wysłać anulacji");
						}
					} catch (FiscaltrustException ex) {
						context.logger.log(Level.SEVERE, "Błąd podczas przesyłania anulowania transakcji");
						try {
							// Queued so the removal can be sent later; if even that fails, only a
							// log entry remains.
							context.offlineStore.saveTransactionRemoval(offlineResponse.getText());
						} catch (RuleException2 ce) {
							String msg = "Nie udało się ani wysłać, ani umieścić w repozytorium rozkazu usunięcia transakcji na serwerze (transactionId=%s, receiptNo=%s).";
							msg = String.format(msg, offlineResponse.getText(), lines.getReceiptNumber());
							context.logger.log(Level.SEVERE, msg);
							// nic więcej nie da się zrobić!
						}
					}
				} else if (archivedName != null) {
					context.logger.log(Level.INFO, "Usuwanie z repozytorium off-line transakcji " + archivedName);
					context.offlineStore.deleteTransaction(archivedName);
				}
			}
		} finally {
			context.offlineManager.setBusy(false);
		}
	}

	@Override
	public boolean isPending() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isRefund() {
		return false;
	}

	/**
	 * Ignored; isRefund always reports false.
	 */
	@Override
	public void setRefund(boolean refund) {
	}

	@Override
	public void setPending(boolean pending) {
	}

	@Override
	public List filterLines(CouponSet st) {
		return new ArrayList();
	}

	@Override
	public PromotionEntry[] getPayments() {
		return new PromotionEntry[0];
	}

	@Override
	public PromotionEntry[] getVouchers() {
		return new PromotionEntry[0];
	}

	@Override
	public void setTotal(INumber t) {
	}

	@Override
	public CouponStatus createSnapshot(ReceiptEditor3 lines) {
		return new BasicPointsOption(false, false, "");
	}

	@Override
	public void setSelection(NumericRule ds) {
	}

	@Override
	public NumericRule getSelection() {
		return RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
	}

	@Override
	public void addDiscount(String id, NumericRule dx, DiscountKind ds) {
	}

	@Override
	public void applyCoupon(PaymentFormType type, String code, ReceiptEditor3 lines) {
	}

	@Override
	public void finish(ReceiptEditor3 lines) {
	}

	public boolean isPcFlotaService() {
		return context.system == FleetSystem.PCFlota;
	}

	// rzuca wyjątek bez deklarowania go w sygnaturze metody
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

}
