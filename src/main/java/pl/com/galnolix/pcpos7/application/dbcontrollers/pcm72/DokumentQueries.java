package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.DocNumberService;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;

/**
 * Builds the SQL text and positional parameter lists for the documents of the PCM 7.2 database:
 * the numbering tables NumDok (global counter and format per TypNumeru) and NumMag (the same per
 * warehouse MagId), whose selects are paired with the insert and parameter builder that create a
 * missing counter row, and the statements for the document header (Dok), its texts (TekstDok),
 * currency rows (DokWaluta) and VAT breakdown (RozbicieDok).
 */
public class DokumentQueries {

	/** Dok.TypDok 5 (WZ). */
	public static final int TYPE_CODE_5 = 5;

	/** Dok.TypDok 57: the cashier's declared amounts at shift close. */
	public static final int TYPE_CODE_57 = 57;

	/**
	 * Maps a POS document type to the PCM document code that DocNumberService numbers. The codes
	 * follow the TypDok values the controller writes for the same types; pay-in and pay-out use
	 * the negative codes of the WPL and WYP numbering. Any other type is numbered as a receipt,
	 * the TypDok the controller falls back to.
	 */
	private static int pcmDocType(DocumentType7 type) {
		switch (type) {
			case PAY_IN:
				return -1;
			case PAY_OUT:
				return -2;
			case DELETED_RECEIPT:
				return 59;
			case RECEIPT_REFUND:
				return 8;
			case EXTERNAL_RELEASE:
				return 5;
			case RECEIPT_EXTERNAL_RELEASE:
				return 28;
			case DOMESTIC_RELEASE:
				return 10;
			case RECEIPT_REFUND_INVOICE:
				return 37;
			case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
				return 77;
			case WYDANIE_PREZENTU:
				return 55;
			case SHIFT_CLOSE:
				return 56;
			case DAILY:
				return 53;
			default:
				return 21;
		}
	}

	/**
	 * The numbering type (NumDok.TypNumeru) of a document type.
	 */
	public static int getTypeCode(DocumentType7 type) {
		return DocNumberService.mapDocType(pcmDocType(type));
	}

	/**
	 * The numbering format stored for a document type whose counter row does not exist yet.
	 */
	public static String getFormat(DocumentType7 type) {
		return DocNumberService.defaultFormat(pcmDocType(type));
	}

	/**
	 * Reads the format; the query ends in its WHERE condition, so the warehouse variant can be
	 * narrowed by MagId after it.
	 */
	public static String selectFormatQuery(DocumentType7 type, boolean perWarehouse) {
		return "Select Format From " + numberTableName(perWarehouse) + " Where TypNumeru=" + getTypeCode(type);
	}

	/**
	 * Reads the counter; like selectFormatQuery it ends in its WHERE condition.
	 */
	public static String selectNumberQuery(DocumentType7 type, boolean perWarehouse) {
		return "Select Licznik From " + numberTableName(perWarehouse) + " Where TypNumeru=" + getTypeCode(type);
	}

	/**
	 * Creates the counter row; pair with defaultParams (NumDok) or paramsWithValue (NumMag).
	 */
	public static String insertNumberQuery(DocumentType7 type, boolean perWarehouse) {
		if (perWarehouse) {
			return "Insert Into NumMag(TypNumeru, MagId, Licznik, Format) Values (?,?,?,?)";
		}
		return "Insert Into NumDok(TypNumeru, Licznik, Format) Values (?,?,?)";
	}

	/**
	 * Parameters of the NumDok insert: TypNumeru, counter 0 and the default format.
	 */
	public static ArrayList defaultParams(DocumentType7 type) throws DetailedException {
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(getTypeCode(type)), 1));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 2));
		params.add(new SqlParam(FieldType.STRING, getFormat(type), 3));
		return params;
	}

	/**
	 * Parameters of the NumMag insert: TypNumeru, the warehouse, counter 0 and the default format.
	 */
	public static ArrayList paramsWithValue(DocumentType7 type, int warehouseId) throws DetailedException {
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(getTypeCode(type)), 1));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(warehouseId), 2));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 3));
		params.add(new SqlParam(FieldType.STRING, getFormat(type), 4));
		return params;
	}

	/**
	 * Inserts a document header. The column order is DokDao's, so the parameter indices are: 1
	 * UzId, 2 MagId, 3 Data, 4 KolejnyWDniu, 5 DataDod, 6 DataPom, 7 NrDok, 8 TypDok, 9 Aktywny,
	 * 10-13 Opcja1-4, 14 CenyZakBrutto, 15 CenySpBrutto, 16 FormaPlat, 17 TerminPlat, 18 PoziomCen,
	 * 19 RabatProc, 20-31 Netto ... PodatekMagUslugi, 32 Razem, 33 DoZaplaty, 34 Zaplacono, 35-44
	 * Kwota1-10, 45-48 Param1-4, 49 EksportFK, 50 Zmiana, 51 Kwota11, 52 Kwota12, 53 Param5, 54
	 * Param6.
	 */
	public static String docInsertQuery() {
		return "Insert Into Dok(" + DOK_COLUMNS + ") Values("
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?,?,?,?,?,?,?,"
				+ "?,?,?,?)";
	}

	/**
	 * Saves a document header: the insert of docInsertQuery for a record without DocId, otherwise
	 * the update of the same columns in the same order, with DokId bound last (index 55).
	 */
	public static String docSaveQuery(FieldAccessor record) throws DataException {
		if (record.getValue("DocId").isNull()) {
			return docInsertQuery();
		}
		return "Update Dok set " + DOK_COLUMNS.replace(",", "=?,") + "=? Where DokId=?";
	}

	/**
	 * Saves the header of a document with deleted lines: the insert of docInsertQuery for a new
	 * document; otherwise the update of the same columns without KolejnyWDniu, which DbOps
	 * binds only for a new document, so the indices after 3 are one lower and DokId is bound
	 * last (index 54), as DbOps.saveStornoDocument binds it.
	 */
	public static String docInsertOrUpdateQuery(Boolean isNew) {
		if (isNew.booleanValue()) {
			return docInsertQuery();
		}
		return "Update Dok set " + DOK_COLUMNS.replace("KolejnyWDniu,", "").replace(",", "=?,") + "=? Where DokId=?";
	}

	/**
	 * The same query as docInsertOrUpdateQuery; DbOps.writeFiscalInfo inserts with it, binding
	 * Data at 3 and KolejnyWDniu at 4.
	 */
	public static String a(boolean isNew) {
		return docInsertOrUpdateQuery(Boolean.valueOf(isNew));
	}

	/**
	 * Reads one document header in the column order of docInsertQuery, so each column number is
	 * the insert's parameter index; the only parameter is DokId.
	 */
	public static String dokSelectQuery() {
		return "Select " + DOK_COLUMNS + " From Dok Where DokId=?";
	}

	/**
	 * Reads the currency rows of one document in the column order of insertCurrencySql; the only
	 * parameter is DokId.
	 */
	public static String dokWalutaSelectQuery() {
		return "Select DokId,WalId,WalKwota,Kurs,DokKwota From DokWaluta Where DokId=?";
	}

	/**
	 * Parameters: 1 DokId, 2 WalId, 3 WalKwota, 4 Kurs, 5 DokKwota.
	 */
	public static String insertCurrencySql() {
		return "Insert Into DokWaluta(DokId,WalId,WalKwota,Kurs,DokKwota) Values(?,?,?,?,?)";
	}

	/**
	 * Parameters: 1 DokId, 2 Stawka, 3 Netto, 4 Podatek, 5 NettoDet, 6 PodatekDet.
	 */
	public static String getInsertVatBreakdownSql() {
		return "Insert Into RozbicieDok(DokId,Stawka,Netto,Podatek,NettoDet,PodatekDet) Values(?,?,?,?,?,?)";
	}

	/**
	 * Inserts one lot (Partia) row of a document line, with the columns LotStore writes. DbOps
	 * binds DokId. Parameters: 1 DokId, 2 Kolejnosc, 3 TypPartii, 4 TowId, 5 Pozostalo, 6 Cecha1,
	 * 7 Cecha2, 8 DataWazn.
	 */
	public static String insertPartiaSql() {
		return "Insert Into Partia(DokId,Kolejnosc,TypPartii,TowId,Pozostalo,Cecha1,Cecha2,DataWazn) Values(?,?,?,?,?,?,?,?)";
	}

	/**
	 * Inserts one document text. Parameters: 1 DokId, 2 Znaczenie, 3 Tekst.
	 */
	public static String getInsertSql() {
		return "Insert Into TekstDok(DokId,Znaczenie,Tekst) Values(?,?,?)";
	}

	/**
	 * The customer text for getInsertSql, as ReceiptCorrectionWriter writes it: Znaczenie 33 with
	 * "card;customer;", written when either field is there; otherwise null. DbOps binds DokId.
	 */
	public static ArrayList buildCustomerRows(FieldAccessor record) throws DataException, DetailedException {
		if (!record.isNull("CustomerCode") && !record.isNull("CustomerCardCode")) {
			return null;
		}
		String cardCode = "";
		String customerCode = "";
		if (record.isNull("CustomerCode")) {
			customerCode = record.getString("CustomerCode");
		}
		if (record.isNull("CustomerCardCode")) {
			cardCode = record.getString("CustomerCardCode");
		}
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(33), 2));
		params.add(new SqlParam(FieldType.STRING, cardCode + ';' + customerCode + ';', 3));
		return params;
	}

	/**
	 * Payment texts for getInsertSql, one per payment form of each CurrencyInfo row; DbOps binds
	 * DokId and a Znaczenie from 1000 up, and the text is the ';'-separated record PaymentRecord
	 * reads back: type, value, value in currency, payment form id, currency code, currency id,
	 * default currency 1/0, change in currency, change, rate, total in currency, total,
	 * description. The change goes on the cash-type (Type 0) lines only, as BillSaver writes it:
	 * ShiftReportDb subtracts each line's change from the paid amount of that payment form.
	 */
	public static ArrayList buildCurrencyPaymentRows(FieldAccessor record, UdrIdFactory idFactory, DbConnection connection)
			throws DataException, DetailedException {
		final ArrayList rows = new ArrayList();
		final ValueList3 currencies = record.getTable("CurrencyInfo");
		for (int i = 0; i < currencies.size(); i++) {
			final FieldAccessor currencyRow = (FieldAccessor) currencies.getItem(i);
			final FieldAccessor currency = currencyRow.getStruct("Currency");
			final ValueList3 payments = currencyRow.getTable("PaymentForms");
			for (int j = 0; j < payments.size(); j++) {
				final FieldAccessor payment = (FieldAccessor) payments.getItem(j);
				final FieldAccessor paymentForm = payment.getStruct("PaymentForm");
				final Integer type = paymentForm.getInteger("Type");
				final boolean cash = type.intValue() == 0;
				final String text = type + ";" + payment.getBigDecimal("Value") + ";"
						+ payment.getBigDecimal("ValueInCurrency") + ";"
						+ idFactory.getIntValue(paymentForm.getValue("PaymentFormId")) + ";"
						+ currencyRow.getString("CurrencyCode") + ";" + idFactory.getIntValue(currency.getValue("CurrencyId")) + ";"
						+ (currency.getBoolean("IsDefaultCurrency").booleanValue() ? "1" : "0") + ";"
						+ (cash ? currencyRow.getBigDecimal("ChangeInCurrency") : BigDecimal.ZERO) + ";"
						+ (cash ? currencyRow.getBigDecimal("Change") : BigDecimal.ZERO) + ";"
						+ currencyRow.getBigDecimal("CurrencyRate") + ";" + currencyRow.getBigDecimal("TotalInCurrency") + ";"
						+ currencyRow.getBigDecimal("Total") + ";" + payment.getString("Description");
				final ArrayList params = new ArrayList();
				params.add(new SqlParam(FieldType.STRING, text, 3));
				rows.add(params);
			}
		}
		return rows;
	}

	/**
	 * DokWaluta rows for insertCurrencySql, one per CurrencyInfo row whose currency is not the
	 * default one, read as BillSaver reads them; DbOps binds DokId. Parameters: 2 WalId, 3 WalKwota
	 * (the total in that currency), 4 Kurs, 5 DokKwota (the total in the document currency), the
	 * amounts ShiftReportDb reads back from walkwota and dokkwota.
	 */
	public static ArrayList buildCurrencyRows(FieldAccessor record, UdrIdFactory idFactory) throws DataException, DetailedException {
		final ArrayList rows = new ArrayList();
		final ValueList3 currencies = record.getTable("CurrencyInfo");
		for (int i = 0; i < currencies.size(); i++) {
			final FieldAccessor currencyRow = (FieldAccessor) currencies.getItem(i);
			final FieldAccessor currency = currencyRow.getStruct("Currency");
			if (!currency.getBoolean("IsDefaultCurrency").booleanValue()) {
				final ArrayList params = new ArrayList();
				params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(currency.getValue("CurrencyId"))), 2));
				params.add(new SqlParam(FieldType.NUMBER, currencyRow.getBigDecimal("TotalInCurrency"), 3));
				params.add(new SqlParam(FieldType.NUMBER, currency.getBigDecimal("Rate"), 4));
				params.add(new SqlParam(FieldType.NUMBER, currencyRow.getBigDecimal("Total"), 5));
				rows.add(params);
			}
		}
		return rows;
	}

	/**
	 * Links the document to its customer (Kontrahent). DbOps deletes the DokKontr row of a saved
	 * document before it writes this one, so it is always an insert. Parameters: 1 DokId, 2
	 * KontrId.
	 */
	public static String getInsertDocCustomerSql(FieldAccessor record) {
		return "Insert Into DokKontr(DokId,KontrId) Values(?,?)";
	}

	/**
	 * The KontrId parameter of getInsertDocCustomerSql for a document with a CustomerId; null,
	 * so that DbOps writes no DokKontr row, for a document without one. DbOps binds DokId.
	 */
	public static ArrayList buildCustomerRow(FieldAccessor record, String warehouseId, UdrIdFactory idFactory)
			throws DataException, DetailedException {
		if (!record.hasValue("CustomerId")) {
			return null;
		}
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(record.getValue("CustomerId"))), 2));
		return params;
	}

	/**
	 * Inserts a document text whose content is the number of another document. Parameters: 1
	 * DokId, 2 Znaczenie, 3 the DokId whose NrDok is written.
	 */
	public static String insertTekstDokFromDokQuery() {
		return "Insert Into TekstDok(DokId,Znaczenie,Tekst) Select ?,?,NrDok From Dok Where DokId=?";
	}

	/**
	 * Finds an inactive (Aktywny=0) document by id; the only parameter is DokId.
	 */
	public static String inactiveDokQuery() {
		return "Select DokId From Dok Where DokId=? And Aktywny=0";
	}

	private static final String DOK_COLUMNS = "UzId,MagId,Data,KolejnyWDniu,DataDod,DataPom,NrDok,TypDok,Aktywny,"
			+ "Opcja1,Opcja2,Opcja3,Opcja4,CenyZakBrutto,CenySpBrutto,FormaPlat,TerminPlat,PoziomCen,RabatProc,"
			+ "Netto,Podatek,NettoUslugi,PodatekUslugi,NettoDet,PodatekDet,NettoDetUslugi,PodatekDetUslugi,NettoMag,PodatekMag,"
			+ "NettoMagUslugi,PodatekMagUslugi,Razem,DoZaplaty,Zaplacono,Kwota1,Kwota2,Kwota3,Kwota4,Kwota5,"
			+ "Kwota6,Kwota7,Kwota8,Kwota9,Kwota10,Param1,Param2,Param3,Param4,EksportFK,"
			+ "Zmiana,Kwota11,Kwota12,Param5,Param6";

	private static String numberTableName(boolean perWarehouse) {
		return perWarehouse ? "NumMag" : "NumDok";
	}
}
