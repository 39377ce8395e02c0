/*
 * Holds one PointsRuleProduct row as named fields in ParamBase, keyed by rule, product and type,
 * with quantity, price and Param1 values. It can be created empty or cloned, and all rows of a
 * rule can be deleted.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DataException;

public class PointsRuleProduct extends ParamBase implements Cloneable {
   public PointsRuleProduct() {
      this.keyColumns = new String[]{"RuleId", "ProductId", "Type"};
      this.loadFrom(new FieldStruct());
   }

   private void loadFrom(FieldAccessor model) {
      this.params = new HashMap();
      this.defineInteger("RuleId", model);
      this.defineString("ProductId", model);
      this.defineInteger("Type", model);
      this.defineNumber("Quantity", model, true);
      this.defineNumber("Price", model, true);
      this.defineInteger("Param1", model, true);
      super.markAllSaved();
   }

   /**
    * Errors propagate as declared and db stays open, so the caller owns the connection.
    */
   public static void deleteByRule(DbConnection db, Integer ruleId) throws SqlParseException, DataException {
      String sql = "DELETE FROM " + tableName + " WHERE ruleId = :dRuleId";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInteger("dRuleId", ruleId));
      SqlDbQueries.executeWrite(db, sql, params, "", false);
   }

   @Override
   public Object clone() {
      // Built empty through the constructor, then filled by ParamBase from this object's values.
      PointsRuleProduct prp = new PointsRuleProduct();
      super.copyInto(prp.params);
      return prp;
   }

   private static String tableName = "PointsRuleProduct";
   private String[] keyColumns;
}
