/*
 * Copies each operator total row into a four-column record, turning ccid into an identifier and
 * passing the date, total and name through unchanged; transform writes each value at the position
 * mapColumns declares for it.
 */
package pl.com.galnolix.pos72db;

import unnamed.DbFactory;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Single record per each operator total row
 */
class OperatorTotalsMapper implements RowTransformer{

    UdrIdFactory formatter = UdrIdFactoryProvider.create();
        
    @Override
    public Row mapColumns(final Row columns) {
        Row result = DataUtils.newBuilder();
        result.putColumn("CCId" , DbFactory.newColumnSpec(0 , DataType4.IDENTIFIER));
        result.putColumn("OperationDate" , DbFactory.newColumnSpec(1 , DataType4.DATE));
        result.putColumn("Total" , DbFactory.newColumnSpec(2 , DataType4.BIGDECIMAL));
        result.putColumn("OperatorName" , DbFactory.newColumnSpec(3 , DataType4.STRING));

       return result;
    }

    @Override
    public Object[] transform(final Row columns, final Object[] values) {
        Object[] output = new Object[4];

        // The input names ccid, date, total and name differ from the output names, so the source
        // has to provide these lowercase columns.
        output[0] = formatter.intId(DataUtils.toInt(values[columns.getColumn("ccid").getIndex()]));
        output[1] = values[columns.getColumn("date").getIndex()];
        output[2] = values[columns.getColumn("total").getIndex()];
        output[3] = values[columns.getColumn("name").getIndex()];

        return output;
    }
    
}
