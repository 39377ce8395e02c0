/*
 * Turns a flat run of joined rows into one record per category group. mapColumns declares the nine
 * output columns, startsNewGroup marks where a group begins by comparing CatGroupId of adjacent
 * rows, and collectGroup folds one group's rows into a record. Scalar fields come from the group's
 * first row, and each row with a non-null CategoryId adds one nested value. Only adjacent rows are
 * compared, so rows of one group must arrive together, for instance ordered by CatGroupId.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;
import java.util.ArrayList;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

public class CategoryGroupRowMapper implements GroupingTransformer {

    /**
     * Produces the CatGroupIdExt value from the group's CatGroupId.
     */
    UdrIdFactory keyGenerator;

    public CategoryGroupRowMapper( UdrIdFactory keyGenerator) {
        super();
        this.keyGenerator = keyGenerator;
    }

    @Override
    public Row mapColumns(Row proto) {
        // The indexes 0 to 8 given here match the array slots that collectGroup fills.
        Row out = DataUtils.newBuilder();
        out.putColumn("CatGroupIdExt", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER ) );
        out.putColumn("CatGroupId", DbFactory.newColumnSpec(1, DataType4.INTEGER ) );
        out.putColumn("IsActive", DbFactory.newColumnSpec(2, DataType4.INTEGER ) );
        out.putColumn("Name", DbFactory.newColumnSpec(3, DataType4.STRING ) );
        out.putColumn("ExternalId", DbFactory.newColumnSpec(4, DataType4.STRING ) );
        out.putColumn("Creation", DbFactory.newColumnSpec(5, DataType4.DATE ) );
        out.putColumn("LastUpdate", DbFactory.newColumnSpec(6, DataType4.DATE ) );
        out.putColumn("CategoryGroupValues", DbFactory.newColumnSpec(7, DataType4.TABLE ) );
        out.putColumn("IsDeleted", DbFactory.newColumnSpec(8, DataType4.BOOLEAN ) );
        return out;
    }

    @Override
    public Object[] collectGroup(Row collected, ArrayList list) throws DataException {
        // One slot per column from mapColumns; input values are found by name through the
        // collected row's column indexes.
        Object[] out = new Object[9];

        out[0] = this.keyGenerator.intId( DataUtils.toInt( ((Object[]) list.get(0))[collected.getColumn("CatGroupId").getIndex()] ) );

        out[1] = DataUtils.toInt( ((Object[]) list.get(0))[collected.getColumn("CatGroupId").getIndex()] );
        out[2] = ((Object[]) list.get(0))[collected.getColumn("IsActive").getIndex()];
        out[3] = (String) ((Object[]) list.get(0))[collected.getColumn("Name").getIndex()];
        out[4] = (String) ((Object[]) list.get(0))[collected.getColumn("ExternalId").getIndex()];
        out[5] = (Date) ((Object[]) list.get(0))[collected.getColumn("Creation").getIndex()];
        out[6] = (Date) ((Object[]) list.get(0))[collected.getColumn("LastUpdate").getIndex()];

        StructValue CategoryGroupValues = new StructValue( DataType4.STRUCT );
        // A row with a null CategoryId, as when a group has no values, adds nothing, so a group
        // can be emitted with an empty value table.
        for (int i = 0; i < list.size(); i += 1) {
            FieldStruct u = new FieldStruct();

            if (((Object[]) list.get(i))[collected.getColumn("CategoryId").getIndex()]!=null) {

              u.setInteger("CategoryId", DataUtils.toInt( ((Object[]) list.get(i))[collected.getColumn("CategoryId").getIndex()] ) );
              u.setInteger("Ordinal", (Integer) ((Object[]) list.get(i))[collected.getColumn("Ordinal").getIndex()] );
              u.setInteger("DefaultValue", (Integer) ((Object[]) list.get(i))[collected.getColumn("DefaultValue").getIndex()] );

              CategoryGroupValues.add(u);
            }
        }
        out[7] = CategoryGroupValues;
        out[8] = Boolean.FALSE;


        // IsDeleted is the inverse of the active flag: IsActive 0 gives TRUE, any other value
        // keeps FALSE.
        if ( (Integer) ((Object[]) list.get(0))[collected.getColumn("IsActive").getIndex()] == 0 ) {
            out[8] = Boolean.TRUE;
        }

        return out;
    }

    @Override
    public boolean startsNewGroup(Row collected, Object[] prev, Object[] current) {
        // The same index is read from both rows, so prev and current must share the collected
        // layout.
        ColumnInfo3 key = collected.getColumn("CatGroupId");
        // Returns true when the ids differ, so this reports a group boundary.
        if ( DataUtils.toInt( prev[key.getIndex()] ) != DataUtils.toInt( current[key.getIndex()] ) ) {

                return true;

        }
        return false;

    }

}
