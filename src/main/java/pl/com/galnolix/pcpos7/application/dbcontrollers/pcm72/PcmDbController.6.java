package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.HashSet;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AwaitableProgress;
import unnamed.CalendarDate;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DateFactory;
import unnamed.DbConnection;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.DeviceException4;
import unnamed.DocumentRef;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.OperatorDao;
import unnamed.PackageFilter;
import unnamed.ProgressUnit;
import unnamed.RefreshableView;
import unnamed.ReceiptWithItems;
import unnamed.RoundingAllocator;
import unnamed.SaleItem2;
import unnamed.SqlParseException;
import unnamed.StorageException2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

class PcmDbController implements IDbController {
  private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
  private boolean localMode = false;
  private PcmDbController parent = null;
  private Integer currentId = NO_ID;
  private Value2 operator = null;
  String description = "";
  String comment = "";
  private String userName = "";
  private String branchCode = "";
  private PackageFilter filter = PackageFilter.ALL;
  private Boolean cacheOn = false;
  private Boolean active = true;
  private boolean active2 = true;
  private Integer count = 0;
  private static Integer appId = 0;
  private PcmDbConnection connection = null;
  final int defaultLength = 12;
  int counter = 0;
  UdrIdFactory idConverter = null;
  String errorText;
  final Integer demoProductLimit = 2000;
  private DatabaseType dbVendor = DatabaseType.SYBASE;
  private boolean autoPrint = false;
  static final Integer NO_ID = -1;
  SchedulePriceBuffer helper;
  private boolean disposed = false;
  private static boolean usePriceBuffer = false;
  private final String dateFormat = "yyyyMMddHHmmss";

  /**
   * Writes a receipt-like document and returns its new id, or -1 for any type not handled here.
   * Document types: 10 is a receipt or inactive receipt, 11 a refund, 12 a gift release, 13 a
   * returned-packaging intake. Only types 10 and 11 carry currency payments. Types 12 and 13 are
   * totalled in loyalty points.
   */
  private int buildDocument(DbConnection dbConnection, FieldAccessor doc, DocumentType7 type, int docId) throws SqlParseException {
    if (type == DocumentType7.RECEIPT || type == DocumentType7.INACTIVE_RECEIPT || type == DocumentType7.RECEIPT_REFUND) {
      String customerCode = "";
      if (doc.hasValue("CustomerCode")) {
        customerCode = doc.getString("CustomerCode");
      }
      ReceiptWithItems receipt = new ReceiptWithItems(getDateFormat());
      addCurrencyPayments(doc, receipt);
      RoundingAllocator allocator = new RoundingAllocator(doc);
      ValueList3 items = doc.getTable("DocItems");
      addDocItems(items, receipt, allocator, type);
      if (type == DocumentType7.RECEIPT || type == DocumentType7.INACTIVE_RECEIPT) {
        receipt.setDocumentType(10);
      }
      if (type == DocumentType7.RECEIPT_REFUND) {
        receipt.setDocumentType(11);
      }
      receipt.setCashDeskId(idConverter.getIntValue(getCurrentOperator()));
      receipt.setCustomerCode(customerCode);
      receipt.setDateTime(DateFactory.copyOf(doc.getDate("DateTime")));
      receipt.setOperatorInfo(buildOperatorInfo(doc, dbConnection));
      receipt.setIdentifier(buildIdentifier(docId));
      receipt.setTotalDiscount(doc.getBigDecimal("totalDiscount"));
      receipt.setTotalToPay(doc.getBigDecimal("totalToPay"));
      receipt.setDepositSold(doc.getBigDecimal("DepositSold"));
      receipt.setDepositReturned(doc.getBigDecimal("DepositReturned"));
      receipt.saveWithItems(dbConnection, false);
      return receipt.getDocumentId();
    } else if (type == DocumentType7.WYDANIE_PREZENTU || type == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
      // Unlike the receipt branch, CustomerCode is read here without first checking that a value
      // is present.
      String customerCode = doc.getString("CustomerCode");
      ReceiptWithItems receipt = new ReceiptWithItems(getDateFormat());
      RoundingAllocator allocator = new RoundingAllocator(doc);
      ValueList3 items = doc.getTable("DocItems");
      addDocItems(items, receipt, allocator, type);
      if (type == DocumentType7.WYDANIE_PREZENTU) {
        receipt.setDocumentType(12);
      }
      if (type == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN) {
        receipt.setDocumentType(13);
      }
      receipt.setCashDeskId(idConverter.getIntValue(getCurrentOperator()));
      receipt.setCustomerCode(customerCode);
      receipt.setDateTime(DateFactory.copyOf(doc.getDate("DateTime")));
      receipt.setOperatorInfo(buildOperatorInfo(doc, dbConnection));
      receipt.setIdentifier(buildIdentifier(docId));
      receipt.setPointsDelta(TNumbersFactory.ZERO);
      receipt.setTotalToPay(doc.getBigDecimal("TotalLoyaltyPoints"));
      // pozostale informacje
      receipt.setAdjustment(TNumbersFactory.ZERO);
      receipt.setTotalDiscount(TNumbersFactory.ZERO);
      receipt.saveWithItems(dbConnection, false);
      return receipt.getDocumentId();
    }
    return -1;
  }

  private void addCurrencyPayments(FieldAccessor doc, ReceiptWithItems receipt) {
    FieldAccessor currency;
    FieldAccessor payment;
    INumber currencyRate;
    INumber change;
    int currencyId;
    int paymentType;
    ValueList3 currencies = doc.getTable("CurrencyInfo");
    for (int i = 0; i < currencies.size(); i++) {
      currency = (FieldAccessor) currencies.getItem(i);
      currencyId = idConverter.getIntValue(currency.getStruct("Currency").getValue("CurrencyId"));
      boolean base = currency.getStruct("Currency").getBoolean("IsDefaultCurrency");
      currencyRate = TNumbersFactory.createNumber(currency.getBigDecimal("CurrencyRate"));
      INumber convertedAmount = TNumbersFactory.createNumber(currency.getBigDecimal("Total")).subtract(TNumbersFactory.createNumber(currency.getBigDecimal("Change")));
      INumber nonConvertedAmount = TNumbersFactory.createNumber(currency.getBigDecimal("TotalInCurrency")).subtract(TNumbersFactory.createNumber(currency.getBigDecimal("ChangeInCurrency")));
      change = TNumbersFactory.createNumber(currency.getBigDecimal("Change"));
      receipt.addSummary(currencyId, currencyRate, nonConvertedAmount, convertedAmount);
      // For a non-default currency, only the converted net amount (Total minus Change) is added to
      // the base total. Payment forms are read only for the default currency.
      if (!base) {
        receipt.addBaseTotal(convertedAmount);
      } else {
        // Change is booked as negative cash so that cash payments net to what was actually kept.
        // For example, 100 paid with 20 change gives 100 - 20 = 80 in cash.
        if (!change.isZero()) {
          receipt.addCash(TNumbersFactory.ZERO.subtract(change));
        }
        ValueList3 payments = currency.getTable("PaymentForms");
        for (int p = 0; p < payments.size(); p++) {
          payment = (FieldAccessor) payments.getItem(p);
          paymentType = payment.getStruct("PaymentForm").getInteger("type");
          INumber paymentValue = TNumbersFactory.createNumber(payment.getBigDecimal("Value"));
          if (paymentType == 0) {
            receipt.addCash(paymentValue);
          } else if (paymentType == 1) {
            receipt.addCard(paymentValue);
          } else if (paymentType == 2) {
            receipt.addCard(paymentValue);
          } else if (paymentType == 3) {
            receipt.addBonus(paymentValue);
          } else if (paymentType == 4) {
            receipt.addOther(paymentValue);
          } else if (paymentType == 5) {
            receipt.addForeignCurrency(paymentValue);
          } else if (paymentType == 6) {
            receipt.addTransfer(paymentValue);
          }
        }
      }
    }
  }

  private void addDocItems(ValueList3 items, ReceiptWithItems receipt, RoundingAllocator allocator, DocumentType7 type) {
    FieldAccessor record;
    int productId;
    int productType;
    INumber quantity;
    INumber netAmount;
    INumber grossAmount;
    int vatRate;
    int isReturn;
    for (int i = 0; i < items.size(); i++) {
      record = (FieldAccessor) items.getItem(i);
      allocator.setIndex(i);
      // pobieramy informacje do pozycji
      productId = idConverter.getIntValue(record.getValue("ProductId"));
      productType = record.getInteger("ProductType");
      quantity = TNumbersFactory.createNumber(record.getBigDecimal("Quantity"));
      // The VAT rate is stored in hundredths of a percent; for example, 23.00 becomes 2300. A
      // tax-free item is marked with -1 instead.
      vatRate = TNumbersFactory.createNumber(record.getBigDecimal("VatRateValue")).multiply(TNumbersFactory.HUNDRED).asInt();
      if (record.getInteger("VatRateTaxFree") == 1) {
        vatRate = -1;
      }
      isReturn = 0;
      if (record.getInteger("IsReturn") == 1) {
        isReturn = 1;
      }
      // The allocator is positioned on item i beforehand, so amounts are spread over items in list
      // order. A zero result falls back to the stored per-item value.
      netAmount = allocator.calculateRemainder(quantity, TNumbersFactory.createNumber(record.getBigDecimal("BasePrice")));
      grossAmount = allocator.calculateRoundedAmount(quantity);
      int itemType = 0;
      // On point-based documents every item is kind 3, with zero net amount and its loyalty-point
      // value as the gross amount.
      if (type == DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN || type == DocumentType7.WYDANIE_PREZENTU) {
        itemType = 3;
        netAmount = TNumbersFactory.ZERO;
        grossAmount = TNumbersFactory.createNumber(record.getBigDecimal("LoyaltyPointsValue"));
      } else {
        if (netAmount.isZero()) {
          netAmount = TNumbersFactory.createNumber(record.getBigDecimal("TotalDiscount"));
        }
        if (grossAmount.isZero()) {
          grossAmount = TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto"));
        }
        // Kinds: 3 for productType 2, 2 for a returned productType 1, 1 for a sold productType 1.
        // Any other productType stays 0.
        if (productType == 2) itemType = 3;
        else if (productType == 1 && isReturn != 0) itemType = 2;
        else if (productType == 1 && isReturn == 0) itemType = 1;
      }
      // dodajemy pozycje do dokumentu
      SaleItem2 saleItem = new SaleItem2();
      saleItem.setItemKind(itemType);
      saleItem.setProductId(productId);
      saleItem.setVatRate(vatRate);
      saleItem.setQuantity(quantity);
      saleItem.setNetAmount(netAmount);
      saleItem.setGrossPrice(grossAmount);
      receipt.addItem(saleItem);
    }
  }

  /**
   * Produces, for example, "Z:0000 P:000000000042" when appId is 0 and id is 42. padLeft pads but
   * never truncates, so longer values keep their full length.
   */
  private String buildIdentifier(int id) {
    return "Z:" + padLeft("" + appId, "0", 4) + " P:" + padLeft("" + id, "0", 12);
  }
  /**
   * Prepends c until s reaches length i. A null s counts as length 0, and the result then starts
   * with the padding followed by "null".
   */
  private String padLeft(String s, String c, int i) {
    int nlen = 0;
    String cS = s;
    if (s != null) {
      nlen = s.length();
    }
    for (int j = 0; j < i - nlen; j++) {
      cS = c + cS;
    }
    return cS;
  }
  /**
   * Returns an empty string when the operator record is missing or its id cannot be read. Both of
   * those failures are only printed, never thrown.
   */
  private String buildOperatorInfo(FieldAccessor doc, DbConnection dbConnection) {
    int operator;
    String info = "";
    try {
      operator = idConverter.getIntValue(doc.getValue("OperatorId"));
      FieldAccessor recOperator = OperatorDao.readOperator(operator, dbConnection, false);
      if (recOperator != null) {
        info = "N:" +
          padLeft("" + recOperator.getInteger("NrKasjera"), "0", 3) + " I:" +
          padLeft("" + operator, "0", 9);
       }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    } catch (SqlParseException e) {
        e.printStackTrace();
    }
    return info;
  }
  @Override
  public FieldAccessor deleteDocument(FieldAccessor doc, boolean resetDb)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.DELETED_RECEIPT);
  }
  @Override
  public FieldAccessor externalRelease(FieldAccessor doc, FieldAccessor dummyDoc)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.EXTERNAL_RELEASE);
  }
  @Override
  public FieldAccessor receiptExternalRelease(FieldAccessor doc)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.RECEIPT_EXTERNAL_RELEASE);
  }
  @Override
  public FieldAccessor domesticRelease(FieldAccessor doc)
    throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.DOMESTIC_RELEASE);
  }
  @Override
  public FieldAccessor obligationRelease(FieldAccessor doc)
          throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.NOTA_OBCIAZENIOWA);
  }
  @Override
  public FieldAccessor returnPackaging(FieldAccessor doc)
          throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.PRZYJECIE_ZUZYTYCH_OPAKOWAN);
  }
  @Override
  public FieldAccessor giftRelease(FieldAccessor doc)
          throws DetailedException, CauseWrappedException {
    return writeDocumentOfType(doc, DocumentType7.WYDANIE_PREZENTU);
  }
  @Override
  public void syncProducts(DocumentRef productSelector, DocumentRef otherSelector, ArrayList bookSelectors)
    throws DetailedException, CauseWrappedException {
    if (productSelector != null) {
      writeProductData(productSelector.getRecordId(), (CalendarDate) null, productSelector.getRecordText());
    }
  }
  public void writeProduct(Value2 recordId, CalendarDate zmianaTowaru) throws DetailedException, CauseWrappedException {
    writeProductData(recordId, zmianaTowaru, "");
  }
  private void writeProductData(Value2 recordId, CalendarDate zmianaTowaru, String zmianaCeny) throws DetailedException, CauseWrappedException {
    DbConnection dbConnection = connection.borrowResource();
    try {
      beginTransaction(dbConnection);
      Integer productId = idConverter.getIntValue(recordId);
      CalendarDate zmiana = DbOps.readServerTime(dbConnection);
      // In read-only mode the caller's change time replaces the server time. Without it, the
      // server time is kept.
      if (isReadOnly() && zmianaTowaru != null) {
        zmiana = DateFactory.copyOf(zmianaTowaru);
      }
      // count is passed as the warehouse key in text form. The same value selects the warehouse in
      // loadProductFrom.
      DbOps.writeProductPrices(dbConnection, productId, zmianaCeny, count.toString(), zmiana, disposed, autoPrint?1:0, getDateFormat());
      commitTransaction(dbConnection);
    } catch (CauseWrappedException se) {
      rollbackTransaction(dbConnection);
      throw se;
    } catch (DetailedException qe) {
      rollbackTransaction(dbConnection);
      throw qe;
    } catch (DataException e) {
      rollbackTransaction(dbConnection);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      dbConnection.close();
    }
  }

  @Override
  public FieldAccessor processProduct(FieldAccessor doc) throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    return writeProductWithTx(doc, false);
  }
  public FieldAccessor processProductEx(FieldAccessor doc, boolean batchMode)
          throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    return writeProductWithTx(doc, batchMode);
  }
  @Override
  public void writeLabelProducts (HashSet listproductId) throws DetailedException {
    throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsPrintLabelWrite");
  }
  @Override
  public HashSet readNotPrintLabelProducts () throws DetailedException {
    throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsNotPrintLabelRead");
  }
  @Override
  public HashSet readGroupPrintLabelProducts () throws DetailedException {
    throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productsGroupPrintLabelRead");
  }
  /**
   * Returns a whole percentage truncated toward zero, and 0 when total is 0. For example, 150 of
   * 400 gives 37.
   */
  private int percent(int current, int total) {
    if (total != 0) {
      return (int) (100 * (double) current / (double) total);
    }
    return 0;
  }
  public int synchronizeProducts(RefreshableView list, AwaitableProgress progress, CalendarDate zmianaTowgrup, IDbController controller, Boolean isPackages, int maxrec, int recCount)
      throws DetailedException, CauseWrappedException, DeviceException4 {
    DbConnection dbConnection = connection.borrowResource();
    FieldAccessor productRecord;
    int productIndex = 0;
    ArrayList savedRecordCount = new ArrayList();
    ArrayList savedProduct = new ArrayList();
    int tempCount;
    try {
      if(progress != null) {
        progress.setProgress(ProgressUnit.PERCENT, 0);
      }
      tempCount = 0;
      applyLockMode(LockMode.TOWAR, dbConnection);
      while (list.isReady()) {
        productRecord = list.getModel();
        // A transaction is opened only at the start of each batch. tempCount counts records in the
        // open batch and goes back to 0 after each commit.
        if (tempCount == 0) {
          beginTransaction(dbConnection);
        }
        tempCount++;
        Value2 productPackageId = productRecord.getValue("PackageId");
        // A record with a non-null PackageId is logged as a sync error and deferred to the retry
        // pass rather than written now. It still counts toward tempCount, so it still advances the
        // batch commit threshold.
        if(productPackageId != null) {
          if(!productPackageId.isNull()) {
              Value2 productId = productRecord.getValue("ProductId");
              DbOps.logSyncEvent(dbConnection, "POSSynchronizacjaTowarBlad", new Integer(idConverter.getIntValue(productId)).toString(), "");
              savedProduct.add(productRecord);
            continue;
          }
        }
        try {
          writeProductInternal(productRecord, true, dbConnection, false, isPackages);
          // zmianaTowgrup follows the change time of the last written record, and that time is
          // stored as the sync stamp at each commit. Only records that were actually written move
          // it forward. If no record is ever written before a commit, the passed value is used, so
          // it must not be null in that case.
          zmianaTowgrup = DateFactory.copyOf(productRecord.getDate ("Zmiana"));
        } catch (DeviceException4 ex) {
          Value2 productId = productRecord.getValue("ProductId");
          DbOps.logSyncEvent(dbConnection, "POSSynchronizacjaTowarBlad", new Integer(idConverter.getIntValue(productId)).toString(), "");
          savedProduct.add(productRecord);
          continue;
        } catch (StorageException2 q3) {
          // A StorageException2 skips the record without logging it and without deferring it.
          continue;
        }
        productIndex++;
        // Progress is reported only every 100 written records. It is computed against recCount,
        // which is supplied by the caller and not counted here, so the percentage can pass 100 if
        // recCount is low.
        if (progress != null && productIndex % 100 == 0) {
          progress.setProgress(ProgressUnit.PERCENT, percent(productIndex, recCount));
        }
        // Commits every maxrec records together with the sync stamp. The stamp is split into a
        // second-precision part and a separate milliseconds part, so a restart resumes from the
        // last committed record. With maxrec of 0 or less, every record commits on its own.
        if (tempCount >= maxrec) {
          DbOps.writeSyncStamp(dbConnection, "POSSynchronizacja", "Towar", zmianaTowgrup.format2("yyyyMMddHHmmss"));
          DbOps.writeSyncStamp(dbConnection, "POSSynchronizacja", "Towar_ms", zmianaTowgrup.format2("SSS"));
          commitTransaction(dbConnection);
          tempCount = 0;
        }
      }
      // Commits the final partial batch. When the record count is an exact multiple of maxrec,
      // tempCount is already 0 and nothing is left to commit.
      if (tempCount > 0) {
        DbOps.writeSyncStamp(dbConnection, "POSSynchronizacja", "Towar", zmianaTowgrup.format2("yyyyMMddHHmmss"));
        DbOps.writeSyncStamp(dbConnection, "POSSynchronizacja", "Towar_ms", zmianaTowgrup.format2("SSS"));
        commitTransaction(dbConnection);
      }

      // próbuje ponownie zapisac zle towary
      savedRecordCount.clear();
      System.out.println("Ile opakowań:" + savedProduct.size());
      // Retry pass for records skipped in the main loop, each written in its own transaction with
      // forceNew set. A record that fails again is appended back to the list, so the loop ends
      // only when every deferred record has been written. A record that keeps failing would keep
      // it spinning.
      while (savedProduct.size() > 0) {
        productRecord = (FieldAccessor) savedProduct.remove(0);
        try {
          writeProductInternal(productRecord, true, dbConnection, true, false);
        } catch (DeviceException4 ex) {
          savedProduct.add(productRecord);
          // sprawdzenie czy chodzi o opakowanie zbiorcze - i dodanie go tez do synchronizacji
          Value2 productPackageId = productRecord.getValue("PackageId");
          // When a deferred record carries a PackageId, the referenced package product is loaded
          // through the passed controller and written too. This lets a later retry find it
          // present. A StorageException2 from that write is swallowed, and the original record
          // stays queued either way.
          if (productPackageId != null) {
            if (!productPackageId.isNull()) {
              try {
                writeProductInternal(controller.loadProduct(productPackageId, false), true, dbConnection, true, false);
              } catch (StorageException2 e) {
                // jesli sie nie powiodlo to nic nie zmieniamy
              }
            }
          }
          continue;
        } catch (StorageException2 q4) {
          continue;
        }
        productIndex++;
        if (progress != null && productIndex % 100 == 0) {
          progress.setProgress(ProgressUnit.PERCENT, percent(productIndex, recCount));
        }
      }
      // The lock is released only on the normal path. The catch blocks roll back and rethrow
      // without releasing it.
      releaseLock(LockMode.TOWAR, dbConnection);
    } catch (DataException x) {
      rollbackTransaction(dbConnection);
      throw new DetailedException("[TPcmDbController:productSynchronizedWrite]" + getLogPrefix() + "Błąd przy odczycie danych towaru ", x);
    } catch (CauseWrappedException se) {
      rollbackTransaction(dbConnection);
      throw se;
    } catch (DetailedException qe) {
      rollbackTransaction(dbConnection);
      throw qe;
    } finally {
      dbConnection.close();
      if(list != null) {
        list.refresh();
      }
    }
    // Returns the number of records written across both passes. Skipped records are not counted.
    return productIndex;
  }
  private FieldAccessor writeProductWithTx(FieldAccessor product, boolean batchMode)
          throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    DbConnection dbConnection = connection.borrowResource();
    try {
      return writeProductInternal(product, batchMode, dbConnection, true, false);
    } finally {
      dbConnection.close();
    }
  }
  /**
   * useTransaction set to false means the caller owns the transaction, as in the batch loop of
   * synchronizeProducts. In that case this method neither commits nor rolls back, and an exception
   * leaves the caller's batch open. forceNew skips the existence check so the record is inserted
   * under its given id.
   */
  private FieldAccessor writeProductInternal(FieldAccessor product, boolean batchMode, DbConnection dbConnection, boolean useTransaction, boolean forceNew)
    throws DetailedException, CauseWrappedException, StorageException2, DeviceException4 {
    FieldAccessor oldProduct = null;
    try {
      if (useTransaction) {
        beginTransaction(dbConnection);
      }

      // With autoPrint off, products are always saved through saveProductSql. With autoPrint on, a
      // product that has an id is inserted or updated by that id depending on whether it already
      // exists.
      if (!autoPrint) {
        oldProduct = DbOps.writeProductRecord(dbConnection, product,
          ProductSql.saveProductSql(product),
          ProductSql.productParams(product, idConverter),
          ProductSql.deleteCategoryValuesSql(product, idConverter),
          ProductSql.insertTowWartoscSql(),
          ProductSql.categoryParams(product, idConverter),
          ProductSql.deleteOldBarcodesSql(product, batchMode, idConverter),
          ProductSql.updateKodDodSql(),
          ProductSql.updateBarcodeParams(product, batchMode, idConverter),
          ProductSql.insertKodDodSql(),
          ProductSql.insertBarcodeParams(product, batchMode),
          ProductSql.productCodeConflictSql(),
          ProductSql.barcodeConflictSql(),
          ProductSql.getBarCodes(product), ProductSql.getProductNames(product), false, getDateFormat(), idConverter, batchMode, active2);

      } else {
        Value2 productId = product.getValue("ProductId");
        if (productId.isNull()) {
          oldProduct = DbOps.writeProductRecord(dbConnection, product,
            ProductSql.saveProductSql(product),
            ProductSql.productParams(product, idConverter),
            ProductSql.deleteCategoryValuesSql(product, idConverter),
            ProductSql.insertTowWartoscSql(),
            ProductSql.categoryParams(product, idConverter),
            ProductSql.deleteOldBarcodesSql(product, batchMode, idConverter),
            ProductSql.updateKodDodSql(),
            ProductSql.updateBarcodeParams(product, batchMode, idConverter),
            ProductSql.insertKodDodSql(),
            ProductSql.insertBarcodeParams(product, batchMode),
            ProductSql.productCodeConflictSql(),
            ProductSql.barcodeConflictSql(),
            ProductSql.getBarCodes(product), ProductSql.getProductNames(product), false, getDateFormat(), idConverter, batchMode, active2);
        } else {
          Integer towarId = idConverter.getIntValue(productId);
          // sprawdzamy czy towar z takim indeksem istnieje w bazie
          Boolean existsInDatabase = new Boolean(false);
          // With forceNew set, existsInDatabase stays false, so the product is inserted. It is
          // also written as new, which is the negation passed a few arguments later.
          if (!forceNew) {
            existsInDatabase = DbOps.checkRecordExists(dbConnection, ProductSql.productExistsSql(),
              towarId, "Towar");
          }
          oldProduct = DbOps.writeProductRecord(dbConnection, product,
            ProductSql.insertOrUpdateProductSql(existsInDatabase),
            ProductSql.productParamsWithId(product, existsInDatabase, idConverter),
            ProductSql.deleteCategoryValuesSql(product, idConverter),
            ProductSql.insertTowWartoscSql(),
            ProductSql.categoryParams(product, idConverter),
            ProductSql.deleteOldBarcodesSql(product, batchMode, idConverter),
            ProductSql.updateKodDodSql(),
            ProductSql.updateBarcodeParams(product, batchMode, idConverter),
            ProductSql.insertKodDodSql(),
            ProductSql.insertBarcodeParams(product, batchMode),
            ProductSql.productCodeConflictSql(),
            ProductSql.barcodeConflictSql(),
            ProductSql.getBarCodes(product),
            ProductSql.getProductNames(product), !existsInDatabase.booleanValue(), getDateFormat(), idConverter, batchMode, active2);
        }
      }

      // The demo limit is checked after the write but before commit. Throwing here makes a
      // transaction owned by this method roll back. Ids equal to demoProductLimit (2000) are still
      // allowed; only ids above it are rejected.
      if (isDemoVersion()) {
        Value2 productId = oldProduct.getValue("ProductId");
          Integer prodId = idConverter.getIntValue(productId);
        if (prodId.compareTo(demoProductLimit) > 0) {
          // przekroczono ograniczenie w bazach demonstracyjnych
          throw new StorageException2("Program w wersji demo nie obsługuje więcej towarów niż " + demoProductLimit);
        }
      }

      // In batch mode no change notification is sent for each product.
      if(!batchMode) {
        // powiadamiamy o zmianie towaru
          notifyListeners(DataUtils.asCursor(oldProduct), DbObjectType2.PRODUCT, false);
      }
      if (useTransaction) {
        commitTransaction(dbConnection);
      }
    } catch (CauseWrappedException se) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw se;
    } catch (DetailedException qe) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw qe;
    } catch (DataException e) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw new DetailedException("[TPcmDbController:productWrite]" + getLogPrefix() + "Błąd przy odczycie ID towaru ", e);
    } catch (DeviceException4 ex) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw ex;
    } catch (StorageException2 q2) {
      if (useTransaction) {
        rollbackTransaction(dbConnection);
      }
      throw q2;
    }
    return oldProduct;
  }
  @Override
  public FieldAccessor readProduct(Value2 listId) throws DetailedException, CauseWrappedException {
    DbConnection dbConnection = connection.borrowResource();
    FieldAccessor newProduct = null;
    try {
      beginTransaction(dbConnection);
      Integer productId = idConverter.getIntValue(listId);
      String activateSql = ProductSql.updateActiveStatusSql();
      Object[] activateParams = ProductSql.activeStatusParams(productId);
      newProduct = DbOps.readProductRecord(dbConnection, listId, activateSql, activateParams);

      notifyListeners(DataUtils.asCursor(newProduct), DbObjectType2.PRODUCT, false);

      commitTransaction(dbConnection);
    } catch (CauseWrappedException se) {
      rollbackTransaction(dbConnection);
      throw se;
    } catch (DetailedException qe) {
      rollbackTransaction(dbConnection);
      throw qe;
    } catch (DataException e) {
      rollbackTransaction(dbConnection);
      throw new DetailedException(e.getMessage(), e);
    } finally {
      dbConnection.close();
    }
    return newProduct;
  }
  @Override
  public FieldAccessor getProduct(Value2 listId) throws DetailedException, StorageException2 {
    // With the price buffer enabled, each call loads it once and then reloads it on later calls.
    // Both paths borrow a connection that is not closed here.
    if (usePriceBuffer) {
      if (helper == null) {
        helper = SchedulePriceBuffer.load(connection.borrowResource(), idConverter, true);
      } else {
        SchedulePriceBuffer.reload(connection.borrowResource(), helper, idConverter, true);
      }
    }
    return loadProductFrom(listId, helper, true);
  }
  @Override
  public FieldAccessor loadProduct (Value2 listId, boolean onlyActive) throws DetailedException, StorageException2 {
    return loadProductFrom(listId, (SchedulePriceBuffer) null, onlyActive);
  }
  /**
   * The demo limit is checked before any query, so ids above 2000 fail without reading the
   * database. In local or autoPrint mode the product is looked up by id alone; otherwise the
   * lookup is restricted to warehouse count.
   */
  private FieldAccessor loadProductFrom(Value2 listId, SchedulePriceBuffer helper, boolean onlyActive) throws DetailedException, StorageException2 {
    FieldAccessor product = null;
    String selectSql = "";
    Integer productId = 0;
    try {
      productId = idConverter.getIntValue(listId);
    } catch (DataException e) {
      throw new DetailedException(e.getMessage(), e);
    }
    if (isDemoVersion()) {
      if (productId.compareTo(demoProductLimit) > 0) {
        // przekroczono ograniczenie w bazach demonstracyjnych
        throw new StorageException2("Program w wersji demo nie obsługuje więcej towarów niż " + demoProductLimit);
      }
    }
    DbConnection dbConnection = connection.borrowResource();
    if ((localMode) || (autoPrint)) {
      selectSql = ProductSql.selectProductById(onlyActive);
    } else {
      selectSql = ProductSql.selectProductByWarehouse(count.toString(), onlyActive);
    }
    product = DbOps.readProductWithSql(dbConnection, productId, selectSql, idConverter, helper);
    return product;
  }
  @Override
  public FieldAccessor readAssortment(Value2 listId) throws DetailedException {
    DbConnection dbConnection = connection.borrowResource();
    FieldAccessor newProductGroup = null;
    try {
      Integer groupId = idConverter.getIntValue(listId);
      String query = ProductGroupSql.selectGroupByIdQuery(groupId);
      newProductGroup = DbOps.readAssortmentRecord(dbConnection, query, new ProductGroupMapper(idConverter), "Brak asortymentu w bazie", true);
    } catch (DataException e) {
      throw new DetailedException(e.getMessage(), e);
    }
    return newProductGroup;
  }
  @Override
  public RefreshableView readAllAssortment() throws DetailedException {
    DbConnection dbConnection = connection.borrowResource();
    String selectSql = ProductGroupSql.selectGroupsQuery("", true);
    return DbOps.readAssortmentList(dbConnection, selectSql, new ProductGroupMapper(idConverter));
  }
}
