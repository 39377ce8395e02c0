/*
 * Maps one row of the Kraj table onto named, typed fields held by the ParamBase superclass, with
 * lookups by id or code and a save that inserts or updates. Two static flags, shared by every
 * instance and set by loadFlags from the table's column names, decide whether the optional Aktywny
 * and ZdjecieFlagi fields are defined, read and written. populate reads these flags during
 * construction, so loadFlags has to run before any Country is built or read, or that instance
 * lacks the optional fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

//FIELD Struktura opisująca kraj.
public class Country
    extends ParamBase
    implements Cloneable {
  private static boolean active = false;
  private static boolean hasFlagImage = false;

  private static String keyColumns[] = new String[] {"KrajId"};
  private static String tableName = "Kraj";

  //FIELD Sprawdza, czy dodatkowe kolumny występują w bazie.
  public static void loadFlags(DbConnection connection, boolean closeConnection) throws DataException {
    try {
      HashSet columns = SqlDbQueries.getColumnNames(connection, tableName, false);
      if (columns.contains("aktywny")) {
        active = true;
      }
      if (columns.contains("zdjecieflagi")) {
        hasFlagImage = true;
      }
    }
    catch (SqlParseException e) {
      // A parse failure is printed and swallowed, leaving both flags at their earlier values,
      // which is false on a first call.
      e.printStackTrace();
    }
    finally {
      // Runs on success and failure alike, but only when the caller hands over the connection.
      if (closeConnection) {
        connection.close();
      }
    }
  }

  //FIELD Porównuje dwa kraje.
  public static boolean isEquivalent(Country c1, Country c2) {
    // Only name, active state and flag image are compared, and names match without regard to case,
    // so "Polska" and "POLSKA" count as equal.
    if (!c1.getName().equalsIgnoreCase(c2.getName())) {
      return false;
    }
    // When the Aktywny column is absent both sides read 1, so this check always passes.
    if (!c1.getActive().equals(c2.getActive())) {
      return false;
    }
    // Two null images count as equal; exactly one null counts as different.
    if ((c1.getFlagImage() != null && c2.getFlagImage() == null) || (c1.getFlagImage() == null && c2.getFlagImage() != null)) {
      return false;
    }
    if (c1.getFlagImage() != null && c2.getFlagImage() != null && !c1.getFlagImage().equals(c2.getFlagImage())) {
      return false;
    }
    return true;
  }

  public Country() {
    populate(new FieldStruct());
  }

  public Country(FieldAccessor model) {
    populate(model);
  }

  public void setCountryId(Integer countryId) {
    setInteger("KrajId", countryId);
  }

  public Integer getCountryId() {
    return getInteger("KrajId");
  }

  public void setCurrencyId(Integer currencyId) {
    setInteger("WalId", currencyId);
  }

  public Integer getCurrencyId() {
    return getInteger("WalId");
  }

  public String getCode() {
    return getString("Kod");
  }

  public String getName() {
    return getString("Nazwa");
  }

  public void setActive(Integer active) {
    // Without the column the value is silently dropped; a null argument is stored as 1, so
    // setActive(null) and setActive(1) write the same.
    if (!Country.active) {
      return;
    }
    if (active == null) {
      active = 1;
    }
    setInteger("Aktywny", active);
  }

  public Integer getActive() {
    // Both a missing column and a null stored value read as 1, so callers never get null here.
    if (!Country.active) {
      return 1;
    }
    if (isNull("Aktywny")) {
      return 1;
    }
    return getInteger("Aktywny");
  }

  public void setFlagImage(String flagImage) {
    // With no ZdjecieFlagi column this setter ignores its argument and the getter below returns
    // null.
    if (!hasFlagImage) {
      return;
    }
    setString("ZdjecieFlagi", flagImage);
  }

  public String getFlagImage() {
    if (!hasFlagImage) {
      return null;
    }
    return getString("ZdjecieFlagi");
  }

  private void populate(FieldAccessor model) {
    // A fresh map replaces any earlier fields, then each column is defined from the model; the
    // optional columns are defined only while their flags are on.
    super.params = new HashMap();
    defineInteger("KrajId", model);
    defineInteger("WalId", model);
    defineString("Kod", model);
    defineString("Nazwa", model);
    if (Country.active) {
      defineInteger("Aktywny", model);
    }
    if (hasFlagImage) {
      defineString("ZdjecieFlagi", model, true);
    }
    super.markAllSaved();
  }

  //FIELD Tworzy obiekt na podstawie danych kraju. Jeśli kraj nie istnieje
  //FIELD metoda zwraca wartość null. W przypadku niepowodzenia metoda uruchamia wyjątek.
  public static Country findById(DbConnection connection, int id, boolean closeConnection) throws SqlParseException {
    Country result = null;

    ArrayList sqlParams = SqlDbQueries.newParamList();
    String sql = "select * from " + tableName + " where KrajId = :dKrajId";
    sqlParams.add(SqlDbQueries.paramInt("dKrajId", id));

    // A null result is taken as no matching row and returned as null; closeConnection is passed on
    // so the read closes the connection when asked.
    FieldAccessor model = SqlDbQueries.readStructOrNull(connection, sql, sqlParams, null, closeConnection);

    if (model != null) {
      result = new Country(model);
    }
    return result;
  }

  //FIELD Tworzy obiekt na podstawie danych kraju. Jeśli kraj nie istnieje
  //FIELD metoda zwraca wartość null. W przypadku niepowodzenia metoda uruchamia wyjątek.
  public static Country findByCode(DbConnection connection, String code, boolean closeConnection) throws SqlParseException {
    Country result = null;

    ArrayList sqlParams = SqlDbQueries.newParamList();
    // Ordering by KrajId gives a fixed row order when several countries share one code.
    String sql = "select * from " + tableName + " where Kod = :dKod order by KrajId";
    sqlParams.add(SqlDbQueries.paramString("dKod", code));

    FieldAccessor model = SqlDbQueries.readStructOrNull(connection, sql, sqlParams, null, closeConnection);

    if (model != null) {
      result = new Country(model);
    }
    return result;
  }

  //FIELD Zapisuje w bazie źródłowej informacje o kraju
  //FIELD Jeśli checkForExisting ma wartość logiczną true, metoda ta zastępuje
  //FIELD istniejący kraj w bazie danych. W przypadku niepowodzenia metoda
  //FIELD uruchamia wyjątek.
  public void save(boolean checkForExisting, DbConnection connection, boolean closeConnection) throws SqlParseException, DataException {
    try {
      if (Country.active && isNull("Aktywny")) {
        setActive(1);
      }
      if (checkForExisting) {
        ArrayList sqlParams = listFields(true);

        String sqlQuery = "select KrajId from " + tableName + " where KrajId = :dKrajId";
        // The probe keeps the connection open so the update or insert below can still use it.
        boolean exists = SqlDbQueries.readStructOrNull(connection, sqlQuery, sqlParams, null, false) != null;
        if (exists) {
          // Rows are matched on the KrajId key column, so an existing row is overwritten.
          SqlDbQueries.executeWrite(connection, buildUpdateSql(true, tableName, keyColumns, new String[]{}), sqlParams, "", false);
        }
        else {
          SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[]{}, keyColumns), listFields(false), "", false);
        }
      }
      else {
        SqlDbQueries.executeWrite(connection, buildInsertSql(tableName, new String[]{}, keyColumns), listFields(false), "", false);
      }
      resetAll();
    }
    finally {
      if (closeConnection) {
        connection.close();
      }
    }
  }

  @Override
  public Object clone() {
    // The new instance defines its fields first, and copyInto then fills its map from this
    // instance.
    Country newCopy = new Country();
    super.copyInto(newCopy.params);
    return newCopy;
  }
}
