/*
 * Converts a rule record read with Polish field names into a FieldStruct with English field names.
 * convertRule copies the common header fields and then switches on Typ. Type 11 decodes its
 * RegulaParam rows itself, and types 12 and 13 are built by fillProductRule and returned early.
 * The remaining types go through fillRuleFields, with per-group overrides applied after it.
 * addRuleExt and mapType serve the 11, 12 and 13 paths.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RuleConverter {
  public static FieldStruct convertRule(FieldAccessor q) throws DataException {
    FieldStruct u = new FieldStruct();
    u.setString("Name", q.getString("Nazwa"));
    u.setDate("Date1", q.getDate("DataCzasOd"));
    u.setDate("Date2", q.getDate("DataCzasDo"));
    u.setDate("LastUpdate", q.getDate("Zmiana"));
    // RegulaId must hold a value, since toString is called on it directly.
    u.setString("RuleExtId", q.getInteger("RegulaId").toString());
    u.setInteger("CardType", q.getInteger("TypKarty"));
    u.setInteger("WersjaBazy_7_4_121", q.getInteger("WersjaBazy_7_4_121"));
    // Starts as an empty table; type 11 replaces it with the collected znaczenie 5 rows.
    u.setTable("Params", new StructValue(DataType4.STRUCT));

    // The products table defaults to "RegulaTowar"; only types 5000-5005 switch it to "RegulaKod"
    // before it is written at the end. Types 12 and 13 keep the table built by fillProductRule.
    ValueList3 t = q.getTable("RegulaTowar");
    switch (q.getInteger("Typ")) {
    case 11:
      u.setInteger("Type", 1);

      ValueList3 params = q.getTable("RegulaParam");
      int int1Value = 0;
      int activeFlag = 0;
      INumber numberValue = null;
      StructValue paramStruct = new StructValue(DataType4.STRUCT);
      // For znaczenie 0, 1 and 2 the last matching param wins, since each case overwrites its
      // variable.
      for (int paramIndex = 0; paramIndex < params.size(); paramIndex++) {
        FieldAccessor param = (FieldAccessor) params.getItem(paramIndex);
        switch (param.getInteger("znaczenie")) {
        case 0:
          activeFlag = param.getInteger("param1") == 1 ? 1 : 0;
          break;
        case 1:
          numberValue = TNumbersFactory.createNumber(param.getString("param2"));
          break;
        case 2:
          int1Value = param.getInteger("param1");
          break;
        // Each znaczenie 5 param is kept as its own entry, with Param2 emptied.
        case 5:
          FieldStruct paramFields = new FieldStruct();
          paramFields.setInteger("Znaczenie", 5);
          paramFields.setInteger("Param1", param.getInteger("param1"));
          paramFields.setString("Param2", "");
          paramStruct.add(paramFields);
          break;
        default:
          break;
        }
      }
      // Number4 is filled only when a znaczenie 0 param set the flag (param1 == 1) and a znaczenie
      // 1 param supplied a number; otherwise it is null.
      BigDecimal number4 = activeFlag != 0 && numberValue != null ? numberValue.asBigDecimal() : null;
      u.setInteger("IsActive", q.getInteger("Aktywny"));
      u.setInteger("Priority", (Integer) null);
      // The four source numbers are rotated: Number3 goes to Number1, Number4 to Number2, Number2
      // to Number3 and Number1 to Number5.
      u.setBigDecimal("Number1", q.getBigDecimal("Number3"));
      u.setBigDecimal("Number2", q.getBigDecimal("Number4"));
      u.setBigDecimal("Number3", q.getBigDecimal("Number2"));
      u.setBigDecimal("Number4", number4);
      u.setBigDecimal("Number5", q.getBigDecimal("Number1"));
      // Int3 is unboxed for mapType, so it must hold a value; for example 1 becomes 2 and 7
      // becomes 0.
      u.setInteger("Int1", mapType(q.getInteger("Int3")));
      u.setInteger("Int2", int1Value);
      u.setInteger("Int3", (Integer) null);
      u.setInteger("Int4", q.getInteger("Int4"));
      u.setInteger("Int5", (Integer) null);
      u.setInteger("Branch", 0);
      u.setString("Str1", (String) null);
      u.setString("Str2", (String) null);
      u.setTable("ExcludedAsort", q.getTable("regulaasort"));
      u.setTable("Params", paramStruct);

      addRuleExt(u, q);
      break;
    case 12:
      u.setInteger("Type", 2);
      fillProductRule(q, u);
      return u;
    case 13:
      u.setInteger("Type", 3);
      fillProductRule(q, u);
      return u;
    case 14:
    case 15:
    case 17:
      fillRuleFields(q, u);
      // Overrides what fillRuleFields set: Priority becomes null and Branch drops from 1 to 0.
      u.setInteger("Priority", (Integer) null);
      u.setInteger("Branch", 0);
      break;
    case 100:
    case 101:
    case 102:
    case 103:
    case 104:
    case 105:
    case 106:
    case 107:
    case 108:
    case 109:
    case 110:
    case 111:
    case 112:
      fillRuleFields(q, u);
      // Only Priority is cleared here; Branch keeps the 1 set by fillRuleFields.
      u.setInteger("Priority", (Integer) null);
      break;
    case 1010:
    case 1110:
    case 1111:
    case 1120:
    case 1121:
    case 1500:
    case 1501:
      fillRuleFields(q, u);
      // These types carry both the excluded and the release assortment tables, while 1020 and 1030
      // below take one each.
      u.setTable("ExcludedAsort", q.getTable("regulaasort"));
      u.setTable("ReleaseAsort", q.getTable("RegulaAsortProg"));
      break;
    case 1020:
      fillRuleFields(q, u);
      u.setTable("ReleaseAsort", q.getTable("RegulaAsortProg"));
      break;
    case 1030:
      fillRuleFields(q, u);
      u.setTable("ExcludedAsort", q.getTable("regulaasort"));
      break;
    case 5000:
    case 5001:
    case 5002:
    case 5003:
    case 5004:
    case 5005:
      fillRuleFields(q, u);
      t = q.getTable("RegulaKod");
      // falls through to default
    default:
      fillRuleFields(q, u);
      break;
    }
    u.setTable("products", t);
    return u;
  }

  /**
   * Copies the generic rule fields straight from the source, with Number5 and Int5 always null and
   * Branch 1; convertRule may override Priority and Branch afterwards.
   */
  private static void fillRuleFields(FieldAccessor q, FieldStruct u) throws DataException {
    // An active rule (1) takes "RegulaSklepAktywny" in place of its own flag when that field holds
    // a value.
    int intValue = q.getInteger("Aktywny");
    if (intValue == 1 && q.hasValue("RegulaSklepAktywny"))
      intValue = q.getInteger("RegulaSklepAktywny");

    u.setInteger("Priority", q.getInteger("Priorytet"));
    u.setInteger("IsActive", intValue);
    u.setInteger("Type", q.getInteger("Typ"));
    u.setBigDecimal("Number1", q.getBigDecimal("Number1"));
    u.setBigDecimal("Number2", q.getBigDecimal("Number2"));
    u.setBigDecimal("Number3", q.getBigDecimal("Number3"));
    u.setBigDecimal("Number4", q.getBigDecimal("Number4"));
    u.setBigDecimal("Number5", (BigDecimal) null);
    u.setInteger("Int1", q.getInteger("Int1"));
    u.setInteger("Int2", q.getInteger("Int2"));
    u.setInteger("Int3", q.getInteger("Int3"));
    u.setInteger("Int4", q.getInteger("Int4"));
    u.setInteger("Int5", (Integer) null);
    u.setInteger("Branch", 1);
    u.setString("Str1", q.getString("Str1"));
    u.setString("Str2", q.getString("Str2"));
    // Written under the lowercase key params, which is separate from the Params key set in
    // convertRule.
    u.setTable("params", q.getTable("RegulaParam"));
  }

  /**
   * Rebuilds the RegulaTowar rows into products, passing each with a Znaczenie override to
   * DataUtils.merge. It then nulls most numeric and text fields, keeping only Aktywny, Number1 and
   * Int4.
   */
  private static void fillProductRule(FieldAccessor q, FieldStruct u) throws DataException {
    ValueList3 t = q.getTable("RegulaTowar");
    StructValue products = new StructValue(DataType4.STRUCT);
    for (int index = 0; index < t.size(); index++) {
      FieldAccessor item = (FieldAccessor) t.getItem(index);
      FieldStruct fields = new FieldStruct();
      // A znaczenie of 0 is stored as 1 and other values pass unchanged; the item's znaczenie is
      // unboxed, so it must hold a value.
      fields.setInteger("Znaczenie", zeroToOne(item.getInteger("znaczenie").intValue()));
      products.add(DataUtils.merge(item, fields));
    }

    u.setTable("products", products);
    u.setInteger("IsActive", q.getInteger("Aktywny"));
    u.setInteger("Priority", (Integer) null);
    u.setBigDecimal("Number1", q.getBigDecimal("Number1"));
    u.setBigDecimal("Number2", (BigDecimal) null);
    u.setBigDecimal("Number3", (BigDecimal) null);
    u.setBigDecimal("Number4", (BigDecimal) null);
    u.setBigDecimal("Number5", (BigDecimal) null);
    u.setInteger("Int1", (Integer) null);
    u.setInteger("Int2", (Integer) null);
    u.setInteger("Int3", (Integer) null);
    u.setInteger("Int4", q.getInteger("Int4"));
    u.setInteger("Int5", (Integer) null);
    u.setInteger("Branch", 0);
    u.setString("Str1", (String) null);
    u.setString("Str2", (String) null);

    addRuleExt(u, q);
  }

  /**
   * For example 0 gives 1 and 3 gives 3.
   */
  private static Integer zeroToOne(int value) {
    return value == 0 ? 1 : value;
  }

  /**
   * Copies param1 of the first RegulaParam row with znaczenie 4 into RuleExtId119 as text and
   * stops; with no such row the field is not set.
   */
  private static void addRuleExt(FieldStruct u, FieldAccessor q) throws DataException {
    ValueList3 params = q.getTable("RegulaParam");

    for (int index = 0; index < params.size(); index++) {
      FieldAccessor param = (FieldAccessor) params.getItem(index);
      if (param.getInteger("znaczenie").intValue() == 4) {
        u.setString("RuleExtId119", String.valueOf(param.getInteger("param1")));
        return;
      }
    }
  }

  /**
   * Maps 0, 1 and 2 to 1, 2 and 3; any other value maps to 0.
   */
  private static int mapType(int value) {
    switch (value) {
    case 0:
      return 1;
    case 1:
      return 2;
    case 2:
      return 3;
    default:
      return 0;
    }
  }
}
