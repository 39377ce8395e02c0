/*
 * Maps a PosProductGroup row into two identifiers, PosId and GroupId. It converts both through the
 * static converter of PosProductGroupDao, so the same id scheme is used for reading and writing.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class PosProductGroupRowMapper implements RowTransformer
{
    
    @Override
    public Row mapColumns(final Row columns) {
        final Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("PosId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("GroupId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
        return newColumns;
    }
    
    @Override
    public Object[] transform(final Row columns, final Object[] source) {
        final Object[] values = new Object[2];
        // DataUtils.toInt accepts the raw column value. The result is wrapped as an identifier by
        // the shared factory, which is created when PosProductGroupDao is first loaded.
        final int parentId = DataUtils.toInt(source[columns.getColumn("PosId").getIndex()]);
        values[0] = PosProductGroupDao.posIdConverter.intId(parentId);
        final int childId = DataUtils.toInt(source[columns.getColumn("GroupId").getIndex()]);
        values[1] = PosProductGroupDao.posIdConverter.intId(childId);
        return values;
    }
}
