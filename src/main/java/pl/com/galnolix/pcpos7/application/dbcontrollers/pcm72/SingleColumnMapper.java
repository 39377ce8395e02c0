/*
 * Exposes one named string column of a query. mapColumns declares columnName at position 1, and
 * transform copies that column's value into slot 1 of a two-slot array, leaving slot 0 null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.DataUtils;
import unnamed.RowTransformer;
import unnamed.Row;
import unnamed.DataType4;

class SingleColumnMapper implements RowTransformer {
    
    /**
     * Used both to declare the column and to look it up in transform, so it must match a column
     * name the query returns.
     */
    final String columnName;

    SingleColumnMapper(String columnName) {
        this.columnName = columnName;
    }
    
    @Override
    public Row mapColumns( final Row readerRow ) {
        final Row row = DataUtils.newBuilder();
        row.addColumn( columnName, 1, DataType4.STRING );
        return row;
    }

    @Override
    public Object[] transform( final Row readerRow, final Object[] values ) {
        final Object[] modelArray = new Object[2];
        modelArray[1]=values[readerRow.getColumn( columnName ).getIndex()];
        return modelArray;
    }
    
}
