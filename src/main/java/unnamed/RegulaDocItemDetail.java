/*
 * Represents one RegulaPozDokSzczeg row, keyed by five columns, with four numbers, a text and two
 * option integers held in the inherited params map. Static finders open a row iterator, then
 * either wrap each row in a new instance or sum values, and close the iterator. When closeAfter is
 * set, they also close the connection in a finally block; failures are rewrapped as
 * SqlParseException. Instances are filled by fillFromRow, edited through setters and persisted by
 * save. cachedId lives only on the object and is never read from or written to the database here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class RegulaDocItemDetail extends ParamBase implements Cloneable {
  /**
   * Shared by all instances; stays false until checkTable records whether RegulaPozDokSzczeg
   * exists.
   */
  private static boolean tableChecked = false;

  /**
   * Not defined in the field map, so fillFromRow, save and clone leave it out, and a clone starts
   * with null.
   */
  private Integer cachedId = null;

  private String[] keyColumns = { "DokId", "Kolejnosc", "RegulaId", "Typ", "KolejnoscRegulaDok" };
  private String[] dataColumns = { };
  private String tableName = "RegulaPozDokSzczeg";

  public static boolean isTableChecked() {
    return tableChecked;
  }

  public static void checkTable(DbConnection dbConnection, boolean closeAfter) throws DataException {
    tableChecked = SqlDbQueries.tableExists("RegulaPozDokSzczeg", dbConnection, closeAfter);
  }

  /**
   * Joins the five key values with colons. For example, DokId 7, Kolejnosc 2, RegulaId 15, Typ 1
   * and KolejnoscRegulaDok 3 give 7:2:15:1:3. Each key value is unboxed, so all five key fields
   * must be set first or a NullPointerException is thrown.
   */
  public String toKeyString() {
    String result = "";
    result += Integer.toString(getDokId().intValue());
    result += ":";
    result += Integer.toString(getKolejnosc().intValue());
    result += ":";
    result += Integer.toString(getRegulaId().intValue());
    result += ":";
    result += Integer.toString(getTyp());
    result += ":";
    result += Integer.toString(getKolejnoscRegulaDok().intValue());
    return result;
  }

  /**
   * Removes every detail row of the document whatever its position or rule. It neither wraps
   * errors nor closes the connection, leaving both to the caller.
   */
  public static void deleteByDocId(DbConnection dbConnection, int docId) throws SqlParseException {
    String query = "DELETE FROM RegulaPozDokSzczeg WHERE DokId = :dDokId ";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dDokId", docId));
    SqlDbQueries.executeWrite(dbConnection, query, params, "", false);
  }

  /**
   * deleteByKey
   *
   * @param dbConnection DbConnection
   * @param dokId int
   * @param kolejnosc int
   * @param closeAfter boolean
   */
  @SneakyThrows
  public static void deleteByKey(DbConnection dbConnection, int dokId, int kolejnosc, int regulaId, int typ, int kolejnoscRegulaDok, boolean closeAfter) {
    // Matches all five key columns, unlike RegulaDocItem.deleteByKey, which uses two. Any
    // Throwable becomes a checked Exception that @SneakyThrows lets escape, and the connection is
    // closed in finally when closeAfter is set.
    try {
      String sql = "delete from RegulaPozDokSzczeg where DokId = :dDokId and Kolejnosc = :dKolejnosc and RegulaId = :dRegulaId and Typ = :dTyp and KolejnoscRegulaDok = :dKolejnoscRegulaDok";
      ArrayList p = SqlDbQueries.newParamList();
      p.add(SqlDbQueries.paramInt("dDokId", dokId));
      p.add(SqlDbQueries.paramInt("dKolejnosc", kolejnosc));
      p.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
      p.add(SqlDbQueries.paramInt("dTyp", typ));
      p.add(SqlDbQueries.paramInt("dKolejnoscRegulaDok", kolejnoscRegulaDok));
      SqlDbQueries.executeWrite(dbConnection, sql, p, "", false);
    } catch (Throwable ex) {
      throw new Exception(ex.getMessage(), ex);
    } finally {
      if (closeAfter) {
        dbConnection.close();
      }
    }
  }

  /**
   * Loads all detail rows of one document, in Kolejnosc order, as a list of instances, each built
   * from the current row accessor. No matching rows gives an empty list, not null. Any Throwable,
   * including one from closing the view, reaches the caller as SqlParseException.
   */
  public static ArrayList findByDocId(int dokId, DbConnection dbConnection, boolean closeAfter) throws SqlParseException {
    ArrayList result = new ArrayList();
    try {
      String sql = "Select * from RegulaPozDokSzczeg where DokId = :dDokId order by Kolejnosc";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("dDokId", dokId));
      // No RowTransformer is given, so each row is read through the accessor that getModel
      // returns.
      RefreshableView view = SqlDbQueries.openRowIterator(dbConnection, sql, params, (RowTransformer) null, false);
      while (view.next()) {
        FieldAccessor executor = view.getModel();
        RegulaDocItemDetail pozycja = new RegulaDocItemDetail(executor);
        result.add(pozycja);
      }
      view.close();
    } catch (Throwable ex) {
    	throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      if (closeAfter) {
        dbConnection.close();
      }
    }
    return result;
  }

  /**
   * Sums Wartosc4 per text for one document and rule, returning a map keyed by the text. Detail
   * rows are joined to TekstPoz on DokId and Kolejnosc, and only TekstPoz rows whose Znaczenie is
   * 1 take part. For example, rows with Wartosc4 10 and 5 under text A and 3 under text B give A
   * mapped to 15 and B mapped to 3.
   */
  public static HashMap findNumbersByText(int dokId, int regulaId, DbConnection dbConnection, boolean closeAfter) throws SqlParseException {
    HashMap result = new HashMap();
    try {
      String sql = "SELECT RegulaPozDokSzczeg.Wartosc4, TekstPoz.Tekst " +
                   " FROM RegulaPozDokSzczeg " +
                   " JOIN  TekstPoz ON (TekstPoz.DokId = RegulaPozDokSzczeg.DokId AND TekstPoz.Kolejnosc = RegulaPozDokSzczeg.Kolejnosc) " +
                   " WHERE RegulaPozDokSzczeg.DokId = :dDokId AND RegulaPozDokSzczeg.RegulaId = :dRegulaId AND TekstPoz.Znaczenie = :dZnaczenie  " +
                   " ORDER BY RegulaPozDokSzczeg.Kolejnosc";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("dDokId", dokId));
      params.add(SqlDbQueries.paramInt("dRegulaId", regulaId));
      params.add(SqlDbQueries.paramInt("dZnaczenie", 1));
      FieldAccessor executor;
      RefreshableView iterator = SqlDbQueries.openRowIterator(dbConnection, sql, params, (RowTransformer) null, false);
      INumber number;
      String text;
      while (iterator.next()) {
        executor = iterator.getModel();
        // Each Wartosc4 is wrapped as an INumber by TNumbersFactory so the totals can be built
        // with add.
        number = TNumbersFactory.createNumber(executor.getBigDecimal("Wartosc4"));
        text = executor.getString("Tekst");
        // When the text was already seen, the stored total is added to this row's amount, so the
        // put below replaces the old total with the new sum.
        if (result.containsKey(text))
          number = number.add((INumber) result.get(text));
        result.put(text, number);
      }
      iterator.close();
    } catch (Throwable ex) {
    	throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      if (closeAfter) {
        dbConnection.close();
      }
    }
    return result;
  }

  /**
   * Loads the detail rows of one document whose RegulaId is in the given list, in a map keyed by
   * Kolejnosc. Rows are read in Kolejnosc order and put one by one. When several rows share a
   * Kolejnosc but differ in rule, type or KolejnoscRegulaDok, the last one read replaces the
   * earlier ones.
   */
  public static HashMap findByDocIdAndRegulaIds(int dokId, List regulaIds, DbConnection dbConnection, boolean closeAfter) throws SqlParseException {
    HashMap result = new HashMap();
    try {
      // The id list is written into the SQL text by CollectionUtils.toSqlList; DokId is the only
      // bound parameter.
      String sql = "SELECT * FROM RegulaPozDokSzczeg WHERE DokId = :dDokId " +
              " AND RegulaPozDokSzczeg.RegulaId " +
              " IN " + CollectionUtils.toSqlList(regulaIds, false) +
              " ORDER BY Kolejnosc";
      ArrayList params = new ArrayList();
      params.add(SqlDbQueries.paramInt("dDokId", dokId));
      FieldAccessor executor;
      RefreshableView iterator = SqlDbQueries.openRowIterator(dbConnection, sql, params, (RowTransformer) null, false);
      while (iterator.next()) {
        executor = iterator.getModel();
        RegulaDocItemDetail szczegol = new RegulaDocItemDetail(executor);
        result.put(szczegol.getKolejnosc(), szczegol);
      }
      iterator.close();
    } catch (Throwable ex) {
    	throw new SqlParseException(ex.getMessage(), ex);
    } finally {
      if (closeAfter) {
        dbConnection.close();
      }
    }
    return result;
  }

  public RegulaDocItemDetail() {
    fillFromRow(new FieldStruct());
  }

  public RegulaDocItemDetail(FieldAccessor executor) {
    fillFromRow(executor);
  }

  public void setDokId(Integer aDokId) {
    setInteger("DokId", aDokId);
  }

  public Integer getDokId() {
    return getInteger("DokId");
  }

  public void setKolejnosc(Integer aKolejnosc) {
    setInteger("Kolejnosc", aKolejnosc);
  }

  public Integer getKolejnosc() {
    return getInteger("Kolejnosc");
  }

  public void setKolejnoscRegulaDok(Integer aKolejnoscRegulaDok) {
    setInteger("KolejnoscRegulaDok", aKolejnoscRegulaDok);
  }

  public Integer getKolejnoscRegulaDok() {
    return getInteger("KolejnoscRegulaDok");
  }

  public void setRegulaId(Integer aRegulaId) {
    setInteger("RegulaId", aRegulaId);
  }

  public Integer getRegulaId() {
    return getInteger("RegulaId");
  }

  public void setTyp(int aTyp) {
    setInteger("Typ", Integer.valueOf(aTyp));
  }

  /**
   * Unboxes the stored Integer, so calling it while Typ is null throws NullPointerException.
   */
  public int getTyp() {
    return getInteger("Typ");
  }

  public void setWartosc1(INumber aWartosc1) {
    setNumber("Wartosc1", aWartosc1);
  }

  public INumber getWartosc1() {
    return getNumber("Wartosc1");
  }

  public void setWartosc2(INumber aWartosc2) {
    setNumber("Wartosc2", aWartosc2);
  }

  public INumber getWartosc2() {
    return getNumber("Wartosc2");
  }

  public void setWartosc3(INumber aWartosc3) {
    setNumber("Wartosc3", aWartosc3);
  }

  public INumber getWartosc3() {
    return getNumber("Wartosc3");
  }

  public void setWartosc4(INumber aWartosc4) {
    setNumber("Wartosc4", aWartosc4);
  }

  public INumber getWartosc4() {
    return getNumber("Wartosc4");
  }

  public void setTekst(String aTekst) {
    setString("Tekst", aTekst);
  }

  public String getTekst() {
    return getString("Tekst");
  }

  public void setOpcja1(Integer aOpcja1) {
    setInteger("Opcja1", aOpcja1);
  }

  public Integer getOpcja1() {
    return getInteger("Opcja1");
  }

  public void setOpcja2(Integer aOpcja2) {
    setInteger("Opcja2", aOpcja2);
  }

  public Integer getOpcja2() {
    return getInteger("Opcja2");
  }

  public Integer getCachedId() {
    return cachedId;
  }

  public void setCachedId(Integer cachedId) {
    this.cachedId = cachedId;
  }

  /**
   * Replaces the field map and defines all twelve columns from the accessor; a blank FieldStruct
   * gives the empty object of the default constructor. markAllSaved then records these values as
   * the saved state.
   */
  private void fillFromRow(FieldAccessor executor) {
    params = new HashMap();
    defineInteger("DokId", executor);
    defineInteger("Kolejnosc", executor);
    defineInteger("RegulaId", executor);
    defineInteger("Typ", executor);
    defineInteger("KolejnoscRegulaDok", executor);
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
   * Uses the same scheme as the other row classes. With isInsert, a probe on all five key columns
   * picks the update or insert statement; otherwise the insert runs directly. resetAll follows a
   * successful write, and the connection is closed in finally when closeAfter is set.
   */
  public void save(boolean isInsert, DbConnection dbConnection, boolean closeAfter) throws SqlParseException, DataException {
    try {
      if (isInsert) {
        // The same field list serves as the parameters for both the existence probe and the
        // update.
        ArrayList params = listFields(false);

        String sql = "select DokId from " + tableName + " where DokId = :dDokId and Kolejnosc = :dKolejnosc and RegulaId = :dRegulaId and Typ = :dTyp and KolejnoscRegulaDok = :dKolejnoscRegulaDok";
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
    RegulaDocItemDetail copy = new RegulaDocItemDetail();
    super.copyInto(copy.params);
    return copy;
  }
}
