/*
 * Holds one SklepRegulaTowar row in ParamBase's field map: a four-column integer key, a numeric
 * quantity and price, and an integer parameter. checkTable stores table existence in a static flag
 * shared by all instances, and clone copies the field values into a new instance.
 */
package unnamed;

import java.util.HashMap;

public class StoreRuleProduct extends ParamBase implements Cloneable {
  private String[] keyColumns =
    {
      "SklepId","SklepRegulaId","SklepTowId","Znaczenie"
    };

  private String[] excludedColumns = {};

  private String tableName = "SklepRegulaTowar";
  private static boolean tableChecked = false;

  /**
   * Errors propagate as DataException and leave tableChecked unchanged; closing is left to
   * tableExists through closeConnection.
   */
  static public void checkTable(DbConnection dbSession, boolean closeConnection) throws DataException {
    tableChecked = SqlDbQueries.tableExists("SklepRegulaTowar", dbSession, closeConnection);
  }

  public StoreRuleProduct() {
    initColumns(new FieldStruct());
  }

  private void initColumns(FieldAccessor model) {
    params = new HashMap<>();
    defineInteger("SklepId", model);
    defineInteger("SklepRegulaId", model);
    defineInteger("SklepTowId", model);
    defineInteger("Znaczenie", model);
    defineNumber("Ilosc", model);
    defineNumber("Cena", model);
    defineInteger("Parametr", model);

    markAllSaved();
  }

  @Override
  public Object clone() {
    StoreRuleProduct newObject = new StoreRuleProduct();
    super.copyInto(newObject.params);
    return (Object)newObject;
  }
}
