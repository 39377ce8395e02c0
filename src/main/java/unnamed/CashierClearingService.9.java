package unnamed;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

public class CashierClearingService {
   private static CustomerProductBuffer cacheLogger = null;
   private static StockChangeBuffer configHolder = null;
   private CashSession settings = null;
   Thread worker = null;
   private String statusText = "";
   private String cachedKey = "";
   private String flagPrefix = "";
   private static boolean bankModuleEnabled = false;
   private static int cardSettlementId = -1;
   private String docTitle = "";
   private RemoteDbConnection transactionManager = null;
   private boolean exchangeActive = false;
   private boolean busy2 = false;
   private HashMap cacheMap = null;
   private FieldAccessor currentDocument = null;
   private int cachedDocId = -1;
   private int magazineId = -1;
   private int cashRegisterId = -1;
   private String lastOperator = "";
   private boolean communicationSuspended = false;
   private boolean forceRefresh = false;
   private boolean flag = false;
   private boolean enabled = false;
   private boolean closed3 = false;
   private boolean deviceCheck = false;
   private boolean autoCommit = false;
   private boolean debugMode = false;
   private int pendingCount = 0;
   private boolean closedFlag = false;
   private boolean fiscalFlag = false;
   private int lastStatus = -1;
   private Shop cashRegister = null;
   private int priceGroupId = -1;
   private int countryId = -1;
   private int baseCurrencyId = -1;
   private int dayFlag = -1;
   private Logger2 logger = null;
   private boolean closed = false;
   private boolean autoClear = true;
   private boolean allowEdit = true;
   private boolean dirty = false;
   private boolean roundingEnabled = true;
   private boolean busy = false;
   private Logger2 psqLogger = null;
   private ReceiptMode3 connectionMode = ReceiptMode3.Online;
   private CashStateUpdater printer = null;
   private boolean active = true;
   private boolean closed2 = false;
   private int printerNumber = -1;
   private String appName = "";
   private boolean deferred = false;
   private boolean autoSelect = false;
   FiscalDocumentHandler ackTracker;
   private String adminLogin;
   private String companyName;
   private String fiscalNumber;
   private String keyValue;
   private boolean cloudMode = false;
   private boolean hasPending = false;
   private boolean connectionLost = false;
   public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

   public CashierClearingService(
      CashSession session
   ) {
      this.settings = session;
      this.logger = session.logger;
      this.connectionMode = session.connectionMode;
      this.adminLogin = session.adminLogin;
      this.companyName = session.companyName;
      this.fiscalNumber = session.fiscalNumber;
      this.keyValue = session.keyValue;
      // An empty admin login means cloud mode with no remote connection; isConnected then always
      // returns false.
      if (session.adminLogin.length() > 0) {
         this.transactionManager = new RemoteDbConnection(
            session.adminLogin,
            session.companyName,
            session.fiscalNumber,
            session.keyValue,
            this.logger,
            "PcPos7 Wymiana danych"
         );
      } else {
         this.transactionManager = null;
         this.cloudMode = true;
      }

      this.forceRefresh = session.forceRefresh;
      this.flag = session.flag;
      this.debugMode = session.debugMode;
      this.autoClear = session.autoClear;
      this.allowEdit = session.allowEdit;
      this.enabled = session.enabled;
      this.closed3 = session.closed3;
      this.deviceCheck = session.deviceCheck;
      // Device checking is always off in cloud mode, whatever the session says.
      if (this.cloudMode) {
         this.deviceCheck = false;
      }

      this.roundingEnabled = session.roundingEnabled;
      this.autoCommit = session.autoCommit;
      this.pendingCount = session.pendingCount;
      this.closedFlag = session.closedFlag;
      this.printer = new CashStateUpdater(this.logger);
      this.dirty = session.dirty;
      this.busy = session.busy;
      this.fiscalFlag = true;
      // The PSQ child logger exists only when busy is set; otherwise psqLogger stays null.
      if (this.busy) {
         this.psqLogger = LoggerFactory.createChildLogger("PSQ", this.logger);
      }

      this.lastStatus = session.lastStatus;
   }

   private String localizeMessage(String message) {
      // Messages starting with "[" are appended directly; any other message gets a space after the
      // status text.
      return message.startsWith("[") ? this.statusText + message : this.statusText + " " + message;
   }

   private boolean isConnected() {
      if (this.transactionManager == null) {
         return false;
      } else {
         // A live connection whose config has loaded always counts as connected; otherwise the
         // autoCommit setting decides, so with autoCommit on the flag work below still runs.
         return this.transactionManager.isConnected() && this.transactionManager.isConfigLoaded() ? true : this.autoCommit;
      }
   }

   private void saveSessionInfo(String version) {
      DbConnection connection = null;

      try {
         String posDate = DateFactory.now().toIsoString();
         connection = this.transactionManager.openSession();
         Config config = new Config();
         config.setGroup("Sesja");
         config.setName("PosDate");
         config.setValue(posDate);
         config.save(true, connection, false);
         // A null version saves only the date.
         if (version != null) {
            config.setGroup("Sesja");
            config.setName("PosVersion");
            config.setValue(version);
            config.save(true, connection, false);
         }
      } catch (Throwable e) {
         // Saving session info is best effort; any error is dropped silently.
         return;
      } finally {
         if (connection != null) {
            connection.close();
         }
      }
   }

   public void startSession(int number, String application, ReceiptMode3 mode, boolean deferredMode, String status, VersionInfo2 versionInfo, boolean select) {
      this.hasPending = false;
      this.printerNumber = number;
      this.appName = application;
      this.connectionMode = mode;
      this.deferred = deferredMode;
      this.autoSelect = select;
      this.refreshFlagPrefix();
      this.statusText = status;
      // AndroInvent sessions never write session info.
      if (!this.appName.equalsIgnoreCase("AndroInvent")) {
         this.saveSessionInfo(versionInfo.toVersionString());
      }
   }

   public void saveVersion(String appType, int[] versionParts) throws SqlParseException {
      DbConnection connection = null;

      try {
         // Nothing is saved until a register id has been loaded.
         if (this.cashRegisterId <= 0) {
            return;
         }

         String version = "";

         // Version parts are joined with dots, so {7, 2, 15} becomes "7.2.15".
         for (int i = 0; i < versionParts.length; i++) {
            if (i > 0) {
               version = version + ".";
            }

            version = version + Integer.toString(versionParts[i]);
         }

         String typeKey = "Pos7_TypAplikacji";
         String versionKey = "Pos7_NumerWersji";
         connection = this.transactionManager.openSession();
         KasaParameter typeParam = KasaParameter.find(connection, this.cashRegisterId, typeKey, false);
         if (typeParam == null) {
            typeParam = new KasaParameter();
            typeParam.setKasaId(Integer.valueOf(this.cashRegisterId));
            typeParam.setParamName(typeKey);
            typeParam.setParamValue("");
         }

         // Each parameter is written only when its value changes, and a missing one is created
         // starting from "".
         if (!typeParam.getParamValue().equals(appType)) {
            typeParam.setParamValue(appType);
            typeParam.save(true, connection, false);
         }

         KasaParameter versionParam = KasaParameter.find(connection, this.cashRegisterId, versionKey, false);
         if (versionParam == null) {
            versionParam = new KasaParameter();
            versionParam.setKasaId(Integer.valueOf(this.cashRegisterId));
            versionParam.setParamName(versionKey);
            versionParam.setParamValue("");
         }

         if (!versionParam.getParamValue().equals(version)) {
            versionParam.setParamValue(version);
            versionParam.save(true, connection, false);
         }

         this.saveSessionInfo(version);
      } catch (Throwable e) {
         throw new SqlParseException(e.getMessage(), e);
      } finally {
         if (connection != null) {
            connection.close();
         }
      }
   }

   public void refreshFlagPrefix() {
      // Without a connection the prefix and key keep their old values, which may still be empty.
      if (this.isConnected()) {
         // The key is "<printer number>:<millis>", for example "3:1700000000000", so each session
         // writes its own flag text while sharing the per-printer prefix used for cleanup.
         this.flagPrefix = Integer.toString(this.printerNumber) + ":";
         this.cachedKey = this.flagPrefix + Long.toString(System.currentTimeMillis());
      }
   }

   boolean hasFlag(DbConnection connection, int docId, boolean closeConnection) {
      try {
         // Any failure, the lookup's included, reads as "no flag".
         return TekstDokQueries.findTekst(docId, 110, connection, closeConnection) == null ? false : true;
      } catch (Throwable e) {
         return false;
      }
   }

   void setFlag(DbConnection connection, int docId, boolean option, boolean closeConnection) {
      // The key stored is the one set by refreshFlagPrefix; it is empty until that has run while
      // connected.
      DocumentQueries.setWriteFlag(connection, option, this.cachedKey, docId, this.logger, closeConnection);
   }

   void clearFlag(DbConnection connection, int docId, boolean option, boolean closeConnection) throws SqlParseException {
      DocumentQueries.setWriteFlagOrThrow(connection, option, this.cachedKey, docId, this.logger, closeConnection);
   }

   public void clearDirtyFlags() throws SqlParseException {
      if (this.isConnected()) {
         // Flags are removed only when hasPending is false, connectionLost is true and a prefix
         // exists; every other combination only logs and keeps the rows.
         if (this.hasPending || !this.connectionLost) {
            this.logger.log(
               Level.SEVERE,
               this.localizeMessage(
                  "Sesja po\u0142\u0105czenia zosta\u0142a przerwana, flagi WZapisie nie zostan\u0105 usuni\u0119te"
               )
            );
         } else if (this.flagPrefix.length() != 0) {
            DbConnection connection = this.transactionManager.openSession();

            try {
               // Commits whatever is already open on this session, so the update and delete below
               // start a transaction of their own.
               this.transactionManager.commit(connection);
               String updateSql = "update Dok set Zmiana=getdate() where DokId in (select DokId from TekstDok where Znaczenie=:dZnaczenie and Tekst like :dTekst)";
               // MySQL takes the multi-table update form, where the other databases use the
               // subquery form; both touch the same Dok rows.
               if (connection.getDatabaseType() == DatabaseType.MYSQL) {
                  updateSql = "update Dok, TekstDok set Zmiana=getdate() where Dok.DokId=TekstDok.DokId and Znaczenie=:dZnaczenie and Tekst like :dTekst";
               }

               String deleteSql = "delete from TekstDok where Znaczenie=:dZnaczenie and Tekst like :dTekst";
               ArrayList updateParams = SqlDbQueries.newParamList();
               updateParams.add(SqlDbQueries.paramInt("dZnaczenie", 110));
               // The LIKE pattern is the prefix plus "%". With printer 3 it matches every text
               // starting "3:", whatever the session timestamp.
               updateParams.add(SqlDbQueries.paramString("dTekst", this.flagPrefix + "%"));
               SqlDbQueries.executeWrite(connection, updateSql, updateParams, "", false);
               ArrayList deleteParams = SqlDbQueries.newParamList();
               deleteParams.add(SqlDbQueries.paramInt("dZnaczenie", 110));
               deleteParams.add(SqlDbQueries.paramString("dTekst", this.flagPrefix + "%"));
               SqlDbQueries.executeWrite(connection, deleteSql, deleteParams, "", false);
               // The prefix and key are cleared only after a successful commit, so after a failure
               // the next call retries the same prefix.
               this.transactionManager.commitQuietly(connection);
               this.cachedKey = "";
               this.flagPrefix = "";
            } catch (Throwable e) {
               this.logger.log(
                  Level.SEVERE,
                  this.localizeMessage("[clearFlagiWZapisie] \n" + e.getMessage()),
                  e
               );
               // On failure the rollback undoes the timestamp update together with the delete, and
               // the prefix stays set.
               this.transactionManager.rollbackQuietly(connection);
               return;
            } finally {
               connection.close();
            }
         }
      }
   }

   private void clearDokFlags(DbConnection connection, int docId) throws SqlParseException {
      if (this.isConnected()) {
         // The document's change time is updated before its flag row is removed, both on the
         // caller's connection and without a commit here.
         String updateSql = "UPDATE Dok SET Zmiana=getdate() WHERE DokId = :dDokId";
         ArrayList updateParams = SqlDbQueries.newParamList();
         updateParams.add(SqlDbQueries.paramInt("dDokId", docId));
         SqlDbQueries.executeWrite(connection, updateSql, updateParams, "", false);
         String deleteSql = "DELETE FROM TekstDok WHERE Znaczenie=:dZnaczenie AND Tekst LIKE :dTekst AND DokId = :dDokId ";
         ArrayList deleteParams = SqlDbQueries.newParamList();
         deleteParams.add(SqlDbQueries.paramInt("dZnaczenie", 110));
         // Only the flag rows carrying this service's prefix are removed from the document.
         deleteParams.add(SqlDbQueries.paramString("dTekst", this.flagPrefix + "%"));
         deleteParams.add(SqlDbQueries.paramInt("dDokId", docId));
         SqlDbQueries.executeWrite(connection, deleteSql, deleteParams, "", false);
      }
   }

   private void loadPrinter(int number) throws SqlParseException {
      // This and the helpers called next are given openSession() with closeConnection true, so
      // each query runs on a session that the callee closes.
      this.exchangeActive = StockService.isExchangeActive(this.transactionManager.openSession(), true);
      this.closed = this.isRoundingEnabled();
      this.busy2 = this.hasCentralControl();
      // Printers are keyed by their "numer" column; online mode reads fiscal terminals, the other
      // mode reads PC POS premium terminals.
      this.cacheMap = this.loadPrinters(this.connectionMode == ReceiptMode3.Online);
      this.currentDocument = (FieldAccessor)this.cacheMap.get(number);
      if (this.currentDocument == null) {
         // A missing printer is tolerated only for AndroInvent, which then runs with exchange and
         // both price modes off.
         if (this.appName.equalsIgnoreCase("AndroInvent")) {
            this.exchangeActive = false;
            this.forceRefresh = false;
            this.flag = false;
         } else {
            try {
               RefreshableView cursor = this.exportByMode();
               ArrayList numbers = new ArrayList();

               // The cursor is read to the end only to list the numbers that do exist, and this
               // branch always ends in an exception.
               while (cursor.isReady()) {
                  FieldAccessor row = cursor.getModel();
                  numbers.add(row.getInteger("numer"));
               }

               cursor.refresh();
               Collections.sort(numbers, new PrinterNumberComparator(this));
               int count = 0;
               String numberList = "";
               Iterator iterator = numbers.iterator();

               while (iterator.hasNext()) {
                  count++;
                  // Builds a comma-separated list such as "1, 4, 7", with no comma before the
                  // first entry.
                  String item = "" + iterator.next();
                  if (count == 1) {
                     numberList = numberList + item;
                  } else {
                     numberList = numberList + ", " + item;
                  }
               }

               String message = "";
               if (this.appName.equalsIgnoreCase("K17")) {
                  message = DataExchangeMessages.getInstance()
                        .getString("TPcm72DbxDataSource.Brak_w_systemie_kasy_o_numerze")
                     + ": "
                     + number;
               } else {
                  message = DataExchangeMessages.getInstance()
                        .getString("TPcm72DbxDataSource.Brak_w_systemie_drukarki_o_numerze")
                     + number;
                  // The count decides between "no printers of this type" and a count followed by
                  // the number list.
                  if (count == 0) {
                     message = message
                        + DataExchangeMessages.getInstance()
                           .getString("TPcm72DbxDataSource.W_systemie_PC_Market_Brak_drukarek_typu_PCPOS_ONLINE");
                  } else {
                     message = message
                        + DataExchangeMessages.getInstance()
                           .getString("TPcm72DbxDataSource.Ilosc_drukarek_typu_PCPOS7_ONLINE")
                        + count;
                     message = message
                        + DataExchangeMessages.getInstance()
                           .getString("TPcm72DbxDataSource.Lista_numerow_drukarek")
                        + numberList;
                  }
               }

               throw new SqlParseException(message);
            } catch (DataException e) {
               throw new SqlParseException(e.getMessage(), e);
            }
         }
      } else {
         // In cloud mode the licence count check is skipped.
         if (!this.cloudMode) {
            int defaultCount = 1;
            boolean countValid;
            try {
               countValid = this.checkPrinterCount();
            } catch (Exception e) {
               throw new SqlParseException(e.getMessage(), e);
            }

            if (!countValid) {
               String message = DataExchangeMessages.getInstance()
                  .getString("TPcm72DbxDataSource.Ilosc_kas_Pos7_niezgodna_z_serializacja");
               throw new SqlParseException(message);
            }
         }

         DbConnection connection = null;

         try {
            connection = this.transactionManager.openSession();
            // Failures here and in loadSettings are swallowed, so cachedDocId and the bank
            // settings keep their earlier values.
            this.cachedDocId = DocumentService3.findDocumentId(connection);
         } catch (Throwable e) {
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         try {
            connection = this.transactionManager.openSession();
            this.loadSettings(connection, false);
         } catch (Throwable e) {
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         try {
            this.cashRegisterId = this.currentDocument.getInteger("kasaid");
            this.magazineId = this.currentDocument.getInteger("magid");
            this.lastOperator = this.currentDocument.getString("Typ");
         } catch (DataException e) {
            throw new SqlParseException(e.getMessage(), e);
         }

         // mPOS register types are accepted only when the application is K17 or mPos.
         if (!this.appName.equalsIgnoreCase("K17")
            && !this.appName.equalsIgnoreCase("mPos")
            && (this.lastOperator.equalsIgnoreCase("DF_MPOS_K17") || this.lastOperator.equalsIgnoreCase("DF_MPOS"))) {
            String message = DataExchangeMessages.getInstance()
                  .getString("TPcm72DbxDataSource.Skonfigurowany_nieprawidlowy_typ_kasy")
               + ": "
               + this.lastOperator;
            throw new SqlParseException(message);
         } else {
            connection = null;
            // Prices by country need the international option, so the flag is switched off without
            // it.
            if (!this.transactionManager.isInternationalEnabled()) {
               this.flag = false;
            }

            try {
               connection = this.transactionManager.openSession();
               FieldAccessor warehouse = StockService.findWarehouse(
                  this.magazineId, connection, this.logger, false
               );
               if (warehouse != null) {
                  int shopId = warehouse.getInteger("SklepId");
                  this.cashRegister = Shop.findById(connection, shopId, false);
                  // Shop-based and country-based pricing both use the shop id as the price group;
                  // only country pricing also sets the country and its currency.
                  if (this.forceRefresh || this.flag) {
                     this.priceGroupId = shopId;
                     if (this.flag) {
                        this.countryId = warehouse.getInteger("KrajId");
                        Country country = Country.findById(connection, this.countryId, false);
                        this.baseCurrencyId = country.getCurrencyId();
                     }
                  }
               } else {
                  if (this.forceRefresh || this.flag) {
                     this.logger
                        .log(
                           Level.SEVERE,
                           "W\u0142\u0105czono obs\u0142ug\u0119 cen wg sklep\u00f3w lub kraj\u00f3w, a kasa nie zosta\u0142a przypisana do \u017cadnego sklepu"
                        );
                  }

                  FieldAccessor companyInfo = CompanyInfoLoader.loadCompanyInfo(connection, null, false);
                  // The number is taken only when isNull reports true while getObject still
                  // returns a value; both checks come from the accessor as written.
                  if (companyInfo != null
                     && companyInfo.isNull("Number")
                     && companyInfo.getObject("Number") != null) {
                     this.dayFlag = companyInfo.getInteger("Number");
                  }
               }

               KasaParameter transmissionStop = KasaParameter.find(
                  connection, this.cashRegisterId, "K17_TRANSMISJA_STOP", false
               );
               this.communicationSuspended = false;
               // Transmission counts as stopped only for the value "tak", compared without case; a
               // missing parameter means not stopped.
               if (transmissionStop != null && transmissionStop.getParamValue().equalsIgnoreCase("tak")) {
                  this.communicationSuspended = true;
               }
            } catch (Throwable e) {
               this.logger.log(
                  Level.SEVERE,
                  this.localizeMessage(
                     "TDataExchangeFormatPcm72 : b\u0142ad odczytu sklepu "
                        + e.getMessage()
                  ),
                  e
               );
            } finally {
               if (connection != null) {
                  connection.close();
               }
            }
         }
      }
   }

   public boolean readTransmisjaStop(int kasaId) {
      try {
         DbConnection connection = null;
         boolean stopped = false;

         try {
            connection = this.transactionManager.openSession();
            KasaParameter param = KasaParameter.find(connection, kasaId, "K17_TRANSMISJA_STOP", false);
            if (param != null && param.getParamValue().equalsIgnoreCase("tak")) {
               stopped = true;
            }
         } catch (Throwable e) {
            if (this.logger != null) {
               this.logger
                  .log(Level.SEVERE, this.localizeMessage("[readTransmisjaStop] " + e.getMessage()), e);
            }

            // Wrapped and rethrown unchecked, so callers see the error without a declared
            // exception.
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         return stopped;
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   private HashMap loadPrinters(boolean online) throws SqlParseException {
      RefreshableView cursor = null;
      // A DataException while reading is logged and returns whatever printers were read so far,
      // which may be none.
      HashMap printers = new HashMap();

      try {
         cursor = this.openPrinterCursor(online);

         while (cursor.isReady()) {
            FieldAccessor row = cursor.getModel();
            printers.put(row.getInteger("numer"), row);
         }
      } catch (DataException e) {
         this.logger.log(Level.SEVERE, this.localizeMessage(e.getMessage()), e);
      } finally {
         if (cursor != null) {
            // Called in finally so the cursor is handled even when reading fails.
            cursor.refresh();
         }
      }

      return printers;
   }

   public RefreshableView openPrinterCursor(boolean online) throws SqlParseException {
      try {
         return online
            ? CashRegisterQuery.loadFiscalTerminals(this.transactionManager.openSession(), true)
            : CashRegisterQuery.loadPcPosPremiumTerminals(this.transactionManager.openSession(), true);
      } catch (SqlParseException e) {
         throw e;
      }
   }

   private boolean checkPrinterCount() {
      try {
         DbConnection connection = null;
         boolean valid = true;

         try {
            connection = this.transactionManager.openSession();
            int pcPos7Count = CashRegister.countByType(connection, "DF_PC_POS_7", false);
            int pcpmCount = CashRegister.countByType(connection, "DF_PCPM", false);
            int pcpgCount = CashRegister.countByType(connection, "DF_PCPG", false);
            int pcpnCount = CashRegister.countByType(connection, "DF_PCPN", false);
            int pcppCount = CashRegister.countByType(connection, "DF_PCPP", false);
            int mposK17Count = CashRegister.countByType(connection, "DF_MPOS_K17", false);
            int mposCount = CashRegister.countByType(connection, "DF_MPOS", false);
            Integer pos7Licenses = Config.getModuleCount(connection, "IloscKasPos7");
            if (pos7Licenses == null) {
               // A missing licence entry counts as one licence.
               pos7Licenses = 1;
            }

            Integer androPosLicenses = Config.getModuleCount(connection, "AndroPos_IloscStanowisk");
            if (androPosLicenses == null) {
               androPosLicenses = 1;
            }

            int offlineCount = Config.getIntValue(connection, "Kasy", "ZSKLiczbaKasAndroPosOffline");
            int pos7Limit = pos7Licenses;
            // AndroPos offline seats reduce the limit. With 5 licences and 2 offline seats, at
            // most 3 mPOS registers pass.
            int androPosLimit = androPosLicenses - offlineCount;
            // Five PC POS register types share the Pos7 licence pool; exceeding it, or the
            // AndroPos limit, fails the check.
            if (pcPos7Count + pcpmCount + pcpgCount + pcpnCount + pcppCount > pos7Limit) {
               valid = false;
            }

            if (mposK17Count + mposCount > androPosLimit) {
               valid = false;
            }
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (connection != null) {
               connection.close();
            }
         }

         return valid;
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   private boolean hasCentralControl() throws SqlParseException {
      try {
         return KonfigRepository.readKonfigValue("KontrolaCentralna", "ZarzTowK", this.transactionManager.openSession(), true) != null;
      } catch (SqlParseException e) {
         throw e;
      } catch (DataException e) {
         return false;
      }
   }

   private void loadSettings(DbConnection connection, boolean closeConnection) {
      try {
         try {
            // These values are static, so the last load sets them for every instance.
            bankModuleEnabled = Config.isDemoActive(connection, "ModulBankowy", DateFactory.now().copy());
            if (bankModuleEnabled) {
               Config cardAccount = Config.getOrCreate(
                  connection, "Inne", "KontrIdRozrachunekKartaUtarg", false
               );
               if (cardAccount != null) {
                  try {
                     // A value that is not a number leaves the previous settlement id.
                     cardSettlementId = Integer.parseInt(cardAccount.getValue());
                  } catch (Throwable ignored) {
                  }
               }
            }
         } catch (Throwable e) {
            throw new Exception(e.getMessage(), e);
         } finally {
            if (closeConnection) {
               connection.close();
            }
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   private boolean isRoundingEnabled() throws SqlParseException {
      try {
         String value = KonfigRepository.readKonfigValue("Inne", "ZaokraglacCenyMagPrzySumowaniu", this.transactionManager.openSession(), true);
         // A missing value counts as "1". For example " 1 " gives true, "0" gives false, and text
         // that is not a number gives true.
         int rounding = Integer.parseInt(value != null ? value.trim() : "1");
         return rounding != 1 ? false : true;
      } catch (SqlParseException e) {
         throw e;
      } catch (DataException e) {
         return true;
      } catch (NumberFormatException e) {
         return true;
      }
   }

   private int resolveCount(CalendarDate date, DbConnection connection, boolean enabled) throws SqlParseException {
      // When disabled the count is fixed at 1 and no query runs.
      return enabled ? AssociationChecker.countAssociations(date, connection, false) : 1;
   }

   private static String buildPrinterMessage(
      DbConnection connection, int docTypeId, int warehouseId, CalendarDate date, int fontSize, int width, int height
   ) throws SqlParseException {
      FieldAccessor numbering = DocNumberService.loadDocNumbering(
         connection, docTypeId, warehouseId, true, false
      );
      DisplayLayout values = PlaceholderFormatter.createPlaceholderValues();
      values.setCursorX(numbering.getInteger("counter").intValue());
      values.setCursorY(numbering.getInteger("countermag").intValue());
      values.setAlignment(date);
      values.setFontSize(Integer.valueOf(fontSize));
      values.setWidth(width);
      // A height of -1 or less keeps the layout's default height; sendRecord passes -1.
      if (height > -1) {
         values.setHeight(height);
      }

      return PlaceholderFormatter.format(numbering.getString("format"), values);
   }

   private void applyChange(int number, int docId, DbConnection connection, boolean closeConnection) throws SqlParseException {
      try {
         // Passes false, so the connection is closed here only when closeConnection asks for it,
         // even if the assignment throws.
         DocumentNumberAssigner.assign(docId, number, connection, false);
      } finally {
         if (closeConnection) {
            connection.close();
         }
      }
   }

   public static void sendRecord(
      DocumentType3 docType, int docId, int numberingId, int warehouseId, CalendarDate date, DbConnection connection
   ) throws SqlParseException {
      sendRecordWithId(docType, docId, numberingId, warehouseId, -1, date, connection);
   }

   public static void sendRecordWithId(
      DocumentType3 docType, int docId, int numberingId, int warehouseId, int height, CalendarDate date, DbConnection connection
   ) throws SqlParseException {
      DocumentText text = buildRecord(docType, numberingId, warehouseId, height, date, connection);
      // The text is built without a document id; it is set here before saving.
      text.setDokId(docId);
      text.saveOrUpdate(true, connection, false);
   }

   public static DocumentText buildRecord(
      DocumentType3 docType, int numberingId, int warehouseId, int height, CalendarDate date, DbConnection connection
   ) {
      DocumentText text = new DocumentText();
      text.setZnaczenie(16);
      text.setTekst(buildRecordText(docType, numberingId, warehouseId, height, date));
      return text;
   }
}
