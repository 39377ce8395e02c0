package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DisplayLayout;
import unnamed.DocumentFactory4;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.PlaceholderFormatter;
import unnamed.ReceiptType;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.CalendarDate;

public class ReceiptDocumentBuilder {
	static UdrIdFactory idMapper = null;
	private static Integer cachedId = null;
	private static Value2 currentDocument = null;
	private static DocumentHandler activeWriterState = null;
	private static String insertReceiptBillSql = "INSERT INTO ReceiptBill(ReceiptId,PosId,Value,Interest,Fee "
			+ ",Issuer,Reason,Barcode,Type) VALUES(?,?,?,?, ?,?,?,?,?)";
	private static String deleteReceiptDescriptionSql = "DELETE FROM ReceiptDescription  WHERE  ReceiptId=:ReceiptId AND PosId=:PosId AND DescType=:DescType";
	private static String selectReceiptItemsSql = "SELECT ReceiptItem.* , product.VatRateId FROM ReceiptItem LEFT JOIN Product ON "
			+ "(ReceiptItem.productId = Product.productId) WHERE ReceiptItem.PosId = ? AND ReceiptItem.ReceiptId = ? ";
	private static String selectReceiptToReceiptSql = "SELECT * FROM ReceiptToReceipt" + " WHERE PosId= ? "
			+ "AND RecEiptId = ? ";
	private static String selectReceiptTypeSql = "SELECT Type , IsActive FROM Receipt" + " WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";

	static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type)" + " VALUES (?,?,?,?,?)";
	static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";

	static String insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId)" + " VALUES (?,?,?)";

	public static void addDescription(DbConnection connection, int posId, int receiptId, String id, String operationsCount,
			String PCVersion) throws SqlParseException {
		Pos72ReceiptDescription receiptDesc = new Pos72ReceiptDescription();

		receiptDesc.setPosId(Integer.valueOf(posId));
		receiptDesc.setReceiptId(Integer.valueOf(receiptId));

		// The stored text joins the three values with semicolons; for example, "A", "3" and "1.2"
		// give "A;3;1.2". It is saved under description type 117.
		receiptDesc.setDescription(id + ";" + operationsCount + ";" + PCVersion);
		receiptDesc.setDescType(Integer.valueOf(117));
		receiptDesc.saveDescription(connection, "", false, new String[0]);
	}


	private static void addReceiptDescriptions(FieldAccessor fields, DbConnection connection, Value2 receiptId,
			Value2 invoiceId) throws SqlParseException {
		// Each block below writes its description only when isNull reports true for the field.
		// Most blocks also require non-empty text.
		if (fields.isNull("CarType") && (fields.getString("CarType").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 7, fields.getString("CarType"), false, false);
		}

		if (fields.isNull("RegistrationNumber") && (fields.getString("RegistrationNumber").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 3, fields.getString("RegistrationNumber"), false, false);
		}

		if (fields.isNull("Name") && (fields.getString("Name").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 4, fields.getString("Name"), false, false);
		}

		if (fields.isNull("MeterInfo") && (fields.getString("MeterInfo").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 5, fields.getString("MeterInfo"), false, false);
		}

		if (fields.isNull("Comment") && (fields.getString("Comment").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 6, fields.getString("Comment"), false, false);
		}

		if (fields.isNull("Description") && (fields.getString("Description").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 10, fields.getString("Description"), false, false);
		}

		if (fields.isNull("CommentOnReceipt") && (fields.getString("CommentOnReceipt").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 1, fields.getString("CommentOnReceipt"), false, false);
		}

		if (fields.isNull("KitchenComment") && (fields.getString("KitchenComment").length() > 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 18, fields.getString("KitchenComment"), false, false);
		}

		// Here and for LoyaltyTransactionId the length test is >= 0, so an empty string is written
		// as well.
		if (fields.isNull("AnswersOnFinish") && (fields.getString("AnswersOnFinish").length() >= 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 17, fields.getString("AnswersOnFinish"), false, false);
		}


		if (fields.isNull("LoyaltyTransactionId") && (fields.getString("LoyaltyTransactionId").length() >= 0)) {
			addReceiptDescription(connection, receiptId, invoiceId, 112, fields.getString("LoyaltyTransactionId"), false, false);
		}

		// ServiceRequestId and CustomerCannotBeChanged are written without any length check.
		if (fields.isNull("ServiceRequestId")) {
			addReceiptDescription(connection, receiptId, invoiceId, 49, fields.getString("ServiceRequestId"), false, false);
		}

		String cCusUxTakTowaruNieMoznaZmienic = "CustomerCannotBeChanged";

		if (fields.isNull(cCusUxTakTowaruNieMoznaZmienic)) {
			addReceiptDescription(connection, receiptId, invoiceId, 111, fields.getString(cCusUxTakTowaruNieMoznaZmienic), false, false);
		}
	}




	/**
	 * Loads all available matching cash receipt fields into a tree-nodable
	 * Value struct.
	 * 
	 * @param connection
	 *            A SqlDbConnection instance.
	 * @param receipt
	 *            A Value2 instance of the source receipt, which must contain at
	 *            least ReceiptId and PosId fields.
	 * @param readConnectedReceipts
	 *            If set to <b>true</b> the receipts linked to this one are
	 *            read as well
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection gets closed
	 *            after the current operation
	 * @return A Value2 object containing all of the relevant cash receipt
	 *         fields in the Value STRUCT format.
	 * @throws SqlParseException
	 */
	public static FieldAccessor readReceiptInvoiceInfo(DbConnection connection, Value2 receipt, boolean readConnectedReceipts,
			boolean closeConnection) throws SqlParseException {
		try {

			int[] info = null;
			// odczyt nagłówka paragonu
			FieldStruct receiptView = new FieldStruct();

			// The array holds PosId at index 0 and ReceiptId at index 1. The two parameters below
			// go in that order, which matches the PosId-then-ReceiptId placeholders of the item
			// and link queries that reuse sqlParams.
			info = getCashDesk().getIntArray(receipt);

			ArrayList sqlParams = new ArrayList<>();
			sqlParams.add(DbFactory.createParam(1, info[0]));
			sqlParams.add(DbFactory.createParam(2, info[1]));

			FieldAccessor invoice = DbFactory.readStruct(connection, selectReceiptWithLinkSql, sqlParams,
					new InvoiceRecordConverter(), "B\u0142\u0105d w funkcji TDbLibReceipt.receiptReadById", false);

			FieldAccessor paymentPlan = PaymentPlanDao.findPaymentPlan(connection, invoice.getValue("InvoiceId"),
					1, false);

			// With no payment plan the form type falls back to 0 and PaymentToDate is explicitly
			// null, so PaymentFormId is still looked up for type 0.
			if (paymentPlan == null) {
				receiptView.setDate("PaymentToDate", (Date) null);
				receiptView.setInteger("PaymentFormType", Integer.valueOf(0));
				receiptView.setInteger("PaymentFormId",
						PaymentFormDb.findIdByType(receiptView.getInteger("PaymentFormType").intValue(), connection, false));
			} else {
				receiptView.setDate("PaymentToDate", paymentPlan.getDate("PaymentToDate"));
				receiptView.setInteger("PaymentFormType", paymentPlan.getInteger("PaymentFormType"));
				receiptView.setInteger("PaymentFormId",
						PaymentFormDb.findIdByType(receiptView.getInteger("PaymentFormType").intValue(), connection, false));
			}

			receiptView.setInteger("ExtType", invoice.getInteger("ExtType"));
			receiptView.setInteger("DiscountRoundupMethod", invoice.getInteger("DiscountRoundupMethod"));
			receiptView.setIdentifier("InvoiceId", invoice.getValue("InvoiceId"));
			receiptView.setIdentifier("TaxPayerId", invoice.getValue("TaxPayerId"));
			receiptView.setIdentifier("DocId", invoice.getValue("InvoiceId"));
			receiptView.setIdentifier("customerId", invoice.getValue("CustomerId"));
			receiptView.setIdentifier("operatorId", invoice.getValue("operatorId"));

			receiptView.setDate("Date", invoice.getDate("Date"));
			receiptView.setDate("DateTime", invoice.getDate("Date"));
			receiptView.setString("DocNumber", invoice.getString("DocNumber"));
			receiptView.setString("PosNumber", invoice.getString("PosNumber"));
			receiptView.setIdentifier("ShiftId", invoice.getValue("ShiftId"));
			// DocCounter is filled from index 1 of the id array, the same value used as ReceiptId
			// in the queries.
			receiptView.setInteger("DocCounter", Integer.valueOf(info[1]));
			// Each linked receipt is read in full through ReceiptReader, one call per
			// ReceiptToReceipt row, over the same connection, which is passed with close set to
			// false.
			if (readConnectedReceipts) {

				RefreshableView receiptList = DbFactory.readIterator(connection, selectReceiptToReceiptSql, sqlParams,
						new ReceiptPairConverter(), false);
				StructValue invoiceByCash = new StructValue(DataType4.STRUCT);
				// Rows are collected while the iterator reports ready; refresh is called only
				// after the loop has drained it.
				while (receiptList.isReady()) {
					invoiceByCash.add(ReceiptReader.readReceipt(receiptList.getModel().getValue("ReceiptId2"), false, connection, false));
				}
				receiptList.refresh();
				receiptView.setTable("BaseReceipt", invoiceByCash);

			}

			receiptView.setBigDecimal("TotalDiscount", invoice.getBigDecimal("TotalDiscount"));
			if (invoice.isNull("ValueDiscount")) {
				receiptView.setBigDecimal("ValueDiscount", invoice.getBigDecimal("ValueDiscount"));
			}

			// pozycje paragonu
			RefreshableView itemList = DbFactory.readIterator(connection, selectReceiptItemsSql, sqlParams,
					new ReceiptItemConverter(receipt, getCashDesk(), connection), false);
			StructValue invoiceItems = new StructValue(DataType4.STRUCT);
			while (itemList.isReady()) {
				invoiceItems.add(itemList.getModel());
			}
			itemList.refresh();
			// DocItems is set only when at least one item row exists, so readers must handle its
			// absence. InvoicePayments below is always set, even when empty.
			if (invoiceItems.size() > 0) {
				receiptView.setTable("DocItems", invoiceItems);
			}

			// pozycje płatności
			ValueList3 billitems = readReceiptPayments(receipt, connection, false);
			receiptView.setTable("InvoicePayments", billitems);

			String descimages = "";
			HashMap<Integer, String> descriptionsMap = new HashMap<Integer, String>();
			ValueList3 receiptDescriptions = readDescriptions(connection, receipt, getCashDesk(), false);
			// When several descriptions share one Type, the later row overwrites the earlier one
			// in the map.
			for (int i = 0; i < receiptDescriptions.size(); i++) {
				FieldAccessor descriptions = (FieldAccessor) receiptDescriptions.getItem(i);
				int desctype = descriptions.getInteger("Type");
				String description = descriptions.getString("Description");
				descriptionsMap.put(desctype, description);
			}

			FieldAccessor customerPrintData = DocumentFactory4.toPrintDataFromMap(descriptionsMap, false);
			receiptView.setStruct("CustomerPrintData", customerPrintData);
			FieldAccessor taxPrintData = DocumentFactory4.toAltPrintDataFromMap(descriptionsMap, false);
			receiptView.setStruct("TaxPayerPrintData", taxPrintData);
			/** register what is paid */
			String amount = descriptionsMap.get(54);
			// A non-empty description of type 54 takes precedence over the payments. Otherwise
			// PaidInPos is the sum of the payment Values; for example, payments of 10.00 and 5.50
			// give 15.50, and no payments give zero.
			if ((amount != null) && (amount.length() > 0)) {
				receiptView.setBigDecimal("PaidInPos", TNumbersFactory.createNumber(amount).asBigDecimal());
			} else {
				INumber payed = TNumbersFactory.ZERO;
				for (int i = 0; i < billitems.size(); i++) {
					payed = payed.add(TNumbersFactory.createNumber(((FieldAccessor) billitems.getItem(i)).getBigDecimal("Value")));
				}
				receiptView.setBigDecimal("PaidInPos", payed.asBigDecimal());
			}

			String paymentFormTypeStr = descriptionsMap.get(55);
			// Integer.valueOf throws NumberFormatException on a non-numeric type 55 text, and that
			// exception is not caught here.
			if ((paymentFormTypeStr != null) && (paymentFormTypeStr.length() > 0)) {
				receiptView.setInteger("MainPaymentFormType", Integer.valueOf(paymentFormTypeStr));
			}

			FieldStruct addInfo = new FieldStruct();
			String registrationNumber = descriptionsMap.get(3);
			if ((registrationNumber != null) && (registrationNumber.length() > 0)) {
				addInfo.setString("RegistrationNumber", registrationNumber);
			}
			String name = descriptionsMap.get(4);
			if ((name != null) && (name.length() > 0)) {
				addInfo.setString("Name", name);
			}
			String meterInfo = descriptionsMap.get(5);
			if ((meterInfo != null) && (meterInfo.length() > 0)) {
				addInfo.setString("MeterInfo", meterInfo);
			}
			String comment = descriptionsMap.get(6);
			if ((comment != null) && (comment.length() > 0)) {
				addInfo.setString("Comment", comment);
			}
			String carType = descriptionsMap.get(7);
			if ((carType != null) && (carType.length() > 0)) {
				addInfo.setString("CarType", carType);
			}

			// OriginalReceiptExtId goes into AdditionalInfo, while types 119 and 120 are set
			// directly on the top-level view.
			String OriginalReceiptExtId = descriptionsMap.get(48);
			if ((OriginalReceiptExtId != null) && (OriginalReceiptExtId.length() > 0)) {
				addInfo.setInteger("OriginalReceiptExtId", Integer.valueOf(OriginalReceiptExtId));
			}


			String SklepBankNazwa = descriptionsMap.get(119);
			if ((SklepBankNazwa != null) && (SklepBankNazwa.length() > 0)) {
				receiptView.setString("SklepBankNazwa", SklepBankNazwa);
			}

			String SklepKontoBankowe = descriptionsMap.get(120);
			if ((SklepKontoBankowe != null) && (SklepKontoBankowe.length() > 0)) {
				receiptView.setString("SklepKontoBankowe", SklepKontoBankowe);
			}

			receiptView.setStruct("AdditionalInfo", addInfo);

			/** load comment into value receipt */
			comment = descriptionsMap.get(1);
			// Comment and groupsGTU are always present, as an empty string when their description
			// type is missing.
			if (comment == null) {
				comment = "";
			}
			receiptView.setString("Comment", comment);

			comment = "";
			comment = descriptionsMap.get(125);
			if (comment == null) {
				comment = "";
			}
			receiptView.setString("groupsGTU", comment);

			return receiptView;

		} catch (DataException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readReceiptInvoiceInfoById ", ex);
		} catch (SqlParseException ex) {
			ex.printStackTrace();
			throw new SqlParseException("TDbibDocument.readReceiptInvoiceInfoById ", ex);
		} finally {
			// The finally block closes the connection on success and on failure alike, whenever
			// closeConnection is true.
			if (closeConnection) {
				connection.close();
			}

		}

	}

	public static ValueList3 readLinkedReceipts(Value2 aCashReceiptId, DbConnection aConnection,
			UdrIdFactory aIdMapper, int type, boolean identifyOnSecond, boolean aCloseConn) throws DataException {

		StructValue result = new StructValue(DataType4.STRUCT);

		ArrayList params = new ArrayList<>();

		// Index 0 is the PosId and index 1 the ReceiptId, bound by name so their order in the list
		// does not matter.
		int[] lInfo = aIdMapper.getIntArray(aCashReceiptId);

		params.add(SqlDbQueries.paramInt("aPosId", lInfo[0]));
		params.add(SqlDbQueries.paramInt("aReceiptId", lInfo[1]));

		// The Type parameter is added under the same type > -1 condition that makes
		// buildLinkedReceiptsSql emit :Type. The two conditions must stay in step.
		if (type > -1) {
			params.add(SqlDbQueries.paramInt("Type", type));
		}


		// The close flag is passed to the iterator, so closing follows its handling rather than a
		// finally block here.
		RefreshableView docList = SqlDbQueries.openRowIterator(aConnection, buildLinkedReceiptsSql(type, identifyOnSecond),
				params, new ConnectedDocumentConverter(aIdMapper, identifyOnSecond), aCloseConn);

		while (docList.isReady()) {
			result.add(docList.getModel());
		}
		docList.refresh();

		return result;

	}


	/**
	 * Builds an SQL query for loading connected documents, including columns
	 * from the connected receipt for finding possible refunds.
	 * 
	 * @param type
	 *            The connection type filter. Skipped if negative number.
	 * @param identifyOnSecond
	 *            If set to <b>true</b> the second element of the connection
	 *            will be used as the current receipt identifier
	 * @return The SQL query.
	 */
	private static String buildLinkedReceiptsSql(int type, boolean identifyOnSecond) {
		String sql = "SELECT RR.*, R1.DocNr as DocNr, R2.DocNr as DocNr2, R1.type as type1, R2.type as type2 FROM ReceiptToReceipt RR "
				+ " left join Receipt R1 on (RR.ReceiptId = R1.ReceiptId AND RR.PosId = R1.PosId) ";
		sql += " left join Receipt R2 on (RR.ReceiptId2 = R2.ReceiptId AND RR.PosId2 = R2.PosId) " + "Where ";

		// identifyOnSecond decides which side of the link is matched against the given receipt.
		// The join columns for both R1 and R2 stay the same either way.
		if (identifyOnSecond) {
			sql += "RR.ReceiptId2=:aReceiptId AND RR.PosId2=:aPosId";
		} else {
			sql += "RR.ReceiptId=:aReceiptId AND RR.PosId=:aPosId";
		}

		if (type > -1) {
			sql += " AND RR.Type = :Type ";
		}
		return sql;
	}


	/**
	 * Loads all available cash receipt payment fields into a tree-nodable Value
	 * struct.
	 * 
	 * @param connection
	 *            A SqlDbConnection instance.
	 * @param lCashReceiptId
	 *            A Value2 instance of the source receipt payment, which must
	 *            contain at least ReceiptId, PosId fields.
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection gets closed
	 *            after the current operation
	 * @throws SqlParseException
	 */
	private static StructValue readReceiptPayments(Value2 lCashReceiptId, DbConnection connection, boolean closeConnection)
			throws SqlParseException {
		try {
			StructValue result = new StructValue(DataType4.STRUCT);
			String lSQL = "Select * from ReceiptPayment where ReceiptId = :receiptId and PosId = :PosId";
			ArrayList params = new ArrayList<>();
			// The id array comes from a freshly created factory rather than getCashDesk; index 1
			// binds ReceiptId and index 0 binds PosId.
			int[] lInfo = UdrIdFactoryProvider.create().getIntArray(lCashReceiptId);

			params.add(SqlDbQueries.paramInt("receiptId", lInfo[1]));
			params.add(SqlDbQueries.paramInt("PosId", lInfo[0]));
			RefreshableView paymentList = SqlDbQueries.openRowIterator(connection, lSQL, params, (RowTransformer) null, false);
			while (paymentList.isReady()) {
				result.add(paymentList.getModel());
			}
			paymentList.refresh();

			return result;
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			// The connection is closed only when requested and non-null, even if the query failed.
			if (closeConnection && (connection != null)) {
				connection.close();
			}
		}


	}

	/**
	 * Updates the receipt's status.
	 * 
	 * @param receipt
	 *            A PosId/ReceiptId Value struct for the selected receipt.
	 * @param connection
	 *            A DbConnection instance.
	 * @param closeConnection
	 *            If set to <b>true</b> the connection will be closed.
	 * @throws SqlParseException
	 * @throws DataException
	 */
	private static void updateReceiptStatus(Value2 receipt, DbConnection connection, boolean closeConnection)
			throws SqlParseException, DataException {
		int[] info = null;
		info = getCashDesk().getIntArray(receipt);
		ArrayList sqlParams = new ArrayList<>();
		// Parameter 1 is the ReceiptId and parameter 2 the PosId. This order must match the
		// placeholders of the reset statement.
		sqlParams.add(DbFactory.createParam(1, info[1]));
		sqlParams.add(DbFactory.createParam(2, info[0]));
		DbFactory.write(connection, resetReceiptPrinterNumbersSql(), sqlParams, "", closeConnection);
	}

	/**
	 * Reads the document number format for the given document type, storing
	 * a default format when none is configured.
	 * 
	 * @param connection
	 *            A valid connection to POS72 database.
	 * @param documentType
	 *            Source document identifier.
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection is closed after
	 *            the current operation
	 * @return The document number format.
	 * @throws SqlParseException
	 */
	public static String generateDocumentNumber(DbConnection connection, DocumentType documentType, boolean closeConnection)
			throws SqlParseException {
		return generateDocumentNumber(connection, documentType, 0, closeConnection);
	}

	/**
	 * Reads the document number format for the given document type, storing
	 * a default format when none is configured.
	 * 
	 * @param connection
	 *            A valid connection to POS72 database.
	 * @param documentType
	 *            Source document identifier.
	 * @param reasonCode
	 *            Document reason code.
	 * @param closeConnection
	 *            If set to <b>true</b> the database connection is closed after
	 *            the current operation
	 * @return The document number format.
	 * @throws SqlParseException
	 */
	public static String generateDocumentNumber(DbConnection connection, DocumentType documentType, int reasonCode,
			boolean closeConnection) throws SqlParseException {
		String result = "";
		String docNrParamName = "";


		try {
			// Any failure reading the configured format is treated like a missing entry, so the
			// default for the type is used and then saved.
			try {
				docNrParamName = documentTypeNameWithVariant(documentType, reasonCode);
				result = DocFormatConfig.readParamValue(connection, "config", "DocFormatNumber", docNrParamName, false);
			} catch (SqlParseException | DataException ex) {
				result = "";
			}

			// A default is chosen only when no format is configured. Types without a case keep an
			// empty result, and nothing is saved for them.
			if (result.length() == 0) {
				switch (documentType) {
				case RECEIPTREFUND:
					result = "ZWPAR/\\r/\\N";
					break;
				case INVOICEFORRECEIPT:
					result = "FVKL/\\r/\\N";
					// The reason code can switch invoice formats to a distinct prefix for the
					// receipt-with-tax-number variant.
					if (reasonCode == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
						result = "\\BFVKLN/\\r/\\N";
					}
					break;
				case FORMULA:
					result = "REC/\\r/\\N";
					break;
				case FORMULA_CORRECTION:
					result = "REC/\\r/\\N";
					break;
				case NON_CANCEL_RECEIPT:
				case CANCEL_RECEIPT:
					result = "DF/PAR/\\r\\M\\D/\\N/\\k";
					break;
				case PAY_IN:
				case SAFE_OPEN:
				case SAFE_PAY_IN:
				case SAFE_ACCEPTATION:
					result = "WPL/\\r\\M\\D/\\N/\\k";
					break;
				case PAY_OUT:
				case SAFE_CLOSE:
				case SAFE_PAY_OUT:
				case SAFE_RELEASE:
				case SAFE_INVENTORY:
					result = "WYP/\\r\\M\\D/\\N/\\k";
					break;
				case DOCUMENT_ON_OPEN:
					result = "OTWKAS/\\r/\\N/\\k";
					break;
				case DOCUMENT_ON_CLOSE:
					result = "ZMKAS/\\r/\\N/\\k";
					break;
				case RECEIPTREFUNDINVOICE:
					result = "FVK/\\r/\\N";
					if (reasonCode == ReceiptType.rrkFakturaDoParagonuZNIP.getCode()) {
						result = "\\BKOFVKLN/\\r/\\N";
					}
					break;
				case RECEIPTEXTERNALRELEASE:
					result = "WZPAR\\r\\M\\D/\\N/\\k";
					break;
				case EXTERNALRELEASE:
					result = "WZ\\r\\M\\D/\\N/\\k";
					break;
				case DOMESTIC_RELEASE:
					result = "RW\\r\\M\\D/\\N/\\k";
					break;
				case NOTAOBCIAZENIOWA:
					result = "SP_WIN/\\r/\\N/\\k";
					break;

				case WYDANIE_PREZENTU:
					result = "WP_LOJAL/\\r/\\N/\\k";
					break;
				case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
					result = "ZW_LOJAL/\\r/\\N/\\k";
					break;
				case STAN_STACJI:
					result = "ST_ST/\\r/\\N";
					break;
				case Faktura_Fiskalna:
					result = "FVP/\\r/\\N";
					break;
				case Faktura_Fiskalna_Korekta:
					result = "FKVP/\\r/\\N";
					break;

				case ZAMROZENIE_REMANENTU:
					result = "INW_MOB/\\r/\\N";
					break;

				case KP:
					result = "KP/\\r\\M\\D/\\N";
					break;


					default:
						break;
				}
				// Saving the default means later calls for the same type and variant read it from
				// configuration instead of this switch.
				if (result.length() > 0) {
					DocFormatConfig.saveParamValue(connection, "config", "DocFormatNumber", docNrParamName, result);
				}
			}
		} finally {
			if (closeConnection) {
				connection.close();
			}
		}

		// The /SF suffix is appended after reading or saving, so the stored format never contains
		// it. It is added to configured formats too, so a configured value ending in /SF would end
		// with it twice.
		switch (documentType) {
		case SAFE_OPEN:
		case SAFE_CLOSE:
		case SAFE_PAY_IN:
		case SAFE_PAY_OUT:
		case SAFE_ACCEPTATION:
		case SAFE_RELEASE:
		case SAFE_INVENTORY:
			result += "/SF";
			break;

			default:
		}

		return result;
	}

	/**
	 * Generates the document number based on the supplied document format
	 * string, and assigns it as the field value in the specified cash receipt.
	 * 
	 * @param connection
	 *            A SqlDbConnection instance.
	 * @param documentType
	 *            The document type.
	 * @param reasonCode
	 *            Document reason code.
	 * @param counter
	 *            Document counter, that gets incorporated into the
	 *            cash-receipt's document number field.
	 * @param lReceiptId
	 *            A Value2 instance containing the contents of the current
	 *            receipt primary keys.
	 * @param alignmentDate
	 *            Date used when formatting the document number.
	 * @param aCloseConnection
	 *            If set to <b>true</b> the database connection is closed after
	 *            the current operation
	 * @return The generated document number.
	 * @throws SqlParseException
	 */
	public static String assignDocumentNumber(DbConnection connection, DocumentType documentType, int reasonCode, int counter,
			Value2 lReceiptId, CalendarDate alignmentDate, boolean aCloseConnection) throws SqlParseException {
		String docNr = "";
		try {
			// False is passed so this connection stays open for the Pos lookup and the update that
			// follow.
			String docFmt = generateDocumentNumber(connection, documentType, reasonCode, false);
			int[] pk = getCashDesk().getIntArray(lReceiptId);
			// The Number field of the Pos record with id pk[0] is fed into the formatter below.
			Integer fontSize = PosDataAccess.readPos(connection, getCashDesk().intId(pk[0]), getCashDesk(), false).getInteger("Number");
			// With an empty format docNr stays an empty string, and the receipt is still updated
			// with it and the counter.
			if (docFmt.length() != 0) {
				DisplayLayout info = PlaceholderFormatter.createPlaceholderValues();
				info.setCursorX(counter);
				info.setCursorY(counter);
				info.setAlignment(alignmentDate);
				info.setFontSize(fontSize);
				info.setWidth(pk[1]);
				// The static cachedId is applied only when it has been set; otherwise the height
				// value is left at the formatter's default.
				if (cachedId != null) {
					info.setHeight(cachedId.intValue());
				}
				docNr = PlaceholderFormatter.format(docFmt, info);
			}
			ArrayList params = new ArrayList<>();
			// The bind order is docNr, counter, PosId, ReceiptId, which must match the
			// placeholders of the update statement.
			params.add(DbFactory.createParam(1, docNr));
			params.add(DbFactory.createParam(2, counter));
			params.add(DbFactory.createParam(3, pk[0]));
			params.add(DbFactory.createParam(4, pk[1]));
			DbFactory.write(connection, updateReceiptDocNrAndCounterSql(), params, "", false);

		} catch (DataException e) {
			throw new SqlParseException("TDbLibDocument:updateDocNrAndCounter", e);
		} catch (SqlParseException e) {
			throw new SqlParseException("TDbLibDocument:updateDocNrAndCounter", e);
		} finally {
			if (aCloseConnection) {
				connection.close();
			}
		}
		return docNr;
	}


	/**
	 * The header value wins when isNull reports true for it and it is non-null. Otherwise the
	 * first item carrying a method is used, and 0 is returned when none is found or a
	 * DataException occurs.
	 */
	private static int readDiscountRoundupMethod(FieldAccessor lValue) {
		try {
			if (lValue.isNull("DiscountRoundupMethod") && (lValue.getInteger("DiscountRoundupMethod") != null)) {
				return ((Integer) lValue.getInteger("DiscountRoundupMethod")).intValue();
			}
			if (lValue.isNull("DocItems") && (lValue.getTable("DocItems") != null)) {
				ValueList3 items = lValue.getTable("DocItems");
				for (int i = 0; i < items.size(); i++) {
					FieldAccessor lValue2 = (FieldAccessor) items.getItem(i);
					if (lValue2.isNull("DiscountRoundupMethod") && (lValue2.getInteger("DiscountRoundupMethod") != null)) {
						return ((Integer) lValue2.getInteger("DiscountRoundupMethod")).intValue();
					}
				}
				return 0;
			}
		} catch (DataException ex) {
			ex.printStackTrace();
		}
		return 0;
	}

}
