/*
 * Builds the document objects used by the sales and warehouse screens. Most public builders first
 * turn one DocumentService into the same set of helpers: the device, the product table, the
 * transaction view, eight adapters from the create*Context methods, a RecordGateway and a
 * RecordAccess. They then read per-kind flags from stored setting records and fetch the company,
 * and often the cashier, from global application state. They load the header lines through
 * readTextLines, and hand everything to one DeliveryDocumentFactory creator. Lookup failures for
 * the company or cashier become DataException, while a failed header lookup falls back to an empty
 * header.
 */
package unnamed;

import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pos72db.PriceType;
import pl.com.galnolix.pos72db.SettingKey;

/**
 * Application Factory
 */
public class DocumentFactory2 {

	/**
	 * Each call returns a new SalesContextImpl over the given service, so no adapter is shared
	 * between documents built here.
	 */
	public static ProductCodeList createSalesContext(DocumentService db) {
		return new SalesContextImpl(db);
	}

	/**
	 * Returns a new PriceContextImpl over the service on every call.
	 */
	public static Refreshable createPriceContext(DocumentService db) {
		return new PriceContextImpl(db);
	}

	/**
	 * The adapter takes both the service and the currency list, which is read from that same
	 * service at the moment of the call.
	 */
	public static CurrencyCatalog createInventoryContext(
			DocumentService db) {
		return new ItemListAdapter(db, db.getCurrencyList());
	}

	/**
	 * Returns a new DiscountContextImpl per call, so each document gets its own instance.
	 */
	public static ArticleLookup createDiscountContext(DocumentService db) {
		return new DiscountContextImpl(db);
	}

	/**
	 * Returns a new DocumentStoreAdapter per call, typed as BarcodeFormatStore for the factory
	 * methods below.
	 */
	public static BarcodeFormatStore createPaymentContext(DocumentService db) {
		return new DocumentStoreAdapter(db);
	}

	/**
	 * Returns a new LineContextImpl per call, typed as UnitNameSource.
	 */
	public static UnitNameSource createLineContext(DocumentService db) {
		return new LineContextImpl(db);
	}

	/**
	 * Returns a new StockContextImpl per call, typed as VatRateSource.
	 */
	public static VatRateSource createStockContext(DocumentService db) {
		return new StockContextImpl(db);
	}

	/**
	 * Returns a new CoreAdapter per call, typed as ReceiptDocumentService; the builders hold it in
	 * a local named itemRoundMode.
	 */
	public static ReceiptDocumentService createRoundingContext(DocumentService db) {
		return new CoreAdapter(db);
	}

	/**
	 * Builds an editable document for the numeric kind documentId. Flags start at fixed defaults
	 * and are changed by a switch on documentId, partly from stored settings. They are packed into
	 * ExportSettings and also passed one by one. The header comes from the sale record for
	 * reportPrinters. documentInfo, discrepancyFinish, exportResume and documentObserver pass
	 * straight through, except that documentInfo also decides whether the internal-return price
	 * setting is read.
	 */
	public static DeliveryDocument createFiscalDocument(
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow,
			int documentId,
			ReceiptInfo documentInfo,
			BatchCalculator documentObserver,
			DocumentType7 reportPrinters,
			boolean discrepancyFinish,
			DeliveryDocument exportResume) throws DataException, DocumentException, DbException {

		// The local names here do not match their sources, for example decimalPlaces holds the
		// device and audItemGroup the product table. Every value is passed by position to the
		// factory, so match each one by type when editing the call.
		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		// Fixed to false here and in every builder that declares it; nothing in this class sets it
		// to true.
		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		// A new RecordGateway and a new RecordAccess are built over the same service for each
		// document, so they share the service but not state with other documents.
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);
		// Only kind 1006 switches the print draft to RECLAMATION, and every other id keeps NONE.
		// createCorrectionDocument and createReclamationDocument repeat the same test.
		DocumentType7 reportType = DocumentType7.NONE;
		if (documentId == 1006) {
			reportType = DocumentType7.RECLAMATION;
		}

		// The draft is built before the flags are worked out and only depends on reportType, so
		// the switch below does not affect it.
		DeliveryTicketDraft printResult = new DeliveryTicketDraft(reportType, documentDB);

		// Both values come from global state without a guard, so MainApplication's database and
		// AppSettings must already be set up when this runs.
		boolean siteConfigReported = MainApplication.getDatabase().getConfig().isEnabled();
		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		// Read once here and only passed as the last argument of createDocument; no setting in
		// this method changes it.
		boolean vatOnReturnDocumentCalculatedType = MainApplication.getDatabase().getConfig().isVatOnReturnDocumentCalculatedType();

		// definicja flagi, odpowiedzialnej za sposob wprowadzenia kwoty zakupu
		boolean typeOfEnteredPurchaseAmount_flag = false;
		// definicja flagi, odpowiedzialnej za sposob obliczenia ceny detalicznej (ceny sprzedazy) z kwoty zakupu
		boolean vatInRetailPriceCalculatedFrom_flag = false;

		// Unlike the other flags this one defaults to true, and only kinds 1001 and 1010 can clear
		// it, through a stored "0".
		boolean retailPriceInItemOnReturnAndDiscrepancy_flag = true;

		// Defaults to false; kinds 33, 35, 1003 and 1015 force it true, and 1001, 1010 and 1002
		// set it from a stored "1".
		boolean vatInRetailPriceCalculatedType_flag = false;

		// Only kinds 1001 and 1010 can set this, through a stored "1"; every other kind passes
		// false.
		boolean analyzeExistsDocsOnDiscrepancyAndReturn_flag = false;

		// Stays RetailPrice unless kind 1001 or 1010 reads the internal-return price setting for a
		// saved documentInfo.
		PriceType purchaseIntPrice = PriceType.RetailPrice;

		// Ids not listed, that is anything other than 33, 35, 1001, 1002, 1003, 1006, 1010 and
		// 1015, keep every default: four flags false, the retail-price flag true and RetailPrice
		// as price type.
		switch (documentId) {
		// These three kinds set their flags without reading any setting, so the analyze flag stays
		// false and the retail-price flag stays true whatever is stored.
		case 33:
		case 35:
		case 1003:

			// ustawienie ze w formatce wstawiamy zakupowki
			typeOfEnteredPurchaseAmount_flag = true;
			// ustawienie ze obliczamy detaliczna na podstawie zakupowej
			vatInRetailPriceCalculatedFrom_flag = true;

			// wyliczanie wstecz - obliczanie stawki vat itp
			vatInRetailPriceCalculatedType_flag = true;

			break;

		// The VAT-source flag starts true here and settings can only clear it with "0". The other
		// settings can only move their flags away from the default. For example, a stored
		// vatInRetailPriceCalculatedFrom of "2" leaves the flag true, and a missing record leaves
		// every default.
		case 1001:
		case 1010:

			vatInRetailPriceCalculatedFrom_flag = true;

			// A single try covers every read, so an exception from one getSetting skips all later
			// reads in this case. Flags set before the failure keep their new values and the rest
			// keep their defaults.
			try {
				// ustawienie wyliczania ceny sprzedazy na podstawie zakupowej
				FieldAccessor vatInRetailPriceCalculatedFrom_flag_rec = documentDB.getSetting(SettingKey.vatInRetailPriceCalculatedFrom);
				if (vatInRetailPriceCalculatedFrom_flag_rec != null) {
					// Each check calls equals on the stored value, so the record's "value" field
					// must be non-null: a null would end the build with a NullPointerException,
					// which neither catch below covers.
					if (vatInRetailPriceCalculatedFrom_flag_rec.getString("value").equals("0")) {
						vatInRetailPriceCalculatedFrom_flag = false;
					}
				}

				// definicja flagi na sposób wprowadzania kwoty zakupu
				FieldAccessor typeOfEnteredPurchaseAmount_flag_rec = documentDB.getSetting(SettingKey.typeOfEnteredPurchaseAmount);
				if (typeOfEnteredPurchaseAmount_flag_rec != null) {
					if (typeOfEnteredPurchaseAmount_flag_rec.getString("value").equals("1")) {
						// Only "1" sets the flag; "0", any other text or a missing record leaves
						// it false.
						typeOfEnteredPurchaseAmount_flag = true;
					}
				}

				// definicja flagi na pobieranie ceny detalicznej z towaru podczas zwrotow
				FieldAccessor retailPriceInItemOnReturnAndDiscrepancy_rec = documentDB.getSetting(SettingKey.retailPriceInItemOnReturnAndDiscrepancy);
				if (retailPriceInItemOnReturnAndDiscrepancy_rec != null) {
					if (retailPriceInItemOnReturnAndDiscrepancy_rec.getString("value").equals("0")) {
						// For example, a stored "0" makes the document pass false both inside
						// ExportSettings and as the separate retail-price argument.
						retailPriceInItemOnReturnAndDiscrepancy_flag = false;
					}
				}

				// definicja flagi na podstawie ktorej wybierany jest rodzaj ceny zwrotu wewnetrznego
				if (documentInfo != null && documentInfo.isSaved()) {
					FieldAccessor internalReturnDocumentOnPurchasePrice_flag_rec = documentDB.getSetting(SettingKey.internalReturnDocumentOnPurchasePrice);
					if (internalReturnDocumentOnPurchasePrice_flag_rec != null) {
						if (internalReturnDocumentOnPurchasePrice_flag_rec.getString("value").equals("0")) {
							purchaseIntPrice = PriceType.RetailPrice;
						} else if (internalReturnDocumentOnPurchasePrice_flag_rec.getString("value").equals("1")) {
							purchaseIntPrice = PriceType.PurchaseStandardPrice;
						} else if (internalReturnDocumentOnPurchasePrice_flag_rec.getString("value").equals("2")) {
							purchaseIntPrice = PriceType.PurchaseWarehousePrice;
						}
					}
				}

				// definicja flagi na wyliczenie typu handlowego z detalicznej
				FieldAccessor vatInRetailPriceCalculatedType_flag_rec = documentDB.getSetting(SettingKey.vatInRetailPriceCalculatedType);
				if (vatInRetailPriceCalculatedType_flag_rec != null) {
					if (vatInRetailPriceCalculatedType_flag_rec.getString("value").equals("1")) {
						// Can only turn the flag on; a stored "0" does not clear it, since the
						// default is already false.
						vatInRetailPriceCalculatedType_flag = true;
					}
				}

				// definicja flagi analizy istniejacych dokumentow
				FieldAccessor analyzeExistsDocumentsOnDiscrepancyAndReturn_flag_rec = documentDB.getSetting(SettingKey.analyzeExistsDocumentsOnDiscrepancyAndReturn);
				if (analyzeExistsDocumentsOnDiscrepancyAndReturn_flag_rec != null) {
					if (analyzeExistsDocumentsOnDiscrepancyAndReturn_flag_rec.getString("value").equals("1")) {
						// This is the only place in createFiscalDocument where the analyze flag
						// can become true.
						analyzeExistsDocsOnDiscrepancyAndReturn_flag = true;
					}
				}

			} catch (ReceiptException e) {
				e.printStackTrace();
			} catch (DataException2 e) {
				e.printStackTrace();
			}

			break;

		// Kind 1015 forces the calculation-type flag true and does not read
		// vatInRetailPriceCalculatedType. The VAT-source flag comes from
		// vatOnDocumentSaleCalculatedFrom, a different key from the one kinds 1001, 1010 and 1002
		// read.
		case 1015:

			// wyliczanie wstecz - obliczanie stawki vat itp
			vatInRetailPriceCalculatedType_flag = true;

			try {
				// definicja flagi na sposob wyliczania VAT na dokumencie sprzedazy
				FieldAccessor vatOnDocumentSaleCalculatedFrom_flag_rec = documentDB.getSetting(SettingKey.vatOnDocumentSaleCalculatedFrom);
				if (vatOnDocumentSaleCalculatedFrom_flag_rec != null) {
					if (vatOnDocumentSaleCalculatedFrom_flag_rec.getString("value").equals("1")) {
						// Only "1" turns the VAT-source flag on for this kind; with no record it
						// stays at its false default.
						vatInRetailPriceCalculatedFrom_flag = true;
					}
				}

				// definicja flagi na sposób wprowadzania kwoty zakupu
				FieldAccessor typeOfEnteredPurchaseAmount_flag_rec = documentDB.getSetting(SettingKey.typeOfEnteredPurchaseAmount);
				if (typeOfEnteredPurchaseAmount_flag_rec != null) {
					if (typeOfEnteredPurchaseAmount_flag_rec.getString("value").equals("1")) {
						typeOfEnteredPurchaseAmount_flag = true;
					}
				}

			} catch (ReceiptException e) {
				e.printStackTrace();
			} catch (DataException2 e) {
				e.printStackTrace();
			}

			break;

		// No settings are read for this kind. Together with the RECLAMATION draft chosen above,
		// only the VAT-source flag differs from the defaults.
		case 1006:
			// ustawienie ze obliczamy detaliczna na podstawie zakupowej
			vatInRetailPriceCalculatedFrom_flag = true;
			break;

		// Here the purchase-amount flag starts true and a stored "0" clears it, the opposite of
		// kinds 1001, 1010 and 1015. The VAT-source and calculation-type flags are set only by a
		// stored "1", and the retail-price and analyze flags keep their defaults.
		case 1002:
			// ustawienie pobierania ceny zakupowej
			typeOfEnteredPurchaseAmount_flag = true;

			try {
				// definicja flagi na sposób wprowadzania kwoty zakupu
				FieldAccessor typeOfEnteredPurchaseAmount_flag_rec = documentDB.getSetting(SettingKey.typeOfEnteredPurchaseAmount);
				if (typeOfEnteredPurchaseAmount_flag_rec != null) {
					if (typeOfEnteredPurchaseAmount_flag_rec.getString("value").equals("0")) {
						typeOfEnteredPurchaseAmount_flag = false;
					}
				}

				// ustawienie wyliczania ceny sprzedazy na podstawie zakupowej
				FieldAccessor vatInRetailPriceCalculatedFrom_flag_rec = documentDB.getSetting(SettingKey.vatInRetailPriceCalculatedFrom);
				if (vatInRetailPriceCalculatedFrom_flag_rec != null) {
					if (vatInRetailPriceCalculatedFrom_flag_rec.getString("value").equals("1")) {
						vatInRetailPriceCalculatedFrom_flag = true;
					}
				}

				// definicja flagi na wyliczenie typu handlowego z detalicznej ** ZAKUP
				FieldAccessor vatInRetailPriceCalculatedType_flag_rec = documentDB.getSetting(SettingKey.vatInRetailPriceCalculatedType);
				if (vatInRetailPriceCalculatedType_flag_rec != null) {
					if (vatInRetailPriceCalculatedType_flag_rec.getString("value").equals("1")) {
						vatInRetailPriceCalculatedType_flag = true;
					}
				}

			} catch (ReceiptException e) {
				e.printStackTrace();
			} catch (DataException2 e) {
				e.printStackTrace();
			}

			break;

		}

		Company company;

		Cashier cashier;

		// Company and cashier are fetched together, so a failure in either stops the build. Both
		// catch branches wrap the cause in DataException, so callers only see DataException for
		// these lookups.
		try {
			company = MainApplication
					.getDatabase().getDiscounts().getPaymentTotal();
			cashier = MainApplication.getCoreService().getCashier();

		} catch (PosOperationException e) {
			throw new DataException(e);
		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		// ExportSettings gets the final price type and all five flags. Three of them are also
		// passed separately below, and both copies agree because they come from the same locals
		// after the switch.
		ExportSettings flags = new ExportSettings(documentInfo, purchaseIntPrice,
				vatInRetailPriceCalculatedFrom_flag, typeOfEnteredPurchaseAmount_flag, retailPriceInItemOnReturnAndDiscrepancy_flag,
				vatInRetailPriceCalculatedType_flag, analyzeExistsDocsOnDiscrepancyAndReturn_flag);

		String[] reportHeader;
		try {

			// The header is the "Texts" list of the sale record that findSale returns for
			// reportPrinters, turned into an array by readTextLines.
			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

		} catch (ShiftException e2) {

			// A ShiftException is printed and the document is built with no header lines instead
			// of failing.
			e2.printStackTrace();

			reportHeader = new String[0];
		}

		// createHandler builds a new handler over the same service for each document, like the
		// context adapters above.
		return DeliveryDocumentFactory.createDocument(decimalPlaces, audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, _flow, isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS,
				cashier.getSettings(), flags, typeOfEnteredPurchaseAmount_flag, vatInRetailPriceCalculatedFrom_flag,
				retailPriceInItemOnReturnAndDiscrepancy_flag, 
				documentId, company, setDefaultCheckerOption, documentObserver, printResult, reportHeader,
				discrepancyFinish,
				DeliveryDocumentFactory.createHandler(documentDB),
				siteConfigReported,
				exportResume, vatOnReturnDocumentCalculatedType);

	}

	/**
	 * Builds an inactive-receipt document, always as kind 1015. The header comes from the
	 * INACTIVE_RECEIPT sale record and the print draft uses NONE. Fixed flags are combined with
	 * one optional setting that is read only when no receiptContext is given, and receiptContext
	 * and listener are passed through to createLotView.
	 */
	public static VatInvoiceDocument createInactiveReceiptDocument(
			DocumentService documentDB,
			Logger2 nodeControler,
			BatchCalculator documentObserver,
			ReceiptEditor2 receiptContext,
			ActionListener listener) throws DataException, PosOperationException, DocumentException, DbException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 dataModel = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		Cashier cashier;

		Company company;
		// Both lookups share one try; a failure of either is wrapped in DataException, in the same
		// way as in the other builders.
		try {
			company = MainApplication
					.getDatabase().getDiscounts().getPaymentTotal();
			cashier = MainApplication.getCoreService().getCashier();

		} catch (PosOperationException e) {
			throw new DataException(e);
		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		try {

			// The report type is fixed to INACTIVE_RECEIPT here, while other builders take it from
			// a parameter.
			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(DocumentType7.INACTIVE_RECEIPT));

		} catch (ShiftException e) {

			e.printStackTrace();

			reportHeader = new String[0];
		}

		// Uses the plain draft variant with NONE, independent of the document kind.
		DeliveryTicketDraftPlain printResult = new DeliveryTicketDraftPlain(DocumentType7.NONE, documentDB);

		boolean is_plus_netto_tabcat = false;

		// The config flag is read only when the application reports itself initialised, and stays
		// false otherwise.
		if (MainApplication.isInitialized()) {
			is_plus_netto_tabcat = MainApplication.getDatabase().getConfig().isEnabled();
		}

		// Starts true and can only be cleared, by a stored "0" for
		// vatOnDocumentSaleCalculatedFrom.
		boolean vatInRetailPriceCalculatedFrom_flag = true;

		// Fixed to true here; no setting is read for it in this builder.
		boolean retailPriceInItemOnReturnAndDiscrepancy_flag = true;

		// Both options are fixed to true and are not changed below.
		boolean vatRetailPriceOption = true;

		boolean vatAveragedOption = true;

		try {
			// definicja flagi na sposob wyliczania VAT na dokumencie sprzedazy
			if (receiptContext == null) {
				FieldAccessor vatOnDocumentSaleCalculatedFrom_flag_rec = documentDB.getSetting(SettingKey.vatOnDocumentSaleCalculatedFrom);
				if (vatOnDocumentSaleCalculatedFrom_flag_rec != null) {
					if (vatOnDocumentSaleCalculatedFrom_flag_rec.getString("value").equals("0")) {
						vatInRetailPriceCalculatedFrom_flag = false;
					}
				}
			}

		} catch (ReceiptException e) {
			e.printStackTrace();
		} catch (DataException2 e) {
			e.printStackTrace();
		}

		// TwoFlagOptions receives the final VAT-source flag, so it must be built after the
		// settings read. The same flag is also passed on its own below.
		TwoFlagOptions vatAveragedAsFlagHolder = new TwoFlagOptions(vatInRetailPriceCalculatedFrom_flag, vatAveragedOption);

		// Kind 1015 is passed as a literal, and the null just before receiptContext is a fixed
		// argument that this builder never fills.
		return DeliveryDocumentFactory.createLotView(decimalPlaces, audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, isHardcopyMode, itemRoundMode, dataModel,
				kerReceiptLineNumberContext, productAddDS, cashier.getSettings(),
				vatAveragedAsFlagHolder,
				retailPriceInItemOnReturnAndDiscrepancy_flag, vatInRetailPriceCalculatedFrom_flag, vatRetailPriceOption, 1015,
				company, false, documentObserver, printResult,
				reportHeader, false,
				DeliveryDocumentFactory.createHandler(documentDB), is_plus_netto_tabcat,
				null, receiptContext, listener);

	}

	/**
	 * Rebuilds a document from the stored record inputSerializer with no cashier lookup and no
	 * flags. After creation it may set the customer NIP according to the document type the result
	 * reports.
	 */
	public static DeliveryDocument createDocumentFromQuery(FieldAccessor inputSerializer,
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow, DocumentType7 reportPrinters) throws DataException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		boolean siteConfigReported = MainApplication.getDatabase().getConfig().isEnabled();

		Company company;

		// Only the company is fetched here, so only ShiftException and DocumentDataException are
		// wrapped.
		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();

		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		// An INACTIVE_RECEIPT gets an empty header without any lookup. The equals call is made on
		// reportPrinters, so it must not be null.
		if (!reportPrinters.equals(DocumentType7.INACTIVE_RECEIPT)) {
			try {

				reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

			} catch (ShiftException e2) {

				e2.printStackTrace();

				reportHeader = new String[0];
			}
		} else {
			reportHeader = new String[0];
		}

		// The factory builds the document from the record and the helpers; the NIP step below then
		// works on the returned object.
		DeliveryDocument result = DeliveryDocumentFactory.createDocumentFromData(inputSerializer, decimalPlaces,
				audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, _flow, isHardcopyMode, itemRoundMode,
				salesContext, kerReceiptLineNumberContext, productAddDS, company, setDefaultCheckerOption, reportHeader,
				DeliveryDocumentFactory.createHandler(documentDB), siteConfigReported);

		// For kind 13, the source document number is split, and elements [0] and [1] are passed to
		// the tax-number lookup. For kind 8, the number is copied from the record only if the
		// field exists. Lookup failures are printed, and the document is returned without the
		// number (a source number that does not split, e.g. none, is such a failure).
		try {
			if (result.getDocumentType() == 13) {
				result.setCustomerNip(MainApplication.getDatabase().getDiscounts().getLineText(
						UdrIdFactoryProvider.create().getIntArray(result.getSourceDocumentNumber())[0],
						UdrIdFactoryProvider.create().getIntArray(result.getSourceDocumentNumber())[1]));
			} else {
				// Types other than 13 and 8 keep whatever customer NIP the factory set. For type 8
				// a record without the field also keeps it.
				if (result.getDocumentType() == 8) {
					if (inputSerializer.hasField("CustomerNip")) {
						result.setCustomerNip(inputSerializer.getString("CustomerNip"));
					}
				}
			}
		} catch (ShiftException | DetailedException | DataException2 | DataException e1) {
			// A failed NIP lookup is printed and the document is still returned.
			e1.printStackTrace();
		}

		return result;

	}

	/**
	 * Builds a document from a stored record without header lines, flags or cashier, and returns
	 * it through createLotViewFromData. Unlike the other builders, it has no hardcopy flag or
	 * label parameter.
	 */
	public static VatInvoiceDocument createDocumentFromQueryUnpriced(FieldAccessor inputSerializer,
			DocumentService documentDB,
			Logger2 nodeControler,
			DocumentType7 documentInfo) throws DataException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		// When AppSettings has no instance the menu config is not read and the option falls back
		// to true.
		boolean setDefaultCheckerOption = AppSettings.getInstance() != null ? AppSettings.getMenuConfig().isDefaultCheckerOption()
				: true;

		boolean siteConfigReported = MainApplication.getDatabase().getConfig().isEnabled();

		Company company = null;

		try {
			// The null given to company just above is always replaced here or left behind by the
			// thrown DataException.
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();

		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		// Always empty; this builder never looks up a sale record.
		String[] reportHeader = new String[0];

		return DeliveryDocumentFactory.createLotViewFromData(inputSerializer, decimalPlaces,
				audItemGroup, itemGroupBinding, productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS,
				company, setDefaultCheckerOption,
				reportHeader, DeliveryDocumentFactory.createHandler(documentDB), siteConfigReported);
	}

	/**
	 * Builds a simpler document from a stored record through createSimpleDocument. It takes no
	 * site config flag and no cashier, and skips the header lookup for INACTIVE_RECEIPT like
	 * createDocumentFromQuery.
	 */
	public static ExtendedReceiptView createDocumentFromQueryNoTotals(FieldAccessor inputSerializer,
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow, DocumentType7 reportPrinters) throws DataException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		Company company;

		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();

		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader;

		// reportPrinters must be non-null because equals is called on it. An INACTIVE_RECEIPT gets
		// an empty header directly.
		if (!reportPrinters.equals(DocumentType7.INACTIVE_RECEIPT)) {
			try {

				reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

			} catch (ShiftException e2) {

				e2.printStackTrace();

				reportHeader = new String[0];

			}
		} else {
			reportHeader = new String[0];
		}

		return DeliveryDocumentFactory.createSimpleDocument(inputSerializer, decimalPlaces,
				audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor,
				_flow, isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS,
				company, setDefaultCheckerOption, reportHeader,
				DeliveryDocumentFactory.createHandler(documentDB));

	}

	/**
	 * Builds a document from a stored record through createValidatedDocument and passes
	 * reportViewer through as its last argument. Unlike the other record-based builders, it looks
	 * up the header for every report type, INACTIVE_RECEIPT included.
	 */
	public static DeliveryDocument createDocumentFromQueryFlagged(FieldAccessor inputSerializer,
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow, DocumentType7 reportPrinters, boolean reportViewer) throws DataException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		Company company;

		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();

		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		try {

			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

		} catch (ShiftException e2) {

			e2.printStackTrace();

			reportHeader = new String[0];

		}

		return DeliveryDocumentFactory.createValidatedDocument(inputSerializer, decimalPlaces,
				audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, _flow, isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS,
				company, setDefaultCheckerOption, reportHeader,
				DeliveryDocumentFactory.createHandler(documentDB), reportViewer);

	}

	/**
	 * Builds a document from a stored record together with the cashier's location and the
	 * service's checkbox registry, through createDocumentWithKind. Only the location is taken from
	 * the cashier; its settings are not passed.
	 */
	public static DeliveryDocument createDocumentFromQueryWithLedger(FieldAccessor inputSerializer,
			DocumentService documentDB,
			Logger2 nodeControler, ConfigurableLabel _flow, DocumentType7 reportPrinters) throws DataException, PosOperationException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		Company company;

		Value2 homeLocation;

		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
			// getCashier and getLocation run in the same try as the company lookup, so a failure
			// in any of them ends the build as DataException.
			homeLocation = MainApplication.getCoreService().getCashier().getLocation();

		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		} catch (PosOperationException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		try {

			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

		} catch (ShiftException e2) {

			e2.printStackTrace();

			reportHeader = new String[0];

		}

		return DeliveryDocumentFactory.createDocumentWithKind(inputSerializer, homeLocation, decimalPlaces,
				audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, _flow, isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS,
				company, setDefaultCheckerOption, reportHeader, documentDB.getCheckBoxRegistry(), DeliveryDocumentFactory.createHandler(documentDB));

	}

	/**
	 * Builds a document for a location. The kind is chosen from reportPrinters rather than passed
	 * in, and four flags are read from settings for two of the three possible kinds. returnFlows
	 * is not passed on to the factory.
	 */
	public static DeliveryDocument createDocumentWithOrder(Value2 locationbin,
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow, DocumentType7 reportPrinters, ReceiptFlags returnFlows) throws DataException, DocumentException, DbException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		// Defaults before any setting is read: three flags false and the retail-price flag true,
		// the same starting values as createFiscalDocument.
		boolean analyzeExistsDocsOnDiscrepancyAndReturn_flag = false;

		boolean typeOfEnteredPurchaseAmount_flag = false;

		boolean vatInRetailPriceCalculatedFrom_flag = false;

		boolean retailPriceInItemOnReturnAndDiscrepancy_flag = true;

		Company company;

		Cashier cashier;
		try {
			company = MainApplication
					.getDatabase().getDiscounts().getPaymentTotal();
			cashier = MainApplication.getCoreService()
					.getCashier();

		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		} catch (PosOperationException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		try {

			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

		} catch (ShiftException e2) {

			e2.printStackTrace();

			reportHeader = new String[0];
		}

		int documentKind = 0;

		// Switching on an enum value requires reportPrinters to be non-null. For example,
		// WZ_OCZEKUJACE gives 1024, EXTERNAL_DELIVERY_CORRECTION gives 1008, and any other type,
		// INACTIVE_RECEIPT included, gives 1004.
		switch (reportPrinters) {

		case WZ_OCZEKUJACE:
			documentKind = 1024;
			break;

		case EXTERNAL_DELIVERY_CORRECTION:
			documentKind = 1008;
			break;

		default:
			documentKind = 1004;
		}

		// Since the switch only yields 1024, 1008 or 1004, this test is true for every type except
		// WZ_OCZEKUJACE, which keeps all defaults.
		if (documentKind == 1008 || documentKind == 1004) {

			// One try covers all four reads, so a failure partway skips the rest, which keep their
			// defaults; the failure is only printed.
			try {

				// definicja flagi, odpowiedzialnej za sposob pobierania ceny przy zwrotach
				FieldAccessor returnBySalePrice_rec = documentDB.getSetting(SettingKey.retailPriceInItemOnReturnAndDiscrepancy);
				if (returnBySalePrice_rec != null) {
					if (returnBySalePrice_rec.getString("value").equals("0")) {
						// A stored "0" clears the retail-price flag; any other value or a missing
						// record keeps true.
						retailPriceInItemOnReturnAndDiscrepancy_flag = false;
					}
				}

				// definicja ustawienia ze w formatce wstawiamy zakupowki
				FieldAccessor returnByPurchasePrice_rec = documentDB.getSetting(SettingKey.typeOfEnteredPurchaseAmount);
				if (returnByPurchasePrice_rec != null) {
					if (returnByPurchasePrice_rec.getString("value").equals("1")) {
						typeOfEnteredPurchaseAmount_flag = true;
					}
				}

				// ustawienie wyliczania ceny sprzedazy na podstawie zakupowej
				FieldAccessor retailFromPurchase_rec = documentDB.getSetting(SettingKey.vatInRetailPriceCalculatedFrom);
				if (retailFromPurchase_rec != null) {
					if (retailFromPurchase_rec.getString("value").equals("1")) {
						vatInRetailPriceCalculatedFrom_flag = true;
					}
				}

				// definicja flagi analizy istniejacych dokumentow
				FieldAccessor analyzeExistsDocuments_rec = documentDB.getSetting(SettingKey.analyzeExistsDocumentsOnDiscrepancyAndReturn);
				if (analyzeExistsDocuments_rec != null) {
					if (analyzeExistsDocuments_rec.getString("value").equals("1")) {
						analyzeExistsDocsOnDiscrepancyAndReturn_flag = true;
					}
				}

			} catch (ReceiptException e) {

				e.printStackTrace();

			} catch (DataException2 e) {

				e.printStackTrace();

			}

		}

		// The flags are passed both inside FourFlagOptions and again individually. Both copies
		// must stay in step.
		FourFlagOptions actions = new FourFlagOptions(vatInRetailPriceCalculatedFrom_flag, typeOfEnteredPurchaseAmount_flag, retailPriceInItemOnReturnAndDiscrepancy_flag,
				analyzeExistsDocsOnDiscrepancyAndReturn_flag);

		// The computed documentKind goes to the factory together with the flags, so the mapping
		// above decides both the kind and which flags may have been read from settings.
		return DeliveryDocumentFactory.createDocumentForLocation(locationbin, decimalPlaces, audItemGroup,
				itemGroupBinding, productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, _flow, isHardcopyMode, itemRoundMode,
				salesContext, kerReceiptLineNumberContext, productAddDS, company, cashier.getSettings(), reportHeader,
				DeliveryDocumentFactory.createHandler(documentDB), documentKind, typeOfEnteredPurchaseAmount_flag, vatInRetailPriceCalculatedFrom_flag, retailPriceInItemOnReturnAndDiscrepancy_flag, actions);

	}

	/**
	 * Builds a location document of the kind the caller gives, from a header record. Only the
	 * retail-price flag is read from settings, and finishComplete, autoFinish and shortTextCode
	 * pass straight through.
	 */
	public static DeliveryDocument createDocumentWithOrderAndNote(FieldAccessor headerRecord,
			Value2 locationbin,
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow, int documentKind, BatchCalculator documentObserver, DocumentType7 reportPrinters, boolean finishComplete,
			boolean autoFinish, String shortTextCode) throws ReceiptException, DataException, CalcException, PosOperationException, DataException2, DocumentException, DbException, DateException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		// Read before the cashier and company lookups, so a missing menu configuration fails
		// before any database call in this method.
		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		Cashier cashier;
		Company company;
		try {
			cashier = MainApplication
					.getCoreService().getCashier();
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();

		} catch (PosOperationException e) {
			throw new DataException(e);
		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		try {

			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

		} catch (ShiftException e2) {

			e2.printStackTrace();

			reportHeader = new String[0];
		}

		boolean retailPriceInItemOnReturnAndDiscrepancy_flag = true;

		// Only kinds 1008 and 1004 read the setting. Unlike the other builders this read is not
		// wrapped in a try, so any exception from getSetting reaches the caller; the method
		// declares ReceiptException and DataException2.
		if (documentKind == 1008 || documentKind == 1004) {

			// definicja flagi, odpowiedzialnej za sposob pobierania ceny przy zwrotach
			FieldAccessor returnBySalePrice_rec = documentDB.getSetting(SettingKey.retailPriceInItemOnReturnAndDiscrepancy);
			if (returnBySalePrice_rec != null) {
				if (returnBySalePrice_rec.getString("value").equals("0")) {
					retailPriceInItemOnReturnAndDiscrepancy_flag = false;
				}
			}

		}

		// The two literals true and false after the cashier settings are fixed for every call of
		// this builder.
		return DeliveryDocumentFactory.createDocumentWithKindAndData(headerRecord, locationbin, documentDB.getCheckBoxRegistry(),
				decimalPlaces, audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, _flow, isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS,
				cashier.getSettings(), true, false, documentKind, company,
				setDefaultCheckerOption, documentObserver, reportHeader,
				finishComplete, DeliveryDocumentFactory.createHandler(documentDB), autoFinish, shortTextCode, retailPriceInItemOnReturnAndDiscrepancy_flag);

	}

	/**
	 * Builds a warehouse document for documentId with an empty header and two options fixed to
	 * true. It reads no settings and makes no header lookup, and passes a new AlwaysEnabledOptions
	 * to the factory.
	 */
	public static DocumentView createWarehouseDocument(
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow,
			int documentId,
			BatchCalculator documentObserver) throws DataException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		Company company;
		Cashier cashier;
		try {
			company = MainApplication
					.getDatabase().getDiscounts().getPaymentTotal();
			cashier = MainApplication.getCoreService().getCashier();

		} catch (PosOperationException e) {
			throw new DataException(e);
		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader = new String[0];

		boolean alsoNotActive = true;

		boolean setForConfirmation = true;

		// A new AlwaysEnabledOptions is created for each document and takes no arguments, so
		// nothing from the service or settings changes it.
		AlwaysEnabledOptions status = new AlwaysEnabledOptions();

		return DeliveryDocumentFactory.createReceiptDocument(decimalPlaces, audItemGroup,
				itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor, _flow, isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS, cashier.getSettings(),
				alsoNotActive,
				setForConfirmation,
				documentId, company,
				setDefaultCheckerOption, documentObserver, reportHeader, DeliveryDocumentFactory.createHandler(documentDB),
				status);

	}

	/**
	 * Runs an ExportTask on a new thread and blocks the calling thread until the given waiter is
	 * released. The task gets the same waiter, so await returns only after that waiter is
	 * signalled. The task's stored error, if any, is rethrown; otherwise its result is returned.
	 */
	public static DocumentView createDocumentWithStockUpdate(FieldAccessor headerRecord,
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel paymentOptions,
			EventQueueCallback waiter) throws DataException, DocumentException {

		ExportTask exportTask = new ExportTask(documentDB, nodeControler, paymentOptions, headerRecord, waiter);

		// zadanie dziala w osobnym watku, czekamy na sygnal zakonczenia
		Thread t = new Thread(exportTask);
		t.start();
		try {
			// A RequestException while waiting is printed and turned into a DataException with a
			// localised message. The error and result checks below are skipped in that case.
			waiter.await();
		} catch (RequestException e) {
			e.printStackTrace();
			throw new DataException(AppMessages.getInstance().getString("TApplicationFactory.Blad_podczas_aktualizacji_stanow_towarowych"), e); //$NON-NLS-1$
		}
		// The error is read only after await returns, so it reflects what the task stored before
		// it released the waiter.
		if (exportTask.getError() != null) {
			throw exportTask.getError();
		}
		return exportTask.getResult();

	}

	/**
	 * Builds a correction document tied to salesDocument. It uses the flagged draft variant, the
	 * same 1006 test for the report type, and a VAT-averaging flag read from settings. The literal
	 * true before vatAveraged is fixed for every call.
	 */
	public static Checkable createCorrectionDocument(
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow,
			int documentId,
			BatchCalculator documentObserver,
			DocumentType7 reportPrinters, DeliveryDocument salesDocument) throws DataException, PosOperationException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);
		DocumentType7 reportType = DocumentType7.NONE;
		if (documentId == 1006) {
			reportType = DocumentType7.RECLAMATION;
		}

		DeliveryTicketDraftFlagged printResult = new DeliveryTicketDraftFlagged(reportType, documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		Company company;
		Cashier cashier;

		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
			cashier = MainApplication.getCoreService().getCashier();

		} catch (PosOperationException e) {
			throw new DataException(e);
		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		try {

			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

		} catch (ShiftException e2) {

			e2.printStackTrace();

			reportHeader = new String[0];
		}

		// Starts true and only a stored "0" clears it. Any other value or a missing record keeps
		// true.
		boolean vatAveraged = true;

		try {

			// definicja flagi na sposob wyliczania VAT na dokumencie sprzedazy
			FieldAccessor vatOnDocumentSaleCalculatedFrom_flag_rec = documentDB.getSetting(SettingKey.vatOnDocumentSaleCalculatedFrom);
			if (vatOnDocumentSaleCalculatedFrom_flag_rec != null) {
				if (vatOnDocumentSaleCalculatedFrom_flag_rec.getString("value").equals("0")) {
					vatAveraged = false;
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return DeliveryDocumentFactory.createCorrectionDocument(decimalPlaces, audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor,
				_flow, isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS, cashier.getSettings(),
				true,
				vatAveraged,
				documentId, company,
				setDefaultCheckerOption,
				documentObserver, printResult,
				reportHeader, salesDocument, DeliveryDocumentFactory.createHandler(documentDB));

	}

	/**
	 * Builds a reclamation document through the same createDocument as createFiscalDocument. Where
	 * that builder passes ExportSettings, the three typed flags, discrepancyFinish, exportResume
	 * and the VAT-on-return option, this one passes null, false, vatAveraged, true, false, null
	 * and false in those positions.
	 */
	public static DeliveryDocument createReclamationDocument(
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow,
			int documentId,
			BatchCalculator documentObserver,
			DocumentType7 reportPrinters) throws DataException, PosOperationException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);
		DocumentType7 reportType = DocumentType7.NONE;
		if (documentId == 1006) {
			reportType = DocumentType7.RECLAMATION;
		}

		DeliveryTicketDraftChecked printResult = new DeliveryTicketDraftChecked(reportType, documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		// Read from the global database without a guard, so the application database must be set
		// up before this builder runs.
		boolean siteConfigReported = MainApplication.getDatabase().getConfig().isEnabled();

		Company company;

		Cashier cashier;

		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
			cashier = MainApplication.getCoreService().getCashier();

		} catch (PosOperationException e) {
			throw new DataException(e);
		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		try {

			reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

		} catch (ShiftException e2) {

			e2.printStackTrace();

			reportHeader = new String[0];
		}

		// As in createCorrectionDocument: true unless the stored value is "0", with any exception
		// printed and the flag left as it was.
		boolean vatAveraged = true;

		try {

			// definicja flagi na sposob wyliczania VAT na dokumencie sprzedazy
			FieldAccessor vatOnDocumentSaleCalculatedFrom_flag_rec = documentDB.getSetting(SettingKey.vatOnDocumentSaleCalculatedFrom);
			if (vatOnDocumentSaleCalculatedFrom_flag_rec != null) {
				if (vatOnDocumentSaleCalculatedFrom_flag_rec.getString("value").equals("0")) {
					vatAveraged = false;
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return DeliveryDocumentFactory.createDocument(decimalPlaces, audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor,
				_flow,
				isHardcopyMode,
				itemRoundMode, salesContext, kerReceiptLineNumberContext, productAddDS,
				cashier.getSettings(),
				null,
				false,
				vatAveraged, 
				true,
				documentId, company,
				setDefaultCheckerOption,
				documentObserver, printResult,
				reportHeader,
				false,
				DeliveryDocumentFactory.createHandler(documentDB), siteConfigReported,
				null, false);

	}

	/**
	 * Builds a correction document from a stored record through createCorrectionFromData. The
	 * header is skipped for INACTIVE_RECEIPT, the VAT-averaging flag comes from settings, and the
	 * literal true before it is fixed.
	 */
	public static Checkable createDocumentFromQueryRetail(FieldAccessor inputSerializer,
			DocumentService documentDB,
			Logger2 nodeControler,
			ConfigurableLabel _flow, DocumentType7 reportPrinters) throws DataException, PosOperationException, DocumentException {

		RecordStore2 decimalPlaces = documentDB.getDevice();
		ProductTable3 audItemGroup = documentDB.getProductTable();
		BarcodeFormatStore itemGroupBinding = createPaymentContext(documentDB);
		ArticleLookup productGroupBinding = createDiscountContext(documentDB);
		CurrencyCatalog printerCodeBinding = createInventoryContext(documentDB);
		UnitNameSource productIdConvertor = createLineContext(documentDB);
		VatRateSource productNameGroupComparator = createStockContext(documentDB);
		ProductCodeList productGroupIdConvertor = createSalesContext(documentDB);

		boolean isHardcopyMode = false;

		ReceiptDocumentService itemRoundMode = createRoundingContext(documentDB);
		TransactionView2 salesContext = documentDB.getTransactionView();
		RecordGateway kerReceiptLineNumberContext = new RecordGateway(documentDB);
		RecordAccess productAddDS = new RecordAccess(documentDB);

		boolean setDefaultCheckerOption = AppSettings.getMenuConfig().isDefaultCheckerOption();

		Company company;
		Cashier cashier;

		try {
			company = MainApplication.getDatabase().getDiscounts().getPaymentTotal();
			cashier = MainApplication.getCoreService().getCashier();

		} catch (ShiftException | DocumentDataException e) {
			throw new DataException(e);
		} catch (PosOperationException e) {
			throw new DataException(e);
		}

		String[] reportHeader;
		if (!reportPrinters.equals(DocumentType7.INACTIVE_RECEIPT)) {
			try {

				reportHeader = readTextLines(MainApplication.getDatabase().getDiscounts().findSale(reportPrinters));

			} catch (ShiftException e2) {

				e2.printStackTrace();

				reportHeader = new String[0];

			}
		} else {
			reportHeader = new String[0];
		}

		// Starts true. A stored "0" clears it, and any failure, caught as Exception, leaves it
		// true.
		boolean isAverageVat = true;

		try {

			// definicja flagi na sposob wyliczania VAT na dokumencie sprzedazy
			FieldAccessor vatOnDocumentSaleCalculatedFrom_flag_rec = documentDB.getSetting(SettingKey.vatOnDocumentSaleCalculatedFrom);
			if (vatOnDocumentSaleCalculatedFrom_flag_rec != null) {
				if (vatOnDocumentSaleCalculatedFrom_flag_rec.getString("value").equals("0")) {
					isAverageVat = false;
				}
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return DeliveryDocumentFactory.createCorrectionFromData(inputSerializer, decimalPlaces, audItemGroup, itemGroupBinding,
				productGroupBinding, nodeControler, printerCodeBinding, productIdConvertor,
				productNameGroupComparator, productGroupIdConvertor,
				_flow, isHardcopyMode, itemRoundMode,
				salesContext, kerReceiptLineNumberContext, productAddDS, company, setDefaultCheckerOption,
				reportHeader, cashier.getSettings(), DeliveryDocumentFactory.createHandler(documentDB),
				true,
				isAverageVat);

	}

	/**
	 * Turns the "Texts" list of a sale record into a string array of the same length and order;
	 * for example, a list of three texts gives an array of length 3. inputData must not be null,
	 * since getList is called on it directly.
	 */
	private static String[] readTextLines(FieldAccessor inputData) {

		ValueList3 result;
		try {
			// A DataException here means the list could not be read, and a new StructValue of
			// DataType4.STRING replaces it, so the loop runs over that list instead of failing.
			result = inputData.getList("Texts");
		} catch (DataException e) {
			result = new StructValue(DataType4.STRING);
		}

		String[] receiptHeader = new String[result.size()];

		for (int index = 0; index < result.size(); index++) {

			// Each item is cast to String, so a non-string item in the list throws
			// ClassCastException, which is not caught here.
			receiptHeader[index] = (String) result.getItem(index);
		}

		return receiptHeader;
	}

	/**
	 * Uses the global database, cast to DocumentService. The cast fails if the application
	 * database is of another type.
	 */
	public static TransactionContext createReportGateway() {
		DocumentService db = (DocumentService) MainApplication.getDatabase();
		// A new RecordGateway and RecordAccess are made for each call and wrapped with the
		// transaction view in a new ProductCursor.
		TransactionView2 dataModel = db.getTransactionView();
		RecordGateway kerPrice = new RecordGateway(db);
		RecordAccess quantityGateway = new RecordAccess(db);

		return new ProductCursor(kerPrice, dataModel, quantityGateway);
	}

}
