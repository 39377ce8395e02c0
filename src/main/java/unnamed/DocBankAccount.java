package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

/**
 * Klasa przetrzymująca informacje o wybranym koncie bankowym przypisanym do
 * wynikowego dokumentu handlowego
 */
public class DocBankAccount extends ParamBase implements Cloneable {

  // zmienne
  private static boolean tableExists = false; // czy tabela istnieje w bazie
  /**
   * Document id and bank account id together form the key, so one document can hold several
   * accounts.
   */
  private String[] keyColumns = new String[]{"DokId", "KBId"}; // nazwa kolumn kluczowych
  private String[] excludedColumns = new String[]{}; // kolumny wykluczone przy zapisie lub aktualizacji
  private String tableName = "DokKontoBankowe";              // nazwa tabeli
  
  // sprawdza, czy w bazie zdefiniowano tabelę DokKontoBankowe
  public static boolean isTableExists() {
    return tableExists;
  }  
  
  public static void checkTableExists(DbConnection cn, boolean closeOnFinish) throws DataException {
    try {
      // Cached statically for the whole process until this is called again.
      tableExists = SqlDbQueries.tableExists("DokKontoBankowe", cn, false);
    } finally {
      if (closeOnFinish)
        cn.close();
    }
  }   

  public DocBankAccount() {
    // inicjuj obiekt
    loadFrom(new FieldStruct());
  }
  
  // identyfikator dokumentu
  public void setDocId(Integer value) {
    setInteger("DokId", value);
  }

  public Integer getDocId() {
    return getInteger("DokId");
  }  

  // identyfikator konta Bankowego
  public void setBankAccountId(Integer value) {
    setInteger("KBId", value);
  }

  // ustawia wartości parametrów na podstawie rekordu zrodlowego
  private void loadFrom(FieldAccessor src) {

    // ustaw puste mapy
    params = new HashMap();

    // zdefiniuj parametry obiektu
    defineInteger("DokId", src, false);
    // Both keys are defined with the extra flag set to false, unlike the other classes.
    defineInteger("KBId", src, false);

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
                + " where DokId = :dDokId and KBId = :dKBId";

        // sprawdź czy rekord istenigje w bazie
        FieldAccessor r = getDocId() != null ? SqlDbQueries.readStructOrNull(cn, sql, params, null, false) : null;
        boolean exists = (r != null);

        // An existing row is left as it is: with both columns in the key there is nothing else to
        // update.
        if (!exists) {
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
    DocBankAccount res = new DocBankAccount();
    super.copyInto(res.params);
    return res;
  }    
  
  // kopiuje rekordy kont bankowych do nowego dokumentu
  @SneakyThrows
  public static void copyToNewDocument(DbConnection cn,
          int sourceDocId, int targetDocId, boolean rollbackOnFinish) {
    try {
      String mExcludedFields = "";
      String mIncludedFields = "";
      
      // wyszukaj wszystkie nazwy kolumn tabeli DokKontoBankowe
      HashSet columns = SqlDbQueries.getColumnNames(cn, "DokKontoBankowe", false); 
      
      // zbuduj listy kolumn docelowych i kopiowanych wartości
      for (Object obj : columns) {
        // pobierz nazwę pola i określ nazwę docelowa kolumny
        String fieldName = obj.toString();
        String targetField;
        // Column names are matched without regard to case; the document id column is replaced by
        // the target id as a literal, so each copied row moves to the new document.
        if (fieldName.equalsIgnoreCase("DokId")) {
          targetField = Integer.toString(targetDocId);
        } else
          targetField = obj.toString();

        // Blank column names are skipped so the lists never contain an empty entry.
        if (fieldName.length() > 0 && targetField.length() > 0) {
          // dodaj przecinek jeśli pierwsze pole zostało już dodane
          if (mExcludedFields.length() > 0)
            mExcludedFields += ",";
          if (mIncludedFields.length() > 0)
            mIncludedFields += ",";

          // dodaj kopiowane pola
          mExcludedFields += fieldName;
          mIncludedFields += targetField;
        }
      }      

      // sporządź polecenie wykonania kopii
      String command = "insert into DokKontoBankowe (" + mExcludedFields + ") select " + mIncludedFields + " from DokKontoBankowe "
              + "where DokId = :dDokId";

      // sporządź parametry wykonania polecenia
      ArrayList params = SqlDbQueries.newParamList();
      params.add(SqlDbQueries.paramInt("dDokId", sourceDocId));

      // wykonaj polecenie
      SqlDbQueries.executeWrite(cn, command, params, "", false);
    } catch (Throwable e) {
      // Failures are rethrown with the cause kept, and the connection is closed only if requested.
      throw new Exception(e.getMessage(), e);
    } finally {
      if (rollbackOnFinish)
        cn.close();
    }
  }  
  
}
