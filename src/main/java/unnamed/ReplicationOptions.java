/*
 * Holds the replication settings for contractor data as name-to-integer pairs in one FieldAccessor
 * and answers questions about them. Each is...Repl method reports whether its named setting is
 * nonzero, and each get...Site method maps zero to wSklepie and anything else to wCentrali; a
 * missing or null setting reads as zero in both. loadSettings replaces the pairs from a database
 * view, and saveSettings compares them with the stored ReplKth group and writes only those that
 * differ.
 */
package unnamed;

import java.util.Iterator;

import lombok.SneakyThrows;

//FIELD Wybór pól i operacji dla procesu replikacji danych kontrahentów.
public class ReplicationOptions {

  /**
   * Starts empty, so before any load every flag reads false and every site reads wSklepie.
   */
  private FieldAccessor settings = new FieldStruct();

  /**
   * Like every is...Repl method below, this only names a setting and defers to isParamEnabled.
   */
  public boolean isNameRepl() {
    return isParamEnabled("ReplKthNazwa");
  }

  public boolean isTransferNameRepl() {
    return isParamEnabled("ReplKthNaPrzelewie");
  }

  public boolean isHashRepl() {
    return isParamEnabled("ReplKthSkrot");
  }

  public boolean isAddressRepl() {
    return isParamEnabled("ReplKthAdres");
  }

  public boolean isPhoneRepl() {
    return isParamEnabled("ReplKthTelefon");
  }

  public boolean isFaxRepl() {
    return isParamEnabled("ReplKthFax");
  }

  public boolean isEmailRepl() {
    return isParamEnabled("ReplKthEMail");
  }

  public boolean isBankAccountRepl() {
    return isParamEnabled("ReplKthBankIKonto");
  }

  public boolean isOurAccountRepl() {
    return isParamEnabled("ReplKthNaszeKonto");
  }

  public boolean isTaxIdRepl() {
    return isParamEnabled("ReplKthNIP");
  }

  public boolean isFixedRepl() {
    return isParamEnabled("ReplKthStaly");
  }

  public boolean isAnalyticsNoRepl() {
    return isParamEnabled("ReplKthNrAnalityki");
  }

  public boolean isContractorCodeRepl() {
    return isParamEnabled("ReplKthKodKontr");
  }

  public boolean isEmpChronRepl() {
    return isParamEnabled("ReplKthZakPracChron");
  }

  public boolean isActiveRepl() {
    return isParamEnabled("ReplKthAktywny");
  }

  public boolean isSupplierRepl() {
    return isParamEnabled("ReplKthCzyDostawca");
  }

  public boolean isSupplierDiscountRepl() {
    return isParamEnabled("ReplKthRabatDost");
  }

  public boolean isSupplierPayFormRepl() {
    return isParamEnabled("ReplKthFormaPlatDost");
  }

  public boolean isSupplierPayTermRepl() {
    return isParamEnabled("ReplKthTermPlatDost");
  }

  public boolean isOrderTimeRepl() {
    return isParamEnabled("ReplKthCzasRealZam");
  }

  public boolean isSupplierPriceNetGrossRepl() {
    return isParamEnabled("ReplKthCenyDostNettoBrutto");
  }

  public boolean isRecvPriceNetGrossRepl() {
    return isParamEnabled("ReplKthCenyOdbNettoBrutto");
  }

  public boolean isSupplierAmountBeforeDiscRepl() {
    return isParamEnabled("ReplKthKwotyDostPrzedPoRab");
  }

  public boolean isManufacturerRepl() {
    return isParamEnabled("ReplKthCzyProducent");
  }

  public boolean isRecipientRepl() {
    return isParamEnabled("ReplKthCzyOdbiorca");
  }

  public boolean isRecipientDiscountRepl() {
    return isParamEnabled("ReplKthRabatOdb");
  }

  public boolean isRecipientPayFormRepl() {
    return isParamEnabled("ReplKthFormaPlatOdb");
  }

  public boolean isRecipientPayTermRepl() {
    return isParamEnabled("ReplKthTermPlatOdb");
  }

  public boolean isMaxCreditRepl() {
    return isParamEnabled("ReplKthMaxKredyt");
  }

  public boolean isMaxAfterTermRepl() {
    return isParamEnabled("ReplKthMaxPoTermPlat");
  }

  public boolean isPriceLevelRepl() {
    return isParamEnabled("ReplKthPoziomCenSp");
  }

  public boolean isCardCodeRepl() {
    return isParamEnabled("ReplKthKodKarty");
  }

  public boolean isCardActiveRepl() {
    return isParamEnabled("ReplKthKartaAktywna");
  }

  public boolean isCardExpiryRepl() {
    return isParamEnabled("ReplKthTermWaznKarty");
  }

  public boolean isDiscountLevelRepl() {
    return isParamEnabled("ReplKthPoziomRab");
  }

  public boolean isAgeRepl() {
    return isParamEnabled("ReplKthWiek");
  }

  /**
   * Like the other names without the ReplKth prefix, this one is still saved under the ReplKth
   * group by saveSettings.
   */
  public boolean isParentCardRepl() {
    return isParamEnabled("ReplKartaMatka");
  }

  public boolean isStoreNoRepl() {
    return isParamEnabled("ReplNrSklepu");
  }

  public boolean isAccountNameRepl() {
    return isParamEnabled("ReplKthNazwaKonta");
  }

  public boolean isHolderRepl() {
    return isParamEnabled("ReplKthPosiadacz");
  }

  public boolean isDescription1Repl() {
    return isParamEnabled("ReplKthOpis1");
  }

  public boolean isDescription2Repl() {
    return isParamEnabled("ReplKthOpis2");
  }

  public boolean isLogisticsRepl() {
    return isParamEnabled("ReplDaneLogisyczne");
  }

  public boolean isAddressesRepl() {
    return isParamEnabled("ReplAdresy");
  }

  public boolean isPersonalDataRepl() {
    return isParamEnabled("ReplPrzetwDanychOs");
  }

  public boolean isFtpImportRepl() {
    return isParamEnabled("ReplImportFtp");
  }

  public boolean isFtpExportRepl() {
    return isParamEnabled("ReplEksportFtp");
  }

  public boolean isCountriesRepl() {
    return isParamEnabled("ReplKraje");
  }

  public boolean isVatPayerRepl() {
    return isParamEnabled("ReplKthCzynnyPodatnikVat");
  }

  public boolean isEuVatPayerRepl() {
    return isParamEnabled("ReplKthCzynnyPodatnikUE");
  }

  public boolean isNonEuVatPayerRepl() {
    return isParamEnabled("ReplKthCzynnyPodatnikNonUE");
  }

  public boolean isSupplierDefaultLiabilityRepl() {
    return isParamEnabled("ReplKthDomyslnieZobowDost");
  }

  public boolean isRecipientDefaultLiabilityRepl() {
    return isParamEnabled("ReplKthDomyslnieZobowOdb");
  }

  public boolean isEmployeeRepl() {
    return isParamEnabled("ReplKthCzyPracownik");
  }

  public boolean isPeselRepl() {
    return isParamEnabled("ReplKthPesel");
  }

  public boolean isSalesBlockRepl() {
    return isParamEnabled("ReplBlokadaSprzedazy");
  }

  /**
   * Zero or a missing setting gives wSklepie; any other value, including negatives, gives
   * wCentrali, so a stored 2 reads as wCentrali.
   */
  public Location getRecvPayerSite() {
    if (getParamInt("ReplKthCzyOdbPlatnik") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getSendPayerSite() {
    if (getParamInt("ReplKthCzyDostPlatnik") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getConfirmSite() {
    if (getParamInt("ReplKthPotwierdzenieWSAD") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getVatMppSite() {
    if (getParamInt("ReplKthRozliczacPelnyVatMPP") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getSendPayerListSite() {
    if (getParamInt("ReplKthDostPlatnikLista") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getRecvPayerListSite() {
    if (getParamInt("ReplKthOdbPlatnikLista") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getLinkedEntitySite() {
    if (getParamInt("ReplKthPodmiotPowiazany") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getPriorSite() {
    if (getParamInt("ReplKthNrPRIORiN") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getMalpekFeeSite() {
    if (getParamInt("ReplKthNaliczaOplateOdMalpek") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getSugarFeeSite() {
    if (getParamInt("ReplKthNaliczaOplateCukrowa") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  public Location getParamSite() {
    if (getParamInt("ReplKthParam") == 0) {
      return Location.wSklepie;
    }
    else {
      return Location.wCentrali;
    }
  }

  //FIELD_PRM view - widok, z którego mają być wczytane parametry.
  //FIELD Ładuje konfigurację replikacji z widoku bazodanowego.
  public void loadSettings(RefreshableView view) throws DataException {
    try {
      // Rows go into a local struct assigned only after the loop, so a failing row leaves the
      // previous settings in place.
      FieldStruct settings = new FieldStruct();
      while (view.next()) {
        Integer value = 0;
        FieldAccessor model = view.getModel();
        // A blank or all-space value is stored as 0; any other value is parsed untrimmed, so it
        // must be plain integer text or NumberFormatException escapes.
        if (model.getString("ParWartosc").trim().length() > 0) {
          value = new Integer(model.getString("ParWartosc"));
        }
        // Each row becomes one setting named by its ParNazwa column.
        settings.setInteger(model.getString("ParNazwa"), value);
      }
      this.settings = settings;
    }
    finally {
      // The view is closed even when reading fails.
      if (view != null) {
        view.close();
      }
    }
  }

  /**
   * Returns true for any nonzero value, so 1, 3 and -1 all enable the setting; missing, null and 0
   * give false.
   */
  private boolean isParamEnabled(String name) {
    boolean result = false;
    // Reading happens only when hasField returns true for the name; otherwise the result stays
    // false. A DataException is printed and also yields false.
    if (settings.hasField(name)) {
      try {
        Integer value = settings.getInteger(name);
        if (value == null) {
          return false;
        }
        if (value == 0) {
          result = false;
        }
        else {
          result = true;
        }
      }
      catch (DataException e) {
        // A read failure is printed and treated as disabled.
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Missing or null settings read as 0, which the site getters map to wSklepie; a read failure is
   * printed and also gives 0.
   */
  private int getParamInt(String name) {
    int result = 0;
    if (settings.hasField(name)) {
      try {
        Integer value = settings.getInteger(name);
        if (value == null) {
          return 0;
        }
        result = value;
      }
      catch (DataException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  //FIELD_PRM connection - połączenie z bazą danych.
  //FIELD_RET true, jeśli zapisano zmiany konfiguracji.
  //FIELD Zapisuje do bazy danych te parametry replikacji, których wartości
  //FIELD różnią się od zapisanych. Połączenie jest zawsze zamykane.
  @SneakyThrows
  public boolean saveSettings(final DbConnection connection) {
    boolean result = false;
    RefreshableView settings = null;
    try {
      FieldStruct values = new FieldStruct();
      // The stored group is read without closing the connection, which must stay open for the
      // saves below.
      settings = Config.findByGroup(connection,"ReplKth",false);
      while (settings.next()) {
        FieldAccessor model = settings.getModel();
        Integer value = 0;
        // Stored values are parsed by the same blank-as-zero rule as loadSettings.
        if (model.getString("ParWartosc").trim().length()>0) {
          value = new Integer(model.getString("ParWartosc"));
        }
        // Values are keyed by ParNazwa so the loop below can look each held name up.
        values.setInteger(model.getString("ParNazwa"),value);
      }
      // The view is nulled after close so the finally block does not close it a second time.
      settings.close(); settings = null;

      // Each in-memory setting is checked; stored names absent from memory are left alone.
      for (final Iterator it = this.settings.fieldNames(); it.hasNext(); ) {
        final TypedField field = (TypedField)it.next();

        // A name with no stored row compares as -1, so it is saved unless its value is also -1;
        // for example stored 1 and held 0 differ, so 0 is written.
        Integer value = -1;
        if (values.hasField(field.getName())) {
          value = values.getInteger(field.getName());
        }
        if (value.compareTo((Integer)field.getValue()) != 0) {
          final Config config = new Config();
          config.setGroup("ReplKth");
          config.setName(field.getName());
          config.setValue(field.getValue().toString());
          // Each changed name is saved as a ReplKth Config, with the connection left open for the
          // next one.
          config.save(true,connection,false);
          // The result turns true on the first change and stays so.
          result = true;
        }
      }

      return result;
    }
    catch (Throwable e) {
      // Any failure, checked or not, is rethrown as an Exception with the same message;
      // SneakyThrows lets it pass without a throws clause.
      throw new Exception(e.getMessage(), e);
    }
    finally {
      if (settings != null) {
        settings.close();
      }
      // The connection is closed on every path, so callers must not reuse it after this call.
      connection.close();
    }
  }

  public FieldAccessor getSettings() {
    // Returns the held accessor itself, not a copy.
    return settings;
  }

  //FIELD_PRM settings - zbiór parametrów replikacji.
  public ReplicationOptions(FieldAccessor settings) {
    // The given accessor is used as is until loadSettings replaces it.
    this.settings = settings;
  }

  /**
   * Keeps the empty default settings.
   */
  public ReplicationOptions() {
  }
}
