/*
 * Maps a unit-name row to eight columns. UnitNameId becomes a key from the given UdrIdFactory, and
 * IsActive becomes an inverted IsDeleted flag. IsReadOnly is always false, and a null ExternalId
 * becomes an empty string. Several values are cast directly, so the source must already hold
 * Integer, java.sql.Date and String in those columns.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class UnitNameMapper implements RowTransformer {

	private UdrIdFactory keyFactory = null;
			
	UnitNameMapper(UdrIdFactory keyFactory) {
		this.keyFactory = keyFactory;
	}
	
	@Override
	public Row mapColumns(Row sourceRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("UnitNameId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        targetRow.putColumn("Name", DbFactory.newColumnSpec(1, DataType4.STRING));
        targetRow.putColumn("Precission", DbFactory.newColumnSpec(2, DataType4.INTEGER));
        targetRow.putColumn("IsDeleted", DbFactory.newColumnSpec(3, DataType4.BOOLEAN));
        targetRow.putColumn("IsReadOnly", DbFactory.newColumnSpec(4, DataType4.BOOLEAN));
        targetRow.putColumn("Creation", DbFactory.newColumnSpec(5, DataType4.DATE));
        targetRow.putColumn("LastUpdate", DbFactory.newColumnSpec(6, DataType4.DATE));
        targetRow.putColumn("ExternalId", DbFactory.newColumnSpec(7, DataType4.STRING));
        return targetRow;
	}

	@Override
	public Object[] transform(Row sourceRow, Object[] sourceValues) {
        Object[] targetValues = new Object[8];
        // DataUtils.toInt converts the raw id, and intId wraps the result as a key.
        targetValues[0] = this.keyFactory.intId(DataUtils.toInt(sourceValues[sourceRow.getColumn("UnitNameId").getIndex()]));
        targetValues[1] = sourceValues[sourceRow.getColumn("Name").getIndex()].toString();
        targetValues[2] = (Integer)sourceValues[sourceRow.getColumn("Precission").getIndex()];
        // IsActive 1 gives IsDeleted false, and any other value gives true; for example, 0 becomes
        // true. The (int) cast unboxes, so the value must be a non-null Integer.
        targetValues[3] = ((int)sourceValues[sourceRow.getColumn("IsActive").getIndex()] == 1) ? new Boolean(false) : new Boolean(true);
        targetValues[4] = new Boolean(false);
        // Creation and LastUpdate are looked up under upper-case names. The casts throw
        // ClassCastException if the source holds another type.
        targetValues[5] = (Date)sourceValues[sourceRow.getColumn("CREATION").getIndex()];
        targetValues[6] = (Date)sourceValues[sourceRow.getColumn("LASTUPDATE").getIndex()];
        targetValues[7] = (String)sourceValues[sourceRow.getColumn("ExternalId").getIndex()];
        // Only ExternalId gets an empty-string default.
        if(targetValues[7] == null) {
            targetValues[7] = "";
        }
        return targetValues;
	}
}
