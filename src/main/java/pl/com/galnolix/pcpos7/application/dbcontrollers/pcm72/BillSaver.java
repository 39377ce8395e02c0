/*
 * Writes bills as pay-in documents and rebuilds bills from an account's settlements. For each
 * bill, saveBill takes a per-day sequence and picks the document type's own numbering format, or
 * falls back to the warehouse counter and format. It then formats the number, saves the Dok row,
 * links it to the cash-desk counter and stores the bill's texts, plus a settlement row when an
 * account is given. Only the first bill's document also gets the payment forms through
 * savePaymentForms. collectBillItems goes the other way, rebuilding Value, Interest, Fee and text
 * fields from settlements.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.RowTransformer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DetailedException;
import unnamed.DocNumberService;
import unnamed.DocumentNumberAssigner;
import unnamed.DocumentTexts2;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PaymentForm3;
import unnamed.PaymentFormType;
import unnamed.PlaceholderFormatter;
import unnamed.ReceiptRefundFactory;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.DbConnectionException;

class BillSaver {

	/**
	 * Creates one pay-in document (TypDok 54) per bill. The returned struct holds the id, counter
	 * and number of the first document, and only when paymentForms is non-null. With no bills it
	 * comes back empty. DataException, SqlParseException and DbConnectionException are rethrown as
	 * DetailedException.
	 */
	public static FieldAccessor saveBill(ValueList3 paymentForms, ValueList3 bills,
			Integer accountId, DbConnection con, String userName, String warehouseId,
			Value2 cashDeskId, boolean close, 
			CalendarDate docDate, UdrIdFactory service, int docCounter) 
	throws DetailedException {
		
		FieldStruct ret = new FieldStruct();
		
		try {
			// Reassigned for every bill; only the id from the first iteration reaches the returned
			// struct and savePaymentForms.
			Integer docId;
			for (int i = 0; i < bills.size(); i++) {

				FieldAccessor billStruct = (FieldAccessor) bills.getItem(i);
				
				BigDecimal amount = billStruct.getBigDecimal("Value");
				BigDecimal interest = billStruct.getBigDecimal("Interest");
				BigDecimal fee = billStruct.getBigDecimal("Fee");
				
				// Sum of fee, interest and value, e.g. 100.00 + 2.50 + 1.00 gives 103.50; it
				// becomes Razem and the settlement amount. All three must be non-null, as
				// BigDecimal.add does not accept null.
				BigDecimal total = billStruct.getBigDecimal("Fee").add(interest).add(amount);
				
				DocumentType7 type = DocumentType7.PAY_IN;
				
				int documentCounter = 0;
				// One more than the highest KolejnyWDniu already stored for docDate across all
				// documents; it only goes back to the caller as DocCounter, while the saved
				// KolejnyWDniu takes nr from the numbering counter below.
				documentCounter = nextDocCounter(docDate,con);
			
				String formatWpl = DbOps.readDocumentFormat(
						con, 
						DokumentQueries.selectFormatQuery(type,false), 
						DokumentQueries.insertNumberQuery(type,false), 
						DokumentQueries.defaultParams(type), 
						close, 
						DokumentQueries.getFormat(type));

				// Jeżeli brak dla dokumenty zdefiniowanego formatu numeracji
				// to zastosować domyślny z MAGp
				
				int nr = 0;
				boolean isDefault = false;
				// A blank or whitespace-only format switches to the warehouse counter and the
				// warehouse numbering format; warehouseId must parse as an integer, or new Integer
				// throws NumberFormatException.
				if (formatWpl.trim().length() == 0) {
					nr = DbOps.readAndIncDocumentCounterForMag(
							con,
							DokumentQueries.selectNumberQuery(type,true),
							DokumentQueries.insertNumberQuery(type,true),
							DokumentQueries.paramsWithValue(type, new Integer(warehouseId).intValue()), 
							DokumentQueries.getTypeCode(type),
							new Integer(warehouseId).intValue());

					formatWpl = DocNumberService.loadDocNumbering(
							con, 
							-1, 
							new Integer(warehouseId).intValue(), 
							true,
							true
					).getString("format");
					// The fallback format is given the key marker when it lacks the key
					// placeholder, so the format passed to formatReceipt has one.
					if (!PlaceholderFormatter.hasKeyPlaceholder(formatWpl)) {
						formatWpl = PlaceholderFormatter.appendKeyMarker(formatWpl);
					}
					// Tells formatReceipt that the warehouse default format is in use.
					isDefault = true;
				} else {

					// Document-type counter, used when PAY_IN has its own non-blank format.
					nr = DbOps.readAndIncDocumentCounter(
							con, 
							DokumentQueries.selectNumberQuery(type,false), 
							DokumentQueries.insertNumberQuery(type,false), 
							DokumentQueries.defaultParams(type), 
							DokumentQueries.getTypeCode(type));
				}		
				
				// Built from the date, the counter just taken and the chosen format; the same
				// string goes to saveDok and, for the first bill, into the returned struct.
				String docNumber = 
					new String(				
						
						PcmDbController.formatReceipt(
								docDate, 
								nr, 
								formatWpl,
								isDefault,
								0
						)
					); 
				FieldStruct fs;
				fs = new FieldStruct();
				fs.setInteger("MagId",new Integer(warehouseId));
				// 54 marks a pay-in; Aktywny and Opcja2 are set to the same fixed values for every
				// document written here.
				fs.setInteger("TypDok", 54);
				fs.setInteger("Aktywny", 1);
				fs.setInteger("Opcja2", 6);

				// The cash-desk id is converted to an int by the id service and stored as UzId.
				fs.setInteger("UzId", service.getIntValue(cashDeskId));
				fs.setInteger("KolejnyWDniu", nr);
				fs.setBigDecimal("Razem", total);
				// Kwota1, Kwota2 and Kwota3 hold value, interest and fee; collectBillItems reads
				// kwota2 and kwota3 back as Interest and Fee.
				fs.setBigDecimal("Kwota1", amount);
				fs.setBigDecimal("Kwota2", interest);
				fs.setBigDecimal("Kwota3", fee);
				
				CalendarDate later = DateFactory.copyOf(docDate);
				
				// dzień tygodnia | dzień roku | numer tygodnia w roku
				int complex = 
					later.getDayOfWeek()*3600 +
					later.getDayOfYear()*60 + 
					later.getWeekOfYear(); 
				
				// Weekday, day of year and week of year packed into one int, e.g. weekday 3, day
				// 45, week 7 gives 3*3600 + 45*60 + 7 = 13507.
				fs.setInteger("Param3",new Integer(complex));
				
				// Returns the new document id; every later write for this bill is keyed on it.
				docId = DokDao.saveDok(
						fs, 
						docNumber, 
						service,
						con, 
						userName, 
						false);
				
				// Links the new document to docCounter, the counter passed in by the caller, not
				// to documentCounter computed above.
				DocumentNumberAssigner.insertCashDeskLink(docCounter, docId, con, false);				
				
				// Later bills never receive the payment forms or change the returned struct.
				if (i == 0 && paymentForms != null) {
					ret.setIdentifier("DocId", service.intId(docId));
					ret.setInteger("DocCounter", documentCounter);
					ret.setString("DocNumber",docNumber);
					
					savePaymentForms(docId, paymentForms, service,userName,con);
				}
				
				DocumentTexts2.saveTextFields(docId, billStruct,userName,con,service,false);

				// With no account, no settlement is written; the loop index i goes in alongside
				// docId and total.
				if (accountId != null) {
					SettlementSql.insertSettlement(
							accountId, 
							i, 
							docId, 
							total, 
							"", 
							con, 
							false);
				}
			}
		} catch (DataException e) {
			// Each of the three checked exceptions is logged at INFO and wrapped; documents saved
			// for earlier bills are not undone here.
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd ", e);
			throw new DetailedException(e.getMessage(),e);
		} catch (SqlParseException e) {
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd ", e);
			throw new DetailedException(e.getMessage(),e);
		} catch (DbConnectionException e) {
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd ", e);
			throw new DetailedException(e.getMessage(),e);
		}
		
		return ret;
	}
	
	/**
	 * Rebuilds bill structs from the account's settlements: Value comes from the settlement,
	 * Reason, Barcode and Issuer from the connected document's texts, and Interest and Fee from
	 * its kwota2 and kwota3. The per-row reads pass false so the connection stays open; it is
	 * closed at the end only when close is true. With no settlements the returned list is empty.
	 */
	static ValueList3 collectBillItems(
			Value2 accountId, 
			DbConnection con, 
			UdrIdFactory service, 
			boolean close) 
	throws SqlParseException, DataException {
		StructValue bills = new StructValue(DataType4.STRUCT);
		
		RefreshableView view = SettlementSql.loadSettlements(
				accountId, 
				con,
				service,
				close);
		while (view.next()) {
			FieldAccessor settlement = view.getModel();
			
			FieldStruct bill = new FieldStruct();
			bill.setBigDecimal("Value",settlement.getBigDecimal("Value"));
			
			// ConnectedDok is the document the settlement points to; both its texts and its Dok
			// row are read by this id.
			Integer connected = settlement.getInteger("ConnectedDok");
			FieldAccessor texts = DocumentTexts2.loadTextFields(connected,con,false);
			bill.setString("Reason", texts.getString("Reason"));
			bill.setString("Barcode", texts.getString("Barcode"));
			bill.setString("Issuer", texts.getString("Issuer"));
			
			FieldAccessor dok = DokDao.loadDok(connected,con,false);
			
			bill.setBigDecimal("Interest", dok.getBigDecimal("kwota2"));
			bill.setBigDecimal("Fee", dok.getBigDecimal("kwota3"));
			
			bills.add(bill);			
		}
		
		view.close();
		
		if (close) {
			con.close();
		}
		
		return bills;				
	}	

	/**
	 * Returns the highest KolejnyWDniu stored for the given day plus one, or 1 when that day has
	 * no documents, e.g. a maximum of 7 yields 8. Date and query failures are logged and wrapped
	 * as DetailedException.
	 */
	private static int nextDocCounter(CalendarDate date, DbConnection con) 
	throws DetailedException {
		
		int nr = 1;
		try {
			// Formatting to yyyy-MM-dd and parsing back keeps only the calendar day, so the
			// parameter carries no time part when compared with dok.data.
			CalendarDate docDate = DateFactory.parse("yyyy-MM-dd", date.format2("yyyy-MM-dd"));
			RefreshableView view = 
				DbFactory.readIterator(
						con, 
						maxKolejnyQuery(), 
						DbFactory.objectParamList(docDate), 
						(RowTransformer) null, 
						false);
			// An SQL max over no rows still returns one row holding NULL, hence the null check
			// that keeps nr at 1.
			if (view.next() && view.getModel().getInteger("maxkolejny") != null) {
				nr = view.getModel().getInteger("maxkolejny") + 1;
			}
		} catch (DateException e) {
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd  ustawienia czasu", e);
			throw new DetailedException(e.getMessage(),e);
		} catch (SqlParseException e) {
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd ", e);
			throw new DetailedException(e.getMessage(),e);
		} catch (DataException e) {
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd ", e);
			throw new DetailedException(e.getMessage(),e);
		}	
		
		return nr;
	}
	
	/**
	 * Each entry of bills carries a Currency struct, a PaymentForms table and Change values. Per
	 * entry it writes a DokWaluta row when the currency is not the default, one text line per
	 * payment form, and an extra line when no form is cash. Every line is stored under the next
	 * free znaczenie number of the document.
	 */
	private static void savePaymentForms(
			Integer docId,
			ValueList3 bills, 
			UdrIdFactory service,
			String userName,
			DbConnection con) 
	throws DetailedException {
		try {
			for (int i = 0; i < bills.size(); i++) {
				FieldAccessor fs = (FieldAccessor) bills.getItem(i);
				
				FieldAccessor currency = fs.getStruct("Currency");
				
				// Parameters follow the column order of insertDokWalutaQuery: TotalInCurrency goes
				// to walkwota, Rate to kurs and Total to dokkwota.
				if (!currency.getBoolean("IsDefaultCurrency")) {
					
					//zapisać parametry waluty jako obce
					ArrayList params = DbFactory.newParamList();
					params.add(DbFactory.createParam(1, docId));
					params.add(DbFactory.createParam(2, service.getIntValue(currency.getValue("CurrencyId"))));
					params.add(DbFactory.createParam(3, fs.getBigDecimal("TotalInCurrency")));
					params.add(DbFactory.createParam(4, currency.getBigDecimal("Rate")));
					params.add(DbFactory.createParam(5, fs.getBigDecimal("Total")));
					
					DbFactory.write(con, insertDokWalutaQuery(), params, userName,false);					
				}
				
				ValueList3 paymentForms = fs.getTable("PaymentForms");
				
				boolean isCash = false;
				for (int i2 = 0; i2 < paymentForms.size(); i2++) {
					FieldAccessor fs2 = (FieldAccessor) paymentForms.getItem(i2);
					
					FieldAccessor pf = fs2.getStruct("PaymentForm");
					
					PaymentForm3 paymentForm = ReceiptRefundFactory.getTemplateServiceFor(pf);
					
					// Method codes: cash 00, credit 01, card 02, check 03, coupon 04, transfer 05,
					// other 06; any other method leaves s2 empty, so the line starts without a
					// code.
					String s2 = "";
					if (paymentForm.getMethod() == PaymentFormType.CASH) {
						// A cash form anywhere in the entry suppresses the extra line written
						// after this loop.
						isCash = true;
						s2 = "00;";
					}
					if (paymentForm.getMethod() == PaymentFormType.CREDIT) {
						s2 = "01;";
					}
					if (paymentForm.getMethod() == PaymentFormType.CARD) {
						s2 = "02;";
					}
					if (paymentForm.getMethod() == PaymentFormType.CHECK) {
						s2 = "03;";
					}
					if (paymentForm.getMethod() == PaymentFormType.COUPON) {
						s2 = "04;";
					}
					if (paymentForm.getMethod() == PaymentFormType.MONEY_TRANSFER) {
						s2 = "05;";
					}
					if (paymentForm.getMethod() == PaymentFormType.OTHER) {
						s2 = "06;";
					}
					
					// Field order: method code, Value, ValueInCurrency, PaymentFormId, currency
					// Code, CurrencyId, default flag, Change, ChangeInCurrency, Rate,
					// ValueInCurrency, Value, each ended by a semicolon. A cash form with Value
					// and ValueInCurrency of 50.00 starts as 00;50.00;50.00;.
					String s3 = s2 + fs2.getBigDecimal("Value") + ";";
					String s4 = s3 + fs2.getBigDecimal("ValueInCurrency") + ";";
					String s5 = s4 + pf.getValue("PaymentFormId") + ";";
					
					s5 = s5 + currency.getString("Code") + ";";
					s5 = s5 + currency.getValue("CurrencyId") + ";";
					
					if (currency.getBoolean("IsDefaultCurrency")) {
						s5 += "1;";
					}
					else {
						s5 += "0;";
					}
					
					// Only forms whose Type is 0 carry the entry's change; all other forms write
					// 0.00 twice.
					if (pf.getInteger("Type").intValue() == 0) {
						// setScale(2) without a rounding mode throws ArithmeticException if the
						// value has more than two significant decimals. Rate below is rounded
						// half up instead.
						s5 = s5 + fs.getBigDecimal("Change").setScale(2) + ";";
						s5 = s5 + fs.getBigDecimal("ChangeInCurrency").setScale(2)  + ";";
					}
					else {
						s5 = s5 + BigDecimal.ZERO.setScale(2) + ";";
						s5 = s5 + BigDecimal.ZERO.setScale(2)  + ";";
					}

					// Rate is rounded to two decimals half up, e.g. 4.3267 becomes 4.33.
					s5 = s5 + currency.getBigDecimal("Rate").setScale(2, RoundingMode.HALF_UP)  + ";";
					s5 = s5 + fs2.getBigDecimal("ValueInCurrency") + ";";
					s5 = s5 + fs2.getBigDecimal("Value") + ";";
					
					ArrayList params = DbFactory.newParamList();
					params.add(DbFactory.createParam(1, docId));
					
					// Reads every znaczenie of the document in ascending order; the loop leaves
					// the last, which is the largest.
					RefreshableView view2 = 
						DbFactory.readIterator(
								con,
								textMeaningQuery(),
								params,
								(RowTransformer) null,
								false);
					Integer znaczenie = null;
					while(view2.next()) {
						FieldAccessor fs3 = view2.getModel();
						znaczenie = fs3.getInteger("znaczenie");
					}
					// 1000 when the document has no text yet, otherwise the largest plus one, e.g.
					// 1003 gives 1004. The query runs again for each line, so lines inserted
					// earlier in this call on the same connection raise the next number.
					int meaning = 1000;
					if (znaczenie != null) {
						meaning = znaczenie.intValue() + 1;
					}				
					
					DocumentTexts2.insertText(
							docId, 
							meaning, 
							s5, 
							userName, 
							con,
							false);					
				}
				
				// Without any cash form, a line with code 00, two zero amounts and the configured
				// default payment form name is added, followed by the same currency, change and
				// rate fields as above and two final 0.00 fields.
				if (!isCash) {
					String s2 = "";
					if (true) {
						s2 = "00;";
						s2 = s2 + "0.00;";
						s2 = s2 + "0.00;";
						s2 = s2 + ConfigQueries.readDefaultPaymentFormName(con,false) + ";";
					}

					String s5 = s2 + currency.getString("Code") + ";";
					s5 = s5 + currency.getValue("CurrencyId") + ";";
					
					if (currency.getBoolean("IsDefaultCurrency")) {
						s5 += "1;";
					}
					else {
						s5 += "0;";
					}
					// Change is written here whatever the form types, with the same setScale(2)
					// without rounding mode as above.
					s5 = s5 + fs.getBigDecimal("Change").setScale(2) + ";";
					s5 = s5 + fs.getBigDecimal("ChangeInCurrency").setScale(2)  + ";";

					s5 = s5 + currency.getBigDecimal("Rate").setScale(2, RoundingMode.HALF_UP)  + ";";
					s5 = s5 + "0.00;";
					s5 = s5 + "0.00;";
					
					ArrayList params = DbFactory.newParamList();
					params.add(DbFactory.createParam(1, docId));
					
					RefreshableView view2 = 
						DbFactory.readIterator(
								con,
								textMeaningQuery(),
								params,
								(RowTransformer) null,
								false);
					Integer znaczenie = null;
					while(view2.next()) {
						FieldAccessor fs3 = view2.getModel();
						znaczenie = fs3.getInteger("znaczenie");
					}
					int meaning = 1000;
					if (znaczenie != null) {
						meaning = znaczenie.intValue() + 1;
					}				
					
					DocumentTexts2.insertText(
							docId, 
							meaning, 
							s5, 
							userName, 
							con,
							false);					
				}				
			}
			
		} catch (SqlParseException e) {
			// Logged under the saveBill tag and wrapped as DetailedException.
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd ", e);
			throw new DetailedException(e.getMessage(),e);
		} catch (DataException e) {
			PcmDbController.getLogger().log(Level.INFO, "[TPcmDocumentBill:saveBill] Błąd ", e);
			throw new DetailedException(e.getMessage(),e);
		}			
	}
	
	private static String textMeaningQuery() {
		String ret = "";
		ret = "select znaczenie from TekstDok where dokId=? order by znaczenie";
		return ret;
	}
	
	private static String insertDokWalutaQuery() {
		String query = "";
		query += "INSERT INTO DokWaluta  ";
		query += "(dokId,WalId,walkwota,kurs,dokkwota)";
		query += "VALUES(?,?,?,?,?)";
		return query;
	}
	
	/**
	 * The maximum spans every dok row of the date, with no filter on document type.
	 */
	private static String maxKolejnyQuery() throws DataException {
		return "select max(kolejnywdniu) as maxkolejny "
		+ "  from dok where data=?";
	}	
	

}
