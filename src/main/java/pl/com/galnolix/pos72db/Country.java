/*
 * Maps one Country table row onto the inherited params map and reads and writes it through
 * SqlDbQueries. Both constructors run populate, which rebuilds params from a FieldAccessor (an
 * empty FieldStruct for a new record) and then marks the fields saved. The static finders run a
 * parameterised select and wrap the record read by readStructOrNull in a Country, or return null.
 * Any Throwable they hit becomes a SqlParseException, and when closeConnection is set they close
 * the connection in finally. save writes the row back as an update or an insert, and clone copies
 * the field values into a fresh instance.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

/**
 * Row model for the Country table. Field values live in the inherited params map, keyed by
 * column name.
 */
public class Country extends ParamBase implements Cloneable {

	/**
	 * Key column list used by the existence check, the update builder and the identity-insert
	 * prefix in save; it is static, so one array serves all instances.
	 */
	private static String[] primaryKey = new String[] {"CountryId"};
	/**
	 * Passed to buildInsertSql together with the key; an insert hands over both LastUpdate and
	 * Creation, while an update uses only the list below.
	 */
	private String[] insertColumns = new String[] {"LastUpdate", "Creation"};
	private String[] updateColumns = new String[] {"LastUpdate"};

	private static String tableName = "Country";

	/**
	 * Konstruktor dla nowych modeli. Tworzy model dla nowych rekordow.
	 */
	public Country() {
		populate(new FieldStruct());
	}

	/**
	 * Konstruktor dla modeli wczytywanych z bazy.
	 */
	public Country(FieldAccessor rs) {
		populate(rs);
	}

	public void setCountryId(Integer _value) {
		setInteger("CountryId", _value);
	}

	public Integer getCountryId() {
		return getInteger("CountryId");
	}

	public void setCurrencyId(Integer _value) {
		setInteger("CurrencyId", _value);
	}

	public void setCode(String _value) {
		setString("Code", _value);
	}

	public String getCode() {
		return getString("Code");
	}

	public void setName(String _value) {
		setString("Name", _value);
	}

	public String getName() {
		return getString("Name");
	}

	public void setExternalId(String _value) {
		setString("ExternalId", _value);
	}

	public String getExternalId() {
		return getString("ExternalId");
	}

	public void setIsActive(Integer _value) {
		setInteger("IsActive", _value);
	}

	private void populate(FieldAccessor rs) {
		// A fresh map is assigned before the defines, so each populate call starts with no fields;
		// clone relies on this by building a new Country and then copying values into its params.
		params = new HashMap<String,Object>();

		defineInteger("CountryId", rs);
		defineInteger("CurrencyId", rs);
		defineString("Code", rs);
		defineString("Name", rs);
		defineInteger("IsActive", rs);
		defineDate("Creation", rs);
		defineDate("LastUpdate", rs);
		defineString("ExternalId", rs);

		// markAllSaved runs only after all eight columns are defined, so it covers each of them.
		super.markAllSaved();
	}

	public static Country findById(DbConnection cn, int countryId, boolean closeConnection) throws SqlParseException {
		try {
			Country obj = null;
			ArrayList params = SqlDbQueries.newParamList();
			String sql = "select * from " + tableName + " where CountryId = :dCountryId";
			params.add(SqlDbQueries.paramInt("dCountryId", countryId));
			FieldAccessor record = SqlDbQueries.readStructOrNull(cn,sql,params,null,false);
			// A missing row gives the caller null, not an exception.
			if (record != null) {
				obj = new Country(record);
			}
			return obj;
		} catch (Throwable e) {
				throw new SqlParseException(e.getMessage(), e);
		} finally {
				if (closeConnection) {
					cn.close();
				}
		}
	}


	public static Country findByExternalId(DbConnection cn, String externalId, boolean closeConnection) throws SqlParseException {
		try {
			Country obj = null;
			ArrayList params = SqlDbQueries.newParamList();
			String sql = "select * from " + tableName + " where ExternalId = :dExtId";
			params.add(SqlDbQueries.paramString("dExtId", externalId));
			FieldAccessor record = SqlDbQueries.readStructOrNull(cn,sql,params,null,false);
			if (record != null) {
				obj = new Country(record);
			}
			return obj;
		} catch (Throwable e) {
				throw new SqlParseException(e.getMessage(), e);
		} finally {
				if (closeConnection) {
					cn.close();
				}
		}
	}

	public static Country findByCode(DbConnection cn, String code, boolean closeConnection) throws SqlParseException {
		try {
			Country obj = null;
			ArrayList params = SqlDbQueries.newParamList();
			// Sorting by IsActive descending puts rows with IsActive=1 ahead of those with 0, so
			// when several rows share a code the active ones come first in the result that
			// readStructOrNull reads.
			String sql = "select * from " + tableName + " where Code = :dCode order by IsActive desc";
			params.add(SqlDbQueries.paramString("dCode", code));
			FieldAccessor record = SqlDbQueries.readStructOrNull(cn,sql,params,null,false);
			if (record != null) {
				obj = new Country(record);
			}
			return obj;
		} catch (Throwable e) {
				throw new SqlParseException(e.getMessage(), e);
		} finally {
				if (closeConnection) {
					cn.close();
				}
		}
	}

	public static ArrayList findAll(DbConnection cn, boolean activeOnly, boolean closeConnection) throws SqlParseException {
		ArrayList result = new ArrayList();
		try {
			ArrayList params = SqlDbQueries.newParamList();
			String sql = "select * from " + tableName;
            // With activeOnly the text becomes, for example, select * from Country where
            // IsActive=1  order by CountryId; without it there is no where clause and every row is
            // returned.
            if (activeOnly) {
                sql += " where IsActive=1 ";
            }
            String orderBy = " order by CountryId";
			RefreshableView iter = SqlDbQueries.openRowIterator(cn,sql+ orderBy,params,null,false);
			while (iter.next()) {
				// Each row becomes its own Country built from the iterator's current model, so the
				// list holds Countries in CountryId order, and an empty table gives an empty list.
				result.add(new Country(iter.getModel()));
			}
			iter.close();
			return result;
		} catch (Throwable e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (closeConnection) {
				cn.close();
			}
		}
	}

	/**
	 * Returns an open iterator rather than a list. closeConnection is passed into openRowIterator,
	 * so the caller must drain or close the view. The connection is not closed here.
	 */
	public static RefreshableView queryModifiedSince(DbConnection cn, boolean activeOnly, CalendarDate lastUpdate, boolean closeConnection) throws SqlParseException {
		RefreshableView result = null;
		try {
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));

			// The comparison is inclusive, so a row whose LastUpdate equals lastUpdate is
			// returned.
			String sql = "select * from Country where LastUpdate>=:dLastUpdate";
            if (activeOnly) {
                sql += " and IsActive=1 ";
            }
            sql  += " order by CountryId";
			return SqlDbQueries.openRowIterator(cn,sql,params,null,closeConnection);

		} catch (Throwable e) {
			throw new SqlParseException(e.getMessage(), e);
		}
	}

	public static int countSinceLastUpdate(DbConnection cn, CalendarDate lastUpdate, boolean closeConnection) throws SqlParseException {
		// The URL is read before the try so that it is available to the error message in the
		// catch.
		String cmd = cn.getUrl();
		try {
			ArrayList params = SqlDbQueries.newParamList();
			params.add(SqlDbQueries.paramDateTime("dLastUpdate", lastUpdate));
			// Counts every row changed since lastUpdate, active or not; the count is read back
			// through the alias Ile.
			FieldAccessor record = SqlDbQueries.readStructOrNull(cn, "select Count(*) as Ile from Country where LastUpdate>=:dLastUpdate",params,null,false);
			return record.getInteger("Ile");
		} catch (Throwable e) {
			throw new SqlParseException("[Pos72Country.countSinceLastUpdate]" + cmd + "Wystąpił błąd przy odczycie ilości krajow z bazy");
		} finally {
			if (closeConnection) {
				cn.close();
			}
		}
	}

	public void save(boolean checkExists, DbConnection cn, boolean closeConnection) throws SqlParseException, DataException {
		try {
			if (checkExists) {
				// The field list narrowed to the primary key serves as the parameter list for the
				// :dCountryId existence query and for the update.
				ArrayList fields = listFieldsFiltered(true, primaryKey);
				String sql = "select CountryId from " + tableName + " where CountryId = :dCountryId";
				boolean exists = SqlDbQueries.readStructOrNull(cn,sql,fields,null,false) != null;
				if (exists) {
					SqlDbQueries.executeWrite(cn, buildUpdateSql(true, tableName, primaryKey, updateColumns),fields,"",false);
				} else {
					String identitySql = "";
					// The identity-insert prefix is built only for SQL Server; for other database
					// types it stays empty.
					if (cn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
						identitySql = identityInsertSql(tableName, primaryKey, true);
					}
					// When every key value is null, executeWrite gets the database name as its
					// fourth argument, otherwise an empty string; its result counts as a generated
					// id unless it is -1.
					boolean allKeyValuesNull = super.allNull(tableName,primaryKey);
					int id = SqlDbQueries.executeWrite(cn, identitySql + buildInsertSql(tableName, insertColumns,primaryKey), listFields(false),allKeyValuesNull ? cn.getDatabaseName() : "",false);
					if (id != -1) {
						setCountryId(id);
					}
				}
			} else {
				// Without checkExists the insert runs unconditionally, with the same identity and
				// id handling as the insert branch above.
				String identitySql = "";
				if (cn.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
					identitySql = identityInsertSql(tableName, primaryKey, true);
				}
				boolean allKeyValuesNull = super.allNull(tableName,primaryKey);
				int id = SqlDbQueries.executeWrite(cn, identitySql + buildInsertSql(tableName, insertColumns,primaryKey), listFields(false),allKeyValuesNull ? cn.getDatabaseName() : "",false);
				if(id != -1) setCountryId(id);
			}
			// resetAll is reached only when no write has thrown, because an exception goes
			// straight to finally.
			resetAll();
		} finally {
			if (closeConnection) {
				cn.close();
			}
		}
	}

	/**
	 * Zwraca kopie Country; wartosci pol kopiowane sa do params nowego obiektu.
	 */
	@Override
	public Object clone(){
		// new Country() gives the clone its own params map, which copyInto then fills from this
		// object's values; super.clone is not used.
		Country clone = new Country();
		super.copyInto(clone.params);
		return clone;
	}
}
