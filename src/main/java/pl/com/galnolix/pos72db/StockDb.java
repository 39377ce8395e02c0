/*
 * Keeps the Stock table's per-store, per-product rows (Quantity, Blocked, Reserved, Price) in step
 * with receipts, formulas, returns and other documents. Public entry points read the current row
 * with findStockRow or findQuantityInStock, compute new values with INumber arithmetic, log the
 * before and after state, and write through insertStockRow, updateStockRow, setQuantityInStock or
 * changeQuantityInStock, each of which also calls touchProduct on the same connection. Most
 * methods take autoCommit and autoClose flags: autoCommit makes the lowest-level write open and
 * commit its own transaction, and autoClose closes the shared DbConnection in a finally block.
 * Batch operations pass false for autoClose to inner calls so every item uses the caller's open
 * connection. The only shared state is the static logger, and logging is skipped while it is
 * unset.
 */
package pl.com.galnolix.pos72db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.CalendarDate;
import unnamed.ComponentFactory4;
import unnamed.DbConnectionException;
import unnamed.DbConnectionException;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.DbConnection;
import unnamed.DatabaseException;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.ItemType;
import unnamed.Logger2;
import unnamed.RefreshableView;
import unnamed.SqlDbQueries;
import unnamed.SqlParseException;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.DbException;

public class StockDb {

    /**
     * Shared by every call in the process; while it is null, logMessage drops every message, so
     * setLogger must run first for any stock trace to appear.
     */
    private static Logger2 logger = null;

    /**
     * Replaces the logger for all callers at once; passing null turns stock logging off.
     */
    public static void setLogger(Logger2 aLogger) {
        logger = aLogger;
    }

    /**
     * Logs at Level.FINEST and does nothing when no logger has been set.
     */
    private static void logMessage(String message) {
        if (logger != null) {
            logger.log(Level.FINEST, message);
        }
    }

    /**
     * Builds a one-line trace of the form "[message] S=store, P=product, Q0=old, Q1=new" from each
     * argument's toString. setQuantityInStock and changeQuantityInStock pass ZERO as the old
     * quantity when no row existed yet.
     */
    protected static void logStockState(String message, Value2 storeId, Value2 productId, INumber prevQuantity, INumber newQuantity) {
        String logStr = "";
        logStr = "[" + message + "] S=" + storeId.toString() + ", P=" + productId.toString() + ", Q0=" + prevQuantity.toString() + ", Q1=" + newQuantity.toString();
        logMessage(logStr);
    }

    /**
     * Before and after trace for whole stock rows. When prevStock is null, because no row existed
     * yet, the old quantity and blocked values are printed as null. A DataException while reading
     * the fields is not passed on; the line falls back to the action name and the error message,
     * so a logging problem does not abort the stock change.
     */
    private static void logStockChange(String action, FieldAccessor prevStock, FieldAccessor newStock) {
        String logStr = "";
        try {
            if (prevStock == null) {
                logStr = "[" + action + "] S=" + newStock.getId("StoreId").toString()
                        + ", P=" + newStock.getId("ProductId").toString() + ", Q0=null"
                        + ", B0=null"
                        + ", Q1=" + newStock.getBigDecimal("Quantity").toString()
                        + ", B1=" + newStock.getBigDecimal("Blocked").toString();
            } else {
                logStr = "[" + action + "] S=" + newStock.getId("StoreId").toString()
                        + ", P=" + newStock.getId("ProductId").toString() + ", Q0=" + prevStock.getBigDecimal("Quantity").toString()
                        + ", B0=" + prevStock.getBigDecimal("Blocked").toString()
                        + ", Q1=" + newStock.getBigDecimal("Quantity").toString()
                        + ", B1=" + newStock.getBigDecimal("Blocked").toString();
            }
        } catch (DataException ex) {
            logStr = action + ", Error: " + ex.getMessage();
        }
        logMessage(logStr);
    }

    /**
     * Turns a stock row into the named parameters shared by insertStockSql and updateStockSql; the
     * product and store ids are converted to database integers through idFactory.
     */
    private static ArrayList buildStockParams(FieldAccessor stock, UdrIdFactory idFactory) throws DataException {
        ArrayList param = new ArrayList();
        param.add(SqlDbQueries.paramInteger("ProductId", idFactory.getIntValue(stock.getId("ProductId"))));
        param.add(SqlDbQueries.paramInteger("StoreId", idFactory.getIntValue(stock.getId("StoreId"))));
        param.add(SqlDbQueries.paramBigDecimal("Quantity", stock.getBigDecimal("Quantity")));
        param.add(SqlDbQueries.paramBigDecimal("Blocked", stock.getBigDecimal("Blocked")));
        // Rows built by createStockRow carry the key "Resereved", while rows read back from the
        // table are accessed as "Reserved", so both are accepted. Either way the value is bound to
        // the :Resereved placeholder, which both statements write into the Reserved column.
        if (stock.hasField("Resereved")) {
            param.add(SqlDbQueries.paramBigDecimal("Resereved", stock.getBigDecimal("Resereved")));
        } else {
            param.add(SqlDbQueries.paramBigDecimal("Resereved", stock.getBigDecimal("Reserved")));
        }
        param.add(SqlDbQueries.paramBigDecimal("Price", stock.getBigDecimal("Price")));
        return param;
    }

    /**
     * Builds an in-memory row only; nothing is written. Each INumber is stored as a BigDecimal,
     * and reserved goes under the key "Resereved", the key buildStockParams checks first.
     */
    public static FieldAccessor createStockRow(
            Value2 storeId, Value2 productId, INumber quantity,
            INumber blocked, INumber reserved,  INumber price) {
        FieldStruct stock = new FieldStruct();
        stock.setId("StoreId", storeId);
        stock.setId("ProductId", productId);
        stock.setBigDecimal("Quantity", quantity.asBigDecimal());
        stock.setBigDecimal("Blocked", blocked.asBigDecimal());
        stock.setBigDecimal("Resereved", reserved.asBigDecimal());
        stock.setBigDecimal("Price", price.asBigDecimal());
        return stock;
    }

    // SQL Statements --------------------------------------------------------
    private static String selectStockSql() {
        // Read by findStockRow and findQuantityInStock; the row is chosen by the ProductId and
        // StoreId pair, and when nothing matches readStructOrNull gives null, which callers treat
        // as no stock row yet.
        return "SELECT ProductId,Quantity,Blocked,Reserved,Price"
                + " FROM Stock"
                + " WHERE ProductId=:ProductId AND StoreId=:StoreId";
    }

    private static String selectReceiptItemsSql() {
        // Lines of one receipt, picked by the PosId and ReceiptId pair that getReceiptItems takes
        // from the receipt's compound id.
        return "SELECT ProductId, Quantity, isStorno, isReturn, ProductType"
                + " FROM ReceiptItem"
                + " WHERE PosId=:PosId AND ReceiptId=:ReceiptId";
    }

    private static String selectReceiptItemsPriceSql() {
        // Same rows as selectReceiptItemsSql plus the product's PricePurchaseNetto; because of the
        // inner JOIN, a receipt line whose ProductId has no Product row is left out.
        return "SELECT ReceiptItem.ProductId, ReceiptItem.Quantity, ReceiptItem.isStorno, ReceiptItem.isReturn, "
                + "ReceiptItem.ProductType, Product.PricePurchaseNetto  FROM ReceiptItem "
                + " JOIN Product ON ReceiptItem.ProductId=Product.ProductId"
                + " WHERE PosId=:PosId AND ReceiptId=:ReceiptId";
    }

    private static String insertStockSql() {
        // LastUpdate is stamped with the database's getDate(), the column that
        // countStockSinceLastUpdate and selectStockSinceLastUpdate filter on.
        return "INSERT INTO Stock(StoreId,ProductId,Quantity,Reserved,Blocked,Price,LastUpdate)"
               + " VALUES (:StoreId,:ProductId,:Quantity,:Resereved,:Blocked,:Price,getDate())";
    }

    private static String countStockSinceUpdateSql() {
        // Uses a positional ? parameter bound through DbFactory instead of the named parameters
        // used elsewhere; the count comes back in column Ile.
        return "Select Count(*) as Ile From Stock Where LastUpdate>=?";
    }

    private static String updateStockQuantitySql() {
        // Changes only Quantity; unlike updateStockSql it leaves Blocked, Reserved, Price and
        // LastUpdate as they were.
        return "UPDATE Stock SET Quantity= :Quantity WHERE ProductId = :ProductId AND StoreId = :StoreId";
    }

    private static String updateStockSql() {
        // Overwrites every value column from the row and restamps LastUpdate, so a row passed to
        // updateStockRow must carry Quantity, Blocked, the reserved value and Price, not only the
        // one being changed.
        return "UPDATE Stock SET"
                + "   Quantity=:Quantity"
                + " ,  Reserved=:Resereved"
                + ", Price=:Price"
                + " , Blocked=:Blocked"
                + "  , LastUpdate = getDate()"
                + "WHERE StoreId=:StoreId AND ProductId=:ProductId";
    }

    private static String insertZeroStockSql() {
        // Creates a row holding only a quantity; blocked, reserved and price start at 0 and
        // LastUpdate is not in the column list.
        return "INSERT INTO Stock(productId,StoreId,Quantity,blocked,Reserved,Price)"
               + " VALUES (:ProductId,:StoreId,:Quantity,0,0,0)";
    }

    private static String selectStockSinceUpdateSql() {
        // Full rows changed at or after the given time, read by selectStockSinceLastUpdate through
        // one positional parameter.
        return "SELECT * FROM Stock WHERE LastUpdate>=?";
    }

    // Product Stock ---------------------------------------------------------
    public static boolean lockQuantity(Value2 productId, Value2 storeId, INumber orderQuantity, boolean zeroStock, DbConnection dbc, UdrIdFactory idFactory, String cashier, boolean autoCommit, boolean autoClose) throws SqlParseException {
        boolean result;
        try {
            FieldAccessor currentStock = findStockRow(productId, storeId, dbc, idFactory, false);
            if (currentStock != null) {
                INumber quantity = TNumbersFactory.createNumber(currentStock.getBigDecimal("Quantity"));
                quantity = quantity.add(orderQuantity.negate());
                FieldAccessor newStock = createStockRow(storeId, productId, quantity,
                                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Blocked")).add(orderQuantity),
                                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Reserved")),
                                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Price")));
                // compareTo(ZERO) == -1 tests for a negative result only, so a Quantity of exactly
                // zero is still allowed.
                if ((quantity.compareTo(TNumbersFactory.ZERO) == -1) && !zeroStock) {
                    result = false;
                } else {
                    logStockChange("quantityLock", currentStock, newStock);
                    updateStockRow(newStock, dbc, idFactory, cashier, autoCommit, false);
                    result = true;
                }
            } else {
                if(zeroStock){
                    // With no row and negative stock allowed, the new row starts at Quantity
                    // -order and Blocked +order with zero reserved and price; for example order 2
                    // inserts Quantity -2 and Blocked 2.
                    FieldAccessor newStock = createStockRow(storeId, productId, orderQuantity.negate(), orderQuantity, TNumbersFactory.ZERO, TNumbersFactory.ZERO);
                    logStockChange("quantityLock", currentStock, newStock);
                    insertStockRow(newStock, dbc, idFactory, cashier, autoCommit, false);
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (DataException ex) {
            // A DataException from reading the row's fields leaves as SqlParseException, the only
            // checked exception this method declares.
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            ex.printStackTrace();
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            // Runs after a result or an exception alike; callers inside a batch pass false so the
            // connection stays open for the next item.
            if (autoClose) {
                dbc.close();
            }
        }
        return result;
    }

    /**
     * With absolute true the stored Quantity becomes quantity; otherwise quantity is added to it,
     * for example stored 10 and quantity -3 give 7. Blocked, Reserved and Price are carried over
     * unchanged from the current row.
     */
    public static void updateQuantity(Value2 productId, Value2 storeId, INumber quantity, DbConnection dbc, UdrIdFactory idFactory, String cashier, boolean absolute, boolean autoCommit, boolean autoClose) throws SqlParseException {
        try {
            FieldAccessor currentStock = findStockRow(productId, storeId, dbc, idFactory, false);
            if (currentStock != null) {
                INumber aQuantity = quantity;
                if (!absolute) {
                    aQuantity = TNumbersFactory.createNumber(currentStock.getBigDecimal("Quantity")).add(quantity);
                }
                FieldAccessor newStock = createStockRow(storeId, productId, aQuantity,
                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Blocked")),
                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Reserved")),
                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Price")));
                logStockChange("quantityUpdate", currentStock, newStock);
                updateStockRow(newStock, dbc, idFactory, cashier, autoCommit, false);
            } else {
                // No row yet: the new row's Quantity is quantity as given in both modes, since
                // adding to a missing row starts from zero; Blocked, Reserved and Price start at
                // zero.
                FieldAccessor newStock = createStockRow(storeId, productId, quantity,
                        TNumbersFactory.ZERO,
                        TNumbersFactory.ZERO,
                        TNumbersFactory.ZERO);
                logStockChange("quantityUpdate", currentStock, newStock);
                insertStockRow(newStock, dbc, idFactory, cashier, autoCommit, false);
            }
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Each element of addedFaults must be an IdValuePair whose id is a product and whose value is
     * the quantity to unlock in targetStoreId. All unlocks share one transaction opened here, and
     * false is passed down for autoCommit and autoClose so no inner write commits or closes on its
     * own. beginTransaction is called before the try, so a failure to begin leaves as
     * DatabaseException before any unlock runs.
     */
    public static void updateQuantities(
            List addedFaults, Value2 targetStoreId,
            DbConnection dbc, UdrIdFactory idFactory, String login) throws DatabaseException {
        beginTransaction(dbc);
        try {
            Iterator iter = addedFaults.iterator();
            while (iter.hasNext()) {
                IdValuePair faultItem = (IdValuePair) iter.next();
                unlockQuantity(faultItem.getId(), targetStoreId,
                        faultItem.getValue(), dbc, idFactory, login, false, false);
            }
            // commitTransaction prints and swallows commit errors, so no exception follows from
            // this line even when the commit itself failed.
            commitTransaction(dbc);
        } catch (SqlParseException ex) {
            // The rollback undoes every unlock in the batch. The exception is then passed on to
            // the caller as a DatabaseException. The connection is closed in every case.
            rollbackTransaction(dbc);
            throw new DatabaseException(ex.getMessage(), ex);
        } finally {
            dbc.close();
        }
    }

    /**
     * Reverse of lockQuantity: quantity goes back from Blocked to Quantity. Example: Quantity 2,
     * Blocked 4 and quantity 3 give Quantity 5, Blocked 1. If Blocked would drop below zero, say
     * Blocked 1 and quantity 3, the case is only logged and the row is left as it was; a missing
     * row is also only logged. Neither case raises an error, so one such item does not stop
     * updateQuantities.
     */
    private static void unlockQuantity(Value2 productId, Value2 storeId, INumber quantity, DbConnection dbc, UdrIdFactory idFactory, String cashier, boolean autoCommit, boolean autoClose) throws SqlParseException {
        try {
            FieldAccessor currentStock = findStockRow(productId, storeId, dbc, idFactory, false);
            if (currentStock != null) {
                INumber availaibleQuantity = TNumbersFactory.createNumber(currentStock.getBigDecimal("Quantity"));
                availaibleQuantity = availaibleQuantity.add(quantity);
                INumber addedQuantity = TNumbersFactory.createNumber(currentStock.getBigDecimal("Blocked"));
                addedQuantity = addedQuantity.add(quantity.negate());
                FieldAccessor newStock = createStockRow(storeId, productId,
                        availaibleQuantity, addedQuantity,
                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Reserved")),
                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Price")));
                if (addedQuantity.compareTo(TNumbersFactory.ZERO) == -1) {
                    logMessage("[quantityUnlock] Blocked=0, ProductId=" + productId.toString());
                } else {
                    logStockChange("quantityUnlock", currentStock, newStock);
                    updateStockRow(newStock, dbc, idFactory, cashier, autoCommit, false);
                }
            } else {
                logMessage("[quantityUnlock] Brak rekordu w Stock, StoreId=" + storeId.toString() + ", ProductId=" + productId.toString());
            }
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Subtracts quantity from the row's Quantity when wOsobowe is true and from Blocked when
     * wArchive is true; a flag left false keeps that column as stored. Example with Quantity 10,
     * Blocked 4 and quantity 3: wArchive alone gives 10 and 1, wOsobowe alone gives 7 and 4, both
     * give 7 and 1. Reserved and Price are carried over.
     */
    public static void removeLockedQuantity(
            Value2 productId, Value2 storeId, INumber quantity,
            boolean allowNegativeQuantity, DbConnection dbc,
            UdrIdFactory idFactory, String login,
            boolean autoCommit, boolean autoClose, boolean wArchive, boolean wOsobowe) throws SqlParseException {
        try {
            FieldAccessor currentStock = findStockRow(productId, storeId, dbc, idFactory, false);
            if (currentStock != null) {
                INumber query = TNumbersFactory.createNumber(currentStock.getBigDecimal("Quantity"));
                if(wOsobowe){
                     query = TNumbersFactory.createNumber(currentStock.getBigDecimal("Quantity"));
                     query = query.add(quantity.negate());
                }
                INumber last = TNumbersFactory.createNumber(currentStock.getBigDecimal("Blocked"));
                if(wArchive){
                    last = TNumbersFactory.createNumber(currentStock.getBigDecimal("Blocked"));
                    last = last.add(quantity.negate());
                }
                FieldAccessor newStock = createStockRow(storeId, productId,query , last,
                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Reserved")),
                        TNumbersFactory.createNumber(currentStock.getBigDecimal("Price")));
                // Only the new Blocked is checked against zero; Quantity may be written negative.
                // With allowNegativeQuantity false the method throws before any write, so in a
                // batch the surrounding transaction decides what earlier items are undone.
                if ((last.compareTo(TNumbersFactory.ZERO) == -1) && !allowNegativeQuantity) {
                    throw new SqlParseException("Nie można zmienić stanu produktu gdyż stan nie może być ujemny.");
                } else {
                    logStockChange("quantityRemoveLocked", currentStock, newStock);
                    updateStockRow(newStock, dbc, idFactory, login, autoCommit, false);
                }
            } else {
                // When no row exists the two flags are not consulted: a row with Quantity 0 and
                // Blocked -quantity is inserted, for example quantity 2 inserts Blocked -2, and
                // allowNegativeQuantity is not checked on this path.
                FieldAccessor newStock = createStockRow(storeId, productId,
                        TNumbersFactory.ZERO, quantity.negate(),
                        TNumbersFactory.ZERO, TNumbersFactory.ZERO);
                logStockChange("quantityRemoveLocked", currentStock, newStock);
                insertStockRow(newStock, dbc, idFactory, login, autoCommit, false);
            }
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Unlike findQuantityInStock, a missing row yields ZERO instead of null, so a caller cannot
     * tell no row from a row holding zero. The lock flag is handed to readStructOrNull unchanged.
     */
    public static INumber getQuantity(Value2 productId, Value2 storeId, DbConnection dbc, UdrIdFactory idFactory, boolean lock) throws SqlParseException, DbException {
        try {
            FieldAccessor stockRow = findStockRow(productId, storeId, dbc, idFactory, lock);
            if (stockRow == null) {
                return TNumbersFactory.ZERO;
            }
            return TNumbersFactory.createNumber(stockRow.getBigDecimal("Quantity"));
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    /**
     * Looks up the row for the product and store pair, converting both ids to integers; returns
     * null when none matches. The lock flag goes straight to readStructOrNull; every caller in
     * this class passes false except getQuantity, which forwards its own flag.
     */
    public static FieldAccessor findStockRow(Value2 productId, Value2 storeId, DbConnection dbc, UdrIdFactory idFactory, boolean lock) throws SqlParseException, DataException {
        ArrayList param = new ArrayList();
        param.add(SqlDbQueries.paramInteger("ProductId", idFactory.getIntValue(productId)));
        param.add(SqlDbQueries.paramInteger("StoreId", idFactory.getIntValue(storeId)));
        return SqlDbQueries.readStructOrNull(dbc, selectStockSql(),
                param, new ProductStockMapper(idFactory, false), lock);
    }

    /**
     * With autoCommit the insert and the product touch run in one transaction of their own,
     * committed together or rolled back together on SqlParseException or DataException. With
     * autoCommit false both writes join whatever transaction the caller has open on dbc.
     */
    private static void insertStockRow(FieldAccessor stockRowToInsert, DbConnection dbc, UdrIdFactory idFactory, String login, boolean autoCommit, boolean autoClose) throws SqlParseException, DataException {
        try {
            if (autoCommit) {
                beginTransaction(dbc);
            }
            ArrayList param = buildStockParams(stockRowToInsert, idFactory);
            SqlDbQueries.executeWrite(dbc, insertStockSql(), param, "", false);
            // touchProduct runs on the same connection right after the stock write, so it falls
            // inside the same transaction whenever one is open.
            ProductRepository.touchProduct(idFactory, stockRowToInsert.getId("ProductId"), dbc, false);
            if (autoCommit) {
                commitTransaction(dbc);
            }
        } catch (SqlParseException ex) {
            ex.printStackTrace();
            if (autoCommit) {
                rollbackTransaction(dbc);
            }
            throw ex;
        } catch (DataException ex) {
            ex.printStackTrace();
            if (autoCommit) {
                rollbackTransaction(dbc);
            }
            throw ex;
        } catch (DatabaseException ex) {
            ex.printStackTrace();
            throw new SqlParseException(ex.getLocalizedMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Same transaction and error handling as insertStockRow, but runs updateStockSql, which
     * rewrites all value columns of the row matching StoreId and ProductId and restamps
     * LastUpdate.
     */
    private static void updateStockRow(FieldAccessor stockRowToUpdate, DbConnection dbc, UdrIdFactory idFactory, String login, boolean autoCommit, boolean autoClose) throws SqlParseException, DataException {
        try {
            if (autoCommit) {
                beginTransaction(dbc);
            }

            ArrayList param = buildStockParams(stockRowToUpdate, idFactory);
            SqlDbQueries.executeWrite(dbc, updateStockSql(), param, "", false);

            ProductRepository.touchProduct(idFactory, stockRowToUpdate.getId("ProductId"), dbc, false);

            if (autoCommit) {
                commitTransaction(dbc);
            }
        } catch (SqlParseException ex) {
            ex.printStackTrace();
            if (autoCommit) {
                rollbackTransaction(dbc);
            }
            throw ex;
        } catch (DataException ex) {
            ex.printStackTrace();
            if (autoCommit) {
                rollbackTransaction(dbc);
            }
            throw ex;
        } catch (DatabaseException ex) {
            ex.printStackTrace();
            throw new SqlParseException(ex.getLocalizedMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * id2 is a compound id; idFactory splits it into ints where index 0 is the PosId and index 1
     * the ReceiptId. Every matching row is mapped by SaleItemMapper and collected into one
     * StructValue list, so the whole receipt is held in memory. autoClose is passed to
     * openRowIterator rather than acted on here.
     */
    public static ValueList3 getReceiptItems(Value2 id2, DbConnection dbc, UdrIdFactory idFactory, boolean autoClose) throws DataException, SqlParseException {
        ArrayList param = new ArrayList();
        int[] ids = idFactory.getIntArray(id2);
        param.add(SqlDbQueries.paramInt("PosId", ids[0]));
        param.add(SqlDbQueries.paramInt("ReceiptId", ids[1]));

        RefreshableView stmt = SqlDbQueries.openRowIterator(dbc, selectReceiptItemsSql(), param, new SaleItemMapper(idFactory), autoClose);
        StructValue goods = new StructValue(DataType4.STRUCT);
        while (stmt.next()) {
            goods.add(stmt.getModel());
        }
        stmt.close();
        return goods;
    }

    /**
     * Same as getReceiptItems but reads through the Product join and maps rows with
     * PurchaseItemMapper, so the rows also include PricePurchaseNetto.
     */
    public static ValueList3 getReceiptItemsWithPrice(Value2 id2, DbConnection dbc, UdrIdFactory idFactory, boolean autoClose) throws DataException, SqlParseException {
        ArrayList param = new ArrayList();
        int[] ids = idFactory.getIntArray(id2);
        param.add(SqlDbQueries.paramInt("PosId", ids[0]));
        param.add(SqlDbQueries.paramInt("ReceiptId", ids[1]));

        RefreshableView stmt = SqlDbQueries.openRowIterator(dbc, selectReceiptItemsPriceSql(), param, new PurchaseItemMapper(idFactory), autoClose);
        StructValue goods = new StructValue(DataType4.STRUCT);
        while (stmt.next()) {
            goods.add(stmt.getModel());
        }
        stmt.close();
        return goods;
    }

    /**
     * Turns the items of one receipt into stock changes through removeLockedQuantity, skipping
     * storno lines and PREPAID or SERVICE items. The document type is read once before the loop.
     * zeroStock becomes allowNegativeQuantity for each item, and autoCommit is passed down to each
     * item's write, so with autoCommit true every item commits on its own.
     */
    public static void applyReceiptItems(Value2 receiptId, Value2 storeId, boolean zeroStock, DbConnection dbc, UdrIdFactory idFactory, String login, boolean autoCommit, boolean removeBlocked, boolean autoClose) throws SqlParseException {
        try {
            DocumentType retDocType = ReceiptDocumentBuilder.readDocumentType(dbc, receiptId, false);
            Value2 productId;
            INumber quantity;
            boolean addBlock;
            boolean removeBlock;
            ValueList3 items = getReceiptItems(receiptId, dbc, idFactory, false);
            for (int i = 0; i < items.size(); i++) {
                FieldAccessor item = (FieldAccessor) items.getItem(i);
                if (item.getBoolean("isStorno")) {
                    continue;
                }
                // PREPAID and SERVICE items never change stock; their category codes are compared
                // against the item's ProductType integer.
                if (item.getInteger("ProductType") == ComponentFactory4.toCategoryCode(ItemType.PREPAID) || item.getInteger("ProductType") == ComponentFactory4.toCategoryCode(ItemType.SERVICE)) {
                    continue;
                }
                productId = item.getId("ProductId");
                quantity = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));

                removeBlock = removeBlocked;
                addBlock = false;
                // FORMULA and FORMULA_CORRECTION documents negate every quantity and force the
                // Quantity column to change as well; an isReturn line below negates again, so a
                // returned line on such a document keeps its original sign.
                if (retDocType == DocumentType.FORMULA || retDocType == DocumentType.FORMULA_CORRECTION) {
                    quantity = quantity.negate();
                    addBlock = true;
                }
                if (item.getBoolean("isReturn")) {
                    quantity = quantity.negate();
                    // A returned package does not touch Blocked even when removeBlocked is set; it
                    // only puts the quantity back into Quantity.
                    if (item.getInteger("ProductType") == ComponentFactory4.toCategoryCode(ItemType.PACKAGE)) {
                        removeBlock = false;
                        addBlock = true;
                    }
                }

                // removeBlock goes in as wArchive, which changes Blocked, and addBlock as
                // wOsobowe, which changes Quantity. Example with item quantity 2 and removeBlocked
                // true: a sale changes Blocked by -2 only; a FORMULA sale subtracts -2, raising
                // both Quantity and Blocked by 2; a returned PACKAGE on a plain receipt raises
                // Quantity by 2 only. When neither flag is set, as for a sale with removeBlocked
                // false, the item is skipped.
                if (removeBlock || addBlock) {
                    removeLockedQuantity(productId, storeId, quantity, zeroStock, dbc, idFactory, login, autoCommit, false, removeBlock, addBlock);
                }
            }
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * For each item, first removes the quantity from Blocked (wArchive only), then locks it again
     * with lockQuantity, which takes it from Quantity and adds it back to Blocked; each step reads
     * the row fresh, so the net effect is Quantity minus quantity with Blocked unchanged. Example:
     * Quantity 10, Blocked 5 and item 3 give 10 and 2 after the first call, then 7 and 5. FORMULA
     * and FORMULA_CORRECTION negate the quantity first, so stock is added. Storno lines are not
     * skipped here.
     */
    public static void applyFormulaItems(
            Value2 receiptId, Value2 targetStoreId,
            boolean lockArchivalQuantity, DbConnection dbc, UdrIdFactory idFactory,
            String login, boolean autoCommit, boolean autoClose) throws SqlParseException {
        try {
            DocumentType retDocType = ReceiptDocumentBuilder.readDocumentType(dbc, receiptId, false);
            Value2 productId;
            INumber quantity;
            ValueList3 items = getReceiptItems(receiptId, dbc, idFactory, false);
            for (int i = 0; i < items.size(); i++) {
                FieldAccessor item = (FieldAccessor) items.getItem(i);
                productId = item.getId("ProductId");
                quantity = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));
                if (retDocType == DocumentType.FORMULA || retDocType == DocumentType.FORMULA_CORRECTION) {
                    quantity = quantity.negate();
                }
                // lockArchivalQuantity serves as the allow-negative flag for both steps.
                removeLockedQuantity(productId, targetStoreId, quantity,
                        lockArchivalQuantity, dbc, idFactory, login, autoCommit, false, true, false);
                // A false result means Quantity would go negative with negatives not allowed; the
                // throw stops the remaining items, and what was already written stays unless the
                // surrounding transaction is rolled back.
                if (!lockQuantity(productId, targetStoreId, quantity,
                        lockArchivalQuantity, dbc, idFactory, login, autoCommit, false)) {
                    throw new SqlParseException("Nie można zablokować ilości produktu gdyż stan nie może być ujemny.");
                }
            }
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Applies a receipt's items to stock and then activates the document, both on one connection.
     * A transaction is opened here only when useTransaction is set and none is active already, and
     * only a transaction opened here is committed here. Items are applied with autoCommit false so
     * nothing commits between the stock writes and the activation. cashier is used only for
     * activation, login only for the stock writes.
     */
    public static void updateReceiptStock(Value2 docId, String cashier,
        Value2 storeId, boolean zeroStock, DbConnection dbc,
        UdrIdFactory idFactory, String login, boolean removeBlocked,
        boolean useTransaction) throws SqlParseException, DatabaseException {
        try {
            boolean transactionCreated = false;
            if (useTransaction && !dbc.isInTransaction()) {
              beginTransaction(dbc);
              transactionCreated = true;
            }
            applyReceiptItems(docId, storeId, zeroStock, dbc, idFactory, login, false, removeBlocked, false);
            ReceiptDocumentBuilder.activateDocument(docId, cashier, dbc);

            if (transactionCreated) {
              commitTransaction(dbc);
            }
        } catch (SqlParseException ex) {
            // The rollback runs whether or not this method opened the transaction, so a caller's
            // outer transaction is rolled back as well. This method never closes the connection.
            rollbackTransaction(dbc);
            throw new SqlParseException(ex.getMessage(), ex);
        }
    }

    /**
     * Changes Quantity by each non-storno item's quantity, negated unless toToken, through
     * updateQuantity in relative mode; Blocked, Reserved and Price stay as stored. Example: an
     * item of 2 lowers Quantity by 2 with toToken false and raises it by 2 with toToken true.
     * lockArchivalQuantity is passed in updateQuantity's autoCommit position, so when it is true
     * each item is written in its own committed transaction.
     */
    public static void reverseReceiptItems(Value2 receiptId, Value2 targetStoreId, DbConnection dbc, UdrIdFactory idFactory, String login, boolean toToken, boolean lockArchivalQuantity, boolean autoClose) throws SqlParseException {
        try {
            Value2 productId;
            INumber quantity;
            ValueList3 items = getReceiptItems(receiptId, dbc, idFactory, false);
            for (int i = 0; i < items.size(); i++) {
                FieldAccessor item = (FieldAccessor) items.getItem(i);
                productId = item.getId("ProductId");
                quantity = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));
                if (!item.getBoolean("isStorno")) {
                    if (!toToken) {
                        quantity = quantity.negate();
                    }
                    updateQuantity(productId, targetStoreId, quantity,
                            dbc, idFactory, login, false, lockArchivalQuantity, false);
                }
            }
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Converts the connection's DbConnectionException to DatabaseException so callers see only the
     * declared database error type.
     */
    private static void beginTransaction(DbConnection dbc) throws DatabaseException {
        try {
            dbc.beginTransaction();
        } catch (DbConnectionException ex) {
            throw new DatabaseException(ex.getMessage(), ex);
        }
    }

    /**
     * Commit failures are printed to standard error and not rethrown, so a caller cannot learn
     * from this method that the commit failed.
     */
    private static void commitTransaction(DbConnection dbc) {
        try {
            dbc.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handled like commitTransaction: a failed rollback is printed and swallowed, so the error
     * that led to the rollback is the one callers see.
     */
    private static void rollbackTransaction(DbConnection dbc) {
        try {
            dbc.rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DbConnectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts Stock rows whose LastUpdate is at or after lastUpdate; the converter exposes column
     * Ile under the name Count. The URL is read before the query so it can go into the error
     * message even when the query fails. Either error type becomes a new SqlParseException holding
     * only the URL and a fixed text, without the caught exception as cause.
     */
    public static int countStockSinceLastUpdate(DbConnection dbc, CalendarDate lastUpdate, boolean autoClose) throws SqlParseException {
        int result;
        String dsn = dbc.getUrl();
        try {
            result = DbFactory.readStruct(dbc, countStockSinceUpdateSql(),
                    DbFactory.objectParamList(lastUpdate),
                    DbFactory.newColumnMapConverter("Count", "Ile"), "", false)
                    .getInteger("Count");
        } catch (DataException ex) {
            throw new SqlParseException("[TDbLibStock:stockCountSinceLastUpdate]"
                    + dsn + "Wystąpił błąd przy odczycie ilości zmian stanów towarów");
        } catch (SqlParseException ex) {
            throw new SqlParseException("[TDbLibStock:stockCountSinceLastUpdate]"
                    + dsn + "Wystąpił błąd przy odczycie ilości pzmian stanów towarów");
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
        return result;
    }

    /**
     * Opens a row iterator over changed stock rows and hands it to the caller, who then owns it.
     * closeNow starts as autoClose and is cleared once the view exists, so the finally block
     * closes the connection only when opening the view failed. Example: autoClose true and
     * readIterator throws, the connection is closed here; autoClose true and success, it stays
     * open and autoClose is left to readIterator and the view.
     */
    public static RefreshableView selectStockSinceLastUpdate(
            DbConnection dbc, CalendarDate lastupdate, UdrIdFactory idFactory,
            boolean autoClose) throws SqlParseException {
        boolean closeNow = autoClose;
        try {
            ArrayList param = new ArrayList();
            param.add(DbFactory.createParam(1, lastupdate));
            RefreshableView view = DbFactory.readIterator(dbc,
                    selectStockSinceUpdateSql(), param,
                    new ProductStockMapper(idFactory, true), autoClose);
            closeNow = false;
            return view;
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (closeNow) {
                dbc.close();
            }
        }
    }

    /**
     * Writes a caller-built row as an upsert: update when a row for its ProductId and StoreId
     * exists, insert otherwise. The whole row is written, so every value column must be present in
     * stockRowToWrite. Inner writes get autoCommit false and run in whatever transaction the
     * caller holds on dbc. The before and after log entry is written before the write is tried.
     */
    public static void writeQuantityToStock(
            FieldAccessor stockRowToWrite, DbConnection dbc,
            UdrIdFactory idFactory, String login,
            boolean autoCommit, boolean autoClose) throws SqlParseException, DataException {
        try {
            FieldAccessor currentStock = findStockRow(
                    stockRowToWrite.getId("ProductId"), stockRowToWrite.getId("StoreId"),
                    dbc, idFactory, false);
            logStockChange("writeQuantityToStock", currentStock, stockRowToWrite);
            if (currentStock != null) {
                updateStockRow(stockRowToWrite, dbc, idFactory, login, false, false);
            } else {
                insertStockRow(stockRowToWrite, dbc, idFactory, login, false, false);
            }
        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } catch (SqlParseException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Dispatches the document's DocItems list on its integer DocumentType. Type 1005 sets each
     * product's Quantity to the summed item quantity; every other type adds the per-item
     * difference between corrected and original quantities, with the sign flipped for the types
     * listed below. No exceptions are caught here, so errors from the item methods pass through
     * unchanged after the optional close.
     */
    public static void applyDocument(
            FieldAccessor logicalDoc, Value2 storeId, DbConnection dbc,
            UdrIdFactory idFactory, boolean autoCommit, boolean autoClose)
            throws SqlParseException, DataException {

        try {
            int documentType = logicalDoc.getInteger("DocumentType");
            ValueList3 items = logicalDoc.getList("DocItems");
            boolean addQuantity = true;
            if (documentType == 1005) {
                applyDocumentItems(items, storeId, dbc, idFactory, autoCommit, false);
            } else {
                // these document types take the quantity off the stock
                if (documentType == 1009
                 || documentType == 1007
                 || documentType == 1010
                 || documentType == 1021
                 || documentType == 1015) {
                    addQuantity = false;
                }
                applyDocumentItemsByType(items, documentType, storeId, dbc, idFactory,
                                addQuantity, autoCommit, false);
            }
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Only items with IsActive equal to 1 count. Their CorrectedDeliveryQuantity values are summed
     * per product integer id, and each sum then replaces the stored Quantity through
     * setQuantityInStock; for example active lines of 3 and 4 for one product set its Quantity to
     * 7 whatever it was before. The sums sit in a HashMap, so products are written in no fixed
     * order.
     */
    private static void applyDocumentItems(
            ValueList3 items, Value2 storeId, DbConnection dbc,
            UdrIdFactory idFactory, boolean autoCommit,
            boolean autoClose) throws SqlParseException, DataException {
        try {
            HashMap quantityLists = new HashMap();
            FieldAccessor item;
            Integer productIdInt;
            INumber deliveryQuantity;

            // pogrupuj pozycje wg productId
            for (int i = 0; i < items.size(); i++) {
                item = (FieldAccessor) items.getItem(i);
                if (item.getInteger("IsActive") == 1) {
                    productIdInt = idFactory.getIntValue(item.getId("ProductId"));
                    deliveryQuantity = TNumbersFactory.ZERO;
                    if (quantityLists.containsKey(productIdInt)) {
                        deliveryQuantity = (INumber) quantityLists.get(productIdInt);
                    }
                    deliveryQuantity = deliveryQuantity.add(TNumbersFactory.createNumber( item.getBigDecimal("CorrectedDeliveryQuantity")));
                    quantityLists.put(productIdInt,  deliveryQuantity);
                }
            }

            // zaktualizuj stan magazynowy każdego produktu
            Value2 productId;
            Set keys = quantityLists.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                productIdInt = (Integer) iter.next();
                deliveryQuantity = (INumber) quantityLists.get(productIdInt);
                if (deliveryQuantity != null) {
                    // The integer key is rebuilt into a Value2 id with idFactory.intId, the form
                    // setQuantityInStock expects.
                    productId = idFactory.intId(productIdInt.intValue());
                    setQuantityInStock(productId, storeId, deliveryQuantity, dbc, idFactory, autoCommit, false);
                }
            }
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Each active item is applied on its own with changeQuantityInStock, so several lines for one
     * product add up in the stored Quantity. The change is CorrectedDeliveryQuantity minus
     * OriginalDeliveryQuantity; for example corrected 10 and original 4 give +6, or -6 when addQty
     * is false.
     */
    private static void applyDocumentItemsByType(
            ValueList3 items, int documentType, Value2 storeId,
            DbConnection dbc, UdrIdFactory idFactory, boolean addQty,
            boolean autoCommit, boolean autoClose
            ) throws SqlParseException, DataException {
        try {
            Value2 productId;
            FieldAccessor item;
            INumber deliveryQuantity;
            INumber correctedDeliveryQuantity;
            INumber originalDeliveryQuantity;

            for (int i = 0; i < items.size(); i++) {
                item = (FieldAccessor) items.getItem(i);
                if (item.getInteger("IsActive") == 1) {
                    productId = item.getId("ProductId");
                    correctedDeliveryQuantity = TNumbersFactory.createNumber(item.getBigDecimal("CorrectedDeliveryQuantity"));
                    originalDeliveryQuantity = TNumbersFactory.createNumber(item.getBigDecimal("OriginalDeliveryQuantity"));

                    // Type 1016 takes the plain difference without looking at addQty;
                    // applyDocument never clears addQty for 1016, so both branches give the same
                    // number for it.
                    if (documentType == 1016) {
                        deliveryQuantity = correctedDeliveryQuantity.subtract(originalDeliveryQuantity);
                    } else {
                        deliveryQuantity = correctedDeliveryQuantity;
                        deliveryQuantity = deliveryQuantity.add(originalDeliveryQuantity.negate());
                        if(!addQty){
                           deliveryQuantity = deliveryQuantity.negate();
                        }
                    }
                    changeQuantityInStock(productId, storeId, deliveryQuantity, dbc, idFactory, autoCommit, false);
                }
            }
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Absolute write of Quantity for one product and store. The current quantity is read first to
     * choose between insertZeroStockSql when no row exists, with blocked, reserved and price at 0,
     * and updateStockQuantitySql when one does, changing only Quantity, and to log old and new
     * values. With autoCommit the read, the write and the product touch run in one transaction of
     * their own.
     */
    private static void setQuantityInStock(
            Value2 productId, Value2 stockId, INumber quantity,
            DbConnection dbc, UdrIdFactory idFactory,
            boolean autoCommit, boolean autoClose) throws SqlParseException, DataException {
        try {
            if (autoCommit) {
                beginTransaction(dbc);
            }
            INumber currentQuantity = findQuantityInStock(productId, stockId, dbc, idFactory, false);
            ArrayList param = new ArrayList();
            param.add(SqlDbQueries.paramInteger("ProductId", idFactory.getIntValue(productId)));
            param.add(SqlDbQueries.paramInteger("StoreId", idFactory.getIntValue(stockId)));
            if (currentQuantity == null) {
                logStockState("setQuantityProductInStock", stockId, productId, TNumbersFactory.ZERO, quantity);
                param.add(SqlDbQueries.paramNumber("Quantity", quantity));
                SqlDbQueries.executeWrite(dbc, insertZeroStockSql(), param, "", false);
                ProductRepository.touchProduct(idFactory, productId, dbc, false);
            } else {
                logStockState("setQuantityProductInStock", stockId, productId, currentQuantity, quantity);
                param.add(SqlDbQueries.paramNumber("Quantity", quantity));
                SqlDbQueries.executeWrite(dbc, updateStockQuantitySql(), param, "", false);
                ProductRepository.touchProduct(idFactory, productId, dbc, false);
            }

            if (autoCommit) {
                commitTransaction(dbc);
            }
        } catch (DataException ex) {
            ex.printStackTrace();
            if (autoCommit) {
                rollbackTransaction(dbc);
            }
            throw ex;
        } catch (SqlParseException ex) {
            ex.printStackTrace();
            if (autoCommit) {
                rollbackTransaction(dbc);
            }
            throw ex;
        } catch (DatabaseException ex) {
            ex.printStackTrace();
            throw new SqlParseException(ex.getLocalizedMessage(), ex);
        } finally {
            if (autoClose) {
                dbc.close();
            }
        }
    }

    /**
     * Package-visible lookup of Quantity alone through QuantityMapper; unlike getQuantity it
     * returns null for a missing row, which setQuantityInStock and changeQuantityInStock use to
     * pick insert or update.
     */
    static INumber findQuantityInStock(Value2 productId, Value2 storeId, DbConnection dbc, UdrIdFactory idFactory, boolean lock) throws SqlParseException, DataException {
        ArrayList param = new ArrayList();
        param.add(SqlDbQueries.paramInteger("ProductId", idFactory.getIntValue(productId)));
        param.add(SqlDbQueries.paramInteger("StoreId", idFactory.getIntValue(storeId)));
        FieldAccessor fa = SqlDbQueries.readStructOrNull(dbc, selectStockSql(),
                                                param, new QuantityMapper(), lock);
        if (fa != null) {
            return TNumbersFactory.createNumber(fa.getBigDecimal("Quantity"));
        } else {
            return null;
        }
    }

    /**
     * Relative write of Quantity: with a row present the delta is added, for example stored 5 and
     * quantity -2 store 3; with no row the delta itself becomes the new Quantity, for example -2,
     * with blocked, reserved and price at 0. Transaction and error handling match
     * setQuantityInStock.
     */
    private static void changeQuantityInStock(
            Value2 productId, Value2 stockId, INumber quantity,
            DbConnection dbc, UdrIdFactory idFactory, boolean autoCommit,
            boolean autoClose) throws SqlParseException, DataException {
        try {
            if (autoCommit) {
              beginTransaction(dbc);
            }

            INumber currentQuantity = findQuantityInStock(productId, stockId, dbc, idFactory, false);
            ArrayList param = new ArrayList();
            param.add(SqlDbQueries.paramInteger("ProductId", idFactory.getIntValue(productId)));
            param.add(SqlDbQueries.paramInteger("StoreId", idFactory.getIntValue(stockId)));
            if (currentQuantity == null) {
                logStockState("changeProductQuantityInStock", stockId, productId, TNumbersFactory.ZERO, quantity);
                param.add(SqlDbQueries.paramNumber("Quantity", quantity));
                SqlDbQueries.executeWrite(dbc, insertZeroStockSql(), param, "", false);
                ProductRepository.touchProduct(idFactory, productId, dbc, false);
            } else {
                // The parameter is reassigned to the new total before logging, so the log shows
                // the old and new values and the bound Quantity is the sum, not the delta.
                quantity = currentQuantity.add(quantity);
                logStockState("changeProductQuantityInStock", stockId, productId, currentQuantity, quantity);
                param.add(SqlDbQueries.paramNumber("Quantity", quantity));
                SqlDbQueries.executeWrite(dbc, updateStockQuantitySql(), param, "", false);
                ProductRepository.touchProduct(idFactory, productId, dbc, false);
            }

            if (autoCommit) {
              commitTransaction(dbc);
            }
        } catch (DataException ex) {
            ex.printStackTrace();
            if (autoCommit) {
              rollbackTransaction(dbc);
            }
            throw ex;
        } catch (SqlParseException ex) {
            ex.printStackTrace();
            if (autoCommit) {
              rollbackTransaction(dbc);
            }
            throw ex;
        } catch (DatabaseException ex) {
            ex.printStackTrace();
            throw new SqlParseException(ex.getLocalizedMessage(), ex);
        } finally {
            if (autoClose) {
              dbc.close();
            }
        }
    }
}
