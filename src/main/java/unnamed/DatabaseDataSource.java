/*
 * Implements PcmExchange on one CashierClearingService engine created in the constructor, so every
 * member shares that engine's connection and session state. The constructor keeps the register
 * number, client version, mode, auto-open flag and connection settings because beginExchange
 * restarts the engine session with them and the numbering helper is opened with them later.
 * beginExchange flushes and starts the register session and then builds system info; close and
 * release reset the session, and disconnect shuts the engine down. The counter and stock members
 * go through a PrinterNumbering helper created on first use.
 */
package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;
import pl.com.galnolix.pos72db.DocumentType;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Data source that works directly on the PCM72 database. Every call goes to the
 * CashierClearingService built from the session parameters, and a failure of the engine is
 * rethrown as DataExchangeException (connect, which declares none, passes it on as it is).
 */
public class DatabaseDataSource implements PcmExchange
{

    /**
     * Assigned only in the constructor, so every member below works on the same engine and its
     * session.
     */
    private CashierClearingService engine = null;//silnik wymiany z baza Pcm
    /**
     * The -1 is always overwritten by the constructor; the value is passed to startSession in
     * beginExchange and to the numbering helper.
     */
    private int cashRegisterNumber = -1;
    /**
     * Passed to startSession in beginExchange and returned unchanged by getApplicationVersion.
     */
    private VersionInfo2 clientInfo = null;
    private PrinterNumbering numbering = null;//numeracja dokumentow i stany magazynowe bazy Pcm
    /**
     * The four connection settings and the logger are kept only to open the numbering helper in
     * getNumbering; the engine received them through CashSession.
     */
    private String drivers;
    private String userName;
    private String connectString;
    private String serialNo;
    private Logger2 logger;
    /**
     * Mode and the auto-open flag are kept for beginExchange, which passes them to startSession
     * each time an exchange begins.
     */
    private ReceiptMode3 mode;
    private boolean autoOpenSession;

    /**
     * Konstruktor
     */
    public DatabaseDataSource(
        ReceiptMode3 mode,
        String drivers,
        String userName,
        String connectString,
        String serialNo,
        Logger2 logger,
        int registerNumber,
        boolean independentPricesForShops,
        boolean getFromDbNextInDay,
        VersionInfo2 clientInfo,
        boolean zapisDoParagonu,
        boolean printStockQuantity,
        boolean autoOpenSession,
        boolean option14,
        boolean option15,
        boolean remoteStock,
        boolean zostawDokWedrujacy,
        boolean lotAutoClearFifo,
        boolean independentPricesForCountries,
        boolean option20,
        boolean obslugaFlagiWZapisie,
        boolean tylkoStaliKlienciDlaFranszyzowych,
        boolean nowySposobZapisuParagonuDoPcm,
        boolean workOffline,
        boolean szukajNajnowszejPartiiWgKoduTowaru)
    {
        // Nine of the arguments are also kept in fields; every argument is passed on to
        // CashSession in the order received, so a parameter added here goes at the matching
        // position of that call.
        this.cashRegisterNumber = registerNumber;
        this.clientInfo = clientInfo;
        this.drivers = drivers;
        this.userName = userName;
        this.connectString = connectString;
        this.serialNo = serialNo;
        this.logger = logger;
        this.mode = mode;
        this.autoOpenSession = autoOpenSession;
        this.engine = new CashierClearingService(new CashSession(
            mode,
            drivers,
            userName,
            connectString,
            serialNo,
            logger,
            registerNumber,
            independentPricesForShops,
            getFromDbNextInDay,
            clientInfo,
            zapisDoParagonu,
            printStockQuantity,
            autoOpenSession,
            option14,
            option15,
            remoteStock,
            zostawDokWedrujacy,
            lotAutoClearFifo,
            independentPricesForCountries,
            option20,
            obslugaFlagiWZapisie,
            tylkoStaliKlienciDlaFranszyzowych,
            nowySposobZapisuParagonuDoPcm,
            workOffline,
            szukajNajnowszejPartiiWgKoduTowaru
        ));
    }

    @Override
    public void close()
    {
        // Resets the engine session without shutting the engine down; release calls this same
        // method, and disconnect is the member that shuts down.
        engine.resetSession();
    }

    @Override
    public boolean isConnected()
    {
        return engine.isConnected();
    }

    @Override
    public int getLocalPosNumber()
    {
        // Answers from the stored register number without calling the engine, so it works before
        // any session is started.
        return this.cashRegisterNumber;
    }

    @Override
    public boolean getDocumentFlag() throws DataExchangeException
    {
        try
        {
            // Only SqlParseException is wrapped; an unchecked exception from the engine leaves
            // unwrapped, as in every member below that catches SqlParseException.
            return engine.checkIntegrity();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void voidRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            engine.blockDocumentForEdit(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RowPair execute(RowPair inValues) throws DataExchangeException
    {
        try
        {
            // Only the first row of the RowPair is passed to the engine; nothing beyond it is
            // read.
            return engine.processDataExchangeObject(inValues.getFirstRow());
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getPlaces(PlaceType place, CalendarDate fromDate, boolean forSales) throws DataExchangeException
    {
        try
        {
            return engine.exportTravelCodes(place, fromDate, forSales);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getBarcodeFormats() throws DataExchangeException
    {
        try
        {
            return engine.exportUnits();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readDocumentType(int docType, int docSubType, boolean getLines) throws DataExchangeException
    {
        try
        {
            // The two document ids and the lines flag are passed in the order received.
            return engine.findDocumentByIds(docType, docSubType, getLines);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readGastroSet(int currencyId) throws DataExchangeException
    {
        try
        {
            // Catches Throwable, so even runtime exceptions and Errors from the engine come back
            // wrapped in DataExchangeException, with the original kept as the cause.
            return engine.fetchDocument(currencyId);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getChangedItems(CalendarDate fromDate) throws DataExchangeException
    {
        try
        {
            return engine.exportDeliveries(fromDate);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getCurrencyRates(CalendarDate from_date) throws DataExchangeException
    {
        try
        {
            return engine.exportExchangeRates(from_date);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getCurrencies() throws DataExchangeException
    {
        try
        {
            return engine.exportCurrencies();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView openProducts(int kodWaluty) throws DataExchangeException
    {
        try
        {
            // Catches Throwable as readGastroSet does, so a failure of any kind reaches the caller
            // as DataExchangeException.
            return engine.streamDocuments(kodWaluty);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getRemovedItems(CalendarDate dataDo) throws DataExchangeException
    {
        try
        {
            return engine.exportDeliveryNotes(dataDo);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 getCustomerCardFormats() throws DataExchangeException
    {
        try
        {
            // Returns a ValueList3, not a view like the neighbouring list reads.
            return engine.exportTerminals();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readCustomers(CalendarDate dataOd, int IdKlienta, boolean getLines) throws DataExchangeException
    {
        try
        {
            return engine.exportContractors(dataOd, IdKlienta, getLines);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readCustomerAccounts(CalendarDate dataOd, int IdKlienta, boolean getLines) throws DataExchangeException
    {
        try
        {
            return engine.exportAccounts(dataOd, IdKlienta, getLines);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readProducts(CalendarDate dataOd, int IdKlienta, boolean getLines) throws DataExchangeException
    {
        try
        {
            // Passes null as the third engine argument, between the client id and the lines flag.
            return engine.fetchGoods(dataOd, IdKlienta, null, getLines);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getDiscountLevels() throws DataExchangeException
    {
        try
        {
            return engine.exportVatRates();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getDocNumberFormats() throws DataExchangeException
    {
        try
        {
            return engine.exportPeriodItems();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getFormulaPatterns() throws DataExchangeException
    {
        try
        {
            return engine.exportStockLevels();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getCashiers(boolean sales) throws DataExchangeException
    {
        try
        {
            return engine.exportDiscounts(sales);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView openLastDocument(CalendarDate dataOd, int kodKasy, int typDokumentu) throws DataExchangeException
    {
        try
        {
            // The date, register code and document type go to the engine in the order received.
            return engine.readDocumentsForDay(dataOd, kodKasy, typDokumentu);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getPaymentForms() throws DataExchangeException
    {
        try
        {
            return engine.exportPaymentForms();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getPointsRules() throws DataExchangeException
    {
        try
        {
            return engine.exportPromotionRules();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getPosList() throws DataExchangeException
    {
        try
        {
            return engine.exportByMode();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readPricePlans(int kodKasy, CalendarDate dataOd, boolean getLines) throws DataExchangeException
    {
        try
        {
            // Reorders the arguments: the engine takes the date, the lines flag and then the
            // register code, while this method receives the code first.
            return engine.exportSequences(dataOd, getLines, kodKasy);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getProductGroups() throws DataExchangeException
    {
        try
        {
            // Catches Throwable rather than only SqlParseException, unlike most list reads around
            // it.
            return engine.exportStockBalances();
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getLotProfiles() throws DataExchangeException
    {
        try
        {
            return engine.exportBatches();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getOperatorProfiles() throws DataExchangeException
    {
        try
        {
            // Asks for the profile set under the fixed key "authorities"; no other set can be read
            // through this member.
            return engine.exportCashDeskProfiles("authorities");
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getShopInfo(Integer shopNumber) throws DataExchangeException
    {
        try
        {
            // The boxed shop number is passed on unchanged, null included.
            return engine.loadDocumentPreview(shopNumber);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getExtraData() throws DataExchangeException
    {
        try
        {
            return engine.loadDefaultDocument();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getUnitNames() throws DataExchangeException
    {
        try
        {
            return engine.openPaymentRecords();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getVatRates() throws DataExchangeException
    {
        try
        {
            return engine.openDailySales();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getWebDiscountRules(CalendarDate from_date, String[] sparams, boolean forShifts, boolean closed) throws DataExchangeException
    {
        try
        {
            // All four filters, including the String array, are passed in the order received.
            return engine.queryDocuments(from_date, sparams, forShifts, closed);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public CalendarDate adjustDate(CalendarDate dataOd) throws DataExchangeException
    {
        try
        {
            return engine.getClosedPeriod();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryItemPrice(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.processDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendRw(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Catches DbException, the type this engine save reports, rather than
            // SqlParseException.
            return engine.saveWarehouseDocument(inValues);
        } catch (DbException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendDocument(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // sendReceipt makes this same engine call, so a receipt and a document are saved the
            // same way here.
            return engine.sendDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendIssueDocument(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.resolveRefund(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor saveRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendReturn(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor validateRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendDelivery(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendPartialPickup(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendPartialPickup(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendReceipt(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Same engine call as sendDocument.
            return engine.sendDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void sendBillPayment(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Returns nothing, so a failure shows only as DataExchangeException.
            engine.dispatchRecord(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendReceiptReturn(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.resolveDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor saveCashierClearing(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Like sendRw, wraps DbException rather than SqlParseException.
            return engine.createCashierClearing(inValues);
        } catch (DbException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void sendStationState(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Also wraps DbException, and returns nothing.
            engine.sendStationStatus(inValues);
        } catch (DbException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor calculateLoyalty(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveRcpEvent(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryRounding(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.previewDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor suspendDocument(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveProduct(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryCardLinked(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // This member and the seven below it catch Throwable, so every failure of these saves
            // reaches the caller as DataExchangeException.
            return engine.processRecord(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryDeposit(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveAsort(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryWithdrawal(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveProductGroupTree(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryExchange(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveCurrency(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryTip(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.syncPaymentForms(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryFee(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveWeighedProduct(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryLoyaltyPoints(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveVatRate(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queryCouponValue(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveUnitOfMeasure(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void setErrorListener(ErrorListener errorListener)
    {
        // The adapter receives both this source and the listener, so engine errors reach the
        // listener through it.
        engine.setListener(new ExchangeListenerAdapter(this, errorListener));
    }

    @Override
    public FieldAccessor commit(boolean getErrors) throws DataExchangeException
    {
        try
        {
            // Passes the getErrors flag straight to the engine.
            return engine.getCurrentRecord(getErrors);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    @SneakyThrows
    public FieldAccessor connect()
    {
        // Lombok's SneakyThrows lets a checked exception from buildSystemInfo leave undeclared, so
        // a caller gets the engine's own exception type, not DataExchangeException.
        return engine.buildSystemInfo();
    }

    @Override
    public void disconnect()
    {
        // Shuts the engine down, unlike close and release, which only reset its session.
        engine.shutdown();
    }

    @Override
    public void release()
    {
        // Same effect as close.
        close();
    }

    @Override
    public FieldAccessor calculateRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendDeliveryOrCorrection(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor deleteRecordItem(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendTransfer(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor addRecordWithCallback(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Catches Throwable, as printRecord below does.
            return engine.sendLotClears(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor printRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendLotStore(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor queueRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveDeliveryCode50(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getTableList() throws DataExchangeException
    {
        try
        {
            return engine.loadDisplayedParams();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendItemList(ArrayList list) throws DataExchangeException
    {
        try
        {
            // The raw ArrayList is passed on unchecked, so any element type reaches the engine.
            return engine.readParameters(list);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor saveDocument(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 readTableByRange(int docType, int docSubType, boolean isNegative) throws DataExchangeException
    {
        try
        {
            // The two ids and the sign flag go to the engine in the order received.
            return engine.readDocumentsByType(docType, docSubType, isNegative);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor flagRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendDeliveryDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor hideRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveIssueDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor joinRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.sendReceiptDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor lockRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveDeliveryCode24(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 readTableByDate(CalendarDate fromDate, CalendarDate dataDo, int kodKasy, int typeDoc, int main_system_id, boolean getLines) throws DataExchangeException
    {
        try
        {
            // Same six arguments as readTableByDateFlag, passed in the same order; the two members
            // differ only in the engine call.
            return engine.readTableDocuments(fromDate, dataDo, kodKasy, typeDoc, main_system_id, getLines);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 readTableByDateFlag(CalendarDate fromDate, CalendarDate dataDo, int kodKasy, int typeDoc, int main_system_id, boolean getLines) throws DataExchangeException
    {
        try
        {
            return engine.readTableDocumentsReversed(fromDate, dataDo, kodKasy, typeDoc, main_system_id, getLines);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public String[] getOptionNames() throws DataExchangeException
    {
        try
        {
            // This member and getPosStations catch Throwable, so any failure arrives wrapped.
            return engine.getVoivodeships();
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 getPosStations() throws DataExchangeException
    {
        try
        {
            return engine.getCountries();
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 readMeasures(CalendarDate date) throws DataExchangeException
    {
        try
        {
            return engine.exportCategories(date);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void recordStationStates(ValueList3 list)
    {
        // Wraps the list in a new FieldStruct under the table name "PoziomyRabatu", the record
        // shape savePriceLevels takes; with no try block and no declared exception, an unchecked
        // failure of the save passes through unwrapped.
        FieldStruct levels = new FieldStruct();
        levels.setTable("PoziomyRabatu", list);
        engine.savePriceLevels(levels);
    }

    @Override
    public FieldAccessor mergeRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveDeliveryCode49(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor findRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Only the "Barcode" field of the input is read; a null input throws
            // NullPointerException, which the Throwable catch turns into DataExchangeException.
            return engine.findProductsByCode(inValues.getString("Barcode"));
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor notifyRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveVatInvoice(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getDaySummary(CalendarDate inDate) throws DataExchangeException
    {
        try
        {
            // getDaySummary and getDayTotals both take one date and call two different engine
            // imports.
            return engine.importConsents(inDate);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getDayTotals(CalendarDate inDate) throws DataExchangeException
    {
        try
        {
            return engine.importConsentForms(inDate);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readTotals(CalendarDate dataOd, int kodKasy, int typDoc) throws DataExchangeException
    {
        try
        {
            // The date, register code and document type go to the engine in the order received.
            return engine.getConsentImportStatus(dataOd, kodKasy, typDoc);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readAmount(CalendarDate dataOd, String authKey) throws DataExchangeException
    {
        try
        {
            return engine.getSetsUpdate(dataOd, authKey);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor getServerInfo() throws DataExchangeException
    {
        try
        {
            return engine.importArticles();
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readDue(CalendarDate dataOd) throws DataExchangeException
    {
        try
        {
            return engine.importCodeDefinitions(dataOd);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readBanks(CalendarDate dataOd) throws DataExchangeException
    {
        try
        {
            return engine.exportBanks(dataOd);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public ValueList3 getPosDayRecords(int kodKasy, CalendarDate date) throws DataExchangeException
    {
        try
        {
            // The register code and date are passed in the order received; any failure is wrapped.
            return engine.loadPriceLevels(kodKasy, date);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor checkDocuments(FieldAccessor params) throws DataExchangeException
    {
        try
        {
            // Only the "DocsToCheck" table of params is passed; other fields are not read.
            return engine.importFromTable(params.getTable("DocsToCheck"));
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor readCategories(CalendarDate dataOd, int kodKasy, int typ_zestawienia) throws DataExchangeException
    {
        try
        {
            return engine.exportCategoriesPage(dataOd, kodKasy, typ_zestawienia);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void sendDataTable(ValueList3 data) throws DataExchangeException, DataException, ConfigException2
    {
        try
        {
            // Every Throwable is caught, so DataException and ConfigException2 from the signature
            // reach callers wrapped in DataExchangeException, as any other failure does.
            engine.savePosReceiptLines(data);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /*
     * Members with no server command behind them (the PCM72 server session answers them with
     * nothing): a direct database connection has nothing to do for them either.
     */

    @Override
    public void initialize()
    {
    }

    /**
     * Connects to the PCM72 database for the exchange session that begins, starts the session of
     * the register and reads it.
     */
    @Override
    @SneakyThrows
    public void beginExchange()
    {
        // Runs in a fixed order: flush the old session, start a new one with the stored register
        // number, mode, client version and auto-open flag (plus false and an empty string), then
        // build system info, whose result is not kept; SneakyThrows lets a checked failure of any
        // step leave unwrapped.
        engine.flushSession();
        engine.startSession(cashRegisterNumber, "PcPos7 Wymiana danych", mode, false, "", clientInfo, autoOpenSession);
        engine.buildSystemInfo();
    }

    @Override
    public void endExchange()
    {
    }

    @Override
    public void registerIds(String name, int[] ids)
    {
    }

    /**
     * Vignette sales (type 16) go only to the exchange server: the PCM72 database has no document
     * kind for them (none in documentTypeCode, DocumentType8 or the receipt saves), so on a direct
     * database connection there is nothing to write, as PosDataProvider answers.
     */
    @Override
    public void sendVignetteTurnover(FieldAccessor inValues) throws DataExchangeException
    {
    }

    /**
     * The exception table goes to the exchange server's log; with no server on a direct
     * database connection there is nothing to send it to, as PosDataProvider answers.
     */
    @Override
    public void reportErrors(ErrorEntry2[] errorEntryArray) throws DataExchangeException
    {
    }

    @Override
    public boolean isEnabled()
    {
        // Always true; no check of the connection is made.
        return true;
    }

    /**
     * There is no server program on a direct database connection: the application is this one,
     * whose version the constructor was given.
     */
    @Override
    public VersionInfo2 getApplicationVersion()
    {
        return this.clientInfo;
    }

    /**
     * The document's header texts, kept in Konfig as TekstyDok_Tekst1..6 in the order of
     * ConfigQueries.getDocumentTexts; any other kind reads the PayIn texts.
     */
    @Override
    public FieldAccessor getDocumentDefaults(DocumentType8 docType) throws DataExchangeException
    {
        try
        {
            // Compared with ==, so a null type matches no branch and falls to getSalesSummary, as
            // does any type other than the five tested; for example ReceiptRefund selects
            // getCardSummary.
            if (docType == DocumentType8.PayOut)
            {
                return engine.getReturnsSummary();
            } else if (docType == DocumentType8.InvoiceForReceipt)
            {
                return engine.getDiscountSummary();
            } else if (docType == DocumentType8.ReceiptRefund)
            {
                return engine.getCardSummary();
            } else if (docType == DocumentType8.InternalDeliveryCorrection)
            {
                return engine.getVoidSummary();
            } else if (docType == DocumentType8.Domestic_Release)
            {
                return engine.getAdvanceSummary();
            } else
            {
                return engine.getSalesSummary();
            }
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Saves the discount levels, as recordStationStates does; the save returns no record.
     */
    @Override
    public FieldAccessor queryVoucher(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // The input record is saved as given, unlike recordStationStates, which builds the
            // record itself; the new empty FieldStruct returned carries no data.
            engine.savePriceLevels(inValues);
            return new FieldStruct();
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Bill payments and their corrections go out as formula documents (the exporter records
     * their failures as DocumentType3.Formula); the engine's saveDocument is the formula save.
     */
    @Override
    public FieldAccessor sendPayment(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Same engine call as sendFormulaPayment and saveDocument.
            return engine.saveDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendFormulaPayment(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Same engine call as sendPayment.
            return engine.saveDocument(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The engine's saveReceipt takes only WZ documents (types 13 and 14: the receipt WZ and the
     * external release) and refuses any other as "nie jest WZ'tka".
     */
    @Override
    public FieldAccessor sendWz(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Wraps DbException, the type this engine save reports.
            return engine.saveReceipt(inValues);
        } catch (DbException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * The server answers whether assortments are allocated to registers on this POS (Konfig
     * Sprzedaz/DrukFiskPrzydzialAsortymentow), which the engine reads when it connects.
     */
    @Override
    public boolean isBusy() throws DataExchangeException
    {
        // No try block: an unchecked exception from isExchangeActive passes through unwrapped.
        return engine.isExchangeActive();
    }

    /**
     * External delivery correction: the engine's saveCorrectedDelivery saves PCM kind 1, the only
     * kind of the delivery group (1, 2, 3, 4, 26, 50 in DocumentSettings) that no other member
     * sends (2, 3, 4, 26 and 50 are the external and internal deliveries, the return to the
     * supplier, the internal delivery correction and the external order).
     */
    @Override
    public FieldAccessor groupRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveCorrectedDelivery(inValues);
        } catch (SqlParseException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor handleRequest(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Reads only "OperatorId" as an Integer from the input and passes it on.
            return engine.getCashShiftReport(inValues.getInteger("OperatorId"));
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor fetchDocument(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // Reads only "DokId" as an Integer from the input.
            return engine.getDocument(inValues.getInteger("DokId"));
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor fetchReceipt(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.readReceipt(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor search(Integer id, FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            // The boxed id and the record are both passed on unchanged.
            return engine.findDocuments(id, inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView getDiscountRules() throws DataExchangeException
    {
        try
        {
            // From here to markRecord every member catches Throwable, so any failure arrives
            // wrapped.
            return engine.exportLoyaltyDiscountRules();
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor sendInvoice(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveInvoice(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor closeRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveInventory(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public RefreshableView openFirstDocument() throws DataExchangeException
    {
        try
        {
            return engine.exportProductShiftPatterns();
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor initRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.saveMarkedDownTransfer(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public FieldAccessor markRecord(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
            return engine.savePackagingTurnover(inValues);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    /**
     * Document counters and stock quantities (Istw) of the PCM72 database, opened on first use
     * with the engine's connection parameters for this register.
     */
    private synchronized PrinterNumbering getNumbering() throws SqlParseException
    {
        // Synchronized so that concurrent counter or stock calls create only one helper; if the
        // constructor throws, the field stays null and the next call tries again.
        if (this.numbering == null)
        {
            this.numbering = new PrinterNumbering(drivers, userName, connectString, serialNo, logger, cashRegisterNumber);
        }
        return this.numbering;
    }

    @Override
    public int getFiscalNumber(DocumentType documentType, int main_systemid) throws SqlParseException
    {
        // Reads the helper's last counter, while getDocumentNumber reads getCounter for the same
        // type and system id.
        return getNumbering().getLastCounter(documentType, main_systemid);
    }

    @Override
    public int getDocumentNumber(DocumentType documentType, int main_systemid) throws SqlParseException
    {
        return getNumbering().getCounter(documentType, main_systemid);
    }

    @Override
    public void setFiscalData(DocumentType documentType, int main_systemid, CalendarDate fiscaldate, int fiscalid) throws SqlParseException
    {
        getNumbering().setCounter(documentType, main_systemid, fiscalid);
    }

    @Override
    public boolean checkAmount(int kodKasy, INumber wartosc, boolean isPayedInCash) throws SqlParseException
    {
        // Unlike the engine members above, the counter and stock members let SqlParseException
        // through unwrapped, as they declare.
        return getNumbering().changeStock(kodKasy, wartosc, isPayedInCash);
    }

    @Override
    public INumber getAmount(int format) throws SqlParseException
    {
        return getNumbering().getStock(format);
    }

    @Override
    public void registerPayment(int code, INumber amount, boolean b, INumber number_to_give_back) throws SqlParseException
    {
        // The amount, the flag and the amount to give back are passed to the helper in the order
        // received.
        getNumbering().moveStock(code, amount, b, number_to_give_back);
    }

    @Override
    public void storeAmount(int code, INumber amount) throws SqlParseException
    {
        // Stores the amount under the code through the helper; addAmount below calls the helper's
        // blockStock with the same two arguments.
        getNumbering().setStock(code, amount);
    }

    @Override
    public void addAmount(int code, INumber amount) throws SqlParseException
    {
        getNumbering().blockStock(code, amount);
    }
}
