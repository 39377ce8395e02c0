package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Level;
import unnamed.CauseWrappedException;
import unnamed.DataException;
import unnamed.DataUtils;
import unnamed.DatabaseType;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.DbObjectType2;
import unnamed.DetailedException;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.RefreshableView;
import unnamed.RowTransformer;
import unnamed.Task2;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.ConfigStore5;

/**
 * Database controller for a PCM store database. Every write or delete borrows one connection, runs
 * inside a transaction, notifies listeners before committing, and rolls back on any declared
 * exception. The connection is always closed in finally.
 */
class PcmDbController implements CustomerCallback {

    private DatabaseMode dbMode = DatabaseMode.REMOTE_DB;
    private boolean localMode = false;
    private PcmDbController parent = null;
    private Integer currentId = NO_ID;
    private Value2 operator = null;
    String description = "";
    String comment = "";
    private String userName = "";
    private String branchCode = "";
    private Value2 defaultKey = null;
    private PackageFilter filter = PackageFilter.ALL;
    private Boolean printEnabled = true;
    private Boolean autoCommit2 = true;
    private Boolean notifyEnabled = true;
    private boolean loaded = false;
    private Boolean autoNumber = true;
    private Boolean active3 = true;
    private boolean busy = false;
    private CalendarDate timestamp = DateFactory.now();
    private boolean activeOnly = true;
    private Task2 handler = null;
    private Integer count = 0;
    private PcmDbConnection connection = null;
    private ArrayList listeners = null;
    final int defaultLength = 12;
    int counter = 0;
    int fetchSize = 1;
    UdrIdFactory idConverter = null;
    String errorText;
    final Integer timeoutMs = 2000;
    private boolean closed = false;
    private DatabaseType dbVendor = DatabaseType.SYBASE;
    private boolean autoPrint = false;
    static final Integer NO_ID = -1;
    SchedulePriceBuffer helper;
    private ArrayList buffer = new ArrayList();
    private boolean enabled = true;
    private int lastDocNumber = 0;
    private static boolean demoChecked = false;
    private HashMap docCounters = null;
    private ConfigStore5 listener2 = null;
    private final String dateFormat = "yyyyMMddHHmmss";

    @Override
    public FieldAccessor writeProductGroup(FieldAccessor record) throws DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            
            // When autoPrint is false, the record is saved through the plain id query and save
            // statement with no existence check. When it is true, a record that already carries an
            // id is first checked for existence, and the queries are built from that result.
            if (!autoPrint) {
                result = DbOps.writeRecord(conn, record, 
                    ProductGroupSql.idQuery(record), 
                    ProductGroupSql.saveStatement(record, idConverter), 
                    "ProductGroupId", DbObjectType2.PRODUCT_GROUP, 
                    getDateFormat(), idConverter);
                
            } else {
                Value2 groupId = record.getValue("ProductGroupId");
                // A null ProductGroupId means a new group, so no existence check can be made, and
                // the same path as the non-autoPrint branch is taken.
                if (groupId.isNull()) {
                    result = DbOps.writeRecord(conn, record, 
                        ProductGroupSql.idQuery(record), 
                        ProductGroupSql.saveStatement(record, idConverter), 
                        "ProductGroupId", DbObjectType2.PRODUCT_GROUP, 
                        getDateFormat(), idConverter);
                    
                } else {
                    Integer id = idConverter.getIntValue(groupId);
                    // The existence flag picks which id query and save statement are used. The
                    // same id can therefore lead to an insert or an update, depending on what the
                    // database already holds.
                    Boolean exists = DbOps.recordExists(conn, 
                            ProductGroupSql.existsQuery(), id, "Asortyment");
                    result = DbOps.writeRecord(conn, record, 
                        ProductGroupSql.idQuery(exists), 
                        ProductGroupSql.saveStatement(record, exists, idConverter), 
                        "ProductGroupId", DbObjectType2.PRODUCT_GROUP, 
                        getDateFormat(), idConverter);
                }
            }

            // Listeners are notified inside the transaction, before the commit. If a listener
            // throws one of the caught exceptions, the save is rolled back as well.
            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.PRODUCT_GROUP, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException("[TPcmDbController:productGroupWrite]" + getLogPrefix()
                + "Błąd przy odczycie ID asortymentu ", e);
        } finally {
            conn.close();
        }
        return result;
    }

    /**
     * PCM nie obsługuje metody
     */
    @Override
    public FieldAccessor writeProductGroupPrintLabels(Set p1) throws DetailedException {
        throw new DetailedException(" Metoda nie obsługiwana na bazie PCM 7.3: productGroupPrintLabelsWrite");
    }

    /**
     * Despite its name, this method deletes the product group with the given key. It passes a
     * usage query, the delete statement and a cleanup statement to DbOps.deleteRecord, then
     * notifies listeners with the returned record.
     */
    @Override
    public FieldAccessor readProductGroup(Value2 key) throws 
            DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            Integer id = idConverter.getIntValue(key);
            result = DbOps.deleteRecord(conn, key, "ProductGroupId", 
                ProductGroupSql.usageQuery(id), 
                ProductGroupSql.deleteStatement(id),
                ProductGroupSql.cleanupStatement());
            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.PRODUCT_GROUP, false);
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
        return result;
    }
    
    public RefreshableView openProductGroups() throws DetailedException {
        return queryProductGroups(true);
    }

    @Override
    public RefreshableView openActiveProductGroups() throws DetailedException {
        // This passes the activeOnly field, not a constant, so whether inactive groups are listed
        // depends on the controller's state.
        return queryProductGroups(activeOnly);
    }

    private RefreshableView queryProductGroups(boolean activeOnly) throws DetailedException {
        // The borrowed connection is handed to the returned view and is not closed here. Its
        // lifetime follows the view.
        DbConnection conn = connection.borrowResource();
        return DbOps.openView(conn, 
                ProductGroupSql.listQuery(branchCode, activeOnly), 
                new ProductGroupMapper(idConverter));
    }

    /**
     * This read runs without a transaction and is not closed here. The message passed to
     * DbOps.readRecord is used when no row matches.
     */
    @Override
    public FieldAccessor readCategory(Value2 key) throws DetailedException {
        DbConnection conn = connection.borrowResource();
        try {
            Integer id = idConverter.getIntValue(key);
            return DbOps.readRecord(conn, ParameterSql.selectQuery(id), 
                new CategoryValueMapper(idConverter), "Brak kategorii w bazie");

        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        } 
    }

    @Override
    public FieldAccessor writeCategory(FieldAccessor record) throws DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            if (!autoPrint) {
                // Category writes pass five statements: an id query, the main save, details, a
                // clear and a link. The order given to DbOps.writeRecord must stay as shown.
                result = DbOps.writeRecord(conn, record, 
                    ParameterSql.idQuery(record), 
                    ParameterSql.saveStatement(record, idConverter), 
                    ParameterSql.detailStatement(record, idConverter), 
                    ParameterSql.clearStatement(record), 
                    ParameterSql.linkStatement(record), getDateFormat(), idConverter);
                
            } else {
                Value2 groupId = record.getValue("CategoryId");
                if (groupId.isNull()) {
                    result = DbOps.writeRecord(conn, record, 
                        ParameterSql.idQuery(record), 
                        ParameterSql.saveStatement(record, idConverter), 
                        ParameterSql.detailStatement(record, idConverter), 
                        ParameterSql.clearStatement(record), 
                        ParameterSql.linkStatement(record), getDateFormat(), idConverter);
                    
                } else {
                    Integer id = idConverter.getIntValue(groupId);
                    Boolean exists = DbOps.recordExists(conn, 
                            ParameterSql.existsQuery(), id, "Kategoria");
                    result = DbOps.writeRecord(conn, record, 
                        ParameterSql.idQuery(exists), 
                        ParameterSql.saveStatement(record, exists, idConverter), 
                        ParameterSql.detailStatement(record, idConverter), 
                        ParameterSql.clearStatement(record), 
                        ParameterSql.linkStatement(record), getDateFormat(), idConverter);
                }
            }
            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.CATEGORY, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException("[TPcmDbController:categoryWrite]" + getLogPrefix()
                + "Błąd przy odczycie ID kategorii ", e);
        } finally {
            conn.close();
        }
        return result;
    }

    /**
     * Despite its name, this method deletes the category. It uses the usage query and delete
     * statement overload without a key column name or cleanup step.
     */
    @Override
    public FieldAccessor loadCategory(Value2 key) throws 
            DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            Integer id = idConverter.getIntValue(key);
            result = DbOps.deleteRecord(conn, key, ParameterSql.usageQuery(id), ParameterSql.deleteStatement(id));
            notifyListeners(DataUtils.asCursor(result), DbObjectType2.CATEGORY, false);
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
        return result;
    }
    
    public RefreshableView openCategories() throws DetailedException {
        DbConnection conn = connection.borrowResource();
        return DbOps.openView(conn, 
                ParameterSql.listQuery(), new CategoryValueMapper(idConverter));
    }
    
    @Override
    public FieldAccessor writeBarcodeFormat(FieldAccessor record) throws DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            if (!autoPrint) {
                result = DbOps.writeRecord(conn, record, 
                    BarcodeFormatSql.idQuery(record), 
                    BarcodeFormatSql.saveStatement(record, idConverter), 
                    "BarcodeFormatId", 
                    DbObjectType2.BARCODE_FORMAT, 
                    getDateFormat(), idConverter);
                
            } else {
                Value2 formatId = record.getValue("BarcodeFormatId");
                if (formatId.isNull()) {
                    result = DbOps.writeRecord(conn, record, 
                        BarcodeFormatSql.idQuery(record), 
                        BarcodeFormatSql.saveStatement(record, idConverter), 
                        "BarcodeFormatId", 
                        DbObjectType2.BARCODE_FORMAT, 
                        getDateFormat(), idConverter);
                    
                } else {
                    Integer id = idConverter.getIntValue(formatId);
                    Boolean exists = DbOps.recordExists(conn, 
                            BarcodeFormatSql.existsQuery(), id, "Format kodów");
                    result = DbOps.writeRecord(conn, record, 
                        BarcodeFormatSql.idQuery(exists), 
                        BarcodeFormatSql.saveStatement(record, exists, idConverter), 
                        "BarcodeFormatId", 
                        DbObjectType2.BARCODE_FORMAT, 
                        getDateFormat(), idConverter);
                }
            }

            notifyListeners(DataUtils.asCursor(result), 
                DbObjectType2.BARCODE_FORMAT, false);
            commitTransaction(conn);
            
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } catch (DataException e) {
            rollbackTransaction(conn);
            throw new DetailedException("[TPcmDbController:barcodeFormatWrite]" + getLogPrefix()
                + "Błąd przy odczycie ID formatu kodu ważonego ", e);
        } finally {
            conn.close();
        }
        return result;
    }

    @Override
    public FieldAccessor loadBarcodeFormat(Value2 key) throws 
            DetailedException, CauseWrappedException {
        FieldAccessor result = null;
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            Integer id = idConverter.getIntValue(key);
            // Barcode formats are deleted by id alone, with no usage query before the delete.
            result = DbOps.deleteRecordById(conn, key, BarcodeFormatSql.deleteStatement(id), "BarcodeFormatId");
            notifyListeners(DataUtils.asCursor(result),
                    DbObjectType2.BARCODE_FORMAT, false);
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
        return result;
    }
    
    public RefreshableView openBarcodeFormats() throws DetailedException {
        DbConnection conn = connection.borrowResource();
        return DbOps.openView(conn, BarcodeFormatSql.listQuery(), 
                new BarcodeFormatMapper(idConverter));
    }
    
    @Override
    public FieldAccessor writeCustomerCardFormat(FieldAccessor record) throws DetailedException {
        // The card format store manages its own connection and transaction. Only listener
        // notification happens here.
        FieldAccessor result = CustomerCardFormatDb.writeFormat(connection.borrowResource(), 
            record, idConverter);
        
        try {
            // Listeners receive a deep copy, so they cannot alter the record returned to the
            // caller. If the copy fails with DataException, listeners are skipped silently and the
            // result is still returned.
            notifyListeners(DataUtils.asCursor(DataUtils.deepCopy(result)), 
                    DbObjectType2.CUSTOMER_CARD_FORMAT, false);
        } catch (DataException e) {
            // Żadna obsługa
        }
        return result;
    }

    /**
     * Despite its name, this method deletes the customer card format with the given key.
     */
    @Override
    public FieldAccessor readCustomerCardFormat(Value2 key) throws DetailedException {
        FieldAccessor result = CustomerCardFormatDb.deleteFormat(connection.borrowResource(), 
            key, idConverter);
        try {
            notifyListeners(DataUtils.asCursor(DataUtils.deepCopy(result)), 
                DbObjectType2.CUSTOMER_CARD_FORMAT, false);
        } catch (DataException e) {
            // Żadna obsługa
        }
        return result;
    }

    public RefreshableView openCustomerCardFormats() throws DetailedException {
        return CustomerCardFormatDb.openFormats(connection.borrowResource(), idConverter);
    }

    @Override
    public FieldAccessor readDiscountLevel(Value2 key) throws DetailedException {
        return DiscountLevelDb.readLevel(connection.borrowResource(), key, idConverter);
    }

    @Override
    public FieldAccessor writeDiscountLevel(FieldAccessor record) throws DetailedException {
        FieldAccessor result = DiscountLevelDb.writeLevel(connection.borrowResource(), record, idConverter);
        // Unlike the card format methods, listeners here get the result itself, not a copy.
        notifyListeners(DataUtils.asCursor(result), DbObjectType2.DISCOUNT_LEVEL, false);
        return result;
    }

    /**
     * Despite its name, this method deletes the discount level.
     */
    @Override
    public FieldAccessor loadDiscountLevel(Value2 key) throws DetailedException {
        FieldAccessor result = DiscountLevelDb.deleteLevel(connection.borrowResource(), key, idConverter);
        notifyListeners(DataUtils.asCursor(result), DbObjectType2.DISCOUNT_LEVEL, false);
        return result;
    }

    public RefreshableView openDiscountLevels() throws DetailedException {
        return DiscountLevelDb.openLevels(connection.borrowResource(), idConverter);
    }

    /**
     * Reads text slot 81 of the document, which is also where updateDocumentShift stores the shift
     * id. It returns the parsed integer as an id. Empty or non-numeric text gives
     * idConverter.nullId(), and a parse failure is only logged, not thrown.
     */
    Value2 resolveRemoteDocId(Value2 idv) throws DetailedException {
        DbConnection conn = connection.borrowResource();
        try {
            Integer docId = idConverter.getIntValue(idv);
            String remoteId = DocTextQueries.readText(conn, docId, 81, true);

            Value2 result = idConverter.nullId();
            if (remoteId.length() > 0) {
                try {
                    Integer val = Integer.parseInt(remoteId);
                    result = idConverter.intId(val.intValue());

                } catch (NumberFormatException e) {
                    getLogger().log(Level.SEVERE, "Błąd konwersji zdalnego DokId", e);
                }
            }
            return result;

        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);

        } finally {
            conn.close();
        }
    }
    
    /**
     * Marks the document with status 0 and stores the shift id in text slot 81, both within one
     * transaction.
     */
    public void updateDocumentShift(Value2 docId, Value2 shiftId, CalendarDate date) throws DetailedException, CauseWrappedException {
        boolean writeData = true;
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            Integer objectId = idConverter.getIntValue(docId);
            // The id comes from idConverter as an Integer, so only digits and a sign can end up in
            // the query text.
            String sql = "select Zmiana, TypDok from Dok where DokId=" + objectId.toString();
            try {
                // A failure while reading the row is printed and ignored. writeData stays true, so
                // the status update still runs.
                FieldAccessor row = DbFactory.readStructOrNull(conn, sql, DbFactory.newParamList(), (RowTransformer) null, false);
                if (row != null) {
                    int typeDok = row.getInteger("TypDok");
                    CalendarDate changeTime = DateFactory.fromDate(row.getDate("Zmiana"));
                    // Dokument typu 21 o zmianie późniejszej niż podana data zostaje bez zmian
                    if ( typeDok == 21 && changeTime.compareDates(date) > 0 ) {
                        writeData = false;
                    }
                }

            } catch (Exception e) { e.printStackTrace();}
            
            // This is skipped only for the type-21 case above. The shift text is written either
            // way.
            if (writeData) {
                DbOps.executeForId(conn, DokumentQueries.statusStatement(0), objectId);
            }
            
            // Both a null Java reference and a null Value2 mean no shift, and then text slot 81 is
            // left as it is.
            if (shiftId != null && !shiftId.isNull()) {
                String arg3 = new Integer(idConverter.getIntValue(shiftId)).toString();
                DocTextQueries.writeText(conn, objectId.intValue(), 81, arg3, false);
            }
            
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
    }
    
    /**
     * Does nothing until currentId has been set to something other than NO_ID.
     */
    @Override
    public void updateCashDesk() throws DetailedException, CauseWrappedException {
        if (currentId.compareTo(NO_ID) == 0) {
            return;
        }
        
        DbConnection conn = connection.borrowResource();
        String zero = "0";
        try {
            beginTransaction(conn);

            // Inserts a Zmiana row with code 533 for the cash desk table. The ordinal of
            // pcmtabKasa is used as the table number, so reordering PcmTable changes the value
            // stored.
            DbOps.execute(conn, PcmZmianaQueries.insertZmianaWithTabQuery(
                currentId, PcmZmianaQueries.CODE_533, 
                Integer.valueOf(PcmTable.pcmtabKasa.ordinal()),
                zero, true, branchCode));

            commitTransaction(conn);
        } catch (CauseWrappedException e) {
            rollbackTransaction(conn);
            throw e;
        
        } catch (DetailedException e) {
            rollbackTransaction(conn);
            throw e;

        } finally {
            conn.close();
        }

        // linkDocument runs after the transaction is committed and the connection closed, so a
        // failure there cannot undo the insert.
        if (active3) {
            linkDocument(null, operator, Boolean.valueOf(true), true);
        }
    }

    /**
     * Runs one batch statement built from the ids and the flag, inside its own transaction. It
     * returns what DbOps.executeBatch reports, and false if it never ran. The following check
     * methods differ only in the SQL builder they use.
     */
    public boolean checkWarehouseAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.executeBatch(conn, WarehouseSql.batchStatement(ids, b, idConverter));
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
        return accessOk;
    }

    public boolean checkStoreAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.executeBatch(conn, UnitQueries.batchStatement(ids, b, idConverter));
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
        return accessOk;
    }

    public boolean checkTerminalAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.executeBatch(conn, OperatorSql.batchStatement(ids, b, idConverter));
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
        return accessOk;
    }

    public boolean checkOperatorAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            // This uses PaymentFormKey statements even though the method is named for operators.
            accessOk = DbOps.executeBatch(conn, PaymentFormKey.batchStatement(ids, b, idConverter));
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
        return accessOk;
    }

    public boolean checkDeviceAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            // runBatch runs the batch and then the follow-up statement, and both are committed
            // together.
            accessOk = DbOps.runBatch(conn, 
                CustomerSql.batchStatement(ids, b, idConverter), CustomerSql.followUpStatement());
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
        return accessOk;
    }
    
    public boolean checkTariffAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.runBatch(conn, 
                ProductSql.batchStatement(ids, b, idConverter), ProductSql.followUpStatement());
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
        return accessOk;
    }
    
    public boolean checkPriceAccess(ValueList3 ids, Boolean b) throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            // The three parameter statements are passed in the order detail, main, clear.
            accessOk = DbOps.executeBatch(conn, 
                ParameterSql.detailBatchStatement(ids, b, idConverter), 
                ParameterSql.batchStatement(ids, b, idConverter), 
                ParameterSql.clearBatchStatement(ids, b, idConverter));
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
        return accessOk;
    }
    
    public boolean checkBarcodeAccess(ValueList3 ids, Boolean b) 
            throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.executeBatch(conn, 
                BarcodeFormatSql.batchStatement(ids, b, idConverter));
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
        return accessOk;
    }
    
    /**
     * Delegates to CustomerCardFormatDb.deleteGroupByIds, which receives its own connection and is
     * not wrapped in a transaction here.
     */
    public boolean checkCardAccess(ValueList3 tabIds, Boolean b) throws DetailedException {
        return CustomerCardFormatDb.deleteGroupByIds(connection.borrowResource(), tabIds, b, idConverter);
    }

    public boolean checkDiscountAccess(ValueList3 tabIds, Boolean b) throws DetailedException {
        return DiscountLevelDb.deleteGroupByIds(connection.borrowResource(), tabIds, b, idConverter);
    }

    public RefreshableView openAssortments() throws DetailedException {
        // When demoChecked is set, the price buffer is loaded on first use and reloaded on later
        // calls. Otherwise helper may still be null when it is passed to the view.
        if (demoChecked) {
            if (helper == null) {
                helper = SchedulePriceBuffer.load(connection.borrowResource(), idConverter, true);
            } else {
                SchedulePriceBuffer.reload(connection.borrowResource(), helper, idConverter, true);
            }
        }
        if (closed) {
            System.out.println("Czekam PS towary nieaktywne");
        }
        
        DbConnection conn = connection.borrowResource();
        return DbOps.openView(conn, 
            ProductSql.listQuery(count.toString(), branchCode, activeOnly),
            idConverter, helper);
    }

    public RefreshableView openPrepaidUsers() throws DetailedException {
        // The two string arguments are passed as given to the prepaid users query.
        return DbOps.openView(connection.borrowResource(), 
            OperatorSql.prepaidUsersQuery("PcPos7PrepaidUser", "PcPos7PrepaidPwd"), idConverter, true);
    }

    public RefreshableView openWorkSessions() throws DetailedException {
        return DbOps.openConvertedView(connection.borrowResource(), 
            CustomerSql.listQuery(), idConverter);
    }

    public RefreshableView openUsers() throws DetailedException {
        return DbOps.openView(connection.borrowResource(), 
            CurrencySql.listQuery(), new CurrencyMapper2(idConverter));
    }

    public boolean checkLabelAccess(ValueList3 valueList21, Boolean b) 
            throws DetailedException, CauseWrappedException {
        Boolean accessOk = Boolean.valueOf(false);
        DbConnection conn = connection.borrowResource();
        try {
            beginTransaction(conn);
            accessOk = DbOps.executeBatch(conn, 
                CurrencySql.batchStatement(valueList21, b, idConverter));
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
        return accessOk;
    }
    
    public FieldAccessor loadReceipt(Value2 docId) throws DetailedException {
        DbConnection conn = connection.borrowResource();
        try {
            Integer id = idConverter.getIntValue(docId);
            // Reads the receipt with SQL for this connection's database type. The ReceiptLoader
            // gets this controller and the same connection.
            FieldAccessor result = DbOps.readRecord(conn, 
                DokumentQueries.receiptQuery(
                    conn.getDatabaseType(), id), 
                new ReceiptLoader(this, conn), "Brak paragonu w bazie");
            // The loaded record is returned wrapped in a FilteredRecord, not as read.
            return new FilteredRecord(result);
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }
    
    public FieldAccessor openDocumentHistory() throws DetailedException, MessageException {
        return DbOps.readSingle(connection.borrowResource(),
            DokumentQueries.historyQuery(), idConverter);
    }

    public FieldAccessor loadTransactionDocument(Value2 docId) throws DetailedException {
        DbConnection conn = connection.borrowResource();
        try {
            Integer id = idConverter.getIntValue(docId);
            FieldAccessor result = DbOps.readRecord(conn, 
                DokumentQueries.transactionQuery(
                    conn.getDatabaseType(), id), 
                new DocumentRowMapper2(this), "Brak dokumentu transakcji w bazie");
            return result;
        } catch (DataException e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }
    
    @Override
    public RefreshableView openTemplates() throws DetailedException {
        return DbOps.openView(connection.borrowResource(),
            PrinterQueries.listQuery(), new PrinterRecordMapper(idConverter));
    }

    @Override
    public RefreshableView openAllTemplates() throws DetailedException {
        // There is no separate "all" query, so this returns the same view as openTemplates.
        return openTemplates();
    }

    @Override
    public String readStringValue(String p1, String p2, String p3) throws DetailedException {
        return DbOps.readString(connection.borrowResource(), p1, p2, p3);
    }

}
