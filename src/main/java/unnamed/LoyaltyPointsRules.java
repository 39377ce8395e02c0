/*
 * Stores loyalty point rules as XML split across Konfig entries, reads them back into FieldStruct
 * records, and books awarded points against documents and customers. getPointRules loads the
 * LPS_RulesConfiguration rows, or the _Del rows, joins each rule's numbered parts and hands each
 * joined XML to parseRule, which dispatches by RuleCodeName to a parser for each rule type.
 * splitRuleToConfigEntries goes the other way through the build methods and cuts the XML into
 * 255-character parts. awardPoints and addToReserve write point rows and keep a running value in
 * the customer's Rezerwa1 column, a ';'-separated list whose first numeric entry is read and
 * replaced through parseFirstNumber and addToNumberList. Most parsers rethrow their errors through
 * sneakyThrow without declaring them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * All methods are static and the class has no fields, so callers pass the connection and id
 * factory to each call and nothing is kept between calls.
 */
public class LoyaltyPointsRules
{
  /**
   * Books each entry of the rule's PointsDetails table as a DokPunkty row for documentId. It also
   * books a ParPunkty row keyed by dokType unless dokType is -1. It then adds the sum to the first
   * number in the customer's Rezerwa1 list. It returns the sum awarded, not the new balance. An
   * empty table returns ZERO and still rewrites Rezerwa1 with its first number unchanged. When
   * ownSession is true the connection is closed on exit, including after a failure, so callers
   * must not reuse it.
   */
  public static INumber awardPoints( DbConnection connection,
                                     Value2 customerId,
                                     Value2 documentId,
                                     int dokType,
                                     FieldAccessor rule,
                                     UdrIdFactory idFactory,
                                     boolean ownSession ) throws SqlParseException, DataException
  {
    // Running total of PointsNumber over all entries; for example, entries of 2.5 and 1 give 3.5.
    INumber addPoints = TNumbersFactory.ZERO;
    String dokInsertIng = "insert into DokPunkty (DokId, Typ, Kiedy, Kwota) values (:dDokId, :dTyp, :dKiedy, :dKwota)";
    String parInsertIng = "insert into ParPunkty (ParId, Typ, Kiedy, Kwota) values (:dParId, :dTyp, :dKiedy, :dKwota)";
    try {
      ArrayList params;
      ValueList3 points = rule.getTable("PointsDetails");
      for (int i = 0; i < points.size(); i++) {
        FieldAccessor data = (FieldAccessor)points.getItem(i);
        // A new list for each entry, because the previous iteration's list already carries that
        // entry's dTyp, dKiedy and dKwota.
        params = SqlDbQueries.singleConvertedParam("dDokId", documentId, idFactory);
        INumber point = TNumbersFactory.createNumber(data.getBigDecimal("PointsNumber"));
        addPoints = addPoints.add(point);
        int ruleId;
        // Entries without a RuleId are stored with type -1.
        if (data.hasValue("RuleId")) {
          ruleId = idFactory.getIntValue(data.getValue("RuleId"));
        } else {
          ruleId = -1;
        }
        params.add(SqlDbQueries.paramInt("dTyp", ruleId));
        // The timestamp is taken separately for each insert, so the DokPunkty and ParPunkty rows
        // of one entry can differ slightly.
        params.add(SqlDbQueries.paramDateTime("dKiedy", DateFactory.now().copy()));
        params.add(SqlDbQueries.paramNumber("dKwota", point));
        SqlDbQueries.executeWrite(connection, dokInsertIng, params, "", false);
        // -1 means there is no second target; otherwise dokType is stored as ParId with the same
        // type, time and amount.
        if (dokType != -1) {
          ArrayList mtParams = SqlDbQueries.newParamList();
          mtParams.add(SqlDbQueries.paramInt("dParId", dokType));
          mtParams.add(SqlDbQueries.paramInt("dTyp", ruleId));
          mtParams.add(SqlDbQueries.paramDateTime("dKiedy", DateFactory.now().copy()));
          mtParams.add(SqlDbQueries.paramNumber("dKwota", point));
          SqlDbQueries.executeWrite(connection, parInsertIng, mtParams, "", false);
        }
      }
      String fieldsNames = "select Rezerwa1 from Kontrahent where KontrId = :dKontrId";
      String text = "update Kontrahent set Rezerwa1 = :dRezerwa1, Zmiana = getdate() where KontrId = :dKontrId";
      params = SqlDbQueries.singleConvertedParam("dKontrId", customerId, idFactory);
      FieldAccessor m = SqlDbQueries.readStructOrNull( connection, 
                                                       fieldsNames, 
                                                       params, 
                                                       (RowTransformer)null, false );
      // If no customer row matches, the point rows written above stay and the sum is still
      // returned, but Rezerwa1 is not touched.
      if (m != null) {
        String str2 = m.getString("Rezerwa1");
        // Worked example: Rezerwa1 "10;abc" and a sum of 3.5 give 13.5, which replaces the leading
        // 10 and leaves "abc" in place.
        INumber first = parseFirstNumber(str2);
        first = first.add(addPoints);
        str2 = addToNumberList(str2, first);
        params = SqlDbQueries.singleConvertedParam("dKontrId", customerId, idFactory);
        params.add(SqlDbQueries.paramString("dRezerwa1", str2));
        SqlDbQueries.executeWrite(connection, text, params, "", false);
      }
    }
    finally {
      if (ownSession) {
        connection.close();
      }
    }
    return addPoints;
  }

  /**
   * Adds points to the first number in Rezerwa1 for the customer with the integer id customerId
   * and writes the list back. Unlike awardPoints it writes no point rows, and it returns the
   * resulting value rather than the amount added. When no Kontrahent row matches it returns ZERO
   * and changes nothing. The connection is closed in finally when ownSession is true.
   */
  public static INumber addToReserve(DbConnection connection, int customerId, INumber points, boolean ownSession) throws SqlParseException, DataException  {
    INumber resPoints = TNumbersFactory.ZERO;
    String fieldsClause =  "select Rezerwa1 from Kontrahent where KontrId = :dKontrId";
    String sql = "update Kontrahent set Rezerwa1 = :dRezerwa1, Zmiana = getdate() where KontrId = :dKontrId";
    try {
      ArrayList params = SqlDbQueries.singleIntParam("dKontrId", customerId);
      FieldAccessor data = SqlDbQueries.readStructOrNull( connection, 
                                                          fieldsClause, 
                                                          params, 
                                                          (RowTransformer)null, false);
      if (data != null) {
        String rezerwa1 = data.getString("Rezerwa1");
        // If no entry parses as a number, the value starts from ZERO and addToNumberList appends
        // it. For example, a list holding only a non-numeric entry gets the new value after a ';'.
        resPoints = parseFirstNumber(rezerwa1);
        resPoints = resPoints.add(points);
        rezerwa1 = addToNumberList(rezerwa1, resPoints);
        params = SqlDbQueries.singleIntParam("dKontrId", customerId);
        params.add(SqlDbQueries.paramString("dRezerwa1", rezerwa1));
        SqlDbQueries.executeWrite(connection, sql, params, "", false);
      }
    } finally {
      if (ownSession) {
        connection.close();
      }
    }
    return resPoints;
  }

  /**
   * Reads only the active rules.
   */
  public static FieldStruct[] getPointRules(DbConnection connection, UdrIdFactory idFactory) {
    return getPointRules(connection, idFactory, true);
  }

  /**
   * Loads the rule parts of the active group, or of LPS_RulesConfiguration_Del when active is
   * false. It joins them into one XML string per rule number and parses each. Rules that fail to
   * parse or have an unknown RuleCodeName are dropped, so the array can be shorter than the number
   * of stored rules. IsActive on each returned rule is set from the active argument, overriding
   * any Active element in the XML. Read failures, including a malformed entry name, are wrapped in
   * an Exception with a fixed message and rethrown undeclared.
   */
  public static FieldStruct[] getPointRules( DbConnection connection, UdrIdFactory idFactory,
                                             boolean active ) {
    try {
      String getRulesSql = "select ParNazwa, ParWartosc from Konfig where ParGrupa='LPS_RulesConfiguration' order by ParNazwa";
      if (!active) {
        getRulesSql = "select ParNazwa, ParWartosc from Konfig where ParGrupa='LPS_RulesConfiguration_Del' order by ParNazwa";
      }
      RefreshableView rowIter = null;
      try {
        rowIter = SqlDbQueries.openRowIterator( connection, getRulesSql,
                                                SqlDbQueries.newParamList(),
                                                (RowTransformer)null, true );
        // -1 marks that no part has been seen yet, so the first part starts a rule instead of
        // closing one.
        int lastRuleNumber = -1;
        ArrayList ruleXMLStrings = new ArrayList();
        ArrayList confRules = new ArrayList();
        while (rowIter.next()) {
          FieldAccessor r = rowIter.getModel();
          // All rows are collected first because they are sorted in memory before joining, and the
          // join below depends on each rule's parts lying next to each other in index order.
          confRules.add(new Config(r));
        }
        Collections.sort(confRules, new KeyComparator());
        // A rule's XML is split across consecutive Rule_<n>_<part> entries; join the parts per rule number
        String str = "";
        for (int i = 0; i < confRules.size(); i++) {
          Config config = (Config)confRules.get(i);
            int ruleNumber = parseRuleId(config.getName());
            // A change of rule number means the text gathered so far is one complete rule.
            // Example: Rule_1_0, Rule_1_1, Rule_2_0 give the joined text of the two rule-1 parts,
            // then the rule-2 part.
            if (ruleNumber != lastRuleNumber && lastRuleNumber != -1) {
              ruleXMLStrings.add(str);
              str = config.getValue();
            } else {
              str = str + config.getValue();
            }
            lastRuleNumber = ruleNumber;
        }
        // The last rule has no later number change to close it. An empty result set leaves str
        // empty and adds nothing.
        if (str.length() > 0) {
          ruleXMLStrings.add(str);
        }

        ArrayList rules = new ArrayList();
        for (int i = 0; i < ruleXMLStrings.size(); i++) {
          FieldStruct rule = parseRule(connection, (String)ruleXMLStrings.get(i), idFactory);
          if (rule != null) {
            rule.setInteger("IsActive", Integer.valueOf(active ? 1 : 0));
            rules.add(rule);
          }
        }
        // Copied into a typed array by hand because the list is raw.
        FieldStruct[] s = new FieldStruct[rules.size()];
        for (int i = 0; i < rules.size(); i++) {
          s[i] = (FieldStruct)rules.get(i);
        }
        return s;
      }
      catch (SqlParseException e) {
        throw new Exception("Błąd podczas odczytu reguł punktowych", e);
      }
      catch (DataException e)
      {
        throw new Exception("Błąd podczas odczytu reguł punktowych", e);
      } catch (Exception e) {
        throw new Exception("Błąd podczas odczytu reguł punktowych", e);
      }
      finally {
        // The row iterator is closed even when reading fails.
        if (rowIter != null)
          rowIter.close();
      }
    }
    catch (Throwable e) { throw sneakyThrow(e); }

  }

  /**
   * Extracts n from a name of the form Rule_<n>_<part>, matching the first part without regard to
   * case; for example, "rule_12_3" gives 12. Any of the following throws a plain Exception, which
   * getPointRules wraps: a name that does not split into exactly three parts, one that does not
   * start with rule, or one with a non-integer middle.
   */
  private static int parseRuleId(String key) {
    try {
      String[] items = key.split("[_]");
      if ((items.length != 3) || (!items[0].equalsIgnoreCase("rule"))) {
        throw new Exception();
      }
      try {
        return Integer.parseInt(items[1]);
      } catch (NumberFormatException e) {
        throw new Exception();
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Parses one joined rule XML and dispatches on the RuleCodeName element, compared without regard
   * to case, to the matching parser. A missing or unknown RuleCodeName returns null. Any Exception
   * from parsing is printed and also turns into null, which getPointRules skips.
   */
  private static FieldStruct parseRule(DbConnection connection, String data, UdrIdFactory idFactory)
  {
    XmlNode ruleNode = new XmlNode();
    // Holder that each findChild call fills with the child it found, reused for every lookup.
    XmlNode tmp = new XmlNode();
    try {
      ruleNode.parse(data);

      if (ruleNode.findChild("RuleCodeName", tmp)) {
        String type = tmp.getText();

        if (type.equalsIgnoreCase("LinearValue2Points")) {
          return parseLinearValueRule(connection, ruleNode, idFactory);
        }
        if (type.equalsIgnoreCase("ProductMix2Points")) {
          return parseProductMixRule(ruleNode, idFactory);
        }
        if (type.equalsIgnoreCase("ProductGroup2Points")) {
          return parseProductGroupRule(ruleNode, idFactory);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Reads a LinearValue2Points definition into a record of RuleType ProportionalValue. RuleName,
   * RuleId, IsMinValueDefined, IsMaxValueDefined, PlnForPoint and RoundupMethod are required, and
   * a missing one throws with the field name. MinReceiptValue and MaxReceiptValue are read only
   * when their flag is "1", and Points defaults to ONE. The ExcludedAsort table is always set, and
   * is empty when the element is absent or blank, so the record always carries that table.
   */
  private static FieldStruct parseLinearValueRule(DbConnection connection, XmlNode ruleDefinition, UdrIdFactory idFactory) {
    try {

      XmlNode tmp = new XmlNode();
      FieldStruct result;
      try {
        result = new FieldStruct();
        result.setString("RuleType", "ProportionalValue");

        if (!ruleDefinition.findChild("RuleName", tmp)) {
          throw new Exception("Brak pola RuleName");
        }
        result.setString("RuleName", tmp.getText());

        if (!ruleDefinition.findChild("RuleId", tmp)) {
          throw new Exception("Brak pola RuleId");
        }
        result.setIdentifier("RuleId", idFactory.intId(Integer.parseInt(tmp.getText())));

        if (ruleDefinition.findChild("CreateDate", tmp)) {
          result.setString("CreateDate", tmp.getText());
        }

        if (ruleDefinition.findChild("DeleteDate", tmp)) {
          result.setString("DeleteDate", tmp.getText());
        }

        // Active texts other than true or false, compared without regard to case, leave IsActive
        // unset; getPointRules overwrites it anyway.
        if (ruleDefinition.findChild("Active", tmp)) {
          if (tmp.getText().equalsIgnoreCase("true")) {
            result.setInteger("IsActive", Integer.valueOf(1));
          } else if (tmp.getText().equalsIgnoreCase("false"))
            result.setInteger("IsActive", Integer.valueOf(0)); 
        }

        if (!ruleDefinition.findChild("IsMinValueDefined", tmp))
          throw new Exception("Brak pola IsMinValueDefined");
        // Only the exact text "1" defines a bound; "0" or anything else leaves MinimalValue unset.
        if (tmp.getText().equalsIgnoreCase("1")) {
          if (!ruleDefinition.findChild("MinReceiptValue", tmp)) {
            throw new Exception("Brak pola MinReceiptValue");
          }
          result.setBigDecimal("MinimalValue", TNumbersFactory.createNumber(tmp.getText()).asBigDecimal());
        }
        if (!ruleDefinition.findChild("IsMaxValueDefined", tmp)) {
          throw new Exception("Brak pola IsMaxValueDefined");
        }
        if (tmp.getText().equalsIgnoreCase("1")) {
          if (!ruleDefinition.findChild("MaxReceiptValue", tmp)) {
            throw new Exception("Brak pola MaxReceiptValue");
          }
          result.setBigDecimal("MaximalValue", TNumbersFactory.createNumber(tmp.getText()).asBigDecimal());
        }
        if (!ruleDefinition.findChild("PlnForPoint", tmp)) {
          throw new Exception("Brak pola PlnForPoint");
        }
        result.setBigDecimal("ValueForPoint", TNumbersFactory.createNumber(tmp.getText()).asBigDecimal());
        INumber number = TNumbersFactory.ONE;
        if (ruleDefinition.findChild("Points", tmp)) {
          number = TNumbersFactory.createNumber(tmp.getText());
        }
        result.setBigDecimal("Points", number.asBigDecimal());

        if (!ruleDefinition.findChild("RoundupMethod", tmp))
          throw new Exception("Brak pola RoundupMethod");
        // XML codes map to RoundingMode by adding one, so 0 becomes 1, 1 becomes 2 and 2 becomes
        // 3, while any other integer gives 0. A non-integer throws NumberFormatException, which is
        // rewrapped below.
        int roundupMethod = Integer.parseInt(tmp.getText());
        if (roundupMethod == 0) {
          result.setInteger("RoundingMode", Integer.valueOf(1));
        } else if (roundupMethod == 1) {
          result.setInteger("RoundingMode", Integer.valueOf(2));
        } else if (roundupMethod == 2) {
          result.setInteger("RoundingMode", Integer.valueOf(3));
        }
        else
        {
          result.setInteger("RoundingMode", Integer.valueOf(0));
        }

        // IsPackageValueExcluded is true only for the text "1"; a missing element gives false.
        boolean b = false;
        if (ruleDefinition.findChild("IsPackageValueExcluded", tmp)) {
          if (tmp.getText().equalsIgnoreCase("1"))
            b = true;
          else {
            b = false;
          }
        }
        result.setBoolean("IsPackageValueExcluded", Boolean.valueOf(b));
        b = false;
        if (ruleDefinition.findChild("IsProgressiveCalculation", tmp)) {
          if (tmp.getText().equalsIgnoreCase("1"))
            b = true;
          else {
            b = false;
          }
        }
        // ConstNumPts is required only when progressive calculation is on, and its value is stored
        // as PointsOffset.
        if (b) {
          if (!ruleDefinition.findChild("ConstNumPts", tmp)) {
            throw new Exception("Brak pola ConstNumPts");
          }
          result.setBigDecimal("PointsOffset", TNumbersFactory.createNumber(tmp.getText()).asBigDecimal());
        }
        StructValue s = new StructValue(DataType4.STRUCT);
        if (ruleDefinition.findChild("ExcludedAsort", tmp)) {
          String tmp1 = tmp.getText();
          String[] items = tmp1.split("[,]");
          // Guards the blank case, because splitting "" yields one empty item that parseInt would
          // reject.
          if (tmp1.length() > 0) {
            for (int i = 0; i < items.length; i++) {
              FieldStruct record = new FieldStruct();
              // Each excluded id is looked up so its current name is stored next to it, and
              // remapExcludedAsort later uses that name as a fallback match. An id with no Asort
              // gets an empty name.
              Asort asort = Asort.findById(connection, Integer.parseInt(items[i]), false);
              record.setIdentifier("Param1", idFactory.intId(Integer.parseInt(items[i])));
              if (asort != null)
                record.setString("AsortNazwa", asort.getNazwa());
              else {
                record.setString("AsortNazwa", "");
              }
              s.add(record);
            }
          }
        }
        result.setTable("ExcludedAsort", s);
      }
      catch (NumberFormatException e) {
        throw new Exception(e.getMessage(), e);
      } catch (Exception e) {
        throw new Exception(e.getMessage(), e);
      }
      return result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads a ProductMix2Points definition into a record of RuleType ProductMix with a ProductMix
   * table of items. The header fields are the same as in parseRuleHeader. StartDate and StopDate
   * go through parseDate only when their defined-flag is "1", and the stop date is stored as
   * EndDate.
   */
  private static FieldStruct parseProductMixRule(XmlNode xmlRule, UdrIdFactory idFactory) {
    try {
      XmlNode tmp = new XmlNode();
      FieldStruct result;
      try {
        result = new FieldStruct();
        result.setString("RuleType", "ProductMix");

        if (!xmlRule.findChild("RuleName", tmp)) {
          throw new Exception("Brak pola RuleName");
        }
        result.setString("RuleName", tmp.getText());

        if (!xmlRule.findChild("RuleId", tmp)) {
          throw new Exception("Brak pola RuleId");
        }
        result.setIdentifier("RuleId", idFactory.intId(Integer.parseInt(tmp.getText())));

        if (xmlRule.findChild("CreateDate", tmp)) {
          result.setString("CreateDate", tmp.getText());
        }

        if (xmlRule.findChild("DeleteDate", tmp)) {
          result.setString("DeleteDate", tmp.getText());
        }

        if (xmlRule.findChild("Active", tmp)) {
          if (tmp.getText().equalsIgnoreCase("true")) {
            result.setInteger("IsActive", Integer.valueOf(1));
          } else if (tmp.getText().equalsIgnoreCase("false")) {
            result.setInteger("IsActive", Integer.valueOf(0));
          }
        }

        if (!xmlRule.findChild("IsStartDateDefined", tmp)) {
          throw new Exception("Brak pola IsStartDateDefined");
        }
        if (tmp.getText().equalsIgnoreCase("1")) {
          if (!xmlRule.findChild("StartDate", tmp)) {
            throw new Exception("Brak pola StartDate");
          }
          result.setDate("StartDate", parseDate(tmp.getText()).toJavaDate());
        }

        if (!xmlRule.findChild("IsStopDateDefined", tmp)) {
          throw new Exception("Brak pola IsStopDateDefined");
        }
        if (tmp.getText().equalsIgnoreCase("1")) {
          if (!xmlRule.findChild("StopDate", tmp)) {
            throw new Exception("Brak pola StopDate");
          }
          result.setDate("EndDate", parseDate(tmp.getText()).toJavaDate());
        }

        if (!xmlRule.findChild("PointsForMix", tmp)) {
          throw new Exception("Brak pola PointsForMix");
        }
        result.setBigDecimal("PointsNumber", TNumbersFactory.createNumber(tmp.getText()).asBigDecimal());

        StructValue s = new StructValue(DataType4.STRUCT);
        // Items are numbered Item_0, Item_1 and so on; reading stops at the first missing index,
        // so a gap hides every later item.
        int i = 0;

        while (true) { FieldStruct record = new FieldStruct();
          if (!xmlRule.findChild("Item_" + i, tmp)) {
            break;
          }
          // The Item_i node is turned back into XML and parsed as its own root, and its Item child
          // holds the product fields. An Item_i without an Item child is skipped, but the index
          // still advances.
          String data = tmp.toXml();
          XmlNode itemXml = new XmlNode();
          itemXml.parse(data);
          if (itemXml.findChild("Item", tmp)) {
            XmlNode xmlTmp = new XmlNode();
            if (!tmp.findChild("Id", xmlTmp)) {
              throw new Exception("Brak pola Id");
            }
            // Id and Quant are required; Name and Price are optional and are stored as Name and
            // SellPrice.
            record.setIdentifier("ProductId", idFactory.intId(Integer.parseInt(xmlTmp.getText())));

            if (!tmp.findChild("Quant", xmlTmp)) {
              throw new Exception("Brak pola Quant");
            }
            record.setBigDecimal("Quantity", TNumbersFactory.createNumber(xmlTmp.getText()).asBigDecimal());

            if (tmp.findChild("Name", xmlTmp)) record.setString("Name", xmlTmp.getText());

            if (tmp.findChild("Price", xmlTmp)) record.setBigDecimal("SellPrice", TNumbersFactory.createNumber(xmlTmp.getText()).asBigDecimal());
            s.add(record);
          }

          i++;
        }
        result.setTable("ProductMix", s);
      }
      catch (NumberFormatException e) {
        throw new Exception(e.getMessage(), e);
      } catch (Exception e) {
        throw new Exception(e.getMessage(), e);
      }
      return result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a ProductGroup record. parseRuleHeader supplies the header fields, then Item_0, Item_1
   * and so on are read in order until the first missing index. parseProductItem turns each inner
   * Item into a row of the ProductGroup table. Missing required fields surface as exceptions that
   * are rethrown undeclared to parseRule.
   */
  private static FieldStruct parseProductGroupRule(XmlNode xmlRule, UdrIdFactory idFactory)
  {
    try
    {
      FieldStruct result;
      try
      {
        result = parseRuleHeader(xmlRule, idFactory);

        XmlNode tmp = new XmlNode();

        StructValue s = new StructValue(DataType4.STRUCT);
        for (int i = 0; xmlRule.findChild("Item_" + i, tmp); i++) {
          String data = tmp.toXml();
          XmlNode itemXml = new XmlNode();
          itemXml.parse(data);
          if (itemXml.findChild("Item", tmp)) {
            FieldStruct record = parseProductItem(idFactory, tmp);
            s.add(record);
          }
        }
        result.setTable("ProductGroup", s);
      }
      catch (NumberFormatException e) {
        throw new Exception(e.getMessage(), e);
      } catch (Exception e) {
        throw new Exception(e.getMessage(), e);
      }
      return result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads the fields shared by product rules. RuleName, RuleId, IsStartDateDefined,
   * IsStopDateDefined and PointsForMix are required; CreateDate, DeleteDate and Active are
   * optional. StartDate or StopDate is read only when its flag is "1", through parseDate, so both
   * dd.MM.yyyy and yyyyMMdd are accepted. StopDate is stored as EndDate, the name
   * addCommonRuleFields reads back. RuleType is always ProductGroup here.
   */
  private static FieldStruct parseRuleHeader(XmlNode xmlRule, UdrIdFactory idFactory)
  {
    try
    {
      XmlNode tmp = new XmlNode();
      FieldStruct result = new FieldStruct();
      result.setString("RuleType", "ProductGroup");

      if (!xmlRule.findChild("RuleName", tmp)) {
        throw new Exception("Brak pola RuleName");
      }
      result.setString("RuleName", tmp.getText());

      if (!xmlRule.findChild("RuleId", tmp)) {
        throw new Exception("Brak pola RuleId");
      }
      result.setIdentifier("RuleId", idFactory.intId(Integer.parseInt(tmp.getText())));

      if (xmlRule.findChild("CreateDate", tmp)) {
        result.setString("CreateDate", tmp.getText());
      }

      if (xmlRule.findChild("DeleteDate", tmp)) {
        result.setString("DeleteDate", tmp.getText());
      }

      if (xmlRule.findChild("Active", tmp)) {
        if (tmp.getText().equalsIgnoreCase("true")) {
          result.setInteger("IsActive", Integer.valueOf(1));
        } else if (tmp.getText().equalsIgnoreCase("false")) {
          result.setInteger("IsActive", Integer.valueOf(0));
        }
      }

      if (!xmlRule.findChild("IsStartDateDefined", tmp)) {
        throw new Exception("Brak pola IsStartDateDefined");
      }
      if (tmp.getText().equalsIgnoreCase("1")) {
        if (!xmlRule.findChild("StartDate", tmp)) {
          throw new Exception("Brak pola StartDate");
        }
        result.setDate("StartDate", parseDate(tmp.getText()).toJavaDate());
      }

      if (!xmlRule.findChild("IsStopDateDefined", tmp)) {
        throw new Exception("Brak pola IsStopDateDefined");
      }
      if (tmp.getText().equalsIgnoreCase("1")) {
        if (!xmlRule.findChild("StopDate", tmp)) {
          throw new Exception("Brak pola StopDate");
        }
        result.setDate("EndDate", parseDate(tmp.getText()).toJavaDate());
      }

      if (!xmlRule.findChild("PointsForMix", tmp)) {
        throw new Exception("Brak pola PointsForMix");
      }
      result.setBigDecimal("PointsNumber", TNumbersFactory.createNumber(tmp.getText()).asBigDecimal());

      return result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Turns one Item element into a record with ProductId and Quantity, both required, plus Name and
   * SellPrice when present. buildItemElement writes the same four element names: Name, Id, Quant
   * and Price.
   */
  private static FieldStruct parseProductItem(UdrIdFactory idFactory, XmlNode tmp)
  {
    try {
      FieldStruct record = new FieldStruct();

      XmlNode xmlTmp = new XmlNode();
      if (!tmp.findChild("Id", xmlTmp)) {
        throw new Exception("Brak pola Id");
      }
      record.setIdentifier("ProductId", idFactory.intId(Integer.parseInt(xmlTmp.getText())));

      if (!tmp.findChild("Quant", xmlTmp)) {
        throw new Exception("Brak pola Quant");
      }
      record.setBigDecimal("Quantity", TNumbersFactory.createNumber(xmlTmp.getText()).asBigDecimal());

      if (tmp.findChild("Name", xmlTmp)) {
        record.setString("Name", xmlTmp.getText());
      }
      if (tmp.findChild("Price", xmlTmp)) {
        record.setBigDecimal("SellPrice", TNumbersFactory.createNumber(xmlTmp.getText()).asBigDecimal());
      }
      return record;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds the Item element for one product record with Name, Id, Quant and Price children in that
   * order. A record without Name gets a fixed prefix followed by the id, and one without SellPrice
   * gets Price "0.00", so the element always carries all four fields.
   */
  private static XmlNode buildItemElement(UdrIdFactory idFactory, FieldAccessor r) throws DataException
  {
    XmlNode result = new XmlNode();
    result.setTag("Item");
    String id = "" + idFactory.getIntValue(r.getValue("ProductId"));
    if (r.hasValue("Name"))
      addField(r, result, "Name", r.getString("Name")); else {
      addField(r, result, "Name", "Towar o id: " + id);
    }
    addField(r, result, "Id", id);
    addField(r, result, "Quant", formatNumberField(r, "Quantity"));
    if (r.hasValue("SellPrice"))
      addField(r, result, "Price", formatNumberField(r, "SellPrice")); else {
      addField(r, result, "Price", "0.00");
    }
    return result;
  }

  /**
   * Gives the text form used for numeric XML fields: two decimals with trailing zeros dropped.
   */
  private static String formatNumberField(FieldAccessor r, String fieldName) throws DataException {
    return TNumbersFactory.createNumber(r.getBigDecimal(fieldName)).toStringFormattedNoTrailingZeros(2);
  }

  /**
   * Builds the RuleDefinition XML for a ProductGroup record. It holds the RuleCodeName that
   * parseRule maps back to parseProductGroupRule, the shared header from addCommonRuleFields, and
   * one Item_<i> wrapper per ProductGroup row.
   */
  private static XmlNode buildProductGroupRule(UdrIdFactory idFactory, FieldAccessor n) throws DataException
  {
    XmlNode result = new XmlNode();
    result.setTag("RuleDefinition");

    addField(n, result, "RuleCodeName", "ProductGroup2Points");

    addCommonRuleFields(idFactory, n, result);

    addItems(idFactory, n.getTable("ProductGroup"), result);

    return result;
  }

  /**
   * Rewrites each ProductId in the ProductMix or ProductGroup table through productIdConverter.
   * Any RuleType other than ProportionalValue and ProductMix is treated as a product group. A
   * converted id of -1 keeps the old id. ProportionalValue records are returned untouched, and in
   * every case rec itself is the return value.
   */
  public static FieldAccessor remapProductIds(FieldAccessor rec, UdrIdFactory idFactory, IndexConverter productIdConverter) throws DataException
  {
    int newID;
    if (rec.getString("RuleType").equalsIgnoreCase("ProportionalValue"))
    {
      return rec;
    }

    ValueList3 products;
    int i;
    FieldStruct struct;
    if (rec.getString("RuleType").equalsIgnoreCase("ProductMix")) {
      products = rec.getTable("ProductMix");
      for (i = 0; i < products.size(); i++) {
        struct = DataUtils.toMutable((FieldAccessor)products.getItem(i));
        newID = productIdConverter.convert(idFactory.getIntValue(struct.getValue("ProductId")));
        if (newID != -1)
          struct.setIdentifier("ProductId", idFactory.intId(newID));
      }
    }
    else
    {
      products = rec.getTable("ProductGroup");
      for (i = 0; i < products.size(); i++) {
        struct = DataUtils.toMutable((FieldAccessor)products.getItem(i));
        newID = productIdConverter.convert(idFactory.getIntValue(struct.getValue("ProductId")));
        if (newID != -1) {
          struct.setIdentifier("ProductId", idFactory.intId(newID));
        }
      }
    }
    return rec;
  }

  /**
   * For ProportionalValue records, maps each excluded assortment id first by its old id. When that
   * gives -1, it maps by the AsortNazwa stored at parse time, and when both give -1 the old id
   * stays. Other rule types are returned unchanged.
   */
  public static FieldAccessor remapExcludedAsort(FieldAccessor n, UdrIdFactory idFactory, CodeResolver asortCodeResolver) throws DataException
  {
    if (n.getString("RuleType").equalsIgnoreCase("ProportionalValue")) {
      ValueList3 EXCLUDED_ASORT_LIST = n.getTable("ExcludedAsort");
      for (int i = 0; i < EXCLUDED_ASORT_LIST.size(); i++) {
        FieldStruct struct = DataUtils.toMutable((FieldAccessor)EXCLUDED_ASORT_LIST.getItem(i));

        int stareId = idFactory.getIntValue(struct.getValue("Param1"));
        String nazwa = struct.getString("AsortNazwa");
        int noweId = asortCodeResolver.resolveCode(stareId);
        if (noweId == -1)
          noweId = asortCodeResolver.resolveName(nazwa);
        if (noweId != -1) {
          struct.setIdentifier("Param1", idFactory.intId(noweId));
        }
      }
    }
    return n;
  }

  /**
   * Builds the Counter entry of group LPS_RulesCount whose value is a small XML holding
   * rulesNumber; for example, 3 gives <SysLoyalCounter><RuleCount>3</RuleCount></SysLoyalCounter>.
   */
  public static Config createRulesCounter(int rulesNumber)
  {
    Config config = new Config();
    config.setGroup("LPS_RulesCount");
    config.setName("Counter");
    config.setValue("<SysLoyalCounter><RuleCount>" + Integer.toString(rulesNumber) + "</RuleCount></SysLoyalCounter>");
    return config;
  }

  /**
   * Serialises a rule record to XML with a builder chosen by RuleType: ProportionalValue,
   * ProductMix, or anything else as a product group. The XML is split into Config entries named
   * Rule_<newRuleID>_<index>, the form parseRuleId and getPointRules read back. newRuleID names
   * only the entries; the RuleId inside the XML still comes from the record.
   */
  public static ArrayList splitRuleToConfigEntries(FieldAccessor rule, int newRuleID, UdrIdFactory idFactory)
  {
    try {
      ArrayList result = new ArrayList();
      try {
        XmlNode xmlRule = new XmlNode();
        if (rule.getString("RuleType").equalsIgnoreCase("ProportionalValue"))
        {
          xmlRule = buildLinearValueRule(idFactory, rule);
        }
        else if (rule.getString("RuleType").equalsIgnoreCase("ProductMix"))
        {
          xmlRule = buildProductMixRule(idFactory, rule);
        } else {
          xmlRule = buildProductGroupRule(idFactory, rule);
        }

        // CreateDate and DeleteDate are appended after the builder's fields, so they come last
        // among the children of RuleDefinition.
        if (rule.hasValue("CreateDate")) {
          addField(rule, xmlRule, "CreateDate", rule.getString("CreateDate"));
        }

        if (rule.hasValue("DeleteDate")) {
          addField(rule, xmlRule, "DeleteDate", rule.getString("DeleteDate"));
        }

        // Only 1 counts as active; 0 or any other value sends the entries to the
        // LPS_RulesConfiguration_Del group.
        boolean isActive = rule.getInteger("IsActive").intValue() == 1;

        String ruleXML = xmlRule.toXml();
        int ruleIndex = 0;

        // Config values hold at most 255 characters, so the XML is stored in numbered parts
        while (ruleXML.length() > 0) {
          // Example: 600 characters become parts 0 and 1 of 255 characters each and part 2 of 90.
          if (ruleXML.length() > 255) {
            Config config = new Config();
            if (isActive)
              config.setGroup("LPS_RulesConfiguration");
            else {
              config.setGroup("LPS_RulesConfiguration_Del");
            }
            config.setName("Rule_" + Integer.toString(newRuleID) + "_" + 
              Integer.toString(ruleIndex));
            config.setValue(ruleXML.substring(0, 255));
            result.add(config);
            ruleXML = ruleXML.substring(255);
          } else {
            Config config = new Config();
            if (isActive)
              config.setGroup("LPS_RulesConfiguration");
            else {
              config.setGroup("LPS_RulesConfiguration_Del");
            }
            config.setName("Rule_" + Integer.toString(newRuleID) + "_" + 
              Integer.toString(ruleIndex));
            config.setValue(ruleXML);
            result.add(config);
            ruleXML = "";
          }
          ruleIndex++;
        }
      } catch (Throwable e) {
        throw new Exception(e.getMessage(), e);
      }
      return result;
    } catch (Throwable e) {
      throw sneakyThrow(e); }
  }

  /**
   * Writes a ProportionalValue record as a LinearValue2Points RuleDefinition with the children
   * parseLinearValueRule looks for. An optional bound is written with a flag. An absent
   * MinimalValue, for example, gives IsMinValueDefined 0 and a placeholder MinReceiptValue of
   * 0.00, which the parser ignores because it reads the value only when the flag is 1. Exclusive,
   * Priority, IsMaxPtsDefined and IsPointsForMotherCard are always written with fixed values.
   */
  private static XmlNode buildLinearValueRule(UdrIdFactory idFactory, FieldAccessor rule) throws DataException
  {
    XmlNode ruleXML = new XmlNode();
    ruleXML.setTag("RuleDefinition");
    addField(rule, ruleXML, "RuleCodeName", "LinearValue2Points");

    addField(rule, ruleXML, "RuleName", rule.getString("RuleName"));

    addField(rule, ruleXML, "RuleId", "" + idFactory.getIntValue(rule.getValue("RuleId")));

    addExclusivePriority(rule, ruleXML);

    addField(rule, ruleXML, "PlnForPoint", formatNumberField(rule, "ValueForPoint"));

    addField(rule, ruleXML, "Points", formatNumberField(rule, "Points"));

    if (rule.hasValue("MinimalValue")) {
      addField(rule, ruleXML, "IsMinValueDefined", "1");
      addField(rule, ruleXML, "MinReceiptValue", formatNumberField(rule, "MinimalValue"));
    } else {
      addField(rule, ruleXML, "IsMinValueDefined", "0");
      addField(rule, ruleXML, "MinReceiptValue", "0.00");
    }

    if (rule.hasValue("MaximalValue")) {
      addField(rule, ruleXML, "IsMaxValueDefined", "1");
      addField(rule, ruleXML, "MaxReceiptValue", formatNumberField(rule, "MaximalValue"));
    } else {
      addField(rule, ruleXML, "IsMaxValueDefined", "0");
      addField(rule, ruleXML, "MaxReceiptValue", "0.00");
    }
    // Inverse of the reading in parseLinearValueRule: RoundingMode 1, 2 and 3 become 0, 1 and 2,
    // and 0 becomes 3. For example, RoundingMode 2 is written as 1 and read back as 2.
    Integer roundingId = rule.getInteger("RoundingMode");
    if (roundingId.intValue() == 0) {
      addField(rule, ruleXML, "RoundupMethod", "3");
    } else if (roundingId.intValue() == 1) {
      addField(rule, ruleXML, "RoundupMethod", "0");
    } else if (roundingId.intValue() == 2) {
      addField(rule, ruleXML, "RoundupMethod", "1");
    }
    else if (roundingId.intValue() == 3) {
      addField(rule, ruleXML, "RoundupMethod", "2");
    }

    if (rule.hasValue("PointsOffset")) {
      addField(rule, ruleXML, "IsMinPtsDefined", "1");
      addField(rule, ruleXML, "MinPts", formatNumberField(rule, "PointsOffset"));
    } else {
      addField(rule, ruleXML, "IsMinPtsDefined", "0");
      addField(rule, ruleXML, "MinPts", "0.00");
    }

    addField(rule, ruleXML, "IsMaxPtsDefined", "0");
    addField(rule, ruleXML, "MaxPts", "0");

    addField(rule, ruleXML, "IsPackageValueExcluded", "" + (rule.getBoolean("IsPackageValueExcluded").booleanValue() ? 1 : 0));

    addField(rule, ruleXML, "IsProgressiveCalculation", "0");

    addField(rule, ruleXML, "ConstNumPts", "0");

    addActiveFlag(rule, ruleXML);

    addField(rule, ruleXML, "IsPointsForMotherCard", "0");

    // The excluded ids are joined with commas, the form parseLinearValueRule splits; for example,
    // rows with Param1 4 and 9 give "4,9", and no rows give an empty element.
    ValueList3 EXCLUDED_ASORT_LIST = rule.getTable("ExcludedAsort");
    String asort1p = "";
    for (int i = 0; i < EXCLUDED_ASORT_LIST.size(); i++) {
      FieldAccessor r = (FieldAccessor)EXCLUDED_ASORT_LIST.getItem(i);

      int asort1 = idFactory.getIntValue(r.getValue("Param1"));
      if (asort1p.length() > 0) {
        asort1p = asort1p + ",";
      }
      asort1p = asort1p + Integer.toString(asort1);
    }

    addField(rule, ruleXML, "ExcludedAsort", asort1p);
    return ruleXML;
  }

  /**
   * IsActive 1 becomes "true" and anything else "false", the two texts the parsers recognise.
   */
  private static void addActiveFlag(FieldAccessor rule, XmlNode ruleXML) throws DataException {
    addField(rule, ruleXML, "Active", rule.getInteger("IsActive").intValue() == 1 ? "true" : "false");
  }

  /**
   * Wraps each row's Item element in an Item_<i> element numbered from 0 without gaps, because the
   * parsers stop at the first missing index.
   */
  private static void addItems(UdrIdFactory idFactory, ValueList3 items, XmlNode parent) throws DataException {
    for (int i = 0; i < items.size(); i++) {
      XmlNode child = buildItemElement(idFactory, (FieldAccessor)items.getItem(i));

      XmlNode itemNode = new XmlNode();
      itemNode.setTag("Item_" + Integer.toString(i));
      itemNode.addChild(child);
      parent.addChild(itemNode);
    }
  }

  /**
   * Same layout as buildProductGroupRule but with the ProductMix2Points code and the ProductMix
   * table, so parseRule sends it to parseProductMixRule.
   */
  private static XmlNode buildProductMixRule(UdrIdFactory idFactory, FieldAccessor rule) throws DataException
  {
    XmlNode ruleXML = new XmlNode();
    ruleXML.setTag("RuleDefinition");

    addField(rule, ruleXML, "RuleCodeName", "ProductMix2Points");

    addCommonRuleFields(idFactory, rule, ruleXML);

    addItems(idFactory, rule.getTable("ProductMix"), ruleXML);
    return ruleXML;
  }

  /**
   * Writes the header shared by product rules in this order: name, id, Exclusive and Priority,
   * PointsForMix, start and stop dates, Active and IsPointsForMotherCard. Dates are written as
   * dd.MM.yyyy, which parseDate takes through its dot-separated branch. An absent date gets flag 0
   * and empty text, which the parsers skip.
   */
  private static void addCommonRuleFields(UdrIdFactory idFactory, FieldAccessor rule, XmlNode ruleXML) throws DataException {
    addField(rule, ruleXML, "RuleName", rule.getString("RuleName"));

    addField(rule, ruleXML, "RuleId", "" + idFactory.getIntValue(rule.getValue("RuleId")));

    addExclusivePriority(rule, ruleXML);

    addField(rule, ruleXML, "PointsForMix", formatNumberField(rule, "PointsNumber"));

    if (rule.hasValue("StartDate")) {
      addField(rule, ruleXML, "IsStartDateDefined", "1");
      addField(rule, ruleXML, "StartDate", DateFactory.fromDate(rule.getDate("StartDate")).format2("dd.MM.yyyy"));
    } else {
      addField(rule, ruleXML, "IsStartDateDefined", "0");
      addField(rule, ruleXML, "StartDate", "");
    }

    if (rule.hasValue("EndDate")) {
      addField(rule, ruleXML, "IsStopDateDefined", "1");
      addField(rule, ruleXML, "StopDate", DateFactory.fromDate(rule.getDate("EndDate")).format2("dd.MM.yyyy"));
    } else {
      addField(rule, ruleXML, "IsStopDateDefined", "0");
      addField(rule, ruleXML, "StopDate", "");
    }

    addActiveFlag(rule, ruleXML);

    addField(rule, ruleXML, "IsPointsForMotherCard", "0");
  }

  /**
   * Exclusive and Priority are always 0, and none of the parsers here reads them back.
   */
  private static void addExclusivePriority(FieldAccessor rule, XmlNode ruleXML) {
    addField(rule, ruleXML, "Exclusive", "0");

    addField(rule, ruleXML, "Priority", "0");
  }

  private static void addField(FieldAccessor rule, XmlNode ruleXML, String tag, String value)
  {
    XmlNode tmp = new XmlNode();
    tmp.setTag(tag);
    tmp.setText(value);
    ruleXML.addChild(tmp);
  }

  // Accepts either dd.MM.yyyy or yyyyMMdd
  private static CalendarDate parseDate(String date) throws DateException
  {
    // Anything without exactly three dot-separated parts is read by position as yyyyMMdd. A string
    // shorter than eight characters throws StringIndexOutOfBoundsException, and non-digits throw
    // NumberFormatException. Year, month and day are handed on in that order.
    int day, month, year;
    String[] items = date.split("[.]");
    if (items.length == 3) {
      day = Integer.parseInt(items[0]);
      month = Integer.parseInt(items[1]);
      year = Integer.parseInt(items[2]);
    }
    else
    {
      items = new String[3];
      items[0] = date.substring(0, 4);
      items[1] = date.substring(4, 6);
      items[2] = date.substring(6, 8);
      year = Integer.parseInt(items[0]);
      month = Integer.parseInt(items[1]);
      day = Integer.parseInt(items[2]);
    }
    return DateFactory.of(year, month, day);
  }

  /**
   * Returns the first ';'-separated entry that parses, skipping empty entries and those that throw
   * NumberFormatException. For example, ";;3.5;7" gives 3.5, while "" or a list with no number
   * gives ZERO. numbers must not be null, because split is called on it.
   */
  public static INumber parseFirstNumber(String numbers)
  {
    INumber result = TNumbersFactory.ZERO;
    String[] numbersStr = numbers.split("[;]");
    for (int i = 0; i < numbersStr.length; i++) {
      if (numbersStr[i].length() > 0) {
        try {
          result = TNumbersFactory.createNumber(numbersStr[i]);
          break;
        } catch (NumberFormatException e) {
        }
      }
    }
    return result;
  }

  // Replaces the first empty or numeric entry of the ';'-separated list, appending when there is none
  public static String addToNumberList(String numbers, INumber number)
  {
    boolean added = false;
    // String.split drops trailing empty strings, so "5;" splits to one entry and its trailing slot
    // is never reused. "" splits to one empty entry, which is replaced, so the result is just the
    // new number.
    String[] numbersStr = numbers.split("[;]");
    for (int i = 0; i < numbersStr.length; i++) {
      if (numbersStr[i].length() == 0) {
        numbersStr[i] = number.toStringFormatted("0.0000");
        added = true;
        break;
      }
      try {
        TNumbersFactory.createNumber(numbersStr[i]);
        // A numeric entry is overwritten with the new value, and only the first empty or numeric
        // slot is touched; for example, ";7" becomes the new value followed by ";7".
        numbersStr[i] = number.toStringFormatted("0.0000");
        added = true;
        break;
      } catch (NumberFormatException e) {
      }
    }
    String result = "";
    // No slot was found, so the value goes at the end of the list.
    if (!added) {
      String[] tmpStr = new String[numbersStr.length + 1];
      for (int i = 0; i < numbersStr.length; i++) {
        tmpStr[i] = numbersStr[i];
      }
      tmpStr[numbersStr.length] = number.toStringFormatted("0.0000");
      numbersStr = tmpStr;
    }
    for (int i = 0; i < numbersStr.length; i++) {
      if (i > 0) {
        result = result + ";";
      }
      result = result + numbersStr[i];
    }
    return result;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets T be inferred as an unchecked type at each call site, so checked
    // exceptions pass through methods that do not declare them. The RuntimeException return type
    // lets callers write throw sneakyThrow(e), so every path ends in a throw.
    throw (T) thrown;
  }
}
