package unnamed;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierClearingService {
  private static CustomerProductBuffer cacheLogger = null;
  private static StockChangeBuffer configHolder = null;
  private CashSession settings = null;
  Thread worker = null;
  private String statusText = "";
  private String cachedKey = "";
  private static int cardSettlementId = -1;
  private RemoteDbConnection transactionManager = null;
  private boolean busy2 = false;
  private HashMap cacheMap;
  private int cachedDocId = -1;
  private int magazineId = -1;
  private int cashRegisterId = -1;
  private String lastOperator = "";
  private boolean communicationSuspended = false;
  private boolean enabled = false;
  private boolean closed3 = false;
  private boolean deviceCheck = false;
  private boolean debugMode = false;
  private Shop cashRegister = null;
  private Logger2 logger = null;
  private boolean closed = false;
  private boolean autoClear = true;
  private boolean allowEdit = true;
  private boolean dirty = false;
  private CalendarDate closedPeriodDate = null;
  private ReceiptMode3 connectionMode = ReceiptMode3.Online;
  private CashStateUpdater printer = null;
  private boolean active = true;
  private int printerNumber = -1;
  private boolean deferred = false;
  private boolean autoSelect = false;
  FiscalDocumentHandler ackTracker;
  private String adminLogin;
  private boolean cloudMode = false;
  private ExternalIdMapper converter = new ExternalIdMapperImpl();
  private ValueList3 pendingItems = null;
  private int defaultWarehouse = -1;
  private int retryCount = 0;
  private int errorCount = 0;
  private boolean hasPending = false;
  private boolean connectionLost = false;
  public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";
  private boolean closedPeriodFlag = false;

  /**
   * Saves a return document against a receipt. The converted document is committed on its own
   * first. If that commit fails, the connection is closed here and the error is rethrown, because
   * the later try/finally is not yet active.
   */
  private FieldAccessor saveReturnDocument(FieldAccessor paramStruct, FieldAccessor paramTable) throws SqlParseException {
    DbConnection localCFirebirdConnection = this.transactionManager.openSession();
    FieldAccessor localTable2 = ReceiptConverter.convert(paramStruct, this.logger, localCFirebirdConnection);
    try {
      this.transactionManager.commit(localCFirebirdConnection);
    } catch (SqlParseException localSQLException1) {
      localCFirebirdConnection.close();
      throw localSQLException1;
    }
    try {
      FieldStruct localCStructValue = new FieldStruct();
      Integer localInteger = localTable2.getInteger("PosId");
      Integer localCashRegisterId;
      // Without an explicit register record, one is looked up in cacheMap by the document's PosId.
      // An unknown PosId aborts the save.
      if (paramTable == null) {
        paramTable = (FieldAccessor) this.cacheMap.get(localInteger);
        if (paramTable == null) {
          throw createError();
        }
        localCashRegisterId = paramTable.getInteger("kasaid");
      } else {
        localCashRegisterId = paramTable.getInteger("kasaid");
      }
      CalendarDate localDate2 = DateFactory.fromDate(localTable2.getDate("datetime"));
      ListHolder lists = buildLineList(localTable2, localCFirebirdConnection);
      String str = this.transactionManager.getServerName();
      FieldAccessor localSaved = PrintLineFactory.createReceipt(
          localCFirebirdConnection, 
          localTable2, 
          lists.first, 
          resolveDeviceId(localCashRegisterId.intValue(), paramTable), 
          this.cashRegister != null ? this.cashRegister.getStoreNumber() : null, 
          this.transactionManager.isConfigLoaded() && this.enabled, 
          this.transactionManager.isModuleEnabled(), 
          this.transactionManager.isSupported(), 
          this.cloudMode, 
          this.closed3);
      
      int i = localSaved.getInteger("dokid");
      localCStructValue.setString("ExtDokId", Integer.toString(i));
      localCStructValue.setTable("DocItems", localSaved.getTable("PozDokTab"));
      // Receipt-table rows and points are written only for new documents, never for an update
      // (IsDokUpdate). k stays -1 when dirty is false, and savePoints still receives that -1.
      if (!localTable2.getBoolean("IsDokUpdate")) {
        int j = 11;
        int k = -1;
        if (dirty) {
          k = ReceiptTableWriter.saveReceiptToTable(
              localTable2, 
              localCashRegisterId.intValue(), 
              j, 
              i, 
              localCFirebirdConnection, 
              str);
        }
        savePoints(Integer.valueOf(i), Integer.valueOf(k), localTable2, localCFirebirdConnection);
      }
      // Every text line is tied to the saved document id with meaning 132 before it is stored.
      for (int j = 0; j < lists.second.size(); j++) {
        DocumentText localDokumentTekst = (DocumentText) lists.second.get(j);
        localDokumentTekst.setDokId(i);
        localDokumentTekst.setZnaczenie(132);
        localDokumentTekst.save(localCFirebirdConnection);
      }
      sendRecord(
          DocumentType3.Receipt, 
          i, 
          localInteger.intValue(), 
          localTable2.getInteger("SystemNumber").intValue(), 
          localDate2, 
          localCFirebirdConnection);
      if (localTable2.hasField("ReceiptRateLogEntries")) {
        ValueList3 localTable1 = localTable2.getTable("ReceiptRateLogEntries");
        PrintLineFactory.writeRateLog(
            localCFirebirdConnection, 
            this.logger, 
            localTable1, 
            i);
      }
      // setFlag and the final commit come last, so any failure above rolls back the whole return.
      // Every error type is rethrown as SqlParseException after rollback, and the connection is
      // closed in all cases.
      setFlag(localCFirebirdConnection, i, isConnected(), false);
      this.transactionManager.commitQuietly(localCFirebirdConnection);
      return localCStructValue;
    } catch (SqlParseException localSQLException2) {
      this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu zwrotu do paragonu"));
      throw localSQLException2;
    } catch (DataException localCDataException) {
      this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu zwrotu do paragonu"));
      throw new SqlParseException(localCDataException.getMessage(), localCDataException);
    } catch (Throwable localObject) {
      this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu zwrotu do paragonu"));
      throw new SqlParseException(localObject.getMessage(), localObject);
    } finally {
      localCFirebirdConnection.close();
    }
  }

  /**
   * Reads IssueDateTime rather than DateTime. Any read failure leaves the date null, and the check
   * then passes.
   */
  private FieldAccessor validateIssueDate(FieldAccessor paramCStructAccessor) throws SqlParseException {
    CalendarDate localDate = null;
    String str1 = "";
    try {
      localDate = DateFactory.fromDate(paramCStructAccessor.getDate("IssueDateTime"));
      if (paramCStructAccessor.hasField("DocNumber")) {
        str1 = paramCStructAccessor.getString("DocNumber");
      }
    } catch (Throwable localObject) {
    }
    return buildClosedPeriodError(localDate, str1);
  }

  /**
   * Same closed-period rule as checkClosedPeriodForDocument, but for a date and number the caller
   * has already extracted. A null closedPeriodDate or a null document date always yields null,
   * meaning no error.
   */
  private FieldStruct buildClosedPeriodError(CalendarDate paramDate, String paramString) throws SqlParseException {
    FieldStruct localCStructValue = null;
    try {
      if ((this.closedPeriodDate == null) || (paramDate == null)) {
        return localCStructValue;
      }
      CalendarDate localDate = this.closedPeriodDate.duplicate();
      localDate.setYear(1);
      if (localDate.compareDates(paramDate) <= 0) {
        return localCStructValue;
      }
      String str;
      if ((!this.cloudMode) || (!this.closedPeriodFlag)) {
        localCStructValue = new FieldStruct();
        str = "Nie mozna zapisać dokumentu w okresie zamkniętym";

        localCStructValue.setString("OkresZamknietyError", str);
        localCStructValue.setString("OkresZamknietyDataDok", paramDate.format2("dd.MM.yyyy HH.mm"));
        // The document number is added only when non-empty. Callers pass "" when the field is
        // absent.
        if (paramString.length() > 0) {
          localCStructValue.setString("OkresZamknietyNrDok", paramString);
        }
        localCStructValue.setString("OkresZamknietyDataOkresu", this.closedPeriodDate.format2("dd.MM.yyyy"));
        this.logger.log(Level.SEVERE, localizeMessage(str + ", okres zamkniety: " + this.closedPeriodDate.format2("dd.MM.yyyy") + ", data dok: " + paramDate.format2("dd.MM.yyyy HH.mm") + ", nr dok: " + paramString));
      } else {
        // in cloud mode the closed period is moved back to before the document date
        CalendarDate localDataCZ = paramDate.duplicate();
        localDataCZ.setMonth(1);
        updateClosedPeriod(localDataCZ);
        this.closedPeriodDate = localDataCZ;
        str = "Baza jest pusta i tryb chmurowy, przesuwam date okresu zamknietego na: " + this.closedPeriodDate.format2("dd.MM.yyyy");

        this.logger.log(Level.SEVERE, localizeMessage(str));
      }
      return localCStructValue;
    } catch (Throwable localObject1) {
      throw new SqlParseException(localObject1.getMessage(), localObject1);
    }
  }

  /**
   * Closed-period check for an incoming document. Returns null when the document may be saved.
   * This includes the case where its date is missing or can't be read, because parse failures are
   * swallowed and leave the date null.
   */
  private FieldStruct checkClosedPeriodForDocument(FieldAccessor paramCStructAccessor) throws SqlParseException {
    FieldStruct localCStructValue = null;
    try {
      CalendarDate localDate = null;
      String str = "";
      int i = 0;
      int j = 0;
      try {
        localDate = DateFactory.fromDate(paramCStructAccessor.getDate("DateTime"));
        if (paramCStructAccessor.hasField("DocNumber")) {
          str = paramCStructAccessor.getString("DocNumber");
        }
        // PosId and SystemNumber are read only as a pair and only feed the log line. Both stay 0
        // when either is absent.
        if (paramCStructAccessor.hasField("PosId") && paramCStructAccessor.hasField("SystemNumber")) {
          i = paramCStructAccessor.getInteger("PosId");
          j = paramCStructAccessor.getInteger("SystemNumber");
        }
      } catch (Throwable localObject1) {
      }
      if (this.closedPeriodDate == null) {
        return localCStructValue;
      }
      if (localDate == null) {
        return localCStructValue;
      }
      // The comparison works on a copy, so adjusting the year never changes the stored
      // closedPeriodDate. A result of 0 or less lets the document through.
      CalendarDate localDataCZ = this.closedPeriodDate.duplicate();
      localDataCZ.setYear(1);
      if (localDataCZ.compareDates(localDate) <= 0) {
        return localCStructValue;
      }

      String str1;
      // The document is rejected unless cloud mode and closedPeriodFlag are both set. In that case
      // the closed period is moved instead, and null is returned so the save goes ahead.
      if ((!this.cloudMode) || (!this.closedPeriodFlag)) {
        localCStructValue = new FieldStruct();
        str1 = "Nie mozna zapisać dokumentu w okresie zamkniętym";

        localCStructValue.setString("OkresZamknietyError", str1);
        localCStructValue.setString("OkresZamknietyDataDok", localDate.format2("dd.MM.yyyy HH.mm"));
        if (str.length() > 0) {
          localCStructValue.setString("OkresZamknietyNrDok", str);
        }
        localCStructValue.setString("OkresZamknietyDataOkresu", this.closedPeriodDate.format2("dd.MM.yyyy"));
        this.logger.log(Level.SEVERE, localizeMessage(str1 + ", okres zamkniety: " + this.closedPeriodDate.format2("dd.MM.yyyy") + " , nr kasy: " + Integer.toString(i) + ", nr systemowy: " + Integer.toString(j) + ", data dok: " + localDate.format2("dd.MM.yyyy HH.mm") + ", nr dok: " + str));
      } else {
        // The new closed-period date is derived from a copy of the document date with its month
        // set to 1. It is persisted through updateClosedPeriod before the in-memory field is
        // replaced.
        CalendarDate localDataCZ2 = localDate.duplicate();
        localDataCZ2.setMonth(1);
        updateClosedPeriod(localDataCZ2);
        this.closedPeriodDate = localDataCZ2;
        str1 = "Baza jest pusta i tryb chmurowy, przesuwam date okresu zamknietego na: " + this.closedPeriodDate.format2("dd.MM.yyyy");

        this.logger.log(Level.SEVERE, localizeMessage(str1));
      }
      return localCStructValue;
    } catch (Throwable localObject1) {
      throw new SqlParseException(localObject1.getMessage(), localObject1);
    }
  }

  /**
   * Entry point for a document from the POS. Suspended communication is reported as an exception,
   * but a closed-period rejection comes back as an ordinary result struct that carries the
   * "OkresZamkniety*" fields.
   */
  public FieldAccessor sendDocument(FieldAccessor paramCStructAccessor) throws SqlParseException {
    if (this.communicationSuspended) {
      throw new SqlParseException("Komunikacja wstrzymana");
    }
    CalendarDate localDate1 = null;
    String str1 = "";
    try {
      localDate1 = DateFactory.fromDate(paramCStructAccessor.getDate("DateTime"));
      if (paramCStructAccessor.hasField("DocNumber")) {
        str1 = paramCStructAccessor.getString("DocNumber");
      }
    } catch (Throwable localObject) {
    }
    // A non-null struct here means the document falls in the closed period. It is returned to the
    // caller in place of a save result, so nothing is written.
    FieldStruct localCStructValue1 = checkClosedPeriodForDocument(paramCStructAccessor);
    if (localCStructValue1 != null) {
      return localCStructValue1;
    }
    FieldAccessor localTable1 = new FieldStruct();
    // Any mode other than Online goes through the cash-register or queue path. Only Online saves
    // directly through sendReceiptOnline.
    if (this.connectionMode != ReceiptMode3.Online) {
      if (canUseCashRegister(paramCStructAccessor)) {
        localTable1 = sendReceipt(paramCStructAccessor, currentRecord());
      } else {
        // Documents that can't go straight to the cash register are first stored and queued by the
        // calculator. After that they may also be sent, depending on autoSelect.
        registerDocument(paramCStructAccessor);
        if (this.autoSelect) {
          if (requiresPeriodCheck(paramCStructAccessor)) {
            localTable1 = sendReceipt(paramCStructAccessor, currentRecord());
          }
        } else if (needsOnlineSend(paramCStructAccessor)) {
          sendOffline(paramCStructAccessor, currentRecord());
        }
      }
    } else {
      localTable1 = sendReceiptOnline(paramCStructAccessor);
    }
    return localTable1;
  }

  private void registerDocument(FieldAccessor paramCStructAccessor) throws SqlParseException {
    getCalculator().storeDocument(paramCStructAccessor);
    getCalculator().queueDocument(paramCStructAccessor);
  }

  /**
   * Online save. Types 1, 2, 17, 18, 20, 29 and 1025 go to ReceiptExport. All other types are
   * converted and dispatched by the switch below, and unlisted types produce an empty result.
   */
  private FieldAccessor sendReceiptOnline(FieldAccessor paramCStructAccessor) throws SqlParseException {
    DbConnection localCFirebirdConnection = this.transactionManager.openSession();
    try {
      FieldStruct localCStructValue = new FieldStruct();
      int i = paramCStructAccessor.getInteger("Type");
      Integer localObject1 = paramCStructAccessor.getInteger("PosId");
      int j = 1;
      int k = 1;
      FieldAccessor localCStructAccessor1 = null;
      // When PclNumerKasy is present, it replaces PosId as the register number, including for the
      // cacheMap fallback below. A shop number of -1 skips the direct terminal query.
      if (paramCStructAccessor.hasField("PclNumerKasy") && (paramCStructAccessor.getObject("PclNumerKasy") != null)) {
        localObject1 = paramCStructAccessor.getInteger("PclNumerKasy");
        if (paramCStructAccessor.hasField("PclNumerSklepu") && (paramCStructAccessor.getObject("PclNumerSklepu") != null)) {
          int m = paramCStructAccessor.getInteger("PclNumerSklepu");
          if (m != -1) {
            localCStructAccessor1 = CashRegisterQuery.findTerminalByShopAndNumber(localCFirebirdConnection, ((Integer) localObject1).intValue(), m, false);
          }
        }
      }
      if (localCStructAccessor1 == null) {
        localCStructAccessor1 = (FieldAccessor) this.cacheMap.get(localObject1);
      }
      // No terminal found by either route aborts the save before anything is written.
      if (localCStructAccessor1 == null) {
        throw createError();
      }
      Integer localInteger = localCStructAccessor1.getInteger("kasaid");
      int m = localCStructAccessor1.getInteger("magid");
      int n = localCStructAccessor1.getInteger("numer");
      if ((i == 1) || (i == 2) || (i == 17) || (i == 18) 
          || (i == 29) || (i == 20) || (i == 1025)) {
        // Type 2 documents from the DF_MPOS operators are saved from a mutable copy with IsActive
        // forced to 1. The caller's struct is left unchanged.
        if (((this.lastOperator.equalsIgnoreCase("DF_MPOS_K17")) 
            || (this.lastOperator.equalsIgnoreCase("DF_MPOS"))) 
            && (i == 2)) {
          FieldStruct localCStructValue2 = DataUtils.toMutable(paramCStructAccessor);
          localCStructValue2.setInteger("IsActive", Integer.valueOf(1));
          paramCStructAccessor = localCStructValue2;
        }
        PointsRuleOptions localBonusParams = new PointsRuleOptions();
        
        localBonusParams.ruleNumber = this.cashRegister != null ? this.cashRegister.getStoreNumber() : null;
        localBonusParams.includeDiscounts = this.transactionManager.isConfigLoaded();
        localBonusParams.includePoints = this.transactionManager.isSupported();
        localBonusParams.requiresCard = this.dirty;
        localBonusParams.allowRefund = isConnected();
        localBonusParams.label = this.cachedKey;
        localBonusParams.printOnReceipt = this.cloudMode;
        localBonusParams.hidden = this.closed3;
        localBonusParams.mandatory = this.deviceCheck;
        localCStructValue = ReceiptExport.exportReceipt(
            paramCStructAccessor, 
            this.logger, 
            resolveDeviceId(localInteger.intValue(), localCStructAccessor1), 
            localCStructAccessor1, 
            this.printer, 
            localBonusParams, 
            configHolder, 
            localCFirebirdConnection);
      } else {
        FieldAccessor localCStructAccessor2 = ReceiptConverter.convert(paramCStructAccessor, this.logger, localCFirebirdConnection);
        
        int i1 = this.converter.parseOperatorExtId(localCStructAccessor2.getString("OperatorExtId"));
        
        CalendarDate localDate1 = DateFactory.fromDate(localCStructAccessor2.getDate("DateTime"));
        CashDeskSession localCashRegisterInfo = new CashDeskSession(
            localInteger.intValue(), 
            m, 
            n);
        // The converted data is committed before the switch. A commit failure closes the
        // connection itself and rethrows, mirroring saveReturnDocument.
        try {
          this.transactionManager.commit(localCFirebirdConnection);
        } catch (SqlParseException localSQLException1) {
          localCFirebirdConnection.close();
          throw localSQLException1;
        }
        switch (i) {
        // The boolean passed to saveCashDocument is true for types 3, 21, 23 and 25, and false for
        // 4, 22, 24, 26 and 27. Both groups return an empty DocItems table.
        case 3: 
          localCStructValue.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, localCFirebirdConnection, localCStructAccessor2, true, 
              localInteger.intValue(), 
              i1, localCStructAccessor1, localCashRegisterInfo, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          localCStructValue.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        case 4: 
          localCStructValue.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, localCFirebirdConnection, localCStructAccessor2, false, 
              localInteger.intValue(), 
              i1, localCStructAccessor1, localCashRegisterInfo, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          localCStructValue.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        case 5: 
          // Shift opening is written only when active is set and the document is not an update.
          // Otherwise ExtDokId is absent and the result stays empty.
          if ((this.active) && (!localCStructAccessor2.getBoolean("IsDokUpdate"))) {
            FieldAccessor localCStructAccessor3 = openCashShift(localCStructAccessor2, i1, 
                localCStructAccessor1, localCashRegisterInfo, 
                localDate1, this.printer, this.autoClear, this.transactionManager.getServerName(), localCFirebirdConnection);
            if (localCStructAccessor3.hasField("DokId") && (localCStructAccessor3.getObject("DokId") != null)) {
              localCStructValue.setString("ExtDokId", localCStructAccessor3.getInteger("DokId").toString());
            }
            if (localCStructAccessor3.hasField("CashInDokId") && (localCStructAccessor3.getObject("CashInDokId") != null)) {
              localCStructValue.setString("CashInExtDokId", localCStructAccessor3.getInteger("CashInDokId").toString());
            }
            localCStructValue.setTable("DocItems", new StructValue(DataType4.STRUCT));
          }
          break;
        case 6: 
          // Shift closing is skipped for inactive setups, for updates and for service shifts. When
          // it runs, its struct replaces the result entirely.
          if ((!this.active) || (localCStructAccessor2.getBoolean("IsDokUpdate")) || (isServiceShift(localCStructAccessor2))) {
            break;
          }
          localCStructValue = closeCashShift(localCStructAccessor2, i1, 
              localCStructAccessor1, localCashRegisterInfo, 
              localDate1, this.printer, this.autoClear, this.transactionManager.getServerName(), localCFirebirdConnection, this.allowEdit);
          break;
        case 21: 
        case 23: 
        case 25: 
          localCStructValue.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, localCFirebirdConnection, localCStructAccessor2, true, 
              localInteger.intValue(), 
              i1, localCStructAccessor1, localCashRegisterInfo, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          localCStructValue.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        case 22: 
        case 24: 
        case 26: 
        case 27: 
          localCStructValue.setString(
              "ExtDokId", 
              saveCashDocument(this.printer, localCFirebirdConnection, localCStructAccessor2, false, 
              localInteger.intValue(), 
              i1, localCStructAccessor1, localCashRegisterInfo, 
              this.transactionManager.isSupported()).getInteger("DokId").toString());
          localCStructValue.setTable("DocItems", new StructValue(DataType4.STRUCT));
          break;
        default: 
          break;
        }
        // Only positive ids are flagged and re-read. If the record can't be found after saving, an
        // exception is thrown so the catch below rolls the whole transaction back.
        if (localCStructValue.hasField("ExtDokId")) {
          int i2 = Integer.parseInt(localCStructValue.getString("ExtDokId"));
          if (i2 > 0) {
            setFlag(localCFirebirdConnection, i2, isConnected(), false);
            int i3 = 0;
            try {
              DepositDocument.checkExists(i2, localCFirebirdConnection, false);
            }
            catch (Throwable localThrowable)
            {
              i3 = 1;
            }
            if (i3 != 0) {
              this.logger.log(Level.SEVERE, "Wykryto brak rekordu w bazie po zapisie, DokId=" + i2 + ", TypOperacji=" + i);
              throw new Exception("Wykryto brak rekordu w bazie po zapisie, DokId=" + i2);
            }
          }
        }
        this.transactionManager.commitQuietly(localCFirebirdConnection);
      }
      if (localCStructValue.hasField("ExtDokId")) {
        int i4 = Integer.parseInt(localCStructValue.getString("ExtDokId"));
        this.logger.log(Level.INFO, localizeMessage("[sendReceiptOnline] DokId=" + i4));
      }
      return localCStructValue;
    } catch (SqlParseException localSQLException2) {
      if (localCFirebirdConnection.isConnected()) {
        this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw localSQLException2;
    } catch (DataException localCDataException) {
      if (localCFirebirdConnection.isConnected()) {
        this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw new SqlParseException(localCDataException.getMessage(), localCDataException);
    } catch (DateException localCDateException) {
      if (localCFirebirdConnection.isConnected()) {
        this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw new SqlParseException(localCDateException.getMessage(), localCDateException);
    } catch (Throwable localObject1) {
      if (localCFirebirdConnection.isConnected()) {
        this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu paragonu"));
      throw new SqlParseException(localObject1.getMessage(), localObject1);
    } finally {
      localCFirebirdConnection.close();
    }
  }

  /**
   * Saves a partial pickup as a pair of cash documents: kind 45 for the pickup and kind 46 for the
   * cash top-up. A printer number must be configured first.
   */
  public FieldStruct sendPartialPickup(FieldAccessor paramCStructAccessor) throws SqlParseException {
    if (this.printerNumber == -1) {
      throw new SqlParseException("Numer drukarki nie został zdefiniowany");
    }
    DbConnection localCFirebirdConnection = this.transactionManager.openSession();
    try {
      boolean commitSuccessful = true;
      DepositDocument localDokumentKasowy1 = new DepositDocument(this.transactionManager.getServerName());
      DepositDocument localDokumentKasowy2 = new DepositDocument(this.transactionManager.getServerName());
      List localArrayList = ReceiptConverter.findExistingDocIds(paramCStructAccessor, this.printerNumber, localCFirebirdConnection);
      // documents saved earlier for the same clearing are reloaded and updated instead of created
      if (localArrayList.size() == 2) {
        localDokumentKasowy1.load(((Integer) localArrayList.get(0)).intValue(), localCFirebirdConnection, false);
        if (localDokumentKasowy1.getStatus() != 45) {
          throw new SqlParseException("Externalid != tdOdbiorCzesciowy [" + localArrayList.get(0) + "]");
        }
        localDokumentKasowy2.load(((Integer) localArrayList.get(1)).intValue(), localCFirebirdConnection, false);
        if (localDokumentKasowy2.getStatus() != 46) {
          throw new SqlParseException("Externalid != tdZasilenieKasy [" + localArrayList.get(1) + "]");
        }
        this.transactionManager.commitOrRollback(localCFirebirdConnection);
        PrintLineFactory.printDocument(
            localDokumentKasowy1.getId().intValue(), 
            localCFirebirdConnection, 
            true, 
            this.transactionManager.isModuleEnabled(), 
            true, 
            false);
        PrintLineFactory.printDocument(
            localDokumentKasowy2.getId().intValue(), 
            localCFirebirdConnection, 
            true, 
            this.transactionManager.isModuleEnabled(), 
            true, 
            false);
        commitSuccessful = false;
      }
      FieldStruct localCStructAccessor = new FieldStruct();
      int i = this.converter.parseOperatorExtId(paramCStructAccessor.getString("OperatorExtId"));
      String str = paramCStructAccessor.getString("CashierExtId");
      int j = this.converter.parseOperatorExtId(str);
      int k = -1;
      int m = -1;
      int n = this.printerNumber;
      int i2 = -1;
      int i1;
      // The register and warehouse come from the POS record only in the three Premium_OneToOne
      // modes and only when ccposnumber is not -1. Otherwise the configured defaults are used.
      if (paramCStructAccessor.getInteger("ccposnumber").intValue() != -1
          && ((this.connectionMode == ReceiptMode3.Premium_OneToOne_No_Write_Receipt) 
          || (this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt) 
          || (this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer))) {
        FieldAccessor localCashRegister = (FieldAccessor) getCashRegisterMap(this
            .connectionMode == ReceiptMode3.Online).get(
            paramCStructAccessor.getInteger("ccposnumber"));
        k = localCashRegister.getInteger("kasaid").intValue();
        m = localCashRegister.getInteger("magid").intValue();
      } else {
        k = this.cashRegisterId;
        m = this.magazineId;
      }
      // Failing to read the store code only logs a warning. i2 then stays -1 in the printer note.
      try {
        i2 = ShopQuery.getStoreCode(localCFirebirdConnection, getShopNumber());
      } catch (Exception localException) {
        this.logger.log(Level.WARNING, "Nie można odczytać numeru sklepu");
      }
      int localSystemNumber = paramCStructAccessor.getInteger("CCSysId").intValue();
      if (commitSuccessful) {
        this.transactionManager.commitOrRollback(localCFirebirdConnection);
      }
      CalendarDate localDate2 = DateFactory.fromDate(paramCStructAccessor
          .getDate("OperationTime"));
      CalendarDate localDate1 = DateFactory.fromDate(paramCStructAccessor
          .getDate("Creation"));
      // Time is stored as minutes since midnight, for example 14:35 gives 14*60+35 = 875.
      i1 = localDate2.getHour() * 60 + localDate2.getMinute();
      ValueList3 localTable1 = paramCStructAccessor.getTable("CurrencyInfo");
      INumber localINumber = TNumbersFactory.ZERO;
      INumber localINumber2 = TNumbersFactory.ZERO;
      // Only payment forms of type 0 are summed. Those in the default currency go to the document
      // amount and the rest to the cash amount. An empty CurrencyInfo leaves both at zero.
      for (int i3 = 0; i3 < localTable1.size(); i3++) {
        FieldAccessor localCStructAccessor1 = (FieldAccessor) localTable1.getItem(i3);
        boolean localObject2 = localCStructAccessor1.getBoolean("IsDefault");
        ValueList3 localTable2 = localCStructAccessor1.getTable("PaymentForms");
        for (int i4 = 0; i4 < localTable2.size(); i4++) {
          FieldAccessor localCStructAccessor2 = (FieldAccessor) localTable2.getItem(i4);
          
          INumber localINumber1 = TNumbersFactory.createNumber(localCStructAccessor2.getBigDecimal("total"));
          if ((!localObject2) && (localCStructAccessor2.getInteger("type").intValue() == 0)) {
            localINumber2 = localINumber2.add(localINumber1);
          } else if ((localObject2) && (localCStructAccessor2.getInteger("type").intValue() == 0)) {
            localINumber = localINumber.add(localINumber1);
          }
        }
      }
      // The note is built only for new documents (id 0). Reloaded documents keep their earlier
      // note.
      if (localDokumentKasowy1.getId().intValue() == 0) {
        str = buildPrinterMessage(localCFirebirdConnection, 45, m, localDate2, n, localSystemNumber, i2);
        
        localDokumentKasowy1.setNote(str);
        localDokumentKasowy2.setNote(str);
      }
      localDokumentKasowy1.setKindCode(45);
      localDokumentKasowy1.setOwnerId(i);
      localDokumentKasowy1.setWarehouseId(m);
      localDokumentKasowy1.setTime(i1);
      localDokumentKasowy1.setAmount(localINumber);
      localDokumentKasowy1.setCashAmount(localINumber2);
      localDokumentKasowy1.saveDocument(this.autoClear, localCFirebirdConnection, false, this.logger);
      // The external id joins both document ids with a semicolon, for example "120;121". The check
      // below fails if it ends up empty.
      str = localDokumentKasowy1.getId() + ";";
      saveCurrencyTotals(localDokumentKasowy1.getId().intValue(), localTable1, localCFirebirdConnection);
      sendRecord(DocumentType3.PartClearingOdbiorCzesciowy, localDokumentKasowy1.getId().intValue(), n, localSystemNumber, 
        localDate1, localCFirebirdConnection);
      localDokumentKasowy2.setKindCode(46);
      localDokumentKasowy2.setOwnerId(j);
      localDokumentKasowy2.setWarehouseId(m);
      localDokumentKasowy2.setTime(i1);
      localDokumentKasowy2.saveDocument(this.autoClear, localCFirebirdConnection, false, this.logger);
      str = str + localDokumentKasowy2.getId();
      sendRecord(DocumentType3.PartClearingZasilenieKasy, localDokumentKasowy2.getId().intValue(), n, localSystemNumber, 
        localDate1, localCFirebirdConnection);
      
      // The top-up document is recorded as dependent on the pickup document. The number is
      // assigned to the pickup using register k.
      DependencyDao.saveDependency(
          localDokumentKasowy2.getId().intValue(), 
          localDokumentKasowy1.getId().intValue(), 
          localCFirebirdConnection, 
          false);
      DocumentNumberAssigner.assignNumber(k, localDokumentKasowy1.getId(), localCFirebirdConnection, false);
      
      localCStructAccessor.setString("cashierClearingExtId", str);
      localCStructAccessor.setBoolean("update", Boolean.valueOf(!commitSuccessful));
      
      if ((!localCStructAccessor.hasField("cashierClearingExtId")) || (localCStructAccessor.getString("cashierClearingExtId").length() == 0)) {
        String str1 = "Brak wygenerowanego numeru externalid";
        this.logger.log(Level.SEVERE, localizeMessage(str1));
        throw new SqlParseException(str1);
      }
      if (paramCStructAccessor.hasField("ReceiptRateLogEntries")) {
        ValueList3 localCTable3 = paramCStructAccessor.getTable("ReceiptRateLogEntries");
        PrintLineFactory.writeRateLog(
            localCFirebirdConnection, 
            this.logger, 
            localCTable3, 
            localDokumentKasowy1.getId().intValue());
      }
      setFlag(localCFirebirdConnection, localDokumentKasowy1.getId().intValue(), isConnected(), false);
      setFlag(localCFirebirdConnection, localDokumentKasowy2.getId().intValue(), isConnected(), false);
      // Both documents, their flags and the rate log are committed together. Any Throwable rolls
      // back, is logged with its cause and is rethrown as SqlParseException.
      this.transactionManager.commitQuietly(localCFirebirdConnection);
      return localCStructAccessor;
    } catch (Throwable localObject1) {
      if (localCFirebirdConnection.isConnected()) {
        this.transactionManager.rollbackQuietly(localCFirebirdConnection);
      }
      this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisac dokumentu odbioru czesciowego"), localObject1);
      throw new SqlParseException(localObject1.getMessage(), localObject1);
    } finally {
      localCFirebirdConnection.close();
    }
  }
}
