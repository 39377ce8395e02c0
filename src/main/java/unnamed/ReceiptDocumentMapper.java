/*
 * Builds the 33-column receipt document row from a source receipt row. It adds text descriptions
 * and payment structures that are loaded once when the mapper is constructed. mapColumns fixes the
 * output names, positions and types. transform fills each position from three places: the source
 * columns, the description map, and the payment map. Descriptions are looked up with keys of the
 * form "posId:receiptId:descriptionType". The receipt's type code decides which descriptions and
 * payment data apply. The documentType given at construction decides two things: whether linked
 * receipts are read through the session, and whether the Text1 to Text4 columns are filled.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptDocumentMapper implements RowTransformer {
		
		/**
		 * Description strings keyed "posId:receiptId:descriptionType". Filled by loadDescriptions
		 * and only read afterwards.
		 */
		HashMap descriptions;
		/**
		 * Payment structures that transform looks up by "posId:receiptId".
		 */
		HashMap structs;
		UdrIdFactory provider;
		/**
		 * Used to load both maps and, for documentType 33 or 10, to read linked receipts during
		 * transform.
		 */
		DbConnection session = null;
		/**
		 * Selects the linked-receipt query and the Text1 to Text4 logic in transform. Only the
		 * values 33 and 10 have special handling.
		 */
		int documentType = -1;
		
		/**
		 * Constructor for the mapper.
		 */
		ReceiptDocumentMapper(
			UdrIdFactory provider,
			DbConnection session,
			int documentType,
			String keyDesc,
			ArrayList lineId
		){
			this.provider = provider;
			this.session = session;
			this.documentType = documentType;
			// Must run after session is assigned, because both queries use it. If a query throws,
			// the stack trace is printed and any map not yet assigned stays null.
			loadDescriptions(keyDesc, lineId);
		}
			
		@Override
		@SuppressWarnings("unused")
		public Row mapColumns(Row columns) {
			// Declares the 33 output columns at positions 0 to 32. Positions 0 to 18 use
			// ColumnDescriptor4 directly, and 19 to 32 use DbFactory.newColumnSpec.
			ColumnDescriptor4 cspec;
			Row newRow = DataUtils.newBuilder();
			cspec = new ColumnDescriptor4(0, DataType4.IDENTIFIER);
			newRow.putColumn("DocId",cspec);
			cspec = new ColumnDescriptor4(1, DataType4.DATE);
			newRow.putColumn("ReceiptDate", cspec);
			cspec = new ColumnDescriptor4(2, DataType4.INTEGER);
			newRow.putColumn("SystemNumber", cspec);
			cspec = new ColumnDescriptor4(3, DataType4.STRING);
			newRow.putColumn("DocNumber", cspec);
			cspec = new ColumnDescriptor4(4, DataType4.STRING);
			newRow.putColumn("OperatorName", cspec);
			cspec = new ColumnDescriptor4(5, DataType4.STRING);
			newRow.putColumn("CustomerName", cspec);
			cspec = new ColumnDescriptor4(6, DataType4.INTEGER);
			newRow.putColumn("Status", cspec);
			cspec = new ColumnDescriptor4(7, DataType4.INTEGER);
			newRow.putColumn("UpdatedByPcm", cspec);
			cspec = new ColumnDescriptor4(8, DataType4.DATE);
			newRow.putColumn("LastUpdate", cspec);
			cspec = new ColumnDescriptor4(9, DataType4.INTEGER);
			newRow.putColumn("PosId", cspec);
			cspec = new ColumnDescriptor4(10, DataType4.BIGDECIMAL);
			newRow.putColumn("TotalBrutto", cspec);					
			cspec = new ColumnDescriptor4(11, DataType4.STRING); 
			newRow.putColumn("Comment", cspec);
			cspec = new ColumnDescriptor4(12, DataType4.INTEGER); 
			newRow.putColumn("ShopNumber", cspec);
			cspec = new ColumnDescriptor4(13, DataType4.STRING); 
			newRow.putColumn("ExternalDocNumber", cspec);
			cspec = new ColumnDescriptor4(14, DataType4.DATE); 
			newRow.putColumn("IssueDateTime", cspec);
			cspec = new ColumnDescriptor4(15, DataType4.DATE); 
			newRow.putColumn("DeliveryDateTime", cspec);
			cspec = new ColumnDescriptor4(16, DataType4.INTEGER); 
			newRow.putColumn("Type", cspec);	
			cspec = new ColumnDescriptor4(17, DataType4.BIGDECIMAL); 
			newRow.putColumn("TotalNetto", cspec);	
			// PaymentForm is typed TABLE. In transform it receives the payment object looked up
			// for the receipt, or an empty StructValue.
			cspec = new ColumnDescriptor4(18, DataType4.TABLE); 
			newRow.putColumn("PaymentForm", cspec);	
			newRow.putColumn("SystemNumberConnected", DbFactory.newColumnSpec(19, DataType4.INTEGER));
			newRow.putColumn("TaxPayerName", DbFactory.newColumnSpec(20, DataType4.STRING)); 
			newRow.putColumn("DocumentConnected", DbFactory.newColumnSpec(21, DataType4.STRING)); 
			newRow.putColumn("Text1", DbFactory.newColumnSpec(22, DataType4.STRING));  	
			newRow.putColumn("Text2", DbFactory.newColumnSpec(23, DataType4.STRING));  
			newRow.putColumn("Text3", DbFactory.newColumnSpec(24, DataType4.STRING));
			newRow.putColumn("Text4", DbFactory.newColumnSpec(25, DataType4.STRING));
			newRow.putColumn("TotalVat", DbFactory.newColumnSpec(26, DataType4.BIGDECIMAL));
			
			
			newRow.putColumn("RoomReservationId", DbFactory.newColumnSpec(27, DataType4.STRING));
			
			newRow.putColumn("CustomerNip", DbFactory.newColumnSpec(28, DataType4.STRING));
			
			newRow.putColumn("RoomReservationSymbol", DbFactory.newColumnSpec(29, DataType4.STRING));
			
			newRow.putColumn("RoomReservationName", DbFactory.newColumnSpec(30, DataType4.STRING));
			
			newRow.putColumn("RoomReservationDate", DbFactory.newColumnSpec(31, DataType4.STRING));
			
			newRow.putColumn("GroupsGTU", DbFactory.newColumnSpec(32, DataType4.STRING));
			
			return newRow;
		}

		@Override
		@SuppressWarnings("unused")
		public Object[] transform(Row columns, Object[] newRow) throws DataException {
			
			// The 33 slots must match positions 0 to 32 in mapColumns. Slots 14, 15 and 18 can be
			// left null.
			Object[] out = new Object[33];
			ValueList3 tree;
			FieldAccessor map;
			StructValue struct;
			String paymentForm;
			String nextDeliveryDate;
			String replenishmentDate;
			Integer systemConnected = new Integer(0);
			int type;
			Integer posId;
			
			// ReceiptId and PosId are parsed from their toString text, so both must be present in
			// every source row.
			Integer id = TNumbersFactory.createNumber((newRow[columns.getColumn("ReceiptId").getIndex()]).toString()).asInteger();
			posId =  TNumbersFactory.createNumber((newRow[columns.getColumn("PosId").getIndex()]).toString()).asInteger();
			// This single identifier is used twice: as DocId and as the key for the linked-receipt
			// lookups further down.
			Value2 pairedId = provider.pairId(posId, id);
			// The type code decides which descriptions and payment data apply further down.
			type = TNumbersFactory.createNumber(newRow[columns.getColumn("Type").getIndex()].toString()).asInt();
			
			//DocId Value
			out[0] = pairedId;
			//Data wystawienia /wydruku Value
			out[1] = newRow[columns.getColumn("OperationDate").getIndex()];
			//Nr systemowy Value
			out[2] =  newRow[columns.getColumn("ReceiptId").getIndex()] != null ? TNumbersFactory.createNumber((newRow[columns.getColumn("ReceiptId").getIndex()]).toString()).asInteger() : new Integer(0);
			//Numer dokumentu Value
			out[3] = "";
			// DocNr, FamilyName and CustomerName fall back to an empty string when they are null.
			if((newRow[columns.getColumn("DocNr").getIndex()]) != null)  {
				out[3] = newRow[columns.getColumn("DocNr").getIndex()];
			}
			//Obsluga Value
			out[4] = "";
			if((newRow[columns.getColumn("FamilyName").getIndex()]) != null)  {
				out[4] = newRow[columns.getColumn("FamilyName").getIndex()];
			}
			//Nabywca Value
			out[5] = "";
			if((newRow[columns.getColumn("CustomerName").getIndex()]) != null) {
				out[5] = newRow[columns.getColumn("CustomerName").getIndex()]; 
			}
			
			//Status Value
			try {
				
				// A null Status, or a NullPointerException while reading it, gives 0.
				if((newRow[columns.getColumn("Status").getIndex()]) != null) {					
					out[6] = TNumbersFactory.createNumber((newRow[columns.getColumn("Status").getIndex()]).toString()).asInt();
				} else {
					out[6] = 0;
				}
					
			} catch (NullPointerException ex) {
				out[6] = 0;
			}
			
			//Zaaktualizowane przez PCManager Value
			// description keys have the form posId:receiptId:descriptionType
			String placeholder = "";
			// For example, posId 3 and receipt id 17 look up the key "3:17:25".
			placeholder = (String) descriptions.get(posId + ":" + id + ":25");
			if(placeholder == null) placeholder = "";
			
			// Only the exact texts "0", "1" and "2" keep their values. A missing or other text
			// gives 0.
			if(placeholder.equals("0")) {
				out[7] = 0;
			}
			else if(placeholder.equals("1")) {
				out[7] = 1;
			}
			else if (placeholder.equals("2")) {
				out[7] = 2;
			}
			else out[7] = 0;
			
			//Ostatnia aktualizacja Value
			out[8] =  newRow[columns.getColumn("LastUpdate").getIndex()];
			//Pos_id
			out[9] =  posId;
			//Kwota brutto Value
			
			INumber totalBrutto = TNumbersFactory.ZERO;

			// A missing column or a null value leaves zero. The INumber is kept so it can also be
			// used for TotalVat.
			if ( (columns.getColumn("TotalBrutto")!=null) && (newRow[columns.getColumn("TotalBrutto").getIndex()]!= null) ) {
				totalBrutto = TNumbersFactory.createNumber((newRow[columns.getColumn("TotalBrutto").getIndex()]).toString());
			}
			
			out[10] =  totalBrutto.asBigDecimal();
			placeholder = "";
			int param = 0;
			
			// For types 8, 9 and 12, Comment reads description type 1. All other types read type
			// 0. For example, type 9 with posId 3 and id 17 reads "3:17:1".
			if((type == 9) || (type == 12) || (type == 8)) {
				param = 1;
			}
			placeholder = (String) descriptions.get(posId + ":" + id + ":" + param);
			if(placeholder == null) placeholder = "";
			out[11] = placeholder;
			
			int shopNumber = 0;
			// The shop number is read from CustomerShopNumber, but only when a CustomerId column
			// exists and holds a value. Otherwise it is 0.
			if( (columns.getColumn("CustomerId")!=null) && (newRow[columns.getColumn("CustomerId").getIndex()]!= null) ) {
				shopNumber = DataUtils.toInt( newRow[ columns.getColumn("CustomerShopNumber").getIndex() ] );
			}
			
			out[12] = shopNumber;
			
			// ExternalDocNumber falls back to an empty string.
			if( (columns.getColumn("ExternalDocNumber")!=null) && (newRow[columns.getColumn("ExternalDocNumber").getIndex()]!= null) ) {
				out[13] = newRow[ columns.getColumn("ExternalDocNumber").getIndex() ];
			}
			else {
				out[13] ="";
			}
			
			// IssueDateTime and DeliveryDateTime have no fallback, so slots 14 and 15 stay null
			// when the source column or value is missing.
			if( (columns.getColumn("IssueDateTime")!=null) && (newRow[columns.getColumn("IssueDateTime").getIndex()]!= null) ) {
				out[14] = newRow[ columns.getColumn("IssueDateTime").getIndex() ];
			}
			
			if( (columns.getColumn("DeliveryDateTime")!=null) && (newRow[columns.getColumn("DeliveryDateTime").getIndex()]!= null) ) {
				out[15] = newRow[ columns.getColumn("DeliveryDateTime").getIndex() ];
			}
			
			out[16] =  type;
			
			INumber totalNetto = TNumbersFactory.ZERO;

			// Same rule as TotalBrutto: a missing column or a null value counts as zero.
			if ( (columns.getColumn("TotalNetto")!=null) && (newRow[columns.getColumn("TotalNetto").getIndex()]!= null) ) {
				totalNetto = TNumbersFactory.createNumber((newRow[columns.getColumn("TotalNetto").getIndex()]).toString());
			}
			
			out[17] =  totalNetto.asBigDecimal();
			
			//Forma platnosci Value
			if((type == 1)||(type == 13)||(type == 14)||(type == 8) || (type == 31)) 
			{
				// Applies to types 1, 13, 14, 8 and 31. HashMap.get returns null for a receipt
				// with no payment entry. Any exception, including one from a null map, is printed
				// and replaced by an empty StructValue.
				try {
					out[18] =  structs.get(posId + ":" + id);	
				}
				catch (Exception ex) {
					ex.printStackTrace();
					struct = new StructValue(DataType4.STRUCT);
					out[18] =  struct;
				}
				
			}			
			else  {
				// All other types get an empty StructValue.
				struct = new StructValue(DataType4.STRUCT);
				out[18] =  struct;
			}
			
			
			
			//Numer systemowy skojarzonujacego Value
			systemConnected = 0;
			// Uses hasColumn here rather than checking getColumn for null. A missing column or a
			// null value keeps 0.
			if( (columns.hasColumn("ReceiptIdConnected") ) && (newRow[columns.getColumn("ReceiptIdConnected").getIndex()]!= null) ) {
				systemConnected = TNumbersFactory.createNumber((newRow[columns.getColumn("ReceiptIdConnected").getIndex()]).toString()).asInteger();
			}
			
			out[19] = systemConnected; 
			
			//Kontrahent 
			out[20] = "";
			// TaxPayerName falls back to an empty string.
			if( (columns.getColumn("TaxPayerName")!=null) && (newRow[columns.getColumn("TaxPayerName").getIndex()]!= null) ) {
				out[20] = newRow[ columns.getColumn("TaxPayerName").getIndex() ];
			}
			 
			
			// For types 31, 13, 9 and 12, non-empty descriptions 59 and 75 replace the values
			// already placed in CustomerName (slot 5) and TaxPayerName (slot 20).
			if(type == 31 || type == 13 || type == 9 || type == 12) { 
				placeholder = (String) descriptions.get(posId + ":" + id + ":59");
				if(placeholder != null) {
					if(placeholder.length() > 0) out[5] = placeholder; 
				}
				
				placeholder = (String) descriptions.get(posId + ":" + id + ":75"); 
				if(placeholder != null) {
					if(placeholder.length() > 0) out[20] = placeholder;
				}
			}
			
			
			
			// DocumentConnected stays empty unless documentType is 33 or 10 and the linked-receipt
			// read returns at least one item.
			out[21] = "";
			
			try {
				if(documentType == 33) {
					// Only the DocNr of the first returned item is used.
					tree = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readLinkedReceipts(pairedId, session, provider, 22, true, false);
					if(tree.size() > 0) {
						map = (FieldAccessor)tree.getItem(0);
						out[21] = map.getString("DocNr");
					}
				}
				else if (documentType == 10) {
					// Same as the branch above, but calls readLinkedReceipts with different
					// arguments.
					tree = pl.com.galnolix.pos72db.ReceiptDocumentBuilder.readLinkedReceipts(pairedId, session, provider, -1, false, false);
					if(tree.size() > 0 ) {
						map = (FieldAccessor)tree.getItem(0);
						out[21] = map.getString("DocNr");
					}
				}
					
			}
			catch (Exception ex) {
				// A failed read is printed, and DocumentConnected stays an empty string.
				ex.printStackTrace();
			}
			
			// Text1 to Text4 stay empty unless documentType is 33.
			out[22] = "";
			out[23] = "";
			out[24] = "";
			out[25] = "";
			
			if(documentType == 33) {
				
				paymentForm = "";
				
				nextDeliveryDate = "";
				replenishmentDate = "";
				
				paymentForm = (String) descriptions.get(posId + ":" + id + ":101");
				if(paymentForm != null) {
					
					// When the marker text is present, several steps follow. The text before the
					// marker is kept and trimmed. The leading label is removed with replaceFirst,
					// which treats the label as a regular expression. The result is trimmed again
					// and its last character is dropped. For example, label + " X, " + marker +
					// "..." becomes "X,", and dropping the last character gives "X".
					if (paymentForm.indexOf("Termin p\u0142atno\u015bci") >= 0) {
						paymentForm = paymentForm.substring(0,paymentForm.indexOf("Termin p\u0142atno\u015bci")).trim().replaceFirst("Forma p\u0142atno\u015bci:", "").trim();
						// An empty remainder is kept as is.
						if (paymentForm.length() > 0) paymentForm = paymentForm.substring(0,paymentForm.length() - 1);
					}
					
					out[22] = paymentForm;
				}
				
				
				
				
				
				replenishmentDate = (String) descriptions.get(posId + ":" + id + ":102");
				// Description 102 has its leading label removed and is trimmed.
				if(replenishmentDate != null) out[23] = replenishmentDate.replaceFirst("Dokument realizuj\u0105cy:", "").trim();
				
				nextDeliveryDate = (String) descriptions.get(posId + ":" + id + ":103");
				// Description 103 is copied as is.
				if(nextDeliveryDate != null) out[24] = nextDeliveryDate;
				
				String delDate;
				delDate = (String) descriptions.get(posId + ":" + id + ":104");
				// Description 104 has its leading label removed and is trimmed.
				if(delDate != null) out[25] = delDate.replaceFirst("Data wystawienia zam\u00f3wienia:", "").trim();
			}
			
			// TotalVat is brutto minus netto, using zero for either when it is missing. For
			// example, 123.00 and 100.00 give 23.00.
			out[26] = totalBrutto.subtract(totalNetto).asBigDecimal();
			
			// The three room reservation columns below follow this same pattern, falling back to
			// an empty string.
			if( (columns.getColumn("RoomReservationId")!=null) && (newRow[columns.getColumn("RoomReservationId").getIndex()]!= null) ) {
				out[27] = newRow[ columns.getColumn("RoomReservationId").getIndex() ];
			}
			else {
				out[27] = "";
			}
			
			placeholder = "";
			
			// CustomerNip comes from description 34 only for types 1, 13, 14 and 8. Type 31 is not
			// in this list, unlike the PaymentForm check.
			if((type == 1)||(type == 13)||(type == 14)||(type == 8)) {				
				placeholder = (String) descriptions.get(posId + ":" + id + ":34");
				if(placeholder == null) placeholder = "";
			}
			out[28] = placeholder;
			

			if( (columns.getColumn("RoomReservationSymbol")!=null) && (newRow[columns.getColumn("RoomReservationSymbol").getIndex()]!= null) ) {
				out[29] = newRow[ columns.getColumn("RoomReservationSymbol").getIndex() ];
			}	
			else {
				out[29] = "";
			}
			
			if( (columns.getColumn("RoomReservationName")!=null) && (newRow[columns.getColumn("RoomReservationName").getIndex()]!= null) ) {
				out[30] = newRow[ columns.getColumn("RoomReservationName").getIndex() ];
			}
			else {
				out[30] = "";
			}
			
			if( (columns.getColumn("RoomReservationDate")!=null) && (newRow[columns.getColumn("RoomReservationDate").getIndex()]!= null) ) {
				out[31] = newRow[ columns.getColumn("RoomReservationDate").getIndex() ];
			}
			else {
				out[31] = "";
			}
			
			placeholder = "";
			// GroupsGTU comes from description 125. It is empty when that description is missing.
			placeholder = (String) descriptions.get(posId + ":" + id + ":125");
			if(placeholder == null) placeholder = "";
			out[32] = placeholder;
			
			return out;
		}

		/**
		 * Both queries use the same keyDesc and lineId, so the two maps cover the same set of
		 * receipts. transform relies on both fields being set.
		 */
		private void loadDescriptions(String keyDesc, ArrayList lineId) {
			
			try {
				descriptions = Pos72ReceiptDescription.mapDescriptionsByKey(session, keyDesc, lineId, false);
				structs = ReceiptDocuments.queryReceiptPayments(session, keyDesc, lineId, false);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}

}
