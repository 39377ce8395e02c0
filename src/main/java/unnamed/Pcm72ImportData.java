/*
 * Reads master data (customers, banks, customer accounts, category parameters, products and price
 * plans) from a PcmExchange connection and serves it one record at a time as SyncRecord changes
 * through the PosTransaction methods. Most buffered entities follow one pattern: the has- or
 * is-method loads a batch into an ArrayList on its first call (index -1), the get-method hands out
 * entries and often raises a max-id cursor, and a used-up batch is reloaded until a load returns
 * nothing. The loaders map source field names to target names, pick UPDATE or DELETE_ONE_ITEM from
 * the Aktywny flag, and move watermarks to one millisecond past the newest change seen. The
 * remaining interface pairs read iterators, records and flags injected through package-private
 * setters. Product rows are converted by the static buildProductRecord, which also turns net
 * prices into gross ones and builds barcodes.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Holds the state of one import: the connection, start date and mode flags, plus per-entity
 * buffers with read indexes, max-id cursors and watermarks. No code here sets an index back to -1,
 * and resetCategoryImport and resetProductImport clear only some counters, so indexes and cursors
 * last as long as the object.
 */
public class Pcm72ImportData extends DataImporter implements PosTransaction {

	/**
	 * Passed to buildProductRecord as getProducer, so it decides whether ManufacturedExtId carries
	 * the producer id or is forced to null for every product.
	 */
	private boolean fullReload = true;
	/**
	 * Never read inside the loaders; getYesNoOption returns it unchanged.
	 */
	private BufferPriceMode importMode = BufferPriceMode.Nie;
	/**
	 * Checked on every isSplitAllowed call, so turning it off makes that method return false at
	 * once, even if plans are still buffered.
	 */
	private boolean pricePlanEnabled = false;
	/**
	 * Stays null until the first customer row is converted; after that it is one millisecond past
	 * the newest Zmiana seen.
	 */
	private CalendarDate customerWatermark = null;
	/**
	 * Same rule as customerWatermark, but based on the newest of three dates per account record.
	 */
	private CalendarDate customerAccountWatermark = null;
	private MessageLogger2 log = null;
	/**
	 * Set only through setCategoryWatermark and returned by getSnapshot; loadCategoryBuff does not
	 * touch it.
	 */
	private CalendarDate categoryWatermark;
	/**
	 * Set only through setReceipt; loadPricePlanBuff does not update it.
	 */
	private CalendarDate pricePlanWatermark = null;
	/**
	 * Passed to every connection read. loadCustAccountBuff also compares it with the instant one
	 * millisecond after the epoch to mark a full account import.
	 */
	private CalendarDate startDate;
	private ListUpdateType listener;
	/**
	 * When true, customers are flagged as supporting accounts and no card data is collected for
	 * them.
	 */
	boolean supportAccountMode = false;
	/**
	 * The only source of data; every loader and several pass-through getters call it.
	 */
	PcmExchange connection;

	/**
	 * Only stores the arguments. Nothing is read from the connection until a has- or is-method
	 * triggers the first load.
	 */
	Pcm72ImportData(PcmExchange connection, MessageLogger2 log, CalendarDate startDate,
			boolean fullReload, BufferPriceMode importMode) {
		this.log = log;
		this.connection = connection;
		this.startDate = startDate;
		this.fullReload = fullReload;
		this.importMode = importMode;
		// Forces bank filtering off. setBankOnlyActive can still change it, but only before the
		// first isSynced call, because banks are loaded once.
		bankOnlyActive = false;

	}

	/**
	 * =========================================================================
	 * Pomocnicze
	 * =========================================================================
	 */

	private boolean hasMore(Iterator iter) {
		// Treats a missing iterator as empty, so each check method can run before its setter. The
		// paired get methods have no such guard and call next() directly.
		if (iter == null)
			return false;
		else
			return iter.hasNext();
	}

	/**
	 * With a null logger, messages are dropped. Errors are still thrown by the loaders, so
	 * failures do not depend on logging.
	 */
	private void logMessage(MessageSeverity type, String msg) {
		if (log != null)
			log.log(type, msg);
	}

	/**
	 * Only affects isSplitAllowed, which reads this flag before touching the plan buffer.
	 */
	public void setPricePlanEnabled(boolean pricePlanEnabled) {
		this.pricePlanEnabled = pricePlanEnabled;
	}

	/**
	 * Slots filled by package-private setters. Most of them back one pair of interface methods: a
	 * check that uses hasMore and a getter that casts next() to SyncRecord.
	 */
	private Iterator customerIter = null;
	private Iterator bankIter2 = null;
	private Iterator pricePlanIter = null;
	private Iterator itemIter = null;
	private Iterator productIter3 = null;
	private Iterator categoryIter3 = null;
	/**
	 * Returned as it is by isLocal; it is not derived from categoryIter3.
	 */
	private boolean hasMoreFlag = false;
	private Iterator priceIter = null;
	private Iterator priceIter2 = null;
	private Iterator storeIter = null;
	private Iterator discountIter = null;
	private Iterator harmonyIter = null;
	private Iterator customerAccountIter = null;
	private Iterator productIter = null;
	private Iterator categoryIter = null;
	private Iterator customerAccountIter2 = null;
	private Iterator categoryIter2 = null;
	private Iterator productIter2 = null;
	private Iterator taxIter = null;
	private Iterator taxIter2 = null;
	/**
	 * Returned by getTotalAmount and getGrossTotal respectively; nothing here changes them except
	 * their setters.
	 */
	private FieldAccessor currentRecord = null;
	private FieldAccessor nextRecord = null;
	private Iterator cardIter = null;
	private Iterator gastroIter = null;
	private Iterator optionIter = null;
	private CalendarDate lastSyncDate = null;

	void setCardIter(Iterator cardIter) {
		this.cardIter = cardIter;
	}

	void setDiscountIter(Iterator discountIter) {
		this.discountIter = discountIter;
	}

	void setStoreIter(Iterator storeIter) {
		this.storeIter = storeIter;
	}

	void setHarmonyIter(Iterator harmonyIter) {
		this.harmonyIter = harmonyIter;
	}

	void setCustomerAccountIter(Iterator customerAccountIter) {
		this.customerAccountIter = customerAccountIter;
	}

	void setTaxIter(Iterator taxIter) {
		this.taxIter = taxIter;
	}

	void setTaxIter2(Iterator taxIter2) {
		this.taxIter2 = taxIter2;
	}

	/**
	 * Separate from bankBuffer. It feeds isWeightBased and getWeightItem, while the loaded bank
	 * batch is served by isSynced and getMainItem.
	 */
	private Iterator bankIter = null;

	@Override
	public SyncRecord getWeightItem() {
		// Call only after isWeightBased returned true. A null iterator throws NullPointerException
		// here, and an exhausted one throws NoSuchElementException, as Iterator requires.
		return (SyncRecord) bankIter.next();
	}

	@Override
	public boolean isWeightBased() {
		return hasMore(bankIter);
	}

	/**
	 * Set through setCurrentCustomer. isFiscalized reports whether it is present, and getBalance
	 * returns it.
	 */
	private FieldAccessor currentCustomer = null;

	@Override
	public SyncRecord getPriceItem() {
		// Same contract as the other iterator getters: check isPriceEditable first, because
		// customerIter may be null or exhausted.
		return (SyncRecord) customerIter.next();
	}

	@Override
	public boolean isPriceEditable() {
		return hasMore(customerIter);
	}

	@Override
	public SyncRecord getCouponItem() {
		return (SyncRecord) customerAccountIter2.next();
	}

	/**
	 * Read for each record during loadCustomerBuff. Changing it after hasCustomer has loaded a
	 * batch affects only later batches.
	 */
	public void setSupportAccount(boolean enable) {
		supportAccountMode = enable;
	}

	@Override
	public boolean isCoupon() {
		return hasMore(customerAccountIter2);
	}

	@Override
	public SyncRecord getServiceItem() {
		return (SyncRecord) productIter2.next();
	}

	@Override
	public boolean isServiceItem() {
		return hasMore(productIter2);
	}

	@Override
	public FieldAccessor getBalance() {
		return currentCustomer;
	}

	@Override
	public boolean isFiscalized() {
		// True exactly when setCurrentCustomer stored a non-null record, the same record
		// getBalance returns.
		if (currentCustomer != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public SyncRecord getItemSource() {
		return (SyncRecord) bankIter2.next();
	}

	@Override
	public boolean isDirty() {
		return hasMore(bankIter2);
	}

	@Override
	public SyncRecord getItemTemplate() {
		return (SyncRecord) pricePlanIter.next();
	}

	@Override
	public boolean isGift() {
		return hasMore(pricePlanIter);
	}

	/**
	 * =========================================================================
	 * Customers
	 * =========================================================================
	 */
	private int batchLimit = 500;
	/**
	 * Current batch of customer changes. An inactive customer that passes the role check adds two
	 * entries (UPDATE, then DELETE_ONE_ITEM), so the size is not a customer count.
	 */
	private ArrayList customerBuffer = new ArrayList();
	/**
	 * -1 means no batch has been loaded yet; hasCustomer uses this to trigger the first load.
	 */
	private int customerIndex = -1;
	/**
	 * Highest Kontrid processed so far, passed to readCustomers as the paging cursor. It is raised
	 * while loading, not in getNextCustomer, so it also covers rows that produced no change.
	 */
	private int maxCustomerId = -1;

	@Override
	public SyncRecord getNextCustomer() throws DataExchangeException {

		try {

			// Past the end of the batch this returns null and does not load. Only hasCustomer
			// fetches the next batch. Before the first hasCustomer call the index is -1, so the
			// get below throws and is rethrown as DataExchangeException.
			if (customerIndex >= customerBuffer.size())
				return null;
			ProductChange customerChange = (ProductChange) customerBuffer
					.get(customerIndex++);
			if (customerChange == null)
				return null;
			return customerChange;
		} catch (Throwable ex) {
			// Any failure, including a bad cast or index, is wrapped with the method tag and the
			// original as cause.
			throw new DataExchangeException(
					"[TPosPremiumPcm72ImportData.customerGetNext] "
							+ ex.getMessage(), ex);

		}

	}

	@Override
	public boolean hasCustomer() throws DataExchangeException {
		// First call: load and start at 0. Later calls return true while entries remain. When a
		// batch is used up and was not empty, the next one is loaded. An empty load leaves the
		// buffer at size 0, so later calls return false without reading again.
		if (this.customerIndex == -1) {
			this.loadCustomerBuff();
			this.customerIndex = 0;
		}
		if (this.customerIndex < customerBuffer.size())
			return true;

		// Only a non-empty previous batch earns another read. This is what ends the sequence once
		// readCustomers returns no rows.
		if (this.customerBuffer.size() > 0) {
			this.loadCustomerBuff();
			this.customerIndex = 0;
			if (this.customerIndex < customerBuffer.size())
				return true;
		}

		return false;
	}

	protected void loadCustomerBuff() throws DataExchangeException {

		// Cleared before reading. If a row fails, the wrapped message reports how many changes
		// were buffered before it ("Zaimportowano").
		this.customerBuffer.clear();

		try {
			// Reads page after page until at least one change is buffered or a page is empty. A
			// page whose rows all fail the role check while active adds nothing, and the loop then
			// reads again from the raised maxCustomerId.
			while (true) {

				FieldAccessor r = connection.readCustomers(startDate,
						maxCustomerId, true);
				ValueList3 customers = r.getTable("Kontrahenci");

				// An empty page ends loading, possibly with an empty buffer. That empty buffer is
				// how hasCustomer learns there is nothing more.
				if (customers.size() == 0)
					return;
				int i;
				for (i = 0; i < customers.size(); i++) {
					ProductChange rec = null;
					try {
						FieldAccessor record = (FieldAccessor) customers
								.getItem(i);

						FieldStruct sRec = new FieldStruct();
						// The cursor is raised before the rest of the row is converted, so it
						// moves even for rows that end up producing no change.
						int maxKontrId = record.getInteger("Kontrid").intValue();
						if (maxKontrId > maxCustomerId)
							maxCustomerId = maxKontrId;
						// The id is stored twice, as integer KontrId and as its decimal text in
						// CustomerExtId; for example 1042 becomes "1042".
						sRec.setInteger("KontrId", record.getInteger("Kontrid"));
						sRec.setString("CustomerExtId",
                                String.valueOf(record.getInteger("Kontrid")));
						sRec.setString("Name", record.getString("Nazwa"));
						sRec.setString("ZIPCode", record.getString("Kod"));
						sRec.setString("City", record.getString("Miasto"));
						sRec.setString("Street", record.getString("Ulica"));
						sRec.setString("House", record.getString("NrDomu"));
						sRec.setString("Apartment", record.getString("NrLokalu"));
						sRec.setString("Poczta", record.getString("Poczta"));
						sRec.setString("Wojewodztwo",
								record.getString("Wojewodztwo"));
						sRec.setString("Powiat", record.getString("Powiat"));
						sRec.setString("Gmina", record.getString("Gmina"));
						sRec.setString("BankName", record.getString("Bank"));
						sRec.setInteger("KontrKrajId",
								record.getInteger("KontrKrajId"));
						sRec.setInteger("LevelNumber", record
								.getInteger("Poziomrabatu"));
						sRec.setBoolean("ZgodaPrzetwarzania", record.getBoolean("ZgodaPrzetwarzania"));
						// ShopNumber falls back to 0 when the field is missing or holds null.
						if (record.hasField("NrSklepu") && record.getObject("NrSklepu") != null) {
							sRec.setInteger("ShopNumber", record.getInteger("NrSklepu"));
						} else {
							sRec.setInteger("ShopNumber", 0);
						}

						// Absent LoyaltyPoints and DiscountRate become zero, and an absent
						// PoziomCenSprzedazy becomes price level 1, so these keys are always
						// present on the target record.
						if (record.hasField("LoyaltyPoints")) {
							sRec.setBigDecimal(
									"LoyaltyPoints",
									record.getBigDecimal("LoyaltyPoints"));
						} else {
							sRec.setBigDecimal("LoyaltyPoints",
									BigDecimal.ZERO);
						}
						if (record.hasField("DiscountRate")) {
							sRec.setBigDecimal("DiscountRate",
									record.getBigDecimal("DiscountRate"));
						} else {
							sRec.setBigDecimal("DiscountRate",
									BigDecimal.ZERO);
						}
						if (record.hasField("PoziomCenSprzedazy")) {
							sRec.setInteger("DefaultPriceLevel",
									record.getInteger("PoziomCenSprzedazy"));
						} else {
							sRec.setInteger("DefaultPriceLevel", 1);
						}
						sRec.setInteger("DefaultPaymentTerm",
								record.getInteger("TermPlatOdb"));
						// An absent FormaPlatOdb is written as an explicit null rather than left
						// out of sRec.
						if (record.hasField("FormaPlatOdb")) {
							sRec.setInteger("DefaultPaymentForm",
									record.getInteger("FormaPlatOdb"));
						} else {
							sRec.setInteger("DefaultPaymentForm", null);
						}
						// Konto is cut to its first 40 characters, and NIP and Telefon to 20. A
						// 45-character account keeps characters 0 to 39; shorter values pass
						// unchanged.
						String konto = record.getString("Konto");
						if (konto.length() > 40)
							konto = konto.substring(0, 40);
						sRec.setString("BankAccount", konto);
						String nip = record.getString("NIP");
						if (nip.length() > 20)
							nip = nip.substring(0, 20);
						sRec.setString("NIP", nip);
						String telefon = record.getString("Telefon");
						if (telefon.length() > 20)
							telefon = telefon.substring(0, 20);
						sRec.setString("PhoneNumber", telefon);
						// Email becomes an empty string when the field is missing or null, never
						// null itself.
						if (record.hasField("Email")
								&& record.getObject("Email") != null) {
							sRec.setString("Email", record.getString("Email"));
						} else {
							sRec.setString("Email", "");
						}
						sRec.setString("CarDriverNames",
								FieldGetter.getString(record, "CarDriverNames"));
						sRec.setTable("LicensePlates",
								record.getTable("LicensePlates"));
						sRec.setTable("KontoBankoweKontr",
								record.getTable("KontoBankoweKontr"));

						// The retail flag is derived below from hasAccount and hasCard. cardList
						// becomes the Cards table whether or not any card was found.
						boolean isRetailCustomer = false;
						boolean hasCard = false;
						boolean hasAccount = false;
						StructValue cardList = new StructValue(DataType4.STRUCT);

						// TylkoStaliKlienci is copied only when present and non-null; otherwise
						// the key stays unset.
						if (record.hasField("TylkoStaliKlienci")
								&& record.getObject("TylkoStaliKlienci") != null)
							sRec.setBoolean(
									"TylkoStaliKlienci",
									record.getBoolean(("TylkoStaliKlienci")));
							
						// In account mode no cards are collected, so Cards is stored empty. The
						// customer counts as retail only when kontrahentkontoid is present and
						// non-null.
						if (supportAccountMode) {
							sRec.setBoolean("IsSupportCustomerAccount",
									supportAccountMode);
							if (record.hasField("kontrahentkontoid")
									&& record.getInteger("kontrahentkontoid") != null) {
								hasAccount = true;
							}
						} else if (record.hasField("Karty")
								&& record.getTable("Karty") != null) {
							// One card per Karty row. Lock is false only when KartaAktywna is 1.
							// CardType (TypKarty) and ValidFrom (Zmiana) are read from the
							// customer record, not the card row, so every card of one customer
							// shares them.
							ValueList3 cards = record.getTable("Karty");
							for (int k = 0; k < cards.size(); k++) {
								FieldAccessor cardRecord = (FieldAccessor) cards
										.getItem(k);
								FieldStruct aCard = new FieldStruct();
								aCard.setString("CardCode",
										cardRecord.getString("KodKarty"));
								if (cardRecord.getInteger("KartaAktywna") == 1)
									aCard.setBoolean("Lock", false);
								else
									aCard.setBoolean("Lock", true);
								if (record.hasField("TypKarty")) {
									aCard.setInteger("CardType",
											record.getInteger("TypKarty"));
								} else {
									aCard.setInteger("CardType", 0);
								}
								aCard.setDate("ValidFrom",
										record.getDate("Zmiana"));
								aCard.setDate("ValidUntil",
										cardRecord.getDate("TermWaznKarty"));
								cardList.add(aCard);
							}
							// A non-empty Karty table makes the customer a card holder even if the
							// codes are blank.
							if (cardList.size() > 0)
								hasCard = true;
							else
								hasCard = false;

						} else {
							// Without a Karty table, a single card is built from the customer's
							// own fields and added even when KodKarty is blank. Only a code that
							// is non-blank after trim sets hasCard; for example "   " leaves it
							// false.
							FieldStruct aCard = new FieldStruct();
							aCard.setString("CardCode",
									record.getString("KodKarty"));
							if (record.hasField("TypKarty")) {
								aCard.setInteger("CardType",
										record.getInteger("TypKarty"));
							} else {
								aCard.setInteger("CardType", 0);

							}
							if (record.getInteger("KartaAktywna") == 1)
								aCard.setBoolean("Lock", false);
							else
								aCard.setBoolean("Lock", true);
							aCard.setDate("ValidFrom", record.getDate("Zmiana"));
							aCard.setDate("ValidUntil",
									record.getDate("TermWaznKarty"));
							cardList.add(aCard);
							if (record.getString("KodKarty").trim().length() > 0) {
								hasCard = true;
							} else {
								hasCard = false;
							}
						}
						sRec.setTable("Cards", cardList);
						// Retail status needs an account (account mode) or a card (card modes).
						// The two sources never mix for one record.
						isRetailCustomer = (hasAccount || hasCard);

						boolean customerIsBuyer = record
								.getBoolean("Odbiorca");
						boolean customerIsManufature = record
								.getBoolean("Producent");
						boolean customerIsSupplier = record
								.getBoolean("Dostawca");
						boolean customerIsShop = record.getBoolean("Sklep");
						boolean customerIsCentralStore = record
								.getBoolean("MagazynCentralny");

						// Each optional field below is copied only when the row has it. Absent
						// ones stay unset in sRec and keep the source name unless a target name is
						// given.
						String fieldName = "isCustomerNoReplicateToPos";
						if (record.hasField(fieldName)) {
							sRec.setBoolean(fieldName,
									record.getBoolean(fieldName));
						}

						fieldName = "odbplatnik";
						if (record.hasField(fieldName))
							sRec.setBoolean(fieldName,
									record.getBoolean(fieldName));

						fieldName = "DostPlatnik";
						if (record.hasField(fieldName))
							sRec.setBoolean(fieldName,
									record.getBoolean(fieldName));

						fieldName = "CzynnyPodatnikUE";
						if (record.hasField(fieldName))
							sRec.setBoolean(fieldName,
									record.getBoolean(fieldName));

						fieldName = "CzynnyPodatnikNonUE";
						if (record.hasField(fieldName))
							sRec.setBoolean(fieldName,
									record.getBoolean(fieldName));

						// CzynnyPodatnikVat is copied as an integer, unlike the neighbouring
						// boolean taxpayer flags.
						fieldName = "CzynnyPodatnikVat";
						if (record.hasField(fieldName))
							sRec.setInteger(fieldName,
									record.getInteger(fieldName));

						fieldName = "CzynnyPodatnikVatDataSpr";
						if (record.hasField(fieldName))
							sRec.setDate(fieldName, record.getDate(fieldName));

						fieldName = "BlokadaSprzedazy";
						if (record.hasField(fieldName))
							sRec.setBoolean(fieldName,
									record.getBoolean(fieldName));

						fieldName = "PlatnikKontrahenta";
						if (record.hasField(fieldName))
							sRec.setStruct(fieldName,
									record.getStruct(fieldName));

						fieldName = "KontrahentPlatnikiem";
						if (record.hasField(fieldName))
							sRec.setTable(fieldName,
									record.getTable(fieldName));

						fieldName = "CentralnyIdentyfikatorFlotowy";
						if (record.hasField(fieldName))
							sRec.setString(fieldName,
									record.getString(fieldName));

						// Role flags are written last, after the optional copies. The same six
						// values feed the role check below.
						sRec.setBoolean("IsRetailCustomer", isRetailCustomer);
						sRec.setBoolean("IsCustomer", customerIsBuyer);
						sRec.setBoolean("IsManufacturer", customerIsManufature);
						sRec.setBoolean("IsSupplier", customerIsSupplier);
						sRec.setBoolean("IsShop", customerIsShop);
						sRec.setBoolean("isCentralStore",
								customerIsCentralStore);
						// Skrot becomes AbbrevName through toString, so a non-string value is
						// accepted; null or absent leaves AbbrevName unset.
						fieldName = "Skrot";
						if (record.hasField(fieldName)
								&& record.getObject(fieldName) != null)
							sRec.setString("AbbrevName", record.getObject(
									fieldName).toString()); 
						fieldName = "NaPrzelewie1";
						if (record.hasField(fieldName))
							sRec.setString("NameOnTransfer1",
									record.getString(fieldName));
						fieldName = "NaPrzelewie2";
						if (record.hasField(fieldName))
							sRec.setString("NameOnTransfer2",
									record.getString(fieldName));

						// CustomerIsPerson is true exactly when Osoba equals 1, for example 0
						// gives false. It stays unset when Osoba is absent or null.
						fieldName = "Osoba";
						if (record.hasField(fieldName)
								&& record.getInteger(fieldName) != null) {
							sRec.setBoolean("CustomerIsPerson", record
									.getInteger(fieldName) == 1);
						}
						
						// This copy runs only when the field has a value (hasValue); a second copy
						// further down uses hasField.
						fieldName = "PodmiotPowiazany";
						if (record.hasValue(fieldName))
							sRec.setInteger(fieldName,
									record.getInteger(fieldName));
						
						fieldName = "KthTypOs";
						if (record.hasField(fieldName))
							sRec.setTable(fieldName, record.getTable(fieldName));

						fieldName = "OkresRozliczeniowy";
						if (record.hasField(fieldName))
							sRec.setString(fieldName,
									record.getString(fieldName));
																	
						
						fieldName = "KontoBankoweKontr";
						if (record.hasField(fieldName))
							sRec.setTable(fieldName,
									record.getTable(fieldName));
						 																									
						// Both platform strings are copied only when hasValue accepts them, so
						// empty source entries do not create keys.
						fieldName = "NumerSklepuMPlatform";
						if (record.hasValue(fieldName))
							sRec.setString(fieldName, record.getString(fieldName));
																													
						fieldName = "DomyslnyNrKasyMPlatform";
						if (record.hasValue(fieldName))
							sRec.setString(fieldName, record.getString(fieldName));
												
						// PodmiotPowiazany is written again whenever the field exists. A failure
						// here is only printed, so the customer is still buffered.
						fieldName = "PodmiotPowiazany";
						if (record.hasField(fieldName))
							try{
								sRec.setInteger(fieldName,
									record.getInteger(fieldName));
							}catch(Exception e){
								e.printStackTrace();
							}
						

						SyncOperation syncType;
						// Aktywny equal to 1 means an active customer; any other value only
						// decides whether a delete change follows.
						if (record.getInteger("Aktywny") == 1)
							syncType = SyncOperation.UPDATE;
						else
							syncType = SyncOperation.DELETE_ONE_ITEM;

						// The update change carries IsDeleted false; it is switched to true only
						// on the path that adds a delete.
						sRec.setBoolean("IsDeleted", false);

						// An UPDATE change is created only when DataExchangeFormatPcm72.anyFlagSet
						// accepts the six role flags. An active customer that fails this check
						// adds nothing to the buffer.
						if (DataExchangeFormatPcm72.anyFlagSet(isRetailCustomer,
								customerIsBuyer, customerIsManufature,
								customerIsSupplier, customerIsShop,
								customerIsCentralStore)) {
							rec = new ProductChange(SyncEntity.CUSTOMER,
									sRec, SyncOperation.UPDATE);
						}
						if (rec != null) {
							customerBuffer.add(rec);
						}
						
						// Inactive customers get a DELETE_ONE_ITEM change built from the same sRec
						// after IsDeleted is set to true. This happens even when the role check
						// created no update before it.
						if (syncType == SyncOperation.DELETE_ONE_ITEM) {
							sRec.setBoolean("IsDeleted", true);
							ProductChange deleteRec = new ProductChange(SyncEntity.CUSTOMER,
									sRec, SyncOperation.DELETE_ONE_ITEM);
							customerBuffer.add(deleteRec);
						} 

						// the watermark is kept one millisecond past the newest change
						CalendarDate d = DateFactory.copyOf(record
								.getDate("Zmiana"));
						// The comparison uses <=, so a row whose Zmiana equals the current
						// watermark still moves it. For example, a newest Zmiana of 12:30:15.250
						// gives a watermark of 12:30:15.251.
						if (customerWatermark == null
								|| customerWatermark.toJavaDate().getTime() <= d
										.toJavaDate().getTime()) {
							customerWatermark = DateFactory.fromMillis(d
									.toJavaDate().getTime() + 1);
						}
					} catch (DataException ex) {
						// One unreadable row aborts the whole load: it is printed, logged as ERROR
						// and rethrown. The outer catch then wraps it again with the buffered
						// count.
						ex.printStackTrace();
						logMessage(
								MessageSeverity.ERROR,
								"[TPosPremiumPcm72ImportData : Błąd odczytu Rekordu kontrahenta z bazy PCM] "
										+ ex.getMessage());
						throw new DataExchangeException(
								"TPosPremiumPcm72ImportData->readCustomer() "
										+ "Błąd odczytu Rekordu kontrahenta z bazy PCM ",
								ex);
					}
					// Stops reading the page once the buffer exceeds 1001 entries (batchLimit 500
					// × 2 + 1). The rest of the page is not converted in this pass, and the cursor
					// reflects only the rows processed.
					if (customerBuffer.size() > batchLimit * 2 + 1) {
						break;
					}

				}
				// Any buffered change ends the outer page loop; otherwise the next page is read
				// from the raised cursor.
				if (customerBuffer.size() > 0)
					break;
			}
		} catch (Throwable ex) {
			// Every failure, including the one already wrapped above, is reported with the number
			// of changes buffered so far.
			String msg = "[TPosPremiumPcm72ImportData.loadCustomerBuff] "
					+ "Zaimportowano: " + customerBuffer.size() + ". ";
			throw new DataExchangeException(msg + ex.getMessage(), ex);

		}

	}

	// Banks

	@Override
	public SyncRecord getMainItem() throws DataExchangeException {
		// Hands out the next bank change. No cursor is raised because banks come from a single
		// unpaged read.
		try {

			if (bankIndex >= bankBuffer.size())
				return null;
			ProductChange customerChange = (ProductChange) bankBuffer
					.get(bankIndex++);
			if (customerChange == null)
				return null;
			return customerChange;
		} catch (Throwable ex) {
			throw new DataExchangeException(
					"[TPosPremiumPcm72ImportData.bankGetNext] "
							+ ex.getMessage(), ex);

		}
	}

	@Override
	public int getItemCount() {
		// Size of the current bank batch, which is 0 until isSynced has triggered the load.
		return bankBuffer.size();
	}

	@Override
	public boolean isSynced() throws DataExchangeException {
		// Banks load once, on the first call. Unlike customers there is no reload, so after the
		// last bank this returns false on every later call without reading again.
		if (this.bankIndex == -1) {
			this.loadBanksBuff();
			this.bankIndex = 0;
		}
		if (this.bankIndex < this.bankBuffer.size())
			return true;
		return false;
	}

	private ArrayList bankBuffer = new ArrayList();
	private int bankIndex = -1;
	/**
	 * Read only by loadBanksBuff, so it must be set before the first isSynced call.
	 */
	private boolean bankOnlyActive = false;

	public void setBankOnlyActive(boolean onlyActive) {
		bankOnlyActive = onlyActive;
	}

	protected ArrayList loadBanksBuff() throws DataExchangeException {
		bankBuffer.clear();
		try {
			// By default banks are read from the import's start date. bankOnlyActive replaces that
			// with the fixed early date passed below.
			CalendarDate startDateBank = startDate;
			if (bankOnlyActive) {
				startDateBank = DateFactory.of(1800, 1, 1);
			}

			FieldAccessor r2 = connection.readBanks(startDateBank);
			ValueList3 Banki = r2.getTable("Banki");
			for (int i = 0; i < Banki.size(); i++) {
				ProductChange rec = null;
				try {
					FieldAccessor record = (FieldAccessor) Banki.getItem(i);

					SyncOperation syncType;
					// Bank rows are buffered unchanged; only the operation differs, UPDATE for
					// Aktywny 1 and DELETE_ONE_ITEM otherwise.
					if (record.getInteger("Aktywny") == 1)
						syncType = SyncOperation.UPDATE;
					else {
						syncType = SyncOperation.DELETE_ONE_ITEM;

					}
					if (syncType == SyncOperation.DELETE_ONE_ITEM) {
						rec = new ProductChange(SyncEntity.BANK, record,
								SyncOperation.DELETE_ONE_ITEM);
						bankBuffer.add(rec);
					} else {
						rec = new ProductChange(SyncEntity.BANK, record,
								SyncOperation.UPDATE);
						bankBuffer.add(rec);
					}
				} catch (DataException ex) {
					// A bad bank row aborts the load the same way as for customers: printed,
					// logged, rethrown and then wrapped with the count.
					ex.printStackTrace();
					logMessage(MessageSeverity.ERROR,
							"[TPosPremiumPcm72ImportData : Błąd odczytu Rekordu Banku z bazy PCM] "
									+ ex.getMessage());

					throw new DataExchangeException(
							"TPosPremiumPcm72ImportData->readBanks() "
									+ "Błąd odczytu Rekordu Banku z bazy PCM ",
							ex);
				}

			}
		} catch (Throwable ex) {
			String msg = "[TPosPremiumPcm72ImportData.loadBanksBuff] "
					+ "Zaimportowano: " + bankBuffer.size() + ". ";
			throw new DataExchangeException(msg + ex.getMessage(), ex);

		}

		// Returns the same list object held in bankBuffer, which the next load clears in place.
		return bankBuffer;
	}

	/**
	 * =========================================================================
	 * Customer Account
	 * =========================================================================
	 */
	private int customerAccountBatch = 500;
	/**
	 * Current batch of account changes, one per account record; no row is filtered out.
	 */
	private ArrayList customerAccountBuffer = new ArrayList();
	private int customerAccountIndex = -1;
	/**
	 * Raised in getPrimaryItem from the KontrId of each change handed out, so the next load starts
	 * from the last id actually consumed.
	 */
	private int maxAccountId = -1;

	@Override
	public SyncRecord getPrimaryItem()
			throws DataExchangeException {
		try {

			if (customerAccountIndex >= customerAccountBuffer.size())
				return null;
			ProductChange customerAccountChange = (ProductChange) customerAccountBuffer
					.get(customerAccountIndex++);
			if (customerAccountChange == null)
				return null;
			// KontrId is converted through DataUtils.toInt before comparison. A conversion failure
			// surfaces as DataExchangeException from the catch below.
			int id1 = DataUtils.toInt(customerAccountChange.getValue()
					.getObject("KontrId"));
			if (id1 > maxAccountId) {
				maxAccountId = id1;
			}
			return customerAccountChange;
		} catch (Throwable ex) {
			throw new DataExchangeException(
					"[TPosPremiumPcm72ImportData.customerAccountGetNext] "
							+ ex.getMessage(), ex);
		}

	}

	@Override
	public boolean isReadOnly()
			throws DataExchangeException {
		// Same lazy pattern as hasCustomer. The first call loads, a used-up non-empty batch
		// triggers the next read from maxAccountId, and an empty read ends the sequence for good.
		if (this.customerAccountIndex == -1) {
			this.loadCustAccountBuff();
			this.customerAccountIndex = 0;
		}
		if (this.customerAccountIndex < customerAccountBuffer.size())
			return true;
		if (this.customerAccountBuffer.size() > 0) {
			this.loadCustAccountBuff();
			this.customerAccountIndex = 0;
			if (this.customerAccountIndex < customerAccountBuffer.size())
				return true;
		}
		return false;
	}

	protected void loadCustAccountBuff() throws DataExchangeException {

		// One read per load, with no page loop: an empty response leaves the buffer empty and ends
		// the account import.
		this.customerAccountBuffer.clear();
		try {
			FieldAccessor r = connection.readCustomerAccounts(startDate,
					maxAccountId, true);
			ValueList3 accounts = r.getTable("Konta");

			for (int i = 0; i < accounts.size(); i++) {
				ProductChange rec = null;
				try {
					FieldAccessor record = (FieldAccessor) accounts.getItem(i);

					// Both update dates start one millisecond after the epoch as a floor, so an
					// account without flagged currency rows falls back to KontrahentZmiana below.
					CalendarDate customerChanged = DateFactory
							.copyOf(record.getDate("KontrahentZmiana"));
					CalendarDate lastUpdate = DateFactory
							.fromMillis(1);
					CalendarDate lastUpdateBalance = DateFactory
							.fromMillis(1);

					ValueList3 currencyItems = record
							.getTable("kontrahentkonta");
					// Only flagged currency rows count. The newest lastupdate among rows with
					// changedaccountlastupdate, and the newest LastUpdateBalance among rows with
					// changedaccountlastupdatebalance, are kept; unflagged rows are ignored.
					for (int j = 0; j < currencyItems.size(); j++) {
						FieldAccessor currencyItem = (FieldAccessor) currencyItems
								.getItem(j);
						if (currencyItem
								.getBoolean("changedaccountlastupdate")) {
							CalendarDate date = DateFactory
									.copyOf(currencyItem
											.getDate("lastupdate"));
							if (date.compareDates(lastUpdate) >= 0)
								lastUpdate = date;
						}
						if (currencyItem
								.getBoolean("changedaccountlastupdatebalance")) {
							CalendarDate date = DateFactory
									.copyOf(currencyItem
											.getDate("LastUpdateBalance"));
							if (date.compareDates(lastUpdateBalance) >= 0)
								lastUpdateBalance = date;
						}
					}

					// A start date exactly one millisecond after the epoch marks a full import.
					// The record is then copied into a mutable struct with
					// UpdateCustomerAccountAll true; otherwise the source record is buffered as it
					// is.
					if (startDate.compareDates(DateFactory.fromMillis(1)) == 0) {
						FieldStruct r1 = DataUtils.toMutable(record);
						r1.setBoolean("UpdateCustomerAccountAll", true);
						rec = new ProductChange(SyncEntity.CustomerAccount, r1,
								SyncOperation.UPDATE);
					} else {
						rec = new ProductChange(SyncEntity.CustomerAccount,
								record, SyncOperation.UPDATE);
					}

					// The logged date is the latest of the three candidates, and ties go to the
					// later candidate. For example, customer changed 09:00, lastupdate 09:05 and
					// balance 08:00 give 09:05, so the watermark becomes 09:05:00.001.
					CalendarDate dateToLog = customerChanged;
					if (lastUpdate.compareDates(dateToLog) >= 0)
						dateToLog = lastUpdate;
					if (lastUpdateBalance.compareDates(dateToLog) >= 0)
						dateToLog = lastUpdateBalance;
					if (customerAccountWatermark == null
							|| customerAccountWatermark.toJavaDate().getTime() <= dateToLog
									.toJavaDate().getTime()) {
						customerAccountWatermark = DateFactory
								.fromMillis(dateToLog.toJavaDate().getTime() + 1);
					}

					customerAccountBuffer.add(rec);

				} catch (DataException ex) {
					ex.printStackTrace();
					logMessage(
							MessageSeverity.ERROR,
							"[TPosPremiumPcm72ImportData : Błąd odczytu Rekordu kontrahenta z bazy PCM] "
									+ ex.getMessage());
					throw new DataExchangeException(
							"TPosPremiumPcm72ImportData->readCustomer() "
									+ "Błąd odczytu Rekordu kontrahenta z bazy PCM ",
							ex);
				}

				// Same cap as customers: reading stops once more than 1001 account changes are
				// buffered.
				if (this.customerAccountBuffer.size() > customerAccountBatch * 2 + 1) {
					break;
				}
			}
		} catch (Throwable ex) {
			String msg = "[TPosPremiumPcm72ImportData.loadCustAccountBuff] "
					+ "Zaimportowano: " + customerAccountBuffer.size() + ". ";
			throw new DataExchangeException(msg + ex.getMessage(), ex);

		}

	}

	public CalendarDate getCustomerWatermark() {
		return customerWatermark;
	}

	public CalendarDate getCustomerAccountWatermark() {
		return customerAccountWatermark;
	}

	@Override
	public SyncRecord getBarcodeItem(){
		return (SyncRecord) categoryIter2.next();
	}

	@Override
	public boolean isBarcodeScanned() {
		return hasMore(categoryIter2);
	}

	@Override
	public SyncRecord getEditItem() {
		return (SyncRecord) productIter3.next();
	}

	@Override
	public boolean isOpenForEdit() {
		return hasMore(productIter3);
	}

	@Override
	public SyncRecord getTargetItem() {
		return (SyncRecord) categoryIter3.next();
	}

	@Override
	public boolean isLocal() {
		return hasMoreFlag;
	}

	@Override
	public boolean isHidden() {
		return hasMore(categoryIter3);
	}

	@Override
	public SyncRecord getFirstItem() {
		return (SyncRecord) priceIter.next();
	}

	@Override
	public SyncRecord getLastAddedItem() {
		return (SyncRecord) priceIter2.next();
	}

	@Override
	public boolean isPaidInFull() {
		return hasMore(priceIter2);
	}

	@Override
	public boolean isTaxFree() {
		return hasMore(priceIter);
	}

	@Override
	public SyncRecord getSelectedItem() {
		return (SyncRecord) storeIter.next();
	}

	@Override
	public boolean isCancelled() {
		return hasMore(storeIter);
	}

	@Override
	public SyncRecord getSourceItem() {
		return (SyncRecord) harmonyIter.next();
	}

	@Override
	public boolean isFromCache() {
		return hasMore(harmonyIter);
	}

	@Override
	public SyncRecord getDiscountItem() {
		return (SyncRecord) cardIter.next();
	}

	@Override
	public boolean isDiscounted() {
		return hasMore(cardIter);
	}

	@Override
	public SyncRecord getActiveItem() {
		return (SyncRecord) customerAccountIter.next();
	}
	
	@Override
	public boolean isRefunded() {
		return hasMore(customerAccountIter);
	}
	
	@Override
	public boolean isVoidable() {
		if(customerAccountIter==null) {
		return false;
		} else {
			return true;
		}
	}


	@Override
	public SyncRecord getHeadItem() {
		return (SyncRecord) taxIter.next();
	}

	@Override
	public SyncRecord getTailItem() {
		return (SyncRecord) taxIter2.next();
	}

	@Override
	public boolean isBusy() {
		return hasMore(taxIter);
	}

	@Override
	public boolean isStale() {
		return hasMore(taxIter2);
	}

	private boolean hasPending = false;
	private SyncRecord pendingCustomer = null;
	private SyncRecord pendingAccount = null;
	private SyncRecord pendingProduct = null;
	private SyncRecord pendingCategory = null;
	private SyncRecord pendingRecord = null;

	@Override
	public boolean isReady() {
		return hasPending;
	}

	@Override
	public FieldAccessor getRemainder() throws DataException {
		SyncRecord s = pendingCustomer;
		pendingCustomer = null;
		return s.getValue();
	}

	@Override
	public FieldAccessor getOverpayment() throws DataException {
		SyncRecord s = pendingAccount;
		pendingAccount = null;
		return s.getValue();
	}

	@Override
	public FieldAccessor getPaidAmount() throws DataException {
		SyncRecord s = pendingProduct;
		pendingProduct = null;
		return s.getValue();
	}

	@Override
	public FieldAccessor getCashback() throws DataException {
		SyncRecord s = pendingCategory;
		pendingCategory = null;
		return s.getValue();
	}

	@Override
	public boolean isVatExempt() {
		if (pendingCustomer != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isTipIncluded() {
		if (pendingAccount != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isSplitPayment() {
		if (pendingProduct != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isRecalculated() {
		if (pendingCategory != null) {
			return true;
		} else {
			return false;
		}
	}

	private int priceLevelMode = 0;
	private PriceLevel priceLevel = PriceLevel.pozCenaEw;

	void setPriceLevel(int _mode, PriceLevel price) {
		priceLevelMode = _mode;
		priceLevel = price;
	}

	@Override
	public SyncRecord getPreviousItem() {
		return (SyncRecord) productIter.next();
	}

	@Override
	public boolean isSold() {
		return hasMore(productIter);
	}

	@Override
	public SyncRecord getLastItem() {
		return (SyncRecord) categoryIter.next();
	}

	@Override
	public boolean isPrinted() {
		return hasMore(categoryIter);
	}

	private boolean deleteAsUpdate = false;

	void setDeleteAsUpdate(boolean deleteAsUpdate) {
		this.deleteAsUpdate = deleteAsUpdate;
	}

	void setBankIter(Iterator iter) {
		bankIter = iter;

	}

	void setCustomerIter(Iterator iter) {
		customerIter = iter;

	}

	void setBankIter2(Iterator iter) {
		bankIter2 = iter;

	}

	void setPricePlanIter(Iterator iter) {
		pricePlanIter = iter;

	}

	void setCategoryIter2(Iterator iter) {
		categoryIter2 = iter;

	}

	void setItemIter(Iterator iter) {
		itemIter = iter;

	}

	void setCustomerAccountIter2(Iterator iter) {
		customerAccountIter2 = iter;

	}

	void setProductIter2(Iterator iter) {
		productIter2 = iter;

	}

	void setCurrentCustomer(FieldAccessor fld) {
		currentCustomer = fld;

	}

	void setProductIter3(Iterator iter) {
		productIter3 = iter;

	}

	void setCategoryIter3(Iterator iter) {
		categoryIter3 = iter;

	}

	void setHasMoreFlag(boolean f) {
		hasMoreFlag = f;

	}

	void setPriceIter(Iterator iter) {
		priceIter = iter;

	}

	void setPriceIter2(Iterator iter) {
		priceIter2 = iter;

	}

	void setHasPending(boolean b) {
		hasPending = b;

	}

	void setPendingCustomer(SyncRecord r) {
		pendingCustomer = r;

	}

	public void setPendingAccount(SyncRecord r) {
		pendingAccount = r;
	}

	void setPendingProduct(SyncRecord r) {
		pendingProduct = r;

	}

	void setPendingCategory(SyncRecord r) {
		pendingCategory = r;

	}

	/**
	 * =========================================================================
	 * Categories (parameters)
	 * =========================================================================
	 */
	private ArrayList categoryBuffer = new ArrayList();
	/**
	 * -1 until hasCategory loads the first batch.
	 */
	private int categoryIndex = -1;
	/**
	 * Cursor pair sent to readCategories. It is raised as changes are handed out, not while
	 * loading.
	 */
	private int maxCategoryId = -1;
	private int maxCategoryValueId = -1;
	/**
	 * Taken from OstatniaPaczka of the latest response; hasCategory stops reloading once it is
	 * set.
	 */
	private boolean lastCategoryPackage = false;
	/**
	 * Running total across batches, used only in the progress messages.
	 */
	private int categoriesImported = 0;

	@Override
	public SyncRecord getNextCategory() throws DataExchangeException {
		try {

			if (categoryIndex >= categoryBuffer.size())
				return null;
			ProductChange categoryChange = (ProductChange) categoryBuffer
					.get(categoryIndex++);
			if (categoryChange == null)
				return null;
			// A higher category id resets the value cursor to -1 before the value ids are
			// compared. For example, moving from category 5 to category 7 with values [31, 35]
			// leaves maxCategoryId 7 and maxCategoryValueId 35.
			int categoryId = DataUtils.toInt(categoryChange.getValue()
					.getObject("CategoryId"));
			if (categoryId > maxCategoryId) {
				maxCategoryId = categoryId;
				maxCategoryValueId = -1;
			}
			ValueList3 categoryValues = categoryChange.getValue().getTable(
					"CategoryValues");
			int lastValueId = -1;
			// The last row of CategoryValues supplies the value id; an empty table leaves -1,
			// which never raises the cursor.
			if (categoryValues.size() > 0)
				lastValueId = ((FieldAccessor) categoryValues
						.getItem(categoryValues.size() - 1))
						.getInteger("CategoryValueId");
			if (lastValueId > maxCategoryValueId)
				maxCategoryValueId = lastValueId;
			return categoryChange;
		} catch (Throwable ex) {
			throw new DataExchangeException(
					"[TPosPremiumPcm72ImportData.categoryGetNext] "
							+ ex.getMessage(), ex);
		}
	}

	@Override
	public boolean hasCategory() throws DataExchangeException {
		// The first call loads and starts at 0. Later reloads depend on the last-package flag as
		// well as on a non-empty previous batch.
		if (this.categoryIndex == -1) {
			this.loadCategoryBuff();
			this.categoryIndex = 0;
		}
		if (this.categoryIndex < categoryBuffer.size())
			return true;
		// the server marks the last package, no further reads after it
		if (this.categoryBuffer.size() > 0 && !lastCategoryPackage) {
			this.loadCategoryBuff();
			this.categoryIndex = 0;
			if (this.categoryIndex < categoryBuffer.size())
				return true;
		}
		return false;
	}

	@Override
	public void resetCategoryImport() {
		// Clears the progress total and both cursors, but not categoryIndex or the buffer.
		// Remaining buffered entries are still served, and the next reload reads from the start.
		categoriesImported = 0;
		maxCategoryId = -1;
		maxCategoryValueId = -1;
	}

	protected void loadCategoryBuff() throws DataExchangeException {
		this.categoryBuffer.clear();
		try {
			FieldAccessor r = connection.readCategories(startDate,
					maxCategoryId, maxCategoryValueId);
			ValueList3 categories = r.getTable("Categories");
			// The last-package flag is updated on each read, before any row is converted, so it
			// describes the batch now being filled.
			lastCategoryPackage = r.getInteger("OstatniaPaczka").intValue() == 1;
			for (int i = 0; i < categories.size(); i++) {
				try {
					// Category rows are buffered unchanged as UPDATE changes; there are no deletes
					// for parameters.
					FieldAccessor record = (FieldAccessor) categories.getItem(i);
					ProductChange rec = new ProductChange(SyncEntity.CATEGORY,
							record, SyncOperation.UPDATE);
					categoryBuffer.add(rec);
				} catch (Throwable ex) {
					ex.printStackTrace();
					logMessage(MessageSeverity.ERROR,
							"[TPosPremiumPcm72ImportData : Błąd odczytu Rekordu parametru z bazy PCM] "
									+ ex.getMessage());
					throw new DataExchangeException(
							"TPosPremiumPcm72ImportData->readProduct() "
									+ "Błąd odczytu Rekordu parametru z bazy PCM ",
							ex);
				}
				// Logs after every 100 buffered rows with the overall count; for example, 300 from
				// earlier batches plus 100 now gives "400".
				if (categoryBuffer.size() % 100 == 0) {
					String msg = "Progress importu: "
							+ (categoryBuffer.size() + categoriesImported)
							+ " parametrów";
					logMessage(MessageSeverity.INFO, msg);
				}
			}
			// Added only after the whole batch is read, so a failed load does not count toward the
			// total.
			categoriesImported += categoryBuffer.size();
		} catch (Throwable ex) {
			String msg = "[TPosPremiumPcm72ImportData.loadParametersBuff] "
					+ "Zaimportowano: " + categoryBuffer.size() + ". ";
			throw new DataExchangeException(msg + ex.getMessage(), ex);
		}
	}

	/**
	 * =========================================================================
	 * Products
	 * =========================================================================
	 */
	private int productBatch = 500;
	private ArrayList productBuffer = new ArrayList();
	/**
	 * -1 until hasProduct loads the first batch.
	 */
	private int productIndex = -1;

	/**
	 * Cursor passed to readProducts, raised in getNextProduct from the TowId of each change handed
	 * out.
	 */
	private int maxProductId = -1;
	/**
	 * Running total used only for progress messages; resetProductImport zeroes it.
	 */
	private int itemsCount = 0;
	/**
	 * Null until the first product row is read; after that it is one millisecond past the newest
	 * Zmiana.
	 */
	private CalendarDate productWatermark = null;

	void setProductIter(Iterator iter) {
		productIter = iter;

	}

	void setCategoryIter(Iterator iter) {
		categoryIter = iter;

	}

	@Override
	public SyncRecord getNextProduct() throws DataExchangeException {
		try {

			// Returns null past the end without loading; hasProduct must be called to move to the
			// next batch.
			if (productIndex >= productBuffer.size())
				return null;
			ProductChange productChange = (ProductChange) productBuffer
					.get(productIndex++);
			if (productChange == null)
				return null;
			int productId = DataUtils.toInt(productChange.getValue()
					.getObject("TowId"));
			if (productId > maxProductId) {
				maxProductId = productId;
			}
			return productChange;
		} catch (Throwable ex) {
			throw new DataExchangeException(
					"[TPosPremiumPcm72ImportData.productGetNext] "
							+ ex.getMessage(), ex);
		}

	}

	@Override
	public boolean hasProduct() throws DataExchangeException {
		// Same lazy and reload pattern as customers: an empty load stops further reads, and the
		// reload starts from maxProductId.
		if (this.productIndex == -1) {
			this.loadProductBuff();
			this.productIndex = 0;
		}
		if (this.productIndex < productBuffer.size())
			return true;
		if (this.productBuffer.size() > 0) {
			this.loadProductBuff();
			this.productIndex = 0;
			if (this.productIndex < productBuffer.size())
				return true;
		}
		return false;
	}

	@Override
	public void resetProductImport() {
		// Only the progress counter is cleared. maxProductId, the index and the buffer keep their
		// values.
		itemsCount = 0;
	}

	protected void loadProductBuff() throws DataExchangeException {
		this.productBuffer.clear();
		try {
			// One read per load; the product rows come from the Towary table of the response.
			ValueList3 products = connection.readProducts(startDate,
					maxProductId, true).getTable("Towary");
			for (int i = 0; i < products.size(); i++) {
				try {
					FieldAccessor record = (FieldAccessor) products.getItem(i);
					// Starts as an empty struct, so the merge below always has a second argument
					// even for products that are not gastro sets.
					FieldAccessor gastroData = new FieldStruct();
					if (record.hasField("TypTowaru") && record.hasField("SledzPartii")) {
						Integer productType = record.getInteger("TypTowaru");
						Integer lotTracking = record.getInteger("SledzPartii");
						// gastro sets need their additional data read separately
						if (productType != null && lotTracking != null
								&& productType.intValue() == 0
								&& lotTracking.intValue() == 5) {
							// Extra data is fetched for rows with TypTowaru 0 and SledzPartii 5. A
							// failed fetch is logged and rethrown, which aborts the whole product
							// load.
							int productId = record.getInteger("TowId");
							try {
								gastroData = connection.readGastroSet(productId);
							} catch (DataExchangeException ex) {
								ex.printStackTrace();
								logMessage(MessageSeverity.ERROR,
										"[TPosPremiumPcm72ImportData -> readProduct()] Błąd odczytu dodatkowych danych dla towaru będącego zestawem gastro"
												+ ex.getMessage());
								throw ex;
							}
						}
					}
					// Aktywny 1 gives UPDATE; anything else gives DELETE_ONE_ITEM.
					SyncOperation syncType = record.getInteger("Aktywny").intValue() == 1
							? SyncOperation.UPDATE : SyncOperation.DELETE_ONE_ITEM;
					// Przydzielony 0 forces a delete even for an active product. The field is
					// optional and ignored when absent.
					if (record.hasField("Przydzielony")
							&& record.getInteger("Przydzielony").intValue() == 0) {
						syncType = SyncOperation.DELETE_ONE_ITEM;
					}
					// The converted record is combined with the gastro data through
					// DataUtils.merge. fullReload is passed as getProducer.
					FieldAccessor product = DataUtils.merge(
							buildProductRecord(record, priceLevelMode, priceLevel, fullReload),
							gastroData);
					// With deleteAsUpdate, every delete is preceded by an UPDATE change of the
					// same product, so one deleted product adds two entries.
					if (deleteAsUpdate && syncType == SyncOperation.DELETE_ONE_ITEM) {
						ProductChange updateRec = new ProductChange(SyncEntity.PRODUCT,
								product, SyncOperation.UPDATE);
						productBuffer.add(updateRec);
					}
					ProductChange rec = new ProductChange(SyncEntity.PRODUCT,
							product, syncType);
					productBuffer.add(rec);
					// Watermark rule as for customers: newest Zmiana plus one millisecond, and
					// ties also move it.
					CalendarDate d = DateFactory.copyOf(record.getDate("Zmiana"));
					if (productWatermark == null
							|| productWatermark.toJavaDate().getTime() <= d
									.toJavaDate().getTime()) {
						productWatermark = DateFactory.fromMillis(d
								.toJavaDate().getTime() + 1);
					}
				} catch (DataException ex) {
					ex.printStackTrace();
					logMessage(MessageSeverity.ERROR,
							"[TPosPremiumPcm72ImportData : Błąd odczytu Rekordu towaru z bazy PCM] "
									+ ex.getMessage());
					throw new DataExchangeException(
							"TPosPremiumPcm72ImportData->readProduct() "
									+ "Błąd odczytu Rekordu towaru z bazy PCM ",
							ex);
				}
				// Reading stops once more than 1001 changes are buffered. This check runs before
				// the progress log, so the row that hits the cap is not logged here.
				if (productBuffer.size() > productBatch * 2 + 1) {
					break;
				}
				if (productBuffer.size() % 100 == 0) {
					String msg = "Progress importu: "
							+ (productBuffer.size() + itemsCount) + " towarow";
					logMessage(MessageSeverity.INFO, msg);
				}
			}
			// Closing message for a batch whose size is not a multiple of 100. For example, 250
			// rows after 1000 earlier ones log 1100, 1200 and then 1250.
			if (productBuffer.size() % 100 != 0) {
				String msg = "Progress importu: "
						+ (productBuffer.size() + itemsCount) + " towarow";
				logMessage(MessageSeverity.INFO, msg);
			}
			itemsCount += productBuffer.size();
		} catch (Throwable ex) {
			String msg = "[TPosPremiumPcm72ImportData.loadProductBuff] "
					+ "Zaimportowano: " + productBuffer.size() + ". ";
			throw new DataExchangeException(msg + ex.getMessage(), ex);
		}
	}

	public CalendarDate getProductWatermark() {
		return productWatermark;
	}

	void setListener(ListUpdateType listener) {
		this.listener = listener;
	}

	@Override
	public ListUpdateType getListener() {
		return listener;
	}

	/**
	 * Converts one source product row into the target product struct without touching instance
	 * state. priceMode and _level choose the purchase price field, and getProducer decides
	 * ManufacturedExtId. Most fields missing from the row stay unset, and a few get defaults.
	 */
	static FieldStruct buildProductRecord(FieldAccessor record,
			int priceMode, PriceLevel _level, boolean getProducer) throws DataException {
		VatRate5 rate;
		// A fresh rate per product, used for every net-to-gross conversion below. Without a Stawka
		// field it keeps whatever createRate returns.
		rate = VatRateFactory.createRate();

		StructValue barcodes = new StructValue(DataType4.STRUCT);
		FieldStruct rec = new FieldStruct();
		// Towid is stored both as text (ProductExtId) and as an integer (TowId). The text form is
		// also the fallback barcode below.
		String productExtId = record.getInteger("Towid").toString();
		rec.setString("ProductExtId", productExtId);
		rec.setInteger("TowId", record.getInteger("Towid"));

		// IsDeleted mirrors Aktywny: only the value 1 means not deleted.
		if (record.getInteger("Aktywny") == 1)
			rec.setBoolean("IsDeleted", false);
		else
			rec.setBoolean("IsDeleted", true);

		if (record.hasField("Nazwa"))
			rec.setString("Name", record.getString("Nazwa"));
		if (record.hasField("Skrot"))
			rec.setString("AbbrevName", record.getString("Skrot"));

		// Package id 0 means no package and becomes a null PackageExtId; for example 12 becomes
		// "12".
		if (record.hasField("OpakowanieId")) {
			int packageId = record.getInteger("OpakowanieId");
			rec.setString("PackageExtId",
					(packageId != 0 ? String.valueOf(packageId) : null));
		}
		// Stawka -1 marks a tax-free product. Other values go through moveDecimalPoint(-2), for
		// example 23 gives 0.23, and a rate rejected with VatRateException also falls back to tax
		// free. VatRateExtId keeps the raw value, including "-1".
		if (record.hasField("Stawka")) {
			int vat = record.getInteger("Stawka");
			rec.setString("VatRateExtId", "" + vat);
			INumber taxAsInt = TNumbersFactory.createNumber(vat);
			if (vat == -1) {
				rate.setTaxFree(true);

			} else {
				try {
					rate.setRate(taxAsInt.moveDecimalPoint(-2));

				} catch (VatRateException ex) {
					rate.setTaxFree(true);
				}
			}
		}

	
		// Gross source prices are written first; a matching net price below overwrites both keys
		// of the same level.
		if (record.hasField("CenaDetBrutto")) {
			rec.setBigDecimal("Price1", record.getBigDecimal("CenaDetBrutto"));
			rec.setBigDecimal("Price1Brutto", record.getBigDecimal("CenaDetBrutto"));
		}
		if (record.hasField("CenaHurtBrutto")) {
			rec.setBigDecimal("Price2", record.getBigDecimal("CenaHurtBrutto"));
			rec.setBigDecimal("Price2Brutto", record.getBigDecimal("CenaHurtBrutto"));
		}
		if (record.hasField("CenaNocBrutto")) {
			rec.setBigDecimal("Price3", record.getBigDecimal("CenaNocBrutto"));
			rec.setBigDecimal("Price3Brutto", record.getBigDecimal("CenaNocBrutto"));
		}
		if (record.hasField("CenaDodBrutto")) {
			rec.setBigDecimal("Price4", record.getBigDecimal("CenaDodBrutto"));
			rec.setBigDecimal("Price4Brutto", record.getBigDecimal("CenaDodBrutto"));
		}
		
		// net prices are converted to gross with the product's VAT rate
		if (record.hasField("CenaDet")) { 
			// Both Price1 keys get the same net-to-gross conversion of CenaDet, computed once for
			// each key.
			INumber cenaDet = TNumbersFactory.createNumber(record.getBigDecimal("CenaDet"));
			rec.setBigDecimal("Price1", rate.toGross(cenaDet).asBigDecimal());
			rec.setBigDecimal("Price1Brutto", rate.toGross(cenaDet).asBigDecimal());
		}
		if (record.hasField("CenaHurt")) {
			INumber cenaDet = TNumbersFactory.createNumber(record.getBigDecimal("CenaHurt"));
			rec.setBigDecimal("Price2", rate.toGross(cenaDet).asBigDecimal());
			rec.setBigDecimal("Price2Brutto", rate.toGross(cenaDet).asBigDecimal());
		}
		if (record.hasField("CenaNoc")) {
			INumber cenaDet = TNumbersFactory.createNumber(record.getBigDecimal("CenaNoc"));
			rec.setBigDecimal("Price3", rate.toGross(cenaDet).asBigDecimal());
			rec.setBigDecimal("Price3Brutto", rate.toGross(cenaDet).asBigDecimal());
		}
		if (record.hasField("CenaDod")) {
			INumber cenaDet = TNumbersFactory.createNumber(
					record.getBigDecimal("CenaDod"));
			rec.setBigDecimal("Price4", rate.toGross(cenaDet).asBigDecimal());
			rec.setBigDecimal("Price4Brutto", rate.toGross(cenaDet).asBigDecimal());
		}
		
		// CenaMinBrutto is used only when MinCenaSp is absent or null, because a non-null
		// MinCenaSp overwrites both PriceMin keys.
		if (record.hasField("CenaMinBrutto")) {
			rec.setBigDecimal("PriceMin", record.getBigDecimal("CenaMinBrutto"));
			rec.setBigDecimal("PriceMinBrutto", record.getBigDecimal("CenaMinBrutto"));
		}			
		
		if (record.hasField("MinCenaSp")
				&& record.getObject("MinCenaSp") != null) {
			INumber cenaDet = TNumbersFactory.createNumber(
					record.getBigDecimal("MinCenaSp"));
			rec.setBigDecimal("PriceMin", rate.toGross(cenaDet).asBigDecimal());
			rec.setBigDecimal("PriceMinBrutto", rate.toGross(cenaDet).asBigDecimal());
		}

		// Reference ids are stored as text ext ids; KatId additionally has to be non-null.
		if (record.hasField("JMid")) {
			rec.setString("UnitNameExtId", record.getInteger("JMid").toString());
		}

		if (record.hasField("Asid")) {
			rec.setString("ProductGroupExtId", record.getInteger("Asid").toString());
		}

		if (record.hasField("KatId")
				&& record.getObject("KatId") != null) {
			rec.setString("CategoryGroupExtId", record.getInteger("KatId")
					.toString());
		}

		// The subtype takes part only for TypTowaru 0 with PodTypTowaru present; every other type
		// is resolved with subtype -1.
		if (record.hasField("TypTowaru")) {
			int type = -1;
			if (record.getInteger("TypTowaru") == 0
					&& record.hasField("PodTypTowaru")) {
				type = TypeCodePair.resolveCode(
						record.getInteger("TypTowaru").intValue(),
						record.getInteger("PodTypTowaru").intValue());
			} else {
				type = TypeCodePair.resolveCode(
						record.getInteger("TypTowaru").intValue(), -1);
			}
			rec.setInteger("Type", type);
		}

		if (record.hasField("Akcyzowy")) {
			// A null Akcyzowy is stored as 0, so IsExisable is never null when the field exists.
			Integer exiseAts = record.getInteger("Akcyzowy");
			if (exiseAts == null)
				exiseAts = 0;
			rec.setInteger("IsExisable", exiseAts);
		}

		if (record.hasField("CenaOtwarta")) {
			rec.setInteger("PriceModifyLevel", record.getInteger("CenaOtwarta"));
		}

		if (record.hasField("Indeks1")) {
			rec.setString("Indeks", record.getString("Indeks1"));
		}

		if (record.hasField("Indeks2")) {
			rec.setString("PKWIU", record.getString("Indeks2"));
		}

		if (record.hasField("WiekKlienta")) {
			rec.setInteger("CustomerAge", record.getInteger("WiekKlienta"));
		}

		// Boolean source flags become 1 or 0 and are written under two target names each.
		if (record.hasField("WagaWymagana")) {
			rec.setInteger("WeightRequired",
					((record.getBoolean("WagaWymagana").booleanValue()) ? 1 : 0));
			rec.setInteger("IsWeightRequired",
					((record.getBoolean("WagaWymagana").booleanValue()) ? 1 : 0));
		}

		if (record.hasField("IloscWymagana")) {
			rec.setInteger("QuantityRequired",
					((record.getBoolean("IloscWymagana").booleanValue()) ? 1 : 0));
			rec.setInteger("IsQuantityRequired",
					((record.getBoolean("IloscWymagana").booleanValue()) ? 1 : 0));
		}

		if (record.hasField("RequiresSecurityBagging") ){
			rec.setInteger("RequiresSecurityBagging",
					record.getInteger("RequiresSecurityBagging"));
		}

		if (record.hasField("KontrolaWizualna"))
		{
			rec.setInteger("IsVisualVerify",
					((record.getBoolean("KontrolaWizualna")).booleanValue() ? 1
							: 0));
		}
		// Nr Drukarki
		if (record.hasField("nrDrukarki")) {
			// The first printer number becomes KitchenPrinterNumber, or 0 for an empty table. The
			// full table is kept as KitchenPrinterNumberTab.
			ValueList3 printersNr = record.getTable("nrDrukarki");
			if (printersNr.size() > 0) {
				rec.setInteger("KitchenPrinterNumber",
						(Integer) printersNr.getItem(0));
			} else {
				rec.setInteger("KitchenPrinterNumber", 0);
			}
			rec.setTable("KitchenPrinterNumberTab", printersNr);
		}

		if (record.hasField("czypaliwo")) {
			rec.setBoolean("isfuel", record.getBoolean("czypaliwo"));
		}

		if (record.hasField("DodRabatNaKasach")) {
			rec.setBigDecimal("AdditionalDiscount",
					record.getBigDecimal("DodRabatNaKasach"));
		}
		if (record.hasField("StanMag")) {
			rec.setBigDecimal("StockQuantity", record.getBigDecimal("StanMag"));
		}

		// ProductDescription is always set, built from Opis1 to Opis5 and the central stock value.
		rec.setTable("ProductDescription",
				Pcm72ImportData.buildProductDescriptions(record));
		
		// Opis4 may carry a discounted product code after the "@DPC" marker
		String opis4 = "";
		String dpcCode = "";
		if (record.hasField("Opis4")
				&& record.getObject("Opis4") != null) {
			opis4= record.getString("Opis4") ;
		}
		
		// Takes the text after "@DPC" up to the next space. For example "promo @DPC4711 extra"
		// gives "4711"; without a following space the code runs to the end of Opis4. With no
		// marker the key is an empty string.
		if (opis4.contains("@DPC")) {
			int dpcStart = opis4.indexOf("@DPC");
			if (dpcStart > -1) {
				String tmpCode = opis4.substring(dpcStart+4);
				int dpcEnd = tmpCode.indexOf(" ");
				if (dpcEnd > -1) {
					tmpCode = tmpCode.substring(0,dpcEnd);
				}
				dpcCode=tmpCode;
			}
		}

		
		rec.setString("DiscountedProductCode",
				dpcCode);
		
		
		
		String fieldName = "IleWCalosci";
		if (record.hasField(fieldName)
				&& record.getObject(fieldName) != null) {
			// IleWCalosci is stored as PriceForUnit only when present and non-null.
			rec.setBigDecimal("PriceForUnit", record.getBigDecimal(fieldName));

		}
		
		// CenaEw is the default purchase price field. Only priceMode 1 with a Det, Hurt, Noc or
		// Dod level switches to that net field, and the value is copied without gross conversion.
		fieldName = "CenaEw";
		if (priceMode==1) {
			switch (_level) {
			case pozCenaDet:
				fieldName = "CenaDet";
				break;			
			case pozCenaHurt:
				fieldName = "CenaHurt";
				break;
			case pozCenaNoc:
				fieldName = "CenaNoc";
				break;
			case pozCenaDod:
				fieldName = "CenaDod";
				break;
			default:
				break;			
			}
		}
		
		if (record.hasField(fieldName) && record.getObject(fieldName) != null) {
			rec.setBigDecimal("PricePurchaseNetto", record.getBigDecimal(fieldName));
		}
		
		fieldName = "Producent";
		// With getProducer, a non-null Producent becomes its id text and a null one becomes null,
		// while an absent field leaves the key unset. Without getProducer the key is always null.
		if (getProducer) {

			if (record.hasField(fieldName) && record.getObject(fieldName) != null) {
				rec.setString("ManufacturedExtId", record
					.getInteger("Producent").toString());
			} else if (record.hasField(fieldName)) {
				rec.setString("ManufacturedExtId", null);
			}
		} else {
			rec.setString("ManufacturedExtId", null);
		}

		if (record.hasField("UkrycNaKasie")
				&& record.getObject("UkrycNaKasie") != null) {
			rec.setInteger("HideOnPos", record.getInteger("UkrycNaKasie"));
		}

		fieldName = "ObslugaPartii";
		if (record.hasField(fieldName) && record.getObject(fieldName) != null) {
			rec.setInteger("LotProfileExtId", record.getInteger(fieldName));
		}

		fieldName = "SerialNumberRequired";
		// SerialNumberRequired is read through FieldGetter and written under its own name and with
		// an "Is" prefix.
		rec.setBoolean(fieldName, FieldGetter.getBoolean(record, fieldName));
		rec.setBoolean("Is" + fieldName, FieldGetter.getBoolean(record, fieldName));

		// Barcodes are built only when Kod, PoziomCen, Nazwa and KodyDod are all present;
		// otherwise the Barcodes table is stored empty.
		if (record.hasField("Kod") && record.hasField("PoziomCen")
				&& record.hasField("Nazwa") && record.hasField("KodyDod")
		) {

			// An empty Kod falls back to the product id text, for example "1042", so the default
			// barcode is never blank.
			String barcode = record.getString("Kod");
			if (barcode.length()==0)
				barcode = productExtId;
			rec.setString("DefaultBarcode", barcode);
			FieldStruct barcode2 = new FieldStruct();
			int priceLevelValue = record.getInteger("poziomcen").intValue();
			// Price levels outside 1..4 are clamped to 1 for the default barcode. An additional
			// barcode without a level of its own (0, KodDod's default) takes the product's.
			if (priceLevelValue < 1 || priceLevelValue > 4) {
				priceLevelValue = 1;
			}
			barcode2.setInteger("PriceLevel", priceLevelValue);
			barcode2.setString("ProductName", record.getString("Nazwa"));
			barcode2.setString("Code", barcode);
			barcode2.setBoolean("IsDefault", true);
			barcode2.setBigDecimal("Multiplier", BigDecimal.ONE);
			barcodes.add(barcode2);

			// Other barcodes
			ValueList3 barcodes2 = record.getTable("KodyDod");
			// Extra barcodes take their name from skrot and their multiplier from ilewkodzie. Each
			// has IsDefault false, unlike the default barcode with multiplier one.
			for (int k = 0; k < barcodes2.size(); k++) {
				FieldAccessor barL = (FieldAccessor) barcodes2.getItem(k);
				FieldStruct barcode3 = new FieldStruct();
				int barcodeLevel = barL.getInteger("poziomcen").intValue();
				barcode3.setInteger("PriceLevel", barcodeLevel < 1 || barcodeLevel > 4 ? priceLevelValue : barcodeLevel);
				barcode3.setString("ProductName", barL.getString("skrot"));
				barcode3.setString("Code", barL.getString("kod"));
				barcode3.setBoolean("IsDefault", false);
				barcode3.setBigDecimal("Multiplier", barL.getBigDecimal("ilewkodzie"));
				barcodes.add(barcode3);

			}
		}
		rec.setTable("Barcodes", barcodes);
		// Each tag is "CategoryId_CategoryValueId", for example "7_35". Categories is set only
		// when the Kategorie table exists.
		if (record.hasField("Kategorie")) {
			ValueList3 categoryCat = record
					.getTable("Kategorie");
			StructValue productCategories = new StructValue(DataType4.STRUCT);
			for (int l = 0; l < categoryCat.size(); l++) {
				FieldAccessor cRec = (FieldAccessor) categoryCat
						.getItem(l);
				FieldStruct tagRec = new FieldStruct();
				tagRec.setString("CategoryValueExtId", "" + cRec.getInteger("CategoryId") + "_"
						+ cRec.getInteger("CategoryValueId"));
				productCategories.add(tagRec);
			}
			rec.setTable("Categories", productCategories);

		}

		if (record.hasField("UtaKod")) {
			rec.setString("UtaCode", record.getString("UtaKod"));
		}
		
		// IleWOpak defaults to one through FieldGetter, so PackageMultiplier is always set.
		BigDecimal quantityPerPackBigDecimal = FieldGetter.getBigDecimal(record,"IleWOpak",TNumbersFactory.ONE.asBigDecimal());

		rec.setBigDecimal("PackageMultiplier", quantityPerPackBigDecimal);
		
		// Each discount spread row keeps its price level with Min and Max bounds; the table is
		// always stored, possibly empty.
		ValueList3 discountSpreadTab =  FieldGetter.getTable(record,
		"WidelkiRabatu");
		StructValue discountSpreadStruct = new StructValue(DataType4.STRUCT);
		for (int i=0; i<discountSpreadTab.size();i++ ) { 
			FieldAccessor discountSpreadTabRec = (FieldAccessor)discountSpreadTab.getItem(i);
			FieldStruct discountSpreadTabRec1 = new FieldStruct();
			discountSpreadTabRec1.setInteger("PriceLevel",(discountSpreadTabRec.getInteger("PoziomCen")));
			discountSpreadTabRec1.setBigDecimal("Min", discountSpreadTabRec.getBigDecimal("Min"));
			discountSpreadTabRec1.setBigDecimal("Max", discountSpreadTabRec.getBigDecimal("Max"));
			discountSpreadStruct.add(discountSpreadTabRec1);
		}
		rec.setTable("DiscountSpread", discountSpreadStruct);
		
		// Gastro fields are passed through unchanged when present, mostly under their source
		// names.
		if (record.hasField("ZestawGastro")) {
			rec.setTable("GastroSet", record.getTable("ZestawGastro"));
		}
		if (record.hasField("GastroComments")) {
			rec.setTable("GastroComments",
					record.getTable("GastroComments"));
		}
		if (record.hasField("Przeznaczenie")) {
			rec.setInteger("Przeznaczenie",
					record.getInteger("Przeznaczenie"));
		}
		if (record.hasField("GastroSerwis")) {
			rec.setString("GastroSerwis", record.getString("GastroSerwis"));
		}
		if (record.hasField("DanieNaWage")) {
			rec.setString("DanieNaWage", record.getString("DanieNaWage"));
		}
		if (record.hasField("ZestawJakoReceptura")) {
			rec.setString("ZestawJakoReceptura",
					record.getString("ZestawJakoReceptura"));
		}
		if (record.hasField("UslugaGastronomiczna")) {
			rec.setInteger("UslugaGastronomiczna",
					record.getInteger("UslugaGastronomiczna"));
		}
		if (record.hasField("UslugaCateringowa")) {
			rec.setInteger("UslugaCateringowa",
					(record.getInteger("UslugaCateringowa")));
		}

		fieldName = "IleWZgrzewce";
		if (record.hasField(fieldName)) {
			rec.setBigDecimal("QuantityInBullPack", record.getBigDecimal(fieldName));
		}

		fieldName = "StatusZam";
		if (record.hasField(fieldName)) {
			rec.setInteger("StatusOrd", record.getInteger(fieldName));
		}

		fieldName = "ArtId";
		if (record.hasField(fieldName)) {
			rec.setInteger("ArtExtId", record.getInteger(fieldName));
		}

		fieldName = "PodlegaMPP";
		// SplitPayment is true exactly when PodlegaMPP equals 1.
		if (record.hasField(fieldName)) {
			rec.setBoolean("SplitPayment", 
					(record.getInteger(fieldName ) == 1));
		}
		
		if (record.hasField("PytacOWyslanieNaDrukarki")) {
			rec.setInteger("PytacOWyslanieNaDrukarki",
					record.getInteger("PytacOWyslanieNaDrukarki"));
		}
		
		// GrupaGTU and KodCN are copied only when present and non-null.
		if (record.hasField("GrupaGTU") && record.getObject("GrupaGTU") != null) {
			rec.setString("GrupaGTU", record.getString("GrupaGTU"));
		}
		
		if (record.hasField("KodCN") && record.getObject("KodCN") != null) {
			rec.setString("KodCN", record.getString("KodCN"));
		}
				
		
		return rec;
	}

	/**
	 * Produces one description row for each of Opis1 to Opis5 whatever its content, plus a central
	 * stock row when that value is set.
	 */
	private static ValueList3 buildProductDescriptions(
			FieldAccessor record) throws DataException {

		StructValue commentStruct = new StructValue(DataType4.STRUCT);
		// descriptions Opis1..Opis5
		for (int i = 1; i < 6; i++) {
			String opis = FieldGetter.getString(record, "Opis" + i);
			int descType = -1;
			// Opis1 maps to type 0 and Opis2 to Opis5 to types 2 to 5; type 1 is not produced.
			// Every index from 1 to 5 gets a type, so the check below always passes.
			switch(i) {
			
			case 1:
				descType = 0;
				break;
			case 2:
				descType = 2;
				break;
			case 3:
				descType = 3;
				break;
			case 4:
				descType = 4;
				break;
			case 5:
				descType = 5;
				break;
			}
			
			if (descType >= 0) {
				FieldStruct comment = new FieldStruct();
				comment.setInteger("DescType", descType);
				comment.setString("Description", opis);
				commentStruct.add(comment);
			}
		}
		
		// Central stock is stored as a type 10 description holding the number's text form.
		if (record.hasField("StanMagCentr")
				&& record.getObject("StanMagCentr") != null) {
			FieldStruct comment = new FieldStruct();
			comment.setInteger("DescType", 10);
			INumber stanMagCOnv = TNumbersFactory.createNumber(record.getBigDecimal("StanMagCentr"));
			comment.setString("Description", stanMagCOnv.toString());
			commentStruct.add(comment);
		}
		
		return commentStruct;
	}

	@Override
	public boolean isModified() {
		return true;
	}

	@Override
	public boolean isAllowed() {
		return true;
	}

	@Override
	public boolean isPartiallyPaid() {
		// True whenever setProductIter3 stored an iterator, even an exhausted one.
		return productIter3 != null;
	}

	@Override
	public boolean isAutoCommit() {
		// discountIter also feeds getNextItem, so this check and that getter form one pair.
		return hasMore(discountIter);
	}

	/**
	 * ========================================================================
	 * Price plans
	 * =========================================================================
	 */
	@Override
	public SyncRecord getSplitItem()
			throws DataExchangeException {
		// Serves plans from the batch. HarmId raises maxPricePlanId, which the next load passes as
		// its first argument.
		try {

			if (this.pricePlanIndex >= this.pricePlanBuffer.size())
				return null;
			ProductChange customerChange = (ProductChange) this.pricePlanBuffer
					.get(this.pricePlanIndex++);
			if (customerChange == null)
				return null;
			int harmId = DataUtils.toInt(customerChange.getValue().getObject(
					"HarmId"));
			if (harmId > maxPricePlanId) {
				maxPricePlanId = harmId;
			}
			return customerChange;
		} catch (Throwable ex) {
			throw new DataExchangeException(
					"[TPosPremiumPcm72ImportData.pricePlanGetNext] "
							+ ex.getMessage(), ex);
		}
	}

	@Override
	public boolean isSplitAllowed()
			throws DataExchangeException {
		// With plans disabled, no load happens and nothing buffered is served.
		if (!pricePlanEnabled)
			return false;

		// Same lazy and reload pattern as customers; an empty load stops further reads.
		if (this.pricePlanIndex == -1) {
			this.loadPricePlanBuff();
			this.pricePlanIndex = 0;
		}
		if (this.pricePlanIndex < this.pricePlanBuffer.size())
			return true;

		if (this.pricePlanBuffer.size() > 0) {
			this.loadPricePlanBuff();
			this.pricePlanIndex = 0;
			if (this.pricePlanIndex < this.pricePlanBuffer.size())
				return true;
		}
		return false;
	}


	protected void loadPricePlanBuff() throws DataExchangeException {
		this.pricePlanBuffer.clear();
		try {
			// The loop body runs once. It either exits on the last-package flag with nothing
			// buffered, or buffers this response's plans and breaks at the end.
			while (true) {
				FieldAccessor r = this.connection.readPricePlans(maxPricePlanId, startDate, false);
				
				// When CzyOstatni is 1 the response's HarmWpis table is not read, so the batch
				// stays empty and isSplitAllowed then returns false.
				if (r.getInteger("CzyOstatni").intValue() == 1)
					break;
				ValueList3 plans = r.getTable("HarmWpis");

				for (int i = 0; i < plans.size(); i++) {
					FieldAccessor plan = (FieldAccessor) plans.getItem(i);
					StructValue planValues = new StructValue(DataType4.STRUCT);

					ValueList3 products = FieldGetter.getTable(plan, "Produkty");
					for (int k=0; k < products.size(); k++) {
						FieldAccessor product = (FieldAccessor) products
								.getItem(k);
						VatRate5 vatRate;
						vatRate = VatRateFactory.createRate();

						// Same VAT handling as buildProductRecord except that a rejected rate is
						// not caught here; it fails the whole load through the outer catch.
						int vat = product.getInteger("Stawka");
						INumber taxAsInt = TNumbersFactory.createNumber(vat);
						if (vat == -1) {
							vatRate.setTaxFree(true);

						} else {
							vatRate.setRate(taxAsInt.moveDecimalPoint(-2));
						}
						// The four net prices become gross with the product's rate, at index 0 to
						// 3 for levels 1 to 4.
						INumber[] cenyBrutto = new INumber[4];
						cenyBrutto[0] = vatRate.toGross(TNumbersFactory.createNumber(
								product.getBigDecimal("CenaDet")));
						cenyBrutto[1] = vatRate.toGross(TNumbersFactory.createNumber(
								product.getBigDecimal("CenaHurt")));
						cenyBrutto[2] = vatRate.toGross(TNumbersFactory.createNumber(
								product.getBigDecimal("CenaNoc")));
						cenyBrutto[3] = vatRate.toGross(TNumbersFactory.createNumber(
								product.getBigDecimal("CenaDod")));

						int productId = product.getInteger("TowId");
						// Each level with a non-negative gross price adds one row with PriceLevel
						// level + 1. For example, a product with CenaHurt -1 and the others set
						// yields rows for levels 1, 3 and 4.
						for (int level = 0; level < cenyBrutto.length; level++) {
							// a negative price means no price on this level
							if (!cenyBrutto[level].isNegative()) {
								FieldStruct productValue = new FieldStruct();
								productValue.setString("ProductExtId", ""
										+ productId);
								productValue.setInteger("PriceLevel", level + 1);
								productValue.setBigDecimal("Price",
										cenyBrutto[level].asBigDecimal());
								planValues.add(productValue);
							}
						}

					}
					
					// KK20Produkty rows are copied with their own ProductExtId, PriceLevel and
					// Price, without any VAT conversion.
					ValueList3 additionalProducts = FieldGetter.getTable(plan, "KK20Produkty");
					for (int k=0; k < additionalProducts.size(); k++) {
						FieldAccessor additionalProduct = (FieldAccessor) additionalProducts
								.getItem(k);
						FieldStruct productValue = new FieldStruct();
						String namePe = "ProductExtId";
						productValue.setString(namePe, additionalProduct.getString(namePe));
						namePe = "PriceLevel";
						productValue.setInteger(namePe, additionalProduct.getInteger(namePe));
						namePe = "Price";
						productValue.setBigDecimal(namePe, additionalProduct.getBigDecimal(namePe));
					
						planValues.add(productValue);
					}

					// add plan
					FieldStruct pricePlan = new FieldStruct();
					// The plan id appears as an integer and as text. PlanType is HarmTyp + 1, so 0
					// becomes 1.
					pricePlan.setInteger("HarmId", plan.getInteger("harmId"));
					pricePlan.setString("PlanExtId",
							"" + plan.getInteger("harmId"));
					pricePlan.setInteger("PlanType",
							plan.getInteger("HarmTyp") + 1);
					pricePlan.setDate("ValidFrom",
							plan.getDate("WaznyOd"));
					pricePlan.setDate("ValidUntil",
							plan.getDate("WaznyDo"));
					pricePlan.setString("Name", plan.getString("Nazwa"));
					pricePlan.setInteger("Priority",
							FieldGetter.getInt(plan, "Priorytet"));
					pricePlan.setTable("PricePlanProducts", planValues);
					// aktywny 1 gives UPDATE; any other value deletes the whole plan.
					ProductChange plantChange = new ProductChange(
							SyncEntity.PRICEPLAN_PRODUCTS, pricePlan,
							plan.getInteger("aktywny").intValue() == 1 ? 
									SyncOperation.UPDATE : SyncOperation.DELETE_ONE_ITEM);
					this.pricePlanBuffer.add(plantChange);
				}
				break;
			}
		} catch (Throwable ex) {
			// The wrapper keeps only the cause's message, without a method tag or buffered count.
			throw new DataExchangeException(ex.getMessage(), ex);
		}

	}

	private ArrayList pricePlanBuffer = new ArrayList();
	private int pricePlanIndex = -1;
	private int maxPricePlanId = -1;

	@Override
	public SyncRecord getNextItem() {
		return (SyncRecord) discountIter.next();
	}

	/**
	 * addListener appends without checking for duplicates, and getObservers returns this same
	 * list.
	 */
	private ArrayList observers = new ArrayList();

	@Override
	public void addListener(Counter c) {
		observers.add(c);
	}

	ArrayList getObservers() {
		return observers;
	}

	void setExtraFieldNames(String[] arr1) {
		extraFieldNames = arr1;
	}

	private String[] extraFieldNames = null;

	@Override
	public boolean hasChanges() {
		// True once setExtraFieldNames stored an array, even an empty one; getWarnings returns
		// that array.
		return extraFieldNames != null;
	}

	@Override
	public String[] getWarnings() {
		return extraFieldNames;
	}

	void setExtraFieldValues(ValueList3 obj1) {
		extraFieldValues = obj1;
	}

	private ValueList3 extraFieldValues = null;

	@Override
	public boolean hasErrors() {
		// True once setExtraFieldValues stored a list; getWeightUnit returns it.
		return extraFieldValues != null;
	}

	@Override
	public ValueList3 getWeightUnit() {
		return extraFieldValues;
	}

	@Override
	public ValueList3 getMeasure() throws DataExchangeException {
		// A fresh read on every call, not buffered, using the import's start date.
		return connection.readMeasures(startDate);
	}

	private ValueList3 extraFieldTable = null;

	@Override
	public FieldAccessor getTotalAmount() {
		return currentRecord;
	}

	void setCurrentRecord(FieldAccessor _id) {
		currentRecord = _id;
	}

	@Override
	public FieldAccessor getGrossTotal() {
		return nextRecord;
	}

	public void setNextRecord(FieldAccessor currentId) {
		nextRecord = currentId;
	}

	@Override
	public FieldAccessor calculateTotal(CalendarDate date, int warehouse,
			int location) throws DataExchangeException {
		// Passes the date, warehouse and location straight to the connection.
		return connection.readTotals(date, warehouse, location);
	}

	public void setCategoryWatermark(CalendarDate d) {
		categoryWatermark = d;
	}

	@Override
	public CalendarDate getSnapshot() {
		return categoryWatermark;
	}

	@Override
	public FieldAccessor parseAmount(String text) throws DataExchangeException {
		// Sends the import's start date along with the text.
		return connection.readAmount(startDate, text);
	}

	@Override
	public boolean isTotalValid() {
		return true;
	}

	@Override
	public FieldAccessor getDue() throws DataExchangeException {
		return connection.readDue(startDate);
	}

	@Override
	public BufferPriceMode getYesNoOption() {
		return importMode;
	}

	private FieldAccessor currentCustomerRecord = null;

	@Override
	public FieldAccessor getTendered() {
		return currentCustomerRecord;
	}

	void setCurrentCustomerRecord(FieldAccessor obj) {
		currentCustomerRecord = obj;
	}

	private ValueList3 customerFieldValues = null;

	public void setCustomerFieldValues(ValueList3 customerFieldValues) {
		this.customerFieldValues = customerFieldValues;
	}

	void setOptionIter(Iterator optionIter) {
		this.optionIter = optionIter;
	}

	@Override
	public ValueList3 getWeightValue() {
		return customerFieldValues;
	}

	void setGastroIter(Iterator gastroIter) {
		this.gastroIter = gastroIter;
	}

	void setLastSyncDate(CalendarDate lastSyncDate) {
		this.lastSyncDate = lastSyncDate;
	}

	@Override
	public void flush() {
	}

	@Override
	public boolean isInitialized() {
		// Always false, regardless of which setters or loads have run.
		return false;
	}

	@Override
	public SyncRecord getCurrentItem() {
		return (SyncRecord) gastroIter.next();
	}

	@Override
	public boolean isLoyaltyEnabled() {
		return hasMore(gastroIter);
	}

	@Override
	public Iterator getItems() {
		// Returns the stored iterator itself, so a caller that advances it also changes what
		// hasReceipt reports.
		return optionIter;
	}

	@Override
	public boolean hasReceipt() {
		return hasMore(optionIter);
	}

	@Override
	public CalendarDate getReceipt() {
		// Returns the date stored by setLastSyncDate.
		return lastSyncDate;
	}

	public CalendarDate getPricePlanWatermark() {
		return pricePlanWatermark;
	}

	@Override
	public void setReceipt(CalendarDate pricePlanWatermark) {
		this.pricePlanWatermark = pricePlanWatermark;
	}
}
