package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Row of the BazyDanych table (one replicated account database) keyed by DbId; RdbmsId names the
 * database server row (RemoteRecord) it lives on.
 */
public class CloudDatabase extends ParamBase implements Cloneable {
	private static HashSet columns = new HashSet();
	private String[] keyFields = {"DbId"};
	private String tableName = "BazyDanych";

	/**
	 * Reads the table's column names once, so rows define the optional Nazwa column only where
	 * it exists.
	 */
	public static void init(DbConnection conn, boolean closeAfter) throws DataException
	{
		try {
			columns = SqlDbQueries.getColumnNames(conn, "BazyDanych", false);
		} catch (SqlParseException e) {
			e.printStackTrace();
		} finally {
			if (closeAfter) conn.close();
		}
	}

	public CloudDatabase() {
		initFields(new FieldStruct());
	}

	public CloudDatabase(FieldAccessor a) {
		initFields(a);
	}

	private void initFields(FieldAccessor a) {
		params = new HashMap<>();
		defineInteger("DbId", a);
		defineInteger("RdbmsId", a);
		defineString("NazwaBazy", a);
		if (columns.contains("nazwa")) {
			defineString("Nazwa", a, true);
		}
		markAllSaved();
	}

	public Integer getId() {
		return getInteger("DbId");
	}

	public Integer getServerId() {
		return getInteger("RdbmsId");
	}

	public String getDatabaseName() {
		return getString("NazwaBazy");
	}

	@Override
	public Object clone() {
		CloudDatabase copy = new CloudDatabase();
		super.copyInto(copy.params);
		return copy;
	}
}
