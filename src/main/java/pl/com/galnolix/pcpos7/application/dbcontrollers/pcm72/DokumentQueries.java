package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DetailedException;
import unnamed.DocNumberService;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.VatRate5;
import unnamed.VatRateFactory;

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
			case INVOICE_FOR_CUSTUMER:
				return 36;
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
	 * the update of the same columns in the same order, with DokId bound last (index 55). The
	 * update keeps the printer's numbers of the print confirmation (updateDokSql) in Param1 and
	 * Param2 where the record has none (0).
	 */
	public static String docSaveQuery(FieldAccessor record) throws DataException {
		if (record.getValue("DocId").isNull()) {
			return docInsertQuery();
		}
		return "Update Dok set " + DOK_COLUMNS.replace(",", "=?,").replace("Param1=?,Param2=?", "Param1=Coalesce(Nullif(?,0),Param1),Param2=Coalesce(Nullif(?,0),Param2)")
				+ "=? Where DokId=?";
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
		if (!record.hasField("CustomerCode") && !record.hasField("CustomerCardCode")) {
			return null;
		}
		String cardCode = "";
		String customerCode = "";
		if (record.hasField("CustomerCode")) {
			customerCode = record.getString("CustomerCode");
		}
		if (record.hasField("CustomerCardCode")) {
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
	 * amounts ShiftReportDb reads back from walkwota and dokkwota. A transfer in the document
	 * currency alone (a shift opening) has no CurrencyInfo and no rows.
	 */
	public static ArrayList buildCurrencyRows(FieldAccessor record, UdrIdFactory idFactory) throws DataException, DetailedException {
		final ArrayList rows = new ArrayList();
		if (!record.hasField("CurrencyInfo")) {
			return rows;
		}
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
	 * so that DbOps writes no DokKontr row, for a document without one (or with a null one, as
	 * DocumentMapper2 reads it). DbOps binds DokId.
	 */
	public static ArrayList buildCustomerRow(FieldAccessor record, String warehouseId, UdrIdFactory idFactory)
			throws DataException, DetailedException {
		if (!record.hasValue("CustomerId") || record.getValue("CustomerId").isNull()) {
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

	/**
	 * Writes the fiscal print confirmation into the receipt's own Dok row, in the columns that
	 * DocumentMapper2 and ResultRowMapper read back: Opcja1 (0 = printed), Param1 (receipt
	 * number), Param2 (report number) and Zmiana. The flag is the controller's local-database
	 * flag; both databases take the same statement. Parameters: see buildFiscalPrintInfoRows.
	 */
	public static String updateDokSql(boolean localDatabase) {
		return "Update Dok Set Opcja1=?, Param1=?, Param2=?, Zmiana=? Where DokId=?";
	}

	/**
	 * Parameters of updateDokSql from the print record PaymentBridge.applyRule fills: 1 Opcja1 (0
	 * when PrimarySuccessful), 2 Param1 PrimaryReceiptNumber, 3 Param2 PrimaryReportNumber, 4
	 * Zmiana the print time, 5 DokId. The print time is the controller's (LastUpdate in read-only
	 * mode, else the server time it read, serverTime).
	 */
	public static ArrayList buildFiscalPrintInfoRows(Integer docId, FieldAccessor record, CalendarDate printTime, CalendarDate serverTime)
			throws DataException, DetailedException {
		final CalendarDate changeTime = printTime != null ? printTime : serverTime;
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(record.getBoolean("PrimarySuccessful").booleanValue() ? 0 : 1), 1));
		params.add(new SqlParam(FieldType.INTEGER, record.getInteger("PrimaryReceiptNumber"), 2));
		params.add(new SqlParam(FieldType.INTEGER, record.getInteger("PrimaryReportNumber"), 3));
		params.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(changeTime.toJavaDate().getTime()), 4));
		params.add(new SqlParam(FieldType.INTEGER, docId, 5));
		return params;
	}

	/**
	 * The only parameter of receiptQuery, transactionQuery and dailyReportQuery: DokId.
	 */
	public static ArrayList docIdParams(Integer docId) throws DetailedException {
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, docId, 1));
		return params;
	}

	/**
	 * Reads one receipt for DocumentMapper2: the Dok header (D* columns), its texts (T*), its
	 * lines (P*), the lines of its deleted-items document linked through Zaleznosc (SP*, the link
	 * DbOps.hasDependentDocument reads) and the session of the change row logged when the Dok
	 * row was written (sessionJoin). One row per combination; the mapper keeps each text and line
	 * once. The only parameter is DokId (docIdParams).
	 */
	public static String receiptQuery(DatabaseType dbType) {
		return "Select D.DokId as DDokId, D.Data as DDATA, D.NrDok as DNrDok, D.UzId as DUzId, D.Netto as DNetto,"
				+ " D.Podatek as DPodatek, D.Kwota1 as DKwota1, D.Kwota2 as DKwota2, D.Kwota3 as DKwota3, D.Razem as DRazem,"
				+ " D.Opcja1 as DOPCJA1, D.Param1 as DPARAM1, D.Param2 as DPARAM2, D.Param5 as DPARAM5, D.Zmiana as DZMIANA,"
				+ " T.Znaczenie as TZNACZENIE, T.Tekst as TTEKST,"
				+ " P.TowId as PTOWID, P.Stawka as PSTAWKA, P.Kolejnosc as PKOLEJNOSC, P.TypTowaru as PTYPTOWARU, P.Wartosc as PWARTOSC,"
				+ " P.CenaPrzedRab as PCENAPRZEDRAB, P.RabatProc as PRABATPROC, P.IloscPlus as PILOSCPLUS, P.IloscMinus as PILOSCMINUS,"
				+ " SP.TowId as SPTOWID, SP.Stawka as SPSTAWKA, SP.Kolejnosc as SPKOLEJNOSC, SP.TypTowaru as SPTYPTOWARU, SP.Wartosc as SPWARTOSC,"
				+ " SP.CenaPrzedRab as SPCENAPRZEDRAB, SP.RabatProc as SPRABATPROC, SP.IloscPlus as SPILOSCPLUS, SP.IloscMinus as SPILOSCMINUS,"
				+ SESSION_COLUMNS
				+ " From Dok D"
				+ " Left Outer Join TekstDok T On T.DokId=D.DokId"
				+ " Left Outer Join PozDok P On P.DokId=D.DokId"
				+ " Left Outer Join Zaleznosc ZL On ZL.PoprzedniDokId=D.DokId"
				+ " Left Outer Join PozDok SP On SP.DokId=ZL.DokId"
				+ sessionJoin(dbType)
				+ " Where D.DokId=?";
	}

	/**
	 * Reads one cash transfer (pay-in/pay-out) for DocumentRowMapper2: the Dok header, the
	 * operator's name (Uzytkownik), its foreign currency row (DokWaluta WD, with that currency's
	 * code), the default currency (Waluta with Znaczenie 1 or 3, the flag CurrencyMapper reads),
	 * its texts and its session. The only parameter is DokId (docIdParams).
	 */
	public static String transactionQuery(DatabaseType dbType) {
		return "Select D.DokId as DDokID, D.UzId as DUzId, U.Nazwisko as UNAZWISKO, D.Data as DDATA, D.NrDok as DNRDOK,"
				+ " D.Opcja1 as DOPCJA1, D.Opcja2 as DOPCJA2, D.Opcja3 as DOPCJA3, D.Razem as DRAZEM, D.Kwota4 as DKWOTA4,"
				+ " D.Zmiana as DZMIANA, D.Param3 as DPARAM3,"
				+ " WD.WalId as WDWALID, WD.WalKwota as WDWALKWOTA, WD.Kurs as WDKURS, WD.DokKwota as WDDOKKWOTA, WDW.Kod as WDKOD,"
				+ " W.WalId as WWALID, W.Kurs as WKURS, W.Kod as WKOD,"
				+ " T.Znaczenie as TZNACZENIE, T.Tekst as TTEKST,"
				+ SESSION_COLUMNS
				+ " From Dok D"
				+ " Left Outer Join Uzytkownik U On U.UzId=D.UzId"
				+ " Left Outer Join DokWaluta WD On WD.DokId=D.DokId"
				+ " Left Outer Join Waluta WDW On WDW.WalId=WD.WalId"
				+ " Left Outer Join Waluta W On W.Znaczenie In (1,3)"
				+ " Left Outer Join TekstDok T On T.DokId=D.DokId"
				+ sessionJoin(dbType)
				+ " Where D.DokId=?";
	}

	/**
	 * Reads one daily fiscal report for SessionRecordMapper: the Dok header with its VAT
	 * breakdown rows (RozbicieDok, as saveFiscalReport writes them) and its session. The only
	 * parameter is DokId (docIdParams).
	 */
	public static String dailyReportQuery(DatabaseType dbType) {
		return "Select D.DokId as DDOKID, D.UzId as DUzId, D.Zmiana as DZMIANA,"
				+ " R.Stawka as RSTAWKA, R.Netto as RNETTO, R.Podatek as RPODATEK,"
				+ SESSION_COLUMNS
				+ " From Dok D"
				+ " Left Outer Join RozbicieDok R On R.DokId=D.DokId"
				+ sessionJoin(dbType)
				+ " Where D.DokId=?";
	}

	/**
	 * Takes the lines of a document out of the stock movement: TypPoz 0, which the stock update
	 * (Pcm72Istw) leaves unchanged, for an invoice issued to a receipt whose lines already moved
	 * the stock. The only parameter is DokId.
	 */
	public static String clearPozDokTypeQuery() {
		return "Update PozDok Set TypPoz=0 Where DokId=?";
	}

	/**
	 * Sets the export status (EksportFK) of one document, so a document moved to another shift is
	 * exported again. Parameters (statusParams, bound by DbOps.executeUpdate): the status, DokId.
	 */
	public static String statusStatement() {
		return "Update Dok Set EksportFK=? Where DokId=?";
	}

	/** Parameters of statusStatement: 1 the export status, 2 DokId. */
	public static ArrayList statusParams(int status, Integer docId) throws DetailedException {
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(status), 1));
		params.add(new SqlParam(FieldType.INTEGER, docId, 2));
		return params;
	}

	/**
	 * VAT breakdown rows of a daily fiscal report for getInsertVatBreakdownSql, one per
	 * FiscalValues entry, in the form SessionRecordMapper reads back: 2 Stawka (-1 for the
	 * tax-free entry, otherwise the rate in hundredths, 23.00 as 2300), 3 Netto (gross minus
	 * VAT), 4 Podatek (VAT), 5 NettoDet and 6 PodatekDet 0, as in the rate -1 row that
	 * DbOps.saveFiscalReport appends. DbOps binds DokId.
	 */
	public static ArrayList buildFiscalVatRows(FieldAccessor record, String warehouseId) throws DataException, DetailedException {
		final ArrayList rows = new ArrayList();
		final ValueList3 values = record.getTable("FiscalValues");
		for (int i = 0; i < values.size(); i++) {
			final FieldAccessor value = (FieldAccessor) values.getItem(i);
			final BigDecimal gross = value.getBigDecimal("BruttoValue");
			final BigDecimal vat = value.getBigDecimal("VatValue");
			final int rate = value.getBoolean("IsVatRateTaxFree").booleanValue() ? -1
					: value.getBigDecimal("VatRateValue").movePointRight(2).intValue();
			final ArrayList params = new ArrayList();
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(rate), 2));
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.createNumber(gross.subtract(vat)), 3));
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.createNumber(vat), 4));
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 5));
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 6));
			rows.add(params);
		}
		return rows;
	}

	/**
	 * Header parameters of a daily fiscal report for docInsertQuery (record as
	 * FiscalReportCollector fills it), except the ones DbOps.saveFiscalReport binds itself (4
	 * KolejnyWDniu, 20-32 and 35-44 the register totals, 51 Kwota11): 1 UzId (the record's
	 * OperatorId, which SessionRecordMapper reads back from UzId; the controller's operator when
	 * the record has none), 2 MagId, 3 Data, 5 DataDod and 6 DataPom (the report time), 7 NrDok,
	 * 8 TypDok 53 (pcmDocType of DAILY, the type ReportNumberSequence finds), 9 Aktywny 1, 45 Param1 the
	 * receipt count and 46 Param2 the fiscal report number (the report number column of a
	 * receipt, see DocumentMapper2), 50 Zmiana; the other columns 0. The print flag is kept by
	 * the caller; no column of the report holds it.
	 */
	public static ArrayList buildDailyReportRow(FieldAccessor record, String warehouseId, String docNumber, int printFlag,
			Value2 operator, CalendarDate time, UdrIdFactory idFactory) throws DataException, DetailedException {
		final Value2 operatorId = record.hasValue("OperatorId") ? record.getValue("OperatorId") : operator;
		final Timestamp timestamp = new Timestamp(time.toJavaDate().getTime());
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(operatorId)), 1));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(Integer.parseInt(warehouseId)), 2));
		params.add(new SqlParam(FieldType.DATE_TIME, timestamp, 3));
		params.add(new SqlParam(FieldType.DATE_TIME, timestamp, 5));
		params.add(new SqlParam(FieldType.DATE_TIME, timestamp, 6));
		params.add(new SqlParam(FieldType.STRING, docNumber, 7));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(pcmDocType(DocumentType7.DAILY)), 8));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(1), 9));
		for (int index = 10; index <= 18; index++) {
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), index));
		}
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 19));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 33));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 34));
		params.add(new SqlParam(FieldType.INTEGER, record.hasValue("ReceiptCount") ? record.getInteger("ReceiptCount") : Integer.valueOf(0), 45));
		params.add(new SqlParam(FieldType.INTEGER, record.hasValue("FiscalReportNumber") ? record.getInteger("FiscalReportNumber") : Integer.valueOf(0), 46));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 47));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 48));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 49));
		params.add(new SqlParam(FieldType.DATE_TIME, timestamp, 50));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 52));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 53));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 54));
		return params;
	}

	/**
	 * Texts of a cash transfer (pay-in, pay-out, shift opening) for getInsertSql, in the form
	 * DocumentRowMapper2 reads back: Znaczenie 71 the Description, 28 the TransactionNumber, and
	 * for a card payment 1000 the ';'-separated payment record of buildCurrencyPaymentRows
	 * (type, value, value in currency, payment form id, currency code, currency id, default
	 * currency 1/0, change in currency, change, rate, total in currency, total) whose last field
	 * is the CardNumber, the field PaymentFormParser reads; ids are read with the program's
	 * UdrIdFactory (see transferItemParams). DbOps.saveCashTransfer binds DokId.
	 * Both kinds of transfer (shiftOpening 1 or 0) keep the same texts.
	 */
	public static ArrayList buildOperatorRows(FieldAccessor record, int shiftOpening) throws DataException, DetailedException {
		return transferItemParams(record, shiftOpening, UdrIdFactoryProvider.create());
	}

	/**
	 * The texts of buildOperatorRows with the ids read by the controller's own UdrIdFactory; the
	 * card transfer writes them in the same saveCashTransfer slot.
	 */
	public static ArrayList transferItemParams(FieldAccessor record, int shiftOpening, UdrIdFactory ids) throws DataException, DetailedException {
		final ArrayList rows = new ArrayList();
		if (record.hasValue("Description") && record.getString("Description").length() > 0) {
			rows.add(textRow(71, record.getString("Description")));
		}
		if (record.hasValue("TransactionNumber") && record.getString("TransactionNumber").length() > 0) {
			rows.add(textRow(28, record.getString("TransactionNumber")));
		}
		if (record.hasValue("isCardPayment") && record.getBoolean("isCardPayment").booleanValue() && record.hasValue("PaymentForm")) {
			final FieldAccessor paymentForm = record.getStruct("PaymentForm");
			final BigDecimal value = record.getBigDecimal("TransferValue");
			final BigDecimal total = record.hasValue("CurrencyValue") ? record.getBigDecimal("CurrencyValue") : value;
			final BigDecimal rate = record.hasValue("CurrencyRate") ? record.getBigDecimal("CurrencyRate") : BigDecimal.ONE;
			final boolean defaultCurrency = !record.hasValue("IsDefaultCurrency") || record.getBoolean("IsDefaultCurrency").booleanValue();
			final String text = paymentForm.getInteger("Type") + ";" + total + ";" + value + ";"
					+ ids.getIntValue(paymentForm.getValue("PaymentFormId")) + ";"
					+ (record.hasValue("CurrencyCode") ? record.getString("CurrencyCode") : "") + ";"
					+ (record.hasValue("CurrencyId") ? String.valueOf(ids.getIntValue(record.getValue("CurrencyId"))) : "") + ";"
					+ (defaultCurrency ? "1" : "0") + ";" + BigDecimal.ZERO + ";" + BigDecimal.ZERO + ";" + rate + ";"
					+ value + ";" + total + ";" + (record.hasValue("CardNumber") ? record.getString("CardNumber") : "");
			rows.add(textRow(1000, text));
		}
		return rows;
	}

	private static ArrayList textRow(int meaning, String text) throws DetailedException {
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(meaning), 2));
		params.add(new SqlParam(FieldType.STRING, text, 3));
		return params;
	}

	/**
	 * Header parameters of a cash transfer (pay-in, pay-out, shift opening) for docSaveQuery, in
	 * the columns DocumentRowMapper2 and DbOps.readDocumentStatus read back: 1 UzId OperatorId,
	 * 2 MagId, 3 Data the day of the transfer (Date or a cash document's DateTime, else the save
	 * time), 5 DataDod and 6 DataPom the save time, 7 NrDok DocFormattedNumber, 8 TypDok 54 (the
	 * "54(PLAN_DF)" change text the controller logs for these documents), 9 Aktywny 1, 10 Opcja1 0
	 * for "in" (DocType PayIn) and 1 for "out",
	 * 11 Opcja2 Type (without one: shiftOpening, 1 the cash paid in on a shift opening, which
	 * ShiftReportDb counts as the opening cash), 12 Opcja3, 32 Razem the value in the document currency (CurrencyValue, else
	 * TransferValue; TotalPaymentValue of a cash document), 45 Param1 the receipt counter (the receipt number column DocumentMapper2
	 * reads), 47 Param3 and 48 Param4 the transfer's time of day in seconds (the controller adds
	 * Param3 to Data and takes Param4 as the time of day of a shift opening), 50 Zmiana the save
	 * time; the other columns 0. A new document gets KolejnyWDniu from DbOps; a saved one (DocId
	 * set) is updated with 4 KolejnyWDniu its DocCounter (0 without one) and 55 DokId.
	 */
	public static ArrayList buildPaymentRows(FieldAccessor record, String warehouseId, int shiftOpening, int counter,
			CalendarDate time, UdrIdFactory idFactory) throws DataException, DetailedException {
		// A shift opening hands in the transfer record (Date, TransferDirection, TransferValue), a cash
		// document of the pay-in/pay-out dialog its own names (DateTime, DocType, TotalPaymentValue).
		final boolean transfer = !record.hasField("DocType");
		final Calendar day = Calendar.getInstance();
		day.setTime(!transfer ? record.getDate("DateTime") : record.hasValue("Date") ? record.getDate("Date") : time.toJavaDate());
		final BigDecimal value = !transfer ? record.getBigDecimal("TotalPaymentValue")
				: record.hasValue("CurrencyValue") ? record.getBigDecimal("CurrencyValue") : record.getBigDecimal("TransferValue");
		final ArrayList params = transferRows(record.getValue("OperatorId"), warehouseId, day, time, record.getString("DocFormattedNumber"), 54,
				(transfer ? "in".equals(record.getString("TransferDirection")) : "PayIn".equalsIgnoreCase(record.getString("DocType"))) ? 0 : 1,
				record.hasValue("Type") ? record.getInteger("Type") : Integer.valueOf(shiftOpening),
				record.hasValue("Opcja3") ? record.getInteger("Opcja3") : Integer.valueOf(0),
				TNumbersFactory.createNumber(value), counter, Integer.valueOf(secondsOfDay(day)), idFactory);
		if (record.hasValue("DocId") && !record.getValue("DocId").isNull()) {
			params.add(new SqlParam(FieldType.INTEGER, record.hasValue("DocCounter") ? record.getInteger("DocCounter") : Integer.valueOf(0), 4));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(record.getValue("DocId"))), 55));
		}
		return params;
	}

	/**
	 * VAT breakdown rows of a document for getInsertVatBreakdownSql, one per VatRateInfo entry
	 * (DeletedVatRateInfo for the deleted lines), the fields DocumentMapper2 fills: 2 Stawka the
	 * rate code of the entry's VatRate (hundredths, -1 tax-free, as VatRateImpl reads it) with
	 * that VatRate5 as extra, which DbOps looks up in its own VAT calculation, 3 Netto, 4 Podatek
	 * the entry's Vat. DbOps binds DokId and 5 NettoDet, 6 PodatekDet.
	 */
	public static ArrayList buildVatRateRows(FieldAccessor record, String warehouseId, Boolean deleted, UdrIdFactory idFactory)
			throws DataException, DetailedException {
		final ArrayList rows = new ArrayList();
		final ValueList3 entries = record.getTable(deleted.booleanValue() ? "DeletedVatRateInfo" : "VatRateInfo");
		for (int i = 0; i < entries.size(); i++) {
			final FieldAccessor entry = (FieldAccessor) entries.getItem(i);
			final FieldAccessor vatRate = entry.getStruct("VatRate");
			final int rateCode = vatRate.getBoolean("IsTaxFree").booleanValue() ? -1 : vatRate.getBigDecimal("Value").intValue();
			final ArrayList params = new ArrayList();
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(rateCode), VatRateFactory.createRate(vatRate), 2));
			params.add(new SqlParam(FieldType.NUMBER, entry.getBigDecimal("Netto"), 3));
			params.add(new SqlParam(FieldType.NUMBER, entry.getBigDecimal("Vat"), 4));
			rows.add(params);
		}
		return rows;
	}

	/**
	 * The columns a shift opening changes in the copy of the shift document it is written from
	 * (DbOps.mergeLineItems puts them over the copied row; DbOps numbers KolejnyWDniu): 3 Data the
	 * day of the opening, 5 DataDod and 6 DataPom the opening time, 7 NrDok the new number, 11
	 * Opcja2 the kind of opening (1 the first after start, 2 a later one; DbOps.readDocumentStatus
	 * reads Opcja2 back as the document's action), 45 Param1 the receipt counter (the receipt
	 * number column DocumentMapper2 reads), 47 Param3 and 48 Param4 the time of day in seconds
	 * (the controller subtracts the Param3 of two such documents and takes Param4 as the time of
	 * day of the opening), 50 Zmiana the opening time.
	 */
	public static ArrayList buildOpeningRows(String docNumber, int kind, int counter, CalendarDate time) throws DetailedException {
		final ArrayList params = timeRows(time);
		params.add(new SqlParam(FieldType.STRING, docNumber, 7));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(kind), 11));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(counter), 45));
		return params;
	}

	/**
	 * The columns the shift total document changes in the copy of the shift document: 25
	 * PodatekDet the shift's total time in hours.minutes (the column the controller reads the
	 * previous total from before it adds the new period), and the dates and time of day of
	 * buildOpeningRows but the opening's DataDod and Param4 (ShiftReportDb reads the shift's
	 * documents from there on; the break's cash documents, Opcja3 2, it leaves out); the copy of the
	 * shift closed for a break is the shift open again: 7 NrDok empty, 8 TypDok 70, 10-12
	 * Opcja1-3 and 49 EksportFK 0, as buildDokWedrujacyParams writes them.
	 */
	public static ArrayList buildAmountRows(BigDecimal hours, CalendarDate time) throws DetailedException {
		final ArrayList params = timeRows(time);
		params.removeIf(param -> ((SqlParam) param).getIndex() == 5 || ((SqlParam) param).getIndex() == 48);
		params.add(new SqlParam(FieldType.NUMBER, hours, 25));
		params.add(new SqlParam(FieldType.STRING, "", 7));
		for (int[] column : new int[][] {{8, 70}, {10, 0}, {11, 0}, {12, 0}, {49, 0}}) {
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(column[1]), column[0]));
		}
		return params;
	}

	/** 3 Data the day, 5 DataDod, 6 DataPom and 50 Zmiana the time, 47 Param3 and 48 Param4 the time of day in seconds. */
	private static ArrayList timeRows(CalendarDate time) throws DetailedException {
		final Calendar day = Calendar.getInstance();
		day.setTime(time.toJavaDate());
		final int seconds = secondsOfDay(day);
		final Timestamp timestamp = new Timestamp(time.toJavaDate().getTime());
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(dayStart(day)), 3));
		params.add(new SqlParam(FieldType.DATE_TIME, timestamp, 5));
		params.add(new SqlParam(FieldType.DATE_TIME, timestamp, 6));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(seconds), 47));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(seconds), 48));
		params.add(new SqlParam(FieldType.DATE_TIME, timestamp, 50));
		return params;
	}

	/**
	 * Header parameters of the moving shift document (dokument wędrujący) that
	 * DbOps.insertMovedDocument links to the operator, written like a cash transfer
	 * (buildPaymentRows): 1 UzId the operator, 2 MagId, 3 Data and 5 DataDod the day, 6 DataPom and
	 * 50 Zmiana the save time, 7 NrDok empty (the document has no number), 8 TypDok 70 (an open
	 * shift: ShiftReportDb.toShiftStatus, closeShiftInternal; closing makes it 54), 9 Aktywny
	 * 1, 32 Razem and 35 Kwota1 the value, 45 Param1 the counter, 47 Param3 and 48 Param4 the time of day in
	 * seconds (DbOps.readDocumentStatus reads Param4 back as the time of day of the shift
	 * opening); the other columns 0. DbOps numbers KolejnyWDniu. Both kinds (shiftOpening 1 or 0)
	 * are written alike.
	 */
	public static ArrayList buildDokWedrujacyParams(INumber value, CalendarDate day, Integer secondsOfDay, String warehouseId,
			int shiftOpening, int counter, Value2 operator, CalendarDate time, UdrIdFactory idFactory) throws DataException, DetailedException {
		final Calendar date = Calendar.getInstance();
		date.setTime(day.toJavaDate());
		final ArrayList params = transferRows(operator, warehouseId, date, time, "", 70, 0, Integer.valueOf(0), Integer.valueOf(0), value, counter, secondsOfDay,
				idFactory);
		// DataDod of the shift is its opening day: the time of day stands in Param4 (readDocumentStatus, ShiftReportDb's period query)
		params.set(3, new SqlParam(FieldType.DATE_TIME, new Timestamp(dayStart(date)), 5));
		// the opening cash is the shift's cash (Kwota1) too: DbOps.closeShift adds each document's
		// cash to Kwota1 and sums Razem from Kwota1-7
		setParam(params, new SqlParam(FieldType.NUMBER, value, 35));
		return params;
	}

	/**
	 * Header parameters of a receipt (or another sale document the controller writes) for
	 * docSaveQuery, in the Dok columns DocumentMapper2 and ReceiptReader read back: 1 UzId
	 * OperatorId, 2 MagId, 3 Data the day of DateTime (the save time without one), 5 DataDod and
	 * 6 DataPom the day of the server time, 7 NrDok DocNumber, 8 TypDok, 9 Aktywny, 10 Opcja1 0 for
	 * a printed document (IsPrinted; without it an active receipt) and 1 otherwise, 20 Netto TotalNetto, 21 Podatek TotalVat,
	 * 32 Razem and 33 DoZaplaty TotalToPay, 34 Zaplacono the paid Total of the CurrencyInfo rows
	 * (TotalToPay without them), 35 Kwota1 DepositSold, 36 Kwota2 DepositReturned, 37 Kwota3
	 * TotalDiscount, 38-42, 44 and 51 the payments by form (paidByForm), 45 Param1 ReceiptNumber, 46 Param2 ReportNumber, 47 Param3 the time of day of
	 * Data in seconds (the column ReceiptReader searches by), 50 Zmiana lastUpdate (read back as
	 * LastUpdate), 53 Param5 DiscountRoundupMethod; the other columns 0. DbOps numbers
	 * KolejnyWDniu of a new document and recomputes NettoMag, PodatekMag, NettoDet, PodatekDet and
	 * RabatProc from the lines; a saved one (DocId set) is updated with 4 KolejnyWDniu its
	 * DocCounter and 55 DokId, as buildPaymentRows updates it. ownIdFlag is 1 when the document
	 * keeps an id from outside (dbIdAccept); that id is the DocId the update binds. A document of
	 * deleted receipts (deleted) is written with the same columns.
	 */
	public static ArrayList buildDocumentRecords(FieldAccessor record, String warehouseId, int ownIdFlag, int docType, Boolean deleted,
			int active, CalendarDate lastUpdate, CalendarDate serverTime, UdrIdFactory idFactory) throws DataException, DetailedException {
		final ArrayList params = headerRows(record, warehouseId, docType, active, lastUpdate, serverTime, idFactory, 0);
		params.add(new SqlParam(FieldType.NUMBER, amount(record, "TotalNetto"), 20));
		params.add(new SqlParam(FieldType.NUMBER, amount(record, "TotalVat"), 21));
		params.add(new SqlParam(FieldType.NUMBER, amount(record, "TotalToPay"), 32));
		params.add(new SqlParam(FieldType.NUMBER, amount(record, "TotalToPay"), 33));
		params.add(new SqlParam(FieldType.NUMBER, paidAmount(record), 34));
		params.add(new SqlParam(FieldType.NUMBER, amount(record, "DepositSold"), 35));
		params.add(new SqlParam(FieldType.NUMBER, amount(record, "DepositReturned"), 36));
		params.add(new SqlParam(FieldType.NUMBER, amount(record, "TotalDiscount"), 37));
		// the paid amounts per payment form in place of headerRows' zeros
		final BigDecimal[] paid = paidByForm(record);
		for (int type = 2; type < PAYMENT_COLUMNS.length; type++) {
			setParam(params, new SqlParam(FieldType.NUMBER, paid[type], PAYMENT_COLUMNS[type]));
		}
		if (record.hasValue("DocId") && !record.getValue("DocId").isNull()) {
			params.add(new SqlParam(FieldType.INTEGER, record.hasValue("DocCounter") ? record.getInteger("DocCounter") : Integer.valueOf(0), 4));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(record.getValue("DocId"))), 55));
		}
		return params;
	}

	/**
	 * Header parameters of the document that holds a receipt's deleted lines (DeletedDocItems),
	 * for docInsertOrUpdateQuery: TypDok 60 (the storno document ShiftReportDb counts), the
	 * receipt's operator, warehouse, number and dates as buildDocumentRecords writes them, 20
	 * Netto and 21 Podatek the sums of DeletedVatRateInfo, 32 Razem and 33 DoZaplaty their gross.
	 * A new document leaves 4 KolejnyWDniu to DbOps; the update of a saved one has no
	 * KolejnyWDniu, so every index after 3 is one lower and DbOps binds DokId last (54).
	 */
	public static ArrayList buildDocumentRecord(FieldAccessor record, String warehouseId, int ownIdFlag, Boolean isNew,
			CalendarDate lastUpdate, CalendarDate serverTime, UdrIdFactory idFactory) throws DataException, DetailedException {
		BigDecimal netto = BigDecimal.ZERO;
		BigDecimal vat = BigDecimal.ZERO;
		if (record.hasValue("DeletedVatRateInfo")) {
			final ValueList3 entries = record.getTable("DeletedVatRateInfo");
			for (int i = 0; i < entries.size(); i++) {
				final FieldAccessor entry = (FieldAccessor) entries.getItem(i);
				netto = netto.add(entry.getBigDecimal("Netto"));
				vat = vat.add(entry.getBigDecimal("Vat"));
			}
		}
		final int shift = isNew.booleanValue() ? 0 : 1;
		final ArrayList params = headerRows(record, warehouseId, 60, 1, lastUpdate, serverTime, idFactory, shift);
		params.add(new SqlParam(FieldType.NUMBER, netto, 20 - shift));
		params.add(new SqlParam(FieldType.NUMBER, vat, 21 - shift));
		params.add(new SqlParam(FieldType.NUMBER, netto.add(vat), 32 - shift));
		params.add(new SqlParam(FieldType.NUMBER, netto.add(vat), 33 - shift));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 34 - shift));
		for (int index = 35; index <= 37; index++) {
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, index - shift));
		}
		return params;
	}

	/**
	 * The header columns shared by buildDocumentRecords and buildDocumentRecord, all but 4
	 * KolejnyWDniu, 20, 21 and 32-37; shift is 1 for the update without KolejnyWDniu, whose
	 * indices after 3 are one lower.
	 */
	private static ArrayList headerRows(FieldAccessor record, String warehouseId, int docType, int active, CalendarDate lastUpdate,
			CalendarDate serverTime, UdrIdFactory idFactory, int shift) throws DataException, DetailedException {
		final Calendar day = Calendar.getInstance();
		day.setTime(record.hasValue("DateTime") ? record.getDate("DateTime") : lastUpdate.toJavaDate());
		final int seconds = secondsOfDay(day);
		final Calendar added = Calendar.getInstance();
		added.setTime(serverTime.toJavaDate());
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(record.getValue("OperatorId"))), 1));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(Integer.parseInt(warehouseId)), 2));
		params.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(dayStart(day)), 3));
		final Timestamp addedDay = new Timestamp(dayStart(added));
		params.add(new SqlParam(FieldType.DATE_TIME, addedDay, 5 - shift));
		params.add(new SqlParam(FieldType.DATE_TIME, addedDay, 6 - shift));
		params.add(new SqlParam(FieldType.STRING, record.hasValue("DocNumber") ? record.getString("DocNumber") : "", 7 - shift));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(docType), 8 - shift));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(active), 9 - shift));
		// a receipt is activated after its print (the POS's record has no IsPrinted): printed, as the
		// shift's and the daily report's totals count it
		final boolean printed = record.hasValue("IsPrinted") ? record.getBoolean("IsPrinted").booleanValue() : docType == 21 && active == 1;
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(printed ? 0 : 1), 10 - shift));
		for (int index = 11; index <= 18; index++) {
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), index - shift));
		}
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 19 - shift));
		for (int index = 22; index <= 31; index++) {
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, index - shift));
		}
		for (int index = 38; index <= 44; index++) {
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, index - shift));
		}
		params.add(new SqlParam(FieldType.INTEGER, record.hasValue("ReceiptNumber") ? record.getInteger("ReceiptNumber") : Integer.valueOf(0), 45 - shift));
		params.add(new SqlParam(FieldType.INTEGER, record.hasValue("ReportNumber") ? record.getInteger("ReportNumber") : Integer.valueOf(0), 46 - shift));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(seconds), 47 - shift));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 48 - shift));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 49 - shift));
		params.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(lastUpdate.toJavaDate().getTime()), 50 - shift));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 51 - shift));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 52 - shift));
		params.add(new SqlParam(FieldType.INTEGER, record.hasValue("DiscountRoundupMethod") ? record.getInteger("DiscountRoundupMethod") : Integer.valueOf(0), 53 - shift));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 54 - shift));
		return params;
	}

	/**
	 * The Dok header of a transfer for buildPaymentRows and buildDokWedrujacyParams: 1
	 * the operator, 2 the warehouse, 3 Data the day, 5 DataDod, 6 DataPom and 50 Zmiana the save
	 * time, 7 the number, 8 the document type, 9 1, 10 the direction, 11 the type, 12 Opcja3, 32 the value, 45
	 * the counter, 47 Param3 and 48 Param4 the seconds of the day; the other columns up to 54 are 0.
	 */
	private static ArrayList transferRows(Value2 operator, String warehouseId, Calendar day, CalendarDate time, String number,
			int docType, int direction, Integer type, Integer option3, INumber value, int counter, Integer seconds, UdrIdFactory idFactory)
			throws DataException, DetailedException {
		final Timestamp saveTime = new Timestamp(time.toJavaDate().getTime());
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(operator)), 1));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(Integer.parseInt(warehouseId)), 2));
		params.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(dayStart(day)), 3));
		params.add(new SqlParam(FieldType.DATE_TIME, saveTime, 5));
		params.add(new SqlParam(FieldType.DATE_TIME, saveTime, 6));
		params.add(new SqlParam(FieldType.STRING, number, 7));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(docType), 8));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(1), 9));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(direction), 10));
		params.add(new SqlParam(FieldType.INTEGER, type, 11));
		params.add(new SqlParam(FieldType.INTEGER, option3, 12));
		for (int index = 13; index <= 18; index++) {
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), index));
		}
		for (int index = 19; index <= 31; index++) {
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, index));
		}
		params.add(new SqlParam(FieldType.NUMBER, value, 32));
		for (int index = 33; index <= 44; index++) {
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, index));
		}
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(counter), 45));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 46));
		params.add(new SqlParam(FieldType.INTEGER, seconds, 47));
		params.add(new SqlParam(FieldType.INTEGER, seconds, 48));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 49));
		params.add(new SqlParam(FieldType.DATE_TIME, saveTime, 50));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 51));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 52));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 53));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 54));
		return params;
	}

	/** The time of day of time in seconds: 13:05:20 gives 47120. */
	private static int secondsOfDay(Calendar time) {
		return time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60 + time.get(Calendar.SECOND);
	}

	private static long dayStart(Calendar time) {
		final Calendar day = (Calendar) time.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	private static BigDecimal amount(FieldAccessor record, String name) throws DataException {
		return record.hasValue(name) ? record.getBigDecimal(name) : BigDecimal.ZERO;
	}

	/**
	 * The Dok column (docInsertQuery's index) of a receipt's payments by PaymentForm Type, as
	 * DbOps.makeKasParList, buildCloseShiftReport and ShiftReportDb read them: 2 card Kwota5, 3
	 * cheque Kwota4, 4 coupon Kwota6, 5 transfer Kwota11, 6 other Kwota10; 7 and 8 the foreign
	 * currencies' Total and TotalInCurrency in Kwota7 and Kwota8. Cash is the rest of Razem.
	 */
	private static final int[] PAYMENT_COLUMNS = {0, 0, 39, 38, 40, 51, 44, 41, 42};

	/** Puts the parameter in place of the one of its index (DbOps.mergeLineItems keeps the first of an index). */
	private static void setParam(ArrayList params, SqlParam param) {
		for (int i = 0; i < params.size(); i++) {
			if (((SqlParam) params.get(i)).getIndex() == param.getIndex()) {
				params.set(i, param);
				return;
			}
		}
		params.add(param);
	}

	private static BigDecimal[] paidByForm(FieldAccessor record) throws DataException {
		final BigDecimal[] paid = new BigDecimal[PAYMENT_COLUMNS.length];
		Arrays.fill(paid, BigDecimal.ZERO);
		final ValueList3 currencies = record.hasValue("CurrencyInfo") ? record.getTable("CurrencyInfo") : null;
		for (int i = 0; currencies != null && i < currencies.size(); i++) {
			final FieldAccessor currencyRow = (FieldAccessor) currencies.getItem(i);
			if (!currencyRow.getStruct("Currency").getBoolean("IsDefaultCurrency").booleanValue()) {
				paid[7] = paid[7].add(amount(currencyRow, "Total"));
				paid[8] = paid[8].add(amount(currencyRow, "TotalInCurrency"));
				continue;
			}
			final ValueList3 payments = currencyRow.getTable("PaymentForms");
			for (int j = 0; j < payments.size(); j++) {
				final FieldAccessor payment = (FieldAccessor) payments.getItem(j);
				final int type = payment.getStruct("PaymentForm").getInteger("Type").intValue();
				if (type >= 2 && type <= 6) {
					paid[type] = paid[type].add(amount(payment, "Value"));
				}
			}
		}
		return paid;
	}

	/** The paid amount: the Total of each CurrencyInfo row (as buildCurrencyRows reads it), else TotalToPay. */
	private static BigDecimal paidAmount(FieldAccessor record) throws DataException {
		if (!record.hasValue("CurrencyInfo") || record.getTable("CurrencyInfo").size() == 0) {
			return amount(record, "TotalToPay");
		}
		BigDecimal paid = BigDecimal.ZERO;
		final ValueList3 currencies = record.getTable("CurrencyInfo");
		for (int i = 0; i < currencies.size(); i++) {
			paid = paid.add(amount((FieldAccessor) currencies.getItem(i), "Total"));
		}
		return paid;
	}

	/**
	 * The PozDok lines of a document for DocumentPositionSql.insertPositionSql, one ChangeTracker
	 * per line of DocItems (DeletedDocItems when deleted): pendingAdds holds the line's parameters
	 * computed as DocumentPositionSql.savePosition computes them and read back by DocumentMapper2:
	 * 2 Kolejnosc and 3 NrPozycji the line number, 4 TowId ProductId, 5 TypPoz 4 for a sale, 1 for
	 * a return (IsReturn) and 0 for the lines of a deleted document (stockless, the TypPoz
	 * clearPozDokTypeQuery sets), 6 IloscPlus the quantity of a sale, 7 IloscMinus that of a
	 * return, 8 PoziomCen DiscountType, 9 Metoda 0, 10 CenaDomyslna and 11 CenaPrzedRab the net
	 * unit price, 12 RabatProc the discount fraction, 13 CenaPoRab the discounted net unit price,
	 * 14 Wartosc the net value, 17 Stawka the VatRateId with its VatRate5 as extra (DbOps computes
	 * the totals with it), 18 TypTowaru ProductType, 19 IleWZgrzewce 0, 20 StawkaDod 0, 21 Netto and
	 * 22 Podatek the line totals. DbOps binds DokId and appends 15 CenaDet and 16 CenaMag.
	 * pendingRemovals holds the line's Partia rows for insertPartiaSql; the lines carry no lots
	 * here (the lot module is off), so it stays empty, and dirty (calculate after the discount)
	 * stays false: no line field asks for it. docType is the document's TypDok.
	 */
	public static ArrayList buildItemRows(FieldAccessor record, String warehouseId, Boolean deleted, UdrIdFactory idFactory,
			boolean deletedDocument, int docType) throws DataException, DetailedException {
		final ArrayList rows = new ArrayList();
		final String table = deleted.booleanValue() ? "DeletedDocItems" : "DocItems";
		if (!record.hasValue(table)) {
			return rows;
		}
		final ValueList3 items = record.getTable(table);
		for (int i = 0; i < items.size(); i++) {
			final FieldAccessor item = (FieldAccessor) items.getItem(i);
			final boolean taxFree = item.hasValue("VatRateTaxFree") && item.getInteger("VatRateTaxFree").intValue() == 1;
			final VatRate5 vatRate = VatRateFactory.createRate(item.getValue("VatRateId"),
					TNumbersFactory.createNumber(amount(item, "VatRateValue")), taxFree);
			INumber quantity = TNumbersFactory.createNumber(amount(item, "Quantity"));
			final boolean negative = quantity.compareTo(TNumbersFactory.ZERO) < 0;
			final boolean isReturn = (item.hasValue("IsReturn") && item.getInteger("IsReturn").intValue() == 1)
					|| negative;
			if (negative) {
				quantity = quantity.negate();
			}
			final int discountType = item.hasValue("DiscountType") ? item.getInteger("DiscountType").intValue() : 0;
			INumber discountFactor = TNumbersFactory.ZERO;
			if (discountType == 1) {
				discountFactor = TNumbersFactory.createNumber(amount(item, "DiscountValue")).divideStd(TNumbersFactory.HUNDRED, 4);
			} else if (discountType == 2) {
				final INumber discount = TNumbersFactory.createNumber(amount(item, "DiscountValue"));
				final INumber before = TNumbersFactory.createNumber(amount(item, "TotalBrutto")).add(discount);
				if (!before.isZero()) {
					discountFactor = discount.divideStd(before, 4);
				}
			}
			final INumber netPrice = vatRate.toNet(TNumbersFactory.createNumber(amount(item, "Price")));
			final INumber discounted = netPrice.subtract(discountFactor.multiply(netPrice));
			INumber net = discounted.multiply(quantity).round(2);
			INumber tax = vatRate.getTax(net);
			if (item.hasValue("TotalNetto") && item.hasValue("TotalBrutto")) {
				net = TNumbersFactory.createNumber(item.getBigDecimal("TotalNetto")).round(2);
				tax = TNumbersFactory.createNumber(item.getBigDecimal("TotalBrutto")).round(2).subtract(net);
			}
			final int line = i + 1;
			final ChangeTracker tracker = new ChangeTracker();
			final ArrayList params = tracker.pendingAdds;
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(line), 2));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(line), 3));
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.createNumber(idFactory.getIntValue(item.getValue("ProductId"))), 4));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(deletedDocument ? 0 : (isReturn ? 1 : 4)), 5));
			params.add(new SqlParam(FieldType.NUMBER, isReturn ? TNumbersFactory.ZERO : quantity, 6));
			params.add(new SqlParam(FieldType.NUMBER, isReturn ? quantity : TNumbersFactory.ZERO, 7));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(discountType), 8));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 9));
			params.add(new SqlParam(FieldType.NUMBER, netPrice, 10));
			params.add(new SqlParam(FieldType.NUMBER, netPrice, 11));
			params.add(new SqlParam(FieldType.NUMBER, discountFactor, 12));
			params.add(new SqlParam(FieldType.NUMBER, discounted, 13));
			params.add(new SqlParam(FieldType.NUMBER, net, 14));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(item.getValue("VatRateId"))), vatRate, 17));
			params.add(new SqlParam(FieldType.INTEGER, item.hasValue("ProductType") ? item.getInteger("ProductType") : Integer.valueOf(0), 18));
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 19));
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 20));
			params.add(new SqlParam(FieldType.NUMBER, net, 21));
			params.add(new SqlParam(FieldType.NUMBER, tax, 22));
			rows.add(tracker);
		}
		return rows;
	}

	/** TekstDok.Znaczenie of the system number kept from outside: the text DocumentMapper2 reads as tag -1. */
	static final int SYSTEM_NUMBER_TEXT = -1;

	/**
	 * The document text for getInsertSql that keeps the SystemNumber a document brought from
	 * outside, written when the controller checked that id (checked: external ids accepted), since
	 * the document's own DokId may then differ from it: 2 Znaczenie -1 (the text DocumentMapper2
	 * reads back as tag -1), 3 Tekst. Otherwise an empty list, which DbOps does not write. DbOps
	 * binds DokId.
	 */
	public static ArrayList buildSystemNumberRows(FieldAccessor record, Boolean checked) throws DataException, DetailedException {
		if (!checked.booleanValue() || !record.hasValue("SystemNumber") || record.getString("SystemNumber").length() == 0) {
			return new ArrayList();
		}
		return textRow(SYSTEM_NUMBER_TEXT, record.getString("SystemNumber"));
	}

	/**
	 * The loyalty coupons of a receipt for getInsertSql: Znaczenie 25 with the
	 * AdditionalLoyaltyCoupon codes joined by ';', the text DocumentMapper2, ReceiptReader and
	 * ReceiptCorrectionWriter split back into the coupon list; an empty list (not written) when
	 * the receipt has none. The external operator (ExtOperatorId, tag 14) goes in its own text,
	 * see buildExtOperatorText. DbOps binds DokId.
	 */
	public static ArrayList buildOperatorCouponRows(FieldAccessor record, UdrIdFactory idFactory) throws DataException, DetailedException {
		if (!record.hasValue("AdditionalLoyaltyCoupon")) {
			return new ArrayList();
		}
		final ValueList3 coupons = record.getTable("AdditionalLoyaltyCoupon");
		final StringBuilder text = new StringBuilder();
		for (int i = 0; i < coupons.size(); i++) {
			if (text.length() > 0) {
				text.append(';');
			}
			text.append(String.valueOf(coupons.getItem(i)));
		}
		if (text.length() == 0) {
			return new ArrayList();
		}
		return textRow(25, text.toString());
	}

	/**
	 * The external operator's number for the text tag 14 that DocumentMapper2 reads back as
	 * ExtOperatorId; null when the document has none.
	 */
	public static String buildExtOperatorText(FieldAccessor record, UdrIdFactory idFactory) throws DataException {
		if (!record.hasValue("ExtOperatorId") || record.getValue("ExtOperatorId").isNull()) {
			return null;
		}
		return String.valueOf(idFactory.getIntValue(record.getValue("ExtOperatorId")));
	}

	/**
	 * The receipts of the local copy not sent to the remote database yet: active receipts without
	 * the remote DokId in text slot 81 (which updateDocumentShift writes and resolveRemoteDocId
	 * reads), oldest first, in the 14 columns DbOps.getFirstNotExportedDocument reads: DokId,
	 * TypDok, Opcja2, Opcja3, UzId, the shift time PodatekDet (the Czas column buildAmountRows
	 * writes), Data, DataDod, Param3, Param4, Razem, Param1, Aktywny, Zmiana.
	 */
	public static String historyQuery() {
		return "Select DokId,TypDok,Opcja2,Opcja3,UzId,Coalesce(PodatekDet,0),Data,Coalesce(DataDod,Data),Param3,Param4,Razem,Param1,Aktywny,Coalesce(Zmiana,Data)"
				+ " From Dok Where TypDok=21 And Aktywny=1"
				+ " And Not Exists (Select 1 From TekstDok T Where T.DokId=Dok.DokId And T.Znaczenie=81) Order By DokId";
	}

	/**
	 * Header parameters of a fiscal print confirmation for docInsertQuery (a(true)): a Dok row of
	 * TypDok 21 (the "21(PAR_DF)" change text the controller logs for it), inactive, in the columns
	 * ResultRowMapper reads back: 10 Opcja1 0 when PrimarySuccessful, 45 Param1
	 * PrimaryReceiptNumber (the receipt counter when the record has none), 46 Param2
	 * PrimaryReportNumber, 47 Param3 the confirmed receipt's DokId, 50 Zmiana the time; 1 UzId the
	 * operator, 2 MagId, 3 Data, 5 DataDod and 6 DataPom the day; the other columns 0. DbOps
	 * numbers KolejnyWDniu.
	 */
	public static ArrayList a(Value2 docKey, FieldAccessor record, String warehouseId, int counter, Value2 operator, CalendarDate time,
			UdrIdFactory idFactory) throws DataException, DetailedException {
		final boolean printed = !record.hasValue("PrimarySuccessful") || record.getBoolean("PrimarySuccessful").booleanValue();
		final Integer receiptNumber = record.hasValue("PrimaryReceiptNumber") ? record.getInteger("PrimaryReceiptNumber") : Integer.valueOf(counter);
		final Integer reportNumber = record.hasValue("PrimaryReportNumber") ? record.getInteger("PrimaryReportNumber") : Integer.valueOf(0);
		return confirmationRows(docKey, printed, receiptNumber, reportNumber, warehouseId, operator, time, idFactory);
	}

	/**
	 * The confirmation of a(Value2, FieldAccessor, ...) for a printed receipt without a print
	 * record: Opcja1 0, Param1 the receipt counter, Param2 0.
	 */
	public static ArrayList a(Value2 docKey, String warehouseId, int counter, Value2 operator, CalendarDate time, UdrIdFactory idFactory)
			throws DetailedException {
		try {
			return confirmationRows(docKey, true, Integer.valueOf(counter), Integer.valueOf(0), warehouseId, operator, time, idFactory);
		} catch (DataException e) {
			throw new DetailedException(e.getMessage(), e);
		}
	}

	private static ArrayList confirmationRows(Value2 docKey, boolean printed, Integer receiptNumber, Integer reportNumber, String warehouseId,
			Value2 operator, CalendarDate time, UdrIdFactory idFactory) throws DataException, DetailedException {
		final Calendar day = Calendar.getInstance();
		day.setTime(time.toJavaDate());
		final Timestamp dayStamp = new Timestamp(dayStart(day));
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(operator)), 1));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(Integer.parseInt(warehouseId)), 2));
		params.add(new SqlParam(FieldType.DATE_TIME, dayStamp, 3));
		params.add(new SqlParam(FieldType.DATE_TIME, dayStamp, 5));
		params.add(new SqlParam(FieldType.DATE_TIME, dayStamp, 6));
		params.add(new SqlParam(FieldType.STRING, "", 7));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(21), 8));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 9));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(printed ? 0 : 1), 10));
		for (int index = 11; index <= 18; index++) {
			params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), index));
		}
		for (int index = 19; index <= 44; index++) {
			params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, index));
		}
		params.add(new SqlParam(FieldType.INTEGER, receiptNumber, 45));
		params.add(new SqlParam(FieldType.INTEGER, reportNumber, 46));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(docKey)), 47));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 48));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 49));
		params.add(new SqlParam(FieldType.DATE_TIME, new Timestamp(time.toJavaDate().getTime()), 50));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 51));
		params.add(new SqlParam(FieldType.NUMBER, TNumbersFactory.ZERO, 52));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 53));
		params.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(0), 54));
		return params;
	}

	/**
	 * Reads the latest fiscal print confirmation of a receipt (see a(Value2, FieldAccessor, ...))
	 * in the columns ResultRowMapper maps; parameters (confirmationParams): 1 the receipt's DokId
	 * (Param3), 2 the same DokId, since a confirmation is written after its receipt.
	 */
	public static String confirmationQuery() {
		return "Select Opcja1, Param1, Param2, Param3, Zmiana as DZMIANA From Dok"
				+ " Where Param3=? And DokId>? And TypDok=21 And Aktywny=0 Order By DokId Desc";
	}

	public static ArrayList confirmationParams(Integer docId) throws DetailedException {
		final ArrayList params = new ArrayList();
		params.add(new SqlParam(FieldType.INTEGER, docId, 1));
		params.add(new SqlParam(FieldType.INTEGER, docId, 2));
		return params;
	}

	/** The session columns the document mappers read: SesjaId, ZMCzas and KSesjaId. */
	private static final String SESSION_COLUMNS = " Z.SesjaId as SesjaId, Z.Czas as ZMCzas, K.ParWartosc as KSesjaId";

	/**
	 * The change row (Zmiana) logged with ACTION_INSERT when the Dok row was written, and the
	 * register session that the 'POSSesja' Konfig group maps its session to, joined as
	 * PcmZmianaQueries.zmianaListQuery joins them.
	 */
	private static String sessionJoin(DatabaseType dbType) {
		return " Left Outer Join Zmiana Z On Z.TabId=D.DokId And Z.Tabela=" + PcmTable.pcmtabDok.ordinal()
				+ " And Z.Akcja=" + PcmZmianaQueries.ACTION_INSERT
				+ " Left Outer Join Konfig K On "
				+ (dbType == DatabaseType.POSTGRESQL ? "Z.SesjaID=to_number(K.ParNazwa, '0')" : "Z.SesjaID=K.ParNazwa")
				+ " And K.ParGrupa='POSSesja'";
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
