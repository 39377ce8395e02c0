package pl.com.galnolix.pos72db;
import java.util.HashMap;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.Currency3;
import unnamed.DataException2;
import unnamed.DataRecord;
import unnamed.DateFactory;
import unnamed.DbException;
import unnamed.DbException2;
import unnamed.DbSession;
import unnamed.FieldStruct;
import unnamed.JsonUtils;
import unnamed.RecordList;
import unnamed.ResultCursor;
import unnamed.TextUtils2;
import unnamed.Value2;

public class ReceiptDocumentBuilder {

	static Currency3 idMapper = null;
	
	private static Integer cachedId = null;
	private static Value2 currentDocument = null;

	private static String insertReceiptBillSql = "INSERT INTO ReceiptBill(ReceiptId,PosId,Value,Interest,Fee "
										 + ",Issuer,Reason,Barcode,Type) VALUES(?,?,?,?, ?,?,?,?,?)";
	private static String selectDescriptionsSql = "SELECT * FROM ReceiptDescription "
												+ "WHERE PosId=:PosId AND ReceiptId=:ReceiptId AND DescType=:DescType "
												+ "ORDER BY Ordinal ";

	private static String selectReceiptTypeSql = "SELECT Type , IsActive FROM Receipt WHERE ReceiptId = :dReceiptId AND PosId = :dPosId ";
	
	static String insertReceiptToReceiptSql = " INSERT INTO ReceiptToReceipt  (ReceiptId,PosId,ReceiptId2,PosId2,Type) VALUES (?,?,?,?,?)" ;
	
	static String updateDocNrSql = "UPDATE Receipt SET DocNr = :docNr WHERE ReceiptId = :receiptId";
	static String insertAddReceiptOperatorSql = " INSERT INTO AddReceiptOperator  (ReceiptId,PosId,OperatorId) VALUES (?,?,?)";

	
	/**
	 * Writes every description, coupon, bill, item and link row for one receipt. A single desc
	 * object is reused throughout: its ReceiptId and PosId stay fixed, and each save writes
	 * whatever type and value it currently holds. Each block must therefore set both the type and
	 * the value before saving.
	 */
	private static  void saveReceiptDescriptions( DataRecord receipt, int oldPosId, int receiptid2, int posid2, DbSession dbSession, boolean finalize  )
	throws DbException, DataException2
	{

		Pos72ReceiptDescription desc = new Pos72ReceiptDescription();

		desc.setReceiptId( new Integer( receiptid2));
		desc.setPosId( new Integer( posid2));
		if (receipt.hasField("TransactionUUID") && receipt.getString("TransactionUUID")!=null ) {
			desc.setDescType(Integer.valueOf(46));
			desc.setValue( receipt.getString("TransactionUUID"));
			desc.save( dbSession, "", false, new String[] {""});
		}
		
		desc.setDescType( Integer.valueOf(53) );
		desc.setValue( Integer.toString( oldPosId ));
		desc.save( dbSession, "", false, new String[] {""});

		if (receipt.hasField("TargetAirport") && receipt.getString("TargetAirport")!=null ) {
			String airlineCode = "";
			String airlineCustomerStatus = "";
			String flightNumber = "";
			String targetAirport = "";
			String boardingCardNumber = "";
			
			if (receipt.hasField("AirlineCode") && receipt.getString("AirlineCode")!=null )
				airlineCode = receipt.getString("AirlineCode");
			if (receipt.hasField("AirlineCustomerStatus") && receipt.getInteger("AirlineCustomerStatus")!=null )
				airlineCustomerStatus = receipt.getInteger("AirlineCustomerStatus").toString();
			if (receipt.hasField("FlightNumber") && receipt.getString("FlightNumber")!=null )
				flightNumber = receipt.getString("FlightNumber");
			if (receipt.hasField("TargetAirport") && receipt.getString("TargetAirport")!=null )
				targetAirport = receipt.getString("TargetAirport");
			if (receipt.hasField("BoardingCardNumber") && receipt.getString("BoardingCardNumber")!=null )
				boardingCardNumber = receipt.getString("BoardingCardNumber");			
			
			String airportData = AirportAirlineSync.join(airlineCode, flightNumber, targetAirport, airlineCustomerStatus, "", boardingCardNumber);
			desc.setDescType( new Integer( 16 ) );
			desc.setValue(airportData);
			desc.save( dbSession, "", false, new String[] {""});
		}
		
		if (receipt.hasField("CarType") && receipt.getString("CarType")!=null ) {
			desc.setValue( receipt.getString("CarType"));
			desc.setDescType( new Integer( 7 ));
			desc.save( dbSession, "", false, new String[] {""});
		}

		if (receipt.hasField("PetrolComment") && receipt.getString("PetrolComment")!=null ) {
			desc.setValue( receipt.getString("PetrolComment"));
			desc.setDescType( new Integer( 6 ));
			desc.save( dbSession, "", false, new String[] {""});
		}

		if (receipt.hasField("Mileage") && receipt.getString("Mileage")!=null ) {
			desc.setValue( receipt.getString("Mileage"));
			desc.setDescType( new Integer( 5 ));
			desc.save( dbSession, "", false, new String[] {""});
		}

		if (receipt.hasField("CarDriverName") && receipt.getString("CarDriverName")!=null ) {
			desc.setValue( receipt.getString("CarDriverName"));
			desc.setDescType( new Integer( 4 ));
			desc.save( dbSession, "", false, new String[] {""});
		}
		
		if (receipt.hasField("CarLicensePlate") && receipt.getString("CarLicensePlate")!=null ) {
			desc.setValue( receipt.getString("CarLicensePlate"));
			desc.setDescType( new Integer( 3 ));
			desc.save( dbSession, "", false, new String[] {""});
		}
		
		if (receipt.hasField("KitchenOrderNumber")&& receipt.getString("KitchenOrderNumber") != null) {
			// Expects at least three ';'-separated parts, stored as types 39, 40 and 41 in order.
			// A shorter value throws before type 40 is written.
			String[] data=TextUtils2.split(receipt.getString("KitchenOrderNumber"),"[;]");
			
			desc.setValue(data[0]);
			desc.setDescType(new Integer(39));
			desc.save(dbSession,"",false,new String[]{""});
			
			desc.setValue(data[1]);
			desc.setDescType(new Integer(40));
			desc.save(dbSession,"",false,new String[]{""});
			
			desc.setValue(data[2]);
			desc.setDescType(new Integer(41));
			desc.save(dbSession,"",false,new String[]{""});
		}
		
		if (receipt.hasField("GastroTableNumber") && receipt.getInteger("GastroTableNumber") != null) {
			desc.setValue(receipt.getInteger("GastroTableNumber").toString());
			desc.setDescType(new Integer(19));
			desc.save(dbSession,"",false,new String[]{""});
		}

		if (receipt.hasField("Description") && receipt.getString("Description") != null) {
			
			desc.setValue(receipt.getString("Description"));
			desc.setDescType(new Integer(10));
			desc.save(dbSession,"",false,new String[]{""});
		}

		if (receipt.hasField("KitchenComment") && receipt.getString("KitchenComment") != null) {
			desc.setValue(receipt.getString("KitchenComment"));
			desc.setDescType(new Integer(18));
			desc.save(dbSession,"",false,new String[]{""});
		}

		String applicationType = null;
		
		if (receipt.hasField("ApplicationType"))
			applicationType = receipt.getString("ApplicationType");
		
		// A missing or null ApplicationType is stored as "PcPos", so type 35 is always written.
		if ( applicationType == null)
			applicationType = "PcPos";
		
		desc.setValue(applicationType);
		desc.setDescType( new Integer(35) );
		desc.save( dbSession, "", false, new String[] {""});


		if (receipt.hasField("AnswersOnFinish") && receipt.getString("AnswersOnFinish") != null) {
			desc.setValue(receipt.getString("AnswersOnFinish"));
			desc.setDescType(new Integer(17));
			desc.save(dbSession,"",false,new String[]{""});
		}

		
		// Unlike most fields, this one is saved when present even if its value is null.
		if (receipt.hasField("LoyaltyTransactionId")) {
			desc.setValue(receipt.getString("LoyaltyTransactionId"));
			desc.setDescType(new Integer(112));
			desc.save(dbSession, "", false, new String[]{""});
		}
		
		if (receipt.hasField("DeliveryDriverId")) {
			desc.setValue(String.valueOf(idMapper.getIntValue(receipt.getValue("DeliveryDriverId"))));
			desc.setDescType(new Integer(114));
			desc.save(dbSession, "", false, new String[]{""});
		}


		// item groups: ids joined by ',', groups by '+', then '|' and Key,Value pairs joined by '+'
		StringBuilder str = new StringBuilder("");
		
		if (receipt.hasField("ItemGroups")) {
			RecordList itemGroups = receipt.getTable("ItemGroups");
			
			// Example: groups [[1,2],[3],[]] give "1,2+3". An empty group adds no '+', and the
			// trailing '+' is trimmed after the loop.
			for (int i = 0; i < itemGroups.size(); i++) {
				
				RecordList itemGroup = null;
				Integer item = null;
				try{
					itemGroup = (RecordList) itemGroups.getItem(i);
					
					for (int j = 0; j < itemGroup.size();j++) {
						item = (Integer) itemGroup.getItem(j);
						str.append(item.toString() + ",");
					}
					if (str.charAt(str.length() - 1) == ',')
						str.deleteCharAt(str.length() - 1);
					
					if ( itemGroup.size() > 0 )
						str.append("+");
						
				} catch (IndexOutOfBoundsException e) {
				}
			
			}
			
			if ( str.length() > 0 && str.charAt(str.length() - 1) == '+')
				str.deleteCharAt(str.length() - 1);
		}
		
		
		// Appends '|' even when ItemGroups was absent, so the text can begin with '|'. Example:
		// map entries {5→7, 6→8} turn "1,2+3" into "1,2+3|5,7+6,8".
		if (receipt.hasField("ItemGroupMap")) {
			str.append("|");
			RecordList map = receipt.getTable("ItemGroupMap");
			
			for (int j = 0; j < map.size(); j++) {

				str.append(((DataRecord)map.getItem(j)).getInteger("Key") + "," +
				
					((DataRecord)map.getItem(j)).getInteger("Value") + '+');
			}

			if ( str.length() > 0 && str.charAt(str.length() - 1) == '+')
				str.deleteCharAt(str.length() - 1);
		}
		
		String items = str.toString();
		
		// Type 21 is written only when at least one group or map entry produced text.
		if (items!=null && items.trim().length()>0)
		{
			desc.setValue(str.toString());
			desc.setDescType( new Integer(21) );
			desc.save( dbSession, "", false, new String[] {""});
		}

		
		// operator, card valid date, system number, document id and date time, joined by ';'
		String operator = "null";
		if (receipt.hasField("ExtOperatorId") && receipt.getValue("ExtOperatorId")!=null 
				&& !receipt.getValue("ExtOperatorId").isNull()) {
			Value2 extOperatorId = receipt.getValue("ExtOperatorId");			
			operator = String.valueOf(idMapper.getIntValue(extOperatorId));
		}
			
		String validDate = "null";
		if (receipt.hasField("CustomerCardValidDate") && receipt.getDate("CustomerCardValidDate")!=null ) {
			validDate = Long.toString(receipt.getDate("CustomerCardValidDate").getTime());
		}

		// podaj numer systemowy
		String sysNumber = "null";
		if (receipt.hasField("SystemNumber") && receipt.getString("SystemNumber")!=null ) {
			sysNumber = receipt.getString("SystemNumber");
		}
		
		String docId = "0";
		if (receipt.hasField("DocId") && receipt.getValue("DocId")!=null 
				&& !receipt.getValue("DocId").isNull()) {
			Value2 id = receipt.getValue("DocId");			
			int[] ids = idMapper.getIntArray(id);
			// Only the second element of the DocId array is kept.
			docId = new Integer(ids[1]).toString();
		}
		
		String docDateTime = "0";
		if (receipt.hasField("DateTime") && receipt.getDate("DateTime")!=null ){
			docDateTime =  new Long(receipt.getDate("DateTime").getTime()).toString();
		}
		
		StringBuilder str1 = new StringBuilder("");
		str1.append(operator + ";");
		str1.append(validDate + ";");
		str1.append(sysNumber + ";");
		str1.append(docId + ";");
		str1.append(docDateTime);
		desc.setValue(str1.toString());
		desc.setDescType( new Integer(22) );
		desc.save( dbSession, "", false, new String[] {""});

		
		
		Pos72ReceiptCoupon coupon = new Pos72ReceiptCoupon(receipt);
		// wstaw wartości kuponu dodatkowego

		coupon.setReceiptId(new Integer(receiptid2));
		coupon.setPosId(new Integer(posid2));
		
		if (receipt.hasField("AdditionalLoyaltyCoupon")) {
			
			RecordList coupons = receipt.getTable("AdditionalLoyaltyCoupon");
			String dopCoupon = "";
			
			// Each additional coupon code reuses one coupon object, saved once per code with type
			// 0.
			for (int i = 0; i < coupons.size() ; i++) {
				dopCoupon = (String)coupons.getItem(i);
				coupon.setCode(dopCoupon);
				coupon.setType(new Integer(0));
				coupon.save(dbSession, "", false, new String[] {""});
			}
		}
		
		
		if (receipt.hasField("BillInfo")) {
			RecordList bills = receipt.getTable("BillInfo");
			
			for (int i = 0; i < bills.size(); i++) {
				Pos72ReceiptBillEntity bill = new Pos72ReceiptBillEntity();
				bill.setReceiptId(new Integer(receiptid2));
				bill.setPosId(new Integer(posid2));
				
				bill.setValue(((DataRecord)bills.getItem(i)).getBigDecimal("Value"));
				bill.setInterest(((DataRecord)bills.getItem(i)).getBigDecimal("Interest"));				
				bill.setFee(((DataRecord)bills.getItem(i)).getBigDecimal("Fee"));
				bill.setReason(((DataRecord)bills.getItem(i)).getString("Reason"));
				bill.setIssuer(((DataRecord)bills.getItem(i)).getString("Issuer"));
				bill.setBarcode(((DataRecord)bills.getItem(i)).getString("Barcode"));
				
				bill.save(dbSession, "", false, new String[] {""});	
			}
		}
			


		RecordList docItems = null; 
		RecordList deletedDocItems = null;
		RecordList itemGroupsMapUUID = null;
		
		if (receipt.hasField("DocItems"))
			docItems = receipt.getTable("DocItems");
		
		if (receipt.hasField("DeletedDocItems"))
			deletedDocItems = receipt.getTable("DeletedDocItems");
		// A receipt with neither DocItems nor DeletedDocItems is rejected. By this point the
		// descriptions, coupons and bills above are already written, and they are undone only by a
		// rollback.
		if( docItems == null && deletedDocItems == null)
			throw new DataException2("Nie można zamrażać pustego rachunku");
		
		if (receipt.hasField("ItemGroupMapUUID"))
			itemGroupsMapUUID = receipt.getTable("ItemGroupMapUUID");
		
		
		// Existing item ids for this receipt, keyed by their string form. The same map goes to
		// both saveItems calls and then to deleteItems, so any change saveItems makes to it is
		// visible when deleteItems runs.
		HashMap<String,Integer> itemsIds = new HashMap<String,Integer>();
		ResultCursor cursor = ReceiptItem.queryByReceipt(dbSession, posid2, receiptid2, false);
		
		DataRecord itemsModel = null;
		int key = -1;
		while(cursor.isReady()){
			itemsModel = cursor.getModel();
			key = JsonUtils.toInt(itemsModel.getObject("ReceiptItemId"));
			itemsIds.put(Integer.toString(key), key);
		}
		
		cursor.refresh();
		
		HashMap<Integer, ReceiptItem> dbMapping = new HashMap<Integer, ReceiptItem>();
		
		// Only live items feed dbMapping, which is what the loyalty points below are matched
		// against. Deleted items are saved but left out of that mapping.
		if (docItems!=null)
			dbMapping = saveItems(dbSession, itemGroupsMapUUID, docItems, receiptid2 ,posid2,itemsIds);
		if (deletedDocItems!=null)
			saveItems(dbSession, itemGroupsMapUUID, deletedDocItems, receiptid2,posid2, itemsIds);
		
		String treeLoyaltyWebRules = "LoyaltyWebRules";
		if (receipt.hasField(treeLoyaltyWebRules)) {
				RecordList treeWebRules = receipt.getTable(treeLoyaltyWebRules);
				ReceiptPoints.saveReceiptPoints(dbSession, posid2, receiptid2, treeWebRules, idMapper, dbMapping);
		} 

		// Must run after both saveItems calls, since it relies on the map those calls received.
		ReceiptItem.deleteItems(dbSession, posid2, receiptid2, itemsIds, false);
		

		// Links the receipt to its parent frozen document with type 14, taking element 0 of the
		// parent id as PosId2 and element 1 as ReceiptId2. The link is inserted only when no
		// type-14 target exists yet, so repeated edits do not add duplicates.
		if(receipt.hasField("ParentFrozenDocId")&&
				receipt.getObject("ParentFrozenDocId")!=null&&
				!receipt.getValue("ParentFrozenDocId").isNull() ){
			
			
			Currency3 idFactory =ReceiptDocumentBuilder.getCashDesk();
			int[] arr = idFactory.getIntArray(receipt.getValue("ParentFrozenDocId"));
			
			
			FieldStruct fStruct=new FieldStruct();
			fStruct.setInteger("PosId",Integer.valueOf(posid2));
			fStruct.setInteger("ReceiptId",Integer.valueOf(receiptid2));
			fStruct.setInteger("Type",Integer.valueOf(14));
			fStruct.setInteger("PosId2",Integer.valueOf(arr[0]));
			fStruct.setInteger("ReceiptId2",Integer.valueOf(arr[1]));
			
			
			
			ReceiptToReceipt tempRTC=new ReceiptToReceipt();
			tempRTC.setPosId(posid2);
			tempRTC.setReceiptId(receiptid2);
			tempRTC.setType(14);
			
			if(!tempRTC.loadTarget(dbSession, false)){
				ReceiptToReceipt rtc= new ReceiptToReceipt(fStruct);
				rtc.save(false, dbSession, false);
			}
		}
	}

	
	
	/**
	 * Writes an edited receipt taken from the "Receipt" and "Editor" structs. Returns null when
	 * either struct is missing. When throttled, all writes share one transaction, so a failure in
	 * any step rolls back every description and item already written.
	 */
	public static  DataRecord applyReceiptEdit( String firmname, Value2 posId2, DataRecord receipt, DbSession dbSession, boolean throttled ,boolean finalize  )
	throws DbException, DbException2
	{
		FieldStruct retStruct = null;
		try {
			
			int[] frozenDocIds = null; 
			int posId = 0;
			int oldPosId = 0;
			int systemNumber = 0;
			boolean newDoc = true;

			if(throttled){
				beginTransaction(dbSession);
			}
			
			// establish frozen document identifier
			posId = idMapper.getIntValue(posId2);
			// Captured before a frozen id can replace posId. saveReceiptDescriptions stores this
			// original value under type 53, while the rows are keyed by the possibly replaced
			// posId.
			oldPosId = posId;
			
			if( receipt.hasField("Editor") &&
					receipt.hasField("Receipt") ) {
				
				DataRecord r = receipt.getStruct("Receipt");
				DataRecord receiptData = receipt.getStruct("Editor");
				
				Value2 frozenDocId = r.getValue("FrozenDocId");
				// A non-null FrozenDocId marks an existing document. Element 0 of the array is the
				// pos id and element 1 is the system number, and no new document number is drawn
				// for it.
				if( !frozenDocId.isNull()) {
					frozenDocIds = idMapper.getIntArray(frozenDocId);
					posId = frozenDocIds[0];
					systemNumber = frozenDocIds[1];
					newDoc = false;
				} else 
					if(r.hasField("SystemNumber"))
						systemNumber = Integer.parseInt(r.getString("SystemNumber"));
					
				int receiptid2 = loadReceiptEditorHelper( firmname, r , posId, systemNumber, dbSession,finalize );

				DataRecord nextNumberRecord = null;
				if (newDoc) {
					boolean isFormula;
					// Any failure reading the flag, including a missing field, is treated as
					// false.
					try {
						isFormula = receipt.getBoolean("isFormulaToReceipt");
					} catch (Exception e) {
						isFormula = false;
					}
					
					// The new receipt's id is packed as [posId, receiptid2] before the number is
					// requested.
					Value2 value2 = idMapper.arrayId(new int[] {posId,receiptid2});
					nextNumberRecord = nextDocNumberRecord(dbSession, value2, DocumentType.NON_CANCEL_RECEIPT, 0, DateFactory.now(), isFormula);
				}
					
				saveReceiptDescriptions(r,oldPosId,receiptid2,posId,dbSession,finalize);
				saveDescription(receiptData, receiptid2, posId, dbSession, finalize);
				
				retStruct = new FieldStruct();
				retStruct.setInteger("PosId", posId);
				retStruct.setInteger("ReceiptId", receiptid2);
				// A new document reports the freshly drawn number. An existing one echoes the
				// DocNumber and DocCounter it arrived with.
				if (nextNumberRecord != null) {
					retStruct.setString("DocNumber", nextNumberRecord.getString("DocNumber"));
					retStruct.setInteger("DocCounter", nextNumberRecord.getInteger("DocCounter"));
				} else {
					retStruct.setString("DocNumber", r.getString("DocNumber"));
					retStruct.setInteger("DocCounter", r.getInteger("DocCounter"));
				}
					
			}
			
			if(throttled){
				commitTransaction(dbSession);
			}
			return retStruct;

		} catch ( DataException2 de ) {
			if(throttled){
				rollbackTransaction(dbSession);
			}
			throw new DbException(de.getMessage(), de);
		} catch ( DbException e ) {
			if(throttled){
				rollbackTransaction(dbSession);
			}
			throw new DbException( e.getMessage(), e );
		} finally {
			// The session is closed after commit or rollback, and also when an exception
			// propagates.
			if ( finalize)
				dbSession.close();
		}
	}
	
	/**
	 * Builds the "Receipt" and "Editor" structs that applyReceiptEdit reads back. Returns null
	 * when no receipt matches the ids. When rejectedOnly is set, IsActive is forced to 0 in the
	 * result.
	 */
	public static DataRecord loadReceiptEditor( DbSession dbSession,boolean finalize,int posId,int receiptId,boolean rejectedOnly )
	throws DbException
	{
			try {
			Pos72Receipt rct = new Pos72Receipt();
			FieldStruct result = null;
			Pos p = Pos.findById( dbSession, posId , false);
			
			Pos72ReceiptDescription rd;
			
			rct.loadByIds(dbSession, false, posId, receiptId, rejectedOnly);
			
			if( rct.fetch() ) {
				String[] locParams;
				FieldStruct st, locStruct;
				st = (FieldStruct)buildReceiptDocument( dbSession, receiptId, posId, false);
				st.setString("PosNumber", p.getNumber());	

				// A customer id of 0 is exposed as the null identifier rather than as id 0.
				if (rct.getCustomerId().intValue()==0)
					st.setIdentifier("CustomerId", idMapper.nullId());
				else 
					st.setIdentifier("CustomerId", idMapper.intId( rct.getCustomerId().intValue() ));

				st.setString("PostalCode", rct.getPostalCode());
				st.setBigDecimal("ValueDiscount", rct.getValueDiscount().asBigDecimal());
				st.setBigDecimal("TotalBrutto", rct.getTotalBrutto().asBigDecimal());
				st.setBigDecimal("TotalNetto", rct.getTotalNetto().asBigDecimal());
				st.setBigDecimal("DepositSold", rct.getDepositSold().asBigDecimal());
				st.setBigDecimal("DepositReturned", rct.getDepositReturned().asBigDecimal());
				st.setBigDecimal("TotalToPay", rct.getTotalToPay().asBigDecimal());
				st.setBigDecimal("TotalBill", rct.getTotalBill().asBigDecimal());
				st.setBigDecimal("TotalPrepaid", rct.getTotalPrepaid().asBigDecimal());
				st.setInteger("DiscountRoundupMethod", rct.getDiscountRoundupMethod());
				st.setString("CustomerCardCode", rct.getCustomerCard());
				st.setIdentifier("OperatorId", idMapper.intId( rct.getOperatorId().intValue() ));
				st.setString("DocNumber", rct.getDocNr());
				st.setInteger("DocCounter", rct.getDocCounter());
				st.setInteger("ReceiptId", rct.getReceiptId());
				
				if(rejectedOnly)
					st.setInteger("IsActive", Integer.valueOf(0));

				rd = new Pos72ReceiptDescription();
				rd.setReceiptId( Integer.valueOf(receiptId) );
				rd.setPosId( Integer.valueOf(posId) );
				rd.setDescType( new Integer( 20 ));

				rd.load( dbSession, false);

				locStruct = new FieldStruct();
				// Description type 20 must hold at least five ';'-separated fields: discount type,
				// discount value, price level, customer-modified flag and container id. Example:
				// "P;10.00;2;true;7". A missing or shorter value raises an error, which is
				// rethrown as DbException.
				locParams = rd.getValue().split("[;]");
				
				locStruct.setString("LocDiscountType", locParams[0]);
				locStruct.setBigDecimal("LocDiscountValue", TNumbersFactory.createNumber(locParams[1]).asBigDecimal());
				locStruct.setInteger("LocCurrentPriceLevel", new Integer(Integer.parseInt(locParams[2])));
				
				// Any text other than "true", ignoring case, counts as false.
				if( locParams[3].equalsIgnoreCase("true"))
					locStruct.setBoolean("LocIsCustomerModified", new Boolean(true));
				else
					locStruct.setBoolean("LocIsCustomerModified", new Boolean(false));
				
				locStruct.setInteger("ContainerId", new Integer(Integer.parseInt(locParams[4])));
				
				rd.setDescType(new Integer(56));
				rd.load(dbSession, false);
				
				// Boolean.valueOf yields false for null or any text other than "true".
				locStruct.setBoolean("LockedForEdition",Boolean.valueOf( rd.getValue()) );
				
				rd.setDescType(new Integer(57));
				rd.load(dbSession, false);
				
				locStruct.setBoolean("LockedForEditionGastro", Boolean.valueOf( rd.getValue()) );
				
				
				result = new FieldStruct();
				result.setStruct("Receipt",st);
				result.setStruct("Editor", locStruct);
			}
			return result;
		} catch ( DataException2 de ) {
			throw new DbException( de.getMessage(), de );
		} catch ( DbException e ) {
			throw new DbException( e.getMessage(), e );
		} catch ( Exception e ) {
			throw new DbException( e.getMessage(), e );
		} finally {
			if ( finalize)
				dbSession.close();
		}
	}
	
	/**
	 * Records docRef's integer value as description type 53 on the receipt named by formRef, whose
	 * id array is [posId, receiptId], then reloads that receipt.
	 */
	public static void updateReceiptDocRef( DbSession dbSession, Value2 docRef, Value2 formRef, boolean throttled, boolean finalize ) 
	throws DbException, DbException2 {
		try {
			
			int posId = 0;
			int receiptId = 0;
			
			int[] ids = getCashDesk().getIntArray(formRef);
			
			posId = ids[0];
			receiptId = ids[1];
			
			if(throttled)
				beginTransaction(dbSession);
			
			Pos72ReceiptDescription desc = new Pos72ReceiptDescription();
			
			desc.setReceiptId( Integer.valueOf( receiptId) );
			desc.setPosId( Integer.valueOf( posId ) );
			desc.setDescType( Integer.valueOf(53) );
			desc.setValue( Integer.toString(idMapper.getIntValue(docRef)) );
			desc.save( dbSession, "", false, new String[] {""});
				
			Pos72Receipt rcpt = new Pos72Receipt();
			rcpt.setReceiptId(Integer.valueOf(receiptId));
			rcpt.setPosId(Integer.valueOf(posId));
			rcpt.reload(dbSession, false);
			
			if(throttled)
				commitTransaction(dbSession);
		} catch ( DataException2 de ) {
			if(throttled)
				rollbackTransaction( dbSession );
			throw new DbException( de.getMessage(), de );
		} catch ( DbException e ) {
			if(throttled)
				rollbackTransaction( dbSession );
			throw new DbException( e.getMessage(), e );
		} finally {
			if ( finalize)
				dbSession.close();
		}
	}
	
}
