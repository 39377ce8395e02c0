/*
 * Turns a receipt source row into a key row of DocId, OperatorId, ShiftId and, when the flag is
 * set, DocCounter. mapColumns declares target columns with indexes 0 to 3, and transform fills an
 * array of the same width at those positions, so the two must change together. Identifiers go
 * through ReceiptReader's id mapper: DocId pairs PosId with ReceiptId, and OperatorId wraps a
 * single int.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

/**
 * Definiuje kolumny kluczy dokumentu i przenosi do nich identyfikatory dokumentu, operatora i zmiany.
 */
class DocKeyMapper implements RowTransformer {

    /**
     * Set once at construction. It decides whether a fourth DocCounter column exists, in both the
     * schema and the values.
     */
    private boolean withDocCounter;

    DocKeyMapper(boolean withDocCounter) {
        this.withDocCounter = withDocCounter;
    }

    @Override
    public Row mapColumns(Row sourceRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("DocId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        targetRow.putColumn("OperatorId", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
        targetRow.putColumn("ShiftId", DbFactory.newColumnSpec(2, DataType4.INTEGER));
        if(withDocCounter) {
        	targetRow.putColumn("DocCounter", DbFactory.newColumnSpec(3, DataType4.IDENTIFIER));
        }
        return targetRow;
    }

    @Override
    public Object[] transform(Row sourceRow, Object[] sourceValues) throws DataException {
    	Object[] targetValues = null;
        if(withDocCounter) {
        	targetValues = new Object[4];	
        } else {
        	targetValues = new Object[3];
        }
        // Values are read through toString and parsed by TNumbersFactory, so the source may hold
        // numbers or numeric text. A null PosId, ReceiptId, OperatorId or DocCounter throws at
        // toString.
        targetValues[0] = ReceiptReader.getIdMapper().pairId(
                TNumbersFactory.createNumber(
                        sourceValues[sourceRow.getColumn("PosId").getIndex()].toString()
                    ).asInt(),
                TNumbersFactory.createNumber(
                    sourceValues[sourceRow.getColumn("ReceiptId").getIndex()].toString()
                    ).asInt()
            );
        targetValues[1] = ReceiptReader.getIdMapper().intId(
                TNumbersFactory.createNumber(
                        sourceValues[sourceRow.getColumn("OperatorId").getIndex()].toString()
                    ).asInt()
            );
        // A null ShiftId stays null instead of being converted, so a row with no shift keeps that
        // absence.
        targetValues[2] = null;//domyslnie brak
        if(sourceValues[sourceRow.getColumn("ShiftId").getIndex()] != null) {
        	targetValues[2] = DataUtils.toInt(sourceValues[sourceRow.getColumn("ShiftId").getIndex()]);
        }
        if(withDocCounter) {
        	targetValues[3] = TNumbersFactory.createNumber(
        			sourceValues[sourceRow.getColumn("DocCounter").getIndex()].toString()
        			).asInt();
        }        
        return targetValues;
    }
}
