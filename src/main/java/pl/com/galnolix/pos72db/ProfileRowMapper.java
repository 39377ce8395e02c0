/*
 * Turns OperatorProfile rows into ProfileId, Type, Name, Role and LastUpdate columns, converting
 * the id through the given converter and the Type back into a role key through
 * OperatorDao.getRoleType. When built with a connection, it adds an AUTHORITIES column holding
 * that profile's authorities settings, loaded through OperatorDao.loadProfileConfig.
 */
package pl.com.galnolix.pos72db;

import java.util.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.Role2;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/**
 * <p>Title: ProfileRowMapper</p>
 * <p>Description: Mapuje wiersz na listę kolumn tabeli OPERATORPROFILE</p>
 */

public class ProfileRowMapper implements RowTransformer {
	
	private UdrIdFactory converter = null;
    private DbConnection connection = null;
    /**
     * Set only by the two-argument constructor; it decides both the sixth column and the extra
     * config query for each row.
     */
    private boolean withAuthorities = false;	
	
	public ProfileRowMapper(UdrIdFactory factoryNew) {
		super();
		converter = factoryNew;		
	}
	
	public ProfileRowMapper(UdrIdFactory factoryNew, DbConnection connection) {
        super();
        converter = factoryNew;
        this.connection = connection;
        this.withAuthorities = true;
    }
	
	@Override
	public Row mapColumns(Row row) {
		Row sb = DataUtils.newBuilder();
		
		sb.putColumn("ProfileId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		sb.putColumn("Type", DbFactory.newColumnSpec(1, DataType4.INTEGER));
		sb.putColumn("Name", DbFactory.newColumnSpec(2, DataType4.STRING));
		sb.putColumn("Role", DbFactory.newColumnSpec(3, DataType4.STRING));
		sb.putColumn("LastUpdate", DbFactory.newColumnSpec(4, DataType4.DATE));
		if (withAuthorities) {
		    sb.putColumn("AUTHORITIES", DbFactory.newColumnSpec(5, DataType4.TABLE));
		}
		return sb;	
	}

	@Override
	public Object[] transform(Row row, Object[] columns) throws DataException {
		Object[] newObject;
		
		if (withAuthorities) {
			newObject = new Object[6];
		} else {
			newObject = new Object[5];
		}
		
		newObject[0] = converter.intId(DataUtils.toInt(columns[row.getColumn("PROFILEID").getIndex()]));
		newObject[1] = columns[row.getColumn("TYPE").getIndex()];
		String name = "";
		// Name is optional: a query without that column, such as selectProfileIdSql, or a null
		// value yields an empty name.
		if(row.hasColumn("Name") && columns[row.getColumn("Name").getIndex()] != null)
			name = (String)columns[row.getColumn("Name").getIndex()];
		newObject[2] = name;
		// Type must be an Integer within roleTypes, otherwise the cast or the array lookup throws.
		Integer t = (Integer)columns[row.getColumn("TYPE").getIndex()];
		Role2 r = OperatorDao.getRoleType(t.intValue());
		newObject[3] = r.getKey();
		newObject[4] = (Date)columns[row.getColumn("LastUpdate").getIndex()];
		
		if (withAuthorities) {
		    // A SqlParseException while loading authorities is printed and replaced by an empty
		    // STRUCT value, while a DataException propagates to the caller.
		    try {
                newObject[5] = OperatorDao.loadProfileConfig(
                        connection,
                        DataUtils.toInt(columns[row.getColumn("PROFILEID").getIndex()]),
                        "AUTHORITIES",
                        false);
            } catch (SqlParseException e) {
                e.printStackTrace();
                newObject[5] = new StructValue(DataType4.STRUCT);
            }
		}	
		
		return newObject;
	}

}
