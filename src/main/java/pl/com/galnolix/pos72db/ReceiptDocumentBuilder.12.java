package pl.com.galnolix.pos72db;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.InvoiceType;
import unnamed.PaymentFormType;
import unnamed.ReceiptType;
import unnamed.RefreshableView;
import unnamed.SaleItemState;
import unnamed.SaleItemView;
import unnamed.SaleSession;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructMapper;
import unnamed.TransactionException;
import unnamed.TransformerWithoutError;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

public class ReceiptDocumentBuilder {

	static UdrIdFactory idMapper = null;
	private static Integer cachedId = null;
	private static Value2 currentDocument = null;
	private static DocumentHandler activeWriterState = null;
	/**
	 * Placeholders here are positional, so DbFactory.createParam indexes must follow this column
	 * order exactly.
	 */
	private static String insertReceiptBillSql = "INSERT INTO ReceiptBill(ReceiptId,PosId,Value,Interest,Fee ,Issuer,Reason,Barcode,Type) VALUES(?,?,?,?, ?,?,?,?,?)";
	private static String insertReceiptPaymentSql = "INSERT INTO ReceiptPayment(PaymentFormId, CurrencyId, PosId, ReceiptId, Value, ValueInCurrency, Change, ChangeInCurrency, Description) VALUES (?,?,?,?,?,?,?,?,?)";
	private static String selectReceiptToReceiptSql = "SELECT * FROM ReceiptToReceipt WHERE PosId= ? AND RecEiptId = ? ";
	private static String deleteReceiptVatSql = " DELETE FROM ReceiptVat WHERE ReceiptId = ? AND PosId= ? ";
	/**
	 * Uses named parameters (:dReceiptId, :dPosId), so it is bound with SqlDbQueries.paramInt by
	 * name, not by position.
	 */
	private static String selectReceiptTypeSql = "SELECT Type , IsActive FROM Receipt WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";
	static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)";
	static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
	static String insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";


	/**
	 * Writes one ReceiptVat row per entry of vatRateInfo; an empty list writes nothing.
	 * useValueList picks where the rate is read from: the nested VatRate struct's Value field, or
	 * a flat VatRate field. When closeConnection is true, the connection is closed even if a row
	 * fails.
	 */
	public static void writeVatRateInfo(Value2 document, ValueList3 vatRateInfo, DbConnection connection, UdrIdFactory docToId, boolean useValueList, boolean closeConnection)
			throws SqlParseException {
		try {
			for (int i = 0; i < vatRateInfo.size(); i++) {
				FieldAccessor s = (FieldAccessor) vatRateInfo.getItem(i);
				try {
					INumber vatRate = TNumbersFactory.ZERO;
					if (useValueList) {
						vatRate = TNumbersFactory.createNumber(s.getStruct("VatRate").getBigDecimal("Value"));
					} else {
						vatRate = TNumbersFactory.createNumber(s.getBigDecimal("VatRate"));
					}

					ReceiptVat recVat = new ReceiptVat();

					// The id array is read as index 0 = PosId and index 1 = ReceiptId, the same as
					// in every other method of this class.
					recVat.setPosId((docToId.getIntArray(document))[0]);
					recVat.setReceiptId((docToId.getIntArray(document))[1]);
					recVat.setType(0);
					recVat.setVatRate(vatRate);
					recVat.setNetto(TNumbersFactory.createNumber(s.getBigDecimal("Netto")));
					recVat.setVat(TNumbersFactory.createNumber(s.getBigDecimal("Vat")));
					recVat.setBrutto(TNumbersFactory.createNumber(s.getBigDecimal("Brutto")));
					// Each row is saved on its own, so a failure part way through leaves the rows
					// already saved in place unless the caller's transaction rolls them back.
					recVat.save(true, connection, false);
				} catch (DataException e) {
					// Only DataException is wrapped; SqlParseException from save passes through
					// unchanged.
					throw new SqlParseException("Błąd w funkcji  TDbLibDocument.vatRateInfoWrite " + e.getMessage(), e);
				}
			}
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public static void deleteVatRateInfo(Value2 document, DbConnection connection, boolean closeConnection) throws SqlParseException {
		ArrayList<Value2[]> inputParams = new ArrayList<Value2[]>();
		try {
			// The SQL binds ReceiptId first and PosId second, so the array elements go in reversed
			// order here (index 1, then index 0).
			inputParams.add(DbFactory.createParam(1, getCashDesk().getIntArray(document)[1]));
			inputParams.add(DbFactory.createParam(2, getCashDesk().getIntArray(document)[0]));
			DbFactory.write(connection, deleteReceiptVatSql, inputParams, "", false);
		} catch (DataException e) {
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.vatRateInfoDelete " + e.getMessage(), e);
		}

	}

	public static FieldAccessor saveReceipt(FieldAccessor receipt, DocumentType docType, DbConnection connection, 
			String posPapierNr, Value2 document, Value2 invoiceReason, boolean vatByCurrency, boolean splitPayment, boolean correctVatByRates)
			throws SqlParseException {
		return storeDocument(receipt, connection, posPapierNr, document, invoiceReason, docType, vatByCurrency, splitPayment, correctVatByRates, null, null);
	}

	public static DocumentType readDocumentType(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		try {
			int[] b = getCashDesk().getIntArray(document);
			ArrayList<Value2[]> params = new ArrayList<Value2[]>();
			params.add(SqlDbQueries.paramInt("dPosId", b[0]));
			params.add(SqlDbQueries.paramInt("dReceiptId", b[1]));
			// readStruct is used here, unlike the OrNull variant in readDocumentTypeAndActive; how
			// a missing row is reported depends on that call.
			FieldAccessor doc = SqlDbQueries.readStruct(connection, selectReceiptTypeSql, params, (StructMapper) null, "Błąd w funkcji TDbibDocument.readDocTypeById", false);
			// Only the Type column is used; IsActive from the same query is ignored here.
			return receiptTypeFromCode(doc.getInteger("Type"));
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocTypeById ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocTypeById ", ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	public static int readDocumentTypeCode(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		try {
			int[] b = getCashDesk().getIntArray(document);
			ArrayList<Value2[]> params = new ArrayList<Value2[]>();
			params.add(SqlDbQueries.paramInt("dPosId", b[0]));
			params.add(SqlDbQueries.paramInt("dReceiptId", b[1]));
			FieldAccessor doc = SqlDbQueries.readStruct(connection, selectReceiptTypeSql, params, (StructMapper) null, "Błąd w funkcji TDbibDocument.readDocumentTypeById",
					false);
			return doc.getInteger("Type");
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocumentTypeById ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readDocumentTypeById ", ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * Returns the raw row with Type and IsActive, and may return null when readStructOrNull finds
	 * no row, so callers must check for null.
	 */
	public static FieldAccessor readDocumentTypeAndActive(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		try {
			int[] b = getCashDesk().getIntArray(document);
			ArrayList<Value2[]> params = new ArrayList<Value2[]>();
			params.add(SqlDbQueries.paramInt("dPosId", b[0]));
			params.add(SqlDbQueries.paramInt("dReceiptId", b[1]));
			FieldAccessor doc = SqlDbQueries.readStructOrNull(connection, selectReceiptTypeSql, params, (StructMapper) null, false);
			return doc;
		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.readDocumentTypeAndIsActiveById", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("Błąd w funkcji TDbLibDocument.readDocumentTypeAndIsActiveById", ex);
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}
	}

	/**
	 * The table name is spliced into the SQL by deleteByReceiptSql, so only fixed table names
	 * should be passed, never user input. Every row of the table with this PosId and ReceiptId is
	 * removed.
	 */
	public static void deleteFromTableByReceipt(String table, Value2 document, DbConnection connection, UdrIdFactory docToId, boolean closeConnection)
			throws SqlParseException, DataException {
		try {
			final ArrayList<Value2[]> params = new ArrayList<Value2[]>();
			int dIds[] = docToId.getIntArray(document);
			params.add(SqlDbQueries.paramInt("PosId", dIds[0]));
			params.add(SqlDbQueries.paramInt("ReceiptId", dIds[1]));
			SqlDbQueries.executeWrite(connection, deleteByReceiptSql(table), params, "", false);
		} finally {
			if (closeConnection)
				connection.close();
		}
	}

	public static FieldAccessor readReceipt(DbConnection connection, Value2 document, boolean closeConnection) throws SqlParseException {
		return readReceiptInvoiceInfo(connection, document, true, closeConnection);
	}

	public static String documentTypeName(DocumentType docType) {
		return documentTypeNameWithVariant(docType, 0);
	}

	/**
	 * localVatInvoiceType only changes the result for INVOICEFORRECEIPT, RECEIPTREFUNDINVOICE and
	 * FAKTURA_VAT. Any type not listed returns an empty string, not null.
	 */
	public static String documentTypeNameWithVariant(DocumentType docType, int localVatInvoiceType) {
		String result = "";
		switch (docType) {
			case RECEIPTREFUND:
				result = "ReceiptRefund";
				break;
			case INVOICEFORRECEIPT:
				result = "VatInvoice";
				// A receipt-invoice carrying a NIP gets its own name variant; any other code keeps
				// the plain name.
				if(localVatInvoiceType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()){
					result = "VatInvoiceReceiptWithNIP";
				}
				break;
			case FORMULA:
				result = "Formula";
				break;
			case FORMULA_CORRECTION:
				result = "FormulaCorrection";
				break;
			case NON_CANCEL_RECEIPT:
			case CANCEL_RECEIPT:
				result = "Receipt";
				break;
			case PAY_IN:
			case SAFE_OPEN:
			case SAFE_PAY_IN:
			case SAFE_ACCEPTATION:
				result = "PayIn";
				break;
			case PAY_OUT:
			case SAFE_CLOSE:
			case SAFE_PAY_OUT:
			case SAFE_RELEASE:
			case SAFE_INVENTORY:
				result = "PayOut";
				break;
			case DOCUMENT_ON_OPEN:
				result = "DocumentOnOpen";
				break;
			case DOCUMENT_ON_CLOSE:
				result = "CashierClearing";
				break;
			case RECEIPTREFUNDINVOICE:
				result = "ReceiptRefundInvoice";
				if (localVatInvoiceType == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
					result = "ReceiptRefundInvoiceWithNIP";
				}
				break;
			case RECEIPTEXTERNALRELEASE:
				result = "ReceiptExternalRelease";
				break;
			case EXTERNALRELEASE:
				result = "ExternalRelease";
				break;
			case DOMESTIC_RELEASE:
				result = "DomesticRelease";
				break;
			case NOTAOBCIAZENIOWA:
				result = "NotaObciazeniowa";
				break;
			case WYDANIE_PREZENTU:
				result = "WydaniePrezentu";
				break;
			case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
				result = "PrzyjecieZuzytychOpakowan";
				break;
			case PRZESUNIECIE_TOWARU:
				result = "PrzesuniecieZTowaruNaTowar";
				break;
			case Faktura_Fiskalna:
				result = "FakturaFiskalna";
				break;
			case Faktura_Fiskalna_Korekta:
				result = "FakturaFiskalnaKorekta";
				break;
			case FAKTURA_VAT:
				result = "VatInvoiceOwn";
				// For own VAT invoices the variant is compared against an InvoiceType code, not a
				// ReceiptType code as in the cases above.
				if (localVatInvoiceType == InvoiceType.tdFakturaVatSplitPayment.getCode()) {
					result = "VatInvoiceOwnSplitPayment";
				}
				break;
			case ZAMROZENIE_REMANENTU:
				result = "InventoryFreeze";
				break;
			case RECEIPT_REFUND_NIP_450zl:
				result = "RECEIPT_REFUND_NIP_450zl";
				break;
			case KP:
				result = "CashRegisterPayIn";
				break;
			default:
				break;
		}
		return result;
	}

	public static RefreshableView findByCustomerCard(DbConnection connection, UdrIdFactory docToId, String customerCard) throws SqlParseException {
		ArrayList<Value2[]> inputParams = new ArrayList<Value2[]>();
		inputParams.add(SqlDbQueries.paramString("CustomerCard", customerCard));
		return SqlDbQueries.openRowIterator(connection, selectCustomerReceiptsSql, inputParams, 
				new ReceiptHeaderConverter(docToId), true);
	}

	
	/**
	 * Clears every table keyed by this receipt. Each call passes false so the shared connection
	 * stays open for the next delete; no transaction is opened here.
	 */
	private static void deleteReceiptTables(Value2 document, DbConnection connection) throws SqlParseException, DataException {
		deleteFromTableByReceipt("PaymentPlan", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptVat", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptItemIndex", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptItem", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptDescription", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("AddReceiptOperator", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptToReceipt", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptCoupon", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptBill", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptPayment", document, connection, getCashDesk(), false);
		deleteFromTableByReceipt("ReceiptCurrency", document, connection, getCashDesk(), false);
	}

	
	public static void resetReceipt(Value2 doc, DbConnection connection, UdrIdFactory docToId, boolean writeDescription)
			throws SqlParseException {
		// The type 25 description is deleted first, so the write below leaves exactly one such
		// entry, holding "2".
		deleteDescriptionByType(connection, doc, 25, docToId, false);
		writeDocumentDescription(connection, doc, 25, "2", "", false, false);
	}

	/**
	 * Keeps a history of payments on the description of type 27, then replaces the ReceiptPayment
	 * and ReceiptCurrency rows with the current state of the session. With useTransaction,
	 * everything commits together or rolls back on any exception.
	 */
	public static void updatePaymentMethod(SaleSession s, Value2 document,
			DbConnection connection, boolean useTransaction, boolean closeConnection)
			throws SqlParseException {
		// Column aliases must match the names read from each row below.
		final String rnd = "rp.PaymentFormId as PaymentFormId, " + "rp.CurrencyId as CurrencyId, "
				+ "rp.Value as Value, " + "rp.ValueInCurrency as ValueInCurrency, " + "rp.Change as Change, "
				+ "rp.ChangeInCurrency as ChangeInCurrency, " + "rp.Description as Description, "
				+ "rc.CurrencyRate as CurrencyRate, " + "rc.Total as Total, "
				+ "rc.TotalInCurrency as TotalInCurrency ";
		try {
			if (useTransaction)
				beginTransaction(connection);
			int[] b = getCashDesk().getIntArray(document);
			Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();
			receiptDescription.setReceiptId(Integer.valueOf(b[1]));
			receiptDescription.setPosId(Integer.valueOf(b[0]));
			receiptDescription.setDescType(new Integer(27));
			receiptDescription.loadDescription(connection, false);
			String oldDescription = receiptDescription.getDescription();
			final StringBuilder currBuilder = new StringBuilder("");
			// Earlier snapshots stay, and "@" goes between snapshots only. A blank old description
			// adds no leading separator. Example: old "A|B" plus new payments C and D gives
			// "A|B@C|D".
			if (oldDescription != null && oldDescription.length() > 0) {
				currBuilder.append(oldDescription);
				currBuilder.append("@");
			}
			// pierwsza czesc

			final StringBuilder query = new StringBuilder("select ");
			query.append(rnd);

			query.append("from ReceiptPayment rp ");
			// The currency join restricts both tables to the same receipt, so each payment row
			// carries only its own currency's rate and totals.
			query.append("join ReceiptCurrency rc on rp.CurrencyId = rc.CurrencyId ");
			query.append("where rp.ReceiptId = :RecId1 and rc.ReceiptId = :RecId2 " + "and rp.PosId = :PosId1 "
					+ "and rc.PosId = :PosId2");
			final ArrayList<Value2[]> paramsList = new ArrayList<Value2[]>();
			paramsList.add(SqlDbQueries.paramInt("RecId1", b[1]));
			paramsList.add(SqlDbQueries.paramInt("RecId2", b[1]));
			paramsList.add(SqlDbQueries.paramInt("PosId1", b[0]));
			paramsList.add(SqlDbQueries.paramInt("PosId2", b[0]));
			final boolean closeStatement = false;
			RefreshableView iterator = SqlDbQueries.openVertIterator(connection, query.toString(), paramsList, (TransformerWithoutError) null, closeStatement);
			StringBuilder currBuilder1 = new StringBuilder("");
			while (iterator.isReady()) {
				FieldAccessor row = iterator.getModel();
				PosReceiptPaymentHistory receiptPaymentHistory = new PosReceiptPaymentHistory();
				receiptPaymentHistory.setPaymentFormId(row.getInteger("PaymentFormId"));
				receiptPaymentHistory.setCurrencyId(row.getInteger("CurrencyId"));
				receiptPaymentHistory.setValue(TNumbersFactory.createNumber(row.getBigDecimal("Value")));
				receiptPaymentHistory
						.setValueInCurrency(TNumbersFactory.createNumber(row.getBigDecimal("ValueInCurrency")));
				receiptPaymentHistory.setChange(TNumbersFactory.createNumber(row.getBigDecimal("Change")));
				receiptPaymentHistory
						.setChangeInCurrency(TNumbersFactory.createNumber(row.getBigDecimal("ChangeInCurrency")));
				receiptPaymentHistory.setDescription(row.getString("Description"));
				receiptPaymentHistory
						.setRoundingValue(TNumbersFactory.createNumber(row.getBigDecimal("CurrencyRate")));
				receiptPaymentHistory.setPaidValue(TNumbersFactory.createNumber(row.getBigDecimal("Total")));
				receiptPaymentHistory.setPaidInCurrency(TNumbersFactory.createNumber(row.getBigDecimal("TotalInCurrency")));
				// Every entry of one snapshot gets the current time, not the time of the original
				// payment.
				receiptPaymentHistory.setTimestamp(DateFactory.now());
				// Within one snapshot, payment entries are separated by "|".
				if (currBuilder1.length() > 0) {
					currBuilder1.append("|");
				}
				currBuilder1.append(PosReceiptPaymentHistory.encode(receiptPaymentHistory));
			}
			currBuilder.append(currBuilder1.toString());
			receiptDescription.setDescription(currBuilder.toString());
			// The history is saved before the delete below, so the old payments are recorded
			// before they are removed.
			receiptDescription.saveDescription(connection, "", false,new String[]{""});

			// druga czesc

			deleteFromTableByReceipt("ReceiptPayment", document, connection, getCashDesk(), false);
			deleteFromTableByReceipt("ReceiptCurrency", document, connection, getCashDesk(), false);

			
			for (int i = 0; i < s.getCurrencyCount(); i++) {
				final SaleItemView item = s.getCurrency(i);
				// A currency row is written when either its total or its change is non-zero. A
				// currency used only to give change is still recorded.
				if ((!item.getTotalInCurrency().isZero()) || (!item.getChangeInCurrency().isZero())) {
					ArrayList<Value2[]> inputParams = new ArrayList<Value2[]>();
					inputParams.add(DbFactory.createParam(1, b[0]));
					inputParams.add(DbFactory.createParam(2, b[1]));
					inputParams.add(DbFactory.createParam(3, getCashDesk().getIntValue(item.getCurrency().getId())));
					inputParams.add(DbFactory.createParam(4, item.getCurrencyRate()));
					inputParams.add(DbFactory.createParam(5, item.getTotal()));
					inputParams.add(DbFactory.createParam(6, item.getTotalInCurrency()));
					DbFactory.write(connection, insertReceiptCurrencySql(), inputParams, "", false);
				}
			}

			// Payment rows are written only after all currency rows for the receipt.
			for (int i = 0; i < s.getCurrencyCount(); i++) {
				final SaleItemView item = s.getCurrency(i);
				for (int j = 0; j < item.getPaymentCount(); j++) {
					final SaleItemState state = item.getPayment(j);
					if (!state.getValueInCurrency().isZero()) {
						ArrayList<Value2[]> inputParams = new ArrayList<Value2[]>();
						inputParams.add(DbFactory.createParam(1, getCashDesk().getIntValue(state.getPaymentForm().getId())));
						inputParams
								.add(DbFactory.createParam(2, getCashDesk().getIntValue(item.getCurrency().getId())));
						inputParams.add(DbFactory.createParam(3, b[0]));
						inputParams.add(DbFactory.createParam(4, b[1]));
						inputParams.add(DbFactory.createParam(5, state.getValue()));
						inputParams.add(DbFactory.createParam(6, state.getValueInCurrency()));
						// Change is kept on cash payments only; other payment forms store zero
						// change.
						if (state.getPaymentForm().getType() == PaymentFormType.CASH) {
							inputParams.add(DbFactory.createParam(7, item.getChange()));
							inputParams.add(DbFactory.createParam(8, item.getChangeInCurrency()));
						} else {
							inputParams.add(DbFactory.createParam(7, TNumbersFactory.ZERO));
							inputParams.add(DbFactory.createParam(8, TNumbersFactory.ZERO));
						}
						inputParams.add(DbFactory.createParam(9, state.getDescription()));
						DbFactory.write(connection, insertReceiptPaymentSql, inputParams, "", false);
					} else if ((!item.getChangeInCurrency().isZero()) && (state.getPaymentForm().getType() == PaymentFormType.CASH)) {
						ArrayList<Value2[]> inputParams = new ArrayList<Value2[]>();
						inputParams.add(DbFactory.createParam(1, getCashDesk().getIntValue(state.getPaymentForm().getId())));
						inputParams
								.add(DbFactory.createParam(2, getCashDesk().getIntValue(item.getCurrency().getId())));
						inputParams.add(DbFactory.createParam(3, b[0]));
						inputParams.add(DbFactory.createParam(4, b[1]));
						inputParams.add(DbFactory.createParam(5, state.getValue()));
						inputParams.add(DbFactory.createParam(6, state.getValueInCurrency()));
						inputParams.add(DbFactory.createParam(7, item.getChange()));
						inputParams.add(DbFactory.createParam(8, item.getChangeInCurrency()));
						inputParams.add(DbFactory.createParam(9, state.getDescription()));
						DbFactory.write(connection, insertReceiptPaymentSql, inputParams, "", false);
					}
				}
			}
			// The last-update stamp is set inside the same transaction, before the commit.
			updateDocumentLastUpdate(connection, document, false, false);
			if (useTransaction)
				commitTransaction(connection);
		} catch (TransactionException ex) {
			if (useTransaction)
				rollbackTransaction(connection);
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + ex.getMessage(), ex);
		} catch (SqlParseException ex) {
			if (useTransaction)
				rollbackTransaction(connection);
			ex.printStackTrace();
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + ex.getMessage(), ex);
		} catch (DataException e) {
			if (useTransaction)
				rollbackTransaction(connection);
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + e.getMessage(), e);
		} catch (Exception eg) {
			if (useTransaction)
				rollbackTransaction(connection);
			throw new SqlParseException("Błąd w metodzie TDbLibDocument.updatePaymentMethod " + eg.getMessage(), eg);
		} finally {
			if (closeConnection)
				connection.close();
		}
	}

	public static CalendarDate readLastFiscalReportDate(int posID, DbConnection connection, boolean closeConnection) throws DataException {
		try {
			// Sorted newest first, so the first row read is the most recent report.
			String sql = "select * from FiscalReport where PosId = :PosId order by ReportDate desc";
			ArrayList<Value2[]> inputParams = new ArrayList<Value2[]>();
			inputParams.add(SqlDbQueries.paramInt("PosId", posID));
			FieldAccessor doc = SqlDbQueries.readStructOrNull(connection, sql, inputParams, (StructMapper) null, false);			
			// A date is returned only when this condition holds; otherwise, and when there is no
			// row, the result is null.
			if (doc != null && doc.isNull("ReportDate")) {
				return DateFactory.fromDate(doc.getDate("ReportDate"));
			} else {
				return null;
			}
		} catch (SqlParseException ex) {
			// A query error also gives null, so callers cannot tell a failed read from having no
			// report.
			return null;
		} catch (DataException e) {
			throw e;
		} finally {
			if (closeConnection) connection.close();
		}
	}

	/**
	 * Counts the payment snapshots stored by updatePaymentMethod in the description of type 27. A
	 * null or blank description counts as 0.
	 */
	public static int countReceiptDescriptionParts(Value2 document, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
		try {
			int result = 0;
			int[] b = getCashDesk().getIntArray(document);
			Pos72ReceiptDescription receiptDescription = new Pos72ReceiptDescription();
			receiptDescription.setReceiptId(Integer.valueOf(b[1]));
			receiptDescription.setPosId(Integer.valueOf(b[0]));
			receiptDescription.setDescType(new Integer(27));
			receiptDescription.loadDescription(connection, false);
			String oldDescription = receiptDescription.getDescription();
			if (oldDescription != null && oldDescription.trim().length() > 0) {
				// The character class makes "@" a literal separator. Example: "A|B@C" gives 2.
				// Trailing empty parts are dropped by String.split.
				String[] tab = oldDescription.split("[@]");
				result = tab.length;
			}
			return result;
		} catch (SqlParseException ex) {
			throw ex;
		} catch (DataException e) {
			throw e;
		} finally {
			if (closeConnection) connection.close();
		}
	}



	public static CalendarDate readReceiptCreation(Value2 document, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
		try {
			CalendarDate result = null;
			int[] b = getCashDesk().getIntArray(document);
			String sql = "select Creation from Receipt where PosId = :PosId and ReceiptId = :ReceiptId";
			ArrayList<Value2[]> inputParams = new ArrayList<Value2[]>();
			inputParams.add(SqlDbQueries.paramInt("PosId", b[0]));
			inputParams.add(SqlDbQueries.paramInt("ReceiptId", b[1]));
			FieldAccessor doc = SqlDbQueries.readStructOrNull(connection, sql, inputParams, (StructMapper) null, false);			
			// Null is returned when there is no row or this condition fails.
			if (doc != null && doc.isNull("Creation")) {
				result = DateFactory.fromDate(doc.getDate("Creation"));
			}
			return result;
		} catch (SqlParseException ex) {
			throw ex;
		} catch (DataException e) {
			throw e;
		} finally {
			if (closeConnection) connection.close();
		}
	}




}
