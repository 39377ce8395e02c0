/*
 * Holds one PointsRuleProductCode row as named fields in ParamBase, keyed by rule, code and type,
 * with quantity, price and Param1 values. findCodesByRule loads every code of a rule into a map
 * keyed by getCodeKey. deleteCode and deleteByRule remove rows, and save writes the instance as an
 * UPDATE or INSERT. Methods with a myTransaction or myConn flag close the connection in finally
 * when the flag is set.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class PointsRuleProductCode extends ParamBase implements Cloneable {
   public PointsRuleProductCode() {
      this.keyColumns = new String[]{"RuleId", "Code", "Type"};
      this.loadFrom(new FieldStruct());
   }

   public PointsRuleProductCode(FieldAccessor model) {
      this.keyColumns = new String[]{"RuleId", "Code", "Type"};
      this.loadFrom(model);
   }

   public void setRuleId(int id) {
      this.setInteger("RuleId", Integer.valueOf(id));
   }

   public int getRuleId() {
      return this.getInteger("RuleId");
   }

   public void setCode(String code) {
      this.setString("Code", code);
   }

   public String getCode() {
      return this.getString("Code");
   }

   public void setType(int id) {
      this.setInteger("Type", Integer.valueOf(id));
   }

   public int getType() {
      return this.getInteger("Type");
   }

   public void setQuantity(INumber num) {
      this.setNumber("Quantity", num);
   }

   public void setPrice(INumber num) {
      this.setNumber("Price", num);
   }

   public void setParam1(Integer value) {
      this.setInteger("Param1", value);
   }

   private void loadFrom(FieldAccessor model) {
      this.params = new HashMap();
      this.defineInteger("RuleId", model);
      this.defineString("Code", model, false);
      this.defineInteger("Type", model);
      this.defineNumber("Quantity", model, true);
      this.defineNumber("Price", model, true);
      this.defineInteger("Param1", model, true);
      super.markAllSaved();
   }

   public static void deleteByRule(DbConnection db, Integer ruleId) throws SqlParseException, DataException {
      String sql = "DELETE FROM " + tableName + " WHERE ruleId = :dRuleId";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInteger("dRuleId", ruleId));
      SqlDbQueries.executeWrite(db, sql, params, "", false);
   }

   public static HashMap findCodesByRule(DbConnection db, int ruleId, boolean myTransaction) {
      try {
         HashMap codes = new HashMap();
         // ruleId is an int, so the text joined into the SQL is only an optional minus sign and
         // digits; for example, 42 gives RuleId=42.
         RefreshableView view = SqlDbQueries.openRowIterator(db, "select * from PointsRuleProductCode where RuleId=" + Integer.toString(ruleId) + " order by Code", SqlDbQueries.newParamList(), (RowTransformer)null, false);

         try {
         // next() advances the view on each pass.
         while(view.next()) {
            PointsRuleProductCode prpc = new PointsRuleProductCode(view.getModel());
            // Rows with the same key columns share one map entry, so a later row replaces an
            // earlier one; a HashMap keeps no iteration order from ORDER BY.
            codes.put(prpc.getCodeKey(), prpc);
         }
         } finally {
         // Closes the view before the outer finally may close db.
         view.close();
         }

         return codes;
      } catch (Throwable e) {
         // Any failure, including one from opening the query, is wrapped in an Exception and
         // thrown unchecked, since the method declares nothing.
         throw rethrow(new Exception(e.getMessage(), e));
      } finally {
         if(myTransaction) {
            db.close();
         }

      }
   }

   public static void deleteCode(DbConnection db, Integer ruleId, String code, int type, boolean myTransaction) {
      try {
         // Removes rows matching rule, code and type together.
         String sql = "delete from " + tableName + " where RuleId = :dRuleId and Code = :dCode and Type = :dType";
         ArrayList params = new ArrayList();
         params.add(SqlDbQueries.paramInteger("dRuleId", ruleId));
         params.add(SqlDbQueries.paramString("dCode", code));
         params.add(SqlDbQueries.paramInt("dType", type));
         SqlDbQueries.executeWrite(db, sql, params, "", false);
      } catch (Throwable e) {
         throw rethrow(new Exception(e.getMessage(), e));
      } finally {
         if(myTransaction) {
            db.close();
         }

      }

   }

   public String getCodeKey() {
      // Joins the values of RuleId, Code and Type as ParamBase.joinValues defines, so two objects
      // with the same key values give the same key.
      return super.joinValues(this.keyColumns);
   }

   public void save(boolean update, DbConnection db, boolean myConn) throws SqlParseException, DataException {
      try {
         if(update) {
            // The key fields bind both the three-placeholder existence query and the UPDATE.
            ArrayList keyParams = this.listFields(true);
            String sql = "SELECT RuleId FROM " + tableName + " WHERE RuleId = :dRuleId AND Code =:dCode AND Type = :dType";
            boolean exists = SqlDbQueries.readStructOrNull(db, sql, keyParams, (RowTransformer)null, false) != null;
            // An existing key row is updated; otherwise update mode falls back to an INSERT, so it
            // behaves as an upsert.
            if(exists) {
               SqlDbQueries.executeWrite(db, this.buildUpdateSql(true, tableName, this.keyColumns, new String[0]), keyParams, "", false);
            } else {
               SqlDbQueries.executeWrite(db, this.buildInsertSql(tableName, new String[0], this.keyColumns), this.listFields(false), "", false);
            }
         } else {
            SqlDbQueries.executeWrite(db, this.buildInsertSql(tableName, new String[0], this.keyColumns), this.listFields(false), "", false);
         }

         // Skipped when a write throws; the finally still closes a connection this call owns.
         this.resetAll();
      } finally {
         if(myConn) {
            db.close();
         }

      }

   }

   @Override
   public Object clone() {
      // Copies through a fresh empty instance, whose constructor sets the same key columns.
      PointsRuleProductCode prpc = new PointsRuleProductCode();
      super.copyInto(prpc.params);
      return prpc;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   private static String tableName = "PointsRuleProductCode";
   private String[] keyColumns;

}
