/*
 * Turns one shift summary row into a paired shift identifier, start and stop times, an operator
 * identifier and an operator display name. The display name is built from the first name and the
 * family name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ShiftSummaryRow implements RowTransformer {

    private UdrIdFactory dataService = null;
    
    ShiftSummaryRow(UdrIdFactory dataService) {
        this.dataService = dataService;                
    }
    
    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("ShiftId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        targetRow.putColumn("ShiftStart", new ColumnDescriptor4(1, DataType4.DATE));
        targetRow.putColumn("ShiftStop", new ColumnDescriptor4(2, DataType4.DATE));
        targetRow.putColumn("OperatorId", new ColumnDescriptor4(3, DataType4.IDENTIFIER));
        targetRow.putColumn("OperatorName", new ColumnDescriptor4(4, DataType4.STRING));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) throws DataException {
        final Object[] targetData = new Object[5];

        // ShiftId and OperatorId are parsed through their string form into INumber, so both must
        // be non-null. Their int values are passed to pairId in shift-then-operator order.
        INumber idShift = TNumbersFactory.createNumber( originData[originRow.getColumn("ShiftId").getIndex()].toString() );
        INumber idOperator = TNumbersFactory.createNumber( originData[originRow.getColumn("OperatorId").getIndex()].toString() );
        
        targetData[0] = dataService.pairId(idShift.asInt(), idOperator.asInt());
        targetData[1] = (Date)originData[originRow.getColumn("ShiftStart").getIndex()];
        targetData[2] = (Date)originData[originRow.getColumn("ShiftStop").getIndex()];
        // The operator identifier is built from the same parsed number used for pairing.
        targetData[3] = dataService.intId(DataUtils.toInt(idOperator.asInteger()));
        
        // The name starts empty, so missing parts simply drop out. For example, first name X with
        // a null family name gives "X", and both null give an empty string.
        String operName = "";
        
        if( originData[originRow.getColumn("FIRSTNAME").getIndex()] != null )
            operName = operName + originData[originRow.getColumn("FIRSTNAME").getIndex()];
        
        if( originData[originRow.getColumn("FAmilyName").getIndex()] != null ) {
            // The space is added only when a first name precedes it, so a lone family name has no
            // leading space; X and Y give "X Y".
            if( operName.length() > 0 ) operName += " ";
            operName = operName + originData[originRow.getColumn("FAmilyName").getIndex()];
        }
        
        targetData[4] = operName;
        
        if( targetData[4] == null ) targetData[4] = "";
        
        return targetData;
    }

}
