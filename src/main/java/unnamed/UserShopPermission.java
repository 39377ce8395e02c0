/*
 * Represents one UprawnienieNaSklep row, keyed by UzNSId and Rodzaj, with a Jest value. A static
 * flag tells whether that table exists, and each instance starts from an empty FieldStruct.
 */
package unnamed;

import java.util.HashMap;

public class UserShopPermission extends ParamBase implements Cloneable {

  private static boolean enabled;

  private String[] keyFields = {"UzNSId", "Rodzaj"};

  private static String tableName = "UprawnienieNaSklep";

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * probeOpenConnection goes to tableExists and also triggers a close in finally, so the
   * connection is released even if the check throws.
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

  public UserShopPermission() {
    FieldAccessor emptyRecord = new FieldStruct();
    initFromRecord(emptyRecord);
  }

  private void initFromRecord(FieldAccessor record) {
    params = new HashMap<String, TypedField>();

    defineInteger("UzNSId", record);
    defineInteger("Rodzaj", record);
    defineInteger("Jest", record);

    markAllSaved();
  }

  @Override
  public Object clone() {
    UserShopPermission clone = new UserShopPermission();
    super.copyInto(clone.params);
    return clone;
  }
}
