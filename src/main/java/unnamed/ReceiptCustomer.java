/*
 * Binds a customer and a loyalty card to the receipt being edited, and keeps the sale's loyalty
 * session, discount amount, points, card rules and card number in step with that binding. Lookups
 * by NIP, license plate or list index lead to applyCustomer or transfer, which either open the
 * card on a payment terminal and bind it through applyCard, or assign the customer directly
 * through assignDocumentCustomer. Both binding paths set customerSet, store the session in the
 * sale and notify cashier listeners when there are any. clearCustomer undoes the binding and opens
 * a fresh session. The constructor either opens such a session or binds the receipt's existing
 * customer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.cashierevents.CashierEventSource;
import pl.com.galnolix.cashierevents.ReceiptAdapter;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptCustomer implements TransactionContext {

	/**
	 * Optional; every cashier notification is skipped while this is null.
	 */
	private CashierEventSource cashierEvents = null;

	private CustomerRepository editor = null;

	private FieldGroup customerCards = null;

	private ProductCatalog4 customerSource = null;

	Receipt5 receipt = null;

	ReceiptEditor2 sale = null;

	private TransactionView2 customerIndex = null;

	private CardRule[] rewards = new CardRule[0];

	/**
	 * Starts from the loyalty snapshot's maximum value, grows through addPoints, and is reset to
	 * zero on clear.
	 */
	private INumber pointsTotal = TNumbersFactory.ZERO;

	/**
	 * Transaction id of the bound session; getCardNumber exposes it only while customerSet holds.
	 */
	private String cardNumber = "";

	private INumber discountAmount = TNumbersFactory.ZERO;

	/**
	 * True once a card or customer is bound; isEmpty returns its negation, and the assignment
	 * methods check it before binding.
	 */
	private boolean customerSet = false;

	/**
	 * Lets assignDocumentCustomer replace a bound customer, subject to the retail and discount
	 * checks, and keeps that method from replacing the sale's session.
	 */
	private boolean forceAssign = false;

	/**
	 * Lets assignments go ahead over a bound customer, and turns a refused card into an info
	 * message in assignDocumentCustomer.
	 */
	private boolean silentMode = false;

	private PosSession2 cardService = null;

	private PromoOptions loyaltyInfo = null;

	private boolean enabled = true;

	/**
	 * Last card code bound through assignCardNumber; getDisplayCardNumber prefers it over the
	 * receipt's NIP.
	 */
	private String lastCardNumber = "";

	/**
	 * Built on first use by getPointsList and dropped by resetLists; namesList follows the same
	 * rule.
	 */
	private LicensePlateEditor pointsList = null;

	private CustomerNameList namesList = null;

	/**
	 * One of the conditions checked by usesVatInvoice; release replaces it.
	 */
	private boolean vatInvoice;

	/**
	 * Plain text held for getText and setText, separate from the receipt title used by the name
	 * list.
	 */
	private String text = "";

	static ReceiptCustomer create(Receipt5 receipt2, ReceiptEditor2 pos, TransactionView2 customerIndex,
			ProductCatalog4 customerSource, PosSession2 service, CashierEventSource cashierEvents,
			FieldGroup customerCards, boolean enableSet, boolean vatInvoice, boolean disableErrors) throws DataException
	{
		// Creating the object may open a loyalty session or bind the receipt's customer, as the
		// private constructor does.
		return new ReceiptCustomer(receipt2, pos, customerIndex, customerSource, service, cashierEvents, customerCards,
				enableSet, vatInvoice, disableErrors);
	}

	@Override
	public CustomerRepository getRepository() {
		// Lazily builds the editor. On a creation failure the error is logged and null is
		// returned, and the next call tries again.
		try {

			if (editor == null) {
				editor = DocumentFactory4.createExporterWithForm(customerSource, customerIndex, customerCards);
			}

		} catch (CustomerEditingException e) {

			MainApplication.getLogger().log(Level.SEVERE, "Błąd podczas utworzenia edytora listy klientów", e);
		}

		return editor;
	}

	@Override
	public String getCardNumber() {
		// Returns an empty string while no customer is bound.
		if (customerSet) {
			return new String(cardNumber);
		}

		return "";
	}

	@Override
	public Value2 getCustomerId() {
		Customer2 customer = receipt.getCustomer();
		return customer == null ? null : customer.getId();
	}

	@Override
	public Customer2 getCustomer() {
		return receipt.getCustomer();
	}

	@Override
	public CustomerInfo2 getCustomerInfo() {
		return receipt.getCustomerSnapshot();
	}

	@Override
	public int getDocumentPoints() {
		// Reads the customer record's own balance, not pointsTotal; returns 0 when nothing is
		// bound or the receipt has no customer.
		if (customerSet && receipt.getCustomer() != null) {
			return receipt.getCustomer().getPointsBalance().asInt();
		}

		return 0;
	}

	@Override
	public INumber getPointsTotal() {
		return pointsTotal;
	}

	@Override
	public RefreshableView getLoyaltyTransactions() {
		try {

			if (loyaltyInfo != null) {
				return loyaltyInfo.getOwner();
			}

			// Without a snapshot there is no loyalty data; the checked exception leaves unchecked
			// through sneakyThrow.
			throw new Exception("Informacja o transakcjach lojalnościowych nie jest dostępna");
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	void addPoints(INumber amount) {
		pointsTotal = pointsTotal.add(amount);
	}

	@Override
	public CardRule[] getCardRules() {
		CardRule[] rules = new CardRule[rewards.length];

		for (int i = 0; i < rewards.length; i++) {
			// Each stored rule is wrapped in a ReceiptCardCopy, so callers get copies built from
			// it.
			rules[i] = new ReceiptCardCopy(this, rewards[i]);
		}

		return rules;
	}

	@Override
	public INumber getDiscountAmount() {
		// Returns a new number built from the stored amount, not the field itself.
		return TNumbersFactory.createNumber(discountAmount);
	}

	@Override
	public boolean isEmpty() {
		if (customerSet) {
			return false;
		}

		return true;
	}

	@Override
	public void resetCustomer(boolean force, boolean recalc) throws ReceiptEditingException {
		clearCustomer(force, recalc);
	}

	private void clearCustomer(boolean force, boolean calcDisc) throws ReceiptEditingException {
		// With nothing bound a reset does nothing at all, not even a discount recalculation or
		// notification.
		if (isEmpty()) {
			return;
		}

		// Unless forced, a sale for which isSaleStatus3 holds keeps its customer; the message
		// names the current customer.
		if (!force && sale.isSaleStatus3()) {
			String info = "Przypisanie klienta do paragonu nie może być usunięte ani zmienione.\r\n" + "Obecny klient="
					+ describeCurrentCustomer();
			throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED, info);
		}

		// Undoes each field set by applyCard and assignDocumentCustomer, including the sale's
		// session.
		receipt.clearCustomerData();
		customerSet = false;
		loyaltyInfo = null;
		cardNumber = "";
		discountAmount = TNumbersFactory.ZERO;
		sale.setTransaction((Transaction2) null);
		pointsTotal = TNumbersFactory.ZERO;
		rewards = new CardRule[0];

		if (calcDisc) {
			sale.applyDiscountRate(true);
		}

		if (cashierEvents != null) {
			// Listeners learn the discount is now zero against the receipt total.
			cashierEvents.applyPercentDiscount(receipt.getTransaction().getId(), TNumbersFactory.ZERO, receipt.getTotalAmount(),
					new ReceiptAdapter(new LoyaltyTransInfoAdapter(sale)));
		}

		try {
			Transaction2 session = null;

			// A fresh session replaces the cleared one only when it opens and isClosed holds; a
			// failure is printed and the reset still stands.
			session = cardService.openSession();
			if (session != null && session.isClosed()) {
				sale.setTransaction(session);
			}

		} catch (DiscountException3 e) {
			e.printStackTrace();
		}
	}

	@Override
	public void findByNip(String nip, PinpadRequest selector, boolean skipServer)
		throws CustomerException
	{
		try {
			Customer2[] customers = customerSource.findByCode(nip);
			boolean duplicates = false;

			// Several matches need the selector; the chosen result's plate data becomes the card
			// id that applyCustomer looks for.
			if (customers.length > 1) {
				duplicates = true;
			}

			Customer2 customer = null;
			Value2 selectedId = null;

			if (duplicates) {
				PinpadResult2 result = selector.selectCustomer(CustomerIdType.NIP, customers, nip,
						customerSource.isCardManaged() && skipServer);

				// A cancelled selection or an empty id aborts with CustomerExceptionCode.NONE.
				if (result == null || result.getCustomerId().isNull()) {
					throw new CustomerException(CustomerExceptionCode.NONE);
				}

				// When no candidate has the chosen id, customer and selectedId stay null.
				for (Customer2 candidate : customers) {
					if (candidate.getId().compareTo(result.getCustomerId()) == 0) {
						selectedId = result.getPlateData();
						customer = candidate;
						break;
					}
				}
			} else {
				// A single match uses its first eligible card, and duplicates is set so
				// applyCustomer searches for that card. With no match, customers[0] fails, and the
				// catch below wraps that failure as a CustomerException.
				customer = customers[0];
				// When card expiry is ignored, isEligibleCard accepts a card after the name and
				// flag checks alone.
				boolean immediate = MainApplication.getSettings().isCardExpireIgnore();
				for (int k = 0; k < customer.getCardCount(); k++) {
					CurrencyRecord card = customer.getCard(k);
					if (isEligibleCard(card, immediate, customerSource.isCardManaged())) {
						selectedId = card.getBackground();
						duplicates = true;
						break;
					}
				}
			}

			// The id is empty, so the first entry of the points list is selected afterwards.
			applyCustomer("", skipServer, duplicates, selectedId, customer);
		} catch (CustomerException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure is wrapped, and only its message is kept.
			throw new CustomerException(e.getMessage());
		}
	}

	@Override
	public void findByLicensePlate(String plate, PinpadRequest selector, boolean skipServer)
		throws ReceiptEditingException, CustomerException, DiscountException3, DataException, DocumentException, ShiftException
	{
		Customer2[] customers = customerSource.searchByName(plate);
		boolean duplicates = false;

		// A selection is also needed when cards are managed and the single match has cards, so the
		// selector's result can name one card.
		if (customers.length > 1) {
			duplicates = true;
		} else if (customerSource.isCardManaged() && customers.length == 1 && customers[0].getCardCount() > 0) {
			duplicates = true;
		}

		Customer2 customer = null;
		Value2 selectedId = null;

		if (duplicates) {
			PinpadResult2 result = selector.selectCustomer(CustomerIdType.LICENSE_PLATE, customers, plate,
					customerSource.isCardManaged() && skipServer);

			if (result == null || result.getCustomerId().isNull()) {
				throw new CustomerException(CustomerExceptionCode.NONE);
			}

			for (Customer2 candidate : customers) {
				if (candidate.getId().compareTo(result.getCustomerId()) == 0) {
					customer = candidate;
					selectedId = result.getPlateData();
					break;
				}
			}

		} else {
			// No match fails with LICENSE_PLATE_NOT_FOUND; a single match without cards to choose
			// is used as is.
			if (customers.length == 0) {
				throw new CustomerException(CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND);
			}
			customer = customers[0];
		}

		// The plate becomes the text of the points list.
		applyCustomer(plate, skipServer, duplicates, selectedId, customer);
	}

	private void applyCustomer(String id, boolean skipServer, boolean matched, Value2 selectedId, Customer2 selectedCustomer)
		throws ReceiptEditingException, CustomerException, DiscountException3, DataException, DocumentException, ShiftException
	{
		boolean applied = false;

		// The card search runs only when skipServer is set; otherwise the customer is assigned
		// directly.
		if (skipServer) {
			CurrencyRecord matchedCard = null;

			// With managed cards, only the card whose id equals selectedId and that passes
			// isEligibleCard is used; without selectedId no card is matched.
			if (customerSource.isCardManaged() && matched) {
				if (selectedId != null) {
					for (int i = 0; i < selectedCustomer.getCardCount(); i++) {
						CurrencyRecord candidate = selectedCustomer.getCard(i);
						if (candidate.getBackground().compareTo(selectedId) == 0
								&& isEligibleCard(candidate,
										MainApplication.getSettings().isCardExpireIgnore(), true))
						{
							matchedCard = candidate;
							break;
						}
					}
				}
			} else {
				// Otherwise the candidates are named, active cards whose rate date compares after
				// now. The one with the lowest integer id wins: ids 7, 3 and 5 pick 3, and ties
				// keep the earlier card.
				if (selectedCustomer.getCardCount() > 0) {
					List<CurrencyRecord> valid = new ArrayList<CurrencyRecord>();
					for (int i = 0; i < selectedCustomer.getCardCount(); i++) {
						CurrencyRecord candidate = selectedCustomer.getCard(i);

						if (candidate.getName().length() > 0 && candidate.isActive()
								&& candidate.getRate().compareDates(DateFactory.now()) > 0)
						{
							valid.add(candidate);
						}
					}

					if (valid.size() > 0) {
						UdrIdFactory factory = UdrIdFactoryProvider.create();
						matchedCard = valid.get(0);
						for (int i = 0; i < valid.size(); i++) {
							if (factory.getIntValue(valid.get(i).getBackground()) < factory.getIntValue(matchedCard.getBackground())) {
								matchedCard = valid.get(i);
							}
						}
					}
				}
			}

			// A matched card counts as applied once a terminal is found and the loyalty service accepts its code
			if (matchedCard != null) {
				try {
					PaymentTerminal terminal = cardService.findTerminalOrCreate(matchedCard.getName(), true);

					if (terminal != null) {
						Transaction2 terminalSession = terminal.openCard(matchedCard.getName(), false);
						applyCard(matchedCard.getName(), terminalSession);
						applied = true;
					}
				} catch (ReceiptEditingException e) {
					// A refused card code falls back to direct assignment below; every other
					// editing error propagates.
					if (e.getErrorType() != ReceiptError.CUSTOMER_CARD_CODE_NOT_ACCEPTED) {
						throw e;
					}
					applied = false;
				}
			}
		}

		// Runs when no card was bound, whether none matched, no terminal was found or the code was
		// refused.
		if (!applied) {
			assignDocumentCustomer(selectedCustomer);
		}

		// The points list gets the plate, or an empty string for a NIP lookup.
		getPointsList().setText(id);

		// With no id, the first entry of the points list is selected instead.
		if ((id == null || id.length() == 0) && getPointsList().getSource().count() > 0) {
			getPointsList().setIndex(0);
		}

		// By CustomerNameList.setIndex, the first driver name becomes the receipt title.
		if (getNamesList().getSource().count() > 0) {
			getNamesList().setIndex(0);
		}
	}

	@Override
	public void execute(int index) throws ReceiptEditingException, CustomerException, DiscountException2, DiscountException3, DocumentException, CurrencyListException, DataException {
		try {

			// Maps the list position to a customer id and transfers with automatic card selection;
			// customer and discount failures are logged at INFO and rethrown.
			transfer(customerIndex.getIdAt(index), null, true);

		} catch (CustomerException e) {
			MainApplication.getLogger().log(Level.INFO, "", e);
			throw e;

		} catch (DiscountException2 e) {
			MainApplication.getLogger().log(Level.INFO, "", e);
			throw e;
		}
	}

	@Override
	public void transfer(Value2 customerId, Value2 cardId, boolean automaticSelect)
		throws ReceiptEditingException, CustomerException, DiscountException3, DocumentException, DiscountException2, DataException
	{
		Customer2 customer = customerSource.getCustomerById(customerId);
		ColumnInfo2 place = null;

		// Automatic selection takes the first named, active card whose rate date is after now. An
		// explicit cardId takes that card only if it passes isEligibleCard with managed rules.
		if (automaticSelect) {
			for (int i = 0; i < customer.getCardCount(); i++) {
				CurrencyRecord attr = customer.getCard(i);

				if (attr.getName().length() > 0 && attr.isActive() && attr.getRate().compareDates(DateFactory.now()) > 0) {
					place = DocumentFactory4.createWidget(attr.getName(), customerCards, customerSource, attr.getRate(), null, null);
					break;
				}
			}

		} else if (cardId != null) {
			for (int i = 0; i < customer.getCardCount(); i++) {
				CurrencyRecord attr = customer.getCard(i);

				if (attr.getBackground().compareTo(cardId) == 0
						&& isEligibleCard(attr,
								MainApplication.getSettings().isCardExpireIgnore(), true))
				{
					place = DocumentFactory4.createWidget(attr.getName(), customerCards, customerSource, attr.getRate(), null, null);
					break;
				}
			}
		}

		try {
			// offline stays true only when no terminal is an XmlLoyaltyProcessorFactory; an empty
			// terminal array counts as offline.
			boolean offline = true;
			PaymentTerminal[] terminals = cardService.getTerminals();

			for (PaymentTerminal terminal : terminals) {
				if (terminal instanceof XmlLoyaltyProcessorFactory) {
					offline = false;
				}
			}

			// With a card and offline, the card's table name is bound as a card number. In silent
			// mode without a VAT invoice, the current customer is cleared first, with
			// recalculation.
			if (place != null && offline) {
				if (silentMode && !usesVatInvoice()) {
					resetCustomer(true, true);
				}

				assignCardNumber(place.getTableName(), (PaymentTerminal) null);

			} else {
				// Without a card, or with such a terminal present, the customer itself is
				// assigned.
				assignDocumentCustomer(customer);
			}

		} catch (Exception e) {
			MainApplication.getLogger().log(Level.INFO, "", e);
			// The rethrow keeps the declared checked types, because only those can reach this
			// catch.
			throw e;
		}

		if (getPointsList().getSource().count() > 0) {
			getPointsList().setIndex(0);
		}

		if (getNamesList().getSource().count() > 0) {
			getNamesList().setIndex(0);
		}
	}

	@Override
	public String getSavedCardNumber() {
		String cardNumber = "";

		try {

			// The receipt's NIP is the saved number; a read failure gives an empty string.
			cardNumber = receipt.getNip();

		} catch (ReceiptDataException e) {
			return "";
		}

		return cardNumber;
	}

	@Override
	public String getDisplayCardNumber() {
		// The card code bound last wins when it is not empty.
		if (lastCardNumber != null && lastCardNumber.length() > 0) {
			return lastCardNumber;
		}

		return getSavedCardNumber();
	}

	private void applyCard(String cardId, Transaction2 result) throws ReceiptEditingException, DocumentException, DataException, ShiftException {
		try {

			// A session for which isClosed is false means the code was refused; the text from
			// getCurrency, when present, becomes the message.
			if (!result.isClosed()) {
				String message = result.getCurrency();

				if (message.length() > 0) {
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_CARD_CODE_NOT_ACCEPTED, message);
				} else {
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_CARD_CODE_NOT_ACCEPTED);
				}
			}

			ColumnInfo2 place = result.getCustomer();
			// The date is a copy of the card's default with its year set to 1;
			// CUSTOMER_CARD_EXPIRED is thrown when today compares after it.
			if (place.isNullable()) {
				CalendarDate today = DateFactory.now();
				CalendarDate expiry = DateFactory.copyOf(place.getDefault());

				expiry.setYear(1);
				if (today.compareDates(expiry) > 0) {
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_CARD_EXPIRED);
				}
			}

			boolean fleetCard = false;

			// A failed customer lookup is swallowed, so the card is still bound with whatever
			// customer the receipt already had.
			try {
				boolean ok = false;

				// A fleet session from the fleet service with a non-empty transaction id finds the
				// customer by that id as a name. Every other case loads the customer from the card
				// attribute.
				if (result instanceof FleetCustomerSession) {
					fleetCard = true;
					boolean fleetSource = ((FleetCustomerSession) result).isPcFlotaService();
					String transactionId = ((FleetCustomerSession) result).getFleetTransactionId();

					if (transactionId.equals("") == false && fleetSource == true) {
						Customer2 customer = customerSource.findByName(transactionId);
						receipt.setCustomer(customer);
						ok = true;
					}
				}

				if (!ok) {
					CurrencyRecord attr = DocumentFactory4.loadAttribute(cardId, customerCards, customerSource);
					Customer2 customer = customerSource.findByCurrency(attr);
					receipt.setCustomer(customer);
				}

				if (fleetCard) {
					receipt.setCustomerFlag(true);
				}

			} catch (CustomerException e) {
			}

			// From here the card counts as bound: snapshot, flag, loyalty card, number, discount,
			// session, points and rules are stored.
			loyaltyInfo = result.getSnapshot();
			customerSet = true;
			receipt.setLoyaltyCard(place);
			cardNumber = new String(result.getTransactionId());
			discountAmount = TNumbersFactory.createNumber(result.getTotal());
			sale.setTransaction(result);
			pointsTotal = loyaltyInfo.getMaxValue();
			rewards = loyaltyInfo.getOffers();

			LoyaltyTransInfoAdapter listener = new LoyaltyTransInfoAdapter(sale);

			// The receipt's payments go to the session before the listener is attached again.
			if (sale.getTransaction() != null) {
				sale.getTransaction().removeListener(listener);
				sale.getTransaction().setPayments(sale.getReceiptPayments());
				sale.getTransaction().addListener(listener);
			}

			if (cashierEvents != null) {
				// Listeners get the card's table name first, then the session total as the
				// discount against the receipt total.
				cashierEvents.setCustomerCard(receipt.getTransaction().getId(), place.getTableName(),
						new ReceiptAdapter(new LoyaltyTransInfoAdapter(sale)));

				cashierEvents.applyPercentDiscount(receipt.getTransaction().getId(), result.getTotal(),
						receipt.getTotalAmount(), new ReceiptAdapter(new LoyaltyTransInfoAdapter(sale)));
			}

			// Fleet cards leave the points and names lists as they are.
			if (!fleetCard) {
				if (getPointsList().getSource().count() > 0) {
					getPointsList().setIndex(0);
				}
				if (getNamesList().getSource().count() > 0) {
					getNamesList().setIndex(0);
				}
			}

		} catch (PresentException e) {
			// Presentation and discount failures undo the partial binding with recalculation
			// before being rethrown as editing errors.
			clearCustomer(true, true);
			throw new ReceiptEditingException(ReceiptError.NONE, e.getMessage());
		} catch (DiscountException3 e) {
			clearCustomer(true, true);
			throw new ReceiptEditingException(ReceiptError.CUSTOMER_NOT_SET_ERROR, e);
		}
	}

	/**
	 * Gives the customer's name, or else the receipt's NIP, or an empty string if reading it
	 * fails; used in refusal messages.
	 */
	private String describeCurrentCustomer() {
		String currentCustomer = "";
		Customer2 customer = receipt.getCustomer();

		if (customer != null) {
			currentCustomer = customer.getName();
		} else {
			try {
				currentCustomer = receipt.getNip();
			} catch (Throwable e) {
			}
		}
		return currentCustomer;
	}

	@Override
	public void assignCardNumber(String cardId, PaymentTerminal service) {
		try {

			// Binding goes ahead only in silent mode or with nothing bound, and never when the
			// receipt already has a discount.
			if (silentMode == true || isEmpty() == true) {
				if (receipt.hasDiscount()) {
					throw new ReceiptEditingException(ReceiptError.DISCOUNT_ALREADY_SET_FOR_CUSTOMERCARD);
				}

				// A supplied terminal is used as is; otherwise one is found or created for the
				// card code, and none found means CUSTOMER_CARD_SERVICE_NOT_FOUND.
				PaymentTerminal terminal=(service != null ? service : cardService.findTerminalOrCreate(cardId, true));
				if (terminal != null) {

					Transaction2 result = null;
					// In VAT invoice mode with a closed session, that session is reused instead of
					// opening the card again.
					if (usesVatInvoice() && sale.getTransaction().isClosed()) {
						result=sale.getTransaction();
					} else {
						result = terminal.openCard(cardId, false);
					}

					applyCard(cardId, result);
					// Recorded only after applyCard succeeds.
					lastCardNumber = cardId;
				} else {
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_CARD_SERVICE_NOT_FOUND);
				}
			} else {
				String info = Messages.getBundle().getString("EReceiptEditingException.Przypisanie_klienta_do_paragonu_nie_moze_byc_usuniete_ani_zmienione")
					+ "\r\n" + "Nr karty: " + cardId + "\r\n" + "Obecny klient: " + describeCurrentCustomer();
				throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED, info);
			}

		} catch (Throwable e) {
			// Every failure, including the checked ReceiptEditingException, is rethrown unchecked.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void assignPinpadCard(PinpadResult info, PaymentTerminal service) throws ReceiptEditingException, DiscountException3, DocumentException, DataException, ShiftException {

		// Unlike assignCardNumber, silent mode does not allow replacing a bound customer here.
		if (isEmpty() == false) {
			String msg = "Przypisanie klienta do paragonu nie może być usunięte ani zmienione.\r\n" + "pan: "
					+ info.getCardNumber() + "\r\n" + "Obecny klient: " + describeCurrentCustomer();

			throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED, msg);
		}

		if (receipt.hasDiscount()) {
			throw new ReceiptEditingException(ReceiptError.DISCOUNT_ALREADY_SET_FOR_CUSTOMERCARD);
		}

		Transaction2 result;
		try {
			result = service.openCardByDevice(info, false);
		} catch (RuleException2 e) {
			// A loyalty rule failure leaves as it came, like the other failures of this class.
			throw sneakyThrow(e);
		}
		applyCard(info.getCardNumber(), result);
	}

	/** Opens the loyalty session of the customer; a loyalty rule failure leaves unchecked, as it came. */
	private Transaction2 openCardByRequest(Customer2 customer) throws DiscountException3 {
		try {
			// Always asks the first terminal.
			return cardService.getTerminals()[0].openCardByRequest(customer);
		} catch (RuleException2 e) {
			throw sneakyThrow(e);
		}
	}

	private void assignDocumentCustomer(Customer2 customer)
		throws ReceiptEditingException, CustomerException, DiscountException3, DataException
	{
		Transaction2 result = null;

		// Goes ahead when forced, silent or empty; otherwise the assignment is refused with the
		// new customer's id in the message.
		if (forceAssign || silentMode || isEmpty() != false) {
			if (receipt.hasDiscount()) {
				throw new ReceiptEditingException(ReceiptError.DISCOUNT_ALREADY_SET_FOR_CUSTOMERCARD);
			}

			// A forced switch to a different customer, with both ids non-null, is refused in this
			// order: current retail, new retail, current with positive discount, new with positive
			// discount.
			if (forceAssign && receipt.getCustomer() != null && customer != null
					&& receipt.getCustomer().getId().isNull() == false
					&& customer.getId().isNull() == false
					&& receipt.getCustomer().getId().compareTo(customer.getId()) != 0)
			{
				if (receipt.getCustomer().isRetailCustomer()) {
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED,
							"Do dokumentu WZ przypisany jest stały klient. "
							+ "Przypisanie innego klienta do tego dokumentu nie jest możliwe.");

				} else if (customer.isRetailCustomer()) {
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED,
							"Wybrany klient jest stałym klientem. " + "Przypisanie tego klienta do tego dokumentu nie jest możliwe.");

				} else if (receipt.getCustomer().isCustomer() == true
						&& receipt.getCustomer().getDiscount().isPositive() == true)
				{
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED,
							"Do dokumentu WZ przypisany jest odbiorca, który posiada rabat. "
							+ "Przypisanie innego klienta do tego dokumentu nie jest możliwe.");

				} else if (customer.isCustomer() == true
						&& customer.getDiscount().isPositive() == true)
				{
					throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED,
							"Wybrany klient jest odbiorcą, który posiada rabat. "
							+ "Przypisanie tego klienta do tego dokumentu nie jest możliwe.");
				}
			}

			// When the receipt has a last value, only the customer is set; no session, flags or
			// notifications follow, and customerSet stays false.
			if (receipt.getLastValue() != null) {
				receipt.setCustomer(customer);
				return;
			}

			// A VAT invoice reuses the sale's session. A PcLoyaltyTerminal first terminal opens
			// the customer's first usable card. Otherwise a session is requested for the customer.
			if (usesVatInvoice()) {
				result = sale.getTransaction();

			} else if (this.cardService.getTerminals()[0] instanceof PcLoyaltyTerminal && customer.getCardCount() > 0) {

				String cardNum = "";
				for (int i = 0; i < customer.getCardCount(); i++) {
					// Skips dirty, exchange-allowed and highlighted cards, and active cards whose
					// rate date is before now; with a dirty card first and a valid one second, the
					// second is opened.
					if (customer.getCard(i).isDirty() || customer.getCard(i).isExchangeAllowed() || customer
							.getCard(i).isHighlighted() ||
							((customer.getCard(i).isActive() && customer.getCard(i)
									.getRate().compareDates(DateFactory.now().copy()) < 0)))
					{
						continue;
					}
					cardNum = customer.getCard(i).getName();
					break;
				}

				// With no usable card, the session is requested for the customer instead.
				if (cardNum.length() > 0) {
					result = this.cardService.getTerminals()[0].openCard(cardNum, true);
				} else {
					result = openCardByRequest(customer);
				}
			} else {
				result = openCardByRequest(customer);
			}

			try {
				// Holds isClosed(): false means the service did not accept the card.
				boolean isOpen = result.isClosed();

				// In silent mode a refusal only shows an info message, and the customer is still
				// bound.
				if (isOpen == false && silentMode == true) {
					String message = result.getCurrency();
					if (message.length() > 0) {
						message = message + ".";
					}

					MainApplication.showInfo("Karta klienta nie została zaakceptowana przez serwis lojalnościowy",
							"Karta klienta nie została zaakceptowana przez serwis lojalnościowy. " + message);
					isOpen = true;
				}

				if (isOpen == false) {
					String message = result.getCurrency();

					if (message.length() > 0) {
						throw new ReceiptEditingException(ReceiptError.CUSTOMER_CARD_CODE_NOT_ACCEPTED, message);
					} else {
						throw new ReceiptEditingException(ReceiptError.CUSTOMER_CARD_CODE_NOT_ACCEPTED);
					}
				}

				receipt.setCustomer(customer);

				loyaltyInfo = result.getSnapshot();
				customerSet = true;
				cardNumber = new String(result.getTransactionId());
				discountAmount = TNumbersFactory.createNumber(result.getTotal());

				// A forced assignment keeps the sale's current session.
				if (!forceAssign) {
					sale.setTransaction(result);
				}

				// A missing snapshot leaves zero points and no rules.
				if (loyaltyInfo != null) {
					pointsTotal = loyaltyInfo.getMaxValue();
					rewards = loyaltyInfo.getOffers();
				} else {
					pointsTotal = TNumbersFactory.ZERO;
					rewards = new CardRule[0];
				}

				LoyaltyTransInfoAdapter listener = new LoyaltyTransInfoAdapter(sale);

				// Receipt mode 14 gets neither payments nor a listener.
				if (sale.getTransaction() != null && receipt.getReceiptMode() != 14) {
					sale.getTransaction().setPayments(sale.getReceiptPayments());
					sale.getTransaction().addListener(listener);
				}

				if (cashierEvents != null) {
					// No card name is sent, because the customer was bound without a card code.
					cashierEvents.setCustomerCard(receipt.getTransaction().getId(), "",
							new ReceiptAdapter(new LoyaltyTransInfoAdapter(sale)));

					cashierEvents.applyPercentDiscount(receipt.getTransaction().getId(), result.getTotal(),
							receipt.getTotalAmount(), new ReceiptAdapter(new LoyaltyTransInfoAdapter(sale)));
				}

			} catch (DiscountException3 e) {
				// A discount failure undoes the binding with recalculation and is rethrown as
				// CUSTOMER_NOT_SET_ERROR.
				clearCustomer(true, true);
				throw new ReceiptEditingException(ReceiptError.CUSTOMER_NOT_SET_ERROR, e);
			}
		} else {
			String info = "Przypisanie klienta do paragonu nie może być usunięte ani zmienione.\r\n" + "ID: "
					+ customer.getId().toString() + "\r\n" + "Obecny klient: " + describeCurrentCustomer();

			throw new ReceiptEditingException(ReceiptError.CUSTOMER_ONCE_SET_CANOT_BE_CHANGED, info);
		}

	}

	@Override
	public void setNip(String cacheKey) {
		String input = "";

		// Keeps digits only, so "123-45 67" becomes "1234567"; Character.isDigit also accepts
		// non-ASCII digits.
		for (int i = 0; i < cacheKey.length(); i++) {
			if (Character.isDigit(cacheKey.charAt(i))) {
				input = input + cacheKey.charAt(i);
			}
		}

		receipt.setDigits(input);
	}

	@Override
	public String getReference() {
		return receipt.getFooterText();
	}

	@Override
	public void setComment(String comment) {
		receipt.setComment(comment);
	}

	@Override
	public PromoOptions getPromoOptions() {
		return loyaltyInfo;
	}

	@Override
	public StringEditor getPointsList() {

		// Cached until resetLists; the editor gets this object as its owner.
		if (pointsList == null) {
			pointsList = new LicensePlateEditor(this);
		}

		return pointsList;
	}

	@Override
	public StringEditor getNamesList() {

		// The name list reads the driver names when it is built, so a list rebuilt after
		// resetLists sees the current customer.
		if (namesList == null) {
			namesList = new CustomerNameList(this);
		}

		return namesList;
	}

	private ReceiptCustomer(Receipt5 receipt2, ReceiptEditor2 pos, TransactionView2 customerIndex,
			ProductCatalog4 customerSource, PosSession2 service, CashierEventSource cashierEvents,
			FieldGroup customerCards, boolean enableSet, boolean vatInvoice, boolean disableErrors) throws DataException
	{
		this.receipt = receipt2;
		this.sale = pos;
		this.customerIndex = customerIndex;
		this.customerSource = customerSource;
		this.customerCards = customerCards;
		this.cardService = service;
		this.cashierEvents = cashierEvents;
		this.enabled = enableSet;
		this.vatInvoice = vatInvoice;

		// With no customer, an anonymous session is tried; an open failure is ignored and the
		// object stays without loyalty data.
		if (this.receipt.getCustomer() == null) {
			try {
				Transaction2 session = null;

				try {
					session = this.cardService.openSession();
				} catch (DiscountException3 e) {
				}

				if (session != null && session.isClosed()) {
					loyaltyInfo = session.getSnapshot();
					discountAmount = TNumbersFactory.createNumber(session.getTotal());
					this.sale.setTransaction(session);
					pointsTotal = loyaltyInfo.getMaxValue();
					rewards = loyaltyInfo.getOffers();

					LoyaltyTransInfoAdapter listener = new LoyaltyTransInfoAdapter(this.sale);

					// disableErrors only stops the listener from being attached; the session is
					// stored either way.
					if (this.sale.getTransaction() != null && disableErrors == false) {
						this.sale.getTransaction().addListener(listener);
					}
				}

				// customerSet stays false even with a session, so the receipt still counts as
				// empty.
				return;

			} catch (DiscountException3 e) {
				e.printStackTrace();
				return;
			} catch (ReceiptEditingException e) {
				e.printStackTrace();
				return;
			}
		}

		try {
			// An existing customer is bound again; any failure is printed and the object stays
			// empty.
			assignDocumentCustomer(this.receipt.getCustomer());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setNote(String cacheKey) {
		receipt.setNoteA(cacheKey);
	}

	@Override
	public void setChanged(boolean changed) {
	}

	@Override
	public void setCleared(boolean cleared) {
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setForceAssign(boolean forceAssign) {
		this.forceAssign = forceAssign;
	}

	public boolean isForceAssign() {
		return this.forceAssign;
	}

	@Override
	public void setSilentMode(boolean silentMode) {
		this.silentMode = silentMode;
	}

	@Override
	public boolean isSilentMode() {
		return this.silentMode;
	}

	@Override
	public void resetLists() {
		// The next getter call rebuilds each list from the current receipt data.
		pointsList = null;
		namesList = null;
	}

	@Override
	public void release(boolean vatInvoice) {
		this.vatInvoice = vatInvoice;
	}

	@Override
	public boolean isReady() {
		return enabled;
	}

	/**
	 * Unnamed, exchange-allowed, dirty and highlighted cards are always rejected, and when
	 * immediate is set nothing else is checked. Otherwise an active card whose rate date is before
	 * now with its year set to 1 is rejected, and so is a rounded card when eligible is set.
	 */
	private boolean isEligibleCard(CurrencyRecord card, boolean immediate, boolean eligible) {
		if (card.getName().length() == 0) {
			return false;
		}
		if (card.isExchangeAllowed() || card.isDirty()) {
			return false;
		}
		if (card.isHighlighted()) {
			return false;
		}

		if (immediate) {
			return true;
		}

			CalendarDate epoch = DateFactory.now().copy();
			epoch.setYear(1);

			if (card.isActive() && card.getRate().compareDates(epoch) < 0) {
				return false;
			}
			if (eligible && card.isRounded()) {
				return false;
			}

			return true;
	}

	private boolean usesVatInvoice() {
		// All five must hold: the flag, the JakFakturaVAT print type, a session, that session
		// being a LoyaltyDiscountSession, and a current card in the transaction context.
		return (vatInvoice) && (sale.getPrintType() == PrintFormat.JakFakturaVAT) && (sale.getTransaction() != null)
				&& (sale.getTransaction() instanceof LoyaltyDiscountSession)
				&& (sale.getTransactionContext().getCurrentCard() != null);
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so the original throwable is thrown unchanged; the
		// return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

	/**
	 * After a card or customer was assigned: recalc re-applies the discount rate to the sale, notify
	 * tells the cashier listeners the customer's discount against the current receipt total.
	 */
	@Override
	public void update(boolean recalc, boolean notify) {
		if (recalc) {
			sale.applyDiscountRate(true);
		}
		if (notify && cashierEvents != null) {
			// Sends the stored discountAmount, not a value read again from the session.
			cashierEvents.applyPercentDiscount(receipt.getTransaction().getId(), discountAmount, receipt.getTotalAmount(),
					new ReceiptAdapter(new LoyaltyTransInfoAdapter(sale)));
		}
	}
}
