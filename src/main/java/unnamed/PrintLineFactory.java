package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Static helpers for receipt and document lines.
 */
public class PrintLineFactory {

	/**
	 * Kind of a line's VAT rate: the tax-free flag wins, the special rate value -3 is the
	 * technical zero (as in VatRateImpl), any other value is a standard rate.
	 */
	public static VatType vatTypeFor(boolean taxFree, BigDecimal vatRateValue) {
		if (taxFree) {
			return VatType.ssvTaxFree;
		}
		if (vatRateValue != null && vatRateValue.intValue() == -3) {
			return VatType.ssvZeroTechniczne;
		}
		return VatType.ssvStandard;
	}

	/**
	 * VAT of a net amount at a rate given in percent, rounded to 2 places: 30.02 at 23 gives
	 * 6.90. Tax-free and technical-zero rates carry no VAT.
	 */
	public static INumber computeGross(VatType vatType, INumber vatRateValue, INumber net) {
		if (vatType != VatType.ssvStandard) {
			return TNumbersFactory.ZERO;
		}
		return net.multiply(vatRateValue.moveDecimalPoint(-2)).round(2);
	}

	/**
	 * VAT of a net amount at a rate given as a fraction (0.23 for 23%), unrounded: 30.00 at 0.23
	 * gives 6.90. Tax-free and technical-zero rates carry no VAT.
	 */
	public static INumber calcVat(VatType vatType, INumber vatRateFraction, INumber net) {
		if (vatType != VatType.ssvStandard) {
			return TNumbersFactory.ZERO;
		}
		return net.multiply(vatRateFraction);
	}

	/**
	 * Text of a loyalty card (TekstDok kind 33): the card code and the customer code joined by
	 * ";", as the receipt reader splits it. A null part is written as empty.
	 */
	public static String orEmpty(String cardCode, String customerCode) {
		return (cardCode != null ? cardCode : "") + ";" + (customerCode != null ? customerCode : "");
	}

	/**
	 * CurrencyInfo rows from a document's payment texts (kinds 1000 and up, in the layout that
	 * DocumentTexts2.parsePaymentLine reads). Lines of one currency id make one row: its totals
	 * are the sums of the lines, and each line is one of its PaymentForms.
	 */
	public static StructValue buildCurrencyInfo(ArrayList texts) throws DataException {
		LinkedHashMap rows = new LinkedHashMap();
		for (int i = 0; i < texts.size(); i++) {
			FieldAccessor line = DocumentTexts2.parsePaymentLine((String) texts.get(i));
			String currencyId = line.getString("idWaluty");
			FieldStruct row = (FieldStruct) rows.get(currencyId);
			if (row == null) {
				row = new FieldStruct();
				FieldStruct currency = new FieldStruct();
				currency.setString("ExternalId", currencyId);
				row.setStruct("Currency", currency);
				row.setString("CurrencyCode", line.getString("kodWaluty"));
				row.setBoolean("IsDefault", Boolean.valueOf("1".equals(line.getString("czydomyslna"))));
				row.setBigDecimal("CurrencyRate", amount(line, "przelicznik"));
				row.setBigDecimal("Total", BigDecimal.ZERO);
				row.setBigDecimal("TotalInCurrency", BigDecimal.ZERO);
				row.setBigDecimal("Change", BigDecimal.ZERO);
				row.setBigDecimal("ChangeInCurrency", BigDecimal.ZERO);
				row.setTable("PaymentForms", new StructValue(DataType4.STRUCT));
				rows.put(currencyId, row);
			}
			FieldStruct form = new FieldStruct();
			form.setString("PaymentFormExtId", line.getString("idFormyPlatnosci"));
			form.setInteger("paymentformtype", Integer.valueOf(Integer.parseInt(line.getString("typ").trim())));
			form.setString("Description", "");
			form.setBigDecimal("Value", amount(line, "wplataWdomyslnej"));
			form.setBigDecimal("ValueInCurrency", amount(line, "wplataWrzeczywistej"));
			form.setBigDecimal("Change", amount(line, "resztaWdomyslnej"));
			form.setBigDecimal("ChangeInCurrency", amount(line, "resztaWrzeczywistej"));
			row.getTable("PaymentForms").add(form);
			row.setBigDecimal("Total", row.getBigDecimal("Total").add(form.getBigDecimal("Value")));
			row.setBigDecimal("TotalInCurrency", row.getBigDecimal("TotalInCurrency").add(form.getBigDecimal("ValueInCurrency")));
			row.setBigDecimal("Change", row.getBigDecimal("Change").add(form.getBigDecimal("Change")));
			row.setBigDecimal("ChangeInCurrency", row.getBigDecimal("ChangeInCurrency").add(form.getBigDecimal("ChangeInCurrency")));
		}
		StructValue result = new StructValue(DataType4.STRUCT);
		for (Object row : rows.values()) {
			result.add(row);
		}
		return result;
	}

	private static BigDecimal amount(FieldAccessor line, String name) throws DataException {
		return TNumbersFactory.createNumber(line.getString(name).trim()).asBigDecimal();
	}

	/** DocItems row of a stored document position; ProductExtId is its product id. */
	public static FieldStruct itemToStruct(Category2 item) {
		FieldStruct result = positionToStruct(item.getStawka(), item.netQuantity(), item.getCenaPrzedRab(), item.getRabatProc());
		result.setString("ProductExtId", Integer.toString(item.getTowId()));
		return result;
	}

	/**
	 * DocItems row of a shop document position. The product id is the shop's own, so the caller
	 * sets ProductExtId once it is mapped.
	 */
	public static FieldStruct salesItemToStruct(StoreDocumentItem item) {
		return positionToStruct(item.getStawka(), item.netQuantity(), item.getCenaPrzedRab(), item.getRabatProc());
	}

	/**
	 * The position's fields as the POS reads DocItems (as DocumentItemRowConverter gives them
	 * from PozDok): the rate code is in hundredths of a percent (2300 is 23%, -1 is tax free) and
	 * is the VAT rate's external id; prices are gross, from the price before discount; a
	 * discount factor of 0.05 gives DiscountValue 5 and DiscountType 1.
	 */
	private static FieldStruct positionToStruct(int rateCode, INumber quantity, INumber netPrice, INumber discountFactor) {
		FieldStruct result = new FieldStruct();
		result.setInteger("DiscountType", Integer.valueOf(discountFactor.isPositive() ? 1 : 0));
		result.setInteger("VatRateTaxFree", Integer.valueOf(rateCode == -1 ? 1 : 0));
		result.setBigDecimal("Quantity", quantity.asBigDecimal());
		result.setBigDecimal("DiscountValue", discountFactor.moveDecimalPoint(2).asBigDecimal());
		result.setBigDecimal("VatRateValue", TNumbersFactory.createNumber(rateCode).moveDecimalPoint(-2).asBigDecimal());
		result.setString("VatRateExtId", Integer.toString(rateCode));
		// Special rate codes (tax free -1, technical zero -3) add no VAT.
		INumber gross = rateCode > 0 ? netPrice.add(netPrice.multiply(TNumbersFactory.createNumber(rateCode).moveDecimalPoint(-4))) : netPrice;
		result.setBigDecimal("BasePrice", gross.round(2).asBigDecimal());
		result.setBigDecimal("Price", gross.asBigDecimal());
		result.setInteger("Storno", Integer.valueOf(0));
		return result;
	}

	/**
	 * Writes a document's currency rate log (ReceiptRateLogEntries) as its DokKurs rows, the way
	 * ReceiptExport does for receipts: the entry's index is the row's meaning, its CurrencyExtId
	 * the currency. An entry with no CurrencyExtId is skipped with a warning.
	 */
	public static void saveRateLog(DbConnection connection, Logger2 logger, ValueList3 entries, int docId) throws SqlParseException, DataException {
		for (int i = 0; i < entries.size(); i++) {
			FieldAccessor entry = (FieldAccessor) entries.getItem(i);
			if (!entry.hasField("CurrencyExtId") || entry.getInteger("CurrencyExtId") == null) {
				if (logger != null) {
					logger.log(Level.WARNING, "Pominieto wpis historii kursow dokumentu " + docId + " bez ExternalId waluty");
				}
				continue;
			}
			DocExchangeRate rateLog = new DocExchangeRate();
			rateLog.setDocId(docId);
			rateLog.setMeaning(i);
			rateLog.setCurrencyId(entry.getInteger("CurrencyExtId").intValue());
			rateLog.setRate(TNumbersFactory.createNumber(entry.getBigDecimal("Rate")));
			if (entry.getObject("Date") != null) {
				rateLog.setDate(DateFactory.fromDate(entry.getDate("Date")));
			}
			if (entry.getObject("TableNumber") != null) {
				rateLog.setTableNumber(entry.getString("TableNumber"));
			}
			rateLog.save(true, connection, false);
		}
	}

	/**
	 * The bills (TypDok 54) stored for document docId, that is the documents whose Zaleznosc row
	 * names docId as predecessor, in DokId order and keyed by their position from 0, the way
	 * DocumentSaver2 pairs the i-th bill of a draft with the i-th bill already saved.
	 */
	public static HashMap loadLinkedInvoiceIds(DbConnection connection, int docId) throws SqlParseException, DataException {
		ArrayList params = DbFactory.newParamList();
		params.add(DbFactory.createParam(1, docId));
		RefreshableView rows = DbFactory.readIterator(connection,
				"Select Zaleznosc.DokId From Zaleznosc Join Dok On Zaleznosc.DokId=Dok.DokId"
						+ " Where Zaleznosc.PoprzedniDokId=? And Dok.TypDok=54 Order By Zaleznosc.DokId",
				params, (RowTransformer) null, false);
		HashMap result = new HashMap();
		while (rows.next()) {
			result.put(Integer.valueOf(result.size()), rows.getModel().getInteger("DokId"));
		}
		rows.close();
		return result;
	}

	/**
	 * Deletes the data stored with document docId before it is written again; the header (Dok)
	 * stays. deleteItems removes the items (PozDok) and their batches (Partia), deleteItemTexts
	 * also their texts (TekstPoz, only where that table exists), and deleteLinkedData the rows
	 * that hang on the header: cash register link (DokKasa), contractor (DokKontr), texts
	 * (TekstDok), currencies (DokWaluta) and VAT breakdown (RozbicieDok); these are the tables
	 * DbOps clears when it overwrites a receipt. Callers that keep the items pass deleteItems
	 * false, as the recipe update does, which writes the cash register link again but no items.
	 */
	public static void deleteDocumentData(int docId, DbConnection connection, boolean deleteItems, boolean deleteItemTexts,
			boolean deleteLinkedData, boolean closeConnection) throws SqlParseException {
		try {
			ArrayList tables = new ArrayList();
			if (deleteItems) {
				if (deleteItemTexts) {
					tables.add("TekstPoz");
				}
				tables.add("PozDok");
				tables.add("Partia");
			}
			if (deleteLinkedData) {
				tables.add("DokKasa");
				tables.add("DokKontr");
				tables.add("TekstDok");
				tables.add("DokWaluta");
				tables.add("RozbicieDok");
			}
			for (int i = 0; i < tables.size(); i++) {
				ArrayList params = DbFactory.newParamList();
				params.add(DbFactory.createParam(1, docId));
				DbFactory.write(connection, "Delete From " + tables.get(i) + " Where DokId=?", params, "", false);
			}
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * NrDok of a document being saved. A draft that already has a Dok row (existingDokId) keeps the
	 * number stored there when it has one; otherwise the next number of the docType numbering is
	 * taken as DocumentService3.nextDocumentNumber does, with shopId as its target (DocumentSaver
	 * passes the target shop there too). The last argument is taken as the callers pass it (0) and
	 * not used.
	 */
	public static String formatDocumentNumber(DbConnection connection, int docType, int magId, java.util.Date issueDate,
			Integer shopId, Integer existingDokId, int offset) throws SqlParseException, DbConnectionException, DataException {
		String stored = storedNumber(connection, existingDokId);
		if (stored != null) {
			return stored;
		}
		Integer target = shopId != null && shopId.intValue() > 0 ? shopId : null;
		return DocumentService3.nextDocumentNumber(connection, docType, magId, issueDate, target);
	}

	/** NrDok stored on the Dok row dokId, or null when there is no id, no row or no number. */
	private static String storedNumber(DbConnection connection, Integer dokId) throws SqlParseException, DataException {
		if (dokId == null) {
			return null;
		}
		FieldAccessor dok = AssociationChecker.findRecord(dokId.intValue(), connection, false);
		if (dok == null || dok.getString("NrDok") == null || dok.getString("NrDok").trim().length() == 0) {
			return null;
		}
		return dok.getString("NrDok");
	}

	/**
	 * True when the record is flagged as a return (its isReturn field, as order and receipt records
	 * carry it); a record without the flag is not a return.
	 */
	public static boolean isReturn(FieldAccessor record) throws SqlParseException {
		if (!record.hasField("isReturn")) {
			return false;
		}
		try {
			Boolean flag = record.getBoolean("isReturn");
			return flag != null && flag.booleanValue();
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	/**
	 * NrDok of a cash register document of docType. A document being updated (existingDokId) keeps
	 * the number stored on its Dok row when it has one; otherwise the next number of the docType
	 * numbering of the warehouse is formatted with the counters, the date, the printer number and
	 * the record's SystemNumber, the way the clearing's printer messages are numbered.
	 */
	public static String buildDocumentNumber(FieldAccessor record, DbConnection connection, int docType, int warehouseId,
			CalendarDate date, int printerNumber, Integer existingDokId) throws SqlParseException, DbConnectionException, DataException {
		String stored = storedNumber(connection, existingDokId);
		if (stored != null) {
			return stored;
		}
		FieldAccessor numbering = DocNumberService.loadDocNumbering(connection, docType, warehouseId, true, false);
		DisplayLayout values = PlaceholderFormatter.createPlaceholderValues();
		values.setCursorX(numbering.getInteger("counter").intValue());
		values.setCursorY(numbering.getInteger("countermag").intValue());
		values.setAlignment(date);
		values.setFontSize(Integer.valueOf(printerNumber));
		if (record.hasField("SystemNumber") && record.getInteger("SystemNumber") != null) {
			values.setWidth(record.getInteger("SystemNumber").intValue());
		}
		return PlaceholderFormatter.format(numbering.getString("format"), values);
	}

	/**
	 * Payment texts of a receipt (TekstDok meanings 1000 and up, one per payment form of each
	 * CurrencyInfo row) in the layout DocumentTexts2.parsePaymentLine reads and buildCurrencyInfo
	 * turns back into CurrencyInfo: type; value; value in currency; payment form id; currency code;
	 * currency id; default flag; change in currency; change; rate. The ids are the internal ones
	 * the converter gives for the external ids. The last argument is taken as the caller passes it
	 * and not used.
	 */
	public static ArrayList buildTaxes(ValueList3 currencies, ExternalIdMapper converter, boolean withCodes)
			throws SqlParseException, DataException {
		return paymentTexts(currencies, converter, PrintLineFactory::plain);
	}

	/**
	 * The payment texts of buildTaxes and buildLines, with the form amounts written by amount (the
	 * rate is always written plain).
	 */
	private static ArrayList paymentTexts(ValueList3 currencies, ExternalIdMapper converter,
			java.util.function.Function<BigDecimal, String> amount) throws SqlParseException, DataException {
		ArrayList result = new ArrayList();
		for (int i = 0; i < currencies.size(); i++) {
			FieldAccessor currency = (FieldAccessor) currencies.getItem(i);
			int currencyId = converter.parseCurrencyExtId(currency.getString("CurrencyExtId"));
			String currencyCode = currency.hasField("CurrencyCode") && currency.getString("CurrencyCode") != null
					? currency.getString("CurrencyCode") : "";
			Boolean isDefault = currency.getBoolean("IsDefault");
			ValueList3 forms = currency.getTable("PaymentForms");
			for (int j = 0; j < forms.size(); j++) {
				FieldAccessor form = (FieldAccessor) forms.getItem(j);
				StringBuilder line = new StringBuilder();
				line.append(form.getInteger("paymentformtype")).append(';');
				line.append(amount.apply(form.getBigDecimal("Value"))).append(';');
				line.append(amount.apply(form.getBigDecimal("ValueInCurrency"))).append(';');
				line.append(converter.parsePaymentFormExtId(form.getString("PaymentFormExtId"))).append(';');
				line.append(currencyCode).append(';');
				line.append(currencyId).append(';');
				line.append(isDefault != null && isDefault.booleanValue() ? "1" : "0").append(';');
				line.append(amount.apply(form.getBigDecimal("ChangeInCurrency"))).append(';');
				line.append(amount.apply(form.getBigDecimal("Change"))).append(';');
				line.append(plain(currency.getBigDecimal("CurrencyRate")));
				result.add(new DocumentText(line.toString(), 1000 + result.size()));
			}
		}
		return result;
	}

	private static String plain(BigDecimal value) {
		return value == null ? "0" : value.toPlainString();
	}

	/**
	 * Payment texts of a document's CurrencyInfo in the buildTaxes layout, with the amounts written
	 * in the given number pattern (decimal point) and the ids as ExternalIdMapperImpl reads them.
	 * The last argument is not used, as in buildTaxes.
	 */
	public static ArrayList buildLines(ValueList3 currencies, String format, boolean withCodes)
			throws SqlParseException, DataException {
		java.text.DecimalFormat numbers = new java.text.DecimalFormat(format,
				java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
		return paymentTexts(currencies, new ExternalIdMapperImpl(), value -> formatted(numbers, value));
	}

	private static String formatted(java.text.DecimalFormat numbers, BigDecimal value) {
		return value == null ? numbers.format(0) : numbers.format(value);
	}

	/**
	 * Position (from 0, counted over the payment forms of all CurrencyInfo rows in order) of the
	 * first payment form whose internal id is paymentFormId; -1 when none is.
	 */
	public static int findMatchingOrdinal(ValueList3 currencies, ExternalIdMapper converter, int paymentFormId)
			throws SqlParseException, DataException {
		int ordinal = 0;
		for (int i = 0; i < currencies.size(); i++) {
			ValueList3 forms = ((FieldAccessor) currencies.getItem(i)).getTable("PaymentForms");
			for (int j = 0; j < forms.size(); j++) {
				FieldAccessor form = (FieldAccessor) forms.getItem(j);
				if (converter.parsePaymentFormExtId(form.getString("PaymentFormExtId")) == paymentFormId) {
					return ordinal;
				}
				ordinal++;
			}
		}
		return -1;
	}

	/**
	 * Partia row of a fuel line of a receipt: Cecha1 holds the dispenser settings of the item in
	 * the layout DispenserMapper reads back ("D" dispenser number, "Z" tank code, "W" hose code,
	 * "M" sold outside the dispenser, "A" dispenser authorization, e.g. "D3;Z1;W2;M1;A0"), and
	 * TowId the item's product. A line that is not fuel has no Partia row: null.
	 */
	public static Batch buildUnit(FieldAccessor item, DocumentContext context) throws SqlParseException, DataException {
		if (!item.hasField("IsFuel") || item.getBoolean("IsFuel") == null || !item.getBoolean("IsFuel").booleanValue()) {
			return null;
		}
		Batch unit = new Batch();
		unit.setCecha1("D" + textOf(item, "NrDystrybutora") + ";Z" + textOf(item, "KodZbiornika") + ";W" + textOf(item, "KodWeza")
				+ ";M" + (flagOf(item, "SprzedazPozaDystrybutorem") ? "1" : "0") + ";A" + (flagOf(item, "AutoryzacjaDystrybutora") ? "1" : "0"));
		if (item.hasField("ProductExtId") && item.getString("ProductExtId") != null) {
			unit.setTowId(context.getConverter().parseGoodsExtId(item.getString("ProductExtId")));
		}
		return unit;
	}

	private static String textOf(FieldAccessor item, String name) throws DataException {
		return item.hasField(name) && item.getString(name) != null ? item.getString(name) : "";
	}

	private static boolean flagOf(FieldAccessor item, String name) throws DataException {
		return item.hasField(name) && item.getBoolean(name) != null && item.getBoolean(name).booleanValue();
	}

	/**
	 * Per-rate net, VAT and gross of receipt item rows (their VatRateValue and VatRateTaxFree, and
	 * TotalNetto and TotalBrutto, the VAT their difference), added to calculator, or to a new one
	 * when calculator is null: a rounding calculator when rounding is set, a plain one otherwise.
	 */
	public static VatRateCalculator buildVatCalculator(ValueList3 items, boolean rounding, VatRateCalculator calculator)
			throws VatRateException, DataException {
		VatRateCalculator result = calculator;
		if (result == null) {
			result = rounding ? VatRateFactory.createRoundingCalculator() : VatRateFactory.createPlainCalculator();
		}
		for (int i = 0; i < items.size(); i++) {
			FieldAccessor item = (FieldAccessor) items.getItem(i);
			VatRate5 rate = VatRateFactory.createRate(DataUtils.newIdentifier(),
					TNumbersFactory.createNumber(item.getBigDecimal("VatRateValue")), isTaxFree(item));
			result.addRateAmounts(rate, TNumbersFactory.createNumber(item.getBigDecimal("TotalNetto")),
					TNumbersFactory.createNumber(item.getBigDecimal("TotalBrutto").subtract(item.getBigDecimal("TotalNetto"))),
					TNumbersFactory.createNumber(item.getBigDecimal("TotalBrutto")));
		}
		return result;
	}

	/**
	 * Stock-price totals of receipt item rows: nettomag is the sum over the items of Quantity times
	 * the product's stock price from priceMap (TowId to price, as ReceiptExport.loadPriceMap gives
	 * it; a product without a price counts 0), each rounded to 2 places, and podatekmag the VAT of
	 * each such amount at the item's rate (computeGross). The last argument is taken as the callers
	 * pass it and not used.
	 */
	public static FieldAccessor buildVatTotals(ValueList3 items, DocumentContext context, HashMap priceMap, boolean unused)
			throws SqlParseException, DataException {
		INumber net = TNumbersFactory.ZERO;
		INumber vat = TNumbersFactory.ZERO;
		for (int i = 0; i < items.size(); i++) {
			FieldAccessor item = (FieldAccessor) items.getItem(i);
			int productId = context.getConverter().parseGoodsExtId(item.getString("ProductExtId"));
			INumber price = (INumber) priceMap.get(Integer.valueOf(productId));
			if (price == null) {
				continue;
			}
			INumber itemNet = TNumbersFactory.createNumber(item.getBigDecimal("Quantity")).multiply(price).round(2);
			BigDecimal rateValue = item.getBigDecimal("VatRateValue");
			VatType vatType = vatTypeFor(isTaxFree(item), rateValue);
			INumber itemVat = computeGross(vatType, rateValue == null ? TNumbersFactory.ZERO : TNumbersFactory.createNumber(rateValue), itemNet);
			net = net.add(itemNet);
			vat = vat.add(itemVat);
		}
		FieldStruct result = new FieldStruct();
		result.setBigDecimal("nettomag", net.asBigDecimal());
		result.setBigDecimal("podatekmag", vat.asBigDecimal());
		return result;
	}

	/**
	 * Whether a receipt written by ReceiptExport moves the warehouse stock when it is activated
	 * (ShiftFlags.printed, which DocumentSaver2 reads that way): a rewritten receipt follows its
	 * IsChangeIstw flag (discounting), and a receipt whose stock was already changed elsewhere
	 * (RemoteStockChange, or IsNotChangeStockOnPcmSynchronization, the two flags the POS receipt
	 * writer marks with a NotChangeStockOnPcmSynchronization description) never does. vatMode and
	 * the connection are taken as the caller passes them and not used.
	 */
	public static boolean resolvePrinted(boolean discounting, int vatMode, FieldAccessor header, DbConnection connection)
			throws DataException {
		if (!discounting) {
			return false;
		}
		if (pl.com.galnolix.pos72db.ReceiptDocumentBuilder.isRemoteStockChange(header)) {
			return false;
		}
		return !(header.hasValue("IsNotChangeStockOnPcmSynchronization") && header.getBoolean("IsNotChangeStockOnPcmSynchronization"));
	}

	/**
	 * CurrencyInfo of a receipt with its bills taken off (the payment side of the DoZaplaty
	 * reduction ReceiptExport makes when bills are buffered): billTotal is subtracted from the
	 * payment forms of the default currency, last form first, each form losing at most its own
	 * Value (ValueInCurrency and the currency's Total and TotalInCurrency follow); forms brought to
	 * zero are left out.
	 */
	public static ValueList3 adjustPayments(ValueList3 currencies, INumber billTotal) throws DataException {
		StructValue result = new StructValue(DataType4.STRUCT);
		INumber left = billTotal;
		for (int i = 0; i < currencies.size(); i++) {
			FieldAccessor currency = (FieldAccessor) currencies.getItem(i);
			Boolean isDefault = currency.getBoolean("IsDefault");
			if (isDefault == null || !isDefault.booleanValue() || !left.isPositive()) {
				result.add(currency);
				continue;
			}
			ValueList3 forms = currency.getTable("PaymentForms");
			ArrayList kept = new ArrayList();
			INumber taken = TNumbersFactory.ZERO;
			for (int j = forms.size() - 1; j >= 0; j--) {
				FieldStruct form = DataUtils.toMutable((FieldAccessor) forms.getItem(j));
				INumber value = TNumbersFactory.createNumber(form.getBigDecimal("Value"));
				INumber cut = left.compareTo(value) < 0 ? left : value;
				if (cut.isPositive()) {
					left = left.subtract(cut);
					taken = taken.add(cut);
					form.setBigDecimal("Value", value.subtract(cut).asBigDecimal());
					form.setBigDecimal("ValueInCurrency", TNumbersFactory.createNumber(form.getBigDecimal("ValueInCurrency")).subtract(cut).asBigDecimal());
				}
				if (!TNumbersFactory.createNumber(form.getBigDecimal("Value")).isZero()) {
					kept.add(0, form);
				}
			}
			StructValue keptForms = new StructValue(DataType4.STRUCT);
			for (int j = 0; j < kept.size(); j++) {
				keptForms.add(kept.get(j));
			}
			FieldStruct adjusted = DataUtils.toMutable(currency);
			adjusted.setTable("PaymentForms", keptForms);
			adjusted.setBigDecimal("Total", TNumbersFactory.createNumber(currency.getBigDecimal("Total")).subtract(taken).asBigDecimal());
			adjusted.setBigDecimal("TotalInCurrency", TNumbersFactory.createNumber(currency.getBigDecimal("TotalInCurrency")).subtract(taken).asBigDecimal());
			result.add(adjusted);
		}
		return result;
	}

	/**
	 * PozDok rows (as Category2 reads them) of the receipt items, each merged onto the item's own
	 * fields so that the item texts (Barcode, GroupGTU, ProductName, ReceiptItemId, lot flags, ...)
	 * stay readable on the row. Positions are numbered from 1; TowId is the item's product
	 * (ProductExtId through the converter) and TypTowaru the product's; a goods receipt
	 * (metJakPZ) books the quantity as incoming (TypPoz 1, IloscPlus), other documents as outgoing
	 * (TypPoz 4, IloscPlus, a return in IloscMinus), as Pcm72Istw applies them. Prices are the
	 * item's gross prices: CenaPrzedRab and CenaDomyslna its BasePrice, CenaPoRab its Price (less
	 * its DiscountValue percent, rounded to cents, on a percent line, DiscountType 1) or, when the
	 * value discount was allocated to the item (discounts, keyed by the item's index), that value;
	 * RabatProc its DiscountValue as a fraction; CenaMag the stock price of priceMap (0 when none);
	 * Stawka the rate code (VatRateValue in hundredths, -1 tax free); Netto and Wartosc its
	 * TotalNetto and TotalBrutto, Podatek their difference. The other arguments are taken as the
	 * callers pass them and not used.
	 */
	public static ArrayList buildReceiptItems(ValueList3 items, ExternalIdMapper converter, DbConnection connection, HashMap discounts,
			int vatType, HashMap priceMap, DocumentType5 printCategory, int headerType, boolean changeBuffer, BarcodeMode productCodeMode)
			throws SqlParseException, DataException {
		ArrayList result = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			FieldAccessor item = (FieldAccessor) items.getItem(i);
			FieldStruct row = DataUtils.toMutable(item);
			int towId = converter.parseGoodsExtId(item.getString("ProductExtId"));
			row.setInteger("Kolejnosc", Integer.valueOf(i + 1));
			row.setInteger("NrPozycji", Integer.valueOf(i + 1));
			row.setInteger("TowId", Integer.valueOf(towId));
			FieldAccessor product = StockService.findTowarById(towId, connection, false);
			row.setInteger("TypTowaru", product != null ? product.getInteger("TypTowaru") : Integer.valueOf(0));

			INumber quantity = TNumbersFactory.createNumber(item.getBigDecimal("Quantity"));
			boolean incoming = printCategory == DocumentType5.metJakPZ;
			row.setInteger("TypPoz", Integer.valueOf(incoming ? 1 : 4));
			if (!incoming && isReturn(item)) {
				row.setBigDecimal("IloscPlus", BigDecimal.ZERO);
				row.setBigDecimal("IloscMinus", quantity.abs().asBigDecimal());
			} else {
				row.setBigDecimal("IloscPlus", quantity.asBigDecimal());
				row.setBigDecimal("IloscMinus", BigDecimal.ZERO);
			}

			BigDecimal basePrice = item.getBigDecimal("BasePrice");
			BigDecimal price = item.getBigDecimal("Price");
			BigDecimal discountValue = item.getBigDecimal("DiscountValue");
			if (discounts != null && discounts.get(Integer.valueOf(i)) != null) {
				price = ((INumber) discounts.get(Integer.valueOf(i))).asBigDecimal();
			} else if (discountValue != null && item.hasValue("DiscountType") && item.getInteger("DiscountType").intValue() == 1) {
				// a percent line keeps its Price before the percent: the percent of it, in cents, comes off
				INumber before = TNumbersFactory.createNumber(price);
				price = before.subtract(before.multiply(TNumbersFactory.createNumber(discountValue)).divideStd(TNumbersFactory.HUNDRED, 2)).asBigDecimal();
			}
			row.setBigDecimal("CenaDomyslna", basePrice);
			row.setBigDecimal("CenaPrzedRab", basePrice);
			row.setBigDecimal("CenaPoRab", price);
			row.setBigDecimal("CenaDet", price);
			row.setBigDecimal("RabatProc", discountValue == null ? BigDecimal.ZERO
					: TNumbersFactory.createNumber(discountValue).moveDecimalPoint(-2).asBigDecimal());
			INumber stockPrice = (INumber) priceMap.get(Integer.valueOf(towId));
			row.setBigDecimal("CenaMag", (stockPrice == null ? TNumbersFactory.ZERO : stockPrice).asBigDecimal());
			row.setInteger("Stawka", Integer.valueOf(rateCode(item)));
			row.setBigDecimal("Netto", item.getBigDecimal("TotalNetto"));
			row.setBigDecimal("Podatek", item.getBigDecimal("TotalBrutto").subtract(item.getBigDecimal("TotalNetto")));
			row.setBigDecimal("Wartosc", item.getBigDecimal("TotalBrutto"));
			row.setInteger("Metoda", Integer.valueOf(0));
			result.add(row);
		}
		return result;
	}

	/** Whether a receipt item is tax free: VatRateTaxFree 1, or true as the Premium database's receipt items carry it. */
	static boolean isTaxFree(FieldAccessor item) throws DataException {
		Object taxFree = item.getObject("VatRateTaxFree");
		return Boolean.TRUE.equals(taxFree) || Integer.valueOf(1).equals(taxFree);
	}

	/** Rate code of a receipt item: VatRateValue in hundredths (23 gives 2300), -1 tax free. */
	static int rateCode(FieldAccessor item) throws DataException {
		if (isTaxFree(item)) {
			return -1;
		}
		BigDecimal value = item.getBigDecimal("VatRateValue");
		return value == null ? 0 : TNumbersFactory.createNumber(value).moveDecimalPoint(2).asInt();
	}

	/**
	 * Per-rate stock-price VAT rows (Stawka, netto, podatek) of receipt items, the breakdown of
	 * buildVatTotals' nettomag and podatekmag by rate code: each item's Quantity times its stock
	 * price from priceMap (items without a price are skipped), rounded to 2 places, and the VAT of
	 * that amount at the item's rate, which computeGross rounds to 2 places. The fourth and fifth
	 * arguments (roundPerItem: a second rounding would change nothing) are taken as the callers
	 * pass them and not used.
	 */
	public static ValueList3 buildVatRateTable(ValueList3 items, DocumentContext context, HashMap priceMap, boolean unused,
			boolean roundPerItem) throws SqlParseException, DataException {
		LinkedHashMap rows = new LinkedHashMap();
		for (int i = 0; i < items.size(); i++) {
			FieldAccessor item = (FieldAccessor) items.getItem(i);
			int productId = context.getConverter().parseGoodsExtId(item.getString("ProductExtId"));
			INumber price = (INumber) priceMap.get(Integer.valueOf(productId));
			if (price == null) {
				continue;
			}
			INumber itemNet = TNumbersFactory.createNumber(item.getBigDecimal("Quantity")).multiply(price).round(2);
			BigDecimal rateValue = item.getBigDecimal("VatRateValue");
			INumber itemVat = computeGross(vatTypeFor(isTaxFree(item), rateValue),
					rateValue == null ? TNumbersFactory.ZERO : TNumbersFactory.createNumber(rateValue), itemNet);
			Integer code = Integer.valueOf(rateCode(item));
			FieldStruct row = (FieldStruct) rows.get(code);
			if (row == null) {
				row = new FieldStruct();
				row.setInteger("Stawka", code);
				row.setBigDecimal("netto", BigDecimal.ZERO);
				row.setBigDecimal("podatek", BigDecimal.ZERO);
				rows.put(code, row);
			}
			row.setBigDecimal("netto", row.getBigDecimal("netto").add(itemNet.asBigDecimal()));
			row.setBigDecimal("podatek", row.getBigDecimal("podatek").add(itemVat.asBigDecimal()));
		}
		StructValue result = new StructValue(DataType4.STRUCT);
		for (Object row : rows.values()) {
			result.add(row);
		}
		return result;
	}

	/**
	 * Stock step of a saved recipe document whose stock is not changed by this save (the buffered
	 * and direct paths of CashierClearingService change it themselves when the update is needed):
	 * records in the log that document nrDok (docId) of warehouse magId was saved with its stock
	 * changed (stockChanged) or left for the stock update elsewhere. recipe is taken as the callers
	 * pass it.
	 */
	public static void updateStock(int docId, int magId, String nrDok, boolean recipe, boolean stockChanged, Logger2 logger) {
		if (logger != null) {
			logger.log(Level.INFO, "[Zapis Receptury] " + nrDok + " (DokId = " + docId + ", MagId = " + magId + "): "
					+ (stockChanged ? "stany zaktualizowane" : "stany bez zmian"));
		}
	}

	/**
	 * Bills (TypDok 54) of a bill payment document (TypDok 99, the saved document's record): one
	 * per BillInfo row, built as ReceiptExport builds the bills of a receipt (kind in Opcja2 from the
	 * row's Type: 1, 2, 3 give 16, 21, 17, otherwise 6; Kwota1 to 3 its Value, Interest and Fee,
	 * Razem their sum; card, voucher, credit and transfer amounts from its CurrencyInfo), dated
	 * date, and stored as DocumentSaver2 stores them: on an update the i-th bill already linked to
	 * the document has its data deleted and keeps its DokId, number and day number (its Dok row is
	 * not written again, as in DocumentSaver2); a new bill gets the next number for the POS
	 * posNumber, and is saved and activated. Each bill depends on the document (Zaleznosc), is
	 * linked to the cash register of the context (its document type is the register id), and gets
	 * its Reason, Barcode and Issuer texts (17, 18, 31) and payment texts. The cash amount is taken
	 * as the caller passes it and not used.
	 */
	public static void savePaymentBill(FieldAccessor document, ValueList3 bills, CalendarDate date, int posNumber, DbConnection connection,
			DocumentContext context, boolean update, INumber cash) throws SqlParseException, DbConnectionException, DataException {
		DepositDocument parent = new DepositDocument(document);
		int docId = parent.getDokId().intValue();
		HashMap linked = update ? loadLinkedInvoiceIds(connection, docId) : new HashMap();
		for (int i = 0; i < bills.size(); i++) {
			FieldAccessor billRow = (FieldAccessor) bills.getItem(i);
			DepositDocument bill = new DepositDocument();
			bill.clearValues();
			ArrayList texts = new ArrayList();
			DocumentHeader2 header = new DocumentHeader2();
			if (billRow.hasField("CurrencyInfo")) {
				ValueList3 billCurrency = billRow.getTable("CurrencyInfo");
				texts = buildTaxes(billCurrency, context.getConverter(), false);
				header = new DocumentHeader2(billCurrency);
			}
			INumber value = TNumbersFactory.createNumber(billRow.getBigDecimal("Value"));
			INumber interest = TNumbersFactory.createNumber(billRow.getBigDecimal("Interest"));
			INumber fee = TNumbersFactory.createNumber(billRow.getBigDecimal("Fee"));
			Integer type = billRow.getInteger("Type");
			int kind = 6;
			if (type != null && type.intValue() == 1) {
				kind = 16;
			} else if (type != null && type.intValue() == 2) {
				kind = 21;
			} else if (type != null && type.intValue() == 3) {
				kind = 17;
			}
			bill.setMagId(parent.getMagId());
			bill.setUzId(parent.getUzId());
			bill.setData(date);
			bill.setDataDod(date);
			bill.setDataPom(date);
			bill.setParam3(parent.getParam3());
			bill.setTypDok(54);
			bill.setOpcja2(kind);
			bill.setTerminPlat(1);
			bill.setKwota1(value.asBigDecimal());
			bill.setKwota2(interest.asBigDecimal());
			bill.setKwota3(fee.asBigDecimal());
			bill.setRazem(value.add(interest.add(fee)));
			if (header.hasAmounts()) {
				bill.setKwota4(header.cardAmount.asBigDecimal());
				bill.setKwota5(header.voucherAmount.asBigDecimal());
				bill.setKwota6(header.creditAmount.asBigDecimal());
				bill.setKwota11(header.transferAmount.asBigDecimal());
			}

			Integer existing = (Integer) linked.get(Integer.valueOf(i));
			int billId;
			if (existing != null) {
				deleteDocumentData(existing.intValue(), connection, true, DocumentTextPosition.isTableExists(), true, false);
				DepositDocument stored = new DepositDocument();
				stored.reload(existing.intValue(), connection, false);
				bill.setNrDok(stored.getNrDok());
				bill.setKolejnyWDniu(stored.getKolejnyWDniu());
				bill.setDokId(existing);
				billId = existing.intValue();
			} else {
				bill.setNrDok(formatDocumentNumber(connection, -1, parent.getMagId(), date.toJavaDate(),
						Integer.valueOf(posNumber), null, 0));
				bill.saveDirect(true, connection, false);
				DocumentService3.activateDocumentWithoutStockChange(connection, bill.getDokId().intValue(), true, false);
				billId = bill.getDokId().intValue();
			}

			DependencyDao.saveDependency(billId, docId, connection, false);
			if (context.getDocumentType() > 0) {
				DocumentNumberAssigner.insertCashDeskLink(context.getDocumentType(), billId, connection, false);
			}
			TekstDokQueries.saveTekst(billId, 17, billRow.getString("Reason"), connection, false);
			TekstDokQueries.saveTekst(billId, 18, billRow.getString("Barcode"), connection, false);
			TekstDokQueries.saveTekst(billId, 31, billRow.getString("Issuer"), connection, false);
			for (int j = 0; j < texts.size(); j++) {
				DocumentText text = (DocumentText) texts.get(j);
				TekstDokQueries.saveTekst(billId, text.getZnaczenie(), text.getTekst(), connection, false);
			}
		}
	}

	/**
	 * Saves a receipt-type document of the cash clearing service (a return against a receipt)
	 * through ReceiptExport, on the cash register of the context (its payload is the register
	 * record), with the receipt options the service builds for ReceiptExport: the shop number,
	 * the discount flag, the points flag, print-on-receipt and hidden. The saved document depends
	 * (Zaleznosc) on each base document of its items (baseDocIds). The result is the ReceiptExport
	 * result with its items also as PozDokTab. The seventh argument is taken as the caller passes
	 * it and not used.
	 */
	public static FieldAccessor createReceipt(DbConnection connection, FieldAccessor record, java.util.List baseDocIds, DocumentContext context,
			Integer shopNumber, boolean includeDiscounts, boolean unused, boolean includePoints, boolean printOnReceipt, boolean hidden)
			throws SqlParseException, DataException {
		FieldStruct saved = saveReceiptDocument(connection, record, context, shopNumber, includeDiscounts, includePoints, printOnReceipt, hidden);
		int dokId = saved.getInteger("DokId").intValue();
		for (int i = 0; i < baseDocIds.size(); i++) {
			DependencyDao.saveDependency(dokId, ((Integer) baseDocIds.get(i)).intValue(), connection, false);
		}
		return saved;
	}

	/**
	 * Saves a return at the Premium register (the record carries ZwrotNaKasiePremium 1) as a
	 * receipt through ReceiptExport, as createReceipt does; the saved items are added to
	 * warehouseActions. The seventh argument is taken as the caller passes it and not used.
	 */
	public static FieldAccessor saveCashReturnReceipt(DbConnection connection, FieldAccessor record, ArrayList warehouseActions,
			DocumentContext context, Integer shopNumber, boolean includeDiscounts, boolean unused, boolean includePoints,
			boolean printOnReceipt, boolean hidden) throws SqlParseException, DataException {
		FieldStruct saved = saveReceiptDocument(connection, record, context, shopNumber, includeDiscounts, includePoints, printOnReceipt, hidden);
		ValueList3 items = saved.getTable("DocItems");
		for (int i = 0; items != null && i < items.size(); i++) {
			warehouseActions.add(items.getItem(i));
		}
		return saved;
	}

	private static FieldStruct saveReceiptDocument(DbConnection connection, FieldAccessor record, DocumentContext context, Integer shopNumber,
			boolean includeDiscounts, boolean includePoints, boolean printOnReceipt, boolean hidden) throws SqlParseException, DataException {
		PointsRuleOptions options = new PointsRuleOptions();
		options.ruleNumber = shopNumber;
		options.includeDiscounts = includeDiscounts;
		options.includePoints = includePoints;
		options.printOnReceipt = printOnReceipt;
		options.hidden = hidden;
		FieldStruct saved = ReceiptExport.buildReceiptDocument(record, context.getLogger(), context, context.getPayload(), null, options, null, connection);
		if (saved == null) {
			throw new SqlParseException("Nieobslugiwany typ dokumentu " + record.getObject("Type"));
		}
		if (saved.hasField("DocItems")) {
			saved.setTable("PozDokTab", saved.getTable("DocItems"));
		}
		return saved;
	}

	/**
	 * Saves a corrective invoice to a receipt (the prepared POS record) through ReceiptExport as
	 * createReceipt does, with print-on-receipt taken from cloudMode as the cash clearing service
	 * sets it; the correction depends (Zaleznosc) on the return refundId and on the corrected
	 * invoice invoiceId. Returns the saved DokId.
	 */
	public static int saveCorrectionInvoiceRecord(FieldAccessor record, Integer refundId, Integer invoiceId, DocumentContext context,
			boolean cloudMode, DbConnection connection) throws SqlParseException, DataException {
		FieldStruct saved = saveReceiptDocument(connection, record, context, null, false, false, cloudMode, false);
		int dokId = saved.getInteger("DokId").intValue();
		DependencyDao.saveDependency(dokId, refundId.intValue(), connection, false);
		DependencyDao.saveDependency(dokId, invoiceId.intValue(), connection, false);
		return dokId;
	}

	/**
	 * Saves a cash pay-in (deposit) or pay-out document of the POS as the cash document type-54
	 * row the shift report reads (Opcja1 0 a pay-in, 1 a pay-out; Opcja2 the kind, the record's
	 * ExtType, e.g. 1 for the cash carried over at shift opening; Razem the total): warehouse of
	 * the context's register (its payload), operator from OperatorExtId, dated DateTime, Param3 the
	 * day code the bill documents carry, numbered with DocNumber or else the WPL (pay-in, -1) or WYP
	 * (pay-out, -2) numbering. Razem is the sum over the PaymentInfo currencies of Total less
	 * Change. A record with a DokId rewrites that document (its texts, currencies and register link
	 * are written again). The document is linked to the register (the context's document type is
	 * the register id), its payment texts are written as buildTaxes gives them and its
	 * Description and ReasonDescription as texts 17 and 18 (the note kinds a linked payout
	 * uses); each non-default currency gets its DokWaluta row. Returns the saved header row with
	 * Dokid and, when there are foreign currencies, their walutatab rows (walid, walkwota, kurs,
	 * dokkwota) for the cash state.
	 */
	public static FieldStruct createCashDocument(DbConnection connection, FieldStruct fields, DocumentContext context, boolean deposit)
			throws SqlParseException, DataException {
		ExternalIdMapper converter = context.getConverter();
		int magId = context.getPayload().getInteger("magid").intValue();
		CalendarDate date = DateFactory.fromDate(fields.getDate("DateTime"));
		ValueList3 currencies = fields.getTable("PaymentInfo");

		INumber total = TNumbersFactory.ZERO;
		StructValue currencyLines = new StructValue(DataType4.STRUCT);
		ArrayList foreign = new ArrayList();
		for (int i = 0; currencies != null && i < currencies.size(); i++) {
			FieldAccessor currency = (FieldAccessor) currencies.getItem(i);
			INumber docAmount = TNumbersFactory.createNumber(currency.getBigDecimal("Total"))
					.subtract(TNumbersFactory.createNumber(currency.getBigDecimal("Change")));
			total = total.add(docAmount);
			Boolean isDefault = currency.getBoolean("IsDefault");
			if (isDefault == null || !isDefault.booleanValue()) {
				DocCurrency docCurrency = new DocCurrency();
				docCurrency.setCurrencyId(converter.parseCurrencyExtId(currency.getString("CurrencyExtId")));
				docCurrency.setCurrencyAmount(TNumbersFactory.createNumber(currency.getBigDecimal("TotalInCurrency"))
						.subtract(TNumbersFactory.createNumber(currency.getBigDecimal("ChangeInCurrency"))));
				docCurrency.setRate(TNumbersFactory.createNumber(currency.getBigDecimal("CurrencyRate")));
				docCurrency.setDocAmount(docAmount);
				foreign.add(docCurrency);
				FieldStruct line = new FieldStruct();
				line.setInteger("walid", Integer.valueOf(docCurrency.getCurrencyId()));
				line.setBigDecimal("walkwota", docCurrency.getCurrencyAmount().asBigDecimal());
				line.setBigDecimal("kurs", docCurrency.getRate().asBigDecimal());
				line.setBigDecimal("dokkwota", docAmount.asBigDecimal());
				currencyLines.add(line);
			}
		}

		DepositDocument doc = new DepositDocument(context.getSourceName());
		Integer existing = null;
		if (fields.hasField("DokId") && fields.getObject("DokId") != null && fields.getInteger("DokId").intValue() > 0) {
			existing = fields.getInteger("DokId");
			deleteDocumentData(existing.intValue(), connection, false, false, true, false);
			doc.reload(existing.intValue(), connection, false);
		}
		doc.setTypDok(54);
		doc.setMagId(magId);
		doc.setUzId(converter.parseOperatorExtId(fields.getString("OperatorExtId")));
		doc.setData(date);
		doc.setDataDod(date);
		doc.setDataPom(date);
		doc.setOpcja1(deposit ? 0 : 1);
		doc.setOpcja2(fields.hasField("ExtType") && fields.getObject("ExtType") != null ? fields.getInteger("ExtType").intValue() : 0);
		doc.setParam3(date.getDayOfWeek() * 3600 + date.getDayOfYear() * 60 + date.getWeekOfYear());
		doc.setRazem(total);
		String nrDok = fields.hasField("DocNumber") ? fields.getString("DocNumber") : null;
		if (nrDok == null || nrDok.trim().length() == 0) {
			try {
				nrDok = formatDocumentNumber(connection, deposit ? -1 : -2, magId, date.toJavaDate(), null, existing, 0);
			} catch (DbConnectionException e) {
				throw new SqlParseException(e.getMessage(), e);
			}
		}
		doc.setNrDok(nrDok);
		doc.save(context.isAutoCommit(), connection, false, context.getLogger());
		int dokId = doc.getDokId().intValue();

		DocumentNumberAssigner.insertCashDeskLink(context.getDocumentType(), dokId, connection, false);
		if (currencies != null) {
			ArrayList texts = buildTaxes(currencies, converter, false);
			for (int i = 0; i < texts.size(); i++) {
				DocumentText text = (DocumentText) texts.get(i);
				TekstDokQueries.saveTekst(dokId, text.getZnaczenie(), text.getTekst(), connection, false);
			}
		}
		if (fields.hasField("Description") && fields.getString("Description") != null && fields.getString("Description").length() > 0) {
			TekstDokQueries.saveTekst(dokId, 17, fields.getString("Description"), connection, false);
		}
		if (fields.hasField("ReasonDescription") && fields.getString("ReasonDescription") != null
				&& fields.getString("ReasonDescription").length() > 0) {
			TekstDokQueries.saveTekst(dokId, 18, fields.getString("ReasonDescription"), connection, false);
		}
		for (int i = 0; i < foreign.size(); i++) {
			DocCurrency docCurrency = (DocCurrency) foreign.get(i);
			docCurrency.setDocId(dokId);
			docCurrency.save(connection, context.getLogger());
		}

		FieldStruct result = DataUtils.toMutable(doc.toRecord(true));
		result.setInteger("Dokid", Integer.valueOf(dokId));
		if (currencyLines.size() > 0) {
			result.setTable("walutatab", currencyLines);
		}
		return result;
	}

	/**
	 * Saves the VAT invoice (TypDok 33, the FV documents) issued to receipts from the invoice
	 * header the cash clearing service builds: warehouse of the context's register (its payload),
	 * operator OperatorExtId, dated DateTime (issue; DataDod the SellTime), number DocNumber,
	 * payment days to PaymentToDate as ReceiptExport counts them; Razem, Netto, Podatek,
	 * DoZaplaty and Zaplacono from TotalBrutto, TotalNetto, TotalVat, TotalToPay and PaidInPos, and
	 * Kwota1 to 3 from DepositSold, DepositReturned and TotalDiscount as ReceiptExport fills a
	 * receipt header. A header with a DokId rewrites that invoice (its items and linked rows are
	 * written again). The invoice gets its customer (CustomerExtId) as DokKontr, its items as
	 * PozDok rows (buildReceiptItems, no stock moved: the receipts moved it), its VAT breakdown
	 * from VatRateInfo, its payment texts from currencyinfo, a dependency (Zaleznosc) on each
	 * receipt of its items (baseDocIds) and the link to the register; it is then activated
	 * without stock change unless IsActive is 0. Returns dokid, and WriteCustomerInfo: null, as
	 * this save writes no new customer (one given only as CustomerInfo is not stored here).
	 * cloudMode is taken as the caller passes it and not used.
	 */
	public static FieldAccessor saveReceiptHeader(DbConnection connection, FieldStruct header, java.util.List baseDocIds, DocumentContext context,
			boolean cloudMode) throws SqlParseException, DataException {
		ExternalIdMapper converter = context.getConverter();
		int magId = context.getPayload().getInteger("magid").intValue();
		CalendarDate issueDate = DateFactory.fromDate(header.getDate("DateTime"));
		CalendarDate sellDate = DateFactory.fromDate(header.getDate("SellTime"));

		DepositDocument doc = new DepositDocument(context.getSourceName());
		if (header.hasField("DokId") && header.getObject("DokId") != null && header.getInteger("DokId").intValue() > 0) {
			int existing = header.getInteger("DokId").intValue();
			deleteDocumentData(existing, connection, true, DocumentTextPosition.isTableExists(), true, false);
			doc.reload(existing, connection, false);
		}
		doc.setTypDok(33);
		doc.setMagId(magId);
		doc.setUzId(converter.parseOperatorExtId(header.getString("OperatorExtId")));
		doc.setData(issueDate);
		doc.setDataDod(sellDate);
		doc.setDataPom(issueDate);
		doc.setNrDok(header.getString("DocNumber"));
		if (header.getObject("PaymentToDate") != null) {
			doc.setTerminPlat(DateFactory.fromDate(header.getDate("PaymentToDate")).daysUntil(issueDate.copy()));
		}
		doc.setRazem(header.getBigDecimal("TotalBrutto"));
		doc.setNetto(header.getBigDecimal("TotalNetto"));
		doc.setPodatek(header.getBigDecimal("TotalVat"));
		doc.setDoZaplaty(header.getBigDecimal("TotalToPay"));
		if (header.getObject("PaidInPos") != null) {
			doc.setZaplacono(header.getBigDecimal("PaidInPos"));
		}
		doc.setKwota1(header.getBigDecimal("DepositSold"));
		doc.setKwota2(header.getBigDecimal("DepositReturned"));
		doc.setKwota3(header.getBigDecimal("TotalDiscount"));
		doc.setAktywny(0);
		doc.save(context.isAutoCommit(), connection, false, context.getLogger());
		int dokId = doc.getDokId().intValue();

		String customerExtId = header.getString("CustomerExtId");
		if (customerExtId != null && customerExtId.trim().length() > 0) {
			DocContractor contractor = new DocContractor();
			contractor.setDocId(Integer.valueOf(dokId));
			contractor.setContractorId(converter.parseCustomerExtId(customerExtId));
			contractor.save(true, connection, false);
		}

		ValueList3 items = header.getTable("DocItems");
		HashMap prices = ReceiptExport.loadPriceMap(items, false, magId, converter, connection);
		ArrayList rows = buildReceiptItems(items, converter, connection, null, 4, prices, DocumentType5.metJakFaktura, 33, false, BarcodeMode.Brak);
		for (int i = 0; i < rows.size(); i++) {
			Category2 line = new Category2((FieldStruct) rows.get(i));
			line.setDokId(dokId);
			line.save(true, connection, false);
		}

		ValueList3 vatRates = header.getTable("VatRateInfo");
		for (int i = 0; vatRates != null && i < vatRates.size(); i++) {
			FieldAccessor rate = (FieldAccessor) vatRates.getItem(i);
			FieldStruct breakdown = new FieldStruct();
			breakdown.put("dokid", Integer.valueOf(dokId));
			breakdown.put("stawka", Integer.valueOf(converter.parseVatRateExtId(rate.getString("VatRateExtId"))));
			breakdown.put("netto", rate.getBigDecimal("netto"));
			breakdown.put("podatek", rate.getBigDecimal("vat"));
			breakdown.put("nettodet", rate.getBigDecimal("netto"));
			breakdown.put("podatekdet", rate.getBigDecimal("vat"));
			DocBreakdownDao.insertBreakdown(breakdown, connection, false, context.getLogger(), false);
		}

		if (header.hasField("currencyinfo") && header.getObject("currencyinfo") != null) {
			ArrayList texts = buildTaxes(header.getTable("currencyinfo"), converter, false);
			for (int i = 0; i < texts.size(); i++) {
				DocumentText text = (DocumentText) texts.get(i);
				TekstDokQueries.saveTekst(dokId, text.getZnaczenie(), text.getTekst(), connection, false);
			}
		}
		for (int i = 0; i < baseDocIds.size(); i++) {
			DependencyDao.saveDependency(dokId, ((Integer) baseDocIds.get(i)).intValue(), connection, false);
		}
		DocumentNumberAssigner.insertCashDeskLink(context.getDocumentType(), dokId, connection, false);
		if (!(header.hasField("IsActive") && header.getObject("IsActive") != null && header.getInteger("IsActive").intValue() == 0)) {
			AssociationChecker.refreshDocument(Integer.valueOf(dokId), connection, false);
		}

		FieldStruct result = new FieldStruct();
		result.setInteger("dokid", Integer.valueOf(dokId));
		result.setStruct("WriteCustomerInfo", (FieldAccessor) null);
		return result;
	}
}
