/*
 * Narrows each row to one DATE column, OriginalReceiptDateTime: mapColumns declares it at index 0,
 * and transform copies the value.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class ReceiptDateTimeMapper extends Object implements RowTransformer {

    @Override
    public Row mapColumns(Row rowInModel) {
        Row rowOutModel = DataUtils.newBuilder();
        
        int id = 0;
        rowOutModel.putColumn("OriginalReceiptDateTime", new ColumnDescriptor4(id++, DataType4.DATE));
        
        return rowOutModel;
    }

    @Override
    public Object[] transform(Row rowInModel, Object[] row) {
        // Looks the column up in the input model, so its position in the source row may vary.
        return new Object[] { row[rowInModel.getColumn("OriginalReceiptDateTime").getIndex()] };
    }
    
}
