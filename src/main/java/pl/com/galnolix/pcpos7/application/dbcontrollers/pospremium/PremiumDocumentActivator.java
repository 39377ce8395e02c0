/*
 * Activates receipt documents together with their line documents and an optional related document,
 * and keeps product stock and document counters in step with each document it inserts, prints,
 * reverts or reads. Most operations choose between two paths: a QuantityOperations handler
 * attached through setListener, or direct StockDb and ReceiptDocumentBuilder calls on a connection
 * taken from the AccountLoader. The settings fixed in the constructor (activationMode, syncStock,
 * receiptMode, fixOperationDate), together with whether a handler is present, decide which path
 * runs. Product ids are converted to the handler's integer ids through toIntId. Several
 * handler-side stock changes are followed by a product touch through clearProductLog.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.pos72db.IdValuePair;
import pl.com.galnolix.pos72db.ProductRepository;
import pl.com.galnolix.pos72db.ReceiptDocumentBuilder;
import pl.com.galnolix.pos72db.ReceiptToReceipt;
import pl.com.galnolix.pos72db.StockDb;
import pl.com.galnolix.pos72db.Pos72ReceiptDescription;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ReceiptLotProcessor;
import unnamed.LineEntry;
import unnamed.DocumentRef;
import unnamed.QuantityOperations;
import unnamed.RemoteCounterMode;
import unnamed.DetailedException;
import unnamed.StorageException2;
import unnamed.DocumentType7;
import unnamed.StockCheckMode;
import unnamed.ItemType;
import unnamed.ComponentFactory4;
import unnamed.SqlDbQueries;
import unnamed.DbException;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.ConnectionException;
import unnamed.DbConnectionException;
import unnamed.FieldStruct;
import unnamed.RefreshableView;
import unnamed.DataUtils;
import unnamed.Value2;
import unnamed.RowTransformer;
import unnamed.FieldAccessor;
import unnamed.ValueList3;
import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Logger2;
import unnamed.DataException;

/**
 * Controller that activates documents and keeps stock in step with them. Stock is kept either by
 * an attached QuantityOperations or directly in the database through StockDb. The QuantityOperations path is
 * used only when a handler has been set with setListener; some methods also require syncStock to
 * be true.
 */
public class PremiumDocumentActivator
        implements PremiumController {

    /**
     * YES turns on stock changes during activation and after document inserts. NO also stops
     * findRecord from asking the database for quantities.
     */
    private StockCheckMode activationMode;
    /**
     * Value2 point-of-sale id passed to StockDb and ReceiptDocumentBuilder. It is separate from
     * the int posId parameters that the counter methods receive.
     */
    private Value2 posId;
    /**
     * Connection source. Most public methods call load() again for each database step instead of
     * keeping one connection.
     */
    private AccountLoader dbProvider;
    /**
     * Null until setListener is called. While it is non-null, stock and counter work in most
     * methods goes through it instead of the database.
     */
    private QuantityOperations stockHandler = null;

    /**
     * Device name passed to the StockDb and document-builder calls.
     */
    private String deviceName;
    /**
     * Converts between Value2 ids and two-int arrays, where element 0 is the PosId and element 1
     * is the ReceiptId used in the SQL below.
     */
    private UdrIdFactory keyMapper;
    /**
     * Chooses, together with the document type, whether counters come from the handler or from the
     * database; see exportItem.
     */
    private RemoteCounterMode receiptMode;
    /**
     * Combined with activationMode YES, makes this class move stock itself through the handler.
     * Document builders are then told not to change stock.
     */
    private boolean syncStock = false;
    /**
     * May be null; every use below checks for that first.
     */
    private Logger2 log = null;
    /**
     * When true, activateInternal calls the private fixOperationDate after activating the main
     * document.
     */
    private boolean fixOperationDate = false;
    /**
     * Passed unchanged to ReceiptLotProcessor.processLines for each line document.
     */
    private int posIndex = 0;

    /**
     * Only stores the settings. Because stockHandler starts as null, every call made before
     * setListener takes the database path.
     */
    public PremiumDocumentActivator(Logger2 logger, AccountLoader _dbProvider, StockCheckMode activeType, Value2 _posId,
            UdrIdFactory _keyMapper, String _deviceName, RemoteCounterMode receiptMode,
            boolean syncStock, int posIndex, boolean fixOperationDate) {
        this.dbProvider = _dbProvider;
        this.activationMode = activeType;
        this.posId = _posId;
        this.keyMapper = _keyMapper;
        this.deviceName = _deviceName;
        this.receiptMode = receiptMode;
        this.syncStock = syncStock;
        this.posIndex = posIndex;
        this.log = logger;
        this.fixOperationDate = fixOperationDate;

    }

    /**
     * Runs activateInternal inside one transaction on a connection from dbProvider and commits on
     * success. Any Throwable, Errors included, triggers rollbackIfActive and is rethrown as a
     * DetailedException. Failures of the rollback itself are swallowed, so the original cause is
     * the one reported. The connection is closed in every case.
     */
    @Override
    public void saveAll(DocumentRef mainDoc, DocumentRef relatedDoc, ArrayList lineObjects) throws DetailedException, DbConnectionException {
        DbConnection dbHelper = null;
        try {
            dbHelper = dbProvider.load();
            dbHelper.beginTransaction();
            activateInternal(mainDoc, relatedDoc, lineObjects, dbHelper);
            dbHelper.commit();
        } catch (Throwable e) {
            try {
                if (dbHelper != null) {
                    dbHelper.rollbackIfActive();
                }
            } catch (SQLException | DbConnectionException ignored) {
            }
            throw new DetailedException(e.getMessage(), e);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Works on the caller's connection and neither begins, commits nor closes it, so the caller
     * owns the transaction. No related document is passed, so that step of activateInternal is
     * skipped.
     */
    @Override
    public void saveBatch(DocumentRef dataRecord, ArrayList lineObjects, boolean asProduct, DbConnection dbHelper) throws DetailedException {
        try {
            activateInternal(dataRecord, null, lineObjects, dbHelper);
        } catch (Throwable e) {
            throw new DetailedException(e.getMessage(), e);
        }
    }

    /**
     * Order of steps: collect the type-10 links that point at the main receipt; activate each line
     * document and drop its id from that list; delete the links that are left; move stock and
     * activate the main document; optionally rewrite its OperationDate; revert lot sales if any
     * line asked for it; activate relatedDoc last. All of this runs on the given connection.
     */
    private void activateInternal(DocumentRef mainDoc, DocumentRef relatedDoc, ArrayList lineObjects, DbConnection dbHelper) throws DbException, DatabaseException, DataException {
        boolean reverseSales = false;
        ArrayList<Value2> deletedIds = new ArrayList<>();

        // Element 0 is the PosId and element 1 is the ReceiptId of the main document. Both the
        // link query and fixOperationDate use them.
        int[] receiptKey = keyMapper.getIntArray(mainDoc.getId());

        // receipts of type 10 linked to this document; links not matched by a line object are deleted below
        RefreshableView resultSet = SqlDbQueries.openRowIterator(dbHelper,
                "select ReceiptToReceipt.PosId, ReceiptToReceipt.ReceiptId, "
                + "ReceiptToReceipt.PosId2, ReceiptToReceipt.ReceiptId2, "
                + "ReceiptToReceipt.Type  from ReceiptToReceipt "
                + "LEFT JOIN Receipt ON "
                + "Receipt.ReceiptId = ReceiptToReceipt.ReceiptId AND "
                + "Receipt.PosId = ReceiptToReceipt.PosId "
                + " where ReceiptToReceipt.PosId2=" + Integer.toString(receiptKey[0])
                + " and ReceiptToReceipt.ReceiptId2 = " + Integer.toString(receiptKey[1])
                + "  AND Receipt.Type = 10", SqlDbQueries.newParamList(), (RowTransformer) null, false);

        // Each row gives the source receipt of one link. Its id is kept in Value2 form so it can
        // be compared with the line locations below.
        while (resultSet.next()) {
            FieldAccessor row = resultSet.getModel();
            int[] id = new int[2];
            id[0] = DataUtils.toInt(row.getObject("PosId"));
            id[1] = DataUtils.toInt(row.getObject("ReceiptId"));
            deletedIds.add(keyMapper.arrayId(id));
        }
        // The result set is closed once every row has been read.
        resultSet.close();

        // Raw iterator: every element must be a LineEntry, or the cast throws ClassCastException.
        // Under saveAll that exception rolls back the whole activation.
        for (Iterator it = lineObjects.iterator(); it.hasNext();) {
            LineEntry trDoc = (LineEntry) it.next();
            // Each line document is activated whether or not it is enabled; only the stock step
            // below depends on isEnabled.
            ReceiptDocumentBuilder.activateDocument(trDoc.getLocation(), "", dbHelper);
            // Only the first matching id is removed, then the loop breaks. Example: links {A, B}
            // and lines {A} leave {B}, and B is deleted below. A link row that appears twice for A
            // would leave one A in the list.
            for (int i = 0; i < deletedIds.size(); i++) {
                if (deletedIds.get(i).compareTo(trDoc.getLocation()) == 0) {
                    deletedIds.remove(i);
                    break;
                }
            }

            MainApplication.getLogger().log(Level.INFO, "Aktywacja dokumentu receptury: " + trDoc.getName() + " id = "
                    + trDoc.getLocation());
            // Disabled lines are activated but move no stock.
            if (trDoc.isEnabled()) {
                // With a handler, asTransaction and asProduct are both false, so
                // syncStockForReceipt leaves the shared connection open.
                if (stockHandler != null) {
                    syncStockForReceipt(trDoc.getLocation(), trDoc.getName(), posId, dbHelper, keyMapper, false, false);
                } else {
                    StockDb.applyReceiptItems(trDoc.getLocation(), posId, true, dbHelper, keyMapper, dbHelper.getDatabaseName(), false, false, false);
                }
            }
            // Any line for which processLines returns true sets the flag. The reversal then runs
            // once, after the main document, covering all lines.
            if (ReceiptLotProcessor.processLines(dbHelper, trDoc, keyMapper, posIndex)) {
                reverseSales = true;
            }
        }

        // Removes the links whose source receipt was not among the lines. The delete matches only
        // the link's PosId and ReceiptId, not the target columns, so it removes every
        // ReceiptToReceipt row from that source receipt.
        for (int i = 0; i < deletedIds.size(); i++) {
            int[] linkKey = keyMapper.getIntArray(deletedIds.get(i));
            SqlDbQueries.executeStatic(dbHelper,
                    "delete from ReceiptToReceipt where PosId="
                    + Integer.toString(linkKey[0])
                    + " and ReceiptId="
                    + linkKey[1], "", false);

        }

        // With YES, each item value listed on mainDoc is first removed, through the handler or
        // through StockDb.removeLockedQuantity, before the document's own stock movement.
        if (activationMode == StockCheckMode.YES) {
            for (IdValuePair item : (List<IdValuePair>) mainDoc.getItems()) {
                if (stockHandler != null) {
                    stockHandler.removeAmount(toIntId(item.getId()), item.getValue());
                } else {
                    StockDb.removeLockedQuantity(item.getId(), posId, item.getValue(), true, dbHelper, keyMapper, deviceName, false, false, true, false);
                }
            }

            // Handler path: the main document is activated and logged first, then its items are
            // synced with asTransaction true and asProduct false. The connection is not closed,
            // because only asProduct triggers the close.
            if (stockHandler != null) {
                ReceiptDocumentBuilder.activateDocument(mainDoc.getId(), mainDoc.getName(), dbHelper);
                MainApplication.getLogger().log(Level.INFO, "Aktywacja dokumentu: " + mainDoc.getName() + " id = "
                        + mainDoc.getId());
                syncStockForReceipt(mainDoc.getId(), mainDoc.getName(), posId, dbHelper, keyMapper, true, false);
            } else {
                // Database path: updateReceiptStock receives mainDoc's stock option. This branch
                // makes no separate activateDocument call for the main document.
                StockDb.updateReceiptStock(mainDoc.getId(), mainDoc.getName(), posId, true, dbHelper, keyMapper, deviceName, mainDoc.getStockOption(), false);
                MainApplication.getLogger().log(Level.INFO, "Aktywacja dokumentu: " + mainDoc.getName() + " id = "
                        + mainDoc.getId());
            }
        } else {

            // Without stock checking, the main document is only activated.
            ReceiptDocumentBuilder.activateDocument(mainDoc.getId(), mainDoc.getName(), dbHelper);
            MainApplication.getLogger().log(Level.INFO, "Aktywacja dokumentu: " + mainDoc.getName() + " id = "
                    + mainDoc.getId());

        }

        // Runs after activation, on the same connection, so any update joins the caller's
        // transaction.
        if (fixOperationDate) {
            fixOperationDate(dbHelper, receiptKey[0], receiptKey[1]);
        }

        // Lot sales are reverted only after the main document's stock has moved.
        if (reverseSales) {
            ReceiptLotProcessor.revertSales(mainDoc, lineObjects, dbHelper, keyMapper);
        }

        // The related document is activated last, with an empty name; its own name appears only in
        // the log line.
        if (relatedDoc != null) {
            ReceiptDocumentBuilder.activateDocument(relatedDoc.getId(), "", dbHelper);
            MainApplication.getLogger().log(Level.INFO, "Aktywacja dokumentu: " + relatedDoc.getName() + " id = "
                    + relatedDoc.getId());
        }

    }

    /**
     * Reads OperationDate and Creation of one receipt. If they are two or more days apart in
     * either direction, OperationDate is set to Creation. Example: day 10 and day 13 give 3 days,
     * so the row is updated; day 10 and day 11 give 1, so it is kept. A missing receipt is only
     * logged, and the method returns without an error.
     */
    private void fixOperationDate(DbConnection dbHelper, int posId, int receiptId) throws DbException, DataException {
        FieldAccessor result = SqlDbQueries.readStructOrNull(dbHelper, "select OperationDate, Creation from Receipt"
                + " where PosId=" + Integer.toString(posId)
                + " and ReceiptId=" + Integer.toString(receiptId), SqlDbQueries.newParamList(), (RowTransformer) null, false);
        if (result == null) {
            if (log != null) {
                log.log(Level.SEVERE, "[poprawaOperationDate] Brak paragonu dla PosId=" + Integer.toString(posId)
                        + " ReceiptId=" + Integer.toString(receiptId));
            }
            return;
        }
        CalendarDate operationDate = DateFactory.fromDate(result.getDate("OperationDate"));
        CalendarDate creation = DateFactory.fromDate(result.getDate("Creation"));
        // Math.abs makes the check the same whether OperationDate is before or after Creation.
        if (Math.abs(operationDate.daysUntil(creation)) >= 2) {
            if (log != null) {
                log.log(Level.SEVERE, "[poprawaOperationDate] Poprawa paragonu: PosId=" + Integer.toString(posId)
                        + " ReceiptId=" + Integer.toString(receiptId) + " OperationDate="
                        + operationDate.toIsoString() + " Creation="
                        + creation.toIsoString());
            }
            SqlDbQueries.executeStatic(dbHelper, "update Receipt set OperationDate=Creation"
                    + " where PosId=" + Integer.toString(posId)
                    + " and ReceiptId=" + Integer.toString(receiptId), "", false);
        }
    }

    /**
     * Does nothing unless the mode is YES. With syncStock, item values are added through the
     * handler, and nothing happens when no handler is set. Otherwise StockDb.updateQuantities runs
     * on a loaded connection.
     */
    @Override
    public void checkList(List itemList) throws DetailedException, DatabaseException {
        if (activationMode == StockCheckMode.YES) {
            if (syncStock) {
                updateStockFromList(itemList, keyMapper);
            } else {
                StockDb.updateQuantities(itemList, posId, dbProvider.load(), keyMapper, deviceName);
            }
        }
    }

    /**
     * Direct pass-through to the builder's pay-in insert on a freshly loaded connection.
     * Exceptions are not wrapped.
     */
    @Override
    public FieldAccessor mergeRecords(FieldAccessor srcRecord, FieldAccessor dstRecord, DocumentType documentType, Value2 registerId, Value2 userId, boolean print) throws DetailedException, DbException, DatabaseException, DataException, ConnectionException {
        return ReceiptDocumentBuilder.insertWithPayIn(srcRecord, dstRecord, documentType, dbProvider.load(), deviceName, registerId, userId, print);
    }

    /**
     * Every checked failure of the release insert (DbException, ConnectionException,
     * DataException) is rethrown as a DetailedException.
     */
    @Override
    public FieldAccessor insertRecord(FieldAccessor dstRecord, Value2 registerId, Value2 userId, boolean print)
            throws DetailedException {
        FieldAccessor rv = null;
        try {
            rv = ReceiptDocumentBuilder.insertReleaseDocument(dstRecord, dbProvider.load(), deviceName, registerId, userId, print);
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (ConnectionException | DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        return rv;
    }

    /**
     * Inserts a NOTAOBCIAZENIOWA document. The builder is asked to move stock only when the mode
     * is YES and syncStock is off. With YES and syncStock this method syncs stock itself, using
     * the new DocId and DocNumber. asProduct is true there, which closes the connection passed to
     * the sync.
     */
    @Override
    public FieldAccessor updateRecord(FieldAccessor record, Value2 registerId, Value2 userId, boolean print) throws DetailedException, DataException {
        FieldAccessor rv = null;
        try {
            rv = ReceiptDocumentBuilder.insertDocumentChecked(record, DocumentType.NOTAOBCIAZENIOWA, dbProvider.load(),
                    deviceName, registerId, userId, true, posId, keyMapper, activationMode == StockCheckMode.YES && !syncStock, print);
            if (activationMode == StockCheckMode.YES && syncStock) {
                try {
                    syncStockForReceipt(rv.getValue("DocId"), rv.getString("DocNumber"), posId, dbProvider.load(), keyMapper, true, true);
                } catch (DataException ex) {
                    ex.printStackTrace();
                    throw new DbException(ex.getLocalizedMessage(), ex);
                }
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (ConnectionException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        return rv;
    }

    /**
     * Same pattern as updateRecord, for a WYDANIE_PREZENTU document. With YES and syncStock, the
     * items are synced afterwards through the handler path.
     */
    @Override
    public FieldAccessor deleteRecord(FieldAccessor record, Value2 registerId, Value2 userId, boolean print) throws DetailedException, DataException {
        FieldAccessor rv = null;
        try {
            rv = ReceiptDocumentBuilder.insertDocumentWithNotify(record, DocumentType.WYDANIE_PREZENTU, dbProvider.load(),
                    deviceName, registerId, userId, true, posId, keyMapper, activationMode == StockCheckMode.YES && !syncStock, print);
            if (activationMode == StockCheckMode.YES && syncStock) {
                try {
                    syncStockForReceipt(rv.getValue("DocId"), rv.getString("DocNumber"), posId, dbProvider.load(), keyMapper, true, true);
                } catch (DataException ex) {
                    ex.printStackTrace();
                    throw new DbException(ex.getLocalizedMessage(), ex);
                }
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (ConnectionException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        return rv;
    }

    /**
     * Same insert pattern for a PRZYJECIE_ZUZYTYCH_OPAKOWAN document. Here the items are added
     * back to stock at purchase price through revertStockForReceipt, and asTransaction true closes
     * the connection it receives.
     */
    @Override
    public FieldAccessor saveRecord(FieldAccessor record, Value2 registerId, Value2 userId, boolean print) throws DetailedException, DataException {
        FieldAccessor rv = null;
        try {
            rv = ReceiptDocumentBuilder.insertDocument(record, DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN, dbProvider.load(),
                    deviceName, registerId, userId, true, posId, keyMapper, activationMode == StockCheckMode.YES && !syncStock, print);
            if (activationMode == StockCheckMode.YES && syncStock) {
                try {
                    revertStockForReceipt(rv.getValue("DocId"), 18, dbProvider.load(), keyMapper, true);
                } catch (DataException ex) {
                    ex.printStackTrace();
                    throw new DbException(ex.getLocalizedMessage(), ex);
                }
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (ConnectionException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        return rv;
    }

    @Override
    public FieldAccessor findRecord(Value2 recordId, PromotionBook readContext, boolean details, boolean updateLocations) throws DetailedException, StorageException2, DataException {
        // Quantity is read from the database unless syncStock is on and a handler exists. In that
        // case the Quantity field is overwritten below by the handler's amount.
        boolean qty = activationMode != StockCheckMode.NO && !(syncStock && stockHandler != null);
        FieldAccessor result = ProductDbLib.productReadById(PosPremiumDb.getSessionProvider(), recordId, dbProvider.load(), qty, posId, readContext, details, true, this, updateLocations);
        // This is the case where qty was false, so the product was read without a quantity from
        // the database and the handler supplies it.
        if (activationMode != StockCheckMode.NO && syncStock && stockHandler != null) {
            try {
                // toIntId and getAmount failures arrive as DbException and are rethrown as
                // StorageException2.
                INumber qv = stockHandler.getAmount(toIntId(recordId));
                FieldStruct recordQty = new FieldStruct();
                recordQty.setBigDecimal("Quantity", qv.asBigDecimal());
                result = DataUtils.merge(recordQty, result);
            } catch (DbException ex) {
                ex.printStackTrace();
                throw new StorageException2(ex.getLocalizedMessage(), ex);
            }
        }
        return result;
    }

    /**
     * Inserts a refund receipt, letting the builder move stock only when this class will not. With
     * YES and syncStock, the refunded items are added back at purchase price through
     * revertStockForReceipt, which closes the connection it is given.
     */
    @Override
    public FieldAccessor refreshRecord(FieldAccessor record,
            Value2 registerId, Value2 userId, boolean print) throws DetailedException, DataException {
        FieldAccessor rv = null;
        try {
            rv = ReceiptDocumentBuilder.insertRefundReceipt(record,
                    dbProvider.load(), deviceName, registerId, userId, true,
                    posId, keyMapper,
                    activationMode == StockCheckMode.YES && !syncStock, true, print);
            if (activationMode == StockCheckMode.YES && syncStock) {
                try {
                    revertStockForReceipt(rv.getValue("DocId"), 8, dbProvider.load(), keyMapper, true);
                } catch (DataException ex) {
                    ex.printStackTrace();
                    throw new DbException(ex.getLocalizedMessage(), ex);
                }
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (ConnectionException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
        return rv;
    }

    /**
     * Prints a receipt copy, passing invalidate through. With YES and syncStock it then adds the
     * receipt's items back to stock and saves the description NotChangeStockOnPcmSynchronization
     * with type 15 for the receipt. It does the same for the receipt linked to it with link type
     * 4, if one exists.
     */
    @Override
    public void setActive(Value2 recordId, boolean invalidate)
            throws DetailedException, DataException {

        try {
            ReceiptDocumentBuilder.printReceiptCopy(recordId, dbProvider.load(),
                    deviceName, true, posId, keyMapper, activationMode == StockCheckMode.YES && !syncStock, false, invalidate);
            if (activationMode == StockCheckMode.YES && syncStock) {
                revertStockForReceipt(recordId, 13, dbProvider.load(), keyMapper, true);
                {
                    Pos72ReceiptDescription s = new Pos72ReceiptDescription();
                    s.setDescType(Integer.valueOf(15));
                    s.setPosId(Integer.valueOf(keyMapper.getIntArray(recordId)[0]));
                    s.setReceiptId(Integer.valueOf(keyMapper.getIntArray(recordId)[1]));
                    s.setDescription("NotChangeStockOnPcmSynchronization");
                    s.saveDescription(dbProvider.load(), "", false, new String[0]);
                }
                // the receipt linked to this one with link type 4 is reverted as well
                ReceiptToReceipt r2r;
                // A DbException during the link lookup is treated as no link, so the linked
                // reversal is skipped instead of failing the call.
                try {
                    r2r = ReceiptToReceipt.findByTarget(keyMapper.getIntArray(recordId)[0], keyMapper.getIntArray(recordId)[1], 4, dbProvider.load());
                } catch (DbException e) {
                    r2r = null;
                }
                if (r2r != null) {
                    // revertStockForRelease returns only non-positive quantities to stock and
                    // closes the connection it receives.
                    revertStockForRelease(UdrIdFactoryProvider.create().arrayId(new int[]{r2r.getPosId(), r2r.getReceiptId()}), 10, dbProvider.load(), keyMapper);
                    {
                        Pos72ReceiptDescription s = new Pos72ReceiptDescription();
                        s.setDescType(Integer.valueOf(15));
                        s.setPosId(Integer.valueOf(r2r.getPosId()));
                        s.setReceiptId(Integer.valueOf(r2r.getReceiptId()));
                        s.setDescription("NotChangeStockOnPcmSynchronization");
                        s.saveDescription(dbProvider.load(), "", false, new String[0]);
                    }
                }
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DataException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the activation mode fixed in the constructor.
     */
    @Override
    public StockCheckMode getTransaction() {
        return activationMode;
    }

    /**
     * Reads a document counter. The handler is used when one is set and either the mode is PELNA,
     * or the mode is BEZ_PARAGONOW and the type is not RECEIPT, SHIFT_START or SHIFT_CLOSE. One
     * exception: FORMULA under BEZ_PARAGONOW with offlineFiscalization goes to the database.
     * Example: BEZ_PARAGONOW with PAY_IN uses the handler; BEZ_PARAGONOW with RECEIPT uses
     * queryDocumentCounter.
     */
    @Override
    public int exportItem(DocumentType7 documentType, int posId, CalendarDate date, boolean asProduct, boolean offlineFiscalization) throws DetailedException, DataException {
        try {
            if (stockHandler != null && (receiptMode == RemoteCounterMode.PELNA
                    || (receiptMode == RemoteCounterMode.BEZ_PARAGONOW
                    && (documentType != DocumentType7.RECEIPT
                    && documentType != DocumentType7.SHIFT_START
                    && documentType != DocumentType7.SHIFT_CLOSE)))
                    && !(offlineFiscalization && documentType == DocumentType7.FORMULA && receiptMode == RemoteCounterMode.BEZ_PARAGONOW)) {
                return stockHandler.getReservedCount(mapDocumentType(documentType), posId);
            } else {
                return ReceiptDocumentBuilder.queryDocumentCounter(ReceiptDocumentBuilder.receiptTypeCode(PosPremiumDbController3.toDbObject(documentType)), posId, date, dbProvider.load(), asProduct, true);
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * Same choice as exportItem but without the offline FORMULA exception. The handler's
     * getStockCount or the builder's advanceDocumentCounter supplies the value.
     */
    @Override
    public int exportItemDefault(DocumentType7 documentType, int posId, CalendarDate date) throws DetailedException, DatabaseException, DataException {
        try {
            if (stockHandler != null && (receiptMode == RemoteCounterMode.PELNA
                    || (receiptMode == RemoteCounterMode.BEZ_PARAGONOW
                    && (documentType != DocumentType7.RECEIPT
                    && documentType != DocumentType7.SHIFT_START
                    && documentType != DocumentType7.SHIFT_CLOSE)))) {
                return stockHandler.getStockCount(mapDocumentType(documentType), posId);
            } else {
                return ReceiptDocumentBuilder.advanceDocumentCounter(ReceiptDocumentBuilder.receiptTypeCode(PosPremiumDbController3.toDbObject(documentType)), posId, date, dbProvider.load(), true, true);
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * Same handler-or-database choice as exportItemDefault, used here to store a counter value
     * (asProduct) for the type, posId and date.
     */
    @Override
    public void setItemValue(DocumentType7 documentType, int posId, CalendarDate date,
            int asProduct)
            throws DetailedException, DataException {
        try {
            if (stockHandler != null && (receiptMode == RemoteCounterMode.PELNA
                    || (receiptMode == RemoteCounterMode.BEZ_PARAGONOW
                    && (documentType != DocumentType7.RECEIPT
                    && documentType != DocumentType7.SHIFT_START
                    && documentType != DocumentType7.SHIFT_CLOSE)))) {
                stockHandler.recordMovement(mapDocumentType(documentType), posId, date, asProduct);
            } else {
                ReceiptDocumentBuilder.saveDocumentCounter(ReceiptDocumentBuilder.receiptTypeCode(PosPremiumDbController3.toDbObject(documentType)), posId, date, asProduct, dbProvider.load(), true, true);
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        } catch (DatabaseException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * Switches most later calls to the handler path. Passing null returns them to the database
     * path.
     */
    @Override
    public void setListener(QuantityOperations listener) {
        this.stockHandler = listener;
    }

    /**
     * Several sources share a target: DAILY, DELETED_RECEIPT, INACTIVE_RECEIPT and
     * NO_ACTIVE_RECEIPT map to CANCEL_RECEIPT, and NONE, RECLAMATION and
     * INTERNAL_DELIVERY_CORRECTION map to RESERVED. A constant with no case falls through to
     * CANCEL_RECEIPT. A null source throws NullPointerException from the switch.
     */
    public static DocumentType mapDocumentType(DocumentType7 source) throws DbException {
        switch (source) {
            case BILLS:
                return DocumentType.BILLS;
            case DAILY:
                return DocumentType.CANCEL_RECEIPT;
            case DELETED_RECEIPT:
                return DocumentType.CANCEL_RECEIPT;
            case DOMESTIC_RELEASE:
                return DocumentType.DOMESTIC_RELEASE;
            case EXTERNAL_RELEASE:
                return DocumentType.EXTERNALRELEASE;
            case FORMULA:
                return DocumentType.FORMULA;
            case FORMULA_CORRECTION:
                return DocumentType.FORMULA_CORRECTION;
            case INACTIVE_RECEIPT:
                return DocumentType.CANCEL_RECEIPT;
            case INTERNAL_DELIVERY_CORRECTION:
                return DocumentType.RESERVED;
            case INVOICE_FOR_CUSTUMER:
                return DocumentType.INVOICEFORRECEIPT;
            case NO_ACTIVE_RECEIPT:
                return DocumentType.CANCEL_RECEIPT;
            case NONE:
                return DocumentType.RESERVED;
            case NOTA_OBCIAZENIOWA:
                return DocumentType.NOTAOBCIAZENIOWA;
            case NOTAOBCIAZENIOWA:
                return DocumentType.NOTAOBCIAZENIOWA;
            case PAY_IN:
                return DocumentType.PAY_IN;
            case PAY_OUT:
                return DocumentType.PAY_OUT;
            case PAY_OUT_REFUND:
                return DocumentType.RECEIPTREFUND;
            case PRZESUNIECIE_TOAWRU_PRZECENIONEGO:
                return DocumentType.PRZESUNIECIE_TOWARU;
            case PRZYJECIE_ZUZYTYCH_OPAKOWAN:
                return DocumentType.PRZYJECIE_ZUZYTYCH_OPAKOWAN;
            case RECEIPT:
                return DocumentType.NON_CANCEL_RECEIPT;
            case RECEIPT_EXTERNAL_RELEASE:
                return DocumentType.RECEIPTEXTERNALRELEASE;
            case RECEIPT_REFUND:
                return DocumentType.RECEIPTREFUND;
            case RECEIPT_REFUND_INVOICE:
                return DocumentType.RECEIPTREFUNDINVOICE;
            case RECLAMATION:
                return DocumentType.RESERVED;
            case SHIFT_CLOSE:
                return DocumentType.DOCUMENT_ON_CLOSE;
            case SHIFT_START:
                return DocumentType.DOCUMENT_ON_OPEN;
            case WYDANIE_PREZENTU:
                return DocumentType.WYDANIE_PREZENTU;
            case STAN_STACJI:
                return DocumentType.STAN_STACJI;
            case SAFE_ACCEPTATION:
                return DocumentType.SAFE_ACCEPTATION;
            case SAFE_CLOSE:
                return DocumentType.SAFE_CLOSE;
            case SAFE_INVENTORY:
                return DocumentType.SAFE_INVENTORY;
            case SAFE_OPEN:
                return DocumentType.SAFE_OPEN;
            case SAFE_PAY_IN:
                return DocumentType.SAFE_PAY_IN;
            case SAFE_PAY_OUT:
                return DocumentType.SAFE_PAY_OUT;
            case SAFE_RELEASE:
                return DocumentType.SAFE_RELEASE;
            case FROZEN_RECEIPT:
                return DocumentType.FROZEN_RECEIPT;
            case INVOICE_VAT:
                return DocumentType.FAKTURA_VAT;
            case RECEIPT_REFUND_450zl:
                return DocumentType.RECEIPT_REFUND_NIP_450zl;
        }
        return DocumentType.CANCEL_RECEIPT;
    }

    /**
     * Handler path: reads the receipt's type and items. For each non-storno stock item, with
     * syncStock on, returns and FORMULA or FORMULA_CORRECTION receipts set the negated quantity at
     * zero price; other items have their quantity removed. Example: quantity 3 on a FORMULA gives
     * setAmountWithPrice(id, -3, false, 0), while quantity 3 on a plain sale gives
     * removeAmount(id, 3). Without a handler, StockDb.applyReceiptItems does the work.
     */
    void syncStockForReceipt(Value2 receiptId, String docName, Value2 posId, DbConnection dbHelper, UdrIdFactory keyMapper, boolean asTransaction, boolean asProduct) throws DbException, DataException {
        try {
            if (stockHandler != null) {
                DocumentType receiptType = ReceiptDocumentBuilder.readDocumentType(dbHelper, receiptId, false);
                ValueList3 receiptItems = StockDb.getReceiptItems(receiptId, dbHelper, keyMapper, false);
                for (int i = 0; i < receiptItems.size(); i++) {
                    FieldAccessor item = (FieldAccessor) receiptItems.getItem(i);
                    Value2 productId = item.getValue("ProductId");
                    INumber aqty = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));
                    int productType = item.getInteger("ProductType");
                    // prepaid and service products carry no stock
                    boolean isDimension = true;
                    if (productType == ComponentFactory4.toCategoryCode(ItemType.PREPAID)
                            || productType == ComponentFactory4.toCategoryCode(ItemType.SERVICE)) {
                        isDimension = false;
                    }
                    if (syncStock && isDimension) {
                        if (!item.getBoolean("isStorno")) {
                            // For FORMULA receipts the description is saved once for each
                            // qualifying item, not once per receipt.
                            if (receiptType == DocumentType.FORMULA) {
                                {
                                    Pos72ReceiptDescription s = new Pos72ReceiptDescription();
                                    s.setDescType(Integer.valueOf(15));
                                    s.setPosId(Integer.valueOf(this.keyMapper.getIntArray(receiptId)[0]));
                                    s.setReceiptId(Integer.valueOf(this.keyMapper.getIntArray(receiptId)[1]));
                                    s.setDescription("NotChangeStockOnPcmSynchronization");
                                    s.saveDescription(dbHelper, "", false, new String[0]);
                                }
                            }
                            // The negated quantity goes through setAmountWithPrice with zero
                            // price, not through removeAmount.
                            if (item.getBoolean("isReturn")
                                    || receiptType == DocumentType.FORMULA
                                    || receiptType == DocumentType.FORMULA_CORRECTION) {
                                stockHandler.setAmountWithPrice(toIntId(productId), aqty.negate(), false, TNumbersFactory.ZERO);
                            } else {
                                stockHandler.removeAmount(toIntId(productId), aqty);
                            }
                        }
                    }
                }
            } else {
                // asProduct is passed in two argument positions and asTransaction in one.
                StockDb.applyReceiptItems(receiptId, posId, true, dbHelper, keyMapper, dbHelper.getDatabaseName(), asProduct, asTransaction, asProduct);
            }
        } catch (DataException ex) {
            throw new DbException(ex.getMessage(), ex);
        } catch (DbException ex) {
            throw new DbException(ex.getMessage(), ex);
        } finally {
            // Runs even after an exception. Callers that pass asProduct false keep using the
            // connection afterwards.
            if (asProduct) {
                dbHelper.close();
            }
        }
    }

    /**
     * With no handler this does nothing. The first exception stops the loop and is raised as a
     * DetailedException, so items after it are not added.
     */
    private void updateStockFromList(List itemList, UdrIdFactory keyMapper) throws DetailedException {
        if (stockHandler == null) {
            return;
        }
        try {
            for (IdValuePair item : (List<IdValuePair>) itemList) {
                stockHandler.addAmount(toIntId(item.getId()), item.getValue());
            }
        } catch (Exception ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * Each non-storno item's quantity is added back through the handler at its PricePurchaseNetto.
     * The product is touched whether or not a handler is set.
     */
    private void revertStockForReceipt(Value2 receiptId, int movementType, DbConnection dbHelper, UdrIdFactory keyMapper, boolean asTransaction) throws DbException, DataException {
        try {
            ValueList3 receiptItems = StockDb.getReceiptItemsWithPrice(receiptId, dbHelper, keyMapper, false);
            for (int i = 0; i < receiptItems.size(); i++) {
                FieldAccessor item = (FieldAccessor) receiptItems.getItem(i);
                if (!item.getBoolean("isStorno")) {
                    Value2 productId = item.getValue("ProductId");

                    if (stockHandler != null) {
                        INumber aqty = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));
                        INumber price = TNumbersFactory.createNumber(item.getBigDecimal("PricePurchaseNetto"));
                        stockHandler.setAmountWithPrice(toIntId(productId), aqty, true, price);
                    }
                    clearProductLog(productId);
                }
            }
        } catch (DataException ex) {
            throw new DbException(ex.getMessage(), ex);
        } catch (DbException ex) {
            throw new DbException(ex.getMessage(), ex);
        } finally {
            // Closed only when asTransaction is true. checkDuplicate passes false so the caller's
            // connection stays open.
            if (asTransaction && dbHelper != null) {
                dbHelper.close();
            }
        }
    }

    /**
     * Reverses a receipt's stock. The result shows which path ran: true for the handler, false for
     * StockDb.reverseReceiptItems.
     */
    @Override
    public boolean checkDuplicate(Value2 receiptId, Value2 posId, DbConnection dbHelper, UdrIdFactory keyMapper, String deviceName) throws DbException, DataException {
        if (stockHandler != null) {
            revertStockForReceipt(receiptId, 33, dbHelper, keyMapper, false);
            return true;
        } else {
            StockDb.reverseReceiptItems(receiptId, posId, dbHelper, keyMapper, deviceName, true, false, false);
            return false;
        }
    }

    /**
     * Counterpart of revertStockForReceipt for released items. Example: quantity -2 adds 2 back at
     * purchase price; quantity 5 is skipped, and its product is not touched; quantity 0 passes and
     * adds 0.
     */
    private void revertStockForRelease(Value2 receiptId, int movementType, DbConnection dbHelper, UdrIdFactory keyMapper) throws DbException, DataException {
        try {
            ValueList3 receiptItems = StockDb.getReceiptItemsWithPrice(receiptId, dbHelper, keyMapper, false);
            for (int i = 0; i < receiptItems.size(); i++) {
                FieldAccessor item = (FieldAccessor) receiptItems.getItem(i);
                if (!item.getBoolean("isStorno")) {
                    Value2 productId = item.getValue("ProductId");

                    if (stockHandler != null) {
                        INumber aqty = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));
                        // only negative quantities are returned to stock
                        if (aqty.compareTo(TNumbersFactory.ZERO) > 0) {
                            continue;
                        }
                        // Multiplying by -1 turns the stored negative quantity into the positive
                        // amount handed to the handler.
                        INumber returned = aqty.multiply(TNumbersFactory.createNumber(-1));
                        INumber price = TNumbersFactory.createNumber(item.getBigDecimal("PricePurchaseNetto"));
                        stockHandler.setAmountWithPrice(toIntId(productId), returned, true, price);
                    }
                    clearProductLog(productId);
                }
            }
        } catch (DataException ex) {
            throw new DbException(ex.getMessage(), ex);
        } catch (DbException ex) {
            throw new DbException(ex.getMessage(), ex);
        } finally {
            // Closed on every exit, so callers must not reuse this connection.
            dbHelper.close();
        }
    }

    /**
     * Maps a product's Value2 id to the handler's int id through readExternalId, loading a
     * connection on each call. Conversion, data and lookup failures are all rethrown as
     * DbException.
     */
    private int toIntId(Value2 deviceId) throws DbException, DataException {
        try {
            return new Integer(ProductDbLib.readExternalId(deviceId, dbProvider.load(), keyMapper, true));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            throw new DbException(ex.getLocalizedMessage(), ex);
        } catch (DataException ex) {
            ex.printStackTrace();
            throw new DbException(ex.getLocalizedMessage(), ex);
        } catch (DetailedException sddbEx) {
            sddbEx.printStackTrace();
            throw new DbException(sddbEx.getLocalizedMessage(), sddbEx);
        }
    }

    /**
     * With syncStock and a handler, tryReserve is called with the reverse flag, the product is
     * touched, and the handler's answer is returned. Otherwise StockDb.lockQuantity decides the
     * result.
     */
    @Override
    public boolean setValue(Value2 recordId, INumber value, boolean reverse) throws DetailedException, DataException {
        try {
            if (syncStock && stockHandler != null) {
                boolean result = stockHandler.tryReserve(toIntId(recordId), value, reverse);
                clearProductLog(recordId);
                return result;
            } else {
                return StockDb.lockQuantity(recordId, posId, value, reverse, dbProvider.load(), keyMapper, deviceName, true, true);
            }
        } catch (DbException ex) {
            throw new DetailedException(ex.getMessage(), ex);
        }
    }

    /**
     * The quantity comes from the handler only when syncStock is on and a handler is set;
     * otherwise it comes from StockDb on a loaded connection.
     */
    @Override
    public INumber getValue(Value2 recordId) throws DetailedException, DataException {
        if (syncStock && stockHandler != null) {
            try {
                return stockHandler.getAmount(toIntId(recordId));
            } catch (DbException ex) {
                ex.printStackTrace();
                throw new DetailedException(ex.getMessage(), ex);
            }
        } else {
            try {
                return StockDb.getQuantity(recordId, posId, dbProvider.load(), keyMapper, true);
            } catch (DbException ex) {
                throw new DetailedException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Touches the product in the repository. A DetailedException becomes a DbException whose
     * message is the exception's detail, not its getMessage text.
     */
    private void clearProductLog(Value2 deviceId) throws DbException {
        try {
            ProductRepository.touchProduct(keyMapper, deviceId, dbProvider.load(), true);
        } catch (DetailedException ex) {
            ex.printStackTrace();
            throw new DbException(ex.getDetail(), ex);
        }
    }

    /**
     * True exactly when the mode is YES and syncStock is on. Whether a handler is set is not
     * checked.
     */
    @Override
    public boolean isReady() {
        if (activationMode == StockCheckMode.YES && syncStock) {
            return true;
        } else {
            return false;
        }
    }

}
