/*
 * Maps one row of the UzNaSklep table to a set of typed fields. A static flag records whether that
 * table exists in the connected database, and loadEnabled sets it. Each instance starts from an
 * empty FieldStruct, so every field is defined but no values are loaded.
 */
package unnamed;

import java.util.HashMap;

public class CashierAccount extends ParamBase implements Cloneable {

  private static boolean enabled;

  private String[] keyFields = {"UzNSId"};

  private static String tableName = "UzNaSklep";

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Sets the shared flag from a table lookup. When probeOpenConnection is true, the connection is
   * closed in finally even if the lookup throws, and the flag then keeps its earlier value.
   */
  public static void loadEnabled(DbConnection connection, boolean probeOpenConnection) throws DataException {
    try {
      enabled = SqlDbQueries.tableExists(tableName, connection, probeOpenConnection);
    } finally {
      if (probeOpenConnection) {
        connection.close();
      }
    }
  }

  public CashierAccount() {
    FieldAccessor emptyRecord = new FieldStruct();
    initFromRecord(emptyRecord);
  }

  private void initFromRecord(FieldAccessor record) {
    params = new HashMap<String, TypedField>();

    defineInteger("UzNSId", record);
    defineInteger("SklepId", record);
    defineInteger("SklepUzId", record);
    defineString("Identyfikator", record);
    defineString("Haslo", record);
    defineString("Nazwisko", record);
    defineInteger("Aktywny", record);
    defineInteger("NrKasjera", record);
    defineInteger("Rola", record);
    defineString("KodKasjera", record);
    defineInteger("NrSzuflady", record);
    defineString("Jezyk", record, true);
    defineString("IdentPrepaid", record, true);
    defineString("HasloPrepaid", record, true);
    defineDate("Zmiana", record, true);
    defineDate("WymusZmianeHasla", record, true);

    markAllSaved();
  }

  /**
   * Builds a fresh instance with the full field set, then has the base class copy this object's
   * field map into it.
   */
  @Override
  public Object clone() {
    CashierAccount clone = new CashierAccount();
    super.copyInto(clone.params);
    return clone;
  }
}
