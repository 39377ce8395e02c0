/*
 * Maps a row to a single PaymentFormId identifier column.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class PaymentFormNameMapper implements RowTransformer
{
    @Override
    public Row mapColumns(Row resultSetMetaData)
    {
        Row rowSchema = DataUtils.newBuilder();
        rowSchema.putColumn("PaymentFormId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        return rowSchema;
    }
    
    @Override
    public Object[] transform(Row schema, Object[] rawData)
    {
        Object[] resultRow = new Object[1];
        

        // The id factory is fetched from PaymentFormDb.getKeyMapper() for each row instead of
        // being held by the mapper, so whatever key mapper is current there at that moment is
        // used.
        resultRow[0] = PaymentFormDb.getKeyMapper().intId(DataUtils.toInt(rawData[schema.getColumn("PaymentFormId").getIndex()]));
        
        return resultRow;
    }
}
