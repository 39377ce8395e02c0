/*
 * Collapses a group of joined shift and session rows into one shift row whose SessionTab column
 * holds one record per session. Shift fields come from the group's first row; each session record
 * comes from its own row. Identifiers come from the provider returned by
 * PosPremiumDb.getSessionProvider(), and the shift identifier pairs shift and operator numbers in
 * the same order as the row mappers here. Because startsNewGroup always returns false, all rows
 * passed in form one group and are reported as a single shift.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;
import java.util.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.DataException;

class ShiftSessionsMapper implements GroupingTransformer {

    @Override
    public Row mapColumns(Row originRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("OperatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        targetRow.putColumn("ShiftId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
        targetRow.putColumn("ShiftStart", new ColumnDescriptor4(2, DataType4.DATE));
        targetRow.putColumn("ShiftStop", new ColumnDescriptor4(3, DataType4.DATE));
        targetRow.putColumn("ShiftStatus", new ColumnDescriptor4(4, DataType4.INTEGER));
        targetRow.putColumn("Type", new ColumnDescriptor4(5, DataType4.INTEGER));
        targetRow.putColumn("SessionTab", new ColumnDescriptor4(6, DataType4.TABLE));
        targetRow.putColumn("LastUpdate", new ColumnDescriptor4(7, DataType4.DATE));
        targetRow.putColumn("DocNr", new ColumnDescriptor4(8, DataType4.STRING));
        return targetRow;
    }

    @Override
    public Object[] collectGroup(Row originRow, ArrayList rows) throws DataException {
        Object[] targetData = new Object[9];
        
        // The operator number is parsed through its string form here, and converted again with
        // toInt just below for pairing.
        targetData[0] = PosPremiumDb.getSessionProvider().intId( 
                TNumbersFactory.createNumber(
                        ((Object[])rows.get(0))[originRow.getColumn("OOperatorId").getIndex()].toString()).asInt() );

        int operatorId = DataUtils.toInt(((Object[])rows.get(0))[originRow.getColumn("OOperatorId").getIndex()]);
        int shiftId = DataUtils.toInt(((Object[])rows.get(0))[originRow.getColumn("OShiftId").getIndex()]);
        
        // tworze unikalną wartość Id dla zmiany
        targetData[1] = PosPremiumDb.getSessionProvider().pairId(shiftId, operatorId);
                
        // Start, stop, status, type, last update and document number are copied unchanged from the
        // first row. Position 6 is filled after the loop.
        targetData[2] = ((Object[])rows.get(0))[originRow.getColumn("OShiftStart").getIndex()];
        targetData[3] = ((Object[])rows.get(0))[originRow.getColumn("OShiftStop").getIndex()];
        targetData[4] = ((Object[])rows.get(0))[originRow.getColumn("OShiftStatus").getIndex()];
        targetData[5] = ((Object[])rows.get(0))[originRow.getColumn("OType").getIndex()];
        targetData[7] = ((Object[])rows.get(0))[originRow.getColumn("OLastUpdate").getIndex()];
        targetData[8] = ((Object[])rows.get(0))[originRow.getColumn("DocNr").getIndex()];
        
        // One FieldStruct per row is added to this struct value, in input order.
        StructValue sessions = new StructValue(DataType4.STRUCT);
        
        for( int i=0; i < rows.size(); ++i ) {
            FieldStruct record = new FieldStruct();
            // The OperatorId and ShifId fields are taken from the first row for every record, so
            // all session records of a group share them.
            record.setIdentifier("OperatorId",
                    PosPremiumDb.getSessionProvider().intId( 
                        TNumbersFactory.createNumber(
                                ((Object[])rows.get(0))[originRow.getColumn("OOperatorId").getIndex()].toString()).asInt() ) );
            record.setIdentifier("ShifId",
                    PosPremiumDb.getSessionProvider().intId( 
                        TNumbersFactory.createNumber(
                                ((Object[])rows.get(0))[originRow.getColumn("OShiftId").getIndex()].toString()).asInt() ) );
            // A null session number maps to the factory's null identifier instead of going through
            // the number parse.
            Object sessionObj = ((Object[])rows.get(i))[originRow.getColumn("OSSessionId").getIndex()];
            if( sessionObj != null )
                record.setIdentifier("SessionId", PosPremiumDb.getSessionProvider().intId( 
                        TNumbersFactory.createNumber(sessionObj.toString()).asInt() ) );
            else
                record.setIdentifier("SessionId", PosPremiumDb.getSessionProvider().nullId() );
            
            Object shiftObj = ((Object[])rows.get(i))[originRow.getColumn("OSShiftId").getIndex()];
            if( shiftObj == null )
                record.setIdentifier("PosId", PosPremiumDb.getSessionProvider().nullId() );
            else
                record.setIdentifier("PosId", PosPremiumDb.getSessionProvider().intId( 
                        TNumbersFactory.createNumber(
                                ((Object[])rows.get(i))[originRow.getColumn("OSPosId").getIndex()].toString()).asInt() ) );
            
            // Logon and logoff are cast to Date as stored, so a null logoff stays null in the
            // record.
            record.setDate("Logon", (Date)((Object[])rows.get(i))[originRow.getColumn("OSLogon").getIndex()]  );
            record.setDate("Logoff", (Date)((Object[])rows.get(i))[originRow.getColumn("OSLogoff").getIndex()]  );
            sessions.add(record);
        }
        
        targetData[6] = sessions;
        return targetData;        
    }

    /**
     * Because this always returns false, group boundaries never come from this method.
     */
    @Override
    public boolean startsNewGroup(Row originRow, Object[] prevRow, Object[] currRow) {
         return false;
    }

}
