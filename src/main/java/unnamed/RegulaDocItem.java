/*
 * Holds one RegulaPozDok row as named fields in the inherited params map, and writes or deletes
 * such rows through SqlDbQueries. Each constructor fills every field through fillFromRow, from
 * either a blank FieldStruct or a row accessor. Setters then change single fields. save runs an
 * SQL statement that ParamBase builds from the key and data column arrays, then calls resetAll.
 * The static tableChecked flag is shared by every instance and changes only when checkTable runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;

public class RegulaDocItem extends ParamBase implements Cloneable {
  /**
   * Shared by all instances; stays false until checkTable stores whether the table exists.
   */
  private static boolean tableChecked = false;
  private String[] keyColumns = { "DokId", "Kolejnosc", "RegulaId", "Typ" };
  private String[] dataColumns = { };
  private String tableName = "RegulaPozDok";

  public static boolean isTableChecked() {
    return tableChecked;
  }

  /**
   * closeAfter is passed straight to tableExists, so that call decides whether the connection is
   * closed.
   */
  public static void checkTable(DbConnection dbConnection, boolean closeAfter) throws DataException {
    tableChecked = SqlDbQueries.tableExists("RegulaPozDok", dbConnection, closeAfter);
  }

  @SneakyThrows
  public static void deleteByKey(DbConnection dbConnection, int dokId, int kolejnosc, boolean closeAfter) {
    // Matches only DokId and Kolejnosc, so rows for every RegulaId and Typ at that position are
    // removed. Any Throwable is rewrapped as a checked Exception, which @SneakyThrows lets escape
    // without a throws clause. The connection is closed in finally when closeAfter is set, even on
    // failure.
    try {
      String sql = "delete from RegulaPozDok where DokId = :dDokId and Kolejnosc = :dKolejnosc";
      ArrayList p = SqlDbQueries.newParamList();
      p.add(SqlDbQueries.paramInt("dDokId", dokId));
      p.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));
      SqlDbQueries.executeWrite(dbConnection, sql, p, "", false);
    } catch (Throwable ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      if (closeAfter) {
        dbConnection.close();
      }
    }
  }

  public RegulaDocItem() {
    fillFromRow(new FieldStruct());
  }

  public RegulaDocItem(FieldAccessor executor) {
    fillFromRow(executor);
  }

  public void setDokId(Integer aDokId) {
    setInteger("DokId", aDokId);
  }

  public void setKolejnosc(Integer aKolejnosc) {
    setInteger("Kolejnosc", aKolejnosc);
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
   * Replaces the field map, then defines each of the six columns with the value the accessor
   * holds. markAllSaved then records these values as the saved state of a freshly loaded or blank
   * object.
   */
  private void fillFromRow(FieldAccessor executor) {
    params = new HashMap();
    defineInteger("DokId", executor);
    defineInteger("Kolejnosc", executor);
    defineInteger("RegulaId", executor);
    defineInteger("Typ", executor);
    defineNumber("Wartosc", executor);
    defineString("Tekst", executor);
    super.markAllSaved();
  }

  /**
   * With isInsert, a probe on the four key columns picks the update statement when a row is found
   * and the insert statement otherwise. Without isInsert, the insert statement runs directly.
   * resetAll runs only after a write succeeds, while the close in finally runs in both cases.
   */
  public void save(boolean isInsert, DbConnection dbConnection, boolean closeAfter) throws SqlParseException, DataException
{
  try {
    if (isInsert) {
      // The same field list serves as the parameters for both the existence probe and the update.
      ArrayList params = listFields(false);

      String sql = "select DokId from " + tableName + " where DokId = :dDokId and Kolejnosc = :dKolejnosc and RegulaId = :dRegulaId and Typ = :dTyp";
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

  @Override
  public Object clone() {
    RegulaDocItem copy = new RegulaDocItem();
    super.copyInto(copy.params);
    return copy;
  }
}
