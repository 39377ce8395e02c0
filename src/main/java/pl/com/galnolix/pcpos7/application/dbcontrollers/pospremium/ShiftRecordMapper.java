/*
 * Turns one shift row into a six-slot record holding operator and shift identifiers, start and
 * stop dates, status and type. mapColumns declares the slots, and transform fills them using the
 * converter given at construction.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.Date;

import unnamed.DataUtils;
import unnamed.DataType4;
import unnamed.DateFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ShiftRecordMapper implements RowTransformer {
    
    final UdrIdFactory converter;

    ShiftRecordMapper(UdrIdFactory converter) {
        this.converter = converter;
    }

    @Override
    public Row mapColumns(Row oldMedata) {
        Row metaData = DataUtils.newBuilder();
        
        metaData.putColumn("OperatorId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        metaData.putColumn("ShiftId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
        // The index arguments, not the order of the putColumn calls, set the slots: ShiftStart is
        // slot 2 and ShiftStop slot 3, matching transform.
        metaData.putColumn("ShiftStop", new ColumnDescriptor4(3, DataType4.DATE));
        metaData.putColumn("ShiftStart", new ColumnDescriptor4(2, DataType4.DATE));
        metaData.putColumn("ShiftStatus", new ColumnDescriptor4(4, DataType4.INTEGER));
        metaData.putColumn("Type", new ColumnDescriptor4(5, DataType4.INTEGER));
        
        return metaData;
    }

    @Override
    public Object[] transform(Row metaData, Object[] oldRecord) throws DataException {
        Object[] targetRecord = new Object[6];

        targetRecord[0] = converter.intId(DataUtils.toInt(oldRecord[metaData.getColumn("OperatorId").getIndex()]));
        // The shift identifier is built from ShiftId and OperatorId, in that order, for example
        // pairId(7, 1) for shift 7 of operator 1.
        targetRecord[1] = converter.pairId(DataUtils.toInt(oldRecord[metaData.getColumn("ShiftId").getIndex()]),
                DataUtils.toInt(oldRecord[metaData.getColumn("OperatorId").getIndex()]));
        targetRecord[2] = DateFactory.fromDate((Date) oldRecord[metaData.getColumn("ShiftStart").getIndex()]).toJavaDate();
        // A null ShiftStop is kept as null instead of being passed through DateFactory.
        if (oldRecord[metaData.getColumn("ShiftStop").getIndex()] == null) {
            targetRecord[3] = null;
        } else {
            targetRecord[3] = DateFactory.fromDate((Date) oldRecord[metaData.getColumn("ShiftStop").getIndex()]).toJavaDate();
        }
        // Status and type are cast to Integer as they are, so a null stays null.
        targetRecord[4] = (java.lang.Integer) oldRecord[metaData.getColumn("ShiftStatus").getIndex()];
        targetRecord[5] = (java.lang.Integer) oldRecord[metaData.getColumn("Type").getIndex()];
        return targetRecord;
    }
}
