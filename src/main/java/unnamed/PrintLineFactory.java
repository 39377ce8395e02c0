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
			if (!entry.isNull("CurrencyExtId") || entry.getInteger("CurrencyExtId") == null) {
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
		while (rows.isReady()) {
			result.put(Integer.valueOf(result.size()), rows.getModel().getInteger("DokId"));
		}
		rows.refresh();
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
}
