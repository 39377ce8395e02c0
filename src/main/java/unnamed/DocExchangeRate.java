package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Klasa przechowująca kurs waluty dokumentu
 */
public class DocExchangeRate extends ParamBase implements Cloneable {

  // zmienne
  private static boolean tableExists = false; // czy tabela istnieje w bazie
  /**
   * Document id and meaning form the key, so one document can hold one rate per meaning.
   */
  private String[] keyColumns = new String[]{"DokId", "Znaczenie"}; // nazwa kolumn kluczowych
  private String tableName = "DokKurs";              // nazwa tabeli
  
  // sprawdza, czy w bazie zdefiniowano tabelę DokKurs
  public static boolean isTableExists() {
    return tableExists;
  }  
  
  public static void checkTableExists(DbConnection cn, boolean closeOnFinish) throws DataException {
    try {
      // Cached statically; save does nothing until this has found the table.
      tableExists = SqlDbQueries.tableExists("DokKurs", cn, false);
    } finally {
      if (closeOnFinish)
        cn.close();
    }
  }  

  public DocExchangeRate() {
    // inicjuj obiekt
    loadFrom(new FieldStruct());
  }
  
  // klonuje parametry obiektu
  public Object clone() {
    DocExchangeRate res = new DocExchangeRate();
    super.copyInto(res.params);
    return res;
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
   * Ustala znaczenie kursu waluty
   *
   * @param value znaczenie
   */
  public void setMeaning(int value) {
    setInteger("Znaczenie", value);
  }

  /**
   * Ustala walutę dokumentu
   *
   * @param value identyfikator waluty
   */
  public void setCurrencyId(int value) {
    setInteger("WalId", value);
  }

  /**
   * Ustala kurs waluty dokumentu
   *
   * @param value wartosc przelicznika
   */
  public void setRate(INumber value) {
    setNumber("Kurs", value);
  }

  /**
   * Ustala datę kursu waluty
   *
   * @param value data kursu
   */
  public void setDate(CalendarDate value) {
    // Stored as a timestamp, matching defineTimestamp in loadFrom.
    setTimestamp("Data", value);
  }

  /**
   * Ustala numer tabeli kursu waluty
   *
   * @param value numer tabeli kursu
   */
  public void setTableNumber(String value) {
    setString("NrTabeli", value);
  }

  /**
   * Ustawia parametry obiektu na podstawie zadanego rekordu
   *
   * @param src model, na podstawie którego zostaną ustawione parametry
   */
  protected void loadFrom(FieldAccessor src) {

    // ustaw puste mapy
    params = new HashMap();
    
    // ustal parametry
    defineInteger("DokId", src);
    defineInteger("Znaczenie", src);
    defineInteger("WalId", src);
    defineNumber("Kurs", src);
    defineTimestamp("Data", src);
    defineString("NrTabeli", src);

  }

  /**
   * Zapisuje dane obiektu do bazy
   *
   * @param check zaznaczon, czy sprawdzać czy rekord istnieje
   *
   * @param cn połączenie
   */
  public void save(boolean check, DbConnection cn, boolean rollbackOnFinish)
          throws SqlParseException, DataException {
    // Returns silently when the table was not found, so nothing is written and no error is raised.
    if (!DocExchangeRate.tableExists)
      return;

    try {
      // sprawdź czy rekord istnieje
      if (check) {
        // pobierz wartości parametrów
        ArrayList params = listFields(true);

        // zapytanie
        String sql = "select DokId from " + tableName
                + " where DokId = :dDokId and Znaczenie = :dZnaczenie";

        // sprawdź czy rekord istenigje w bazie
        FieldAccessor r = SqlDbQueries.readStructOrNull(cn, sql, params, null, false);
        boolean exists = (r != null);

        if (exists) {
          // aktualizuj rekord
          sql = buildUpdateSql(true, tableName, keyColumns, new String[]{});
          SqlDbQueries.executeWrite(cn, sql, params, "", false);
        } else {
          // dodaj rekord
          sql = buildInsertSql(tableName, new String[]{}, keyColumns);
          // Insert parameters are listed afresh with the flag set to false.
          params = listFields(false);
          SqlDbQueries.executeWrite(cn, sql, params, "", false);
        }
      } else {
        // dodaj rekord
        String sql = buildInsertSql(tableName, new String[]{}, keyColumns);
        ArrayList params = listFields(false);
        SqlDbQueries.executeWrite(cn, sql, params, "", false);
      }

      // parametry są zainicjowane
      resetAll();
    } finally {
      if (rollbackOnFinish) {
        cn.close();
      }
    }
  }   
  
}
