package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Row of the Rdbms table: a database server of the cluster (its engine type and host).
 */
public class RemoteRecord extends ParamBase implements Cloneable {
	/** TypId of an MS SQL Server engine */
	public static final int SQL_SERVER = 1;
	/** TypId of a MariaDB/MySQL engine */
	public static final int MARIADB = 2;

	private String[] keyFields = {"RdbmsId"};
	private String tableName = "Rdbms";

	public RemoteRecord() {
		initFields(new FieldStruct());
	}

	public RemoteRecord(FieldAccessor a) {
		initFields(a);
	}

	private void initFields(FieldAccessor a) {
		params = new HashMap<>();
		defineInteger("RdbmsId", a);
		defineInteger("TypId", a);
		defineString("Host", a);
		markAllSaved();
	}

	public Integer getTypeId() {
		return getInteger("TypId");
	}

	public String getHost() {
		return getString("Host");
	}

	/**
	 * Returns null when no server has this id.
	 */
	@SneakyThrows
	public static RemoteRecord load(DbConnection conn, int rdbmsId, boolean closeAfter) {
		try {
			String query = "select * from Rdbms where RdbmsId = :dRdbmsId";
			ArrayList paramList = SqlDbQueries.newParamList();
			paramList.add(SqlDbQueries.paramInt("dRdbmsId", rdbmsId));
			FieldAccessor q = SqlDbQueries.readStructOrNull(conn, query, paramList, null, false);
			return q == null ? null : new RemoteRecord(q);
		} catch (Throwable ex) {
			throw new Exception(ex.getMessage(), ex);
		} finally {
			if (closeAfter) conn.close();
		}
	}

	@Override
	public Object clone() {
		RemoteRecord copy = new RemoteRecord();
		super.copyInto(copy.params);
		return copy;
	}
}
