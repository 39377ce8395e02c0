package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.List;
import unnamed.ConnectionException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldException;
import unnamed.FieldStruct;
import unnamed.SqlHelper;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

public class ReceiptDocumentBuilder {

	static UdrIdFactory idMapper = null;

	private static Integer cachedId = null;

	private static Value2 currentDocument = null;

	private static DocumentHandler activeWriterState = null;

	private static String deleteReceiptDescriptionSql = "DELETE FROM ReceiptDescription  WHERE  ReceiptId=:ReceiptId AND PosId=:PosId AND DescType=:DescType";
	private static String selectAllDescriptionsSql = "SELECT * FROM ReceiptDescription "
			+ "WHERE PosId=:PosId AND ReceiptId=:ReceiptId  ORDER BY DescType,Ordinal ";

	static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)";
	static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
	static String insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";

	/**
	 * Maps a document type to the integer stored in Receipt.Type. A null type gives 0, the same
	 * code as RESERVED.
	 */
	public static int documentTypeToCode(DocumentType type) {
		if (type == null) {
			return 0;
		}
		switch (type) {
			case RECEIPTREFUND:
				return 8;
			case INVOICEFORRECEIPT:
				return 9;
			case FORMULA:
				return 10;
			case FORMULA_CORRECTION:
				return 11;
			case RESERVED:
				return 0;
			case NON_CANCEL_RECEIPT:
				return 1;
			case CANCEL_RECEIPT:
				return 2;
			case PAY_IN:
				return 3;
			case PAY_OUT:
				return 4;
			case DOCUMENT_ON_OPEN:
				return 5;
			case DOCUMENT_ON_CLOSE:
				return 6;
			case BILLS:
				return 7;
			case RECEIPTREFUNDINVOICE:
				return 12;
			case RECEIPTEXTERNALRELEASE:
				return 13;
			case EXTERNALRELEASE:
				return 14;
			case DOMESTIC_RELEASE:
				return 15;
			case NOTAOBCIAZENIOWA:
				return 16;
			case WYDANIE_PREZENTU:
				return 17;
			case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
				return 18;
			case INTERNAL_ORDER:
				return 1003;
			case PRZESUNIECIE_TOWARU:
				return 1013;
			// STAN_STACJI, SAFE_*, Faktura_Fiskalna*, FAKTURA_VAT and WYDANIE_PREZENTU-style codes
			// must stay in step with codeToDocumentType; 1019 has no reverse mapping and throws on
			// decode.
			case STAN_STACJI:
				return 1019;
			case FROZEN_RECEIPT:
				return 20;
			case SAFE_OPEN:
				return 21;
			case SAFE_CLOSE:
				return 22;
			case SAFE_PAY_IN:
				return 23;
			case SAFE_PAY_OUT:
				return 24;
			case SAFE_ACCEPTATION:
				return 25;
			case SAFE_RELEASE:
				return 26;
			case SAFE_INVENTORY:
				return 27;
			case Faktura_Fiskalna:
				return 29;
			case Faktura_Fiskalna_Korekta:
				return 30;
			case FAKTURA_VAT:
				return 31;
			case ZAMROZENIE_REMANENTU:
				return 36;
			case RECEIPT_ADVANCE:
				return 1025;
			// RECEIPT_REFUND_NIP_450zl encodes to 38, but codeToDocumentType has no case 38 and
			// throws DataException when reading it back.
			case RECEIPT_REFUND_NIP_450zl:
				return 38;
			// Any type without a case here, including RECEIPT_COPY_FOR_INVOICE, is stored as 1,
			// the same code as NON_CANCEL_RECEIPT.
			default:
				return 1;
		}
	}

	/**
	 * Reverse of documentTypeToCode. Unknown codes, for example 19, 28 or 38, throw DataException
	 * instead of returning a default.
	 */
	public static DocumentType codeToDocumentType(int code) throws DataException {
		switch (code) {
			case 0:
				return DocumentType.RESERVED;
			case 1:
				return DocumentType.NON_CANCEL_RECEIPT;
			case 2:
				return DocumentType.CANCEL_RECEIPT;
			case 3:
				return DocumentType.PAY_IN;
			case 4:
				return DocumentType.PAY_OUT;
			case 5:
				return DocumentType.DOCUMENT_ON_OPEN;
			case 6:
				return DocumentType.DOCUMENT_ON_CLOSE;
			case 7:
				return DocumentType.BILLS;
			case 8:
				return DocumentType.RECEIPTREFUND;
			case 9:
				return DocumentType.INVOICEFORRECEIPT;
			case 10:
				return DocumentType.FORMULA;
			case 11:
				return DocumentType.FORMULA_CORRECTION;
			case 12:
				return DocumentType.RECEIPTREFUNDINVOICE;
			case 13:
				return DocumentType.RECEIPTEXTERNALRELEASE;
			case 14:
				return DocumentType.EXTERNALRELEASE;
			case 15:
				return DocumentType.DOMESTIC_RELEASE;
			case 16:
				return DocumentType.NOTAOBCIAZENIOWA;
			case 17:
				return DocumentType.WYDANIE_PREZENTU;
			case 18:
				return DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN;
			case 20:
				return DocumentType.FROZEN_RECEIPT;
			case 21:
				return DocumentType.SAFE_OPEN;
			case 22:
				return DocumentType.SAFE_CLOSE;
			case 23:
				return DocumentType.SAFE_PAY_IN;
			case 24:
				return DocumentType.SAFE_PAY_OUT;
			case 25:
				return DocumentType.SAFE_ACCEPTATION;
			case 26:
				return DocumentType.SAFE_RELEASE;
			case 27:
				return DocumentType.SAFE_INVENTORY;
			case 29:
				return DocumentType.Faktura_Fiskalna;
			case 30:
				return DocumentType.Faktura_Fiskalna_Korekta;
			case 31:
				return DocumentType.FAKTURA_VAT;
			// Code 34 decodes to RECEIPT_COPY_FOR_INVOICE, but that type has no case in
			// documentTypeToCode and falls to the default of 1, so it does not survive a round
			// trip.
			case 34:
				return DocumentType.RECEIPT_COPY_FOR_INVOICE;
			case 36:
				return DocumentType.ZAMROZENIE_REMANENTU;
			case 1003:
				// Code 1015 decodes to EXTERNALRELEASE, but documentTypeToCode encodes
				// EXTERNALRELEASE as 14, so a document stored with 1015 is written back as 14
				// after a round trip.
				return DocumentType.INTERNAL_ORDER;
			case 1013:
				return DocumentType.PRZESUNIECIE_TOWARU;
			case 1015:
				return DocumentType.EXTERNALRELEASE;
			case 1025:
				return DocumentType.RECEIPT_ADVANCE;
			default:
				throw new DataException("Nieprawid\u0142owy typ dokumentu: " + code);
		}
	}

	/**
	 * Writes a document and an optional pay-in in one transaction and always releases the
	 * connection, even on failure.
	 */
	public static FieldAccessor writeDocumentWithPayIn(FieldAccessor document, FieldAccessor payIn, DocumentType type,
			DbConnection connection, String shiftId, Value2 posId, Value2 userId, boolean writeFlag)
			throws DataException, ConnectionException {
		try {
			if (false) {
				throw (FieldException) null;
			}
			beginTransaction(connection);
			FieldAccessor written = writeReceipt(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			Value2 docId = written.getId("DocId");
			String docNumber = written.getString("DocNumber");
			FieldStruct result = DataUtils.toStruct(written);
			// The pay-in is written only when one is given. The reason fields are set on a copied
			// struct, while writePayIn receives the original payIn accessor.
			if (payIn != null) {
				FieldStruct payInStruct = DataUtils.toStruct(payIn);
				payInStruct.setId("ReasonDocId", docId);
				payInStruct.setString("ReasonDescription", docNumber);
				result.setRecord("ResultPayIn", writePayIn(payIn, connection.getName(), posId, userId, connection,
						false, false, false, writeFlag));
			}
			commitTransaction(connection);
			return result;
		} catch (FieldException ex) {
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			throw new DataException(ex.getMessage(), ex);
		} finally {
			connection.release();
		}
	}

	/**
	 * Always releases the connection, so callers cannot reuse it after this call.
	 */
	public static FieldAccessor writeDomesticRelease(FieldAccessor document, DbConnection connection, String shiftId,
			Value2 posId, Value2 userId, boolean writeFlag) throws DataException, ConnectionException {
		try {
			beginTransaction(connection);
			FieldAccessor written = writeReceipt(document, connection, shiftId, posId, userId,
					DocumentType.DOMESTIC_RELEASE, false, false, writeFlag, null, null);
			commitTransaction(connection);
			return written;
		} catch (DataException ex) {
			rollbackTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			connection.release();
		}
	}

	/**
	 * storeId, factory and doPosting are accepted but not used here; releaseConnection decides
	 * whether the caller keeps the connection.
	 */
	public static FieldAccessor writeDocument(FieldAccessor document, DocumentType type, DbConnection connection,
			String shiftId, Value2 posId, Value2 userId, boolean releaseConnection, Value2 storeId,
			UdrIdFactory factory, boolean doPosting, boolean writeFlag) throws DataException, ConnectionException {
		try {
			if (false) {
				throw (FieldException) null;
			}
			beginTransaction(connection);
			FieldAccessor written = writeReceipt(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			updateDocNr(written.getId("DocId"), "", connection);
			commitTransaction(connection);
			return written;
		} catch (FieldException ex) {
			rollbackTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			rollbackTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.release();
			}
		}
	}

	public static FieldAccessor writeAndPostDocument(FieldAccessor document, DocumentType type,
			DbConnection connection, String shiftId, Value2 posId, Value2 userId, boolean releaseConnection,
			Value2 storeId, UdrIdFactory factory, boolean doPosting, boolean writeFlag)
			throws DataException, ConnectionException {
		try {
			if (false) {
				throw (FieldException) null;
			}
			beginTransaction(connection);
			FieldAccessor written = writeReceipt(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			updateDocNr(written.getId("DocId"), "", connection);
			// Posting runs inside the same transaction as the write, so a posting failure rolls
			// back the written document too.
			if (doPosting) {
				DocumentPosting.postDocument(written.getId("DocId"), storeId, true, connection, factory, shiftId,
						false, true, false);
			}
			commitTransaction(connection);
			return written;
		} catch (FieldException ex) {
			rollbackTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			rollbackTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.release();
			}
		}
	}

	public static FieldAccessor writeAndPostOtherDocument(FieldAccessor document, DocumentType type,
			DbConnection connection, String shiftId, Value2 posId, Value2 userId, boolean releaseConnection,
			Value2 storeId, UdrIdFactory factory, boolean doPosting, boolean writeFlag)
			throws DataException, ConnectionException {
		try {
			if (false) {
				throw (FieldException) null;
			}
			beginTransaction(connection);
			FieldAccessor written = writeReceipt(document, connection, shiftId, posId, userId, type, false, false,
					writeFlag, null, null);
			updateDocNr(written.getId("DocId"), "", connection);
			if (doPosting) {
				DocumentPosting.postDocument(written.getId("DocId"), storeId, true, connection, factory, shiftId,
						false, true, false);
			}
			commitTransaction(connection);
			return written;
		} catch (FieldException ex) {
			rollbackTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			rollbackTransaction(connection);
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.release();
			}
		}
	}

	/**
	 * Writes a refund receipt plus its descriptions, reclamation link and document number as one
	 * unit. When ownTransaction is false, all writes join the caller's transaction and no rollback
	 * happens here on failure.
	 */
	public static FieldAccessor writeReceiptRefund(FieldAccessor document, DbConnection connection, String shiftId,
			Value2 posId, Value2 userId, boolean releaseConnection, Value2 storeId, UdrIdFactory factory,
			boolean doPosting, boolean ownTransaction, boolean writeFlag) throws DataException, ConnectionException {
		try {
			if (ownTransaction) {
				beginTransaction(connection);
			}
			FieldAccessor written = writeReceipt(document, connection, shiftId, posId, userId,
					DocumentType.RECEIPTREFUND, false, false, writeFlag, null, null);
			// Empty or null texts are skipped so that no blank description rows are written.
			if (document.hasField("AdditionalText") && document.getString("AdditionalText") != null
					&& document.getString("AdditionalText").length() > 0) {
				insertDescription(connection, written.getId("DocId"), posId, 1, document.getString("AdditionalText"),
						false, false);
			}
			if (document.hasField("AdditionalText2") && document.getString("AdditionalText2") != null
					&& document.getString("AdditionalText2").length() > 0) {
				insertDescription(connection, written.getId("DocId"), posId, 45,
						document.getString("AdditionalText2"), false, false);
			}
			// Only presence is checked; description type 138 is always stored with the text "1",
			// whatever the field holds.
			if (document.hasValue("ParagonZNIPdo450zl")) {
				insertDescription(connection, written.getId("DocId"), posId, 138, "1", false, false);
			}
			if (document.hasValue("NrUnikatowyKasy")) {
				insertDescription(connection, written.getId("DocId"), posId, 99,
						document.getString("NrUnikatowyKasy"), false, false);
			}
			if (document.hasField("ReclamationId") && document.getId("ReclamationId") != null
					&& !document.getId("ReclamationId").isNull()) {
				// link the refund to the reclamation receipt
				ArrayList list = new ArrayList<>();
				// Parameters follow the column order of insertReceiptToReceiptSql: the refund's
				// ReceiptId and PosId, then the reclamation's ReceiptId and PosId. split() yields
				// the PosId at index 0 and the ReceiptId at index 1, as used with
				// Pos72Receipt.load in cancelReceipt.
				list.add(SqlHelper.parameter(1, getCashDesk().split(written.getId("DocId"))[1]));
				list.add(SqlHelper.parameter(2, getCashDesk().toInt(posId)));
				Value2 reclamationId = document.getId("ReclamationId");
				list.add(SqlHelper.parameter(3, getCashDesk().split(reclamationId)[1]));
				list.add(SqlHelper.parameter(4, getCashDesk().split(reclamationId)[0]));
				// Link type 15 marks a refund-to-reclamation relation in ReceiptToReceipt.
				list.add(SqlHelper.parameter(5, 15));
				SqlHelper.executeUpdate(connection, ReceiptDocumentBuilder.insertReceiptToReceiptSql, list, "", false);
			}
			// The document number is updated after the descriptions and link rows, and before
			// posting, so posting sees the final number.
			updateDocNr(written.getId("DocId"), "", connection);
			if (doPosting) {
				DocumentPosting.post(written.getId("DocId"), storeId, connection, factory, shiftId, true, false,
						false);
			}
			if (ownTransaction) {
				commitTransaction(connection);
			}
			return written;
		} catch (FieldException ex) {
			if (ownTransaction) {
				rollbackTransaction(connection);
			}
			throw new DataException(ex.getMessage(), ex);
		} catch (DataException ex) {
			if (ownTransaction) {
				rollbackTransaction(connection);
			}
			throw new DataException(ex.getMessage(), ex);
		} finally {
			if (releaseConnection) {
				connection.release();
			}
		}
	}

	/**
	 * Deactivates a receipt, and the receipt linked to it, inside one transaction when
	 * ownTransaction is true. With ownTransaction false the caller owns begin, commit and
	 * rollback.
	 */
	public static void cancelReceipt(Value2 docId, DbConnection connection, String shiftId, boolean releaseConnection,
			Value2 storeId, UdrIdFactory factory, boolean doPosting, boolean ownTransaction, boolean writeFlag)
			throws DataException {
		try {
			if (ownTransaction) {
				beginTransaction(connection);
			}
			// Posting runs before the receipt is marked inactive, so it still sees the receipt in
			// its active state.
			if (doPosting) {
				DocumentPosting.post(docId, storeId, connection, factory, shiftId, true, false, false);
			}
			Pos72Receipt receipt = Pos72Receipt.load(connection, factory.split(docId)[0], factory.split(docId)[1],
					false);
			receipt.setIsActive(Integer.valueOf(0));
			receipt.setIsPending(Integer.valueOf(0));
			receipt.setLastUpdate(DateFactory.now());
			receipt.save(true, connection, false, new String[0]);
			Object unusedValue = null;
			LinkedReceipt linked;
			// A failed lookup of the linked receipt is treated as "no linked receipt" rather than
			// aborting the cancellation.
			try {
				// Looks up the receipt linked to this one with link type 4; only that link type is
				// deactivated alongside.
				linked = LinkedReceipt.find(factory.split(docId)[0], factory.split(docId)[1], 4, connection);
			} catch (DataException ex) {
				linked = null;
			}
			// the linked receipt is deactivated as well
			if (linked != null) {
				int[] ids = new int[2];
				ids[0] = linked.getPosId();
				ids[1] = linked.getReceiptId();
				Value2 linkedId = UdrIdFactoryProvider.create().toId(ids);
				if (doPosting) {
					DocumentPosting.post(linkedId, storeId, connection, factory, shiftId, true, false, false);
				}
				Pos72Receipt linkedReceipt = Pos72Receipt.load(connection, factory.split(linkedId)[0],
						factory.split(linkedId)[1], false);
				linkedReceipt.setIsActive(Integer.valueOf(0));
				linkedReceipt.setIsPending(Integer.valueOf(0));
				linkedReceipt.setLastUpdate(DateFactory.now());
				linkedReceipt.save(true, connection, false, new String[0]);
			}
			if (ownTransaction) {
				commitTransaction(connection);
			}
		} catch (DataException ex) {
			if (ownTransaction) {
				rollbackTransaction(connection);
			}
			throw new DataException(ex.getMessage(), ex);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (releaseConnection) {
				connection.release();
			}
		}
	}

	public static FieldAccessor writeReceiptRefundInvoice(FieldAccessor document, DbConnection connection,
			String shiftId, Value2 posId, Value2 userId, boolean releaseConnection, Value2 storeId,
			UdrIdFactory factory, Value2 relatedId) throws DataException {
		return writeInvoice(document, connection, shiftId, posId, relatedId, userId, releaseConnection,
				DocumentType.RECEIPTREFUNDINVOICE, true);
	}

	/**
	 * Builds and inserts a receipt of type FROZEN_RECEIPT and returns the receipt id from the
	 * insert result, index 1. Only fields present and non-null in the document are copied; the
	 * rest keep their defaults.
	 */
	private static int writeFrozenReceipt(String shiftId, FieldAccessor document, int posId, int receiptId,
			DbConnection connection, boolean writeFlag) throws DataException {
		List excludedFields = new ArrayList<>();
		Pos72Receipt receipt = new Pos72Receipt();
		receipt.setReceiptId(Integer.valueOf(receiptId));
		receipt.setPosId(new Integer(posId));
		// A missing or null customer is excluded from the insert so the column is not written as
		// null.
		if (document.hasField("CustomerId") && !document.getId("CustomerId").isNull()) {
			receipt.setCustomerId(Integer.valueOf(getCashDesk().toInt(document.getId("CustomerId"))));
		} else {
			excludedFields.add("CustomerId");
		}
		if (document.hasField("PostalCode") && document.getString("PostalCode") != null) {
			receipt.setPostalCode(document.getString("PostalCode"));
		}
		if (document.hasField("ValueDiscount") && document.getDecimal("ValueDiscount") != null) {
			receipt.setValueDiscount(document.getDecimal("ValueDiscount"));
		}
		if (document.hasField("TotalBrutto") && document.getDecimal("TotalBrutto") != null) {
			receipt.setTotalBrutto(document.getDecimal("TotalBrutto"));
		}
		if (document.hasField("TotalNetto") && document.getDecimal("TotalNetto") != null) {
			receipt.setTotalNetto(document.getDecimal("TotalNetto"));
		}
		if (document.hasField("DepositSold") && document.getDecimal("DepositSold") != null) {
			receipt.setDepositSold(document.getDecimal("DepositSold"));
		}
		if (document.hasField("DepositReturned") && document.getDecimal("DepositReturned") != null) {
			receipt.setDepositReturned(document.getDecimal("DepositReturned"));
		}
		if (document.hasField("TotalToPay") && document.getDecimal("TotalToPay") != null) {
			receipt.setTotalToPay(document.getDecimal("TotalToPay"));
		}
		if (document.hasField("TotalBill") && document.getDecimal("TotalBill") != null) {
			receipt.setTotalBill(document.getDecimal("TotalBill"));
		}
		if (document.hasField("TotalPrepaid") && document.getDecimal("TotalPrepaid") != null) {
			receipt.setTotalPrepaid(document.getDecimal("TotalPrepaid"));
		}
		if (document.hasField("DiscountRoundupMethod") && document.getInteger("DiscountRoundupMethod") != null) {
			receipt.setDiscountRoundupMethod(document.getInteger("DiscountRoundupMethod"));
		}
		if (document.hasField("CustomerCardCode") && document.getString("CustomerCardCode") != null) {
			receipt.setCustomerCard(document.getString("CustomerCardCode"));
		}
		if (document.hasField("DocCounter") && document.getInteger("DocCounter") != null) {
			receipt.setDocCounter(document.getInteger("DocCounter"));
		}
		if (document.hasField("DocNumber") && document.getString("DocNumber") != null) {
			receipt.setDocNr(document.getString("DocNumber"));
		}
		if (document.hasField("OperatorId") && document.getId("OperatorId") != null) {
			// OperatorId is converted through idMapper, not getCashDesk(), so idMapper must be set
			// before this runs.
			receipt.setOperatorId(Integer.valueOf(idMapper.toInt(document.getId("OperatorId"))));
		}
		receipt.setType(Integer.valueOf(documentTypeToCode(DocumentType.FROZEN_RECEIPT)));
		receipt.setCreation(DateFactory.now());
		receipt.setOperationDate(DateFactory.now());
		receipt.setLastUpdate(DateFactory.now());
		receipt.setIsActive(new Integer(1));
		receipt.setPrinterStatus(new Integer(0));
		receipt.setIsPending(Integer.valueOf(0));
		// These columns are never written for a frozen receipt and keep their database values.
		excludedFields.add("ShiftId");
		excludedFields.add("StoreId");
		excludedFields.add("IsOffline");
		excludedFields.add("TotalDiscount");
		excludedFields.add("PrinterNumber");
		excludedFields.add("PrinterReportNumber");
		excludedFields.add("PendingOwner");
		excludedFields.add("DocumentSource");
		excludedFields.add("ExternalId");
		// an existing receipt keeps its original dates
		if (receiptId > 0) {
			excludedFields.add("Creation");
			excludedFields.add("OperationDate");
		}
		return receipt.insert(shiftId, connection, false, (String[]) excludedFields.toArray(new String[0]))[1];
	}
}
