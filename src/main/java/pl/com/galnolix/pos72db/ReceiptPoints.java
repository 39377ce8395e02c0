/*
 * Stores one result row per rule in ReceiptPoints, together with the rows linked beneath it in
 * ReceiptItemRule and ReceiptPointsParam. saveReceiptPoints walks an input table of rule rows and
 * gives repeated rules an increasing ordinal. It saves each ReceiptPoints row and then that row's
 * nested item-rule and parameter tables, all linked by POS, receipt, mapped rule id and that
 * ordinal. findByReceipt reads back the rows of one receipt, and save updates or inserts a single
 * row keyed by rule, POS, receipt and ordinal.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lombok.SneakyThrows;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DbConnection;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ParamBase;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.UdrIdFactory;
import unnamed.ValueList3;
import unnamed.Value2;
import unnamed.DataException;

public class ReceiptPoints extends ParamBase implements Cloneable {

  private String[] emptyColumns = new String[]{};
  /**
   * Ordinal lets the same rule appear more than once on one receipt without the keys colliding.
   */
  private String[] keyColumns = new String[]{"RuleId",
                                             "PosId",
                                             "ReceiptId",
                                             "Ordinal"
  };
  private String tableName = "ReceiptPoints";

  public ReceiptPoints() {
    super();
    initFields(new FieldStruct());
  }

  public ReceiptPoints(FieldAccessor model) {
    super();
    initFields(model);
  }

  public void setRuleId(int value) {
    setInteger("RuleId", Integer.valueOf(value));
  }

  public int getRuleId() {
    return getInteger("RuleId");
  }

  public void setPosId(int value) {
    setInteger("PosId", Integer.valueOf(value));
  }

  public void setReceiptId(int value) {
    setInteger("ReceiptId", Integer.valueOf(value));
  }

  public void setStr1(String value) {
    setString("Str1", value);
  }
  
  public String getStr1() {
    return getString("Str1");
  }

  public void setPoints(INumber value) {
    this.setNumber("Points", value);
  }

  public int getType() {
    return getInteger("Type");
  }
  
  public void setType(int value) {
    setInteger("Type", Integer.valueOf(value));
  }
  
  public int getOrdinal() {
    return getInteger("Ordinal");
  }
  
  public void setOrdinal(int value) {
    setInteger("Ordinal", Integer.valueOf(value));
  }
  
  public void setNumber1(INumber value) {
    setNumber("Number_1", value);
  }
  
  public INumber getNumber1() {
    return getNumber("Number_1");
  }
  
  public void setNumber2(INumber value) {
    setNumber("Number_2", value);
  }
  
  public void setNumber3(INumber value) {
    setNumber("Number_3", value);
  }
  
  public void setInt1(int value) {
    setInteger("Int_1", Integer.valueOf(value));
  }
  
  public void setInt2(int value) {
    setInteger("Int_2", Integer.valueOf(value));
  }
  
  @Override
  public Object clone() {

    ReceiptPoints tmp = new ReceiptPoints();
    super.copyInto(tmp.params);
    
    return tmp;
  }

  /**
   * Only Str1 is defined with a third argument of true. Every accessor depends on the names
   * defined here.
   */
  private void initFields(FieldAccessor model) {
    this.params = new HashMap();

    // definicja pol rekordu
    defineInteger("RuleId", model);
    defineInteger("PosId", model);
    defineInteger("ReceiptId", model);   
    defineInteger("Type", model);
    defineInteger("Ordinal", model);

    defineNumber("Points", model);
    defineString("Str1", model, true);
    defineNumber("Number_1", model);
    defineNumber("Number_2", model);
    defineNumber("Number_3", model);
    defineInteger("Int_1", model);
    defineInteger("Int_2", model);
   

    super.markAllSaved();
  }

  /**
   * Each item of receiptPointsTbl must be a FieldAccessor that has RuleId and the nested tables
   * ReceiptItemRuleTbl and ReceiptPointsParam. receiptItemIds maps an input rule id to the id that
   * is stored. idReceiptITems maps UUIDReceiptItem strings to Integer receipt item ids. Every row
   * is saved with updOnly true and the connection is never closed here. Rows written before a
   * failure are not undone in this method.
   */
  public static void saveReceiptPoints(DbConnection db, int PosId, int ReceiptId,
                                       ValueList3 receiptPointsTbl,
                                       UdrIdFactory receiptItemIds, HashMap idReceiptITems) throws SqlParseException {
    try {
      
      //HashMap pomocnicza co tworzy kolejne ordinals lp. dla danej reguly RuleId (puktow ReceiptPoints)
      HashMap temHashReceiptPointsOridnal = new HashMap();


      for (int iIterator = 0; iIterator < receiptPointsTbl.size();
                 iIterator++) {
        FieldAccessor row =(FieldAccessor)receiptPointsTbl.getItem(iIterator);

        Value2 ruleId = row.getValue("RuleId");

        String receiptPointsTab = Integer.toString(PosId) + ";" + Integer.toString(ReceiptId) + ";" + ruleId.asString();
        Integer ordinal = (Integer)temHashReceiptPointsOridnal.get(receiptPointsTab);
        // Example: the first row for rule 7 gets ordinal 0, the second 1 and the third 2. Rows of
        // other rules keep their own counts.
        ordinal = ordinal == null ? 0 : ordinal.intValue() + 1;
        temHashReceiptPointsOridnal.put(receiptPointsTab, ordinal);

        String accountId = "";
        
        if (row.hasField("CouponCode")) {
          accountId = row.getString("CouponCode");
        }

        // This check comes after CouponCode, so ReceiptPointsAccountId wins when a row has both
        // fields. If it has neither, Str1 is the empty string.
        if (row.hasField("ReceiptPointsAccountId")) {
          accountId = row.getString("ReceiptPointsAccountId");
        }

        //Number_1
        INumber discountedValue = TNumbersFactory.ZERO;
        if (row.hasField("DiscountedValue")) {
          discountedValue = TNumbersFactory.createNumber(row.getBigDecimal("DiscountedValue"));
        }

        //Number_2
        INumber number2 = null;
        if (row.hasField("Number_2")) {
          number2 = TNumbersFactory.createNumber(row.getBigDecimal("Number_2"));
        }
        
        //Number_3
        INumber number3 = null;
        if (row.hasField("Number_3")) {
          number3 = TNumbersFactory.createNumber(row.getBigDecimal("Number_3"));
        }

        //Int_1
        int int1 = 0;
        if (row.hasField("Int_1")) {
          int1 = row.getInteger("Int_1");
        }
        
        //Int_2
        int int2 = 0;
        if (row.hasField("Int_2")) {
          int2 = row.getInteger("Int_2");
        }
        
        // Type starts at 1, and ReceiptPointsType overrides it when present. A RuleType of 5999
        // then forces 5 over either value. The RuleType check uses hasValue rather than hasField.
        int Type  = 1;
        if (row.hasField("ReceiptPointsType")) {
          Type = row.getInteger("ReceiptPointsType");
        }
        
        if (row.hasValue("RuleType") && row.getInteger("RuleType").intValue() == 5999) {
          Type = 5;
        }
        
        ReceiptPoints receiptPoints = new ReceiptPoints();
        receiptPoints.setPosId(PosId);
        receiptPoints.setReceiptId(ReceiptId);
        // The stored RuleId is translated through receiptItemIds, but the ordinal key above uses
        // the raw input rule id text.
        receiptPoints.setRuleId(receiptItemIds.getIntValue(ruleId));
        receiptPoints.setOrdinal(ordinal.intValue());
        // Points is always written as zero by this method.
        receiptPoints.setPoints(TNumbersFactory.ZERO);
        receiptPoints.setStr1(accountId);
        receiptPoints.setNumber1(discountedValue);
        receiptPoints.setNumber2(number2);
        receiptPoints.setNumber3(number3);
        receiptPoints.setInt1(int1);
        receiptPoints.setInt2(int2);
        receiptPoints.setType(Type);

        // With updOnly true, a row already stored under the same rule, POS, receipt and ordinal is
        // updated instead of duplicated.
        receiptPoints.save(true, db, false);

        // This map is recreated for each points row, so the item counter restarts for each rule
        // occurrence. Its key includes the item id, so it counts repeats of the same item within
        // one occurrence.
        HashMap temReceiptItemRuleOrder = new HashMap();

        ValueList3 receiptItemRule = row.getTable("ReceiptItemRuleTbl");
        for (int iItemRule = 0; iItemRule < receiptItemRule.size(); iItemRule++) {
          FieldAccessor rowItem = (FieldAccessor)receiptItemRule.getItem(iItemRule);
          // If the UUID is not in the map, this yields null, and intValue below throws. The catch
          // then rethrows that as a SqlParseException.
          Integer orginalParagonItemId = (Integer)idReceiptITems.get(rowItem.getString("UUIDReceiptItem"));
          String sReceiptItemRuleTab = Integer.toString(PosId) + ";" + Integer.toString(ReceiptId) + ";" + ruleId.asString() + ";" + orginalParagonItemId;
          Integer receiptItemRuleOrder = (Integer)temReceiptItemRuleOrder.get(sReceiptItemRuleTab);
          receiptItemRuleOrder = receiptItemRuleOrder == null ? 0 : receiptItemRuleOrder.intValue() + 1;
          temReceiptItemRuleOrder.put(sReceiptItemRuleTab, receiptItemRuleOrder);

          ReceiptItemRule sptReceiptItemRule = new ReceiptItemRule();
          sptReceiptItemRule.setPosId(PosId);
          sptReceiptItemRule.setReceiptId(ReceiptId);
          sptReceiptItemRule.setRuleId(receiptItemIds.getIntValue(ruleId));
          sptReceiptItemRule.setReceiptItemId(orginalParagonItemId.intValue());
          // Type holds the per-item counter: two entries for the same item under one rule
          // occurrence get 0 and 1.
          sptReceiptItemRule.setType(receiptItemRuleOrder.intValue());
          // The ordinal links this item row to the ReceiptPoints row saved just before it.
          sptReceiptItemRule.setReceiptPointsOrdinal(ordinal.intValue());

          // Number1 is read unconditionally. Number2 to Number4, Int1 and Int2 are set only when
          // the input has them.
          sptReceiptItemRule.setNumber1(TNumbersFactory.createNumber(rowItem.getBigDecimal(
              "Number1")));
          if (rowItem.hasField("Number2")) sptReceiptItemRule.setNumber2(TNumbersFactory.createNumber(rowItem.
              getBigDecimal("Number2")));
          if (rowItem.hasField("Number3")) sptReceiptItemRule.setNumber3(TNumbersFactory.createNumber(rowItem.
              getBigDecimal("Number3")));
          if (rowItem.hasField("Number4")) sptReceiptItemRule.setNumber4(TNumbersFactory.createNumber(rowItem.
              getBigDecimal("Number4")));

          if (rowItem.hasField("Int1")) sptReceiptItemRule.setInt1(rowItem.getInteger("Int1"));
          if (rowItem.hasField("Int2")) sptReceiptItemRule.setInt2(rowItem.getInteger("Int2"));
          sptReceiptItemRule.setStr1("");          
          sptReceiptItemRule.save(true, db, false);

        }// FOR Parafon item rule

        // Every parameter row must have ParamType, Param1, Param2 and Param3, since each is read
        // without a field check.
        ValueList3 receiptRuleParam = row.getTable("ReceiptPointsParam");
        for (int iParam = 0; iParam < receiptRuleParam.size(); iParam++) {
          FieldAccessor rowParam = (FieldAccessor)receiptRuleParam.getItem(iParam);
          ReceiptPointsParam receiptPointsParam = new ReceiptPointsParam();

          receiptPointsParam.setPosId(PosId);
          receiptPointsParam.setReceiptId(ReceiptId);
          receiptPointsParam.setRuleId(receiptItemIds.getIntValue(ruleId));
          receiptPointsParam.setReceiptPointsOrdinal(ordinal.intValue());
          receiptPointsParam.setParamType(rowParam.getInteger("ParamType").intValue());
          receiptPointsParam.setParam1(rowParam.getInteger("Param1").intValue());
          receiptPointsParam.setParam2(TNumbersFactory.createNumber(rowParam.getBigDecimal("Param2")));
          receiptPointsParam.setParam3(rowParam.getString("Param3"));
          receiptPointsParam.save(true, db, false);
        }
      } //for receipt poits

    } catch (Throwable th) {
      // Every failure, including a runtime exception, reaches the caller as a SqlParseException
      // that keeps the original as its cause.
      throw new SqlParseException(th.getMessage(), th);
    }
  }

  @SneakyThrows
  public static ArrayList findByReceipt(DbConnection connection, int posId, int receiptId, boolean closeConnection) {
    RefreshableView view = null;

    try {

      ArrayList result = new ArrayList();

      String sql = "select * from ReceiptPoints where PosId = :dPosId and ReceiptId = :dReceiptId";

      ArrayList plist = SqlDbQueries.newParamList();

      plist.add(SqlDbQueries.paramInt("dPosId", posId));
      plist.add(SqlDbQueries.paramInt("dReceiptId", receiptId));

      view = SqlDbQueries.openRowIterator(connection, sql, plist, null, false);

 
      while (view.next()) result.add(new ReceiptPoints(view.getModel()));

      for(Iterator iPoints = result.iterator(); iPoints.hasNext(); ) {
        ReceiptPoints points = (ReceiptPoints)iPoints.next();
      }

      return result;
    } catch (SqlParseException ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      // The connection is closed before the view is closed when closeConnection is true.
      if (closeConnection) connection.close();
      if (view != null) view.close();
    }
  }


  /**
   * With updOnly true, the existence query on the four key columns chooses between update and
   * insert. Otherwise the method always inserts. resetAll runs only after a successful write, and
   * the connection is closed in finally when closeConnection is true.
   */
  public void save(boolean updOnly, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    try {
      if (updOnly) {

        String sql = "select RuleId from "+ tableName + " where RuleId = :dRuleId and PosId = :dPosId  and ReceiptId = :dReceiptId and Ordinal = :dOrdinal";
        ArrayList params = listFields(true);
        boolean exists = SqlDbQueries.readStructOrNull(connection, sql, params, null, false) != null;

        if (exists) {
          sql = buildUpdateSql(true, tableName, keyColumns, emptyColumns);
          SqlDbQueries.executeWrite(connection, sql, params, "", false);
        } else {
          sql = buildInsertSql(tableName, emptyColumns);
          SqlDbQueries.executeWrite(connection, sql, listFields(false), "", false);
        }

      } else {
        SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, emptyColumns), listFields(false), "", false);
      }

      resetAll();

    } finally {
      if (closeConnection) connection.close();
    }
  }
  
}
