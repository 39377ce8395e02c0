/*
 * Maps one row of the Sesja table and finds or stores sessions by application type and version.
 * Both finders return the row with the highest SesjaId for their filter, or null when none
 * matches. save chooses between update and insert, and after an insert it may copy a generated id
 * back into the object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class Session extends ParamBase implements Cloneable{

	private String[] keyColumns = {"SesjaId" };
	private String tableName = "Sesja";

	public static Session findLatest(DbConnection db, int aplikacjaTyp, String wersja, boolean dispose) {

		Session sesja = null;
		try {
            // Other database types keep the top 1 form. Both forms keep only the newest session,
            // ordered by SesjaId descending.
            String sql = "select top 1 * from Sesja where TypAplikacji=:dTypAplikacji and Wersja = :dWersja order by SesjaId desc";
            // PgSQL or MySQL
            if (db.getDatabaseType() == DatabaseType.POSTGRESQL || db.getDatabaseType() == DatabaseType.MYSQL)
                sql = "select * from Sesja where TypAplikacji=:dTypAplikacji and Wersja = :dWersja order by SesjaId desc limit 1";

			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramInt("dTypAplikacji", aplikacjaTyp));
			params.add(SqlDbQueries.paramString("dWersja", wersja));

			FieldAccessor fields = SqlDbQueries.readStructOrNull(db, sql, params, null, false);
			if (fields != null) {
				sesja = new Session(fields);
			}
		} catch (Throwable e) {
			// Any failure is wrapped in a plain Exception with the same message and rethrown
			// without a throws clause.
			throw sneakyThrow(new Exception(e.getMessage(), e));
		} finally {
			if (dispose) db.close();
		}
		return sesja;
	}

    public static Session findByAppType(DbConnection db, int aplikacjaTyp) {

        Session sesja = null;
        try {
            String sql;
            // limitQuery gets the query without its SELECT keyword, which is prepended when the
            // statement runs.
            sql = QueryLimits.limitQuery("* from Sesja where TypAplikacji=:dTypAplikacji order by SesjaId desc", 1, db.getDatabaseType());

            ArrayList params = SqlDbQueries.newParamList();
            params.add(SqlDbQueries.paramInt("dTypAplikacji", aplikacjaTyp));

            FieldAccessor fields = SqlDbQueries.readStructOrNull(db, "SELECT " + sql, params, null, false);
            if (fields != null) {
                sesja = new Session(fields);
            }
        } catch (Throwable e) {
            throw sneakyThrow(new Exception(e.getMessage(), e));
        }
        // No connection is closed here, so the caller keeps ownership of db.
        return sesja;
    }

	public Session() {
		populate(new FieldStruct());
	}

	public Session(FieldAccessor iter) {
		populate(iter);
	}

	public void setId(Integer value) {
		setInteger("SesjaId", value);
	}

	public Integer getId() {
		return getInteger("SesjaId");
	}

	public void setUserId(Integer value) {
		setInteger("UzId", value);
	}

	public void setPosition(String value) {
		setString("Stanowisko", value);
	}

	public void setVersion(String value) {
		setString("Wersja", value);
	}

	public String getVersion() {
		return getString("Wersja");
	}

	public void setAppType(Integer value) {
		setInteger("TypAplikacji", value);
	}

	private void populate(FieldAccessor fields) {
		params = new HashMap();
		defineInteger("SesjaId", fields);
		defineInteger("UzId", fields);
		defineString("Stanowisko", fields);
		defineInteger("TypAplikacji", fields);
		defineString("Wersja", fields);
		markAllSaved();
	}

	public void save(boolean mozeIstniec, DbConnection db, boolean dispose) throws SqlParseException, DataException {

		try {
			String sql;
			String prepend = "";

			if (mozeIstniec) {
				ArrayList fields = listFields(true);
				sql = "select SesjaId from " + tableName + " where SesjaId = :dSesjaId";
				boolean istnieje = false;
				// A session without an id skips the lookup and takes the insert path.
				if (getId() != null) {
					FieldAccessor iter = SqlDbQueries.readStructOrNull(db, sql, fields, null, false);
					if (iter != null) istnieje = true;
				}

				if (istnieje) {
					sql = buildUpdateSql(true, tableName, keyColumns,  new String[0]);
					SqlDbQueries.executeWrite(db, sql, fields, "", false);
				} else {
					// Only on SQL Server is the statement from identityInsertSql placed before the
					// insert.
					if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) prepend = identityInsertSql(tableName, keyColumns, true);
					sql = buildInsertSql(tableName,  new String[0], keyColumns);
					int newId = SqlDbQueries.executeWrite(db, prepend + sql, listFields(false), db.getDatabaseName(), false);
					// A generated id is stored only if the object had none. With id null and newId
					// 42 the id becomes 42, but with id 7 it stays 7. A result of -1 sets nothing.
					if (newId != -1 && getId() == null) setId(newId);
				}
			} else {
				// This is the same insert as above, used when the caller knows the row is new.
				if (db.getDatabaseType() == DatabaseType.MS_SQL_SERVER) prepend = identityInsertSql(tableName, keyColumns, true);
				sql = buildInsertSql(tableName, new String[0], keyColumns);
				int newId = SqlDbQueries.executeWrite(db, prepend + sql, listFields(false), db.getDatabaseName(), false);
				if (newId != -1 && getId() == null) setId(newId);
			}
			resetAll();
		} finally {
			if (dispose) db.close();
		}
	}



	public Object clone() {
		// The copy starts empty and receives this session's fields through copyInto.
		Session copy = new Session();
		super.copyInto(copy.params);
		return copy;
	}

	// Rzuca wyjatek bez deklarowania go w sygnaturze
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The erased cast lets the wrapped checked Exception escape. The RuntimeException return
		// type lets callers write throw.
		throw (T) thrown;
	}
}
