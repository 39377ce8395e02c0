/*
 * Holds the integer settings of the ReplTow configuration group in one FieldAccessor record and
 * exposes each setting through a getter. replicateProduct or loadParams fill the record from
 * configuration rows, and the getters read from it. saveChanges writes back any value that differs
 * from what the database currently holds. The record starts as an empty FieldStruct, so before
 * loading, every getter except getHideAtCash returns 0.
 */
package unnamed;

import java.util.Iterator;

// parametry replikacji towaru (grupa ReplTow w Config)
public class ProductParams {

  /**
   * FLAG_DEFAULT is the fallback that getHideAtCash returns when its setting is absent.
   */
  public static int FLAG_ZERO = 0;
  public static int FLAG_ONE = 1;
  public static int FLAG_DEFAULT = 2;

  private FieldAccessor record = new FieldStruct();

  /**
   * Each plain getter goes through readInt, so a missing setting and a failed read both yield 0.
   */
  public int getIndex1() {
    return readInt("Indeks1");
  }

  public int getIndex2() {
    return readInt("Indeks2");
  }

  public int getJm() {
    return readInt("JM");
  }

  public int getPackCount() {
    return readInt("IleWZgrzewce");
  }

  public int getWastage() {
    return readInt("Ubytki");
  }

  public int getCashDiscount() {
    return readInt("RabatNaKasach");
  }

  public int getTotalQty() {
    return readInt("IleWCalosci");
  }

  public int getDescription1() {
    return readInt("Opis1");
  }

  public int getDescription2() {
    return readInt("Opis2");
  }

  public int getDescription3() {
    return readInt("Opis3");
  }

  public int getDescription4() {
    return readInt("Opis4");
  }

  public int getWeightTerm() {
    return readInt("TermWazn");
  }

  public int getLogistic() {
    return readInt("Logistyczne");
  }

  public int getProducer() {
    return readInt("Producent");
  }

  public int getNotes() {
    return readInt("Notatki");
  }

  public int getPhoto() {
    return readInt("Zdjecie");
  }

  public int getProductExtras() {
    return readInt("TowDodatki");
  }

  public int getPrinterNumber() {
    return readInt("NrDrukarki");
  }

  public int getVatRate() {
    return readInt("StawkaVat");
  }

  public int getOpenPrice() {
    return readInt("CenaOtwarta");
  }

  public int getMinMaxDiscount() {
    return readInt("MinMaxRbZReki");
  }

  public int getExcise() {
    return readInt("Akcyzowy");
  }

  public int getMargin() {
    return readInt("Marza");
  }

  public int getPackaging() {
    return readInt("Opakowanie");
  }

  public int getGastroAttribute() {
    return readInt("AtrGastro");
  }

  public int getExtraCosts() {
    return readInt("KosztyDodatkowe");
  }

  public int getOrderStatus() {
    return readInt("StatusZam");
  }

  public int getAssortment() {
    return readInt("Asortyment");
  }

  public int getWeighedDish() {
    return readInt("DanieNaWage");
  }

  public int getIsNew() {
    return readInt("Nowosc");
  }

  public int getGastroSet() {
    return readInt("ZestGastro");
  }

  public int getSendToWebShop() {
    return readInt("WysylacNaSklepInternetowy");
  }

  public int getBatchProfile() {
    return readInt("ProfilPartii");
  }

  public int getSubjectToOO() {
    return readInt("PodlegaOO");
  }

  public int getWebShopActive() {
    return readInt("AktywnySklepInter");
  }

  public int getWebShopName() {
    return readInt("NazwaSklepInter");
  }

  /**
   * Uses readInteger instead, so an absent UkrycNaKasie setting gives FLAG_DEFAULT (2) rather than
   * 0, while a stored 0 is still returned as 0.
   */
  public int getHideAtCash() {
    Integer value = readInteger("UkrycNaKasie");
    if (value == null) {
      value = FLAG_DEFAULT;
    }
    return value;
  }

  public int getMinPrice() {
    return readInt("MinCenaSp");
  }

  public int getSubjectToMpp() {
    return readInt("PodlegaMPP");
  }

  public int getAskPrintSend() {
    return readInt("PytacOWyslanieNaDrukarki");
  }

  public int getGtuGroup() {
    return readInt("GrupaGTU");
  }

  public int getOriginCountry() {
    return readInt("KrajPochodzenia");
  }

  public int getBotanicalName() {
    return readInt("NazwaBotaniczna");
  }

  public int getShopEanCode() {
    return readInt("KodGl2KodEANSklepInter");
  }

  public int getSugarFee() {
    return readInt("OplataCukrowa");
  }

  public int getOwnProduct() {
    return readInt("TowarWlasny");
  }

  /**
   * Fetches the ReplTow group and hands the row view to loadParams, which closes it.
   */
  public void replicateProduct(final DbConnection connection, final boolean probeOpenConnection) throws SqlParseException, DataException {
    loadParams(Config.findByGroup(connection, "ReplTow", probeOpenConnection));
  }

  /**
   * Stores each row's ParWartosc as an integer under its ParNazwa, reading a blank value as 0:
   * rows (Indeks1, "1") and (JM, "") give Indeks1=1 and JM=0. The record is replaced only after
   * every row is read, so a failure midway keeps the earlier settings. The view is closed in
   * finally.
   */
  public void loadParams(final RefreshableView rows) throws DataException {
    try {
      FieldStruct tmpRec = new FieldStruct();
      while (rows.next()) {
        FieldAccessor row = rows.getModel();

        Integer numberValue = 0;
        if (row.getString("ParWartosc").trim().length() > 0)
          numberValue = new Integer(row.getString("ParWartosc"));
        tmpRec.setInteger(row.getString("ParNazwa"), numberValue);
      }
      record = tmpRec;
    }
    finally {
      if (rows != null) {
        rows.close();
        //discard dataset
      }
    }

  }

  /**
   * zapisuje ewentualne zmiany w stosunku do parametrow ktore sa obecnie w rekordzie
   * do bd
   */
  public boolean saveChanges(DbConnection connection) {
    // Rebuilds the stored values the same way as loadParams, then compares each field of the
    // in-memory record against them, treating a setting missing from the database as -1. Each
    // differing value is saved as a Config entry in the ReplTow group and makes the result true:
    // record Marza=1 against a stored 0 saves 1 and returns true. The connection is closed at the
    // end in every case.
    try {
      boolean result = false;

      RefreshableView rows = null;
      try {
        FieldStruct tmpRec = new FieldStruct();
        rows = Config.findByGroup(connection, "ReplTow", false);
        while (rows.next()) {
          FieldAccessor row = rows.getModel();
          Integer numberValue = 0;
          if (row.getString("ParWartosc").trim().length() > 0)
            numberValue = new Integer(row.getString("ParWartosc"));
          tmpRec.setInteger(row.getString("ParNazwa"), numberValue);
        }
        rows.close();
        rows = null;
        Iterator<TypedField> fields = record.fieldNames();

        while (fields.hasNext()) {
          TypedField field = fields.next();
          Integer value = -1;
          if (tmpRec.hasField(field.getName())) {
            value = tmpRec.getInteger(field.getName());
          }

          Integer nValue = (Integer) field.getValue();

          if (value.compareTo(nValue) != 0) {
            Config config = new Config();
            config.setGroup("ReplTow");
            config.setName(field.getName());
            config.setValue(nValue.toString());
            config.save(true, connection, false);
            result = true;
          }
        }
      }
      catch (Throwable e) {
        // Wraps any failure; the outer catch then rethrows it through sneakyThrow.
        throw new Exception(e.getMessage(), e);
      }
      finally {
        if (rows != null) {
          rows.close();
          rows = null;
        }
        connection.close();
      }
      return result;

    }
    catch (Throwable e) {
      // sneakyThrow lets the checked exception leave this method even though the method declares
      // no throws clause.
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns 0 when the field is missing or when its read throws a DataException, which is only
   * printed.
   */
  private int readInt(final String field) {
    int value = 0;

    if (record.hasField(field)) {
      try {
        value = record.getInteger(field);
      }
      catch (DataException e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  /**
   * Same lookup as readInt, but keeps null for a missing field so callers can tell an absent
   * setting from 0.
   */
  private Integer readInteger(final String field) {
    Integer value = null;

    if (record.hasField(field)) {
      try {
        value = record.getInteger(field);
      }
      catch (DataException e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  public FieldAccessor getRecord() {
    return record;
  }

  public ProductParams(FieldAccessor record) {
    this.record = record;
  }

  public ProductParams() {
  }

  /**
   * The cast to T is erased at runtime, so any Throwable can be thrown from a caller with no
   * throws clause; the RuntimeException return type only lets callers write throw in front of the
   * call.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
