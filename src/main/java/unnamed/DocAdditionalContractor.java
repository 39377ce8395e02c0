package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Additional contractor tied to a document under a given meaning; the pair of document id and
 * meaning identifies the row.
 */
public class DocAdditionalContractor extends ParamBase implements Cloneable {

  // wyszukuje wszystkie dodatkowe dane kontrahentów dla dokumentu
  @SneakyThrows
  public static ArrayList findByDocId(DbConnection cn, int docId, boolean rollbackOnExit) {
    // The connection is closed only on failure; on success the caller keeps it open whatever the
    // flag says.
    try {
      // parametry zapytania
      String sql = "select * from DokDodKth where DokId = :dDokId";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", docId));

      // wykonaj zapytanie
      RefreshableView iterator = SqlDbQueries.openRowIterator(cn, sql,
              params, null, false);

      // zbuduj listę obiektów
      ArrayList doclist = new ArrayList();
      while (iterator.next())
        doclist.add(new DocAdditionalContractor(iterator.getModel()));
      iterator.close();

      // An empty list when the document has no rows.
      return doclist;

    } catch (Throwable e) {
      if (rollbackOnExit)
        cn.close();
      // Any failure is rethrown as a checked exception that @SneakyThrows lets escape undeclared.
      throw new Exception(e.getMessage(), e);
    }

  }

  /**
   * Wyszukuje dodatkowe dane kontrahenta dla zadanego dokumentu i zadanego
   * znaczenia
   *
   * @param docId identyfikator dokumentu
   * @param znaczenie znaczenie rekordu
   * @param cn połączenie do serwera bazy danych
   * @return obiekt z danymi dodatkowymi kontrahenta
   */
  public static DocAdditionalContractor findByDocIdAndMeaning(int docId, int znaczenie, DbConnection cn, boolean rollbackOnFinish) 
          throws SqlParseException {
    // wykonaj zapytanie
    String sql = "select * from DokDodKth where DokId = :dDokId AND znaczenie= :dznaczenie" ;
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dDokId", docId));
    params.add(SqlDbQueries.paramInt("dznaczenie", znaczenie));
    // Returns null when no row matches; the connection flag is never used here.
    FieldAccessor r = SqlDbQueries.readStructOrNull(cn, sql, params, null, false);
    return r != null ? new DocAdditionalContractor(r) : null;
  }

  /**
   * Failures are swallowed: the connection may be closed, but the caller is not told the delete
   * failed.
   */
  public static void deleteByDocIdAndMeaning(DbConnection cn, int docId, int znaczenie, boolean rollbackOnFinish) {
    try {
      // parametry
      String sql = "delete from DokDodKth where DokId=:dDokId and Znaczenie=:dZnaczenie";
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", docId));
      params.add(SqlDbQueries.paramInt("dZnaczenie", znaczenie));

      // wykonaj polecenie
      SqlDbQueries.executeWrite(cn, sql, params, "", false);
    } catch (Throwable e) {
      if (rollbackOnFinish)
        cn.close();
    }
  }

  public DocAdditionalContractor() {
    // inicjuj obiekt
    loadFrom(new FieldStruct());
  }

  public DocAdditionalContractor(FieldAccessor src) {
    // inicjuj obiekt
    this.loadFrom(src);
  }

  /**
   * Ustawia identyfikator dokumentu
   *
   * @param value identyfikator dokumentu
   */
  public void setDocId(int value) {
    setInteger("DokId", value);
  }

  /**
   * Zwraca identyfikator dokumentu
   *
   * @return identyfikator dokumentu
   */
  public int getDocId() {
    // Unboxed to int, so reading an unset value throws instead of returning null.
    return getInteger("DokId");
  }

  /**
   * Ustala znaczenie które należy przypisać dokumentowi
   *
   * @param value znaczenie
   */
  public void setMeaning(int value) {
    setInteger("Znaczenie", value);
  }

  /**
   * Pobiera znaczenie które należy przypisać dokumentowi
   *
   * @return wartośc znaczenia
   */
  public int getMeaning() {
    // zwraca znaczenie
    return getInteger("Znaczenie");
  }

  /**
   * Ustala identyfikator kontrahenta
   *
   * @param value identyfikator kontrahenta
   */
  public void setContractorId(int value) {
    setInteger("KontrId", value);
  }

  /**
   * Zwraca identyfikator kontrahenta
   *
   * @return identyfikator kontrahenta
   */
  public int getContractorId() {
    return getInteger("KontrId");
  }

  /**
   * Ustawia właściwości obiektu na podstawie rekordu rekordu
   *
   * @param src rekord z danymi kontrahenta
   */
  protected void loadFrom(FieldAccessor src) {
    // ustaw puste mapy
    params = new HashMap();
    
    // ustaw parametry
    defineInteger("DokId", src);
    defineInteger("Znaczenie", src);
    defineInteger("KontrId", src);
  }

  /**
   * Kompletuje parametry dodatkowych danych kontrahenta. Metoda pomocnicza
   * wywoływana przed zapisem do bazy danych.
   *
   * @return parametry dodatkowych danych kontrahenta
   */
  private ArrayList buildParams() throws SqlParseException {
    // Key and value parameters are always built from the current getters, not from the
    // change-tracking field list.
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dDokId", getDocId()));
    params.add(SqlDbQueries.paramInt("dZnaczenie", getMeaning()));
    params.add(SqlDbQueries.paramInt("dKontrId", getContractorId()));
    return params;
  }

  public void save(boolean updatePossible, DbConnection cn, boolean rollbackOnFinish) throws SqlParseException {
    // Zero and negative ids are rejected before any database access.
    if (getDocId() <= 0)
      throw new SqlParseException("Brak identyfikatora dokumentu");
    if (getContractorId() <= 0)
      throw new SqlParseException("Brak identyfikatora kontrahenta");
    try {

      if (updatePossible) {
        // The same list serves the lookup and the update, since all three parameters are needed by
        // the update.
        ArrayList params = buildParams();
        String sql = "select DokId from DokDodKth where DokId = :dDokId and Znaczenie = :dZnaczenie";
        FieldAccessor r = SqlDbQueries.readStructOrNull(cn, sql, params, null, false);
        boolean exists = (r != null);
        if (exists) {
          // aktualizuj rekord
          sql = "update DokDodKth set KontrId = :dKontrId where DokId = :dDokId and Znaczenie = :dZnaczenie";
          // Only the contractor id is changed; the document id and meaning stay as the row key.
          SqlDbQueries.executeWrite(cn, sql, params, "", false);
        } else {
          // dodaj rekord
          sql = "insert into DokDodKth (DokId, Znaczenie, KontrId) values (:dDokId, :dZnaczenie, :dKontrId)";
          SqlDbQueries.executeWrite(cn, sql, buildParams(), "", false);
        }
      } else {
        // dodaj rekord
        String sql = "insert into DokDodKth (DokId, Znaczenie, KontrId) values (:dDokId, :dZnaczenie, :dKontrId)";
        SqlDbQueries.executeWrite(cn, sql, buildParams(), "", false);
      }
      // parametry są zainicjowane
      this.resetAll();
    } finally {
      if (rollbackOnFinish)
        cn.close();
    }
  }
  
  /**
   * Modyfikuje rekord danych kontrahenta w bazie
   *
   * @param cn połączenie
   */
  public void update(DbConnection cn)
          throws SqlParseException {

    // Assumes the row exists; if it does not, no row changes and no error is raised here.
    String sql;
    sql = "update DokDodKth set KontrId = :dKontrId where DokId = :dDokId and Znaczenie = :dZnaczenie";
    SqlDbQueries.executeWrite(cn, sql, buildParams(), "", false);

    // parametry są zainicjowane
    this.resetAll();
  }  
  
  /**
   * Dodaje rekord danych kontrahenta do bazy
   *
   * @param cn połączenie
   */
  public void insert(DbConnection cn)
          throws SqlParseException {

    String sql;
    sql = "insert into DokDodKth (DokId, Znaczenie, KontrId) values (:dDokId, :dZnaczenie, :dKontrId)";
    SqlDbQueries.executeWrite(cn, sql, buildParams(), "", false);

    // parametry są zainicjowane
    this.resetAll();
  }
  
  public void delete(DbConnection cn) throws SqlParseException {
    // Deletes every row of this document, whatever its meaning, not only this object's row.
    ArrayList params = new ArrayList();
    params.add(SqlDbQueries.paramInt("DokId", this.getDocId()));
    String verify = "DELETE FROM DokDodKth WHERE DokId = :DokId";
    SqlDbQueries.executeWrite(cn, verify, params, "", false);
  }  

  /**
   * Sporządza kopię danych kontrahenta
   *
   * @return kopia danych kontrahenta
   */
  public Object clone() {
    // utwórz kopię i skopiuj wartości parametrów
    DocAdditionalContractor rec = new DocAdditionalContractor();
    super.copyInto(rec.params);

    // zwróć kopię elementu
    return rec;
  }

  /**
   * Porównuje identyfikatory obiektów kontrahenta
   *
   * @param oth element z którym ma być porównany
   * @return true jeśli wszystkie indentyfikatory obu elementów są takie same
   */
  public boolean sameKeyAs(DocAdditionalContractor oth) {
    // porównaj identyfikatory dokumentów
    if (this.getDocId() != oth.getDocId())
      return false;

    // porównaj znaczenie
    if (this.getMeaning() != oth.getMeaning())
      return false;

    // The contractor id is not compared, so two records with different contractors but the same
    // key count as equal.
    return true;
  }

}
