/*
 * Maps rows of the PosGroup table the same way Pos maps the Pos table: populate defines the
 * columns held in the inherited params map. findActive reads one row among the groups with
 * IsActive=1, ordered by PosGroupId. save upserts on PosGroupId and stores any id that the insert
 * returns. The connection is closed in finally whenever transaction is true.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

@SuppressWarnings("all")
public class PosGroup extends ParamBase implements Cloneable {


  private String[] auditColumns = {"LastUpdate", "Creation"};
  private String[] keyColumns = {"PosGroupId"};
  private String[] updateColumns = {"LastUpdate"};  //NOI18N
  private String tableName = "PosGroup";  //NOI18N

  /**
   * Returns null when no group is active; otherwise it wraps the single row readStructOrNull
   * returns. Only SqlParseException is rewrapped.
   */
  @SneakyThrows
  public static PosGroup findActive(DbConnection connection, boolean transaction) {
    PosGroup result = null;
    try {
      String sql = "select * from PosGroup where IsActive=1 order by PosGroupId";
      // The list stays empty because the query has no named parameters.
      ArrayList params = SqlDbQueries.newParamList();
      FieldAccessor accessor = SqlDbQueries.readStructOrNull(connection, sql, params, null, false);
      if (accessor == null)
        return null;
      result = new PosGroup(accessor);
      return result;
    } catch (SqlParseException ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      if (transaction)
        connection.close();
    }
  }

  public PosGroup() {
    populate(new FieldStruct());
  }
  
  public PosGroup(FieldAccessor accessor) {
    populate(accessor);
  }

  public void setPosGroupId(int posGroupId) {
    setInteger("PosGroupId", posGroupId);
  }

  public Integer getPosGroupId() {
    return getInteger("PosGroupId");
  }

  private void populate(FieldAccessor accessor) {
    params = new HashMap();
    defineInteger("PosGroupId", accessor);
    defineString("Name", accessor);
    defineInteger("IsActive", accessor);
    defineDate("Creation", accessor);
    defineDate("LastUpdate", accessor);
    defineString("ExternalId", accessor);
    markAllSaved();
  }

  public void save(boolean insert, DbConnection connection, boolean transaction) throws SqlParseException, DataException {
    try {
      // The database name goes to executeWrite only while PosGroupId is null; a group that already
      // has an id sends the empty string.
      String database = "";
      if (getPosGroupId() == null)
        database = connection.getDatabaseName();
      int newId = -1;
      if (insert) {
        // These fields also bind dPosGroupId in the existence lookup, so the id value must be
        // among them.
        ArrayList fields = listFields(true);
        String sql = "select PosGroupId from " + tableName + " where PosGroupId = :dPosGroupId"; //NOI18N
        boolean update = false;
        if (SqlDbQueries.readStructOrNull(connection, sql, fields, null, false) != null) update = true;
        if (update) {
          clearValue("Creation");
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, updateColumns), fields, "", false);  //NOI18N
        } else {
			
			// MS SQL Server needs an identity-insert prefix before the insert statement
			String prefix = "";
			if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
				prefix = identityInsertSql(tableName, keyColumns, true);

			// The returned value becomes the new PosGroupId after resetAll; on the update path
			// newId stays -1 and the id is kept.
			newId = SqlDbQueries.executeWrite(connection, prefix + buildInsertSql(tableName, auditColumns, keyColumns),
			    listFields(false), database, false);
        }
      } else {
        
		String prefix = "";
		if (connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER)
			prefix = identityInsertSql(tableName, keyColumns, true);

		// insert false always inserts, using the same prefix and statement as the insert branch
		// above.
		newId = SqlDbQueries.executeWrite(connection, prefix + buildInsertSql(tableName, auditColumns, keyColumns),
		    listFields(false), database, false);        	
              
      }
      resetAll();
      if (newId != -1)
        setPosGroupId(newId);
    } finally {
      if (transaction)
        connection.close();
    }
  }

  @Override
  public Object clone() {
    PosGroup result = new PosGroup();
    // The fresh group gets this object's values copied into its params map.
    super.copyInto(result.params);
    return result;
  }
}
