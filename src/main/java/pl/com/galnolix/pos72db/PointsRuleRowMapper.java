/*
 * Row transformer for PointsRule queries. mapColumns declares a fixed output layout from the
 * parallel COLUMNS and TYPES arrays, and transform fills one Object[] per record in that layout.
 * Plain columns are converted from the record by their declared type. The three TABLE columns are
 * then filled with extra reads through the held connection: products, excluded assortments through
 * loadPointsRuleParams, and product codes. Each mapped row therefore costs further queries on that
 * connection, which the mapper never closes.
 */
package pl.com.galnolix.pos72db;

import static pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber;

import java.util.ArrayList;

import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.Value2;

/**
 * Maps a PointsRule row to the rule layout that savePointsRule, toExportRule and hasRuleChanged
 * read. The product columns joined to the row are not copied; the rule's products
 * (ProductTable), excluded assortments (ExcludedAsort) and product codes (ProductCode) are read
 * in full through the connection.
 */
class PointsRuleRowMapper implements RowTransformer {

   /**
    * The index in this array is the slot in the output record; transform fills ProductTable,
    * ExcludedAsort and ProductCode at fixed slots 24, 25 and 26, so they must stay in that order
    * at the end.
    */
   private static final String[] COLUMNS = {
      "RuleId", "Name", "Type", "CardType", "Priority", "IsActive", "Branch", "ExternalId",
      "Date1", "Date2", "Number1", "Number2", "Number3", "Number4", "Number5",
      "Int1", "Int2", "Int3", "Int4", "Int5", "Str1", "Str2", "LastUpdate", "Creation",
      "ProductTable", "ExcludedAsort", "ProductCode"
   };

   /**
    * Must have the same length and order as COLUMNS; every loop reads TYPES[i] for each column
    * index i.
    */
   private static final DataType4[] TYPES = {
      DataType4.IDENTIFIER, DataType4.STRING, DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER,
      DataType4.INTEGER, DataType4.INTEGER, DataType4.STRING,
      DataType4.DATE, DataType4.DATE, DataType4.BIGDECIMAL, DataType4.BIGDECIMAL, DataType4.BIGDECIMAL,
      DataType4.BIGDECIMAL, DataType4.BIGDECIMAL,
      DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER, DataType4.INTEGER,
      DataType4.STRING, DataType4.STRING, DataType4.DATE, DataType4.DATE,
      DataType4.TABLE, DataType4.TABLE, DataType4.TABLE
   };

   private final DbConnection connection;

   PointsRuleRowMapper(DbConnection connection) {
      this.connection = connection;
   }

   @Override
   public Row mapColumns(Row columns) {
      // The incoming columns are ignored; the output layout is always the same 27 columns.
      Row result = DataUtils.newBuilder();
      for (int i = 0; i < COLUMNS.length; i++) {
         result.addColumn(COLUMNS[i], i, TYPES[i]);
      }
      return result;
   }

   @Override
   public Object[] transform(Row columns, Object[] record) throws DataException {
      Object[] result = new Object[COLUMNS.length];
      // RuleId goes through its text form, so any numeric column type works; for example, a stored
      // 17 becomes the int 17.
      int ruleId = createNumber(record[columns.getColumn("RuleId").getIndex()].toString()).asInt();
      // Stored in slot 0 and reused as the key for loadPointsRuleParams.
      Value2 ruleKey = PointsRuleStore.idMapper.intId(ruleId);
      result[0] = ruleKey;
      // Plain columns of the rule; a column missing from the row or holding null stays null.
      for (int i = 1; i < COLUMNS.length; i++) {
         // TABLE columns are filled after this loop.
         if (TYPES[i] == DataType4.TABLE || columns.getColumn(COLUMNS[i]) == null)
            continue;
         Object value = record[columns.getColumn(COLUMNS[i]).getIndex()];
         if (value == null)
            continue;
         switch (TYPES[i]) {
            case INTEGER:
               // Goes through the text form as well, so a record value of 3 becomes Integer 3
               // whatever its database type.
               result[i] = Integer.valueOf(createNumber(value.toString()).asInt());
               break;
            case BIGDECIMAL:
               result[i] = createNumber(value.toString()).asBigDecimal();
               break;
            case STRING:
               result[i] = value.toString();
               break;
            default:
               // DATE values, the only other type reaching here, are kept as read.
               result[i] = value;
               break;
         }
      }
      // Slots 24, 25 and 26 match ProductTable, ExcludedAsort and ProductCode in COLUMNS.
      try {
         result[24] = readProducts(ruleId);
         result[25] = PointsRuleStore.loadPointsRuleParams(ruleKey, connection, false);
         result[26] = readProductCodes(ruleId);
      } catch (SqlParseException e) {
         // transform may only throw DataException, so SQL errors are wrapped with their message
         // and cause.
         throw new DataException(e.getMessage(), e);
      }
      return result;
   }

   /**
    * Products of the rule as savePointsRuleProducts stores them: ProductId as an identifier,
    * Type, Quantity, Price and Param1.
    */
   private StructValue readProducts(int ruleId) throws SqlParseException, DataException {
      StructValue products = new StructValue(DataType4.STRUCT);
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("RuleId", ruleId));
      RefreshableView view = SqlDbQueries.openRowIterator(connection,
            "SELECT * FROM PointsRuleProduct WHERE RuleId = :RuleId", params, (RowTransformer) null, false);
      try {
         while (view.next()) {
            FieldAccessor row = view.getModel();
            FieldStruct product = new FieldStruct();
            // ProductId goes through the same idMapper as RuleId, so product ids use the same
            // identifier form as the rule key.
            product.setIdentifier("ProductId", PointsRuleStore.idMapper.intId(row.getInteger("ProductId").intValue()));
            product.setInteger("Type", row.getInteger("Type"));
            product.setBigDecimal("Quantity", row.getBigDecimal("Quantity"));
            product.setBigDecimal("Price", row.getBigDecimal("Price"));
            product.setInteger("Param1", row.getInteger("Param1"));
            products.add(product);
         }
      } finally {
         // Closed in finally, so a row that fails to read does not leave the view open.
         view.close();
      }
      return products;
   }

   /**
    * Product codes of the rule, each row as stored (RuleId, Code, Type, Quantity, Price, Param1).
    */
   private StructValue readProductCodes(int ruleId) throws SqlParseException, DataException {
      StructValue codes = new StructValue(DataType4.STRUCT);
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("RuleId", ruleId));
      RefreshableView view = SqlDbQueries.openRowIterator(connection,
            "SELECT * FROM PointsRuleProductCode WHERE RuleId = :RuleId", params, (RowTransformer) null, false);
      try {
         while (view.next()) {
            // Each row is copied as a mutable struct with all of its columns, unlike readProducts,
            // which picks named fields.
            codes.add(DataUtils.toMutable(view.getModel()));
         }
      } finally {
         view.close();
      }
      return codes;
   }
}
