package unnamed;

import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * Data source that works directly on the PCM72 database. Every call goes to the
 * CashierClearingService built from the session parameters, and a failure of the engine is
 * rethrown as DataExchangeException (connect, which declares none, passes it on as it is).
 */
public class DatabaseDataSource implements PcmExchange
{

    private CashierClearingService engine = null;//silnik wymiany z baza Pcm
    private int cashRegisterNumber = -1;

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
        this.cashRegisterNumber = registerNumber;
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
        return this.cashRegisterNumber;
    }

    @Override
    public boolean getDocumentFlag() throws DataExchangeException
    {
        try
        {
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
            return engine.saveReceipt(inValues);
        } catch (DbException ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }

    @Override
    public void sendBillPayment(FieldAccessor inValues) throws DataExchangeException
    {
        try
        {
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
        engine.setListener(new ExchangeListenerAdapter(this, errorListener));
    }

    @Override
    public FieldAccessor commit(boolean getErrors) throws DataExchangeException
    {
        try
        {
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
        return engine.buildSystemInfo();
    }

    @Override
    public void disconnect()
    {
        engine.shutdown();
    }

    @Override
    public void release()
    {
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
            engine.savePosReceiptLines(data);
        } catch (Throwable ex)
        {
            throw new DataExchangeException(ex.getMessage(), ex);
        }
    }
}
