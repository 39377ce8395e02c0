package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.DataException;
import unnamed.DateFactory;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DbException2;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;

/**
 * Static helpers that write cash-transfer, safe and reserved receipt documents. Shared static
 * state means every caller sees the same idMapper and cached values.
 */
public class ReceiptDocumentBuilder  {
   static UdrIdFactory idMapper = null;

   private static Integer cachedId = null;
   private static Value2 currentId = null;
   private static DocumentConfig documentConfig = null;

	private static String insertReceiptBillSql =
      "INSERT INTO ReceiptBill"+
      "(ReceiptId,PosId,Value,Interest,Fee "+
      ",Issuer,Reason,Barcode,Type) "
      +"VALUES(?,?,?,?, ?,?,?,?,?)";

  private static String deleteReceiptDescriptionSql=
      "DELETE FROM ReceiptDescription"+" "+
      " WHERE  ReceiptId=:ReceiptId AND PosId=:PosId AND DescType=:DescType";


   /**
    * Returns true when any ConnectedDocument row has a ConnectedDocumentId and Type 4. A missing
    * table or a read error gives false, so errors are reported as "no such link".
    */
   private static boolean hasConnectedDocumentType4(FieldAccessor docFields)  {
      if (docFields.hasField("ConnectedDocument") ) {
         ValueList3 connectedDocuments = null;
		try {
			connectedDocuments = docFields.getTable("ConnectedDocument");
			for (int i=0; i < connectedDocuments.size(); i++) {
				FieldAccessor f = (FieldAccessor)connectedDocuments.getItem(i);
				if (f.hasField("ConnectedDocumentId") && f.hasField("Type") && f.getInteger("Type").intValue() == 4 )
					return true;
			}
		} catch (DataException e) {
			e.printStackTrace();
			return false;
		}
      }
      return false;
   }


   /**
    * Older payload format, chosen when TransferDirection is present. The document is always
    * activated, and it carries zero totals; money appears only in CurrencyInfo.
    */
   private static FieldAccessor oldCashTransferWrite(FieldAccessor docFields, String posFullName, Value2 docCreator,
	Value2 DocumentId,  DbConnection conn, boolean in_tx, boolean closeConn, boolean saveGfxDoc)
			throws SqlParseException,DbException2 {
		FieldStruct result = new FieldStruct();
		// The transaction is opened before the try block, so a failing begin is never rolled back
		// here.
		if(in_tx)beginTransaction(conn);
		try {
			DocumentType docType;
			String transferDirection = docFields.getString("TransferDirection");
			// Only the exact, case-sensitive value "in" gives PAY_IN; any other direction is
			// stored as PAY_OUT.
			if(transferDirection.equals("in"))
				docType = DocumentType.PAY_IN;
			else
				docType = DocumentType.PAY_OUT;
			result.setDate("DateTime",DateFactory.now().asDate());
			result.setIdentifier("OperatorId",docFields.getValue("OperatorId") );
			result.setInteger("DocCounter",Integer.valueOf(0) );
			result.setBigDecimal("TotalDiscount", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalBrutto", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalNetto", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalVat", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("DepositSold", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("DepositReturned", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalToPay", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalBill", TNumbersFactory.ZERO.asBigDecimal());
			result.setBigDecimal("TotalPrepaid", TNumbersFactory.ZERO.asBigDecimal());

         if(docFields.hasField("DocNr"))
         	result.setString("DocNr", docFields.getString("DocNr"));

         if(docFields.hasField("TransactionUUID"))
          result.setString("TransactionUUID", docFields.getString("TransactionUUID"));

          // CurrencyInfo is built only when CurrencyId holds a non-null value. Otherwise the
          // document has no currency rows at all.
          if(docFields.getValue("CurrencyId")!=null&&!docFields.getValue("CurrencyId").isNull()) {
              FieldStruct cv = new FieldStruct();

              BigDecimal currencyValue = docFields.getBigDecimal("CurrencyValue");
              BigDecimal currencyRate = docFields.getBigDecimal("CurrencyRate");
              BigDecimal transferValue = docFields.getBigDecimal("TransferValue");

              FieldAccessor currency = CurrencyDbFactory.readById(getCashDesk(),docFields.getValue("CurrencyId"), conn, false);
						cv.setStruct("Currency", currency);
						cv.setBigDecimal("CurrencyRate", currencyRate);
						cv.setString("CurrencyCode", currency.getString("Code"));
						cv.setBigDecimal("Total", currencyValue);
						cv.setBigDecimal("TotalInCurrency", transferValue);
						cv.setBigDecimal("Change", TNumbersFactory.ZERO.asBigDecimal());
						cv.setBigDecimal("ChangeInCurrency", TNumbersFactory.ZERO.asBigDecimal());

				RefreshableView payments = PaymentFormDb.readAll(getCashDesk(), conn, false);
						FieldAccessor cashForm = null;
						// pierwsza nieusunieta forma platnosci typu 0
						while(payments.isReady() && cashForm == null){
								FieldAccessor paymentForm = payments.getModel();
								if(paymentForm.getInteger("type").intValue()==0 && !paymentForm.getBoolean("IsDeleted"))
									cashForm = paymentForm;

						}
						// One currency row holds one payment entry. Total and the entry Value are
						// CurrencyValue, while TotalInCurrency and ValueInCurrency are
						// TransferValue.
						StructValue paymentformvalues = new StructValue(DataType4.STRUCT);
						FieldStruct paymentEntry = new FieldStruct();
						paymentEntry.setBigDecimal("Value", currencyValue);
						paymentEntry.setBigDecimal("ValueInCurrency", transferValue);
						paymentEntry.setString("Description", new String(""));
						paymentEntry.setStruct("PaymentForm", cashForm);
						paymentformvalues.add(paymentEntry);
						cv.setTable("PaymentForms", paymentformvalues);

						StructValue currencyValues= new StructValue(DataType4.STRUCT);
						currencyValues.add(cv);

						result.setTable("CurrencyInfo", currencyValues);
          }

			// pusta tabela commodites
			result.setTable("DocItems", new StructValue(DataType4.STRUCT));

			// DocItems is passed as an empty table because a transfer has no goods lines.
			FieldAccessor doc = storeDocument(result, conn, posFullName, docCreator,
					DocumentId,docType, false,false,
					saveGfxDoc,null,null);

			activateDocument(doc.getValue("DocId"), "", conn);
			updateReceiptStatus(doc.getValue("DocId"), conn, false);

			String docDescription = docFields.getString("Description");
			if(docDescription!=null && docDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,0,docDescription,false,false);
			}
			String docReasonDescription = docFields.getString("ReasonDescription");
			if(docReasonDescription!=null && docReasonDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,2,docReasonDescription,false,false);
			}

			if(docFields.hasField("ReasonDocId")) {
            Value2 destDoc = docFields.getValue("ReasonDocId");
            Value2 refDoc = doc.getValue("DocId");
            ArrayList p = new ArrayList();
            // getIntArray gives [0] = PosId and [1] = ReceiptId. This row links the new receipt
            // (ReceiptId, PosId from docCreator) to the reason document (ReceiptId2, PosId2), with
            // link type 3.
            p.add(DbFactory.createParam(1,getCashDesk().getIntArray(refDoc)[1]));
            p.add(DbFactory.createParam(2,getCashDesk().getIntValue(docCreator)));
            p.add(DbFactory.createParam(3,getCashDesk().getIntArray(destDoc)[1]));
            p.add(DbFactory.createParam(4,getCashDesk().getIntArray(destDoc)[0]));
            p.add(DbFactory.createParam(5,3));
            DbFactory.write(conn, insertReceiptToReceiptSql, p, "", false);
        }
			if(in_tx)commitTransaction(conn);
			return doc;
		} catch (DataException t) {
			if(in_tx)rollbackTransaction(conn);

			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.oldCashTransferWrite " + t.getMessage(),t);
		} catch (SqlParseException t) {
			if(in_tx)rollbackTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.oldCashTransferWrite "+t.getMessage(),t);
		} finally {
			if(closeConn)
				conn.close();
		}
	}

	/**
	 * Payloads with TransferDirection take the older path, which ignores activateDoc and always
	 * activates. All other payloads are typed by DocType.
	 */
	public static FieldAccessor cashTransferWriteDispatch(FieldAccessor docFields, String posFullName, Value2 docCreator,
	Value2 DocumentId, DbConnection conn, boolean activateDoc, boolean isInTx, boolean closeConn, boolean saveGfxDoc)
			throws SqlParseException,DbException2 {

		if(docFields.hasField("TransferDirection")){
			return oldCashTransferWrite(docFields,posFullName,
				docCreator,DocumentId,conn,isInTx,closeConn,saveGfxDoc);
		}
		return cashTransferWriteByDocType(docFields,posFullName,
				docCreator,DocumentId,activateDoc,conn,isInTx,closeConn,saveGfxDoc);
	}

	/*
	Funkcja pobiera płatności ostatniego dokumentu danego typu. Zwraca strukturę z dwoma polami.
	1. Creation
	2. ReceiptPayments - lista płatności dokumentu
	*/
	public static FieldAccessor getReceiptPaymentsByType(DbConnection conn,int type,boolean closeConn) throws SqlParseException{
		StructValue sv = new StructValue(DataType4.STRUCT);
		FieldStruct fs = new FieldStruct();
		try {
			// Sorting by Creation descending makes the first row the newest receipt of this type.
			// With no match, the returned struct has neither Creation nor ReceiptPayments.
			FieldAccessor receiptKey = SqlDbQueries.readStructOrNull(conn,"select ReceiptId, PosId, Creation from Receipt where type=:type order by Creation desc",
				SqlDbQueries.singleIntParam("type", type) , new ReceiptKeyMapper(),false);

			if(receiptKey!=null ){
				fs.setDate("Creation", receiptKey.getDate("Creation"));

                RefreshableView rp_holder =ReceiptReader.readReceiptPaymentRows(
					receiptKey.getValue("ReceiptId"),conn,false);
                while(rp_holder.isReady()){
                    FieldAccessor fv = rp_holder.getModel();
                    sv.add(fv);
                }
				fs.setTable("ReceiptPayments", sv);
			}
		} catch (DataException e) {
			throw new SqlParseException(e.getMessage(),e);
		} finally {
			if(closeConn && conn!=null)
				conn.close();
		}
		return fs;
	}
	
/*
Zapis dokumentu wpłaty/wypłaty lub operacji sejfu;
rodzaj dokumentu wynika z pola DocType.
*/
	private static FieldAccessor cashTransferWriteByDocType(FieldAccessor docFields, String posFullName,
	Value2 docCreator,Value2 DocumentId, boolean activateDoc
	,DbConnection conn, boolean isInTx, boolean closeConn, boolean saveGfxDoc)
			throws SqlParseException,DbException2 {

		FieldStruct result = new FieldStruct();
		if(isInTx)beginTransaction(conn);
		try {
			DocumentType docType;
			if(docFields.getString("DocType").equalsIgnoreCase("payin"))
				docType = DocumentType.PAY_IN;
			else if(docFields.getString("DocType").equalsIgnoreCase("payout"))
				docType = DocumentType.PAY_OUT;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeOpen"))
				docType = DocumentType.SAFE_OPEN;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeClose"))
				docType = DocumentType.SAFE_CLOSE;
			else if(docFields.getString("DocType").equalsIgnoreCase("safePayIn"))
				docType = DocumentType.SAFE_PAY_IN;
			else if(docFields.getString("DocType").equalsIgnoreCase("safePayOut"))
				docType = DocumentType.SAFE_PAY_OUT;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeAcceptation"))
				docType = DocumentType.SAFE_ACCEPTATION;
			else if(docFields.getString("DocType").equalsIgnoreCase("safeRelease"))
				docType = DocumentType.SAFE_RELEASE;
			else docType = DocumentType.SAFE_INVENTORY;

			// The lower-case "docId" key is copied only when it holds a non-null value, so absent
			// or null ids leave it unset.
			String para = "docId";
			if(docFields.hasField(para) ){
				if(docFields.getValue(para)!=null && !docFields.getValue(para).isNull()){
					result.setIdentifier(para, docFields.getValue(para));
				}
			}
			// Defaults to the current time. A later OperationDate replaces it, and a DateTime
			// given together with a non-null DocId replaces both.
			result.setDate("DateTime",DateFactory.now().asDate());
			result.setIdentifier("OperatorId",docFields.getValue("OperatorId") );
			result.setInteger("DocCounter",Integer.valueOf(0) );
			result.setBigDecimal("TotalDiscount",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalBrutto",docFields.getBigDecimal("TotalPaymentValue") );
			result.setBigDecimal("TotalNetto",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalVat",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositSold",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositReturned",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalToPay",docFields.getBigDecimal("TotalPaymentValue") );
			result.setBigDecimal("TotalBill",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalPrepaid",TNumbersFactory.ZERO.asBigDecimal() );
			Integer typeExt = docFields.getInteger("ExtType");
			result.setInteger("ExtType", typeExt);

			if(docFields.hasField("DocNr"))
				result.setString("DocNr", docFields.getString("DocNr"));

			if(docFields.hasField("OperationDate"))
				result.setDate("DateTime", docFields.getDate("OperationDate"));

			if(docFields.hasField("TransactionUUID"))
				result.setString("TransactionUUID", docFields.getString("TransactionUUID"));

			if(docFields.hasField("TaxPayerId"))
				result.setIdentifier("TaxPayerId", docFields.getValue("TaxPayerId"));

			// The caller's DateTime is honoured only for documents that already have a DocId. New
			// documents keep the current time or OperationDate.
			if(docFields.hasField("DocId") ){
				if(docFields.getValue("DocId")!=null && !docFields.getValue("DocId").isNull() &&
					docFields.hasField("DateTime")){
					if(docFields.getDate("DateTime")!=null)
					result.setDate("DateTime", docFields.getDate("DateTime"));
				}
			}
			// An unlinked receipt is taken to mean that a safe is open. Opening is refused while
			// one exists, and every other safe operation is refused when none exists.
			if(docType == DocumentType.SAFE_OPEN && isUnlinkedReceipt(conn,false)){
				throw new SqlParseException("Sejf jest ju\u017c otwarty");
			}
			if( (docType == DocumentType.SAFE_CLOSE
				|| docType == DocumentType.SAFE_PAY_IN || docType == DocumentType.SAFE_PAY_OUT
				|| docType == DocumentType.SAFE_ACCEPTATION || docType == DocumentType.SAFE_RELEASE
				|| docType == DocumentType.SAFE_INVENTORY) && !isUnlinkedReceipt(conn,false)){
				throw new SqlParseException("Sejf jest zamkniety");
			}

			// CurrencyInfo is passed through from the input unchanged.
			result.setTable("CurrencyInfo", docFields.getTable("CurrencyInfo"));

			// pusta tabela commodites
			result.setTable("DocItems", new StructValue(DataType4.STRUCT));
			FieldAccessor doc = storeDocument(result, conn, posFullName, docCreator,
					DocumentId,docType, false,false,
					saveGfxDoc,null,null);

			if(activateDoc)
				activateDocument(doc.getValue("DocId"),"",conn);

			// Receipt status is updated even when activateDoc is false.
			updateReceiptStatus(doc.getValue("DocId"), conn, false);
			// Linking the closing document makes isUnlinkedReceipt false again, which allows the
			// next SAFE_OPEN.
			if(docType == DocumentType.SAFE_CLOSE)
				linkReceipt(doc.getValue("DocId"),conn,false);
			if(docType == DocumentType.SAFE_INVENTORY && docFields.hasField("SafeInventoryConnections")){
				ValueList3 connections = docFields.getTable("SafeInventoryConnections");
				// The first connection is saved with link type 12 and every later one with type
				// 13.
				for(int i = 0; i < connections.size(); i++){
					ReceiptLinkStore.saveReceiptLink(doc.getValue("docId"),
						(Value2)connections.getItem(i), i == 0?12:13,conn,idMapper);
				}
			}
			// Description is stored as description type 0 and ReasonDescription as type 2. Null or
			// empty texts write nothing.
			String docDescription = docFields.getString("Description");
			if(docDescription!=null && docDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,0,docDescription,false,false);
			}
			String docReasonDescription = docFields.getString("ReasonDescription");
			if(docReasonDescription!=null && docReasonDescription.length() > 0){
				writeReceiptDescription(conn,doc.getValue("DocId"), docCreator,2,docReasonDescription,false,false);
			}

			if(docFields.hasField("ReasonDocId")) {
				Value2 destDoc = docFields.getValue("ReasonDocId");
				Value2 refDoc = doc.getValue("DocId");
				ArrayList p = new ArrayList();
				p.add(DbFactory.createParam(1,getCashDesk().getIntArray(refDoc)[1]));
				p.add(DbFactory.createParam(2,getCashDesk().getIntValue(docCreator)));
				p.add(DbFactory.createParam(3,getCashDesk().getIntArray(destDoc)[1]));
				p.add(DbFactory.createParam(4,getCashDesk().getIntArray(destDoc)[0]));
				// The link type defaults to 3. An ExtType of 19 uses type 18 instead.
				int ptype = 3;
				if(typeExt.intValue() == 19)
					ptype = 18;
					
				p.add(DbFactory.createParam(5,ptype));
				DbFactory.write(conn, insertReceiptToReceiptSql, p, "", false);
			}
			if(isInTx)commitTransaction(conn);
			return doc;
		} catch (Throwable t) {
			if(isInTx)rollbackTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.cashTransferWrite "+t.getMessage(), t);
		} finally {
			if(closeConn)
				conn.close();
		}
  }
    static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt"+"  " +
        "(ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)";

  private static String selectDescriptionsSql =
      "SELECT * FROM ReceiptDescription"+
      " WHERE PosId=:PosId AND ReceiptId=:ReceiptId AND DescType=:DescType ORDER BY Ordinal ";
  private static String selectAllDescriptionsSql =
      "SELECT * FROM ReceiptDescription"+
      " WHERE PosId=:PosId AND ReceiptId=:ReceiptId  ORDER BY DescType,Ordinal ";




  private static String selectReceiptTypeSql =
      "SELECT Type , IsActive FROM Receipt "+
      "WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";


	/**
	 * Always runs its own transaction and always closes the connection. It inserts an empty
	 * RESERVED receipt and returns the id produced by the write.
	 */
	public static int reserveReceiptSystemNumber(String posFullName,
		Value2 docCreator, Value2 recipientId, Value2 deviceId, DbConnection conn)
			throws SqlParseException, DbException2 {
		try {
			beginTransaction(conn);
			ArrayList list = new ArrayList();
			list.add(DbFactory.createParam(1, getCashDesk().getIntValue(docCreator)));
			list.add(DbFactory.createParam(2, getCashDesk().getIntValue(deviceId)));
			list.add(DbFactory.createParam(3, new Date() ));
			list.add(DbFactory.createParam(4, receiptTypeCode(DocumentType.RESERVED)));
			int receiptId = DbFactory.write(conn,insertEmptyReceiptSql(), list, posFullName, false);
			commitTransaction(conn);
			return receiptId;
		} catch (DataException e) {
			rollbackTransaction(conn);
      throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.reserveReceiptSystemNumber "+ e.getMessage(), e);
		} catch (SqlParseException t) {
			rollbackTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.reserveReceiptSystemNumber "+ t.getMessage(), t);
		} finally {
			conn.close();
		}
	}


  /**
   * This filters by ReceiptId only, without PosId.
   */
  static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";


  static String insertAddReceiptOperatorSql =
      " INSERT INTO AddReceiptOperator  " +
      "(ReceiptId,PosId,OperatorId) VALUES (?,?,?)";


  /**
   * commitFlag only decides whether the connection is closed. Nothing is committed or rolled back
   * here.
   */
  public static void updateFiscalPrintInfo(Value2 docId, FieldAccessor printerProgressStruct, DbConnection conn, boolean commitFlag) throws SqlParseException {
  	ArrayList p = new ArrayList();

  	try {
			int[] transactionId = getCashDesk().getIntArray(docId);
			p.add(DbFactory.createParam(1, printerProgressStruct.getBoolean("PrimarySuccessful").booleanValue() ? 1 : 0));
			// When an external printer number is present, -1 is stored as the receipt number. The
			// real number is written separately below.
			if(printerProgressStruct.hasValue("ExtPrinterNumber"))
            p.add(DbFactory.createParam(2, -1));
         else
  			p.add(DbFactory.createParam(2, printerProgressStruct.getInteger("PrimaryReceiptNumber")));
			p.add(DbFactory.createParam(3, printerProgressStruct.getInteger("PrimaryReportNumber")));
			p.add(DbFactory.createParam(4, transactionId[1]));
			p.add(DbFactory.createParam(5, transactionId[0]));
			DbFactory.write(conn, updateReceiptPrinterStatusSql(), p, "", false);
			// The fiscal unique number is kept as description type 99 for this receipt.
			if(printerProgressStruct.hasField("PrimaryUniqueNumber")){
				Pos72ReceiptDescription description = new Pos72ReceiptDescription();
				description.setPosId(Integer.valueOf(transactionId[0]));
				description.setReceiptId( Integer.valueOf(transactionId[1]));
				description.setDescType(Integer.valueOf(99));
				description.setDescription(printerProgressStruct.getString("PrimaryUniqueNumber"));

				description.saveDescription(conn, "", false, new String[0]);
			}
			if(printerProgressStruct.hasValue("ExtPrinterNumber")){
				String number = printerProgressStruct.getString("ExtPrinterNumber");
				ArrayList params = SqlDbQueries.newParamList();
				params.add(SqlDbQueries.paramString("dExtPrinterNumber", number));
				params.add(SqlDbQueries.paramInt("dReceiptId", transactionId[1]));
				params.add(SqlDbQueries.paramInt("dPosId", transactionId[0]));
				SqlDbQueries.executeWrite(conn,updateReceiptExtPrinterNumberSql(), params, "", false);
        	}

		} catch (DataException e) {
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.updateFiscalPrintInfo "+e.getMessage(),e);
		} catch (SqlParseException t) {
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.updateFiscalPrintInfo "+t.getMessage(),t);
		} finally{
			if(commitFlag)conn.close();
		}
  }


  /**
   * Writes a zero-total document of the given type and always activates it. CurrencyInfo defaults
   * to an empty table when the input has none.
   */
  public static FieldAccessor cashTransferOnOpenOrCloseWrite(FieldAccessor docFields, DocumentType docType,FieldAccessor docdetails, Value2 docCreator,
		FieldAccessor siField,String posFullName, Value2 DocumentId, Value2 file_id
		,DbConnection conn, boolean isInTx, boolean closeConn, boolean forceGfxFlag)
			throws SqlParseException,DbException2 {
   	// The transaction begins before result is built, so a failing begin is not rolled back here.
   	if(isInTx)beginTransaction(conn);
		FieldStruct result = new FieldStruct();
		try {
			result.setDate("DateTime",DateFactory.now().asDate());
			result.setIdentifier("OperatorId",docCreator );
			result.setInteger("DocCounter",Integer.valueOf(0) );
			result.setBigDecimal("TotalDiscount",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalBrutto",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalNetto",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalVat",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositSold",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("DepositReturned",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalToPay",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalBill",TNumbersFactory.ZERO.asBigDecimal() );
			result.setBigDecimal("TotalPrepaid",TNumbersFactory.ZERO.asBigDecimal() );

			if(docFields.hasField("DocNr") )
					result.setString("DocNr", docFields.getString("DocNr"));

			if(docFields.hasField("CurrencyInfo") ){
				result.setTable("CurrencyInfo", docFields.getTable("CurrencyInfo"));
			}else{
				result.setTable("CurrencyInfo", new StructValue(DataType4.STRUCT)) ;
			}

			// pusta tabela commodites
			result.setTable("DocItems", new StructValue(DataType4.STRUCT));
			FieldAccessor doc = storeDocument(result, conn, posFullName, DocumentId,
					file_id,docType, false,false,
					forceGfxFlag,null,null);
		 activateDocument(doc.getValue("DocId"),"",conn);
		 updateReceiptStatus(doc.getValue("DocId"), conn, false);

			if(isInTx)commitTransaction(conn);
			return doc;
		} catch (DataException t) {
			if(isInTx)rollbackTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.cashTransferOnOpenOrCloseWrite "+t.getMessage(), t);
		} catch (SqlParseException t) {
			if(isInTx)rollbackTransaction(conn);
			throw new SqlParseException("B\u0142\u0105d w funkcji  TDbLibDocument.cashTransferOnOpenOrCloseWrite "+t.getMessage(), t);
		} finally {
			if(closeConn)
				conn.close();
		}
    }

}
