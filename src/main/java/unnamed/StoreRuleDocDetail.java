/*
 * Holds one SklepRegulaPozDokSzczeg row in ParamBase's field map: a six-column integer key,
 * CentrRegulaId, four numeric values, a text field and two integer options. checkTable stores
 * whether the table exists in a static flag shared by all instances, and clone copies the field
 * values into a new instance.
 */
package unnamed;

import java.util.HashMap;

public class StoreRuleDocDetail extends ParamBase implements Cloneable {
  /**
   * The key lists the first six integer fields that initColumns defines, in the same order.
   */
  private String[] keyColumns =
    {
      "SklepId","SklepDokId","Kolejnosc","SklepRegulaId","Typ","KolejnoscRegulaDok"
    };

  private String[] excludedColumns = {};

  private String tableName = "SklepRegulaPozDokSzczeg";
  private static boolean tableChecked = false;

  /**
   * Errors propagate as DataException and leave tableChecked unchanged. Closing the session is
   * left to tableExists through closeConnection.
   */
  static public void checkTable(DbConnection dbSession, boolean closeConnection) throws DataException {
    tableChecked = SqlDbQueries.tableExists("SklepRegulaPozDokSzczeg", dbSession, closeConnection);
  }

  public StoreRuleDocDetail() {
    initColumns(new FieldStruct());
  }

  private void initColumns(FieldAccessor model) {
    params = new HashMap<>();
    defineInteger("SklepId", model);
    defineInteger("SklepDokId", model);
    defineInteger("Kolejnosc", model);
    defineInteger("SklepRegulaId", model);
    defineInteger("Typ", model);
    defineInteger("KolejnoscRegulaDok", model);
    defineInteger("CentrRegulaId", model);
    defineNumber("Wartosc1", model);
    defineNumber("Wartosc2", model);
    defineNumber("Wartosc3", model);
    defineNumber("Wartosc4", model);
    defineString("Tekst", model);
    defineInteger("Opcja1", model);
    defineInteger("Opcja2", model);

    markAllSaved();
  }

  @Override
  public Object clone() {
    StoreRuleDocDetail newObject = new StoreRuleDocDetail();
    super.copyInto(newObject.params);
    return (Object)newObject;
  }
}
