/*
 * Reshapes one session log row into six output columns: operator, shift, session and POS
 * identifiers, plus logon and logoff times. All identifiers come from the injected UdrIdFactory.
 * The shift identifier pairs the shift number with the operator number, in the same order as
 * ShiftStatusRow and ShiftOperatorLookup.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class SessionLogRow implements RowTransformer {

    UdrIdFactory dataService = null;

    SessionLogRow(UdrIdFactory dataService) {
        this.dataService = dataService;
    }

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("OperatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        targetRow.putColumn("ShiftId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
        targetRow.putColumn("SessionId", new ColumnDescriptor4(2, DataType4.IDENTIFIER));
        targetRow.putColumn("PosId", new ColumnDescriptor4(3, DataType4.IDENTIFIER));
        targetRow.putColumn("Logon", new ColumnDescriptor4(4, DataType4.DATE));
        targetRow.putColumn("Logoff", new ColumnDescriptor4(5, DataType4.DATE));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) throws DataException {
        final Object[] targetData = new Object[6];
        
        // OperatorId, ShiftId and SessionId are converted with toInt without a null check, unlike
        // PosId and Logoff.
        targetData[0] = dataService.intId(DataUtils.toInt(originData[originRow.getColumn("OperatorId").getIndex()]));
        int operatorId = DataUtils.toInt(originData[originRow.getColumn("OperatorId").getIndex()]);
        int shiftId = DataUtils.toInt(originData[originRow.getColumn("ShiftId").getIndex()]);

        // Pairing with the operator separates equal shift numbers of different operators. For
        // example, shift 5 for operator 1 and shift 5 for operator 2 give two distinct
        // identifiers.
        targetData[1] = dataService.pairId(shiftId, operatorId);

        targetData[2] = dataService.intId(DataUtils.toInt(originData[originRow.getColumn("SessionId").getIndex()]));
        
        // A null PosId becomes the factory's null identifier, not null.
        if( originData[originRow.getColumn("PosId").getIndex()] == null )
            targetData[3] = dataService.nullId();
        else    
            targetData[3] = dataService.intId(DataUtils.toInt(originData[originRow.getColumn("PosId").getIndex()]));
        
        targetData[4] = (Date) originData[originRow.getColumn("Logon").getIndex()];
        
        // A session that has not yet been logged off keeps a null Logoff in the output.
        if( originData[originRow.getColumn("Logoff").getIndex()] == null )
            targetData[5] = null;
        else
            targetData[5] = (Date) originData[originRow.getColumn("Logoff").getIndex()];
        
        return targetData;
    }

}
