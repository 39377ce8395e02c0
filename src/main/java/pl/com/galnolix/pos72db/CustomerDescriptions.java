/*
 * Stores and reads free-text customer descriptions in the CustomerDescription table. Each
 * description is kept as numbered rows of at most 255 characters, per customer and per description
 * type. saveDescription deletes the old rows and inserts the new chunks, optionally inside its own
 * transaction. readDescription joins the chunks back in Ordinal order, and descriptionsByType
 * rebuilds every description found in an already loaded list of rows.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnectionException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.ValueList3;
import unnamed.DataException;
import unnamed.DbConnectionException;
import unnamed.DatabaseException;

public class CustomerDescriptions {

    /**
     * Returns an empty string when the customer has no rows of that type; the pool flag is passed
     * straight to openRowIterator.
     */
    public static String readDescription(DbConnection connection, int customerId, int descType, boolean pool) throws SqlParseException, DataException {
        ArrayList parameters = new ArrayList();
        parameters.add(SqlDbQueries.paramInt("customerId", customerId));
        parameters.add(SqlDbQueries.paramInt("dDescType", descType));
        RefreshableView iterator = SqlDbQueries.openRowIterator(connection, selectSql(), parameters, (RowTransformer) null, pool);
        String description = "";
        // next advances the iterator, and the chunks are concatenated in Ordinal order as
        // selected by the query.
        while (iterator.next()) {
            description += iterator.getModel().getString("Description");
        }
        iterator.close();
        return description;
    }
    
    /**
     * Merges runs of consecutive rows that share a DescType, so the list must be ordered by
     * DescType and then by chunk order for each text to come out whole. Keys are the type as a
     * string: rows (1,"ab"), (1,"cd"), (2,"x") give {"1"="abcd", "2"="x"}. If a type appears in
     * two separate runs, the later run replaces the earlier one in the map.
     */
    public static HashMap descriptionsByType(ValueList3 descriptions) throws DataException {
      HashMap result = new HashMap();
      // -1 marks that no run has started yet, so rows whose DescType is -1 are never put in the
      // map.
      int descType = -1;
      String s = "";
      
      for (int i = 0; i < descriptions.size(); i++) {
        FieldAccessor fs = (FieldAccessor)descriptions.getItem(i);
        if (fs.getInteger("DescType") == descType) {
          s += fs.getString("Description");
        }
        else {        
          // A new type closes the previous run, which is stored before its text is replaced.
          if (descType != -1) {
            result.put(Integer.toString(descType), s);
          }
          s = fs.getString("Description");
          descType = fs.getInteger("DescType");
        }
      }
      // Stores the last run, which no later change of type would close.
      if (descType != -1) {
        result.put(Integer.toString(descType), s);
      }
      
      return result;
    }

    /**
     * When pool is false, the delete and all inserts share one transaction, which is committed at
     * the end or rolled back on failure; when pool is true, no transaction is opened here. When
     * comitt is true, the connection is closed in finally after success and failure alike.
     */
    public static void saveDescription(DbConnection connection, int customerId, int descType, String description,
            boolean pool, boolean comitt) throws SqlParseException, DbConnectionException, DatabaseException {
        int ordinal = 0;
        try {
            if (!pool) {
                beginTransaction(connection);
            }
            // Old chunks are removed first so that a shorter new text leaves no stale higher
            // ordinals behind; an empty description therefore just clears the type.
            deleteDescription(connection, customerId, descType, false);

            // Splits the text into 255-character chunks numbered from 0: a 600-character text
            // gives chunks of 255, 255 and 90 with ordinals 0, 1 and 2.
            while (description.length() > 0) {
                String str;
                if (description.length() > 255) {
                    str = description.substring(0, 255);
                    description = description.substring(255);

                } else {
                    str = description.substring(0);
                    description = "";
                }
                ArrayList parameters = new ArrayList();
                parameters.add(SqlDbQueries.paramInt("customerId", customerId));
                parameters.add(SqlDbQueries.paramInt("dDescType", descType));
                parameters.add(SqlDbQueries.paramInt("dOrdinal", ordinal));
                parameters.add(SqlDbQueries.paramString("dDescription", str));
                SqlDbQueries.executeWrite(connection, insertSql(), parameters, "", false);
                ordinal++;
            }
            if (!pool) {
                commitTransaction(connection);
            }

        } catch (DatabaseException ex) {
            if (!pool) {
                rollbackTransaction(connection);
            }
            // Both failure paths roll back first when the transaction was opened here, then
            // rethrow as SqlParseException with the cause attached.
            throw new SqlParseException("Zapis parametru do tabeli konfiguracji", ex);
        } catch (SqlParseException ex) {
            if (!pool) {
                rollbackTransaction(connection);
            }
            throw new SqlParseException("Zapis parametru do tabeli konfiguracji", ex);
        } finally {
            if (comitt) {
                connection.close();
            }
        }
    }

    private static void deleteDescription(DbConnection connection, int customerId, int descType, boolean pool)
            throws SqlParseException {
        ArrayList parameters = new ArrayList();
        parameters.add(SqlDbQueries.paramInt("customerId", customerId));
        parameters.add(SqlDbQueries.paramInt("dDescType", descType));
        SqlDbQueries.executeWrite(connection, deleteSql(), parameters, "", pool);
    }

    private static String deleteSql() {
        return "delete from CustomerDescription where CustomerId = :customerId and DescType = :dDescType";
    }

    private static String insertSql() {
        return "insert into CustomerDescription (CustomerId, DescType, Ordinal, Description) values "
                + "(:customerId, :dDescType, :dOrdinal, :dDescription)";
    }

    private static String selectSql() {
        return "select Description from CustomerDescription "
                + "where CustomerId = :customerId and DescType = :dDescType order by Ordinal";
    }

    /**
     * Rewraps a DbConnectionException as DatabaseException so that saveDescription's catch rolls
     * back and reports it like a failed write.
     */
    private static void beginTransaction(DbConnection connection) throws DatabaseException, DatabaseException, DbConnectionException {
        try {
            connection.beginTransaction();
        } catch (DbConnectionException ex) {
            throw new DatabaseException(ex.getMessage(), ex);
        }
    }

    /**
     * A SQLException from commit becomes DatabaseException, so saveDescription rolls back; a
     * DbConnectionException is printed and rethrown unchanged.
     */
    private static void commitTransaction(DbConnection connection) throws DbConnectionException, DatabaseException {
        try {
            connection.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw new DatabaseException(ex.getMessage(), ex);
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Errors during rollback are printed and swallowed, so the caller still sees the exception
     * that led to the rollback.
     */
    private static void rollbackTransaction(DbConnection connection) throws DbConnectionException {
        try {
            connection.rollbackIfActive();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

}
