/*
 * Connects a point-of-sale side to the back-office database. It reads the latest cash shift
 * closure with its currency amounts, finds and exports receipts and documents, and saves receipts,
 * orders, documents and MP documents that may arrive in parts. The public read and save methods
 * open a DbConnection from transactionManager and close it when done. The read methods reconnect
 * first when the database does not answer and disconnect again afterwards. Saves share register
 * data: cacheMap holds register rows by number, and outside Online mode loadCashRegisterRecord
 * keeps one Premium register in currentDocument. Read failures reach callers unchecked through
 * rethrow, and most save failures are rolled back, logged and thrown as DbException.
 */
package unnamed;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PosExchangeModule {

    private static CustomerProductBuffer cacheLogger = null;
    /**
     * Static buffer handed to ReceiptExport.exportReceipt on every receipt save, so all instances
     * share it.
     */
    private static StockChangeBuffer configHolder = null;

    /**
     * Session settings used to build the CashierClearingService that runs the price-change pass.
     */
    private CashSession settings = null;

    Thread worker = null;
    private String statusText = "";


    /**
     * Owner key written with each write flag in setFlag, used as the receipt options label, and
     * returned as the document key while connected.
     */
    private String cachedKey = "";

    /**
     * Source of every DbConnection used here; it also answers pingDatabase, isConnected and
     * isConfigLoaded, and supplies the server name for receipt states.
     */
    private RemoteDbConnection transactionManager = null;

    /**
     * Register rows keyed by their Integer "numer" column; login fills it, and saveRwDocument2
     * looks rows up by the receipt's PosId.
     */
    private HashMap cacheMap;

    /**
     * Premium register record read once by loadCashRegisterRecord; no shown code clears it, so
     * later calls reuse the first row.
     */
    private FieldAccessor currentDocument = null;

    private int cachedDocId = -1;


    /**
     * Store index put into every document context and passed to the price-change builder and
     * DocumentService3.applyChanges.
     */
    private int magazineId = -1;
    /**
     * Set as the document type of every context that newDocumentContext creates.
     */
    private int cashRegisterId = -1;
    /** Number of the register this module works for (the clearing service's printerNumber). */
    private int printerNumber = -1;

    private String lastOperator = "";
    private boolean communicationSuspended = false;
    /**
     * Passed to DocumentService3.saveDocument on the full MP save path.
     */
    private boolean forceRefresh = false;
    /**
     * Copied into options.includeDiscounts for receipt export.
     */
    private boolean enabled = false;
    /**
     * Copied into options.hidden for receipt export.
     */
    private boolean closed3 = false;
    /**
     * Copied into options.mandatory for receipt export.
     */
    private boolean deviceCheck = false;
    /**
     * Copied into options.allowRefund, and used by isConnected as the answer when the connection
     * is down or its config has not loaded.
     */
    private boolean autoCommit = false;

    /**
     * Register whose store number, role and id feed receipt options and document contexts; when it
     * is null those values become null or 0.
     */
    private Shop cashRegister = null;

    private Logger2 logger = null;
    /**
     * Chooses the register source in login and decides whether saveDocument2 hands a Premium
     * register record to the receipt save.
     */
    private ReceiptMode3 connectionMode = ReceiptMode3.Online;
    /**
     * When non-null and active is true, each new receipt updates cash state and currency lines
     * through it.
     */
    private CashStateUpdater printer = null;
    private boolean active = true;

    private boolean autoSelect = false;

    FiscalDocumentHandler ackTracker;
    private String adminLogin;
    private String companyName;
    /**
     * Copied into options.printOnReceipt and passed to DocumentSaver.saveDocument.
     */
    private boolean cloudMode = false;
    /**
     * Filled by loadMinUserId with the smallest UzId in Uzytkownik.
     */
    private int defaultWarehouse = -1;

    public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    /**
     * Returns a struct with Result true plus ShiftCloseTime, CashInDefaultCurrency and a
     * CashOutValues table when a matching active Dok row of type 57 exists, or Result false
     * otherwise. A null majorId searches all users.
     */
    public FieldAccessor getCashShiftReport(Integer majorId) {
        try {
            DbConnection session = transactionManager.openSession();
            // The UzId condition and its parameter are added only when majorId is non-null. The
            // ordering puts the newest DataPom first, with ties broken by the larger Param2, and
            // the code reads just the row readStructOrNull returns.
            String sql = "select DokId, DataPom, Param2, Kwota1 from Dok WHERE " + (majorId != null ? " UzId = :dUzId AND " : "") + " Aktywny =1 and TypDok = 57 order by DataPom desc, Param2 desc";
            try {
                FieldStruct result = new FieldStruct();
                // Stays -1 when no row was found, which the branch below turns into Result false.
                int id = -1;
                CalendarDate dataPom = null;
                INumber cashInDefaultCurrency = TNumbersFactory.ZERO;

                ArrayList paramz = SqlDbQueries.newParamList();
                if (majorId != null)
                    paramz.add(SqlDbQueries.paramInteger("dUzId", majorId));

                FieldAccessor rs = SqlDbQueries.readStructOrNull(session, sql, paramz, (RowTransformer) null, false);

                if (rs != null) {
                    dataPom = DateFactory.fromDate(rs.getDate("DataPom"));
                    dataPom.plusMonths(rs.getInteger("Param2").intValue());
                    id = rs.getInteger("DokId");
                    cashInDefaultCurrency = TNumbersFactory.createNumber(rs.getBigDecimal("Kwota1"));
                }
                if (id != -1) {
                    result.setBoolean("Result", true);
                    result.setDate("ShiftCloseTime", dataPom.toJavaDate());
                    result.setBigDecimal("CashInDefaultCurrency", cashInDefaultCurrency.asBigDecimal());

                    StructValue currencyValues = new StructValue(DataType4.STRUCT);
                    String sqlCurrency = "select * from DokWaluta where DokId = :dDokId";

                    ArrayList paramzCurrency = SqlDbQueries.newParamList();
                    paramzCurrency.add(SqlDbQueries.paramInt("dDokId", id));
                    RefreshableView rsCurrency = SqlDbQueries.openRowIterator(session, sqlCurrency, paramzCurrency, (RowTransformer) null, false);
                    // Each DokWaluta row of the shift document becomes one entry, with WalId
                    // turned into a string CurrencyExtId. Rows whose WalKwota is zero are left
                    // out, so a currency with 0.00 cashed does not appear.
                    while (rsCurrency.next()) {
                        FieldAccessor rsHandler = rsCurrency.getModel();
                        FieldStruct dmap = new FieldStruct();
                        dmap.setString("CurrencyExtId", Integer.toString(DataUtils.toInt(rsHandler.getObject("WalId"))));
                        dmap.setBigDecimal("CurrencyRate", rsHandler.getBigDecimal("Kurs"));
                        dmap.setBigDecimal("Value", rsHandler.getBigDecimal("DokKwota"));
                        dmap.setBigDecimal("ValueInCurrency", rsHandler.getBigDecimal("WalKwota"));
                        INumber cashigValue = TNumbersFactory.createNumber(rsHandler.getBigDecimal("WalKwota"));
                        if (!cashigValue.isZero()) {
                            currencyValues.add(dmap);
                        }
                    }
                    rsCurrency.close();
                    result.setTable("CashOutValues", currencyValues);
                }
                else
                {
                    result.setBoolean("Result", false);
                }
                return result;

            } catch (Throwable e) {
                // Any failure, including one from the currency cursor, is wrapped with its message
                // kept; the outer catch then rethrows it unchecked.
                throw new Exception(e.getMessage(), e);
            } finally {
                session.close();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }


    /**
     * In export mode it searches by register settlement code, set number, receipt number and time,
     * then builds sales info for shopNumber. Otherwise it uses posId as the document id when it is
     * positive, or searches by set number, receipt number and time. Result is false when nothing
     * is found.
     */
    public FieldAccessor getReceiptData(Integer fRegNumbRCSettCode, Integer daRCSetNumberFR, Integer daRCNumber, CalendarDate fRCNetTime, boolean isReceiptExport,Integer shopNumber,Integer posId)
    {
        try
        {
            // If the ping fails, the method reconnects and remembers it. The finally block then
            // disconnects only the connection it opened itself and leaves an already live one
            // open.
            boolean openMainConnection=false;
            if(!transactionManager.pingDatabase()) {
                transactionManager.reconnect();
                openMainConnection=true;
            }

            DbConnection session = transactionManager.openSession();
            try
            {
                FieldStruct result = new FieldStruct();
                if(isReceiptExport){
                    Integer ids[] = null;
                    if(shopNumber == null)
                    {
                        // Thrown inside the try, so it reaches the caller wrapped and then
                        // rethrown unchecked.
                        throw new Exception("Brak podanego numeru sklepu, odczyt paragonu z bazy Konsoli niemożliwy");
                    }
                    boolean foundInCash = false;
                    ids = DocumentQueries.findShopDocIdByText(fRegNumbRCSettCode,daRCSetNumberFR, daRCNumber, fRCNetTime,  session, false);
                    if(ids == null) {
                        // The fallback search runs only when the first search finds nothing.
                        // foundInCash is set even if the fallback also returns null, but it takes
                        // effect only when ids is non-null.
                        ids = DocumentQueries.findShopDocIfInCash(fRegNumbRCSettCode,daRCSetNumberFR, daRCNumber, fRCNetTime,  session, false);
                        foundInCash = true;
                    }
                    if(ids != null){
                        result.setBoolean("Result", true);
                        // ids[0] and ids[1] are the two ids returned by the lookup; for a fallback
                        // hit, ids[1] also becomes SystemNumber.
                        FieldStruct shopReceipt =  ReceiptExport.buildSalesInfo(session, shopNumber, ids[0],ids[1],false);
                        if(foundInCash) shopReceipt.setInteger("SystemNumber",ids[1]);
                        result.setStruct("Receipt", shopReceipt);
                    }
                    else{
                        result.setBoolean("Result", false);
                    }
                    return result;
                }else{
                    boolean foundInCash = false;
                    Integer did = null;
                    // A null, zero or negative posId means search. For example, posId 0 searches,
                    // while posId 42 is used directly as the document id.
                    if(posId == null || posId <=0){
                        did = DocumentQueries.findDocIdByText(daRCSetNumberFR, daRCNumber, fRCNetTime,  session, false);
                        if(did == null){
                            did = DocumentQueries.findDocIdIfInCash(daRCSetNumberFR, daRCNumber, fRCNetTime, session, false);
                            foundInCash = true;
                        }
                    }else{
                        did = posId;
                    }
                    if(did != null){
                        result.setBoolean("Result", true);
                        FieldStruct receipt =  ReceiptExport.buildReceiptInfo(session, did,false);
                        // For a hit from the fallback search, SystemNumber carries the found
                        // document id.
                        if(foundInCash)receipt.setInteger("SystemNumber", did);
                        result.setStruct("Receipt", receipt);
                    }
                    else{
                        result.setBoolean("Result", false);
                    }
                    return result;
                }
            } catch (Throwable e)
            {
                throw new Exception(e.getMessage(), e);
            } finally
            {
                session.close();
                if (openMainConnection)
                {
                    transactionManager.disconnect(false);
                }
            }
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

   /**
    * Lists documents matching the filter as a Documents table with Result true. Failures are
    * thrown and never reported as Result false, and the reconnect and disconnect handling is the
    * same as in getReceiptData.
    */
   public FieldAccessor getDocuments(ServiceEntry filter)
   {
        try
        {
            boolean openMainConnection=false;
            if(!transactionManager.pingDatabase()) {
                transactionManager.reconnect();
                openMainConnection=true;
            }

            DbConnection session = transactionManager.openSession();
            try
            {
                ValueList3 records = DocumentQueries.listDocumentsByFilter(filter, session);
                FieldStruct resultStruct=new FieldStruct();
                resultStruct.setTable("Documents",records);
                resultStruct.setBoolean("Result",true);
                return resultStruct;
            }
            catch(Throwable exception){
                throw new Exception(exception.getMessage(), exception);
            }
            finally
            {
                session.close();
                if (openMainConnection)
                {
                    transactionManager.disconnect(false);
                }
            }
        }
        catch(Throwable exception){
            throw rethrow(exception);
        }
    }


    /**
     * Exports one document by docId into the Document struct with Result true, using the same
     * reconnect and disconnect handling as the other read methods.
     */
    public FieldAccessor getDocument (Integer docId) {
        try {
            boolean openMainConnection =false;
            if(!transactionManager.pingDatabase()) {
                transactionManager.reconnect();
                openMainConnection=true;
            }

            DbConnection session = transactionManager.openSession();
            try {
                FieldStruct resultStruct=new FieldStruct();
                StructValue records = new StructValue(DataType4.STRUCT);
                FieldStruct doc = DocumentExporter.exportDocument(session, docId, false);
                records.add(doc);
                resultStruct.setStruct("Document", doc);
                resultStruct.setBoolean("Result", true);
                return resultStruct;
            }
            catch(Throwable exception){
                throw new Exception(exception.getMessage(), exception);
            }
            finally
            {
                session.close();
                if (openMainConnection)
                {
                    transactionManager.disconnect(false);
                }
            }
        }
        catch(Throwable exception){
            throw rethrow(exception);
        }
    }

    /**
     * Returns null when no accumulator is given; otherwise it returns whatever takePending yields
     * for the id and balance name.
     */
    private INumber lookupAmount(CashDrawerAccumulator source, int  oid, String balance) 
    {
      
       INumber pending=null;
       if(source!=null)
            pending = source.takePending(oid, balance);
       
        return pending;
    }
    /**
     * Outside Online mode the Premium register record from loadCashRegisterRecord is passed along,
     * and that record is null in the one-to-one modes. In Online mode null is passed, so
     * saveRwDocument2 takes the register row from cacheMap by PosId.
     */
    public void saveDocument2(FieldAccessor structRc) throws DbException {


        if (this.connectionMode != ReceiptMode3.Online) {
            saveRwDocument2(structRc, loadCashRegisterRecord());
        } else {
            saveRwDocument2(structRc, (FieldAccessor) null);
        }
    }

    /**
     * Prepares the receipt update, commits, then exports the receipt, updates cash state, sends
     * the record to the clearing service, sets the write flag and commits again. Failures after
     * the first commit roll back, log and surface as DbException, and the session is closed in
     * finally.
     */
    private void saveRwDocument2(FieldAccessor argument, FieldAccessor cacheData) throws DbException {
        DbConnection session;
        session = transactionManager.openSession();
        FieldAccessor record;
        try {
            // A failure in preparation closes the session and rethrows the exception unchanged; no
            // rollback runs at this point.
            record = DocumentQueries.prepareReceiptUpdate(argument, this.logger, session);
        } catch (Throwable e) {
            session.close();
            throw rethrow(e);
        }

        try {
            // A commit failure closes the session and rethrows the DbException as it is.
            transactionManager.commit(session);
        } catch (DbException e) {
            session.close();
            throw e;
        }

        try {

            Integer posId = record.getInteger("PosId");

            // The lookup order is the given register record, then cacheMap by PosId, then a login
            // reload and a second lookup. If the register is still unknown, the getInteger call
            // below fails and the Throwable branch rolls back and throws DbException.
            if (cacheData == null) {
                cacheData = (FieldAccessor) cacheMap.get(posId);
            }

            if (cacheData == null) {
                login();
                cacheData = (FieldAccessor) cacheMap.get(posId);
            }
            // kasaid, MagId and Numer from the register row feed the CashDeskSession used for the
            // cash-state update.
            int countryId = cacheData.getInteger("kasaid");
            int storeRole = cacheData.getInteger("MagId");
            int itemRole = cacheData.getInteger("Numer");
            CalendarDate createAt = DateFactory.fromDate(record.getDate("DateTime"));

            PointsRuleOptions options = new PointsRuleOptions();
            // The export options are built from module state on each save, so changing these
            // fields affects the next receipt.
            options.ruleNumber = (cashRegister != null ? cashRegister.getStoreNumber() : null);
            options.includeDiscounts = this.enabled;
            options.includePoints = this.transactionManager.isSupported();
            options.requiresCard = false;
            options.allowRefund = this.autoCommit;
            options.label = this.cachedKey;
            options.printOnReceipt = cloudMode;
            options.hidden = this.closed3;
            options.mandatory = this.deviceCheck;

            FieldAccessor recordDocument = ReceiptExport.exportReceipt(record, this.logger, newDocumentContext(), cacheData, printer, options, configHolder, session);
            int docid = recordDocument.getInteger("dokid");
            int uzId = recordDocument.getInteger("uzid");
            // A record with IsDokUpdate true skips the cash-state and currency updates; the other
            // steps still run.
            if(this.active && (printer!=null) && !record.getBoolean("IsDokUpdate")){
                CashDeskSession deskSession = new CashDeskSession(countryId, storeRole, itemRole, false);
                this.printer.updateCashState(SalesTransactionType.sstNowyParagon, uzId, countryId, recordDocument, deskSession, session, this.logger);
                this.printer.applyCurrencyLines(uzId, countryId, recordDocument.getTable("waluty"), session, this.logger);
            }
            // The receipt's SystemNumber is sent as the login id, together with the new document
            // id and the register's PosId.
            int loginId = record.getInteger("SystemNumber");
            CashierClearingService.sendRecord(DocumentType3.Receipt, docid , posId.intValue(), loginId, createAt, session);
            // The flag option is the current result of isConnected.
            setFlag(session, docid, isConnected(), false);
            transactionManager.commitQuietly(session);

        } catch (DbException e) {
            this.transactionManager.rollbackQuietly(session);
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu RW"));
            throw e;
        } catch (DataException e) {
            this.transactionManager.rollbackQuietly(session);
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu RW"));
            throw new DbException(e.getMessage(), e);
        } catch (Throwable e) {
            this.transactionManager.rollbackQuietly(session);
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu RW"));
            throw new DbException(e.getMessage(), e);
        } finally {
            session.close();
        }
    }


    /**
     * Saves one part of an order. The first part is prepared with prepareMiniMarketUpdate, each
     * part is saved through DocumentSaver.saveOrder, and after the last part an inactive document
     * is activated. The write flag is released when the module is offline.
     */
    private FieldAccessor processDocument(FieldAccessor anotherRecord, DocumentKind currentDocKind) throws DbException {
        ReceiptStateImpl2 currentContext = this.newDocumentContext();
        currentContext.setSale(currentDocKind);
        currentContext.setIndex(this.magazineId);
        currentContext.setEnabled(false);
        currentContext.getSale().setHidden(false);
        // With no register set, role and id fall back to 0.
        currentContext.setCount(this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0);
        currentContext.setTotal(this.cashRegister != null ? this.cashRegister.getId().intValue() : 0);
        DbConnection session = this.transactionManager.openSession();

        try {
            // The session starts with a rollback. If that fails, the session is closed and the
            // DbException is rethrown before any save work begins.
            this.transactionManager.rollback(session);
        } catch (DbException e) {
            session.close();
            throw e;
        }

        try {
            FieldAccessor record = anotherRecord;

            // A missing Part field or Part 0 marks the first part. For example, Part 2 skips
            // preparation and is saved as it arrives.
            boolean currPart = !record.hasField("Part") || record.getInteger("Part").intValue() == 0;

            if (currPart) {
                record = DocumentQueries.prepareMiniMarketUpdate(record, this.logger, session, Integer.valueOf(currentDocKind.getCode()));
            }


                Labeled2 anotherPriceUpdateMode = this.createDocumentKey(record, session);

            // The module's live connection state and the key from createDocumentKey go into the
            // save.
            FieldAccessor result = DocumentSaver.saveOrder(session, record, currentContext, this.transactionManager.isConnected(), anotherPriceUpdateMode);
            this.transactionManager.commitQuietly(session);


            boolean commit = record.hasField("Lastpart") && record.getBoolean("LastPart").booleanValue();

            // After the last part, a document whose Aktywny is 0 is activated without stock
            // changes in a separate committed transaction.
            if (commit && result.hasField("DocId")) {
                // The id is read back as a string and parsed, and a parse failure ends in the
                // Throwable branch.
                int documentId = Integer.parseInt(result.getString("docid"));

                if (AssociationChecker.findRecord(Integer.valueOf(documentId), session, false).getInteger("Aktywny").intValue() == 0) {
                    this.transactionManager.commit(session);
                    DocumentService3.activateDocumentWithoutStockChange(session, documentId, true, false);
                    this.transactionManager.commitQuietly(session);
                }

                // While not connected, the write flag set for the document is released after the
                // last part.
                if (!isConnected()) {
                    DocumentQueries.releaseWriteFlag(session, documentId, this.logger, false);
                }
            }
            return result;
        } catch (DbException e) {
            // A rollback is attempted only while the session still reports a connection; the error
            // is logged either way.
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw e;
        } catch (DataException e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw new DbException(e.getMessage(), e);
        } catch (Throwable e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw new DbException(e.getMessage(), e);
        } finally {
            session.close();
        }
    }

    /**
     * Same part handling and activation as processDocument, but it saves through
     * DocumentSaver.saveDocument and also passes cloudMode.
     */
    private FieldAccessor processDocumentVariant(FieldAccessor anotherRecord, DocumentKind currentDocKind) throws DbException {
        ReceiptStateImpl2 currentContext = this.newDocumentContext();
        currentContext.setSale(currentDocKind);
        currentContext.setIndex(this.magazineId);
        currentContext.setEnabled(false);
        currentContext.getSale().setHidden(false);
        currentContext.setCount(this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0);
        currentContext.setTotal(this.cashRegister != null ? this.cashRegister.getId().intValue() : 0);
        DbConnection session = this.transactionManager.openSession();


        try {
            this.transactionManager.rollback(session);
        } catch (DbException e) {
            session.close();
            throw e;
        }

        try {
            FieldAccessor record = anotherRecord;

            boolean currPart = !record.hasField("Part") || record.getInteger("Part").intValue() == 0;

            if (currPart) {
                record = DocumentQueries.prepareMiniMarketUpdate(record, this.logger, session, Integer.valueOf(currentDocKind.getCode()));
            }


                Labeled2 anotherPriceUpdateMode = this.createDocumentKey(record, session);

            FieldAccessor result = DocumentSaver.saveDocument(session, record, currentContext, this.transactionManager.isConnected(), anotherPriceUpdateMode, this.cloudMode);
            this.transactionManager.commitQuietly(session);


            boolean commit = record.hasField("Lastpart") && record.getBoolean("LastPart").booleanValue();

            // After the last part, an inactive document is activated without stock changes, and
            // offline its write flag is released.
            if (commit && result.hasField("DocId")) {
                int documentId = Integer.parseInt(result.getString("docid"));

                if (AssociationChecker.findRecord(Integer.valueOf(documentId), session, false).getInteger("Aktywny").intValue() == 0) {
                    this.transactionManager.commit(session);
                    DocumentService3.activateDocumentWithoutStockChange(session, documentId, true, false);
                    this.transactionManager.commitQuietly(session);
                }

                if (!isConnected()) {
                    DocumentQueries.releaseWriteFlag(session, documentId, this.logger, false);
                }
            }
            return result;
        } catch (DbException e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw e;
        } catch (DataException e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw new DbException(e.getMessage(), e);
        } catch (Throwable e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw new DbException(e.getMessage(), e);
        } finally {
            session.close();
        }
    }


    /**
     * Runs in three stages. First, price changes are built and applied; failures there are only
     * logged. Next, records from sources 3 and 4 may take a short update path. All other records
     * get a full multi-part save that ends with activation and an optional stock update.
     */
    private FieldAccessor processMpDocument(FieldAccessor anotherRecord, DocumentKind currentDocKind)
            throws DbException {
        String docNumber = "";
        DbConnection session = this.transactionManager.openSession();


        // price changes are applied first; a failure here is only logged
        try {
            FieldAccessor record = anotherRecord;
            // Price changes are built for magazineId. The operator id comes from OPERATOREXTID
            // converted through TNumbersFactory, and DOCNUMBER, ShopNumber and that id are passed
            // to processPriceChanges.
            ArrayList priceChanges = DocumentSaver.buildPriceChanges(session, record, this.magazineId);

            if (priceChanges != null && priceChanges.size() > 0) {
                docNumber = record.getString("DOCNUMBER");
                processPriceChanges(
                        priceChanges,
                        TNumbersFactory.createNumber(
                        record.getObject("OPERATOREXTID").
                        toString()).asInt(),
                        record.getInteger("ShopNumber").intValue(),
                        docNumber,
                        session);
            }
        } catch (Exception e) {
            // The failure is logged at FINEST and printed, and the save continues.
            this.logger.log(Level.FINEST, e.getMessage(), e);
            e.printStackTrace();
        }

        try {
            // documents from sources 3 and 4 only update the stored document
            boolean docUpdate = anotherRecord.hasField("DocumentSource") && (anotherRecord.getInteger("DocumentSource").intValue() == 3 || anotherRecord.getInteger("DocumentSource").intValue() == 4);


            if (docUpdate) {
                Integer documentSource = anotherRecord.getInteger("DocumentSource");
                // The update path is taken unless the kind code is 3 with source 4, or the kind
                // code is 49; those cases fall through to the full save. For example, source 3
                // with kind 3 updates here, while source 4 with kind 3 falls through.
                if ((currentDocKind.getCode() != 3 || documentSource.intValue() != 4) && currentDocKind.getCode() != 49) {
                    // The update path returns these four empty tables as its result.
                    FieldStruct resultRecord = new FieldStruct();
                    resultRecord.setTable("UnitNameTable", new StructValue(DataType4.STRUCT));
                    resultRecord.setTable("ProductTable", new StructValue(DataType4.STRUCT));
                    resultRecord.setTable("VatRateTable", new StructValue(DataType4.STRUCT));
                    resultRecord.setTable("CustomerTable", new StructValue(DataType4.STRUCT));
                    try {
                        // IsActive must be present, non-null and non-zero to apply changes to the
                        // stored document; otherwise the record is just stored.
                        boolean isDocActive = anotherRecord.hasField("IsActive") && (anotherRecord.getInteger("IsActive") != null) && anotherRecord.getInteger("IsActive").intValue() != 0;
                        if (isDocActive) {
                            // Approval is checked before the changes are applied; its result
                            // decides whether the document is refreshed afterwards.
                            boolean checkStock = CashierClearingService.isDocumentApproved(anotherRecord, session);
                            this.transactionManager.commit(session);
                            DocumentService3.applyChanges(session, anotherRecord, this.magazineId);
                            DocumentService3.applyChangesWithLog(session, anotherRecord, this.logger);
                            DocumentService3.finishChanges(session, anotherRecord);

                            // The refresh also needs a DocId in the record.
                            if (checkStock && anotherRecord.hasField("DocId") && anotherRecord.getString("DocId") != null) {
                                AssociationChecker.refreshDocument(Integer.valueOf(Integer.parseInt(anotherRecord.getString("DocId"))), session, false);

                            }
                            this.transactionManager.commitQuietly(session);
                        } else {
                            this.transactionManager.commit(session);
                            DocumentService3.storeDocument(session, anotherRecord);
                            this.transactionManager.commitQuietly(session);
                        }
                        return resultRecord;
                    }catch (Exception e){
                        this.transactionManager.rollbackQuietly(session);
                        this.logger.log(Level.SEVERE, localizeMessage("Nie mozna aktualizować dokumentu MP"));
                        throw new DbException(e.getMessage(), e);
                    }
                }
            }
        } catch (DataException e) {
            // Only DataException is converted here; other runtime failures from this stage
            // propagate unchanged after the session is closed.
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu MP"));

            throw new DbException(e.getMessage(), e);
        } finally {
            if (session != null) {
                session.close();
            }
        }

        // The first session is closed by the finally above, so the full save runs on a fresh
        // session that starts with a rollback.
        session = this.transactionManager.openSession();
        try {
            this.transactionManager.rollback(session);
        } catch (DbException e) {
            session.close();
            throw e;
        }

        try {

            ReceiptStateImpl2 currentContext = this.newDocumentContext();
            currentContext.setSale(currentDocKind);
            currentContext.setIndex(this.magazineId);
            currentContext.setEnabled(false);

            FieldAccessor record = anotherRecord;

            boolean currPart = !record.hasField("Part") || record.getInteger("Part").intValue() == 0;

            if (currPart) {
                record = DocumentQueries.prepareMiniMarketUpdate(record, this.logger, session, Integer.valueOf(currentDocKind.getCode()));
            }


                Labeled2 anotherPriceUpdateMode = this.createDocumentKey(record, session);
            // The price update mode stays Nie unless the kind code is 2, a register with a role
            // other than 1 is set, and the Zakupy setting ZakupyAktualizacjaCenZakupu equals "1"
            // ignoring case.
            ItemKind2 priceUpdateMode = ItemKind2.Nie;
            if ((currentContext.getSale().getCode() == 2) && this.cashRegister != null && this.cashRegister.getRole().intValue()!=1) {
                String priceAdmin = KonfigRepository.readKonfigValue("Zakupy", "ZakupyAktualizacjaCenZakupu", session, false);

                if (priceAdmin != null && priceAdmin.compareToIgnoreCase("1") == 0) {
                    priceUpdateMode = ItemKind2.Towar;
                }
            }
            currentContext.getSale().setHidden(false);
            currentContext.setCount((this.cashRegister != null ? this.cashRegister.getRole().intValue() : 0));
            currentContext.setTotal((this.cashRegister != null ? this.cashRegister.getId().intValue() : 0));
            FieldAccessor result;
            
            // This path saves through DocumentService3 and passes forceRefresh.
            result=DocumentService3.saveDocument(session, record, currentContext, this.transactionManager.isConnected(),
                    this.forceRefresh, anotherPriceUpdateMode);
            
            this.transactionManager.commitQuietly(session);

            boolean commit = record.hasField("Lastpart") && record.getBoolean("LastPart").booleanValue();

            if (commit && result.hasField("DocId")) {
                // For kind 4 or 26, an explicit "0" in the matching config turns price updates
                // off, while an empty value keeps them on. Kinds 49 and 50 are activated without
                // touching stock.
                boolean priceUpdate = true;
                boolean manageStock = true;
                if (currentContext.getSale().getCode() == 4) {
                    String priceDefined = Config.getParamValue(session, ConfigParameter.pcmparZwDostModyfikujeCeneMag);

                    if (priceDefined.length() > 0 && priceDefined.equalsIgnoreCase("0")) {
                        priceUpdate = false;
                    }
                } else if ((currentContext.getSale().getCode() == 26)) {
                    String priceDefined = Config.getParamValue(session, ConfigParameter.pcmparRozbDostModyfikujeCeneMag);


                    if (priceDefined.length() > 0 && priceDefined.equalsIgnoreCase("0")) {
                        priceUpdate = false;
                    }
                } else if (currentContext.getSale().getCode() == 49 || currentContext.getSale().getCode() == 50) {
                    manageStock = false;
                }

                // Delivery-in-transit data is saved as text type 119 and a delivery date under the
                // delivery's ExternalID, in its own step that starts with a rollback and ends with
                // a commit.
                if(record.hasField("MWDeliveryInTransit")){

                    this.transactionManager.rollback(session);
                    FieldAccessor mwStruct = record.getStruct("MWDeliveryInTransit");

                    Integer deliveryExtId = mwStruct.getInteger("ExternalID");
                    Date mwDate = mwStruct.getDate("DeliveryDateTime");


                    TekstDokQueries.saveTekst(deliveryExtId.intValue(), 119, mwStruct.getString("Value"), session, false);
                    DocumentLookup.saveDeliveryDate(deliveryExtId, mwDate, session, false);

                    this.transactionManager.commitQuietly(session);
                }
                // The auto-accept value is stored as text type 119 on the newly saved document,
                // keyed by its docid.
                if(record.hasValue("MWDeliveryInTransitAutoAccept")){
                    TekstDokQueries.saveTekst(Integer.parseInt(result.getString("docid")), 119, record.getString("MWDeliveryInTransitAutoAccept"), session, false);
                }


                this.transactionManager.commit(session);
                int documentId = Integer.parseInt(result.getString("docid"));
                // Activation happens only for a document whose Aktywny is 0. It either updates
                // stock with the chosen price settings or activates without stock changes.
                if (AssociationChecker.findRecord(Integer.valueOf(documentId), session, false).getInteger("Aktywny").intValue() == 0) {

                    if (manageStock) {
                        DocumentService3.activateDocumentAndUpdateStock(session, documentId, priceUpdate, priceUpdateMode, true, false);
                    } else {
                        DocumentService3.activateDocumentWithoutStockChange(session, documentId, true, false);
                    }

                }
                this.transactionManager.commitQuietly(session);
                // While offline, the document's write flag is released after activation.
                if (!isConnected()) {
                    DocumentQueries.releaseWriteFlag(session, documentId, this.logger, false);
                }
            }

            return result;
        } catch (DbException e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw e;
        } catch (DataException e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw new DbException(e.getMessage(), e);
        } catch (Throwable e) {
            if (session.isConnected()) {
                this.transactionManager.rollbackQuietly(session);
            }
            this.logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu"), e);
            throw new DbException(e.getMessage(), e);
        } finally {
            session.close();
        }
    }

    /**
     * Receipt state for a document save: the register id as document type, the server name and
     * the module's logger, as the clearing service's createReceiptState fills it; the callers set
     * the kind, store and register values.
     */
    private ReceiptStateImpl2 newDocumentContext() {
        ReceiptStateImpl2 context = new ReceiptStateImpl2();
        context.setDocumentType(this.cashRegisterId);
        context.setSourceName(this.transactionManager.getServerName());
        context.setLogger(this.logger);
        context.setEnabled(false);
        return context;
    }

    /**
     * Prefixes statusText, adding a space unless the message starts with "[". For example, with
     * statusText "POS1", "[x] y" gives "POS1[x] y" and "y" gives "POS1 y".
     */
    private String localizeMessage(String message) {
        return message.startsWith("[") ? this.statusText + message : this.statusText + " " + message;
    }

    /**
     * Sets the write flag for docId through DocumentQueries. The callers shown pass isConnected()
     * as option and false for closeConnection, so the connection stays open.
     */
    void setFlag(DbConnection connection, int docId, boolean option, boolean closeConnection) {
        // The key stored is cachedKey; it is empty until it has been set while connected.
        DocumentQueries.setWriteFlag(connection, option, this.cachedKey, docId, this.logger, closeConnection);
    }

    /**
     * The document key as the clearing service's createDocumentKey builds it: connected, the
     * cachedKey; offline, the register number and the current millisecond. The key has no
     * clearing service as its owner.
     */
    @lombok.SneakyThrows
    private Labeled2 createDocumentKey(FieldAccessor document, DbConnection connection) {
        // flagged is looked up only when the document carries a DocId value; otherwise it stays
        // false.
        boolean flagged = false;
        if (document.hasValue("DocId")) {
            flagged = CashierClearingService.hasFlag(connection, Integer.parseInt(document.getString("DocId")), false);
        }

        boolean connected = this.isConnected();
        // For example, offline with printerNumber 3 at millisecond 123456, the key is "3:123456".
        String key = connected ? this.cachedKey : Integer.toString(this.printerNumber) + ":" + Long.toString(System.currentTimeMillis());
        return new ChoiceOption(null, connected, flagged, key);
    }

    /**
     * The register record outside online mode, as the clearing service's loadPremiumRegister
     * reads it: none in the one-to-one modes, else read once by the register number into
     * currentDocument.
     */
    private synchronized FieldAccessor loadCashRegisterRecord() throws DbException {
        // Online is grouped with the one-to-one modes, so both return null here.
        boolean oneToOneOrOnline = this.connectionMode == ReceiptMode3.Premium_OneToOne_No_Write_Receipt || this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt || this.connectionMode == ReceiptMode3.Premium_OneToOne_Write_Receipt_WithCustomer || this.connectionMode == ReceiptMode3.Online;
        if (oneToOneOrOnline) {
            return null;
        } else if (this.currentDocument != null) {
            return this.currentDocument;
        }
        DbConnection connection = this.transactionManager.openSession();
        try {
            // A missing register row and a DataException both end as SqlParseException, and the
            // connection is closed either way; synchronized keeps concurrent callers from loading
            // it at once.
            this.currentDocument = CashRegisterQuery.findPcPosPremiumByNumber(this.printerNumber, connection, false);
            if (this.currentDocument == null) {
                throw new SqlParseException("Brak informacji o kasie Premium nr [" + this.printerNumber + "]");
            }
            return this.currentDocument;
        } catch (DataException ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage("Nie mo\u017cna pobra\u0107 z bazy informacji o kasie Premium nr [" + this.printerNumber + "]"));
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            connection.close();
        }
    }

    /**
     * Reads the registers again into cacheMap, keyed by their number as the clearing service's
     * loadPrinters keys them (fiscal terminals online, Premium registers otherwise), so that a
     * register added since the start is found.
     */
    private void login() throws DbException {
        // The rows go into a new map that replaces cacheMap only after the cursor is fully read,
        // so a failed reload leaves the previous map in place.
        HashMap printers = new HashMap();
        RefreshableView cursor = this.connectionMode == ReceiptMode3.Online
                ? CashRegisterQuery.loadFiscalTerminals(this.transactionManager.openSession(), true)
                : CashRegisterQuery.loadPcPosPremiumTerminals(this.transactionManager.openSession(), true);
        try {
            while (cursor.next()) {
                FieldAccessor row = cursor.getModel();
                printers.put(row.getInteger("numer"), row);
            }
        } catch (DataException e) {
            this.logger.log(Level.SEVERE, this.localizeMessage(e.getMessage()), e);
            throw new DbException(e.getMessage(), e);
        } finally {
            cursor.close();
        }
        this.cacheMap = printers;
    }

    /**
     * The clearing service's price-change pass, run on this module's session settings; the pass
     * reads its own settings and fallback author from the connection.
     */
    private void processPriceChanges(ArrayList products, int userId, int shopNumber, String processingDate, DbConnection connection) {
        // A new service is created on each call.
        new CashierClearingService(this.settings).processPriceChanges(products, userId, shopNumber, processingDate, connection);
    }

    /**
     * Returns false without a transaction manager. For example, a connection that is up but has no
     * loaded config, with autoCommit false, also gives false.
     */
    private boolean isConnected() {
        if (this.transactionManager == null) {
            return false;
        } else {
            // A live connection whose config has loaded always counts as connected; otherwise the
            // autoCommit setting decides.
            return this.transactionManager.isConnected() && this.transactionManager.isConfigLoaded() ? true : this.autoCommit;
        }
    }

    /**
     * defaultWarehouse keeps its previous value when no row comes back or the query fails; errors
     * are only printed.
     */
    private void loadMinUserId(DbConnection session) {
        try {
            FieldAccessor rr = SqlDbQueries.readStructOrNull(session, "select min(UzId) as minid from Uzytkownik", SqlDbQueries.newParamList(), (RowTransformer) null, false);

            if (rr != null)
                this.defaultWarehouse = DataUtils.toInt(rr.getObject("minid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws the given Throwable unchanged, checked or not, without declaring it; T is inferred as
     * RuntimeException at call sites, so "throw rethrow(e)" compiles. The method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
