/*
 * Holds one PointsRuleParam row as a set of named fields kept by ParamBase, with ParamId as the
 * key column. Static helpers delete, list and look up rows for a rule, and save writes the
 * instance back by choosing UPDATE or INSERT. Methods that take myTransaction or myConn close the
 * connection in their finally block when the flag is set. deleteParam and the finders wrap
 * failures in an Exception that is rethrown unchecked.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class PointsRuleParam extends ParamBase implements Cloneable {
   public static void deleteParam(DbConnection db, int paramId, int ruleId, boolean myTransaction) {
      try {
         String sql = "delete from PointsRuleParam where RuleId = :dRuleId and ParamId = :dParamId";
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInt("dRuleId", ruleId));
         params.add(SqlDbQueries.paramInt("dParamId", paramId));
         // The empty string is passed as the error text; any failure, checked or not, is wrapped
         // and rethrown below.
         SqlDbQueries.executeWrite(db, sql, params, "", false);
      } catch (Throwable e) {
         throw rethrow(new Exception(e.getMessage(), e));
      } finally {
         if(myTransaction) {
            db.close();
         }

      }

   }

   public static ArrayList findByRule(DbConnection db, Integer ruleId, boolean myTransaction) throws DataException {
      RefreshableView view = null;
      try {
         // pozwala przechwycic SqlParseException rzucony bez deklaracji
         if (false) {
            throw (SqlParseException) null;
         }
         String sql = "select * from PointsRuleParam where RuleId = :dRuleId";
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInteger("dRuleId", ruleId));

         // Assigned outside the inner steps so the finally below can close it; it stays null if
         // opening fails, which the null check handles.
         view = SqlDbQueries.openRowIterator(db, sql, params, (RowTransformer)null, false);

         ArrayList result;
         PointsRuleParam param;
         // next() advances the view, so each pass wraps the current row before it is added.
         for(result = new ArrayList(); view.next(); result.add(param)) {
            param = new PointsRuleParam(view.getModel());
         }
         // An empty list, not null, when the rule has no params.
         return result;
      } catch (SqlParseException e) {
         throw rethrow(new Exception(e.getMessage(), e));
      } finally {
         if(view != null) {
            view.close();
         }

         if(myTransaction) {
            db.close();
         }

      }
   }

   public static PointsRuleParam findByRuleAndType(DbConnection db, Integer ruleId, Integer type, boolean myTransaction) throws DataException {
      try {
         String sql = "SELECT * FROM PointsRuleParam WHERE RuleId = :dRuleId AND ParamType=:dParamType";
         ArrayList params = SqlDbQueries.newParamList();
         params.add(SqlDbQueries.paramInteger("dRuleId", ruleId));
         params.add(SqlDbQueries.paramInteger("dParamType", type));

         FieldAccessor model = SqlDbQueries.readStructOrNull(db, sql, params, (RowTransformer)null, false);
         // null when no row matches both rule and type.
         return model != null?new PointsRuleParam(model):null;
      } catch (SqlParseException e) {
         throw rethrow(new Exception(e.getMessage(), e));
      } finally {
         if(myTransaction) {
            db.close();
         }

      }
   }

   public PointsRuleParam() {
      // Starts from an empty FieldStruct rather than a row; clone builds its copy through this
      // constructor and then copies values in.
      this.keyColumns = new String[]{"ParamId"};
      this.loadFrom(new FieldStruct());
   }

   public PointsRuleParam(FieldAccessor model) {
      this.keyColumns = new String[]{"ParamId"};
      this.loadFrom(model);
   }

   public int getParamId() {
      return this.getInteger("ParamId");
   }

   public void setRuleId(int id) {
      this.setInteger("RuleId", Integer.valueOf(id));
   }

   public int getRuleId() {
      return this.getInteger("RuleId");
   }

   public void setParamType(int id) {
      this.setInteger("ParamType", Integer.valueOf(id));
   }

   public int getParamType() {
      return this.getInteger("ParamType");
   }

   public void setParam1(Integer value) {
      this.setInteger("Param1", value);
   }

   public Integer getParam1() {
      return this.getInteger("Param1");
   }

   public void setParam2(String value) {
      this.setString("Param2", value);
   }

   public String getParam2() {
      return this.getString("Param2");
   }

   private void loadFrom(FieldAccessor model) {
      // A fresh map on each call, so loading replaces every field defined before.
      this.params = new HashMap();
      this.defineInteger("ParamId", model);
      this.defineInteger("RuleId", model);
      this.defineInteger("ParamType", model);
      this.defineInteger("Param1", model, true);
      this.defineString("Param2", model, true);
      // markAllSaved runs only after all five fields are defined, so it covers each of them.
      super.markAllSaved();
   }

   public static void deleteByRule(DbConnection db, Integer ruleId) throws SqlParseException, DataException {
      // Unlike deleteParam, this neither wraps errors nor closes db, so the caller owns both.
      String sql = "DELETE FROM " + tableName + " WHERE ruleId = :dRuleId";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInteger("dRuleId", ruleId));
      SqlDbQueries.executeWrite(db, sql, params, "", false);
   }

   public void save(boolean update, DbConnection db, boolean myConn) throws SqlParseException, DataException {
      try {
         if(update) {
            // The same key-field list binds both the existence query and the UPDATE.
            ArrayList keyParams = this.listFields(true);
            String sql = "select ParamId from " + tableName + " where ParamId = :dParamId";
            boolean exists = SqlDbQueries.readStructOrNull(db, sql, keyParams, (RowTransformer)null, false) != null;
            // Update mode acts as an upsert: an existing ParamId row is updated, otherwise the row
            // is inserted with the full field list.
            if(exists) {
               SqlDbQueries.executeWrite(db, this.buildUpdateSql(true, tableName, this.keyColumns, new String[0]), keyParams, "", false);
            } else {
               SqlDbQueries.executeWrite(db, this.buildInsertSql(tableName, new String[0], this.keyColumns), this.listFields(false), "", false);
            }
         } else {
            SqlDbQueries.executeWrite(db, this.buildInsertSql(tableName, new String[0], this.keyColumns), this.listFields(false), "", false);
         }

         // Reached only after a successful write; on failure the exception leaves first, while
         // finally still closes a connection owned by this call.
         this.resetAll();
      } finally {
         if(myConn) {
            db.close();
         }

      }

   }

   @Override
   public Object clone() {
      // The copy is built through the no-argument constructor, then ParamBase copies this object's
      // values into its map.
      PointsRuleParam prp = new PointsRuleParam();
      super.copyInto(prp.params);
      return prp;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private static String tableName = "PointsRuleParam";
   /**
    * Set by each constructor to the single column ParamId, and used by save to build the UPDATE
    * and INSERT.
    */
   private String[] keyColumns;
}
