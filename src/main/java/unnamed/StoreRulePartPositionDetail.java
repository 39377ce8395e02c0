package unnamed;

import java.util.HashMap;

/**
 * Holds one SklepRegulaPozParSzczeg row in ParamBase's field map: a six-column integer key,
 * CentrRegulaId, four numeric values, a text field and two integer options. checkTable records
 * table existence in a static flag shared by all instances, and isTableChecked reads it back.
 * clone copies the field values into a new instance.
 */
public class StoreRulePartPositionDetail extends ParamBase implements Cloneable {
  private String[] keyColumns =
    {
      "SklepId","SklepParId","Kolejnosc","SklepRegulaId","Typ","KolejnoscRegulaPar"
    };

  private String[] excludedColumns = {};

  private String tableName = "SklepRegulaPozParSzczeg";
  private static boolean tableChecked = false;

  /**
   * Returns false until a checkTable call has found the table.
   */
  public static boolean isTableChecked() {
    return tableChecked;
  }


  /**
   * A failure propagates as DataException and leaves the flag at its previous value;
   * closeConnection is passed to tableExists.
   */
  static public void checkTable(DbConnection dbSession, boolean closeConnection) throws DataException {
    tableChecked = SqlDbQueries.tableExists("SklepRegulaPozParSzczeg", dbSession, closeConnection);
  }

  public StoreRulePartPositionDetail() {
    initColumns(new FieldStruct());
  }

  private void initColumns(FieldAccessor model) {
    params = new HashMap<>();
    defineInteger("SklepId", model);
    defineInteger("SklepParId", model);
    defineInteger("Kolejnosc", model);
    defineInteger("SklepRegulaId", model);
    defineInteger("Typ", model);
    defineInteger("KolejnoscRegulaPar", model);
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
    StoreRulePartPositionDetail newObject = new StoreRulePartPositionDetail();
    super.copyInto(newObject.params);
    return (Object)newObject;
  }
}
