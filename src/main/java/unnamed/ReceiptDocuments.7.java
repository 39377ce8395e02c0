package unnamed;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumController;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.ProductDbLib;
import pl.com.galnolix.pos72db.ContractDao;
import pl.com.galnolix.pos72db.ItemAttributeKey;
import pl.com.galnolix.pos72db.LotQueries;
import pl.com.galnolix.pos72db.ReceiptItemAttributeDao;
import pl.com.galnolix.pos72db.ReceiptItemIndexDao;

/////
/// Operacje na dokumentach sklepowych
//

public class ReceiptDocuments {

	private static PremiumController premiumController = null;
	
	/////
	/// Tworzenie listy pozycji dokumentu.
	/// @param documentId Identyfikator dokumentu
	/// @param conn  Połączenie z bazą danych
	/// @param idFactory Fabryka identyfikatorow
	/// @param withExternalIds Czy uzupełnić pozycje o zewnętrzne Id produktów (lub dane produktów, które go nie mają) ?
	/// @param closeConnection Czy zamknąć połączenie na końcu ?
	//
	static ValueList3 getDocumentItems(Value2 documentId, DbConnection conn, UdrIdFactory idFactory, boolean withExternalIds, boolean closeConnection, int docType, ProgressLogger logger) throws SqlParseException, DataException {
		
		try {
			
			int counter = 0;
			
			StructValue r = new StructValue(DataType4.STRUCT); 
			
			ArrayList params = new ArrayList();
			int[] udrId = idFactory.toUdrId(documentId);		
			params.add(SqlDbQueries.paramInt ("PosId", udrId[ 0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));
			
			// Document types 1003 and 1012 read items with the alternate ordered query.
			boolean _isAltType = false;
			if (docType == 1003 || 
					docType == 1012) {
				_isAltType = true;
			}				

			HashMap index = null; 
			// Building the index is allowed to fail: the exception is printed and the mapper gets
			// a null index.
			try {
				
				index = ReceiptItemIndexDao.indexByItem(conn, udrId[0], udrId[1], false);
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			// The mapper receives withExternalIds negated as one of its flags, so it does the
			// opposite work to the enrichment loop below.
			RefreshableView rsr = SqlDbQueries.openRowIterator(conn, selectReceiptItemsOrderedSql(_isAltType), params, new ProductRowMapper(idFactory, docType, true, withExternalIds == false, false, conn, index), false);
			
			if (logger != null) {
				logger.setTitle2("Odczyt pozycji dokumentu");
			}	
			
			while (rsr.isReady()) {
				r.add(rsr.getModel());
				
				
				if (logger != null) {
					logger.setProgress(ProgressUnit.COUNT, counter++);
				}				
				
			}
			rsr.refresh();
			
			if (withExternalIds) {
				
				if (logger != null) {
					logger.setTitle2("Uzupe\u0142nianie informacji o pozycjach");
				}					
				
				StructValue a = new StructValue(DataType4.STRUCT); 
				int productCount = 0;
				
				for (int i = 0; i < r.size(); i++) {
				
					FieldAccessor struct = (FieldAccessor) r.getItem(i);
					Value2 productId = struct.getValue("ProductId");
	
					//Odczytanie external id dla produktu
					String externalId = ProductDbLib.readExternalId(productId, conn, idFactory, false);
					
					// Products with an external id get only that id. Products without one get an
					// empty ExternalId plus the full export details under "Product".
					if (externalId.length() > 0) {
						
						FieldStruct struct3 = new FieldStruct(); 
						struct3.setString ("ExternalId", externalId);
						a.add(DataUtils.merge(struct, struct3));
						
					} else {
					
						try {
							FieldAccessor productDetails = ProductDbLib.readProductDetailsForExport(idFactory, productId, conn, false);
							
							FieldStruct struct2 = new FieldStruct(); 
							struct2.setStruct ("Product", productDetails);
							struct2.setString ("ExternalId", "");
							a.add(DataUtils.merge(struct, struct2));
				
						} catch (DetailedException ex) {
							// Detail-read failures are rethrown as SqlParseException to match the
							// method's declared exceptions.
							throw new SqlParseException(ex.getMessage(), ex);
						}
						
					}
					
					if (logger != null) {
						logger.setProgress(ProgressUnit.COUNT, productCount++);
					}						
				}	
				
				return a;
			}
			
			return r;
			
	    } finally {
			
			// The connection is closed even when an exception is thrown, but only if the caller
			// asked for it. Otherwise it stays open for the caller.
			if (closeConnection) {
	    		conn.close();
	    	}

	    }
	}		
		

	/**
	 * Wczytuje stronę pozycji dokumentu wraz z ich dodatkowymi atrybutami
	 */
	static ValueList3 getReceiptItemsPage(Value2 documentId, int page, int pageSize, int dlastMaxReceiptItemId, boolean withConections, boolean withComments, boolean withLots, int docType, DbConnection conn, UdrIdFactory idFactory, boolean closeConnection) throws SqlParseException, DataException {
		
		try {
			
			StructValue r = new StructValue(DataType4.STRUCT); 
			
			ArrayList params = new ArrayList();
			int[] udrId = idFactory.toUdrId(documentId);		
			params.add(SqlDbQueries.paramInt ("PosId", udrId[0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));
			params.add(SqlDbQueries.paramInt ("PosId2", udrId[0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId2", udrId[1]));
			params.add(SqlDbQueries.paramInt ("PosId3", udrId[0]));
			params.add(SqlDbQueries.paramInt ("ReceiptId3", udrId[1]));
			params.add(SqlDbQueries.paramInt ("part", page));
			params.add(SqlDbQueries.paramInt ("partSize", pageSize));	
			params.add(SqlDbQueries.paramInt ("part2", (page+1)));
			params.add(SqlDbQueries.paramInt ("partSize2", pageSize));	
			
			// The largest item id is looked up only for later pages when the caller passes -1. On
			// page 0, -1 is passed on unchanged as the lower bound.
			if (dlastMaxReceiptItemId == -1 && page > 0) {
				
				RefreshableView rs2 = SqlDbQueries.openRowIterator(conn, selectReceiptItemIdsPageSql(conn), params, null, false);
				
	 			while (rs2.isReady()) {
	 				
	 				int rId = DataUtils.toInt(rs2.getModel().getObject("ReceiptItemId"));
	 				
	 				if (rId > dlastMaxReceiptItemId) {
	 					dlastMaxReceiptItemId = rId;
	 				}
	 			}				
			}
			
			// This parameter is added only after the id scan, because its value depends on that
			// scan.
			params.add(SqlDbQueries.paramInt ("dlastMaxReceiptItemId", dlastMaxReceiptItemId));
			
			HashMap index = null; 
			// A failure while building the item index is only printed. The mapper then receives
			// null and reading continues.
			try {
				
				index = ReceiptItemIndexDao.indexByItem(conn, udrId[0], udrId[1], false);
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}		
		 	
		 	RefreshableView rsr = SqlDbQueries.openRowIterator(conn, selectReceiptItemsAfterIdSql(conn), params, new ProductRowMapper(idFactory, -1, false, false, withLots, conn, index), false);

			while (rsr.isReady()) {
	
				FieldAccessor product = rsr.getModel();
				Value2 receiptItemId = product.getValue("ReceiptItemId");
				
				FieldStruct struct = new FieldStruct(); 
	
				// Quantity is copied only when isEmpty reports true for it.
				if (product.isEmpty("Quantity")) {				
					struct.setBigDecimal("Quantity", product.getBigDecimal("Quantity"));
				}
				
				String description = ReceiptItemAttributeDao.loadItemIndexText(conn, ItemAttributeKey.DESCRIPTION, documentId, receiptItemId, idFactory, false);
				
				if (description != null && description.length() > 0) {
					struct.setString("Description", description);				
				}
	
				String serialNumber = ReceiptItemAttributeDao.loadItemIndexText(conn, ItemAttributeKey.SERIAL_NUMBER, documentId, receiptItemId, idFactory, false);
				
				if (serialNumber != null && serialNumber.length() > 0) {
					struct.setString("SerialNumber", serialNumber);				
				}
				
				if (withConections) {
					
					String connectedItemIndex = ReceiptItemAttributeDao.loadItemIndexText(conn, ItemAttributeKey.CONNECTED_ITEM_INDEX, documentId, receiptItemId, idFactory, false);
					
					if (connectedItemIndex != null && connectedItemIndex.length() > 0) {
						// Integer.valueOf throws NumberFormatException if the stored index text is
						// not a whole number.
						struct.setInteger("connectedItemIndex", Integer.valueOf(connectedItemIndex));		
					}			
		
					String itemRelatedInfo = ReceiptItemAttributeDao.loadItemIndexText(conn, 16, documentId, receiptItemId, idFactory, false);
					
					if (itemRelatedInfo != null && itemRelatedInfo.length() > 0) {
						
						PositionRecord	itemRelatedInfo2 = RecordFactory.parse(itemRelatedInfo);
						
						Value2 linkedByReceiptId	= itemRelatedInfo2.getReceiptId();
						Integer linkedByReceiptItemId		= itemRelatedInfo2.getReceiptItemId();
						
						struct.setString("itemRelatedInfo", itemRelatedInfo);
						
						ArrayList params2 = new ArrayList();
						int[] receiptUdr = idFactory.toUdrId(linkedByReceiptId);
						
						params2.add(SqlDbQueries.paramInt ("PosId", receiptUdr[ 0]));
						params2.add(SqlDbQueries.paramInt ("ReceiptId", receiptUdr[1]));
						params2.add(SqlDbQueries.paramInteger ("ReceiptItemId", linkedByReceiptItemId));		
						
						FieldAccessor friendlyIdProd =  SqlDbQueries.readStructOrNull(conn, "SELECT externalId FROM ReceiptItem WHERE receiptid = :ReceiptId AND posId =:PosId AND ReceiptItemId = :ReceiptItemId ", params2, null, false);					
						
						if (friendlyIdProd != null) {
							
							// A linked item found without a numeric ExternalId causes
							// Integer.valueOf to throw here.
							struct.setInteger("ConnectedReceiptItemExternalId", Integer.valueOf(friendlyIdProd.getString("ExternalId")));
						}
						
					}
					
				}

				if (withComments) {
					
					String comment1 = ReceiptItemAttributeDao.loadItemIndexText(conn, ItemAttributeKey.COMMENT1, documentId, receiptItemId, idFactory, false);
					String comment2 = ReceiptItemAttributeDao.loadItemIndexText(conn, ItemAttributeKey.COMMENT2, documentId, receiptItemId, idFactory, false);
					
					if (comment1 != null && comment1.length() > 0) {
						struct.setString("comment1", comment1);		
					}
					
					if (comment2 != null && comment2.length() > 0) {
						struct.setString("comment2", comment2);		
					}					
					
				}
				
				int id = idFactory.toIntId(receiptItemId);
				// MMid joins POS id, receipt id and item id with semicolons; for example, POS 2,
				// receipt 15, item 4 becomes "2;15;4".
				struct.setString("MMid", udrId[0] + ";" + udrId[1] + ";" + id);
				
				r.add(DataUtils.merge(product, struct));
			}
			rsr.refresh();
		
			StructValue a = new StructValue(DataType4.STRUCT); 

			boolean isLot = false;
			
			// Types 1002 and 1010 request lot clearing data as lots.
			if (docType == 1002 || docType == 1010) {
				
				isLot = true;
			}			
			
			for (int i = 0; i < r.size(); i++) {
				
				FieldAccessor struct = (FieldAccessor) r.getItem(i);
				Value2 productId = struct.getValue("ProductId");

				//Odczytanie external id dla produktu
				String externalId = ProductDbLib.readExternalId(productId, conn, idFactory, false);

				// Lot data is attached to every item, whether or not the product has an external
				// id.
				ValueList3 lotDetails = LotQueries.getLotClearsForItem(struct.getValue("receiptItemId"), idFactory, conn, isLot, false);

				if (externalId.length() > 0) {
					
					FieldStruct struct3 = new FieldStruct(); 

					struct3.setString("ExternalId", externalId);
					struct3.setTable("LotInfo", lotDetails);
					
					a.add(DataUtils.merge(struct, struct3));
					
				} else {
				
					try {
						FieldAccessor productDetails = ProductDbLib.readProductDetailsForExport(idFactory, productId, conn, false);
						
						FieldStruct struct2 = new FieldStruct(); 
						
						struct2.setStruct("Product", productDetails);
						struct2.setString("ExternalId", "");
						struct2.setTable("LotInfo", lotDetails);
						
						a.add(DataUtils.merge(struct, struct2));
			
					} catch (DetailedException ex) {
						throw new SqlParseException(ex.getMessage(), ex);
					}
				}			
			}
			return a;
			
	    } finally {
			
			if (closeConnection) {
	    		conn.close();
	    	}
	    }		
	}
	
	/////
	/// Tworzenie dokumentu na podstawie umowy
	//
	static FieldAccessor buildContractDocument(Value2 contractId, DbConnection conn, UdrIdFactory idFactory, boolean initveryfyReceiptIdentity) throws DetailedException {

		FieldStruct _r = new FieldStruct();

		try {
			
			// Odczyt umowy
			FieldAccessor recContract = ContractDao.loadContract(conn, idFactory, contractId, true);
			
			_r.setIdentifier ("DocId", recContract.getValue("ContractId"));
			_r.setString ("DocNumber", recContract.getString("Name"));
			_r.setDate ("ContractStart", recContract.getDate("ContractStart"));
			_r.setDate ("ContractEnd", recContract.getDate("ContractEnd"));
			_r.setInteger ("DocumentType", Integer.valueOf(1011));			
			_r.setString ("Description", recContract.getString("Desc1"));
			
			// The customer is copied only when isNull reports true and the value is still
			// non-null.
			if (recContract.isNull("CustomerId") && recContract.getValue("CustomerId") != null) {
				_r.setIdentifier ("CustomerId", recContract.getValue("CustomerId"));
			}
	
			_r.setDate ("IssueDateTime", recContract.getDate("ContractStart"));
			_r.setDate ("DeliveryDateTime", recContract.getDate("ContractEnd"));
	
			StructValue A = new StructValue(DataType4.STRUCT); 
	
			ValueList3 ListaProduktow = recContract.getTable("Products");
	
			for (int i = 0; i < ListaProduktow.size(); i++) {
				
				FieldAccessor produktSz = (FieldAccessor) ListaProduktow.getItem(i);
	
				FieldStruct newRow = new FieldStruct(); 
	
				newRow.setIdentifier ("ProductId", produktSz.getValue("ProductId"));
				newRow.setBigDecimal ("OriginalDeliveryQuantity", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setBigDecimal ("CorrectedDeliveryQuantity", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setInteger ("CalcType", Integer.valueOf(0));
				newRow.setBigDecimal ("RetailPriceBrutto", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setBigDecimal ("RetailPriceNetto", TNumbersFactory.ZERO.asBigDecimal());				
				newRow.setBigDecimal ("PurchasePriceBrutto", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setBigDecimal ("PurchasePriceNetto", produktSz.getBigDecimal("Price"));
				// The stored discount is multiplied by 100; for example, 0.15 becomes 15.
				newRow.setBigDecimal ("PercentDiscount", produktSz.getBigDecimal("PercentDiscount") .multiply(TNumbersFactory.HUNDRED.asBigDecimal()));
				newRow.setBoolean ("IsSourcePurchaseValueBrutto", Boolean.valueOf(false));
				newRow.setBoolean ("IsSourceRetailValueBrutto", Boolean.valueOf(false));
				newRow.setInteger ("VatRateTaxFree", Integer.valueOf(0));
				newRow.setBigDecimal ("VatRateValue", TNumbersFactory.ZERO.asBigDecimal());
				newRow.setInteger ("IsActive", Integer.valueOf(1));
				// Ordinal is the zero-based position of the product in the contract's product
				// list.
				newRow.setInteger ("Ordinal", Integer.valueOf(i));
	
				A.add(newRow);
	
			}
	
			_r.setTable ("DocItems", A);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DetailedException(ex.getLocalizedMessage(), ex);			
	    } 

		return _r;
	}	
	
	/**
	 * Wczytuje wiersze powiązane z dokumentem
	 */
	static ValueList3 loadReceiptRows(Value2 recId, DbConnection conn, UdrIdFactory idFactory, boolean closeConnection) throws SqlParseException, DataException {

		 StructValue V = new StructValue(DataType4.STRUCT); 
		 
		 ArrayList params = new ArrayList();
		 int[] udrId = idFactory.toUdrId(recId);
		 params.add(SqlDbQueries.paramInt ("PosId", udrId[0]));
		 params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));
		  
		 // Here closeConnection goes to the row iterator, which decides when to close the
		 // connection, instead of a finally block.
		 RefreshableView rsr = SqlDbQueries.openRowIterator(conn, selectReceiptCurrencyDetailsSql(), params, new CurrencyMapper(idFactory), closeConnection);
		 
		 while (rsr.isReady()) {
			 V.add(rsr.getModel());
		 } 
		 
		 rsr.refresh();

		 return V;
		 
	}
	
	/**
	 * Wczytuje wiersze powiązane z dokumentem
	 */
	static ValueList3 loadDocumentRows(Value2 recId, DbConnection conn, UdrIdFactory idFactory, boolean closeConnection) throws DataException {

		StructValue V = new StructValue(DataType4.STRUCT);
		
		ArrayList params = new ArrayList();
		int[] udrId = idFactory.toUdrId(recId);	
		params.add(SqlDbQueries.paramInt ("PosId", udrId[0]));
		params.add(SqlDbQueries.paramInt ("ReceiptId", udrId[1]));	
		
		RefreshableView rsr = SqlDbQueries.openRowIterator(conn, selectReceiptVatSql(), params, new VatSummaryMapper(), closeConnection);
		
		while (rsr.isReady()) {
			V.add(rsr.getModel());
		}
		
		rsr.refresh();

		return V;
	}	
	
	/**
	 * Tworzy zapytanie o listę dokumentów sklepowych
	 */
	public static RefreshableView buildReceiptQuery(DbConnection conn, int[] type, CalendarDate from, CalendarDate to, boolean withDeleted, UdrIdFactory idFactory, DocumentDateType date, Value2 customerId, Integer connectedDocType, boolean withEmployeePayments, FilterSettings  filter) {

		boolean thisIsAFvList = false;
		boolean thisIsAListOfReceipts = false;
		boolean withAllReceipts = false;
		boolean withCustomerReceipts = false;
		
		List typeN = new ArrayList();
		
		for (int g = 0; g < type.length; g++) {
		
			if (type[g] == 37) {
			
				typeN.add(33);
				thisIsAListOfReceipts = true;
				
			} else if (type[g] == 33) {
			
				thisIsAFvList = true;
				typeN.add(type[g]); 
				
			} else if (type[g] == -4) {
			
				withCustomerReceipts = true;
				
			} else if (type[g] == 1) {
			
				withAllReceipts = true;
				
			} else {

				//Przypadek: inne typy		
				typeN.add(type[g]); 
			}
		}

		if (withAllReceipts || withCustomerReceipts) {
			typeN.add(1);
		}

		// Only the first entry of typeN picks the extra select columns and join, so a mixed type
		// list gets the columns of whichever type was added first. When type 37 is requested, it
		// is stored as 33. Types 1 and -4 are appended last, after every other type.
		String changedWhereSelect = typeN.size() > 0 ? receiptSelectFragment(conn.getDatabaseType(), ((Integer) typeN.get(0)).intValue()) : "";
		String changedWhere = typeN.size() > 0 ? taxPayerJoinFragment(((Integer) typeN.get(0)).intValue()) : "";
		
		String query = "";			
		
		if (withEmployeePayments) {

			query = selectReceiptDetailsNoStatusSql(changedWhereSelect, changedWhere);
			
		} else {
		
			query = selectReceiptDetailsSql(changedWhereSelect, changedWhere);
			
		}
		
			// Warunki zapytania; przekazywane również do mappera
			String where = " WHERE ";
	
			ArrayList params = new ArrayList();
			
			if (withDeleted) {
			
				where += " (Receipt.IsPending = 1)";
				
			} else {
			
				where += " ( Receipt.IsPending = 0  OR Receipt.IsPending = 2  OR Receipt.IsPending = 4 ) ";				
			} 		
			
			// The type filter is built only when the first entry of typeN is non-zero. An empty
			// list, or a list starting with 0, adds no type condition and no isActive condition.
			if (typeN.size() > 0 && ((Integer) typeN.get(0)).intValue() != 0) {
				
				where += " AND ( ";
				
				for (int k = 0; k < typeN.size(); k++) {	
					
			        where += " ( "; 				
					where += "  Receipt.Type  = " + typeN.get(k);	
					
					// The customer-card restriction applies to type 1 only when -4 was requested
					// without 1. Requesting 1 lifts it, so every receipt of that type is listed.
					if (((Integer) typeN.get(k)).intValue() == 1 && withCustomerReceipts == true && withAllReceipts == false) { 
					
						where += " AND (( Receipt.CustomerCard IS NOT NULL AND Receipt.CustomerCard <> '' ) OR Receipt.CustomerId IS NOT NULL ) ";
					
					} else if (((Integer) typeN.get(k)).intValue() == 5) { 	
						where += " AND NOT EXISTS (SELECT OperatorShift.Type from OperatorShift WHERE Receipt.ShiftId = OperatorShift.ShiftId AND OperatorShift.Type = 4) ";
						
					} else if (filter != null && filter.isFilterByDocumentSource() && isDocumentSourceType(((Integer) typeN.get(k)).intValue())) {
						
						where += " AND Receipt.DocumentSource = 2"; 	
					}
					
					where += " ) ";
					
					if (k < typeN.size() - 1) {
						where += " OR ";
					}
				}
				
				where += " ) ";
				where += " AND Receipt.isActive = 1 ";
			}
			
			//Filtrowanie po danym kontrahencie
			if (customerId != null && customerId.isNull() == false) {
				
				params.add(SqlDbQueries.paramInt("customerId", idFactory.toIntId(customerId))); 
				where += " AND receipt.CustomerId = :customerId ";
			}
			
			
			// When both 33 and 37 are requested, ExtType is not filtered, so both variants of type
			// 33 are listed together.
			if (thisIsAFvList == false || thisIsAListOfReceipts == false) {   
				
				//Filtrowanie po ExtType
				if (thisIsAListOfReceipts == true) { 
					
					where += " AND Receipt.ExtType = 0 ";	
					
				} else if (thisIsAFvList == true) { 
					
					where += " AND Receipt.ExtType = 1 ";
				}	
			}
			
			if (connectedDocType != null) {
				
				where += " and (";
				where += "( exists (select 1 from Receipt r where exists (select 1 from receipttoreceipt rr where r.posid=rr.posid2 ";
				where += "and r.receiptid=rr.receiptid2 and rr.posid=receipt.posid and rr.receiptid=receipt.receiptid) and r.type in (:ConnectedDocType)) )";
				where += " or ";
				where += "( not exists (select 1 from receipttoreceipt rr1 where rr1.posid=receipt.posid and rr1.receiptid=receipt.receiptid) )";
				where += ") ";
				
				params.add(SqlDbQueries.paramInteger ("ConnectedDocType", connectedDocType)); 
			}
	
			//wybor pola wg ktorego ma byc przeprowadzona selekcja
			String dateField = "";
			
			switch (date) {
			
				case OperationDate: 
					dateField = "Receipt.OperationDate";
					break;
					
				case IssueDateTime: 
					dateField = "DocExt.IssueDateTime";
					break;
					
				case DeliveryDateTime: 
					dateField = "DocExt.DeliveryDateTime";
					break;
					
				case LastUpdate: 
					dateField = "Receipt.LastUpdate";
					break;
					
				// Any date type without its own case filters and sorts by OperationDate.
				default: 
					dateField = "Receipt.OperationDate";
					break;
			}				
			
			if (from != null) {
	
				// The range is half-open: from is inclusive and to is exclusive, so back-to-back
				// ranges do not count a document twice.
				params.add(SqlDbQueries.paramDateTime("Od", from));
				where += " AND  " + dateField + " >= :Od ";
				
			}
			
			if (to != null) {
				
				params.add(SqlDbQueries.paramDateTime("Do", to));
				where += " AND " + dateField + " < :Do ";		
			}	
			
			if (filter != null) {
				
				// The same status IN clause is appended a second time further down. SQL returns
				// the same rows with the repeated condition.
				if (filter.getStatuses().length > 0) {
					
					ArrayList statusy = new ArrayList();
					
					int[] tab = filter.getStatuses();
					
					for (int lIndex = 0; lIndex < tab.length; lIndex++) { statusy.add(tab[lIndex]); }
					where += " AND DocExt.Status IN" + CollectionUtils.toSqlList(statusy, false);
				}
		
				// The fragment starts with "AND" and has no leading space, so it relies on the
				// preceding clause ending in a space. Every clause appended before this one ends
				// with a trailing space.
				if (filter.isOnlyLinkedWithoutExtType2()) { 
					where += "AND EXISTS (select 1 ";
					
					where += "from Receipt r ";
					where += "where EXISTS (select 1 from receipttoreceipt rr where ( ";

					where += "rr.ReceiptId=receipt.ReceiptId AND ";
					where += "rr.PosId=receipt.posid ";
					
					where += " and type=6 and NOT EXISTS (select 1 from receipt r4 ";
					where += "join ReceiptToReceipt rr2 on(";
					where += "r4.ReceiptId=rr2.ReceiptId AND ";
					where += "  r4.PosId=rr2.PosId AND ";
					where += "  rr.PosId2=rr2.PosId2 AND ";
					where += "  rr.ReceiptId2=rr2.ReceiptId2 ";
					where += " )  ";
	
					where += "  where r4.ExtType=2 ";
					where += ") ";
					where += ") ";
					where += ") ";
					where += ")";				
				}
				
				if (filter.getStatuses().length > 0) {
				
					//Filtrowanie listy dokuemntów po statusie
					ArrayList statusy = new ArrayList();
					
					int[] tab = filter.getStatuses();
					
					for (int lIndex = 0; lIndex < tab.length; lIndex++) { statusy.add(tab[lIndex]); }
					where += " AND DocExt.Status IN" + CollectionUtils.toSqlList(statusy, false);
				}
				
				//Filtrowanie po operatorach
				if (filter.getOperatorIds().size() > 0) {
					
					// The operator ids are concatenated directly into the SQL text rather than
					// bound as parameters. They are separated by commas without a trailing comma;
					// for example, ids 3, 7 become "(3,7)".
					Iterator it = filter.getOperatorIds().iterator();
					
					String processedString = "(";
					
					while (it.hasNext()) {					
						
						processedString += it.next();
						
						if (it.hasNext()) {					
							processedString += ",";
						}
					}
					 
					processedString += ")";
					where += " AND Receipt.OperatorId IN " + processedString;
				}
				
				//Filtrowanie po danym produkcie
				if (filter.getProductIds().size() > 0) {
					
					Iterator it = filter.getProductIds().iterator();
					
					String processedString = "(";
					
					while (it.hasNext()) {					
						
						processedString += it.next();
						
						if (it.hasNext()) {					
							processedString += ",";
						}
					}
					 
					processedString += ")";
					
					where += " AND EXISTS (SELECT 1 FROM ReceiptItem WHERE ReceiptItem.ProductId in " + processedString + " AND ReceiptItem.ReceiptId = Receipt.ReceiptId) ";
				}
			}
			
			query += where;
			
			// The mapper receives the finished WHERE text, the parameters and the first type, so
			// it can reuse the same conditions. The list is always ordered by the chosen date
			// field, newest first.
			RefreshableView rsr = SqlDbQueries.openRowIterator(conn, query + " ORDER BY " + dateField + "  DESC", params, new ReceiptDocumentMapper(idFactory, conn, typeN.size() > 0 ? ((Integer) typeN.get(0)).intValue() : 0, where, params), true);
			return rsr;
			
	}
	
	
	/**
	 * Czy dla danego typu dokumentu stosować filtr po źródle dokumentu
	 */
	private static boolean isDocumentSourceType(int documentType) {
		
		switch (documentType) {
		
			case 1001:
			case 1007:
				
				return true;	
	
			default:
				return false;
		}		
	}
	
	/**
	 * Tworzy dodatkowe kolumny selecta dla listy dokumentów sklepowych
	 */
	private static String receiptSelectFragment(DatabaseType dbtype, int type) {
		
		String str = "";
		
		// Type 9 also appears in the TaxPayer branch below, but that branch is never reached for
		// 9. Type 9 gets only ReceiptIdConnected, not TaxPayerName, even though
		// taxPayerJoinFragment still adds the join for it.
		if (type == 9) {
		
			// PostgreSQL and MySQL limit the subquery with LIMIT. Every other database type uses
			// TOP.
			if (dbtype == DatabaseType.POSTGRESQL || dbtype == DatabaseType.MYSQL) {
				str += ",(select receiptid2 from ReceiptToReceipt where receiptid=Receipt.ReceiptId and PosId=Receipt.PosId order by ReceiptId2 asc LIMIT 1 ) as ReceiptIdConnected ";
			} else {
				str += ",(select TOP 1 receiptid2 from ReceiptToReceipt where receiptid=Receipt.ReceiptId and PosId=Receipt.PosId order by ReceiptId2 asc) as ReceiptIdConnected ";
			}
			
			
		} else if (type == 31 ||
				type == 14 ||
				type == 9 ||
				type == 12) {
			
			str += ", TaxPayer.Name as TaxPayerName ";		
		}
			
		return str;		
	}
	
	/**
	 * Tworzy join dla listy dokumentów sklepowych
	 */
	private static String taxPayerJoinFragment(int type) {
		
		String str = "";
		
		if (type == 31 ||
				type == 14 ||
				type == 9 ||
				type == 12) {
			
			str += " LEFT JOIN Customer TaxPayer ON (Receipt.TaxPayerId = TaxPayer.CustomerId) ";		
		}

		return str;			
	}		
}
