/*
 * Stores and loads loyalty points rules and their attached data (product rows, product codes,
 * excluded-assortment parameters), plus per-receipt point records and customer and account point
 * balances, through DbConnection and SqlDbQueries. Every public method is static and takes a
 * connection with a boolean that, when true, closes that connection in a finally block, so
 * composed operations such as importPointsRule pass false to inner calls and keep one connection
 * and transaction open. Transactions run through the private beginTransaction, commitTransaction
 * and rollbackTransaction helpers. convertImportRule turns an external rule description into
 * fields named after PointsRule columns, hasRuleChanged compares it with a stored rule, and
 * savePointsRule writes it, while toExportRule maps stored rows back to the external field names.
 * Integer keys and Value2 identifiers are converted through the shared idMapper.
 */
package pl.com.galnolix.pos72db;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.AbstractRule;
import unnamed.PointsSource;
import unnamed.DbFactory;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DataType3;
import unnamed.DatabaseException;
import unnamed.DatabaseException;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.StructValue;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataException;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.TypedField;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

public class PointsRuleStore {
   /**
    * Shared converter between Value2 identifiers and the int keys bound in SQL; methods here use
    * it both to unwrap ids for parameters and to wrap keys returned by executeWrite back into
    * Value2.
    */
   static UdrIdFactory idMapper = UdrIdFactoryProvider.create();

   /**
    * Counts rules in branches 0 and 1 whose LastUpdate is at or after the bound moment; the single
    * positional "?" is filled from the one-element list built in countPointsRulesSinceLastUpdate.
    */
   private static String countRulesQuery() {
      return "Select Count(*) as Ile From PointsRule Where Branch in (0,1) and LastUpdate>=?";
   }

   public static int countPointsRulesSinceLastUpdate(DbConnection connection, CalendarDate lastUpdate) throws SqlParseException {
      // The URL is captured before the query so the error message can name the database the failed
      // read ran against.
      String url = connection.getUrl();

      try {
         // The column-map converter pairs the field name Count with the SQL alias Ile, which is
         // why the result is read with getInteger("Count") rather than by the alias used in the
         // query.
         return DbFactory.readStruct(connection, countRulesQuery(),
               DbFactory.objectParamList(lastUpdate),
               DbFactory.newColumnMapConverter("Count", "Ile"), "",
               true).getInteger("Count");
      } catch (DataException e) {
         // Only the method tag, the URL and the fixed text reach the caller here; the caught
         // DataException is not attached as a cause.
         throw new SqlParseException(
               "[TDbLibPointsRule:pointsRuleCountSinceLastUpdate]" + url + "Wystąpił błąd przy odczycie ilości reguł punktowych z bazy");
      }
   }
   /**
    * Syncs the PointsRuleParam rows of one rule with the ExcludedAsort table: items equal to a
    * stored row on RuleId, ParamType, Param1 and Param2 are kept, unmatched items are inserted and
    * stored rows left unmatched are deleted. When struktura has no ExcludedAsort field nothing is
    * read or written, so the stored params stay as they are.
    */
   public static void saveExcludedAssortments(Value2 ruleId,
                                                    FieldAccessor struktura, DbConnection connection,
                                                    boolean useDefualtTransaction) throws SqlParseException {
      try {
         if (struktura.hasField("ExcludedAsort")) {
            // existingParams works as a worklist: each stored row that finds a matching new item
            // is removed, so after the item loop it holds exactly the rows that the deletion pass
            // below removes.
            ArrayList existingParams = PointsRuleParam.findByRule(connection,
                  idMapper.getIntValue(ruleId), false);
            ValueList3 excludedTable = struktura.getTable("ExcludedAsort");

            for (int i = 0; i < excludedTable.size(); i++) {

               PointsRuleParam param = new PointsRuleParam();
               FieldAccessor item = (FieldAccessor) excludedTable.getItem(i);
               param.setRuleId(idMapper.getIntValue(ruleId));
               // A missing ParamType becomes 0, so such an item can only match stored rows whose
               // ParamType is 0.
               if(item.hasField("ParamType")){
                  param.setParamType(item.getInteger("ParamType"));
               }
               else{
                  param.setParamType(0);
               }
               Value2 param1Value = item.getValue("Param1");
               // A null Param1 stays null and is compared as null in the match below; any other
               // value is converted to an int through idMapper.
               if (param1Value.isNull()) {
                  param.setParam1(null);
               } else {
                  param.setParam1(idMapper.getIntValue(param1Value));
               }
               // When Param2 is absent setParam2 is never called, so the new object's initial
               // Param2 takes part in both the comparison and the save.
               if(item.hasField("Param2")){
                  if(item.getObject("Param2")==null){
                     param.setParam2(null);
                  }else{
                     param.setParam2(item.getString("Param2"));
                  }
               }

               boolean isNew = true;

               // Two nulls count as equal, a null never equals a value, and two values are
               // compared with equals. For example a stored row (rule 7, type 0, Param1 12, Param2
               // null) matches an item (7, 0, 12, null), so that row is kept and no insert
               // happens.
               for (int j = 0; j < existingParams.size(); j++) {
                  PointsRuleParam existing = (PointsRuleParam) existingParams.get(j);
                  boolean sameParam1 = false;
                  if (existing.getParam1() == null && param.getParam1() == null) {
                     sameParam1 = true;
                  } else if (existing.getParam1() != null && param.getParam1() != null) {
                     sameParam1 = existing.getParam1().equals(param.getParam1());
                  }

                  boolean sameParam2 = false;
                  if (existing.getParam2() == null && param.getParam2() == null) {
                     sameParam2 = true;
                  } else if (existing.getParam2() != null && param.getParam2() != null) {
                     sameParam2 = existing.getParam2().equals(param.getParam2());
                  }

                  // Only the first matching stored row is consumed. With two identical items and
                  // one matching stored row, the first item removes that row and the second finds
                  // nothing left, so it is inserted as a new param.
                  if (existing.getRuleId() == param.getRuleId() && existing.getParamType() == param.getParamType()
                        && sameParam1 && sameParam2) {
                     // The removal is followed at once by break, so the index shift caused by
                     // remove never skips an element in this loop.
                     existingParams.remove(j);
                     isNew = false;
                     break;
                  }
               }

               if (isNew) {
                  // Only unmatched items reach save; matched items leave their stored rows
                  // untouched in the database.
                  param.save(true, connection, false);
               }
            }

            // parameters not present in the new table are removed
            for (int i = 0; i < existingParams.size(); i++) {
               PointsRuleParam toDelete = (PointsRuleParam) existingParams.get(i);
               // Each leftover row is deleted by its own ParamId and RuleId, one statement per
               // row.
               PointsRuleParam.deleteParam(connection, toDelete.getParamId(), toDelete.getRuleId(), false);
            }


         }
      }
      catch(Throwable e) {
         // Any Throwable, runtime errors included, leaves as a SqlParseException with the original
         // kept as cause.
         throw new SqlParseException(e.getMessage(), e);
      }
      finally {
         // The close happens only on request; saveRuleExcludedAssortments passes false so an
         // enclosing transaction stays open.
         if(useDefualtTransaction && connection != null) {
            connection.close();
         }

      }

   }

   /**
    * Builds one parameter list and three matching SQL fragments (SET clause, column list, VALUES
    * list) covering every PointsRule column, then picks a statement. A null idI inserts a row with
    * a generated key; an existing idI updates that row and returns idI; a missing idI with
    * insertIfMissing inserts with that explicit RuleId; a missing idI without it writes nothing
    * and returns idI.
    */
   public static Value2 savePointsRule(Value2 idI, FieldAccessor struktura, DbConnection connection, String databaseName, boolean insertIfMissing, boolean trustDocumentNoOnInsert, boolean useDefualtTransaction) throws SqlParseException {
      String setClause = "";
      String columns = "";
      String values = "";
      ArrayList params;
      params = SqlDbQueries.newParamList();

      try {
         String field = "Name";
         if (struktura.hasField(field)) {
            // Each column is always bound: a missing field binds a typed NULL, so an update
            // through this method sets that column to NULL rather than leaving its old value.
            params.add(SqlDbQueries.paramString(field, struktura.getString(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.STRING));
         }

         // Every fragment ends with a comma; the trailing comma is absorbed by the LastUpdate or
         // Creation text appended when the statement is assembled.
         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         field = "Branch";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramInteger(field, struktura.getInteger(field)));
         } else {
            // Branch is the one column that defaults to 0 instead of NULL when the field is
            // missing.
            params.add(SqlDbQueries.paramInt(field, 0));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         field = "Type";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramInteger(field, struktura.getInteger(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.INTEGER));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         field = "Priority";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramInteger(field, struktura.getInteger(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.INTEGER));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         field = "CardType";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramInteger(field, struktura.getInteger(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.INTEGER));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         field = "IsActive";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramInteger(field, struktura.getInteger(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.INTEGER));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         field = "ExternalId";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramString(field, struktura.getString(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.STRING));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         // Date1 and Date2 are handled in a loop; a missing date binds a NULL of TIMESTAMP type.
         int[] indexes = new int[]{1, 2};
         int count = indexes.length;

         for (int i = 0; i < count; i++) {
            field = "Date" + indexes[i];
            if (struktura.hasField(field)) {
               params.add(SqlDbQueries.paramDate(field, struktura.getDate(field)));
            } else {
               params.add(SqlDbQueries.paramTyped(field, DataType3.TIMESTAMP));
            }

            setClause += field + " = :" + field + ",";
            columns += field + ",";
            values += ":" + field + ",";
         }

         // Number1 to Number5 bind as BigDecimal, with a NUMBER-typed NULL for any that is
         // missing.
         indexes = new int[]{1, 2, 3, 4, 5};
         count = indexes.length;

         for (int i = 0; i < count; i++) {
            field = "Number" + indexes[i];
            if (struktura.hasField(field)) {
               params.add(SqlDbQueries.paramBigDecimal(field, struktura.getBigDecimal(field)));
            } else {
               params.add(SqlDbQueries.paramTyped(field, DataType3.NUMBER));
            }

            setClause += field + " = :" + field + ",";
            columns += field + ",";
            values += ":" + field + ",";
         }

         indexes = new int[]{1, 2, 3, 4, 5};
         count = indexes.length;

         for (int i = 0; i < count; i++) {
            field = "Int" + indexes[i];
            String column = field;
            // On MySQL the Int1 to Int5 column names are quoted with backticks while the
            // placeholder name stays bare; for example setClause gains "`Int1` = :Int1," there and
            // "Int1 = :Int1," elsewhere.
            if (connection.getDatabaseType() == DatabaseType.MYSQL) {
               column = "`" + field + "`";
            }

            if (struktura.hasField(field)) {
               params.add(SqlDbQueries.paramInteger(field, struktura.getInteger(field)));
            } else {
               params.add(SqlDbQueries.paramTyped(field, DataType3.INTEGER));
            }

            setClause += column + " = :" + field + ",";
            columns += column + ",";
            values += ":" + field + ",";
         }

         field = "Str1";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramString(field, struktura.getString(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.STRING));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         field = "Str2";
         if (struktura.hasField(field)) {
            params.add(SqlDbQueries.paramString(field, struktura.getString(field)));
         } else {
            params.add(SqlDbQueries.paramTyped(field, DataType3.STRING));
         }

         setClause += field + " = :" + field + ",";
         columns += field + ",";
         values += ":" + field + ",";
         if (params.size() == 0) {
            throw new SqlParseException("Brak danych przy zapisie reguły pynktowej systemy lojalnościowego");
         }
         if (idI != null) {
            // The existence check selects by RuleId with no row transformer; readStructOrNull
            // gives null when no row comes back, which is what decides between the update and
            // insert paths.
            boolean exists = SqlDbQueries.readStructOrNull(
               connection, "select RuleId from PointsRule where RuleId = :dRuleId",
               SqlDbQueries.singleIntParam("dRuleId", idMapper.getIntValue(idI)),
               (RowTransformer) null, false) != null;
            if (exists) {
               String updateSql = "UPDATE PointsRule SET ";
               // LastUpdate is stamped by the database; Creation is absent from setClause, so an
               // update keeps the row's original creation time.
               updateSql = updateSql + setClause + " LastUpdate = GETDATE() " +
                  "WHERE RuleId = :RuleId";
               // RuleId is added after all SET parameters; binding is by name, so it fills the
               // :RuleId in the WHERE clause.
               params.add(SqlDbQueries.paramInt("RuleId", idMapper.getIntValue(idI)));
               SqlDbQueries.executeWrite(connection, updateSql, params, "", false);
               return idI;
            }
            if (insertIfMissing) {
               // The explicit-id insert lists RuleId and Creation in addition to the shared
               // columns, with LastUpdate from GETDATE().
               String insertSql = "INSERT INTO PointsRule(RuleId, " + columns + "Creation,LastUpdate) VALUES(:RuleId," + values
                  + ":Creation,GETDATE())";
               // an explicit RuleId needs identity insert enabled on MS SQL Server
               if (trustDocumentNoOnInsert && connection.getDatabaseType() == DatabaseType.MS_SQL_SERVER) {
                  insertSql = " SET IDENTITY_INSERT PointsRule ON; " + insertSql;
               }
               params.add(SqlDbQueries.paramInt("RuleId", idMapper.getIntValue(idI)));
               // Creation is read straight from struktura with no hasField check; in this class
               // the callers passing insertIfMissing true are in getDefaultPointsRuleId, whose
               // rules come from createDefaultRule, which sets Creation.
               params.add(SqlDbQueries.paramDate("Creation", struktura.getDate("Creation")));
               // The value returned by executeWrite is taken as the key of the new row and wrapped
               // into a Value2 by idMapper.
               return idMapper.intId(SqlDbQueries.executeWrite(connection, insertSql, params, "", false));
            }
            // An id that names no row and insertIfMissing false leave the table unchanged; the
            // caller gets its own id back.
            return idI;
         }
         // For a brand-new rule both Creation and LastUpdate come from GETDATE(), and this is the
         // only write in the method that passes databaseName to executeWrite; the others pass an
         // empty string.
         String insertSql = "INSERT INTO PointsRule(" + columns +"Creation,LastUpdate) VALUES(" + values + "GETDATE(),GETDATE())";
         return idMapper.intId(SqlDbQueries.executeWrite(connection, insertSql, params, databaseName,
            false));
      } catch (DataException e) {
         // DataException raised while reading fields is wrapped; a SqlParseException from the
         // queries propagates as is.
         throw new SqlParseException(e.getMessage(), e);
      } finally {
         if (useDefualtTransaction) {
            connection.close();
         }
      }
   }


   /**
    * Replaces the product rows of a rule: every PointsRuleProduct row with that RuleId is deleted,
    * then one row is inserted per list item. delectProds decides only whether this method opens,
    * commits and rolls back its own transaction; with false the statements run in whatever
    * transaction the caller holds, which is how importPointsRule calls it.
    */
   public static void savePointsRuleProducts(Value2 ruleId, ValueList3 prodList,
                                             DbConnection connection, boolean delectProds, boolean useDefualtTransaction)
         throws SqlParseException {
      try {
         int ruleIntId = idMapper.getIntValue(ruleId);

         ArrayList paramList = SqlDbQueries.newParamList();
         paramList.add(SqlDbQueries.paramInt("RuleId", ruleIntId));
         if(delectProds){
            beginTransaction(connection);

         }

         String delSql = "DELETE FROM PointsRuleProduct " +
            "WHERE RuleId = :RuleId";
         // The delete runs whether or not delectProds is set, so an empty prodList leaves the rule
         // with no product rows.
         SqlDbQueries.executeWrite(connection, delSql, paramList, "", false);


         for(int i = 0; i < prodList.size(); ++i) {
            FieldAccessor prod = (FieldAccessor)prodList.getItem(i);
            int prodId = idMapper.getIntValue(prod.getValue("ProductId"));

            ArrayList paramListX = SqlDbQueries.newParamList();
            paramListX.add(SqlDbQueries.paramInt("RuleId", ruleIntId));
            paramListX.add(SqlDbQueries.paramInt("ProductId", prodId));
            // The rule type is read from the lowercase field "type", the key convertImportRule
            // uses when it builds product entries.
            paramListX.add(SqlDbQueries.paramInteger("Type", prod.getInteger("type")));
            // Quantity, Price and Param1 fall back to typed NULLs when absent; Param1 is bound as
            // an integer when present but as a NUMBER-typed NULL when missing.
            if(prod.hasField("Quantity")){
               paramListX.add(SqlDbQueries.paramBigDecimal("Quantity", prod.getBigDecimal("Quantity")));
            }
            else{
               paramListX.add(SqlDbQueries.paramTyped("Quantity", DataType3.NUMBER));
            }
            if(prod.hasField("Price")){
               paramListX.add(SqlDbQueries.paramBigDecimal("Price", prod.getBigDecimal("Price")));
            }
            else{
               paramListX.add(SqlDbQueries.paramTyped("Price",
                  DataType3.NUMBER));
            }
            if(prod.hasField("Param1")){
               paramListX.add(SqlDbQueries.paramInteger("Param1", prod.getInteger("Param1")));
            }
            else{
               paramListX.add(SqlDbQueries.paramTyped("Param1", DataType3.NUMBER));
            }


            // The column order in the INSERT differs from the order of paramListX; parameters bind
            // by name, so the order of the list does not matter.
            String insSql = "INSERT INTO PointsRuleProduct(" +
               "ProductId," +
               "Quantity," +
               "RuleId," +
               "Type, " +
               "Price, " +
               "Param1" +
               ") VALUES(" +
               ":ProductId," +
               ":Quantity," +
               ":RuleId," +
               ":Type, " +
               ":Price, " +
               ":Param1" +
               ")";
            SqlDbQueries.executeWrite(connection, insSql, paramListX, "", false);
         }
         if(delectProds){
            commitTransaction(connection);
         }
      } catch (DataException e) {
         if(delectProds){
            rollbackTransaction(connection);
         }
         throw new SqlParseException("Zapis towarów w regułach punktowych",
            e);
      }catch(SqlParseException e){
         if(delectProds){
            rollbackTransaction(connection);
         }
         throw e;
      } catch (DatabaseException e) {
         throw new SqlParseException("Zapis towarów w regułach punktowych",
            e);
      } finally {
         if(useDefualtTransaction){
            connection.close();
         }
      }
   }

   /**
    * Updates product codes incrementally instead of deleting them all: stored codes are loaded
    * into a map, every incoming code is saved and its key removed from the map, and codes still in
    * the map afterwards are deleted. The method opens its own transaction only when delectProds is
    * true and connection.isConnected() is false, and commits or rolls back only that transaction.
    */
   public static void syncPointsRuleProducts(Value2 ruleId, ValueList3 prodList,
                                             DbConnection connection, boolean delectProds, boolean useDefualtTransaction)
         throws SqlParseException {
      boolean needToCommit = false;
      try {
         int ruleIntId = idMapper.getIntValue(ruleId);

         // prodMap is keyed by each stored code's key, so removing an incoming code's key protects
         // that stored code from the deletion pass.
         HashMap prodMap = PointsRuleProductCode.findCodesByRule(connection, ruleIntId, false);
         if((delectProds) && (!connection.isConnected())) {
            beginTransaction(connection);
            needToCommit = true;
         }

         for(int i = 0; i < prodList.size();i++) {
            FieldAccessor prod = (FieldAccessor)prodList.getItem(i);

            PointsRuleProductCode productCode = new PointsRuleProductCode(prod);
            productCode.setRuleId(ruleIntId);
            // Each incoming code is saved whether or not it already exists; a code listed twice is
            // saved twice, and the second remove finds no key and does nothing.
            productCode.save(true, connection, false);
            prodMap.remove(productCode.getCodeKey());
         }

         // codes no longer present in the list are removed
         for (Object key : prodMap.keySet()) {
            PointsRuleProductCode productCode = (PointsRuleProductCode)prodMap.get(key);
            // Each leftover code is deleted by its rule id, code and type.
            PointsRuleProductCode.deleteCode(connection, Integer.valueOf(productCode.getRuleId()), productCode.getCode(), productCode.getType(), false);
         }

         if(needToCommit) {
            commitTransaction(connection);
         }
      } catch (Exception e) {
         if(needToCommit) {
            rollbackTransaction(connection);
         }

         throw new SqlParseException("Zapis towarów w regułach punktowych",
            e);
      } finally {
         if(useDefualtTransaction) {
            connection.close();
         }

      }

   }




   /**
    * Converts an incoming rule and stores it in one transaction. A converted Type of 5999 goes to
    * getDefaultPointsRuleId; otherwise every active branch-0 rule with the same ExternalId is
    * compared with it, and each changed one has its columns, products and exclusions rewritten
    * under its own id. When no stored rule matches, the rule is inserted with a generated id.
    */
   public static void importPointsRule(FieldAccessor rule,
                                       HashMap code2Rods,
                                       MessageListener eventsHandler, DbConnection connection,
                                       String databaseName, boolean useDefualtTransaction)
         throws SqlParseException {
      boolean needToCommit = false;
      try {
         FieldAccessor str = convertImportRule(rule, code2Rods,
               eventsHandler);
         // hasValue is true here when Type holds a value, which is why getInteger follows without a
         // null check.
         if(str.hasValue("Type") && str.getInteger("Type").intValue() == 5999) {
            try {
               Integer externalId = null;
               if(str.hasValue("ExternalId")) {
                  // ExternalId is parsed as an int; a non-numeric value throws, the catch below
                  // prints the trace, and the method carries on to commit.
                  externalId = Integer.parseInt(str.getString("ExternalId"));
               }
               // The returned id is not used here; commit is false, so the shared connection stays
               // open.
               getDefaultPointsRuleId(connection, externalId, false);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            ArrayList ext = SqlDbQueries.singleStringParam("externalid", str.getString("externalid"));
            // The query returns active branch-0 rules with the given ExternalId, each turned into
            // a rule model by PointsRuleRowMapper.
            RefreshableView structToImport = SqlDbQueries.openRowIterator(connection, selectRulesByBranchQuery(0), ext, new PointsRuleRowMapper(connection), false);
            // needToCommit is set before the transaction begins, so a DataException or
            // SqlParseException from any later step triggers a rollback in the handlers below.
            needToCommit = true;
            beginTransaction(connection);
            boolean ruleCorespond = false;

            try {
            while(structToImport.next()) {
               FieldAccessor localRule = structToImport.getModel();
               // A stored rule that is unchanged is left alone but still counts as a match, so no
               // duplicate is inserted; if several stored rules match, each changed one is
               // rewritten.
               if(hasRuleChanged(str, localRule)) {
                  Value2 ruleId = localRule.getValue("RuleId");
                  // insertIfMissing is false because the id was just read from the table, and
                  // every nested call passes false so nothing commits or closes before the final
                  // commit.
                  savePointsRule(ruleId, str, connection, databaseName, false, false, false);
                  savePointsRuleProducts(ruleId, str.getTable("ProductTable"), connection, false, false);
                  saveRuleExcludedAssortments(str, connection, ruleId);
               }

               ruleCorespond = true;
            }
            } finally {
            // close is called after iteration to release the cursor before any insert of a new
            // rule.
            structToImport.close();
            }
            if(!ruleCorespond) {
               // A null id sends savePointsRule down its insert path; the generated id it returns
               // keys the product and exclusion rows that follow.
               Value2 ruleId = savePointsRule((Value2)null, str, connection, databaseName, false, false, false);
               savePointsRuleProducts(ruleId, str.getTable("ProductTable"), connection, false, false);
               saveRuleExcludedAssortments(str, connection, ruleId);
            }
         }
         // The commit is reached on both branches, including the 5999 branch where this method
         // began no transaction.
         commitTransaction(connection);
      } catch(DataException e) {
         if(needToCommit) {
            rollbackTransaction(connection);
         }

         throw new SqlParseException("Zapis reguł punktowych", e);
      } catch (SqlParseException e) {
         if(needToCommit) {
            rollbackTransaction(connection);
         }

         throw e;
      } catch (DatabaseException e) {
         throw new SqlParseException("Zapis reguł punktowych", e);
      } finally {
         if(useDefualtTransaction) {
            connection.close();
         }
      }

   }

   /**
    * Imported ExcludedAsort items carry external ids in Param1; these are resolved through
    * ProductGroupDao.readByExternalIds, and the returned rows, placed in a fresh struct holding
    * only ExcludedAsort, are what saveExcludedAssortments syncs. Without that field in the rule
    * nothing changes.
    */
   private static void saveRuleExcludedAssortments(FieldAccessor rule, DbConnection connection, Value2 ruleId) throws SqlParseException, DataException {
      if(rule.hasField("ExcludedAsort")) {
         ValueList3 list = rule.getTable("ExcludedAsort");
         ArrayList externalIds = new ArrayList();

         for(int i = 0; i < list.size(); ++i) {
            FieldAccessor item = (FieldAccessor)list.getItem(i);
            externalIds.add(item.getValue("Param1"));
         }

         ValueList3 excludedGroups = ProductGroupDao.readByExternalIds(externalIds,  idMapper, connection, false);
         FieldStruct struct = new FieldStruct();
         struct.setTable("ExcludedAsort", excludedGroups);
         // false keeps the connection open for the enclosing import transaction.
         saveExcludedAssortments(ruleId, struct, connection, false);
      }

   }

   /**
    * Marks every rule with the given ExternalId in the given branch as inactive and stamps
    * LastUpdate; it opens no transaction, and errors from executeWrite reach the caller unwrapped.
    */
   public static void deactivatePointsRule(String code,
                                           int branch, DbConnection connection, boolean useDefualtTransaction) throws SqlParseException {
      try {
         String sql="UPDATE PointsRule SET IsActive=0, LastUpdate = GETDATE() " +
            "WHERE ExternalId = :ExternalId and Branch=:dBranch";
         ArrayList paramList = SqlDbQueries.newParamList();
         paramList.add(SqlDbQueries.paramString("ExternalId", code));
         paramList.add(SqlDbQueries.paramInt("dBranch", branch));
         SqlDbQueries.executeWrite(connection, sql, paramList, "", false);
      }
      finally {
         if(useDefualtTransaction){
            connection.close();
         }
      }

   }

   /**
    * Reads every PointsRuleParam row of one rule through RuleMapper and returns them as a struct
    * list, empty when the rule has none.
    */
   static ValueList3 loadPointsRuleParams(Value2 ruleId, DbConnection connection, boolean useDefualtTransaction) throws SqlParseException {
      StructValue rules= new StructValue(DataType4.STRUCT);

      try {
         String sql="Select * from PointsRuleParam where ruleId=:ruleId";
         ArrayList list = new ArrayList();
         list.add(SqlDbQueries.paramInt("ruleId", idMapper.getIntValue(ruleId)));
         RefreshableView iterator= SqlDbQueries.openRowIterator(connection,sql,list,new RuleMapper(),false);
         while(iterator.next()){
            rules.add(iterator.getModel());
         }
         if(iterator !=null){
            iterator.close();
         }
         return rules;
      }catch (DataException e){
         throw new SqlParseException(e.getMessage(),e);
      }finally {
         if(useDefualtTransaction && connection!=null){
            connection.close();
         }
      }
   }

   /**
    * Loads active branch-0 rules in export form; with present true only rules of type 14 are
    * returned, otherwise all of them.
    */
   public static FieldAccessor[] loadActivePointsRules(DbConnection connection,
      boolean present, boolean useDefualtTransaction) throws SqlParseException {
      RefreshableView rulesIterator = null;
      ArrayList ret = new ArrayList();

      try {
         String selectRules = selectActiveBranchZeroRulesQuery();
         rulesIterator = SqlDbQueries.openRowIterator(connection, selectRules, SqlDbQueries.newParamList(),new PointsRuleRowMapper(connection), false);
         while(rulesIterator.next()) {
            FieldAccessor ex = rulesIterator.getModel();
            // The Integer type is unboxed into an int here, so a row with no type throws a
            // NullPointerException that passes the catch blocks below.
            int ruleType = ex.getInteger("type");

               if(present){
                  if(ruleType == 14) {
                     // toExportRule throws DataException for a type it does not know, so a single
                     // such rule aborts the whole load with a SqlParseException.
                     ret.add(toExportRule(ex));
                  }
               }else{
                  ret.add(toExportRule(ex));
               }

         }

         return (FieldAccessor[])ret.toArray(new FieldAccessor[ret.size()]);
      } catch (SqlParseException e) {
         throw e;
      } catch (DataException e) {
         throw new SqlParseException("Błąd odczytu reguł naliczania pkt na karcie klienta", e);
      } finally {
         // rulesIterator stays null if openRowIterator failed, hence the check before closing; the
         // view is also closed when the loop throws.
         if(rulesIterator != null) {
            rulesIterator.close();
         }

         if(useDefualtTransaction) {
            connection.close();
         }

      }
   }

   /**
    * The returned view is still open. The caller must consume it and close it, unless
    * closeRulesIterator handles that. The strict ">" excludes rules updated exactly at lastUpdate,
    * unlike the ">=" used by countRulesQuery.
    */
   public static RefreshableView queryPointsRulesUpdatedSince(DbConnection connection,
                                                              CalendarDate lastUpdate, boolean closeRulesIterator) throws SqlParseException {
      RefreshableView iterator;
      try {
         // The LEFT JOIN gives one row per product of a rule, or one row with null product columns
         // for a rule without products; the product columns are aliased so they do not collide
         // with PointsRule columns of the same name such as Type.
         String s= "SELECT PR.*, PRP.ProductId as ProductId , "
           + "PRP.Quantity as ProductQuantity, "
           + "PRP.Type as PointsRuleProductType, "
           + "PRP.Price as ProductPrice, "
           + "PRP.Param1 as ProductParam1 "
           + " FROM PointsRule PR LEFT JOIN PointsRuleProduct PRP ON " +
           "(PR.RuleId=PRP.RuleId) "
           + " where Branch in (0,1) and PR.LastUpdate > :dLastUpdate";
         iterator = SqlDbQueries.openRowIterator(connection, s, SqlDbQueries.singleDateTimeParam("dLastUpdate", lastUpdate), new PointsRuleRowMapper(connection), closeRulesIterator);
         return iterator;
      } catch (SqlParseException e) {
         throw e;
      }
   }

   /**
    * Records the points of a receipt and updates balances in one transaction. ticketId yields the
    * POS id and the receipt id. With pointsOnAccount, each detail row may write a ReceiptPoints
    * row and is summed into the account total or the mother-account total, after which both
    * account balances are raised; without it, insertReceiptPoints writes rows and raises the
    * customer's LoyaltyPoints. The receipt is touched on both paths before commit, and the account
    * or customer total is returned.
    */
   public static INumber applyReceiptPoints(Value2 ticketId, FieldAccessor  receiptPoints,
                                            Value2 clientId, DbConnection connection,
                                            boolean pointsOnAccount, boolean closeRulesIterator) throws SqlParseException {
      INumber bonusPoints = TNumbersFactory.ZERO;

      try {
         // Element 0 of the id array is used as the POS id and element 1 as the receipt id.
         int[] ids = idMapper.getIntArray(ticketId);
         int posId = ids[0];
         int ticketIntId = ids[1];
         ValueList3 pointsDetailsTable = receiptPoints.getTable("PointsDetails");
         beginTransaction(connection);
         // With no PointsDetails table no points are written, but the receipt is still touched and
         // committed and zero is returned.
         if(pointsDetailsTable != null) {
            if(pointsOnAccount) {
               INumber motherPoints = TNumbersFactory.ZERO;
               Integer accountId = null;
               Integer accountIdMother = null;

               for(int i = 0; i < pointsDetailsTable.size(); ++i) {
                  FieldAccessor receiptPoint = (FieldAccessor)pointsDetailsTable.getItem(i);
                  INumber savedPoints = TNumbersFactory.createNumber(receiptPoint.getBigDecimal("PointsNumber"));
                  int receiptPointsRuleType = 0;
                  if(receiptPoint.hasField("PointsRuleType")) {
                     receiptPointsRuleType = receiptPoint.getInteger("PointsRuleType").intValue();
                  }

                  String calculatePointsForAccountMother = "ReceiptPointsAccountId";
                  // The first detail row that carries a non-null account id fixes it for the whole
                  // receipt; later rows cannot change it. The mother-account id below follows the
                  // same rule.
                  if(accountId == null && receiptPoint.hasField(calculatePointsForAccountMother) && receiptPoint.getValue(calculatePointsForAccountMother) != null && !receiptPoint.getValue(calculatePointsForAccountMother).isNull()) {
                     accountId = Integer.valueOf(idMapper.getIntValue(receiptPoint.getValue(calculatePointsForAccountMother)));
                  }

                  String motherIdField = "ReceiptPointsAccountMotherId";
                  if(accountIdMother == null && receiptPoint.hasField(motherIdField) && receiptPoint.getValue(motherIdField) != null && !receiptPoint.getValue(motherIdField).isNull()) {
                     accountIdMother = Integer.valueOf(idMapper.getIntValue(receiptPoint.getValue(motherIdField)));
                  }

                  boolean onAccountMother = false;
                  String motherFlagField = "CalculatePointsOnAccountMother";
                  if(receiptPoint.hasField(motherFlagField) && receiptPoint.getBoolean(motherFlagField).booleanValue()) {
                     onAccountMother = true;
                  }

                  // A detail with zero points writes no row unless its rule type is 14 or 15. For
                  // example PointsNumber 0 with type 1 is only summed (adding nothing), while
                  // PointsNumber 0 with type 15 still stores a row with 0 points.
                  if(savedPoints.isZero() && receiptPointsRuleType != 15 && receiptPointsRuleType != 14) {
                     if(!onAccountMother) {
                        bonusPoints = bonusPoints.add(savedPoints);
                     } else {
                        motherPoints = motherPoints.add(savedPoints);
                     }

                  } else {
                     ReceiptPoints receiptPointsRow = new ReceiptPoints();
                     int ruleIntId = idMapper.getIntValue(receiptPoint.getValue("RuleId"));
                     receiptPointsRow.setReceiptId(ticketIntId);
                     receiptPointsRow.setPosId(posId);
                     receiptPointsRow.setRuleId(ruleIntId);
                     receiptPointsRow.setPoints(savedPoints);
                     // Ordinal defaults to 0 when the field is missing or null.
                     receiptPointsRow.setOrdinal(receiptPoint.hasField("ordinal") && receiptPoint.getInteger("ordinal") != null?receiptPoint.getInteger("Ordinal").intValue():0);
                     receiptPointsRow.setType(0);

                     // For rule types 1, 2, 3, 14 and 15, Str1 records the id of the account
                     // credited, the own account or the mother account depending on the flag; it
                     // stays unset when that id has not been seen yet.
                     if(receiptPointsRuleType == 15 || receiptPointsRuleType == 1 || receiptPointsRuleType == 2 || receiptPointsRuleType == 3 || receiptPointsRuleType==14) {
                        if(!onAccountMother && accountId != null) {
                           receiptPointsRow.setStr1(accountId.toString());
                        } else if(onAccountMother && accountIdMother != null) {
                           receiptPointsRow.setStr1(accountIdMother.toString());
                        }
                     }

                     receiptPointsRow.save(false, connection, false);
                     if(!onAccountMother) {
                        bonusPoints = bonusPoints.add(savedPoints);
                     } else {
                        motherPoints = motherPoints.add(savedPoints);
                     }

                  }
               }

               // Each balance is updated by read and write inside this transaction: a stored
               // balance of 120 with 30 bonus points is written back as 150. Nothing is written
               // when the total is zero or no account id was found.
               if(!bonusPoints.isZero() && accountId != null) {
                  INumber currentPoints = ExtraAmount1.getBalance(connection, accountId.intValue(), false);
                  ExtraAmount1.updateBalance(connection, accountId.intValue(), currentPoints.add(bonusPoints), false);
               }

               if(!motherPoints.isZero() && accountIdMother != null) {
                  INumber currentPoints = ExtraAmount1.getBalance(connection, accountIdMother.intValue(), false);
                  ExtraAmount1.updateBalance(connection, accountIdMother.intValue(), currentPoints.add(motherPoints), false);
               }
            } else {
               // This path returns the sum of the positive point values only, as computed by
               // insertReceiptPoints.
               bonusPoints = insertReceiptPoints(clientId, connection, posId, ticketIntId, pointsDetailsTable);
            }
         }

         Pos72Receipt.touch(connection, posId, ticketIntId, false);
         commitTransaction(connection);
      } catch (SqlParseException e) {
         rollbackTransaction(connection);
         throw e;
      } catch (DatabaseException e) {
         throw new SqlParseException("Błąd modyfikacji pkt na karcie klienta", e);
      } catch (Exception e) {
         rollbackTransaction(connection);
         throw new SqlParseException("Błąd modyfikacji pkt na karcie klienta", e);
      } finally {
         // closeRulesIterator decides here whether the connection is closed.
         if(closeRulesIterator) {
            connection.close();
         }

      }
      return bonusPoints;
   }

   /**
    * Inserts one ReceiptPoints row per detail whose points are above zero and sums those points;
    * for example details of 5, 0 and -2 write only the 5 and return 5. When a client id is given,
    * the sum is added to that customer's LoyaltyPoints; a missing customer row or a null balance
    * counts as 0, and the update is written even when the sum is 0.
    */
   private static INumber insertReceiptPoints(Value2 clientId,
                                              DbConnection connection, int posId, int receiptId,
                                              ValueList3 pointsDetailsTable) throws SqlParseException, DataException {
      INumber result=TNumbersFactory.ZERO;
      String sql="INSERT INTO ReceiptPoints" +
                    "(ReceiptId,PosId,RuleId,Points) " +
                    "VALUES(:ReceiptId,:PosId,:RuleId,:Points)";


      for(int i = 0; i < pointsDetailsTable.size(); ++i) {
         FieldAccessor detail = (FieldAccessor)pointsDetailsTable.getItem(i);
         INumber newBonus= TNumbersFactory.createNumber(detail.getBigDecimal("PointsNumber")) ;
         if(newBonus.asDouble()>0){
            ArrayList paramListw = SqlDbQueries.newParamList();
            int ruleIntId = idMapper.getIntValue(detail.getValue("RuleId"));
            paramListw.add(SqlDbQueries.paramInt("ReceiptId", receiptId));
            paramListw.add(SqlDbQueries.paramInt("PosId", posId));
            paramListw.add(SqlDbQueries.paramInt("RuleId", ruleIntId));
            paramListw.add(SqlDbQueries.paramBigDecimal("Points", newBonus.asBigDecimal()));
            result=result.add(  newBonus);
            SqlDbQueries.executeWrite(connection, sql, paramListw, "", false);
         }
      }

      if(clientId!=null && !clientId.isNull()){
         int KlientIntId = idMapper.getIntValue(clientId);
         sql="SELECT LoyaltyPoints FROM Customer WHERE CustomerId = :CustomerId";
         ArrayList paramListw = SqlDbQueries.newParamList();
         paramListw.add(SqlDbQueries.paramInt("CustomerId", KlientIntId));
         FieldAccessor str=SqlDbQueries.readStructOrNull(connection, sql, paramListw, new LoyaltyBalanceMapper(), false);
         INumber oldLoyalty=TNumbersFactory.ZERO;
         if(str!=null){
            BigDecimal oldLoyaltyPx= str.getBigDecimal("LoyaltyPoints");
            if(oldLoyaltyPx!=null){
               oldLoyalty=oldLoyalty.add(TNumbersFactory.createNumber(oldLoyaltyPx)) ;
            }

         }
         // The new balance is the stored one, or zero, plus the points just inserted.
         oldLoyalty=oldLoyalty.add(result);
         String updateSql="UPDATE Customer SET " +
                 "LoyaltyPoints = :LoyaltyPoints, " +
                 "LastUpdate = GETDATE() " +
                 "WHERE CustomerId = :CustomerId";
         ArrayList paramListx = SqlDbQueries.newParamList();
         paramListx.add(SqlDbQueries.paramInt("CustomerId", KlientIntId));
         paramListx.add(SqlDbQueries.paramNumber("LoyaltyPoints", oldLoyalty));
         SqlDbQueries.executeWrite(connection, updateSql, paramListx, "", false);
      }
      return result;
   }

   /**
    * Adds bonusPoints to a customer's LoyaltyPoints in its own transaction and returns the new
    * balance. With a null or null-valued client id the transaction is opened and committed with no
    * writes, and zero is returned.
    */
   public static INumber addLoyaltyPoints(Value2 ticketId, INumber bonusPoints,
                                          Value2 clientID, DbConnection connection, boolean closeRulesIterator) throws SqlParseException {
      INumber oldLoyalty = TNumbersFactory.ZERO;

      try {
         beginTransaction(connection);
         if(clientID != null && !clientID.isNull()) {
            int customerIntId = idMapper.getIntValue(clientID);
            String str = "SELECT LoyaltyPoints FROM Customer WHERE CustomerId = :CustomerId";
            ArrayList paramList = SqlDbQueries.newParamList();
            paramList.add(SqlDbQueries.paramInt("CustomerId", customerIntId));
            // A missing customer row or a null LoyaltyPoints value counts as a balance of zero.
            FieldAccessor str1 = SqlDbQueries.readStructOrNull(connection, str, paramList, new LoyaltyPointsMapper(),   false);
            INumber oldLoyaltyPx = TNumbersFactory.ZERO;
            if(str1 != null) {
               BigDecimal currentPoints = str1.getBigDecimal("LoyaltyPoints");
               if(currentPoints != null) {
                  oldLoyaltyPx =  oldLoyaltyPx.add(TNumbersFactory.createNumber(currentPoints));
               }
            }

            oldLoyalty = oldLoyaltyPx.add(bonusPoints);
            String updateSql1 = "UPDATE Customer SET LoyaltyPoints = :LoyaltyPoints, LastUpdate = GETDATE() WHERE CustomerId = :CustomerId";
            ArrayList paramList1 = SqlDbQueries.newParamList();
            paramList1.add(SqlDbQueries.paramInt("CustomerId", customerIntId));
            paramList1.add(SqlDbQueries.paramNumber("LoyaltyPoints", oldLoyalty));
            SqlDbQueries.executeWrite(connection, updateSql1, paramList1, "", false);
         }

         commitTransaction(connection);
      } catch (DataException e) {
         rollbackTransaction(connection);
         throw new SqlParseException("Błąd modyfikacji pkt na karcie klienta", e);
      } catch (SqlParseException e) {
         rollbackTransaction(connection);
         throw e;
      } catch (DatabaseException e) {
         throw new SqlParseException("Błąd modyfikacji pkt na karcie klienta",e);
      } finally {
         if(closeRulesIterator) {
            connection.close();
         }

      }

      return oldLoyalty;
   }

   /**
    * Builds a struct holding LoyaltyPointsTable, with one entry per ReceiptPoints row of the
    * receipt whose rule has an ExternalId or is a type 5999 rule without one, leaving out the
    * types in excludedRuleTypesList. For each row it runs further queries for receipt item rules,
    * extra params and, for some types, the account's external id while the outer view is still
    * open.
    */
   public static FieldAccessor loadReceiptPointsRules(int posId, int receiptId,
                                                      DbConnection connection, boolean closeResources) throws SqlParseException {
      try {

         String pointsQuery = "SELECT RP.*, " +
            "PR.ExternalId as ExternalId," +
            "PR.Type as RuleType " +
            "FROM ReceiptPoints RP JOIN PointsRule PR ON" +
            " (RP.RuleId = PR.RuleId) "+
            "WHERE Posid = :posid AND "+
            "ReceiptId = :ReceiptId AND " +
            "(ExternalId IS NOT NULL OR ( ExternalId IS NULL AND PR.Type = 5999 ))"+
            " AND PR.Type NOT IN " + excludedRuleTypesList();

         StructValue results = new StructValue(DataType4.STRUCT);
         ArrayList paramList = SqlDbQueries.newParamList();
         paramList.add(SqlDbQueries.paramInt("posid", posId));
         paramList.add(SqlDbQueries.paramInt("receiptid", receiptId));
         RefreshableView pointsIterator = SqlDbQueries.openRowIterator(connection, pointsQuery,
            paramList, (RowTransformer)null, false);
         HashMap accountIdToExId = new HashMap();

         try {
         while(pointsIterator.next()) {
            FieldAccessor record = pointsIterator.getModel();
            Integer ruleId = record.getInteger("RuleId");
            String paramValue = record.getString("Str1");
            Integer ruleType = record.getInteger("RuleType");
            FieldStruct ruleStruct = new FieldStruct();
            Integer ordinal = record.getInteger("Ordinal");
            // RuleExtId is set only when the joined ExternalId has a value, through toString on
            // whatever object the row holds.
            if(record.hasValue("ExternalId")) {
               ruleStruct.setString("RuleExtId", record.getObject("ExternalId").toString());
            }

            ruleStruct.setBigDecimal("Points", record.getBigDecimal("Points"));
            ruleStruct.setBigDecimal("Discount", record.getBigDecimal("Number_1"));
            ruleStruct.setString("Str1", paramValue);
            ruleStruct.setInteger("Type", record.getInteger("Type"));
            ruleStruct.setInteger("RuleType", ruleType);
            ruleStruct.setInteger("Ordinal", ordinal);
            ruleStruct.setIdentifier("RuleId", UdrIdFactoryProvider.create().intId(ruleId.intValue()));
            ruleStruct.setInteger("Int_1", record.getInteger("Int_1"));
            ruleStruct.setInteger("Int_2", record.getInteger("Int_2"));
            ruleStruct.setBigDecimal("Number_2", record.getBigDecimal("Number_2"));
            ruleStruct.setBigDecimal("Number_3", record.getBigDecimal("Number_3"));
            // For types 1, 2, 3, 15, 14 and 10 with a non-empty Str1, Str1 is parsed as an account
            // id; applyReceiptPoints writes it as that id's decimal string. A non-numeric value
            // throws, which the catch below wraps.
            if(ruleType != null && paramValue != null && paramValue.length() > 0 && (isPointsAwardingType(ruleType.intValue()) || ruleType.intValue() == 14 || ruleType.intValue() == 10)) {
               String accountExternalId = null;
               // The per-call map avoids a repeated lookup for the same account, but an account
               // whose lookup returned null is looked up again, because get gives null for both a
               // cached null and a missing key.
               if(accountIdToExId.get(paramValue) != null) {
                  accountExternalId = (String)accountIdToExId.get(paramValue);
               } else {
                  accountExternalId = ExtraAmount1.getExternalIdById(connection, Integer.valueOf(paramValue).intValue(), false);
                  accountIdToExId.put(paramValue, accountExternalId);
               }

               if(accountExternalId != null) {
                  ruleStruct.setString("AcccountExternalId", accountExternalId);
               }
            }

            // Ordinal is unboxed here, so a null ordinal throws and is wrapped by the catch below.
            ruleStruct.setTable("ReceiptItemsRule", ReceiptItemRule.findRules(connection, posId, receiptId, ruleId.intValue(), ordinal.intValue()));

            StructValue rules = new StructValue(DataType4.STRUCT);
            Iterator i = ReceiptPointsParam.findAll(connection, posId, receiptId, ruleId.intValue(), ordinal.intValue()).iterator();

            while(i.hasNext()) {
               ReceiptPointsParam param = (ReceiptPointsParam)i.next();
               FieldStruct rulesRecord = new FieldStruct();
               rulesRecord.setInteger("ParamType", Integer.valueOf(param.getParamType()));
               rulesRecord.setInteger("Param1", Integer.valueOf(param.getParam1()));
               rulesRecord.setBigDecimal("Param2", param.getParam2().asBigDecimal());
               rulesRecord.setString("Param3", param.getParam3());
               rules.add(rulesRecord);
            }

            ruleStruct.setTable("AdditionalReceiptPointsParams", rules);
            results.add(ruleStruct);
         }
         } finally {
         // Closing in finally releases the outer view even when one of the nested lookups fails.
         pointsIterator.close();
         }
         FieldStruct result = new FieldStruct();
         result.setTable("LoyaltyPointsTable", results);
         return result;
      } catch (Exception e) {
         throw new SqlParseException("Błąd odczytu punktów / rabatów z reguł", e);
      } finally {
         if(closeResources) {
            connection.close();
         }

      }

   }

   /**
    * Yields " (2070,2071,2075,2076,2065) " with spaces on both sides, so it can be appended
    * directly after NOT IN.
    */
   private static String excludedRuleTypesList() {
      StringBuffer excludedRuleTypes = new StringBuffer();
      excludedRuleTypes.append(" (");
      excludedRuleTypes.append(2070).append(",");
      excludedRuleTypes.append(2071).append(",");
      excludedRuleTypes.append(2075).append(",");
      excludedRuleTypes.append(2076).append(",");
      excludedRuleTypes.append(2065);
      excludedRuleTypes.append(") ");
      return excludedRuleTypes.toString();
   }

   /**
    * Returns true for rule types 1, 2, 3 and 15 and false for all others.
    */
   private static boolean isPointsAwardingType(int ruleType) {
      switch(ruleType) {
      case 1:
      case 2:
      case 3:
      case 15:
         return true;
      default:
         return false;
      }
   }

   /**
    * The branch is concatenated as the decimal text of an int while ExternalId is bound as a
    * parameter; ordering by RuleId keeps the product rows of one rule next to each other.
    */
   private static String selectRulesByBranchQuery(int branch) {
      return "SELECT PR.*, PRP.ProductId as ProductId , "
         + "PRP.Quantity as ProductQuantity, "
         + "PRP.Type as PointsRuleProductType, "
         + "PRP.Price as ProductPrice, "
         + "PRP.Param1 as ProductParam1 "
         + " FROM PointsRule PR LEFT JOIN PointsRuleProduct PRP ON " +
         "(PR.RuleId=PRP.RuleId) "
         + " WHERE Branch = " + Integer.toString(branch) + " and ExternalId = :externalId AND IsActive=1 ORDER BY PR.RuleId";
   }

   /**
    * Same join and ordering as selectRulesByBranchQuery, without the ExternalId filter, limited to
    * active branch-0 rules.
    */
   private static String selectActiveBranchZeroRulesQuery() {
      return "SELECT PR.*, PRP.ProductId as ProductId , "
         + "PRP.Quantity as ProductQuantity, "
         + "PRP.Type as PointsRuleProductType, "
         + "PRP.Price as ProductPrice, "
         + "PRP.Param1 as ProductParam1 "
         + " FROM PointsRule PR LEFT JOIN PointsRuleProduct PRP ON " +
         "(PR.RuleId=PRP.RuleId) "
         + " WHERE Branch=0 and IsActive=1 ORDER BY PR.RuleId";
   }

   /**
    * Maps the external rule type names ProportionalValue, ProductMix and ProductGroup, compared
    * case-insensitively, to types 1, 2 and 3, and throws DataException for any other name. Output
    * fields are named after PointsRule columns (Int1, Number1, Date1 and so on) so savePointsRule
    * can store them directly. Products for types 2 and 3 are resolved by trimmed ProductExtId
    * through code2Prod; unknown codes are reported to eventsListener and skipped, and repeated
    * codes are merged by summing Quantity.
    */
   public static FieldAccessor convertImportRule(FieldAccessor rule,
                                                 HashMap code2Prod,  MessageListener eventsListener) throws DataException {

      int type = 0;
      // A missing RuleType makes compareToIgnoreCase throw a NullPointerException.
      String typeName = rule.getString("RuleType");
      if(typeName.compareToIgnoreCase("ProportionalValue") == 0) {
         type = 1;
      } else if(typeName.compareToIgnoreCase("ProductMix") == 0) {
         type = 2;
      } else if(typeName.compareToIgnoreCase("ProductGroup") == 0) {
         type = 3;
      }

      if(type == 0) {
         throw new DataException("Nierozpoznany typ reguły punktowej sys lojalnosciowego [" + typeName + "]");
      } else {
         FieldStruct ret = new FieldStruct();
         HashMap products = new HashMap();
         ret.setString("ExternalId", rule.getString("RuleExtId"));
         ret.setString("Name", rule.getString("RuleName"));
         ret.setInteger("Type", Integer.valueOf(type));
         if(type == 1) {
            ret.setInteger("Int1", rule.getInteger("RoundingMode"));
            // IsPackageValueExcluded true becomes 1 and false becomes 0 in Int2.
            ret.setInteger("Int2", Integer.valueOf(rule.getBoolean("IsPackageValueExcluded").booleanValue()?1:0));
            String paramQuantity = "MinimalValue";
            if(rule.hasField(paramQuantity)) {
               ret.setBigDecimal("Number1", rule.getBigDecimal(paramQuantity));
            }

            paramQuantity = "MaximalValue";
            if(rule.hasField(paramQuantity)) {
               ret.setBigDecimal("Number2", rule.getBigDecimal(paramQuantity));
            }

            paramQuantity = "ValueForPoint";
            if(rule.hasField(paramQuantity)) {
               ret.setBigDecimal("Number3", rule.getBigDecimal(paramQuantity));
            }

            paramQuantity = "PointsOffset";
            if(rule.hasField(paramQuantity)) {
               ret.setBigDecimal("Number4", rule.getBigDecimal(paramQuantity));
            }

            paramQuantity = "Points";
            // When Points is absent Number5 defaults to 1.
            if(rule.hasField(paramQuantity))
               ret.setBigDecimal("Number5", rule.getBigDecimal(paramQuantity));
            else
               ret.setBigDecimal("Number5", TNumbersFactory.ONE.asBigDecimal());

            // ExcludedAsort is copied only for type 1, so importing a type 2 or 3 rule never
            // touches its exclusion params.
            if(rule.hasField("ExcludedAsort"))
               ret.setTable("ExcludedAsort",rule.getTable("ExcludedAsort"));
         } else {
            ret.setBigDecimal("Number1", rule.getBigDecimal("PointsNumber"));
            String paramQuantity = "StartDate";
            if(rule.hasField(paramQuantity)) {
               ret.setDate("Date1", rule.getDate(paramQuantity));
            }

            paramQuantity = "EndDate";
            if(rule.hasField(paramQuantity)) {
               ret.setDate("Date2", rule.getDate(paramQuantity));
            }

            ValueList3 ruleProductsTant = rule.getTable(type == 2?"ProductMix":"ProductGroup");

            for(int i = 0; i < ruleProductsTant.size(); ++i) {
               FieldAccessor prod = (FieldAccessor)ruleProductsTant.getItem(i);
               String prodCode = prod.getString("ProductExtId").trim();
               IdNameList prodName = (IdNameList)code2Prod.get(prodCode);
               if(prodName == null) {
                  eventsListener.handleInfo("Zapis reguły punktowej. Brak produktu o extid = " + prodCode);

               } else {
                  // Repeated product codes add up: ProductExtId A with quantity 2 and again with
                  // quantity 3 yields one entry for A with quantity 5.
                  FieldStruct struct = (FieldStruct) products.get(prodCode);
                  if (struct == null) {
                     struct = new FieldStruct();
                     struct.setBigDecimal("Quantity", prod.getBigDecimal("Quantity"));
                     struct.setInteger("type", Integer.valueOf(1));
                     struct.setIdentifier("ProductId", prodName.getId());
                     products.put(prodCode, struct);
                  }
                  else{
                     String  quantityField="Quantity";
                     struct.setBigDecimal(quantityField, struct.getBigDecimal(quantityField).add(prod.getBigDecimal(quantityField)));
                  }
               }
            }
         }

         // For type 1 the products map stays empty, so ProductTable is empty and saving it removes
         // all product rows of the rule.
         StructValue productTable = new StructValue(DataType4.STRUCT);
         // HashMap iteration order is unspecified, so the table order can differ from the input
         // order; hasRuleChanged compares products by id, so order does not matter there.
         Iterator i = products.values().iterator();

         while (i.hasNext()) {
            FieldStruct product = (FieldStruct) i.next();
            productTable.add(product);
         }

         ret.setTable("ProductTable", productTable);
         // IsActive is always set to 1 while Branch is never set, so savePointsRule stores Branch
         // 0, the branch importPointsRule searches when it matches existing rules.
         ret.setInteger("IsActive", Integer.valueOf(1));
         return ret;
      }
   }


   /**
    * Maps a stored rule row to the external field names, the reverse of convertImportRule. Types
    * 1, 2, 3, 9999, 15, 17 and 14 get a type name and any other type throws DataException. Types
    * 14, 15 and 17 carry only id, ExternalId, name and type; type 1 adds its value parameters,
    * dates and exclusions; the remaining types add points, dates and a product table.
    */
   public static FieldAccessor toExportRule(FieldAccessor record)  throws DataException{
      int ruleType = record.getInteger("type").intValue();
      String typeName = "";
      if(ruleType == 1) {
         typeName = "ProportionalValue";
      } else if(ruleType == 2) {
         typeName = "ProductMix";
      } else if(ruleType == 3) {
         typeName = "ProductGroup";
      } else if(ruleType == 9999) {
         typeName = "NotKnowPcmRule";
      } else if(ruleType == 15) {
         typeName = "NoPoints";
      } else if(ruleType == 17) {
         typeName = "Package";
      }
      else if(ruleType == 14) {
         typeName = "PresentIssue";
      }

      if(typeName.length() == 0) {
         throw new DataException("Nierozpoznany typ reguły punktowej sys lojalnosciowego [" + ruleType + "]");
      } else {
         FieldStruct ret = new FieldStruct();
         ret.setIdentifier("RuleId", record.getValue("RuleId"));
         ret.setString("ExternalId", record.getString("ExternalId"));
         ret.setString("RuleName", record.getString("Name"));
         ret.setString("RuleType", typeName);
         if (ruleType != 15
               && ruleType != 14
               && ruleType != 17) {
            if (ruleType == 1) {
               ret.setInteger("RoundingMode", record.getInteger("Int1"));
               // Int2 equal to 1 becomes true; a null Int2 throws a NullPointerException when
               // unboxed.
               ret.setBoolean("IsPackageValueExcluded", Boolean.valueOf(record.getInteger("Int2").intValue() == 1));
               String paramQuantity = "Number1";
               if(record.getObject(paramQuantity) != null)
                  ret.setBigDecimal("MinimalValue", record.getBigDecimal(paramQuantity));

               paramQuantity = "Number2";
               if(record.getObject(paramQuantity) != null)
                  ret.setBigDecimal("MaximalValue", record.getBigDecimal(paramQuantity));

               paramQuantity = "Number3";
               if(record.getObject(paramQuantity) != null)
                  ret.setBigDecimal("ValueForPoint", record.getBigDecimal(paramQuantity));

               paramQuantity = "Number4";
               if(record.getObject(paramQuantity) != null)
                  ret.setBigDecimal("PointsOffset", record.getBigDecimal(paramQuantity));

               paramQuantity = "Number5";
               if(record.getObject(paramQuantity) != null)
                  ret.setBigDecimal("Points", record.getBigDecimal(paramQuantity));
               else
                  ret.setBigDecimal("Points", TNumbersFactory.ONE.asBigDecimal());

               if(record.hasField("ExcludedAsort")) {
                  ret.setTable("ExcludedAsort", record.getTable("ExcludedAsort"));
               }

               paramQuantity = "Date1";
               if(record.getObject(paramQuantity) != null)
                  ret.setDate("StartDate", record.getDate(paramQuantity));

               paramQuantity = "Date2";
               if(record.getObject(paramQuantity) != null)
                  ret.setDate("EndDate", record.getDate(paramQuantity));

               // A null Int4 leaves CalculatePointsOnAccountMother unset; 1 gives true and any
               // other value false.
               paramQuantity = "Int4";
               if(record.getInteger(paramQuantity) != null)
                  ret.setBoolean("CalculatePointsOnAccountMother", Boolean.valueOf(record.getInteger(paramQuantity).intValue() == 1));

               paramQuantity = "MinMaxWithExcludedAsort";
               if(record.hasField(paramQuantity))
                  ret.setBoolean(paramQuantity, record.getBoolean(paramQuantity));
            } else {
               ret.setBigDecimal("PointsNumber", record.getBigDecimal("Number1"));
               String field = "Date1";
               if(record.getObject(field) != null)
                  ret.setDate("StartDate", record.getDate(field));

               field = "Date2";
               if(record.getObject(field) != null)
                  ret.setDate("EndDate", record.getDate(field));

               field = "Int4";
               if(record.getInteger(field) != null)
                  ret.setBoolean("CalculatePointsOnAccountMother", Boolean.valueOf(record.getInteger(field).intValue() == 1));

               StructValue products = new StructValue(DataType4.STRUCT);
               ValueList3 productTable = record.getTable("ProductTable");

               for(int i = 0; i < productTable.size(); ++i) {
                  FieldAccessor product = (FieldAccessor)productTable.getItem(i);
                  FieldStruct struct = new FieldStruct();
                  struct.setBigDecimal("Quantity", product.getBigDecimal("Quantity"));
                  struct.setIdentifier("ProductId", product.getValue("ProductId"));
                  struct.setInteger("Type", product.getInteger("Type"));
                  if(product.hasField("Name") && product.getObject("Name") != null)
                     struct.setString("Name", product.getString("Name"));

                  if(product.hasField("SellPrice") && product.getObject("SellPrice") != null)
                     struct.setBigDecimal("SellPrice", product.getBigDecimal("SellPrice"));

                  products.add(struct);
               }

               // Only type 2 uses the ProductMix key, so types 3 and 9999 both export their
               // products under ProductGroup.
               ret.setTable(ruleType == 2?"ProductMix":"ProductGroup", products);
            }
         }

         return ret;
      }
   }

   /**
    * Compares a stored rule with a converted import. Product quantities are compared by product
    * id, and every other field is matched by lowercased name; the method returns true on different
    * product counts, on a missing or different quantity, or on any stored field that the new rule
    * lacks, holds with another type or holds with another value. Only keys from the stored rule
    * are checked, so a field present only in the new rule does not make it changed.
    */
   private static boolean hasRuleChanged(FieldAccessor old, FieldAccessor newRule) throws DataException {
      HashMap oldFields = new HashMap();
      HashMap oldProdutsQuantities = new HashMap();
      HashMap newFields = new HashMap();
      HashMap newProdutsQuantities = new HashMap();

      Iterator oldIterator = old.fieldNames();
      while(oldIterator.hasNext()) {
         TypedField field = (TypedField)oldIterator.next();
         if(field.getName().compareToIgnoreCase("ProductTable") != 0) {
            oldFields.put(field.getName().toLowerCase(), field);
            continue;
         }
         ValueList3 products = (ValueList3)field.getValue();
         for(int i = 0; i < products.size(); ++i) {
            FieldAccessor product = (FieldAccessor)products.getItem(i);
            // Products without a Quantity, or with a null one, are left out of the map and so do
            // not count towards the size check.
            if(product.hasField("Quantity") && product.getObject("Quantity") != null)
               oldProdutsQuantities.put(product.getValue("productid").toString(), product.getBigDecimal("Quantity"));
         }
      }

      Iterator newIterator = newRule.fieldNames();
      while(newIterator.hasNext()) {
         TypedField field = (TypedField)newIterator.next();
         if(field.getName().compareToIgnoreCase("ProductTable") != 0) {
            newFields.put(field.getName().toLowerCase(), field);
            continue;
         }
         ValueList3 products = (ValueList3)field.getValue();
         for(int i = 0; i < products.size(); ++i) {
            FieldAccessor product = (FieldAccessor)products.getItem(i);
            if(product.hasField("Quantity") && product.getObject("Quantity") != null)
               newProdutsQuantities.put(product.getValue("productid").toString(), product.getBigDecimal("Quantity"));
         }
      }

      // Equal sizes plus a match for every stored key imply both maps hold the same product ids.
      if(oldProdutsQuantities.size() != newProdutsQuantities.size())
         return true;

      for(Object key : oldProdutsQuantities.keySet()) {
         BigDecimal oldQuantity = (BigDecimal)oldProdutsQuantities.get(key);
         BigDecimal newQuantity = (BigDecimal)newProdutsQuantities.get(key);
         // BigDecimal compareTo ignores scale, so a stored 2 and an imported 2.00 count as equal.
         if(newQuantity != null && oldQuantity.compareTo(newQuantity) == 0)
            continue;
         return true;
      }

      for(Object key : oldFields.keySet()) {
         TypedField oldField = (TypedField)oldFields.get(key);
         TypedField newField = (TypedField)newFields.get(key);
         if(newField != null && oldField.getType() == newField.getType()) {
            switch(oldField.getType()) {
            case BIGDECIMAL: {
               BigDecimal oldBD = (BigDecimal)oldField.getValue();
               BigDecimal newBD = (BigDecimal)newField.getValue();
               if(newBD != null && oldBD.compareTo(newBD) == 0)
                  continue;
               return true;
            }
            case DATE: {
               Date oldDate = (Date)oldField.getValue();
               Date newDate = (Date)newField.getValue();
               if(newDate != null && oldDate.compareTo(newDate) == 0)
                  continue;
               return true;
            }
            case INTEGER: {
               Integer oldInteger = (Integer)oldField.getValue();
               Integer newInteger = (Integer)newField.getValue();
               if(newInteger != null && oldInteger.compareTo(newInteger) == 0)
                  continue;
               return true;
            }
            case STRING: {
               String oldString = (String)oldField.getValue();
               String newString = (String)newField.getValue();
               if(newString != null && oldString.compareTo(newString) == 0)
                  continue;
               return true;
            }
            // A field of TABLE type is always treated as changed, so a stored rule holding any
            // table field besides ProductTable is rewritten on every import.
            case TABLE:
               return true;
            // Field types not listed above are skipped and never cause a change on their own.
            default:
               continue;
            }
         }
         return true;
      }

      return false;
   }

   /**
    * Both failure kinds of connection.beginTransaction leave as DatabaseException, which the
    * public methods wrap without rolling back.
    */
   private static void beginTransaction(DbConnection connection) throws DatabaseException, SqlParseException {
      try {
         connection.beginTransaction();
      } catch (DatabaseException e) {
         throw new DatabaseException(e.getMessage(), e);
      } catch (DbConnectionException e) {
         throw new DatabaseException(e.getMessage(), e);
      }
   }

   /**
    * A commit failure is printed and rethrown as an unchecked IllegalStateException, so it passes
    * by handlers that catch only DataException, SqlParseException or DatabaseException.
    */
   private static void commitTransaction(DbConnection connection) {
      try {
         connection.commit();
      } catch (SQLException e) {
         e.printStackTrace();
         throw new IllegalStateException(e.getMessage(), e);
      } catch (DbConnectionException e) {
         e.printStackTrace();
         throw new IllegalStateException(e.getMessage(), e);
      }

   }

   /**
    * Rollback errors are printed and swallowed, so the exception being handled by the caller is
    * the one that propagates.
    */
   private static void rollbackTransaction(DbConnection connection) {
      try {
         connection.rollbackIfActive();
      } catch (SQLException e) {
         e.printStackTrace();
      } catch (DbConnectionException e) {
         e.printStackTrace();
      }

   }

   /**
    * Adds bonusPoints to an account balance held through ExtraAmount1 in its own transaction and
    * returns the new balance; for example a stored 40 plus 10 is written and returned as 50.
    */
   public static INumber addAccountPoints(INumber bonusPoints,
                                               Value2 accountId, DbConnection connection, boolean closeRulesIterator) throws SqlParseException {
      INumber oldLoyalty = TNumbersFactory.ZERO;

      INumber result;
      try {
         beginTransaction(connection);
         int accountIntId = idMapper.getIntValue(accountId);
         INumber oldLoyaltyPx = ExtraAmount1.getBalance(connection, accountIntId, false);
         oldLoyalty = oldLoyaltyPx.add(bonusPoints);
         ExtraAmount1.updateBalance(connection, accountIntId, oldLoyalty, false);
         commitTransaction(connection);
         result = oldLoyalty;
      } catch (DataException e) {
         rollbackTransaction(connection);
         throw new SqlParseException("Błąd modyfikacji pkt na koncie klienta", e);
      } catch (SqlParseException e) {
         rollbackTransaction(connection);
         throw e;
      } catch (DatabaseException e) {
         throw new SqlParseException("Błąd modyfikacji pkt na koncie klienta", e);
      } finally {
         if(closeRulesIterator) {
            connection.close();
         }

      }

      return result;
   }

   /**
    * Runs two passes over rules of types 2065, 2070, 2071 and 2066 whose Int5 is NULL. The first
    * prefixes an ExternalId that does not start with P, so "123" becomes "P123", and sets Int5 to
    * the source code; the second sets Int5 on the rules still lacking it. A rule with a NULL
    * ExternalId fails the NOT LIKE test, so it only gets Int5 in the second pass, unprefixed. The
    * connection is closed in finally in every case.
    */
   public static void repairExternalIds(DbConnection connection) throws SqlParseException {
      try {
         StringBuffer ruleTypes = new StringBuffer();
         ruleTypes.append(" (");
         ruleTypes.append(2065).append(",");
         ruleTypes.append(2070).append(",");
         ruleTypes.append(2071).append(",");
         ruleTypes.append(2066);
         ruleTypes.append(") ");
         // Matching rows are collected and the view is closed before any UPDATE runs, so no read
         // cursor is open during the writes.
         RefreshableView unprefixedRules = SqlDbQueries.openRowIterator(connection,
               "SELECT RuleId,ExternalId FROM PointsRule WHERE Type IN " + ruleTypes.toString()
               + " AND int5 IS NULL  AND externalId NOT LIKE 'P%' ", SqlDbQueries.newParamList(), (RowTransformer)null, false);
         // Keying by RuleId means each rule is updated once even if the view returned it more than
         // once.
         HashMap rulesToPrefix = new HashMap();

         while(unprefixedRules.next()) {
            FieldAccessor rule = unprefixedRules.getModel();
            rulesToPrefix.put(rule.getInteger("RuleId"), rule.getString("ExternalId"));
         }

         unprefixedRules.close();
         if(rulesToPrefix.size() > 0) {
            beginTransaction(connection);
            for(Object item : rulesToPrefix.entrySet()) {
               Map.Entry entry = (Map.Entry)item;
               ArrayList params = SqlDbQueries.newParamList();
               int ruleId = ((Integer)entry.getKey()).intValue();
               String externalId = "P"+(String)entry.getValue();
               String updateSql = "UPDATE PointsRule SET "
                     + "ExternalId = :dExternalId "
                     + ", Int5 =:dInt5"
                  + ", LastUpdate = GETDATE() "
                  + "WHERE RuleId = :dRuleId";
               params.add(SqlDbQueries.paramInt("dRuleId", ruleId));
               params.add(SqlDbQueries.paramString("dExternalId", externalId));
               params.add(SqlDbQueries.paramInt("dInt5", AbstractRule.sourceCode(PointsSource.PCLOYALTY_ONLINE)));
               SqlDbQueries.executeWrite(connection, updateSql, params, "", false);
            }
            commitTransaction(connection);
         }
         // Rules changed in the first pass now have Int5 set, so this pass only picks rules that
         // already started with P or have no ExternalId.
         RefreshableView rulesWithoutSource = SqlDbQueries.openRowIterator(connection, "SELECT RuleId,ExternalId FROM PointsRule WHERE Type IN "+ruleTypes.toString()+" AND int5 IS NULL ", SqlDbQueries.newParamList(), (RowTransformer)null, false);
         HashMap rulesToMark = new HashMap();

         while(rulesWithoutSource.next()) {
            FieldAccessor rule = rulesWithoutSource.getModel();
            rulesToMark.put(rule.getInteger("RuleId"), rule.getString("ExternalId"));
         }

         rulesWithoutSource.close();
         if(rulesToMark.size() > 0) {
            beginTransaction(connection);
            for(Object item : rulesToMark.entrySet()) {
               Map.Entry entry = (Map.Entry)item;
               ArrayList params = SqlDbQueries.newParamList();
               int ruleId = ((Integer)entry.getKey()).intValue();
               String updateSql = "UPDATE PointsRule SET "
                  + "Int5 =:dInt5"
                  + ", LastUpdate = GETDATE() "
                  + "WHERE RuleId = :dRuleId";
               params.add(SqlDbQueries.paramInt("dRuleId", ruleId));
               params.add(SqlDbQueries.paramInt("dInt5", AbstractRule.sourceCode(PointsSource.PCLOYALTY_ONLINE)));
               SqlDbQueries.executeWrite(connection, updateSql, params, "", false);
            }
            commitTransaction(connection);
         }

      } catch (Exception e) {
         // A rollback is tried only on a live connection; if the rollback itself fails, a second
         // message is used and the original failure is still the cause.
         try {
            if(connection.isConnected()) {
               connection.rollbackIfActive();
            }
         } catch (Exception rollbackError) {
            rollbackError.printStackTrace();
            throw new SqlParseException("Błąd naprawy identyfikatorów zewnętrznych reguł i wycofywania transakcji", e);
         }

         throw new SqlParseException("Błąd naprawy identyfikatorów zewnętrznych reguł", e);
      } finally {
         connection.close();
      }

   }



   /**
    * Finds or creates the type 5999 rule. If such rules exist and externalId is non-zero, the rule
    * with that ExternalId is returned; if none has it, savePointsRule is called with the first
    * 5999 id and insertIfMissing true, so when that row exists it is rewritten with the default
    * fields and the new ExternalId. A null or zero externalId returns the first 5999 id. With no
    * 5999 rules a new one is inserted, and 0 is stored as ExternalId "0".
    */
   public static Value2 getDefaultPointsRuleId(DbConnection connection, Integer externalId, boolean commit) throws SqlParseException, DataException {
      Value2 ruleId = null;

      try {
         List ruleIds = PointsRuleDao.listByType(connection, 5999);
         String parasString = null;
         if(ruleIds != null && ruleIds.size() >= 1) {
            if(externalId != null && externalId.intValue() != 0) {
               ruleId = PointsRuleDao.findByExternalId(connection, externalId.toString());
               if(ruleId == null) {
                  FieldAccessor defaultRule = createDefaultRule(externalId.toString());
                  ruleId = savePointsRule((Value2)ruleIds.get(0), defaultRule, connection, connection.getDatabaseName(), true, false, false);
               }
            } else {
               ruleId = (Value2)ruleIds.get(0);
            }
         } else {
            if(externalId != null) {
               parasString = externalId.toString();
            }

            FieldAccessor defaultRule = createDefaultRule(parasString);
            ruleId = savePointsRule((Value2)null, defaultRule, connection, connection.getDatabaseName(), true, false, false);
         }
      } finally {
         // The commit flag only decides whether the connection is closed; no commit is issued
         // here.
         if(connection != null && commit) {
            connection.close();
         }

      }

      return ruleId;
   }

   /**
    * Builds an active type 5999 rule with Priority 0, Branch 1 and Creation set to now. Branch 1
    * keeps it out of loadActivePointsRules, which reads branch 0, while the count and
    * updated-since queries, which read branches 0 and 1, include it. ExternalId is set only when
    * non-blank, otherwise savePointsRule binds NULL for it.
    */
   public static FieldAccessor createDefaultRule(String externalId) {
      FieldStruct regDef = new FieldStruct();
      regDef.setString("Name", "M/platform - RAD 3");
      regDef.setInteger("Type", Integer.valueOf(5999));
      regDef.setInteger("Priority", Integer.valueOf(0));
      regDef.setInteger("IsActive", Integer.valueOf(1));
      regDef.setInteger("Branch", Integer.valueOf(1));
      regDef.setDate("Creation", DateFactory.now().toJavaDate());
      if(externalId != null && externalId.trim().length() > 0) {
         regDef.setString("ExternalId", externalId);
      }

      return regDef;
   }
}
