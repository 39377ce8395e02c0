/*
 * Maps a receipt source row to a fourteen-column receipt row, using the session it was built with
 * for extra lookups. Each transform reads the comment text with description code 0. Receipt types
 * 1, 8, 13 and 14 also get the payments table and description code 34, while types 3 and 4 take
 * Type and a signed payment value instead. A lookup error is swallowed and replaced with an empty
 * string or an empty struct, so the row is still produced. The schema indexes 0 to 13 in
 * mapColumns match the array positions in transform.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.DataException;

/**
 * Definiuje kolumny tabeli dokumentow handlowych i mapuje wartosci.
 */
class ReceiptMapper4 implements RowTransformer {

	/**
	 * Handed to the description and payment readers. Every call passes false for autoclose, so
	 * this class never closes it.
	 */
	DbConnection session = null;
	/**
	 * Chooses which optional lookups transform runs; the default -1 matches none of the type
	 * branches.
	 */
	int receiptType = -1;
	  	
	ReceiptMapper4(DbConnection session, int receiptType) {
		this.session = session;
		this.receiptType = receiptType;
	}
	
	@Override
	public Row mapColumns(Row sourceRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("ReceiptId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        targetRow.putColumn("ReceiptDate", DbFactory.newColumnSpec(1, DataType4.DATE));
        targetRow.putColumn("SystemNumber", DbFactory.newColumnSpec(2, DataType4.INTEGER));
        targetRow.putColumn("ReceiptTotal", DbFactory.newColumnSpec(3, DataType4.BIGDECIMAL));
        targetRow.putColumn("PosNumber", DbFactory.newColumnSpec(4, DataType4.INTEGER));
        targetRow.putColumn("DocNumber", DbFactory.newColumnSpec(5, DataType4.STRING));
        targetRow.putColumn("LastUpdate", DbFactory.newColumnSpec(6, DataType4.DATE));
        targetRow.putColumn("OperatorName", DbFactory.newColumnSpec(7, DataType4.STRING));
        targetRow.putColumn("Comment", DbFactory.newColumnSpec(8, DataType4.STRING));
        targetRow.putColumn("ReceiptNetto", DbFactory.newColumnSpec(9, DataType4.BIGDECIMAL));
        targetRow.putColumn("SystemNumberConnected", DbFactory.newColumnSpec(10, DataType4.INTEGER));
        targetRow.putColumn("PaymentForm", DbFactory.newColumnSpec(11, DataType4.TABLE));
        targetRow.putColumn("Type", DbFactory.newColumnSpec(12, DataType4.INTEGER));
        targetRow.putColumn("CustomerNip", DbFactory.newColumnSpec(13, DataType4.STRING));
        
        return targetRow;
	}

	@Override
	public Object[] transform(Row sourceRow, Object[] sourceValues) throws DataException {
        Object[] targetValues = new Object[14];
        
        final Integer receiptId = TNumbersFactory.createNumber(
        		sourceValues[sourceRow.getColumn("ReceiptId").getIndex()].toString()
                ).asInteger();	
        final Integer posId = TNumbersFactory.createNumber(
        		sourceValues[sourceRow.getColumn("PosId").getIndex()].toString()
                ).asInteger();

        // The same pairId key is rebuilt for each lookup below, so they all address this receipt.
        targetValues[0] = ReceiptReader.getIdMapper().pairId(posId, receiptId);
        targetValues[1] = sourceValues[sourceRow.getColumn("Creation").getIndex()];
        // SystemNumber repeats ReceiptId as a plain Integer, with 0 used when it is null.
        targetValues[2] = (sourceValues[sourceRow.getColumn("ReceiptId").getIndex()] != null) ? TNumbersFactory.createNumber(
                sourceValues[sourceRow.getColumn("ReceiptId").getIndex()].toString()
                ).asInteger() : new Integer(0);
        targetValues[3] = sourceValues[sourceRow.getColumn("TotalToPay").getIndex()];
        targetValues[4] = sourceValues[sourceRow.getColumn("Number").getIndex()];
        targetValues[5] = "";
        if(sourceValues[sourceRow.getColumn("DocNr").getIndex()] != null) {
            targetValues[5] = sourceValues[sourceRow.getColumn("DocNr").getIndex()];	
        }
        targetValues[6] = sourceValues[sourceRow.getColumn("LastUpdate").getIndex()];

        targetValues[7] = "";
        if(sourceValues[sourceRow.getColumn("FamilyName").getIndex()] != null) {
            targetValues[7] = sourceValues[sourceRow.getColumn("FamilyName").getIndex()];
        }
        String commentText = "";
        try {
            commentText = ReceiptDocumentBuilder.readDescriptionText(this.session,
        			ReceiptReader.getIdMapper().pairId(posId, receiptId), 0, ReceiptReader.getIdMapper(), false);
        } catch(SqlParseException ex) {
            commentText = "";
        }
		targetValues[8] = commentText;
       
        targetValues[9] = sourceValues[sourceRow.getColumn("TotalNetto").getIndex()];
        // Stays 0 when the source has no ReceiptIdConnected column or its value is null, so
        // queries without that column can share this mapper.
        Integer connected = 0;
        if(sourceRow.hasColumn("ReceiptIdConnected") && (sourceValues[sourceRow.getColumn("ReceiptIdConnected").getIndex()] != null)) {    
        	connected = TNumbersFactory.createNumber(
                sourceValues[sourceRow.getColumn("ReceiptIdConnected").getIndex()].toString()
                ).asInteger();
        }
        targetValues[10] = connected;
        
        if((this.receiptType == 1) ||
        	(this.receiptType == 13) ||
        	(this.receiptType == 14) ||
        	(this.receiptType == 8) ) {
        
            try {
                // On SqlParseException the trace is printed and an empty STRUCT is stored, so the
                // TABLE column is never null for these types.
                targetValues[11] = ReceiptReader.readReceiptPaymentsTable(ReceiptReader.getIdMapper().pairId(posId, receiptId),
                		this.session, ReceiptReader.getIdMapper(), false);
            } catch(SqlParseException ex) {
            	ex.printStackTrace();
            	targetValues[11] = new StructValue(DataType4.STRUCT);
            }
        } else {
            // Every other receipt type also gets an empty STRUCT in the payment column.
            targetValues[11] = new StructValue(DataType4.STRUCT);
        }
        
        targetValues[12] = 0;//domyslny typ
        // Type is copied only for types 3 and 4; for every other type, column 12 stays 0.
        if((this.receiptType == 3) || (this.receiptType == 4)) {
            if(sourceRow.hasColumn("Type") && (sourceValues[sourceRow.getColumn("Type").getIndex()] != null)) {
                targetValues[12] = TNumbersFactory.createNumber(
                    sourceValues[sourceRow.getColumn("Type").getIndex()].toString()
                    ).asInteger();
            }
            // lista wpłat i wypłat: wartość to kwota płatności dokumentu, wypłaty ze znakiem minus (suma listy to saldo)
            if(sourceRow.hasColumn("PaymentValue") && (sourceValues[sourceRow.getColumn("PaymentValue").getIndex()] != null)) {
                BigDecimal paid = new BigDecimal(sourceValues[sourceRow.getColumn("PaymentValue").getIndex()].toString());
                // Example: PaymentValue 120.50 with Type 4 gives -120.50, and with Type 3 it stays
                // 120.50. This overwrites the TotalToPay value stored in column 3 earlier.
                targetValues[3] = Integer.valueOf(4).equals(targetValues[12]) ? paid.negate() : paid;
            }
        }
        
        // Description code 34 is read only for the same types that get payments, and a read error
        // yields empty text.
        String fisaclInfo = "";
        if((this.receiptType == 1) ||
        	(this.receiptType == 13) ||
        	(this.receiptType == 14) ||
        	(this.receiptType == 8) ) {
        	
            try {
            	fisaclInfo = ReceiptDocumentBuilder.readDescriptionText(this.session,
            			ReceiptReader.getIdMapper().pairId(posId, receiptId), 34, ReceiptReader.getIdMapper(), false);
            } catch(SqlParseException ex) {
            	fisaclInfo = "";
            }
        }
        targetValues[13] = fisaclInfo;
        
        return targetValues;
	}
}
