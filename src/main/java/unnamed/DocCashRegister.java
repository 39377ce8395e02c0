package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * Cash register assigned to a document; the document id alone is the key, so there is at most one
 * row per document.
 */
public class DocCashRegister extends ParamBase implements Cloneable {
  
  // zmienne
  private String[] keyColumns = new String[]{"DokId"}; // nazwa kolumn kluczowych
  private String[] excludedColumns = new String[]{}; // kolumny wykluczone przy zapisie lub aktualizacji
  private String tableName = "DokKasa";              // nazwa tabeli

  public DocCashRegister() {
    // inicjuj obiekt
    loadFrom(new FieldStruct());
  }
  
  public DocCashRegister(FieldAccessor src) {
    // inicjuj obiekt
    loadFrom(src);
  }
  
  // identyfikator dokumentu
  public void setDocId(Integer value) {
    setInteger("DokId", value);
  }

  public Integer getDocId() {
    return getInteger("DokId");
  }  

  // identyfikator kasy
  public void setCashRegisterId(int value) {
    setInteger("KasaId", value);
  }

  /**
   * Unboxed to int, so reading an unset value throws.
   */
  public int getCashRegisterId() {
    return getInteger("KasaId");
  }  
  
  // ustawia wartości parametrów na podstawie rekordu zrodlowego
  private void loadFrom(FieldAccessor src) {

    // ustaw puste mapy
    params = new HashMap();

    // zdefiniuj parametry obiektu
    defineInteger("DokId", src);
    defineInteger("KasaId", src);

  }
  
  /**
   * Zapisuje rekord do bazy
   *
   * @param check zaznaczon, czy sprawdzać czy rekord istnieje
   *
   * @param cn połączenie
   */
  public void save(boolean check, DbConnection cn, boolean rollbackOnFinish)
          throws SqlParseException, DataException {

    // With check set, an existing row is updated and a missing one is inserted; without it, an
    // insert is always attempted.
    try {
      // sprawdź czy rekord istnieje
      if (check) {
        // pobierz wartości parametrów
        ArrayList params = listFields(false);

        // zapytanie
        String sql = "select DokId from " + tableName
                + " where DokId = :dDokId";

        // sprawdź czy rekord istenigje w bazie
        FieldAccessor r = getDocId() != null ? SqlDbQueries.readStructOrNull(cn, sql, params, null, false) : null;
        boolean exists = (r != null);

        if (exists) {
          // aktualizuj rekord
          sql = buildUpdateSql(true, tableName, keyColumns, excludedColumns);
          SqlDbQueries.executeWrite(cn, sql, params, "", false);
        } else {
          // dodaj rekord
          sql = buildInsertSql(tableName, excludedColumns, keyColumns);
          params = listFields(false);
          SqlDbQueries.executeWrite(cn, sql, params, "", false);
        }
      } else {
        // dodaj rekord
        SqlDbQueries.executeWrite(cn, buildInsertSql(tableName, excludedColumns, keyColumns), listFields(false), "", false);
      }

      // parametry są zainicjowane
      resetAll();

    } finally {
      if (rollbackOnFinish)
        cn.close();
    }

  }
  
  // klonuje parametry obiektu
  public Object clone() {
    DocCashRegister res = new DocCashRegister();
    super.copyInto(res.params);
    return res;
  }  
  
  // usuwa dane dla dokumentu
  public static void deleteByDocId(DbConnection cn, int docId) throws SqlParseException {
    String sql = "delete from DokKasa where DokId = :dDokId";
    ArrayList params = SqlDbQueries.newParamList();
    params.add(SqlDbQueries.paramInt("dDokId", docId));
    // Deleting a document with no row is not an error.
    SqlDbQueries.executeWrite(cn, sql, params, "", false);
  }
  
  // wyszukuje dane kasy dla dokumentu
  @SneakyThrows
  public static DocCashRegister findByDocId(DbConnection cn, int docId, boolean rollbackOnFinish) {
    DocCashRegister result = null;
    
    try {
      
      String sql = "select * from DokKasa where DokId = :dDokId";
      // Limits the query to one row in the connection's SQL dialect, so only the first match is
      // read.
      sql = SqlDbQueries.limitSql(cn, 1, sql);
      
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", docId));
      
      FieldAccessor r = SqlDbQueries.readStructOrNull(cn, sql, params, null, false);
      if (r != null)
        result = new DocCashRegister(r);

    } catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      if (rollbackOnFinish)
        cn.close();
    }
    
    // Null when the document has no cash register row.
    return result;
  }
  
}
