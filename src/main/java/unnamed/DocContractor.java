package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

/**
 * Klasa przetrzymująca informacje o wybranym kontrahencie przypisanym do
 * wynikowego dokumentu handlowego
 */
public class DocContractor extends ParamBase implements Cloneable {

  // zmienne
  private String[] keyColumns = new String[]{"DokId"}; // nazwa kolumn kluczowych
  private String[] excludedColumns = new String[]{}; // kolumny wykluczone przy zapisie lub aktualizacji
  /**
   * One contractor row per document, keyed by document id alone.
   */
  private String tableName = "DokKontr";              // nazwa tabeli

  public DocContractor() {
    // inicjuj obiekt
    loadFrom(new FieldStruct());
  }
  
  public DocContractor(FieldAccessor src) {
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

  // identyfikator kontrahenta
  public void setContractorId(int value) {
    setInteger("KontrId", value);
  }

  public int getContractorId() {
    // Unboxed to int, so an unset contractor id throws on read.
    return getInteger("KontrId");
  }  
  
  // ustawia wartości parametrów na podstawie rekordu zrodlowego
  private void loadFrom(FieldAccessor src) {

    // ustaw puste mapy
    params = new HashMap();

    // zdefiniuj parametry obiektu
    defineInteger("DokId", src);
    defineInteger("KontrId", src);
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
        String sql = buildInsertSql(tableName, excludedColumns, keyColumns);
        ArrayList params = listFields(false);
        SqlDbQueries.executeWrite(cn, sql, params, "", false);
      }

      // parametry są zainicjowane
      resetAll();

    } finally {
      if (rollbackOnFinish)
        cn.close();
    }

  }    
  
  /**
   * Dodaje rekord do bazy danych
   *
   * @param cn połączenie
   */
  public void insert(DbConnection cn)
          throws SqlParseException, DataException {

    // Fails at the database if a row for this document already exists.
    String sql = buildInsertSql(tableName, excludedColumns, keyColumns);
    ArrayList params = listFields(false);
    SqlDbQueries.executeWrite(cn, sql, params, "", false);

    // parametry są zainicjowane
    this.resetAll();
  }  
  
  /**
   * Modyfikuje rekord w bazie danych
   *
   * @param cn połączenie
   */
  public void update(DbConnection cn)
          throws SqlParseException, DataException {

    String sql;
    ArrayList params = listFields(false);
    // Assumes the row exists; a missing row is not reported.
    sql = buildUpdateSql(true, tableName, keyColumns, excludedColumns);
    SqlDbQueries.executeWrite(cn, sql, params, "", false);

    // parametry są zainicjowane
    this.resetAll();
  }  


  /**
   * Zwraca informację o tożsamości indentyfikatorów podanego kontrahenta i
   * aktualnego obiektu
   *
   * @param otherContractor dane kontrahenta
   * @return true jeśli identyfikatory obu elementów są identyczne
   */
  public boolean sameContractorAs(DocContractor otherContractor) {
    // porównaj identyfikatory dokumentów
    if (otherContractor.getDocId().compareTo(this.getDocId()) != 0)
      return false;
    return true;
  }

  /**
   * Sporządza kopię danych kontrahenta
   *
   * @return kopia danych kontrahenta
   */
  public Object clone() {
    // utwórz kopię i skopiuj wartości parametrów
    DocContractor rec = new DocContractor();
    super.copyInto(rec.params);

    // zwróć kopię kontrahenta
    return rec;
  }
  
  // wyszukuje pierwszego kontrahenta dla dokumentu
  @SneakyThrows
  public static DocContractor findByDocId(DbConnection cn, int docId, boolean rollbackOnFinish) {
    DocContractor result = null;
    
    try {
      
      // Ordered by contractor id and limited to one row, so the lowest contractor id wins when
      // there are several.
      String sql = "select * from DokKontr where DokId = :dDokId order by KontrId";
      sql = SqlDbQueries.limitSql(cn, 1, sql);
      
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", docId));
      
      FieldAccessor r = SqlDbQueries.readStructOrNull(cn, sql, params, null, false);
      if (r != null)
        result = new DocContractor(r);

    } catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      if (rollbackOnFinish)
        cn.close();
    }
    
    return result;
  }
  
  // kopiuje rekordy kontrahenta do nowego dokumentu
  @SneakyThrows
  public static void copyToNewDocument(DbConnection cn, int sourceDocId, int targetDocId, boolean rollbackOnFinish) {
    try {
      String fields = "";
      String values = "";
      
      // wyszukaj wszystkie nazwy kolumn tabeli DokKontr
      HashSet columns = SqlDbQueries.getColumnNames(cn, "DokKontr", false); 
      
      // zbuduj listy kolumn docelowych i kopiowanych wartości
      for (Object obj : columns) {
        // pobierz nazwę pola i określ nazwę docelowa kolumny
        String fieldName = obj.toString();
        String targetField;
        // The document id column gets the target id as a literal, so copied rows belong to the new
        // document while other columns keep their source values; case of the name is ignored.
        if (fieldName.equalsIgnoreCase("DokId")) {
          targetField = Integer.toString(targetDocId);
        } else
          targetField = obj.toString();

        if (fieldName.length() > 0 && targetField.length() > 0) {
          // dodaj przecinek jeśli pierwsze pole zostało już dodane
          if (fields.length() > 0)
            fields += ",";
          if (values.length() > 0)
            values += ",";

          // dodaj kopiowane pola
          fields += fieldName;
          values += targetField;
        }
      }      

      // sporządź polecenie wykonania kopii
      String command = "insert into DokKontr (" + fields + ") select " + values + " from DokKontr "
              + "where DokId = :dDokId";

      // sporządź parametry wykonania polecenia
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", sourceDocId));

      // wykonaj polecenie
      SqlDbQueries.executeWrite(cn, command, params, "", false);
    } catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      if (rollbackOnFinish)
        cn.close();
    }
  }  
  
  // usuwa dane dla dokumentu
  @SneakyThrows
  public static void deleteByDocId(DbConnection cn, int docId, boolean rollbackOnFinish) {
    try {

      String command = "delete from DokKontr where DokId = :dDokId";

      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", docId));

      // Removes every contractor row of the document; none existing is not an error.
      SqlDbQueries.executeWrite(cn, command, params, "", false);
    } catch (Throwable e) {
      throw new Exception(e.getMessage(), e);
    } finally {
      if (rollbackOnFinish)
        cn.close();
    }    
  }
  
}
