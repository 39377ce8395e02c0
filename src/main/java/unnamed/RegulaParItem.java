/*
 * Holds one RegulaPozPar row, keyed by ParId, Kolejnosc, RegulaId and Typ, with a number and a
 * text, in the inherited params map. The only constructor builds a blank object through
 * fillFromRow, and setters then fill the fields. clone copies the field map into a new instance.
 */
package unnamed;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaParItem extends ParamBase implements Cloneable {
  private static boolean tableChecked = false;
  private String[] keyColumns = { "ParId", "Kolejnosc", "RegulaId", "Typ" };
  private String[] dataColumns = { };
  private String tableName = "RegulaPozPar";

  public static boolean isTableChecked() {
    return tableChecked;
  }

  public static void checkTable(DbConnection dbConnection, boolean closeAfter) throws DataException {
    tableChecked = SqlDbQueries.tableExists("RegulaPozPar", dbConnection, closeAfter);
  }

  public RegulaParItem() {
    fillFromRow(new FieldStruct());
  }

  public void setRegulaId(Integer aRegulaId) {
    setInteger("RegulaId", aRegulaId);
  }

  public void setTyp(int aTyp) {
    setInteger("Typ", Integer.valueOf(aTyp));
  }

  public void setWartosc(INumber aWartosc) {
    setNumber("Wartosc", aWartosc);
  }

  public void setTekst(String aTekst) {
    setString("Tekst", aTekst);
  }

  /**
   * Replaces the map, defines the six columns from the accessor, and marks them all saved.
   */
  private void fillFromRow(FieldAccessor executor) {
    params = new HashMap();
    defineInteger("ParId", executor);
    defineInteger("Kolejnosc", executor);
    defineInteger("RegulaId", executor);
    defineInteger("Typ", executor);
    defineNumber("Wartosc", executor);
    defineString("Tekst", executor);
    super.markAllSaved();
  }

  @Override
  public Object clone() {
    RegulaParItem copy = new RegulaParItem();
    super.copyInto(copy.params);
    return copy;
  }
}
