/*
 * Maps a POS group row into five output columns: identifier, name, a deleted flag and two dates.
 * The deleted flag comes from the source column IsActive, which is not among the output columns.
 * Missing creation or update dates are filled with the current time, so the output always has both
 * dates.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class PosGroupMapper implements RowTransformer
{
    private UdrIdFactory converter;
    
    PosGroupMapper(final UdrIdFactory idGen) {
        this.converter = null;
        this.converter = idGen;
    }
    
    @Override
    public Row mapColumns(final Row columns) {
        final Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("PosGroupId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("Name", new ColumnDescriptor4(1, DataType4.STRING));
        newColumns.putColumn("IsDeleted", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        newColumns.putColumn("Creation", new ColumnDescriptor4(3, DataType4.DATE));
        newColumns.putColumn("LastUpdate", new ColumnDescriptor4(4, DataType4.DATE));
        return newColumns;
    }
    
    @Override
    public Object[] transform(final Row columns, final Object[] source) {
        final Object[] values = new Object[5];
        // The numeric PosGroupId is turned into an identifier through the injected UdrIdFactory,
        // so the same converter must be used wherever these identifiers are compared.
        final int posGroupId = DataUtils.toInt(source[columns.getColumn("PosGroupId").getIndex()]);
        values[0] = this.converter.intId(posGroupId);
        values[1] = source[columns.getColumn("Name").getIndex()];
        // The flag is inverted: IsActive 0 gives IsDeleted true, and any other value, such as 1,
        // gives false. The cast requires the source value to be an Integer.
        final int isActive = ((Integer)source[columns.getColumn("IsActive").getIndex()]).intValue();
        values[2] = ((isActive == 0) ? new Boolean(true) : new Boolean(false));
        final Object date = source[columns.getColumn("Creation").getIndex()];
        // A null Creation becomes the current moment. A non-null value must be a java.sql.Date, or
        // the cast fails.
        if (date == null) {
            values[3] = DateFactory.now().toJavaDate();
        }
        else {
            values[3] = (java.sql.Date)date;
        }
        final Object date2 = source[columns.getColumn("LastUpdate").getIndex()];
        // LastUpdate follows the same rule: null becomes the current moment.
        if (date2 == null) {
            values[4] = DateFactory.now().toJavaDate();
        }
        else {
            values[4] = (java.sql.Date)date2;
        }
        return values;
    }
    
}
