/*
 * Holds one SklepRegulaPozPar row in ParamBase's field map: a five-column integer key,
 * CentrRegulaId, a numeric value and a text field. checkTable stores table existence in a static
 * flag shared by all instances, and clone copies the field values into a new instance.
 */
package unnamed;

import java.util.HashMap;

public class StoreRulePartPosition extends ParamBase implements Cloneable {
  private String[] keyColumns =
    {
      "SklepId","SklepParId","Kolejnosc","SklepRegulaId","Typ"
    };

  private String[] excludedColumns = {};

  private String tableName = "SklepRegulaPozPar";
  private static boolean tableChecked = false;

  /**
   * Failures propagate as DataException and leave tableChecked unchanged; closeConnection is
   * passed to tableExists.
   */
  static public void checkTable(DbConnection dbSession, boolean closeConnection) throws DataException {
    tableChecked = SqlDbQueries.tableExists("SklepRegulaPozPar", dbSession, closeConnection);
  }

  public StoreRulePartPosition() {
    initColumns(new FieldStruct());
  }

  private void initColumns(FieldAccessor model) {
    params = new HashMap<>();
    defineInteger("SklepId", model);
    defineInteger("SklepParId", model);
    defineInteger("Kolejnosc", model);
    defineInteger("SklepRegulaId", model);
    defineInteger("Typ", model);
    defineInteger("CentrRegulaId", model);
    defineNumber("Wartosc", model);
    defineString("Tekst", model);

    markAllSaved();
  }

  @Override
  public Object clone() {
    StoreRulePartPosition newObject = new StoreRulePartPosition();
    super.copyInto(newObject.params);
    return (Object)newObject;
  }
}
