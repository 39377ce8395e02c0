/*
 * Holds one RegulaPozParSzczeg row in the inherited params map: five key columns, four numbers, a
 * text and two option integers, plus an in-memory cachedId. convertFromDocDetails turns
 * document-level detail objects into these. save writes an instance with the same
 * probe-then-update-or-insert scheme as the other row classes, closing the connection in finally
 * when closeAfter is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaParItemDetail extends ParamBase implements Cloneable {
  private static boolean tableChecked = false;

  /**
   * Not part of the field map, so save, fillFromRow and clone ignore it.
   */
  private Integer cachedId = null;

  private String[] keyColumns = { "ParId", "Kolejnosc", "RegulaId", "Typ", "KolejnoscRegulaPar" };
  private String[] dataColumns = { };
  private String tableName = "RegulaPozParSzczeg";

  public static boolean isTableChecked() {
    return tableChecked;
  }

  public static void checkTable(DbConnection dbConnection, boolean closeAfter) throws DataException {
    tableChecked = SqlDbQueries.tableExists("RegulaPozParSzczeg", dbConnection, closeAfter);
  }

  public RegulaParItemDetail() {
    fillFromRow(new FieldStruct());
  }

  public void setParId(Integer aParId) {
    setInteger("ParId", aParId);
  }

  public void setKolejnosc(Integer aKolejnosc) {
    setInteger("Kolejnosc", aKolejnosc);
  }

  public void setKolejnoscRegulaPar(Integer aKolejnoscRegulaPar) {
    setInteger("KolejnoscRegulaPar", aKolejnoscRegulaPar);
  }

  public void setRegulaId(Integer aRegulaId) {
    setInteger("RegulaId", aRegulaId);
  }

  public void setTyp(int aTyp) {
    setInteger("Typ", Integer.valueOf(aTyp));
  }

  public void setWartosc1(INumber aWartosc1) {
    setNumber("Wartosc1", aWartosc1);
  }

  public void setWartosc2(INumber aWartosc2) {
    setNumber("Wartosc2", aWartosc2);
  }

  public void setWartosc3(INumber aWartosc3) {
    setNumber("Wartosc3", aWartosc3);
  }

  public void setWartosc4(INumber aWartosc4) {
    setNumber("Wartosc4", aWartosc4);
  }

  public void setTekst(String value) {
    setString("Tekst", value);
  }

  public void setOpcja1(int aOpcja1) {
    setInteger("Opcja1", aOpcja1);
  }

  public void setOpcja2(int aOpcja2) {
    setInteger("Opcja2", aOpcja2);
  }

  public void setCachedId(Integer cachedId) {
    this.cachedId = cachedId;
  }

  public Integer getCachedId() {
    return cachedId;
  }

  /**
   * Replaces the map, defines all twelve columns from the accessor, and marks them saved.
   */
  private void fillFromRow(FieldAccessor executor) {
    params = new HashMap();
    defineInteger("ParId", executor);
    defineInteger("Kolejnosc", executor);
    defineInteger("RegulaId", executor);
    defineInteger("Typ", executor);
    defineInteger("KolejnoscRegulaPar", executor);
    defineNumber("Wartosc1", executor);
    defineNumber("Wartosc2", executor);
    defineNumber("Wartosc3", executor);
    defineNumber("Wartosc4", executor);
    defineString("Tekst", executor);
    defineInteger("Opcja1", executor);
    defineInteger("Opcja2", executor);
    super.markAllSaved();
  }

  /**
   * With isInsert, a probe on the five key columns picks update or insert; otherwise the insert
   * statement runs directly. resetAll follows only a successful write.
   */
  public void save(boolean isInsert, DbConnection dbConnection, boolean closeAfter) throws SqlParseException, DataException {
    try {
      if (isInsert) {
        ArrayList params = listFields(false);

        String sql = "select ParId from " + tableName + " where ParId = :dParId and Kolejnosc = :dKolejnosc and RegulaId = :dRegulaId and Typ = :dTyp and KolejnoscRegulaPar = :dKolejnoscRegulaPar";
        boolean exists = SqlDbQueries.readStructOrNull(dbConnection, sql, params, null, false)!=null;

        if (exists) {
          SqlDbQueries.executeWrite(dbConnection, buildUpdateSql(true, tableName, keyColumns, dataColumns), params, "", false);
        } else {
          SqlDbQueries.executeWrite(dbConnection, buildInsertSql(tableName, dataColumns, keyColumns), listFields(false), "", false);
        }
      } else {
        SqlDbQueries.executeWrite(dbConnection, buildInsertSql(tableName, dataColumns, keyColumns), listFields(false), "", false);
      }
      resetAll();
    } finally {
      if (closeAfter) dbConnection.close();
    }
  }

  /**
   * Builds one new detail for each RegulaDocItemDetail, in input order, copying cachedId, Typ, the
   * four values, both options and the text. The key fields ParId, Kolejnosc, RegulaId and
   * KolejnoscRegulaPar are not copied and stay as the blank constructor left them. Each element
   * must be a RegulaDocItemDetail, or the cast throws ClassCastException. Typ, Opcja1 and Opcja2
   * are unboxed, so a null in any of them throws NullPointerException. An empty input gives an
   * empty list.
   */
  public static ArrayList convertFromDocDetails(ArrayList docDetails) {
    ArrayList result = new ArrayList();
    for (Iterator iter = docDetails.iterator(); iter.hasNext(); ) {
      RegulaDocItemDetail p = (RegulaDocItemDetail) iter.next();
      RegulaParItemDetail r = new RegulaParItemDetail();
      r.setCachedId(p.getCachedId());
      r.setTyp(p.getTyp());
      r.setWartosc1(p.getWartosc1());
      r.setWartosc2(p.getWartosc2());
      r.setWartosc3(p.getWartosc3());
      r.setWartosc4(p.getWartosc4());
      r.setOpcja1(p.getOpcja1().intValue());
      r.setOpcja2(p.getOpcja2().intValue());
      r.setTekst(p.getTekst());
      result.add(r);
    }
    return result;
  }

  @Override
  public Object clone() {
    // Copies the field map only; cachedId is not carried over.
    RegulaParItemDetail copy = new RegulaParItemDetail();
    super.copyInto(copy.params);
    return copy;
  }
}
