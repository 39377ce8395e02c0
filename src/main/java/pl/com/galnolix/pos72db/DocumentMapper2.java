/*
 * Maps a receipt source row to a six-column document row: DocId, Date, Description, Type,
 * SenderName and Number. mapColumns declares the schema with indexes 0 to 5, and transform returns
 * a six-element array in that same order. The key is built with the UdrIdFactory given to the
 * constructor, so the caller decides how PosId and ReceiptId are combined.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/**
 * Definiuje kolumny tabeli dokumentow i mapuje wartosci.
 */
class DocumentMapper2 implements RowTransformer {

    /**
     * Supplies pairId for the DocId column; it is set once in the constructor.
     */
    private UdrIdFactory keyFactory;
    
    DocumentMapper2(UdrIdFactory keyFactory) {
        this.keyFactory = keyFactory;
    }
	
	@Override
	public Row mapColumns(Row sourceRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("DocId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        targetRow.putColumn("Date", DbFactory.newColumnSpec(1, DataType4.DATE));
        targetRow.putColumn("Description", DbFactory.newColumnSpec(2, DataType4.STRING));
        targetRow.putColumn("Type", DbFactory.newColumnSpec(3, DataType4.STRING));
        targetRow.putColumn("SenderName", DbFactory.newColumnSpec(4, DataType4.STRING));
        targetRow.putColumn("Number", DbFactory.newColumnSpec(5, DataType4.STRING));
        
        return targetRow;
	}

	@Override
	public Object[] transform(Row sourceRow, Object[] sourceValues) throws DataException {
        Object[] targetValues = new Object[6];

        // Both ids are parsed from their text form as Integer, so a null ReceiptId or PosId throws
        // at toString.
        final Integer receiptId = TNumbersFactory.createNumber(
        		sourceValues[sourceRow.getColumn("ReceiptId").getIndex()].toString()
                ).asInteger();	
    	final Integer posId = TNumbersFactory.createNumber(
        		sourceValues[sourceRow.getColumn("PosId").getIndex()].toString()
                ).asInteger();
    
        targetValues[0] = this.keyFactory.pairId(posId, receiptId);
        // Creation is passed through unconverted as the DATE column.
        targetValues[1] = sourceValues[sourceRow.getColumn("Creation").getIndex()];
        // Each text column starts as an empty string, so a null DocNr never reaches the target
        // row.
        targetValues[2] = "";
        if(sourceValues[sourceRow.getColumn("DocNr").getIndex()] != null) {
            targetValues[2] = sourceValues[sourceRow.getColumn("DocNr").getIndex()];	
        }
        targetValues[3] = "";
        if(sourceValues[sourceRow.getColumn("DocNr").getIndex()] != null) {
            targetValues[3] = sourceValues[sourceRow.getColumn("DocNr").getIndex()];	
        }
        targetValues[4] = "";
        if(sourceValues[sourceRow.getColumn("DocNr").getIndex()] != null) {
            targetValues[4] = sourceValues[sourceRow.getColumn("DocNr").getIndex()];	
        }
        targetValues[5] = "";
        if(sourceValues[sourceRow.getColumn("DocNr").getIndex()] != null) {
            targetValues[5] = sourceValues[sourceRow.getColumn("DocNr").getIndex()];	
        }

        return targetValues;
	}

}
