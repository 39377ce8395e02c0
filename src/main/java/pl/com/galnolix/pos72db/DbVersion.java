package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;

/**
 * Version of the database structure, as kept in the StructureVersion table (Version and Status).
 * UNVERSION stands for a table without a row, ZERO for a version that could not be read.
 */
public class DbVersion {

	public static final DbVersion UNVERSION = new DbVersion("", 0);
	public static final DbVersion ZERO = new DbVersion("0", 0);

	private final String version;
	private final int status;

	DbVersion(String version, int status) {
		this.version = version;
		this.status = status;
	}

	/**
	 * Reads the first StructureVersion row; UNVERSION when the table has none.
	 */
	public static DbVersion read(DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
		RefreshableView rows = null;
		try {
			rows = SqlDbQueries.openRowIterator(connection, StructureVersionQueries.selectAllSql(),
					new ArrayList(), new StructureVersionMapper(), false);
			if (!rows.next()) {
				return UNVERSION;
			}
			FieldAccessor row = rows.getModel();
			Integer status = row.getInteger("Status");
			return new DbVersion(row.getString("Version"), status != null ? status.intValue() : 0);
		} finally {
			if (rows != null) {
				rows.close();
			}
			if (closeConnection) {
				connection.close();
			}
		}
	}

	@Override
	public String toString() {
		return version + " (" + status + ")";
	}
}
