/*
 * Maps a receipt row to its pos/receipt pair identifier, type, operation date and an IsDocUpdated
 * flag. The flag is 1 only when a receipt limit was given to the constructor and the receipt id is
 * below it; the no-argument constructor sets the limit to -1, which makes the flag 0 for every
 * row.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ReceiptDocStatusMapper implements RowTransformer {

    UdrIdFactory service;
    /**
     * A value of -1 disables the comparison; both constructors overwrite this initial value.
     */
    private int receiptLimit = -1;

    ReceiptDocStatusMapper(int maxRecieptId) {
        this.service = PosPremiumDb.getSessionProvider();
        this.receiptLimit = maxRecieptId;
    }

    ReceiptDocStatusMapper() {
        this.service = PosPremiumDb.getSessionProvider();
        this.receiptLimit = -1;
    }

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("Receiptid", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("Type", new ColumnDescriptor4(1, DataType4.INTEGER));
        newColumns.putColumn("IsDocUpdated", new ColumnDescriptor4(2, DataType4.INTEGER));
        newColumns.putColumn("OperationDate", new ColumnDescriptor4(3, DataType4.DATE));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) throws DataException {

        Object[] newData = new Object[4];

        int posId = DataUtils.toInt(data[columns.getColumn("posid").getIndex()]);
        int receiptId = DataUtils.toInt(data[columns.getColumn("ReceiptId").getIndex()]);

        newData[0] = service.pairId(posId, receiptId);
        newData[1] = data[columns.getColumn("Type").getIndex()];
        newData[2] = 0;

        // With a limit of 100, receipt 99 gives 1 and receipt 100 gives 0; a limit of 0 also gives
        // 0 for any non-negative id.
        if (receiptLimit > -1) {
            if (receiptId < receiptLimit) {
                newData[2] = 1;
            }
        }
        newData[3] = data[columns.getColumn("OperationDate").getIndex()];
        return newData;
    }

}
