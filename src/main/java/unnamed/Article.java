/*
 * Holds one Artykul row as a ParamBase field map of ArtId, ArtNazwa, CentrArtId and, only when the
 * table has it, GlownyTowId. A static flag set by detectMainProductColumn is shared by all
 * instances and decides whether GlownyTowId is defined, read or written, so it has to be set
 * before rows are loaded. Static helpers find ids by central id or by name and list all rows, and
 * save assigns a max-plus-one id and then inserts or updates.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Artykuł z bazy danych
 */
public class Article extends ParamBase implements Cloneable {
   
   /**
    * Starts false and is only ever switched to true; while it is false, every Article leaves out
    * GlownyTowId.
    */
   private static boolean mainProductColumnPresent = false;
   
   public static boolean hasMainProductColumn() {
      return mainProductColumnPresent;
   }

   /**
    * The match is case-sensitive against lowercase glownytowid. A SqlParseException is printed and
    * leaves the flag unchanged, and closeParent closes the connection even when the lookup fails.
    */
   public static void detectMainProductColumn(final DbConnection parent, final boolean closeParent) throws DataException {
      try {
      if (SqlDbQueries.getColumnNames(parent, "Artykul", false).contains("glownytowid")) mainProductColumnPresent = true;
      } catch (SqlParseException e) {
         e.printStackTrace();
      } finally {
         if (closeParent) parent.close();
      }
   }

   public Article() {
      FieldStruct row = new FieldStruct();
      loadFromRow(row);
   }

   public Article(FieldAccessor row) {
      loadFromRow(row);
   }

   /**
    * Goes through toRecord(false) and the row constructor, so the copy holds only the fields that
    * loadFromRow defines under the current column flag.
    */
   public Article copy() throws DataException {
      return new Article(this.toRecord(false));
   }

   public void setId(final Integer value) {
      setInteger("ArtId", value);
   }

   public Integer getId() {
      return getInteger("ArtId");
   }
   
   public String getName() {
      return getString("ArtNazwa");
   }

   public void setCentralId(final int value) {
      setInteger("CentrArtId", Integer.valueOf(value));
   }

   /**
    * Silently ignored when the column was not detected, and the getter then returns null, so
    * callers need no separate check.
    */
   public void setMainProductId(final Integer value) {
      if (!mainProductColumnPresent) return;
      setInteger("GlownyTowId", value);
   }
   
   public Integer getMainProductId() {
      if (!mainProductColumnPresent) return null;
      return getInteger("GlownyTowId");
   }

   private void loadFromRow(FieldAccessor r) {
      params = new HashMap();
      defineInteger("ArtId", r);
      defineString("ArtNazwa", r);
      defineInteger("CentrArtId", r);
      if (mainProductColumnPresent) defineInteger("GlownyTowId", r);
      markAllSaved();
   }

   /**
    * Returns the ArtId of the row read for the given CentrArtId. It returns null when no row
    * matches or when the query raises a parse or data error, since both are swallowed here.
    */
   public static Integer findIdByCentralId(final DbConnection dbConn, final Integer consignmentId, final boolean close) {
      Integer result = null;
      try {
         String sql = "select * from Artykul where CentrArtId = :dCentrArtId";
         ArrayList args = SqlDbQueries.newParamList();
         args.add(SqlDbQueries.paramInteger("dCentrArtId", consignmentId));
         FieldAccessor r = SqlDbQueries.readStructOrNull(dbConn, sql, args, new ArtIdConverter(), false);
         if (r != null) result = r.getInteger("ArtId");
      } catch (SqlParseException e) {
      } catch (DataException e) {
      } finally {
         if (close) dbConn.close();
      }
      return result;
   }
   
   /**
    * Each result entry is a FieldStruct with ArtId, ArtNazwa and GlownyTowId, where GlownyTowId is
    * null when the column is absent. Any exception is printed and the rows gathered so far are
    * returned; only the iterator is closed, not the connection.
    */
   public static List listAll(final DbConnection dbConn) {
      RefreshableView r = null;
      List result = new ArrayList<>();
      try {
         r = SqlDbQueries.openRowIterator(dbConn, "SELECT * FROM Artykul ",
               SqlDbQueries.newParamList(), null, false);
         while (r.next()) {
            Article a = new Article(r.getModel());
            FieldStruct row = new FieldStruct();
            row.setInteger("ArtId",a.getId());
            row.setString("ArtNazwa",a.getName());
            row.setInteger("GlownyTowId",a.getMainProductId());
            result.add(row);
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (r != null) r.close();
      }
      return result;
   }
   
   public static Integer findIdByName (final DbConnection dbConn, final String name, final boolean close) {
      Integer result = null;
      try {
         String sql = "select * from Artykul where ArtNazwa = :dArtNazwa";
         ArrayList args = SqlDbQueries.newParamList();
         args.add(SqlDbQueries.paramString("dArtNazwa",name));
         FieldAccessor r = SqlDbQueries.readStructOrNull(dbConn, sql, args, new ArtIdConverter(), false);
         if (r != null) result = r.getInteger("ArtId");
      } catch (SqlParseException e) {
      } catch (DataException e) {
      } finally {
         if (close) dbConn.close();
      }
      return result;
   }


   /**
    * Opens and later commits its own transaction only when the connection is not already
    * connected, and rolls back only that transaction on failure. Any Throwable is rethrown as
    * SqlParseException.
    */
   public void save(final boolean forceInsert, final DbConnection dbConn, final boolean close) throws SqlParseException, DbConnectionException {
      boolean resetTransaction = false;
      try {
         if (!dbConn.isConnected()) {
            dbConn.beginTransaction();
            resetTransaction = true;
         }
         if (getId() == null) {
            // A missing id becomes max(ArtId) + 1, or 1 when the table is empty or max is null:
            // with a largest id of 41 the article gets 42.
            int id = 1;
            FieldAccessor row = SqlDbQueries.readStructOrNull(dbConn,
                  "select max(ArtId) as maxid from Artykul", SqlDbQueries.newParamList(), null, false);
            if (row != null && row.getObject("maxid") != null)
               id = DataUtils.toInt(row.getObject("maxid")) + 1;
            setId(Integer.valueOf(id));
         }
         int insertedId;
         // With forceInsert, an existing row with this ArtId is updated and otherwise a row is
         // inserted; without it, an insert is always attempted.
         if (forceInsert) {
            ArrayList fParams = listFields(true);
            String sql = "select ArtId from " + this.tableName + " where ArtId = :dArtId";
            boolean rowFound = false;
            if (getId() != null) {
               if (SqlDbQueries.readStructOrNull(dbConn, sql, fParams,
                     null, false) != null)
                  rowFound = true;
            }
            if (rowFound) {
               SqlDbQueries.executeWrite(dbConn, buildUpdateSql(true,
                     this.tableName, this.primaryKeyColumns, new String[]{}),
                     fParams, "", false);
            } else {
               insertedId = SqlDbQueries.executeWrite(dbConn, buildInsertSql(
                     this.tableName, new String[]{}, this.primaryKeyColumns),
                     listFields(false), "", false);
               if (insertedId != -1 && getId() == null)
                  setId(Integer.valueOf(insertedId));
            }
         } else {
            insertedId = SqlDbQueries.executeWrite(dbConn, buildInsertSql(
                  this.tableName, new String[]{}, this.primaryKeyColumns),
                  listFields(false), "", false);
            if (insertedId != -1 && getId() == null)
               setId(Integer.valueOf(insertedId));
         }
         resetAll();
         if (resetTransaction)
            dbConn.commit();
      } catch (Throwable pe) {
         try {
            if (resetTransaction)
               dbConn.rollbackIfActive();
         } catch (SQLException sQLException) {
         } catch (DbConnectionException ce) {
            ce.printStackTrace();
         }
         // The rollback's SQLException is ignored and a DbConnectionException is only printed, so
         // the original error is what reaches the caller.
         throw new SqlParseException(pe.getMessage(), pe);
      } finally {
         if (close)
            dbConn.close();
      }
   }

   @Override
   public Object clone() {
      Article a = new Article();
      super.copyInto(a.params);
      return a;
   }

   private String[] primaryKeyColumns = { "ArtId" };
   private String tableName = "Artykul";
}
