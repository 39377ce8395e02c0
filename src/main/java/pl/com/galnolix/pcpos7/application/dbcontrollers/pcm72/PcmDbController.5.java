package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.HashMap;
import java.util.logging.Level;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DateFactory;
import unnamed.DbCache;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.LoyaltyPointsRules;
import unnamed.PackageFilter;
import unnamed.RefreshableView;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

class PcmDbController implements CustomerCallback {

  /**
   * Tryb dostępu do bazy danych.
   */
  private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;

  private PcmDbController parent = null;

  /**
   * Id aktualnego operatora.
   */
  private Integer currentId = NO_ID;

  /**
   * aktualny operator.
   */
  private Value2 operator = null;

  String description = "";

  private String branchCode = "";

  private Value2 defaultKey = null;

  /**
   * Zakres wpisów do filtrowania.
   */
  private PackageFilter filter = PackageFilter.ALL;

  private Boolean autoCommit2 = true;

  /**
   * Czy po zapisie dokumentu zapisywać pozycje do powiadomienia.
   */
  private Boolean notifyEnabled = true;

  /**
   * Czy po zapisie dokumentu z kodem kontrahenta budować dokument pochodny.
   */
  private boolean loaded = false;

  private Boolean autoNumber = true;

  /**
   * Czy po zapisie dokumentu wiązać go z operatorem.
   */
  private Boolean active3 = true;

  private DbCache listener = null;

  private Integer count = 0;

  /**
   * Obiekt dostarczający połączenie db.
   */
  private PcmDbConnection connectionSource = null;

  final int defaultLength = 12;

  int counter = 0;

  UdrIdFactory idConverter = null;

  String label;

  final Integer defaultLimit = 2000;

  private DatabaseType dbVendor = DatabaseType.SYBASE;

  /**
   * Czy brać pod uwagę id dostarczone z zewnątrz.
   */
  private boolean dbIdAccept = false;

  /**
   * Czy sprawdzać w bazie id dokumentu pochodzące z numeru systemowego.
   */
  private boolean verifyDocId = false;

  /**
   * Czy zapisywać dokumenty do monitoringu.
   */
  private boolean autoCommit = true;

  static final Integer NO_ID = -1;

  PcmContext context;

  private boolean fiscalDiscounts = false;

  /**
   * Czy używać zapamiętanego licznika dokumentów zamiast odczytu z bazy.
   */
  private boolean enabled = true;

  private int lastDocNumber = 0;

  /**
   * Liczniki zbudowanych dokumentów, klucz to id dokumentu.
   */
  private HashMap docCounters = null;

  private final String dateTimeFormat = "yyyyMMddHHmmss";

  /**
   * Zapisz klienta.
   * 
   * @param setup Kontekst operacji.
   * @param assumeNew Czy pominąć sprawdzenie istnienia id w bazie
   * @return Utworzony lub zmieniony rekord.
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  private FieldAccessor writeCustomer(FieldAccessor setup, boolean assumeNew)
      throws DetailedException, CauseWrappedException {
    FieldAccessor rv = null;
    DbConnection conn = this.connectionSource.borrowResource();
    try {
      beginTransaction(conn);
      // Without external ids, the database assigns the id. With them, a supplied CustomerId is
      // inserted or updated according to whether it already exists.
      if (!this.dbIdAccept) {
        rv =
            DbOps.saveRecord(conn, setup, CustomerSql.buildSaveSql(setup), CustomerSql.toSqlParams(setup, this.idConverter),
                "CustomerId", DbObjectType2.CUSTOMER, getDateFormat(), this.idConverter);
      } else {
        Value2 key = setup.getValue("CustomerId");
        if (key.isNull()) {
          // standardowe zapisanie
          rv =
              DbOps.saveRecord(conn, setup, CustomerSql.buildSaveSql(setup), CustomerSql.toSqlParams(setup, this.idConverter),
                  "CustomerId", DbObjectType2.CUSTOMER, getDateFormat(), this.idConverter);
        } else {
          // sprawdzamy, ale Insert albo Update
          Boolean flag;
          // assumeNew skips the existence query and always inserts, so an id that already exists
          // would fail or be duplicated at the database level.
          if (assumeNew) {
            flag = Boolean.valueOf(false);
          } else {
            Integer ownId = new Integer(this.idConverter.getIntValue(key));
            flag =
                DbOps.exists(conn, CustomerSql.selectIdSql(),
                    ownId, "Kontrahent");
          }
          rv =
              DbOps.saveRecord(conn, setup,
                  CustomerSql.buildSaveWithIdSql(flag), 
                  CustomerSql.toSqlParamsWithId(setup, flag, this.idConverter),
                  "CustomerId", DbObjectType2.CUSTOMER, getDateFormat(), this.idConverter);
        }
      }
      // Listeners are notified inside the transaction before the commit. An exception from them
      // rolls back the write.
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CUSTOMER, true);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      // Any data-access error is rolled back and rethrown as DetailedException, so callers see
      // only the two declared exception types.
      throw new DetailedException("[TPcmDbController:customerWrite]" + logPrefix() + "B\u0142\u0105d przy odczycie ID kontrahenta ", ex);
    } finally {
      conn.close();
    }
    return rv;
  }

  /**
   * Odczytaj klienta o danym id.
   * 
   * @param id Id kontrahenta
   * @return Znaleziony kontrahent.
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  @Override
  public FieldAccessor getCustomer(Value2 id) throws DetailedException, CauseWrappedException {
    FieldAccessor rv;
    DbConnection conn = this.connectionSource.borrowResource();
    try {
      beginTransaction(conn);
      Integer ownId = new Integer(this.idConverter.getIntValue(id));
      // Reading a customer runs an update statement with the converted id inside a transaction and
      // then notifies listeners. The connection is always returned in finally.
      rv = DbOps.readRecord(conn, id, CustomerSql.updateActiveSql(), CustomerSql.deactivateParams(ownId));
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CUSTOMER, false);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException e) {
      rollbackTransaction(conn);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      conn.close();
    }

    return rv;
  }

  /**
   * Lista klientów.
   * 
   * @param copy nieużywany
   * @return Lista klientów.
   * @throws DetailedException W razie bledu bazy
   */
  public RefreshableView getCustomerDefaults(boolean copy) throws DetailedException {
    // The parameter is ignored. The borrowed connection is handed to the list view and is not
    // closed here.
    return DbOps.listRecords(this.connectionSource.borrowResource(), CustomerSql.selectCustomers(), this.idConverter);
  }

  /**
   * Zwraca walutę o danym id.
   * 
   * @param id
   * @return Structurę z danymi waluty
   * @throws DetailedException W razie bledu bazy lub braku waluty.
   */
  @Override
  public FieldAccessor getCurrency(Value2 id) throws DetailedException {
    // The connection is borrowed before the id conversion. If the conversion fails, the connection
    // is not closed here.
    DbConnection conn = this.connectionSource.borrowResource();
    Integer ownId;
    try {
      ownId = new Integer(this.idConverter.getIntValue(id));
    } catch (DataException e) {
      throw new DetailedException(e.getMessage(), e);
    }
    return DbOps.readOrFail(conn, CurrencySql.buildSelectByIdSql(ownId), new CurrencyMapper2(this.idConverter), "Brak waluty w bazie",
        true);
  }

  /**
   * Zapisz walute
   * 
   * @param setup Struktura z danymi waluty
   * @return zmapowana w strukturze waluta
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  @Override
  public FieldAccessor writeCurrency(FieldAccessor setup) throws DetailedException, CauseWrappedException {
    FieldAccessor rv = null;
    DbConnection conn = this.connectionSource.borrowResource();
    try {
      beginTransaction(conn);
      if (!this.dbIdAccept) {
        rv =
            DbOps.saveRecord(conn, setup, CurrencySql.buildSaveSql(setup), CurrencySql.toValues(setup, this.idConverter), "CurrencyId", DbObjectType2.CURRENCY, getDateFormat(), this.idConverter);
      } else {
        Value2 key = setup.getValue("CurrencyId");
        if (key.isNull()) {
          rv =
              DbOps.saveRecord(conn, setup, CurrencySql.buildSaveSql(setup), CurrencySql.toValues(setup, this.idConverter), "CurrencyId", DbObjectType2.CURRENCY, getDateFormat(), this.idConverter);
        } else {

          Integer ownId = new Integer(this.idConverter.getIntValue(key));
          // With external ids, the existence check decides between update and insert. Unlike
          // customers, there is no option to skip it.
          Boolean flag =
              DbOps.exists(conn, CurrencySql.buildExistsSql(), ownId, "Waluta");
          rv =
              DbOps.saveRecord(conn, setup,
                  CurrencySql.buildSaveSqlWithId(flag), CurrencySql.toValuesWithId(setup, flag.booleanValue(), this.idConverter),
                  "CurrencyId", DbObjectType2.CURRENCY, getDateFormat(), this.idConverter);
        }
      }
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CURRENCY, false);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException("[TPcmDbController:currencyWrite]" + logPrefix() + "B\u0142\u0105d przy odczycie ID waluty ", ex);
    } finally {
      conn.close();
    }
    return rv;
  }

  /**
   * Odczytaj walutę.
   * 
   * @param id Id waluty
   * @return odczytana waluta.
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   */
  @Override
  public FieldAccessor readCurrency(final Value2 id) throws DetailedException, CauseWrappedException {
    FieldAccessor rv;
    DbConnection conn = this.connectionSource.borrowResource();
    try {
      beginTransaction(conn);
      rv = DbOps.readRecord(conn, id, CurrencySql.buildDeactivateSql(new Integer(this.idConverter.getIntValue(id))));
      notifyListeners(DataUtils.asCursor(rv), DbObjectType2.CURRENCY, false);
      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException e) {
      rollbackTransaction(conn);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      conn.close();
    }
      return rv;
  }

  /**
   * Lista walut.
   * 
   * @return Lista walut.
   * @throws DetailedException W razie bledu bazy
   */
  public RefreshableView getNewCurrency() throws DetailedException {
    return DbOps.listMapped(this.connectionSource.borrowResource(), CurrencySql.buildSelectAllSql(), new CurrencyMapper2(this.idConverter));
  }

  /**
   * Zapisz paragon.
   * 
   * @param receipt Paragon do zapamiętania
   * @return Paragon po zapisaniu do bazy(numer systemowy, kasa, liczniki).
   * @throws DetailedException W razie bledu bazy
   */
  public FieldAccessor writeReceipt(final FieldAccessor receipt) throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(receipt, DocumentType7.RECEIPT);
  }

  /**
   * Zapisz dokument. Bez pozycji zapisywane są tylko informacje o rachunku.
   * 
   * @param param Struktura z danymi
   * @return zapisany dokument
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   * @see #writeDocumentOfType(FieldAccessor, DocumentType7)
   */
  @Override
  public FieldAccessor writeDocument(final FieldAccessor param) throws DetailedException, CauseWrappedException {
    DbConnection conn = this.connectionSource.borrowResource();

    try {
      // With items, the document is saved as an inactive receipt. Bill info is then linked to the
      // new DocId, and branchCode must parse as an integer.
      if (param.getTable("DocItems").size() != 0) {
        FieldAccessor result =
            writeDocumentOfType(param, DocumentType7.INACTIVE_RECEIPT);
        CalendarDate docDate =
            DateFactory.fromDate(param.getDate("DateTime"));
        if (param.hasField("BillInfo")) {
          ProgressIcons.printBillInfo(null, param.getTable("BillInfo"),
              Integer.valueOf(this.idConverter.getIntValue(result.getValue("DocId"))), conn, getDateFormat(),
              this.count.toString(), this.operator, this.enabled, docDate,
              this.idConverter, Integer.parseInt(this.branchCode));
        }

        return result;
      }

      CalendarDate docDate = DateFactory.fromDate(param.getDate("DateTime"));
      if (param.hasField("BillInfo")) {
        ProgressIcons.printBillInfo(param.getTable("CurrencyInfo"), param.getTable("BillInfo"), null, conn, getDateFormat(),
            this.count.toString(), this.operator, this.enabled, docDate,
            this.idConverter, Integer.parseInt(this.branchCode));
      }
      // Without items, nothing is inserted. The caller gets DocId 0, counter 0 and an empty
      // number.
      FieldStruct fs = new FieldStruct();
      fs.setIdentifier("DocId", this.idConverter.intId(0));

      fs.setInteger("DocCounter", Integer.valueOf(0));
      fs.setString("DocNumber", "");
      return DataUtils.merge(param, fs);
    } catch (DataException ex) {
      throw new DetailedException(ex.getMessage(), ex);
    } finally {
      conn.close();
    }
  }

  /**
   * Zapisz dokument wybranego typu.
   * 
   * @param docType typ dokumentu
   * @return zapisany dokument
   * @throws DetailedException W razie bledu bazy
   * @throws CauseWrappedException
   * @see #writeDocument(FieldAccessor)
   * @see #writeReceipt(FieldAccessor)
   */
  private FieldAccessor writeDocumentOfType(FieldAccessor param0,
      DocumentType7 docType) throws DetailedException, CauseWrappedException {

    // Starts from the instance setting. Invoices for a customer, refund invoices and
    // returned-packaging documents force this on below, but only for this call.
    boolean disctForFiscal = this.fiscalDiscounts;
    DbConnection conn = this.connectionSource.borrowResource();
    FieldAccessor param = param0;
    // Stays true for a new document. It becomes false when DocId is already set, and is recomputed
    // from the deleted-state check when DeletedDocItems is present. The customer follow-up
    // document after the commit is built only while it is true.
    Boolean mustInsert = true;
    Boolean checkedId = false;
    UdrIdFactoryProvider.get();
    Boolean wasRead;
    FieldAccessor result;

    try {
      beginTransaction(conn);

      Value2 dKey = param0.getValue("DocId");
      // Receipts and inactive receipts keep 21. Any other type not matched below also falls back
      // to 21.
      int docTypeInt = 21;
      Boolean deletedDoc = false;
      Boolean inactiveDoc = false;
      int ownIdFlag = 1;
      if (docType != DocumentType7.RECEIPT && docType != DocumentType7.INACTIVE_RECEIPT) {
        if (docType == DocumentType7.DELETED_RECEIPT) {
          docTypeInt = 59;
          deletedDoc = true;
        } else if (docType == DocumentType7.EXTERNAL_RELEASE) {
          docTypeInt = 5;
          deletedDoc = false;
        } else if (docType == DocumentType7.RECEIPT_EXTERNAL_RELEASE) {
          docTypeInt = 28;
          deletedDoc = false;
        } else if (docType == DocumentType7.RECEIPT_EXTERNAL_RELEASE) {
          docTypeInt = 28;
          deletedDoc = false;
        } else if (docType == DocumentType7.DOMESTIC_RELEASE) {
          docTypeInt = 10;
          deletedDoc = false;
        } else if (docType == DocumentType7.RECEIPT_REFUND_INVOICE) {
          docTypeInt = 37;
          deletedDoc = false;
        } else if (docType == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
          docTypeInt = 77;
          deletedDoc = false;
        } else if (docType == DocumentType7.WYDANIE_PREZENTU) {
          docTypeInt = 55;
          deletedDoc = false;
        }
      } else {
        docTypeInt = 21;
        deletedDoc = false;
      }

      int activeState;
      // NO_ACTIVE_RECEIPT skips numbering entirely. It is saved with activeState 0 and ownIdFlag
      // 0, so no external id is recorded even when dbIdAccept is set.
      if (docType != DocumentType7.NO_ACTIVE_RECEIPT) {

        if (docType == DocumentType7.INACTIVE_RECEIPT) {
          activeState = 0;
          inactiveDoc = true;
        } else {
          activeState = 1;
        }

        // A null DocId means a new document, so a number is generated. A non-null DocId is treated
        // as an update of an existing row.
        if (dKey.isNull()) {

          // nowy dokument: generujemy numer
          boolean typePrefix = false;
          String format =
              DbOps.generateNumber(conn, DokumentQueries.selectFormatQuery(docType, false), DokumentQueries.insertNumberQuery(docType, false),
                  DokumentQueries.defaultParams(docType), this.enabled, DokumentQueries.getFormat(docType));

          // A blank format from the general numbering query means no format is defined for the
          // type alone. The query is then repeated keyed by the count value, and typePrefix
          // records which of the two counters applies.
          if (format.trim().length() == 0) {
            typePrefix = true;
            format =
                DbOps.generateNumber(conn, DokumentQueries.selectFormatQuery(docType, true), DokumentQueries.insertNumberQuery(docType, true),
                    DokumentQueries.paramsWithValue(docType, this.count.intValue()), this.enabled, DokumentQueries.getFormat(docType), this.count.intValue());
          }

          int current;
          // When the remembered counter is enabled, lastDocNumber is used as is and no database
          // counter is advanced.
          if (this.enabled) {
            current = this.lastDocNumber;
          } else if (typePrefix) {
            current = DbOps.nextNumber(conn, DokumentQueries.selectNumberQuery(docType, true), DokumentQueries.insertNumberQuery(docType, true),
                DokumentQueries.paramsWithValue(docType, this.count.intValue()), DokumentQueries.getTypeCode(docType), this.count.intValue());
          } else {
            current = DbOps.nextNumberDefault(conn, DokumentQueries.selectNumberQuery(docType, false), DokumentQueries.insertNumberQuery(docType, false),
                DokumentQueries.defaultParams(docType), DokumentQueries.getTypeCode(docType));
          }
          CalendarDate numberDate = DbOps.serverTime(conn);
          // In read-only mode the client's LastUpdate overrides the server time, both for the
          // number date and for the row's timestamp.
          if (isReadOnly() && param0.hasField("LastUpdate")) {
            numberDate = DateFactory.fromDate(param0.getDate("LastUpdate"));
          }

          FieldStruct extra = new FieldStruct();
          extra.setInteger("DocCounter", new Integer(current));
          extra.setString("DocNumber", new String(formatReceipt(numberDate, current, format, typePrefix, 0)));
          mustInsert = true;

          String text = "";

          try {

            // SystemNumber must parse as an integer. On a failure, only a FINE log entry is
            // written and the document keeps a generated id.
            text = param0.getString("SystemNumber");
            Value2 v = this.idConverter.intId(new Integer(text).intValue());
            Integer tlnId = new Integer(this.idConverter.getIntValue(v));
            // Without verification or external ids, the system number becomes the DocId directly.
            // Otherwise it is used only if the existence query for it returns a match.
            if (!this.verifyDocId && !this.dbIdAccept) {
              extra.setIdentifier("DocId", v.copy());
            } else {

              if (DbOps.exists(conn, DokumentQueries.inactiveDokQuery(), tlnId, "Dokument")) {
                extra.setIdentifier("DocId", v.copy());
              }

              if (this.dbIdAccept) {
                // Marks that the external id has gone through the existence check.
                // buildSystemNumberRows receives this flag.
                checkedId = true;
              }
            }
          } catch (DataException | NumberFormatException e) {
            getLogger().log(Level.FINE, logPrefix() + "B\u0142\u0105d konwersji numeru systemowego na int: " + text);
          }
          param = DataUtils.merge(param0, extra);

        } else {
          mustInsert = false;
        }
      } else {
        activeState = 0;
        ownIdFlag = 0;
      }

      try {
        // A missing wasRead field is read as false. That suppresses the notification and operator
        // linking done after the commit for ordinary receipts.
        wasRead = param0.getBoolean("wasRead");
      } catch (DataException e) {
        wasRead = false;
      }

      CalendarDate systemTime = DbOps.serverTime(conn);
      CalendarDate lastUpdate = DbOps.serverTime(conn);
      if (isReadOnly() && param0.hasField("LastUpdate")) {
        lastUpdate = DateFactory.fromDate(param0.getDate("LastUpdate"));
      }

      if (docType == DocumentType7.INVOICE_FOR_CUSTUMER || docType == DocumentType7.RECEIPT_REFUND_INVOICE
          || docType == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
        disctForFiscal = true;
      }

      FieldAccessor inserted =
          DbOps.insertDocument(
                  conn,
                  deletedDoc,
                  inactiveDoc,
                  wasRead,
                  param,
                  DokumentQueries.docSaveQuery(param),
                  DokumentQueries.buildDocumentRecords(param, this.count.toString(), this.dbIdAccept ? ownIdFlag : 0, docTypeInt, deletedDoc, activeState, lastUpdate, systemTime,
                          this.idConverter),
                  DokumentQueries.insertPozDokSql(),
                  DokumentQueries.insertPartiaSql(),
                  DokumentQueries.buildItemRows(param, this.count.toString(), Boolean.valueOf(false), this.idConverter, deletedDoc.booleanValue(), docTypeInt),
                  DokumentQueries.getInsertVatBreakdownSql(),
                  DokumentQueries.buildVatRateRows(param, this.count.toString(), Boolean.valueOf(false), this.idConverter), DokumentQueries.getInsertDocCustomerSql(param),
                  DokumentQueries.buildCustomerRow(param, this.count.toString(), this.idConverter), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildCustomerRows(param), DokumentQueries.insertCurrencySql(),
                  DokumentQueries.buildCurrencyRows(param, this.idConverter), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildCurrencyPaymentRows(param, this.idConverter, conn), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildSystemNumberRows(param0, checkedId), DokumentQueries.getInsertSql(),
                  DokumentQueries.buildOperatorCouponRows(param0, this.idConverter), this.branchCode, this.count.toString(), disctForFiscal, getDateFormat(),
                  this.idConverter, this.connectionSource.isRoundPriceOnSummation());

      // punkty lojalnościowe: 55 odejmuje, 77 dodaje
      if (docTypeInt == 55 || docTypeInt == 77) {
        // Failures in awarding loyalty points are only printed. They do not roll back the document
        // already inserted in this transaction.
        try {
          Value2 customerId = param.getValue("CustomerId");

          if (!customerId.isNull()) {
            INumber pointsAmount =
                TNumbersFactory.createNumber(param.getBigDecimal("TotalLoyaltyPoints"));

            if (docTypeInt == 55) {
              // For type 55 the document total is stored as a negative entry. For example, 30
              // points are recorded as -30.
              pointsAmount = pointsAmount.negate();
            }

            FieldStruct customerStruct = new FieldStruct();
            StructValue items = new StructValue(DataType4.STRUCT);
            FieldStruct item = new FieldStruct();
            item.setBigDecimal("PointsNumber", pointsAmount.asBigDecimal());

            items.add(item);

            customerStruct.setStruct("PointsDetails", items);
            LoyaltyPointsRules.awardPoints(conn, customerId, inserted.getValue("DocId"), -1, customerStruct, this.idConverter, false);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      FieldStruct smDoc = new FieldStruct();
      Value2 value2 = inserted.getValue("DocId");

      Integer docIdInt = this.idConverter.getIntValue(value2);

      // CarType
      if (param0.hasField("CarType") && (param0.getString("CarType").length() > 0)) {
        DocTextStore.saveDocText(conn, docIdInt.intValue(), 10, param0.getString("CarType"), false);
      }

      // CarLicensePlate
      if (param0.hasField("CarLicensePlate") && (param0.getString("CarLicensePlate").length() > 0)) {
        DocTextStore.saveDocText(conn, docIdInt.intValue(), 11, param0.getString("CarLicensePlate"), false);
      }

      // CarDriverName
      if (param0.hasField("CarDriverName") && (param0.getString("CarDriverName").length() > 0)) {
        DocTextStore.saveDocText(conn, docIdInt.intValue(), 12, param0.getString("CarDriverName"), false);
      }

      // Mileage
      if (param0.hasField("Mileage") && (param0.getString("Mileage").length() > 0)) {
        DocTextStore.saveDocText(conn, docIdInt.intValue(), 9, param0.getString("Mileage"), false);
      }

      // PetrolComment
      if (param0.hasField("PetrolComment") && (param0.getString("PetrolComment").length() > 0)) {
        DocTextStore.saveDocText(conn, docIdInt.intValue(), 8, param0.getString("PetrolComment"), false);
      }

      // opis wydania wewnętrznego
      if (docType == DocumentType7.DOMESTIC_RELEASE) {
        // The description is stored for an internal release even when it is empty, unlike the
        // other text fields.
        if (param0.hasField("Description")) {
          DocTextStore.saveDocText(conn, docIdInt.intValue(), 17, param0.getString("Description"), false);
        }
      }

      // PostalCode
      if (param0.hasField("PostalCode") && (param0.getString("PostalCode").length() > 0)) {
        DocTextStore.saveDocText(conn, docIdInt.intValue(), 7, param0.getString("PostalCode"), false);
      }

      if (param0.hasField("KodKDR")) {
        if (param0.getString("KodKDR").length() > 0) {

          String result2 = param0.getString("KodKDR");

          // liczymy rabat
          INumber rabat = TNumbersFactory.ZERO;

          if (param0.hasField("RabatKDR")) {
            rabat = TNumbersFactory.createNumber(param0.getBigDecimal("RabatKDR"));
          }
          // Stored as "code:discount" with two decimals. For example, code "AB12" with discount 5
          // gives "AB12:5.00"; with no RabatKDR field it gives "AB12:0.00".
          result2 += ":" + rabat.toStringFormatted("0.00");

          DocTextStore.saveDocText(conn, docIdInt.intValue(), 130, result2, false);
        }
      }


      // SystemNumber is overwritten with the final database DocId, so callers see the id that was
      // actually stored.
      smDoc.setString("SystemNumber", docIdInt.toString());
      result = DataUtils.merge(inserted, smDoc);

      // zapis do monitoringu
      if ((docType == DocumentType7.RECEIPT) || (docType == DocumentType7.INACTIVE_RECEIPT)) {
        
        int sessionNr = 0;
        CalendarDate sis = DateFactory.now();
        Integer nbr = Integer.valueOf(0);
        Value2 v;
        Integer iid;

        try {

          v = result.getValue("SessionId");

          if (!v.isNull()) {
            sis = DateFactory.fromDate(result.getDate("zmTime"));
            sessionNr = 1;
            nbr = this.idConverter.getIntValue(v);
          }
        } catch (DataException e) {
          // brak zmiany - zostaje bieżący czas
        }

        String docNumber = result.getString("DocNumber");

        v = result.getValue("DocId");
        iid = this.idConverter.getIntValue(v);

        try {
          // Monitoring entries are written only for receipts and inactive receipts. If there is no
          // session, they are written only when an operator id is set. Any failure is logged and
          // never aborts the document save.
          if (this.autoCommit) {
            if (sessionNr != 0) {
              DbOps.executeAt(conn,
                  PcmZmianaQueries.insertZmianaWithTabQuery(sessionNr != 0
                        ? nbr :  this.currentId, mustInsert.booleanValue()
                            ? PcmZmianaQueries.ACTION_INSERT : PcmZmianaQueries.ACTION_UPDATE, 
                    Integer.valueOf(PcmTable.pcmtabDok.ordinal()),
                   String.format("%s''%s''/%s/", "21(PAR_DF)/", docNumber, sis.format2("yyyyMMdd")), false, iid.toString()), sis);

            } else if ( this.currentId.compareTo(NO_ID) != 0) {

              DbOps.execute(conn,
                  PcmZmianaQueries.insertZmianaWithTabQuery(
                              sessionNr != 0 ? nbr :  this.currentId, mustInsert.booleanValue()
                                  ? PcmZmianaQueries.ACTION_INSERT : PcmZmianaQueries.ACTION_UPDATE, 
                                  Integer.valueOf(PcmTable.pcmtabDok.ordinal()), String.format("%s''%s''/%s/", "21(PAR_DF)/", docNumber, sis.format2("yyyyMMdd")),
                          true, iid.toString()));
            }
          }
        } catch (Throwable e) {
          getLogger().log(Level.INFO, "[TPcmDbController:writeDocument]" + logPrefix() + " B\u0142\u0105d zapisu do monitoringu", e);
        }

      }


      if (param.getTable("DeletedDocItems").size() > 0) {
        Value2 dId = result.getValue("DocId");
        // The document row is inserted again only if it is not already marked deleted; otherwise
        // it is updated. Deleted items are written with the deleted flag set.
        mustInsert = !DbOps.isDeleted(conn, Integer.valueOf(this.idConverter.getIntValue(dId)));
        CalendarDate systemTime2 = DbOps.serverTime(conn);
        CalendarDate lastUpdate2 = DbOps.serverTime(conn);
        if (isReadOnly() && param0.hasField("LastUpdate")) {
          lastUpdate2 = DateFactory.fromDate(param0.getDate("LastUpdate"));
        }

        DbOps.updateDocument(conn, mustInsert, result, DokumentQueries.docInsertOrUpdateQuery(mustInsert),
            DokumentQueries.buildDocumentRecord(result, this.count.toString(), this.dbIdAccept ? ownIdFlag : 0, mustInsert, lastUpdate2, systemTime2,
                this.idConverter), DokumentQueries.insertPozDokSql(),
            DokumentQueries.buildItemRows(result, this.count.toString(), Boolean.valueOf(true), this.idConverter, true, docTypeInt),
            DokumentQueries.getInsertVatBreakdownSql(), DokumentQueries.buildVatRateRows(result, this.count.toString(), Boolean.valueOf(true), this.idConverter),
            this.branchCode, this.count.toString(), this.fiscalDiscounts, getDateFormat(), this.idConverter,
            this.connectionSource.isRoundPriceOnSummation());
      }


      commitTransaction(conn);
    } catch (CauseWrappedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DetailedException e) {
      rollbackTransaction(conn);
      throw e;
    } catch (DataException ex) {
      rollbackTransaction(conn);
      throw new DetailedException(
          "[TPcmDbController:documentWrite]" + logPrefix() + " B\u0142ad podczas odczytu danych", ex);
    } finally {
      conn.close();
    }

    // The follow-up document runs on a separate connection after the main commit. A failure there
    // leaves the saved document in place and stores no counter.
    if (this.loaded && mustInsert && param0.hasField("CustomerCode")) {
      DbConnection documentConnection = this.connectionSource.borrowResource();
      try {
        int documentId = this.idConverter.getIntValue(result.getValue("DocId"));

        beginTransaction(documentConnection);
        int ret = buildDocument(documentConnection, param0, docType, documentId);
        commitTransaction(documentConnection);
        putDocCounter(documentId, ret);
      } catch (DataException e) {
        e.printStackTrace();
        rollbackTransaction(documentConnection);
      } catch (SqlParseException e) {
        e.printStackTrace();
      } finally {
        documentConnection.close();
      }
    }

    // Non-short-circuit operators: the condition is true for deleted receipts, or for read
    // receipts when notification is on. Any failure is silently rolled back.
    if (this.notifyEnabled
        & (docType == DocumentType7.DELETED_RECEIPT | docType == DocumentType7.RECEIPT & wasRead)) {
      DbConnection hook = this.connectionSource.borrowResource();
      try {
        beginTransaction(hook);
        DbOps.writePosition(hook, result.getValue("DocId"), this.branchCode, PositionScope.ONE_POSITION, null,
            this.idConverter);
        commitTransaction(hook);
      } catch (DetailedException e) {
        rollbackTransaction(hook);
      } catch (DataException e) {
        rollbackTransaction(hook);
      } finally {
        hook.close();
      }
    }

    // Operator linking applies to the same document set as notification. A read failure here does
    // not affect the returned result.
    if (this.active3
        & (docType == DocumentType7.DELETED_RECEIPT | docType == DocumentType7.RECEIPT & wasRead)) {
      try {
        linkDocument(result.getValue("DocId"), result.getValue("OperatorId"), Boolean.valueOf(false),
            true);
      } catch (DataException e) {
        // błąd odczytu pomijany
      }
    }

    return result;
  }

  /**
   * Counters are keyed by the document id as a string, for example 123 maps to "123". The map is
   * created on first use.
   */
  private void putDocCounter(int id, int val) {
    if (this.docCounters == null) {
      this.docCounters = new HashMap();
    }
    this.docCounters.put(Integer.toString(id), new Integer(val));
  }

  /**
   * Pobiera i usuwa licznik zapamiętany dla dokumentu.
   * 
   * @return licznik lub -1 gdy brak
   */
  private int removeDocCounter(int id) {
    // Returns -1 when no counter was stored, so callers can tell "none" from a real count. The
    // entry is removed once read, so a second read returns -1.
    if (this.docCounters == null) {
      return -1;
    }
    Integer val = (Integer) this.docCounters.get(Integer.toString(id));
    if (val == null) {
      return -1;
    }
    this.docCounters.remove(Integer.toString(id));
    return val;
  }

}
