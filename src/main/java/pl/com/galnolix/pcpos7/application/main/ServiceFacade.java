package pl.com.galnolix.pcpos7.application.main;

import java.util.ArrayList;

import unnamed.ApplicationContext;
import unnamed.AvailabilityStatus;
import unnamed.CategoryInfo;
import unnamed.CurrencyEntry2;
import unnamed.CurrencyRecord;
import unnamed.Customer2;
import unnamed.CustomerException;
import unnamed.CustomerExceptionCode;
import unnamed.CustomerRecord;
import unnamed.DiscountRegistry;
import unnamed.ItemListSource;
import unnamed.LineItemRegistry;
import unnamed.MessageException;
import unnamed.PaymentSet;
import unnamed.RecordException2;
import unnamed.ProductCatalog4;
import unnamed.ShiftException;
import unnamed.TransactionView2;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DetailedException;

/**
 * Fasada interfejsu
 */

public class ServiceFacade implements ProductCatalog4 {

	/**
	 * Delegates discount operations to the store, line items to the catalog and item buffers to
	 * the cache.
	 */
	private DiscountRegistry store= null;

	private LineItemRegistry catalog= null;

	private ItemListSource cache= null;

	/**
	 * Stwórz fasadę
	 */

	public ServiceFacade(DiscountRegistry store, LineItemRegistry catalog, ItemListSource cache) {
		super();
		this.store= store;
		this.catalog= catalog;
		this.cache= cache;
	}

	/**
	 * Usuń rabat o podanym kluczu
	 * 
	 * @param identyfikator
	 *            identyfikator rabatu
	 */

	@Override
	public void removeCustomer(Value2 identyfikator) throws CustomerException {
		try {
			store.cancelDiscount(identyfikator);
		}
		catch (ShiftException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	@Override
	public PaymentSet getPaymentSet() {
		return store.getRules();
	}

	/**
	 * Sprawdź czy zastosowane są rabaty procentowe
	 */

	@Override
	public boolean isChanged() {
		// A read-only discount table setting forces true regardless of the store.
		boolean result= store.isPercent();

		if (MainApplication.getSessionManager().isReadOnlyListDiscountTable())
			result= true;

		return result;
	}

	/**
	 * Znajdź rabat o podanym identyfiaktorze
	 * 
	 * @param identyfikator
	 *            identyfikator rabatu
	 */

	@Override
	public CurrencyEntry2 getCurrencyEntry(Value2 identyfikator) throws CustomerException {
		try {
			return store.getDiscountAt(identyfikator);
		}
		catch (MessageException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Dodaj rabat
	 */

	@Override
	public void addCustomer(Customer2 discount) throws CustomerException {
		try {
			store.addDiscount(discount);
		}
		catch (ShiftException | DetailedException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Dodaj kupon.
	 */

	@Override
	public void addCurrencyEntry(CurrencyEntry2 coupon) throws CustomerException {
		try {
			store.addCoupon(coupon);
		}
		catch (ShiftException | DetailedException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Usuń rabat o podanym kluczu.
	 * 
	 * @param identyfikator
	 *            klucz pozycji
	 */

	@Override
	public void removeCurrencyEntry(Value2 identyfikator) throws CustomerException {
		try {
			store.removeDiscount(identyfikator);
		}
		catch (ShiftException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Polityka rabatowa
	 * 
	 * @return polityka rabatowa
	 */

	@Override
	public TransactionView2 getView() {
		return store.getPolicy();
	}

	/**
	 * Sprawdź czy rabaty są ograniczone
	 * 
	 * @return <code>true</code> jeśli rabaty są ograniczone
	 */

	@Override
	public boolean isReady() {
		// A read-only customer list setting forces true regardless of the store.
		boolean result= store.isLimited();

		if (MainApplication.getSessionManager().isReadOnlyListCustomer())
			result= true;

		return result;
	}


	/**
	 * Sprawdz czy jutkownik posiada uprawnienia do rabater procentowych na producie.
	 */
	@Override
	public boolean isCurrencyEnabled() {
		// Only AVAILABLE counts; any other availability status means no privilege.
		if(ApplicationContext.getMainWindow().getAvailability(PrivilegeController.customerPercentDiscount) == AvailabilityStatus.AVAILABLE){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Sprawdz czy jutkownik posiada uprawnienia do rabater kwotowych na producie.
	 */
	@Override
	public boolean isEmpty() {
		return MainApplication.getSessionManager().isAmountDiscountAllowed();
	}

	/**
	 * Znajdź rabat o podanym identyfiaktorze
	 * 
	 * @param identyfikator
	 *            identyfikator rabatu
	 */

	@Override
	public Customer2 findCustomer(Value2 identyfikator) throws CustomerException {
		// Both failure types become CustomerException with the original message and cause.
		try {
			return store.findDiscount(identyfikator);
		}
		catch (ShiftException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
		catch (MessageException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Zastosuj rabat do pozycji
	 */

	@Override
	public Customer2 findCustomerByCard(Value2 cardNumber) throws CustomerException {
		if (cardNumber == null || cardNumber.isNull()) {
			return null;
		}
		return findByCurrency(unnamed.DocumentFactory4.loadAttribute(cardNumber.asString(), PosServices.createFiscalService(), this));
	}

	@Override
	public Customer2 findByCurrency(CurrencyRecord position) throws CustomerException {
		try {
			return store.applyDiscount(position);
		}
		catch (ShiftException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Lista pozycji o podanym numerze rejestracyjnym
	 */

	@Override
	public Customer2[] searchByName(String code) throws CustomerException {
		try {
			return store.getDiscountsByCode(code);
		}
		catch (ShiftException | DetailedException ex) {
			// The store message is replaced by a fixed code, so callers see only "not found" for
			// any failure.
			throw new CustomerException(CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND, ex);
		}
	}

	/**
	 * Lista pozycji o podanym numerze NIP
	 */

	@Override
	public Customer2[] findByCode(String group) throws CustomerException {
		try {
			return store.getDiscountsByGroup(group);
		}
		catch (ShiftException | DetailedException ex) {
			// As above, every failure is reported as the NIP-not-found code.
			throw new CustomerException(CustomerExceptionCode.NIP_NOT_FOUND, ex);
		}
	}

	@Override
	public Customer2 findByName(String name) throws CustomerException {
		try {
			return store.getDiscountByName(name);
		}
		catch (ShiftException | DetailedException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Sprawdza czy rabat został zastosowany do wybranej pozycji
	 * 
	 * @return <code>true</code> jeśli do pozycji zastosowano rabat
	 */

	@Override
	public boolean isLoaded() {
		return store.isApplied();
	}

	/**
	 * Sprawdź czy istnieje rabat o podanym typie
	 * 
	 * @param typ
	 *            typ rabatu
	 * @return <code>true</code> jeśli udzielono rabatu o podanym typie
	 */

	@Override
	public boolean hasCategory(String typ) {
		return store.hasDiscount(typ);
	}

	/**
	 * Znajdź przedział o podanym kluczu
	 * 
	 * @param key
	 *            klucz przedziału
	 */

	@Override
	public Value2 findValue(String key) {
		return store.findRange(key);
	}

	/**
	 * Sprawdź czy kupon jest prawidłowy
	 */

	@Override
	public boolean isCardManaged() {
		return store.isValidCoupon();
	}

	/**
	 * Sprawdź czy wszystkie rabaty są przeterminowane
	 * 
	 * @return <code>true</code> jeśli rabaty są przeterminowane
	 */

	@Override
	public boolean isDefaultRight() {
		return store.isExpired();
	}

	/**
	 * Sprawdź czy data mieści się w przedziale o podanym kluczu
	 * 
	 * @param key
	 *            kluczu przedziału
	 * @param start
	 *            data początkowa
	 * @param end
	 *            data końcowa
	 */

	@Override
	public boolean isInRange(String key, CalendarDate start, CalendarDate end) {
		return store.isInRange(key, start, end);
	}

	/**
	 * Znajdź przedział o podanym kluczu
	 * 
	 * @param key
	 *            kluczu przedziału
	 */

	@Override
	public CalendarDate getDate(String key) {
		try {
			return store.getRange(key);
		}
		catch (DetailedException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Edytuj zawartość rabatu
	 * 
	 * @param identyfikator
	 *            identyfikator rabatu
	 * @return zmodyfikowany rabat
	 */

	@Override
	public Customer2 getCustomerById(Value2 identyfikator) throws CustomerException {
		try {
			return store.updateDiscount(identyfikator);
		}
		catch (ShiftException ex) {
			throw new CustomerException(ex.getMessage(), ex);
		}
	}

	/**
	 * Sprawdź czy rabaty mogą ze sobą współpracować.
	 * 
	 * @return {@code true} jeśli rabaty ze sobą współpracują
	 */

	@Override
	public boolean isFlagC() {
		return store.isStackable();
	}

	/**
	 * Pobierz liczbę udzielonych rabatów o podanym typie
	 * 
	 * @param group
	 *            typ rabatów
	 * @return liczba rabatów
	 */

	@Override
	public int indexOf(String group) {
		return store.countDiscounts(group);
	}

	/**
	 * Znajdź wartość zdefiniowaną na podstawie podanych kryteriów.
	 */

	@Override
	public Value2 resolveValue(Value2 groups, String key) {
		return store.findDiscountByLabel(groups, key);
	}

	/**
	 * Pobierz etykiety rabatów
	 * 
	 * @return etykiety
	 */

	@Override
	public String[] getCategoryNames() throws ShiftException {
		try {
			return store.getLabels();
		}
		catch (DetailedException ex) {
			throw new ShiftException(ex.getMessage(), ex);
		}
	}

	/**
	 * Pobierz cel rabatów.
	 * 
	 * @return cel rabatów
	 */

	@Override
	public ValueList3 getCategoryList() {
		return store.getTarget();
	}

	/**
	 * Pobierz kupony wydane na podstawie podanych kryteriów
	 * 
	 * @param field
	 *            kryterium
	 * @return lista kuponow
	 */

	@Override
	public CustomerRecord[] getRecords(int[] field) {
		// On failure the trace is printed and an empty array returned, so callers cannot tell an
		// error from no matches.
		try {
			return store.findCoupons(field);
		}
		catch (CustomerException ex) {
			ex.printStackTrace();
		}

		return new CustomerRecord[0];
	}

	/**
	 * Pobierz dostępne rodzaje kuponów
	 * 
	 * @return kupony
	 */

	@Override
	public CategoryInfo[] getCategories() {
		// Errors give an empty array after printing the trace, same as findCoupons.
		try {
			return store.getCouponTypes();
		}
		catch (CustomerException ex) {
			ex.printStackTrace();
		}

		return new CategoryInfo[0];
	}

	/**
	 * Lista pozycji paragonu
	 * 
	 * @return lista pozycji paragonu
	 */

	@Override
	public ArrayList getRows() {

		ArrayList result= new ArrayList();

		// getLineItems is called again on each pass and for each element; the copy is only
		// consistent if the catalog returns the same content each time.
		for (int i= 0; i < catalog.getLineItems().length; i++) {
			result.add(catalog.getLineItems()[i]);
		}

		return result;
	}

	/**
	 * Pobierz bufory towarów
	 * 
	 * @return lista pozycji
	 */

	@Override
	public ArrayList getItems() {
		return cache.getItems();
	}

	/**
	 * Sprawdź czy lista klientów i poziomów rabatowych jest tylko do odczytu
	 */

	@Override
	public boolean isReadOnly() {
		return store.isReadOnly();
	}

	/**
	 * Sprawdź czy można edytować zapisane karty klienta
	 */

	@Override
	public boolean isEditAllowed() {
		return MainApplication.getSessionManager().isCustomerCardEditAllowed();
	}

	/**
	 * Usuwanie i nadpisywanie kart klienta: brak ustawienia, więc niedozwolone
	 */
	@Override
	public boolean isDeleteAllowed() {
		return false;
	}

	@Override
	public boolean isOverrideAllowed() {
		return false;
	}

	/**
	 * Lista banków z bazy, jak w danych firmy
	 * 
	 * @return lista banków
	 */

	@Override
	public ArrayList getBanks() {
		// As getRecords: a failure prints the trace and gives an empty list.
		try {
			return new PosServiceAdapter().getBankAccountList();
		}
		catch (RecordException2 ex) {
			ex.printStackTrace();
		}

		return new ArrayList();
	}
}
