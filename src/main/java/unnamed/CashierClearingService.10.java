package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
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
    private FieldAccessor currentDocument = null;
    private int cachedDocId = -1;
    private int magazineId = -1;
    private int cashRegisterId = -1;
    private String lastOperator = "";
    private boolean deviceCheck = false;
    private boolean debugMode = false;
    private Logger2 logger = null;
    private boolean autoClear = true;
    private CashStateUpdater printer = null;
    private boolean active = true;
    FiscalDocumentHandler ackTracker;
    private String adminLogin;
    private ExternalIdMapper converter = new ExternalIdMapperImpl();
    private int retryCount = 0;
    public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    private FieldAccessor saveRecipe(FieldAccessor doc, Integer posId) throws SqlParseException {
        DbConnection session = null;
        try
        {
            session = transactionManager.openSession();
            int autoPriceEw = 0;
            try { autoPriceEw = Integer.parseInt(Config.getParamValue(session, ConfigParameter.pcmparRecepturaAutoCenaEw)); } catch (Throwable ex) {}
            int fifoPriceInMag = 0;
            try { fifoPriceInMag = Integer.parseInt(Config.getParamValue(session, ConfigParameter.pcmparCenaFifoWCenieMag)); } catch (Throwable ex) {}
            FieldAccessor docFields = DocumentQueries.prepareUpdateForType(doc, DocumentType3.Formula, logger, session);
            Integer posIdValue = posId != null ? posId : docFields.getInteger("PosId");
            int operatorId = converter.parseOperatorExtId(docFields.getString("OperatorExtId"));
            Object writeOffId = null;
            int connectToWZ = 1;
            int saveTextData = 1;
            Integer dokId = docFields.getBoolean("IsDokUpdate") ? docFields.getInteger("DokId") : null;
            FieldAccessor posRecord = (FieldAccessor) this.cacheMap.get(posIdValue);
            if( posRecord == null )
                throw unknownPosException();
            Integer cashDeskId = posRecord.getInteger("kasaid");
            int warehouseId = posRecord.getInteger("magid");
            int docNumber = posRecord.getInteger("numer");
            CalendarDate docDate = DateFactory.fromDate(docFields.getDate("datetime"));
            Object unusedObj = null;
            CalendarDate shiftDate;
            try {
                // keeps the DateException handler below valid for the compiler
                if (false) {
                    throw (DateException) null;
                }
                shiftDate = DateFactory.of(docDate.getYear(), docDate.getMonth(), docDate.getDayOfMonth());
            } catch(DateException ex) {
                shiftDate = docDate;
            }
            FieldAccessor itemsDoc = buildRecipeData(docFields, session, warehouseId);
            ReceiptItems receiptItems = new ReceiptItems(itemsDoc);
            receiptItems.setDokId(dokId);
            receiptItems.setDocDate(docDate);
            // Updating an existing document (dokId set) keeps its number, so no new number is
            // drawn from the sequence.
            int numberValue = dokId != null ? 0 :
                this.nextDocumentNumber(shiftDate, session, this.autoClear);
            int systemNumber = docFields.getInteger("SystemNumber");
            boolean needsUpdate = !PrintLineFactory.skipsStockUpdate(docFields);
            if( receiptItems.getLinkedDocId() != null && DepositDocument.blocksStockUpdate(receiptItems.getLinkedDocId().intValue(), session) )
                needsUpdate = false;
            // In device-check mode the read-only setup work is rolled back rather than committed,
            // and stock changes below go to the shared buffer instead of the database.
            if( this.deviceCheck )
                this.transactionManager.rollback(session);
            else
                this.transactionManager.commit(session);
            String documentNumber = PrintLineFactory.buildDocumentNumber(docFields, session, 25,
                warehouseId, shiftDate, docNumber, dokId);
            // isNull here evidently means "field is present" (the value is then read), so the
            // deposit document is only touched when the source document names a connected one.
            if (docFields.isNull("externalIdConnectedWz") && docFields.getObject("externalIdConnectedWz") != null) {
                DepositDocument depositDoc = DepositDocument.load(Integer.parseInt(docFields.getString("externalIdConnectedWz")), session, false);
                depositDoc.loadDetails();
                // Swaps numbers so the connected deposit document keeps the higher one and this
                // recipe takes the lower: e.g. recipe 42 and deposit 40 become recipe 40 and
                // deposit 42. When dokId is set numberValue is 0, so no swap happens on update.
                if (numberValue > depositDoc.getNumber()) {
                    int oldValue = depositDoc.getNumber();
                    depositDoc.setNumber(numberValue);
                    depositDoc.save(true, session, false);
                    numberValue = oldValue;
                }
            }
            FieldAccessor savedDoc = ReceiptSaver.save(
                operatorId, warehouseId, cashDeskId.intValue(),
                receiptItems, documentNumber, numberValue,
                this.transactionManager.isSupported(), session, this.logger, autoPriceEw, fifoPriceInMag );
            Integer savedDocId = savedDoc.getInteger("DokId");
            this.sendRecord(DocumentType3.Formula,
                savedDocId.intValue(), posIdValue.intValue(),
                systemNumber, docDate, session);
            // Buffered path: the produced product is added at full quantity and each ingredient is
            // subtracted by its absolute quantity, whatever sign it arrived with.
            if( this.deviceCheck ) {
                if( needsUpdate ) {
                    ReceiptTotals totals = receiptItems.getTotals();
                    configHolder.addChange(warehouseId, totals.getProductId(), totals.getQuantity());
                    for (int lineIndex = 0; lineIndex < receiptItems.getItemCount(); lineIndex++) {
                        int itemCode = receiptItems.getItem( lineIndex ).getProductId();
                        INumber quantity = receiptItems.getItem(lineIndex).getQuantity().abs();
                        configHolder.addChange(warehouseId, itemCode, quantity.negate());
                    }
                } else {
                    PrintLineFactory.updateStock(savedDocId.intValue(), warehouseId, documentNumber, true, needsUpdate, this.logger);
                }
            } else if( needsUpdate ) {
                ReceiptTotals totals = receiptItems.getTotals();
                // Direct path: the last argument is 1 for the produced product and 0 for each
                // ingredient, with ingredient quantities passed as absolute values.
                StockService.changeStock(
                    totals.getProductId(), warehouseId,
                    totals.getQuantity(), totals.getPrice(), 1, session);
                for( int li = 0; li < receiptItems.getItemCount(); li++ ) {
                    StockService.changeStock( receiptItems.getItem( li ).getProductId(), warehouseId,
                            receiptItems.getItem( li ).getQuantity().abs(), receiptItems.getItem( li ).getPrice(), 0, session);
                }
            } else {
                PrintLineFactory.updateStock(savedDocId.intValue(), warehouseId, documentNumber, true, needsUpdate, this.logger);
            }
            // Runs before commitQuietly so the flag change lands in the same transaction as the
            // saved document.
            this.clearFlag(session, savedDocId.intValue(), this.isConnected(), false);
            logger.log(Level.INFO, this.localizeMessage("[Zapis Receptury] DokId = " + savedDocId));
            transactionManager.commitQuietly(session);
            int extFlag = 0;
            int connectedFlag = 0;
            int docNrFlag = 0;
            DocumentDependency prevDoc = new DocumentDependency();
            DocumentText docText = new DocumentText();
            // The dependency and text records below are written only after the main commit, and
            // only when extDokId is present; without it neither is saved even if the connected
            // fields exist.
            if (savedDoc.isNull("extDokId") && savedDoc.getObject("extDokId") != null) {
                prevDoc.setDokId(Integer.parseInt(savedDoc.getString("extDokId")));
                docText.setDokId(savedDocId.intValue());
                docText.setZnaczenie(28);
                extFlag = 1;
            }
            // An empty string is skipped here because Integer.parseInt would throw on it.
            if (docFields.isNull("externalIdConnectedWz") && docFields.getObject("externalIdConnectedWz") != null && !docFields.getString("externalIdConnectedWz").isEmpty() ) {
                prevDoc.setPoprzedniDokId(Integer.parseInt(docFields.getString("externalIdConnectedWz")));
                connectedFlag = 1;
            }
            if (docFields.isNull("docNrConnectedWz") && (docFields.getObject("docNrConnectedWz") != null)
                    && (docFields.getString("docNrConnectedWz").length() > 0)) {
                docText.setTekst(docFields.getString("docNrConnectedWz"));
                docNrFlag = 1;
            }
            if (extFlag != 0 && connectedFlag != 0) {
                prevDoc.save(true, session, false);
            }
            if (extFlag != 0 && docNrFlag != 0) {
                docText.save(true, session, false);
            }
            return savedDoc;
        } catch(SqlParseException ex) {
            if( session.isConnected() )
                this.transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu receptury"));
            throw ex;
        } catch(Throwable ex) {
            if( session.isConnected() )
                this.transactionManager.rollbackQuietly(session);
            logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisać dokumentu receptury"));
            throw new SqlParseException(ex.getMessage(), ex);
        } finally {
            // session must be non-null here; if openSession throws, this close and the isConnected
            // checks above would raise NullPointerException.
            session.close();
        }
    }

    /**
     * Splits document lines by quantity sign: a positive line becomes the single produced product
     * ("TowarPrzych"), every other line is an ingredient in "pozycje". If several lines are
     * positive, only the last one is kept.
     */
    private FieldAccessor buildRecipeData(FieldAccessor doc, DbConnection session, int warehouseId) throws SqlParseException {
        FieldStruct result = new FieldStruct();
        FieldAccessor towarPrzych = new FieldStruct();
        StructValue items = new StructValue(DataType4.STRUCT);
        ValueList3 docItems = doc.getTable("DocItems");
        String priceFlag = "";
        try {
            priceFlag = Config.getParamValue(session, ConfigParameter.pcmparSprzedazPodatekOdBrutto);
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
        // Any value other than "0", including an empty result when the parameter read fails,
        // selects gross pricing (1).
        result.set("CenySpBrutto", Integer.valueOf(priceFlag.equalsIgnoreCase("0") ? 0 : 1));
        for( int idx = 0; idx < docItems.size(); idx++ ) {
            Object itemId = null;
            FieldAccessor item = (FieldAccessor) docItems.getItem(idx);
            boolean taxFree = item.getBoolean("VatRateTaxFree");
            INumber rate = TNumbersFactory.createNumber( item.getBigDecimal("VatRateValue"));
            INumber netPrice = TNumbersFactory.createNumber(this.calcNetPrice(
                taxFree, rate.asBigDecimal(),
                item.getBigDecimal("BasePrice")));
            // Despite the name, this is also a net value, derived from TotalBrutto by the same
            // conversion as the unit price.
            INumber grossPrice = TNumbersFactory.createNumber(this.calcNetPrice(
                taxFree, rate.asBigDecimal(),
                item.getBigDecimal("TotalBrutto")));
            FieldStruct itemFields = new FieldStruct();
            int goodsId = converter.parseGoodsExtId( item.getString( "productextid" ) );
            itemFields.set( "towid", Integer.valueOf(goodsId) );
            // VAT rate is stored as a percentage: a rate of 0.23 is saved as 23.
            itemFields.set("Stawka",
                TNumbersFactory.createNumber( item.getBigDecimal("VatRateValue")).multiply(
                    TNumbersFactory.HUNDRED).asBigDecimal());
            itemFields.set("TypTowaru", Integer.valueOf((new TypeCodePair(item.getInteger("ProductType").intValue())).getPrimaryCode()));
            itemFields.set("CenaDet",
                netPrice.asBigDecimal());
            itemFields.set("CalculatedNettoFromPos",
                grossPrice.asBigDecimal());
            INumber quantity = TNumbersFactory.createNumber(item.getBigDecimal("quantity"));
            itemFields.set("quantity", quantity.asBigDecimal());
            itemFields.set("CenaEw", StockService.getEvidencePrice(Integer.valueOf(goodsId), session, false).asBigDecimal());
            itemFields.set("ReceiptItemId", item.getInteger("ReceiptItemId"));
            itemFields.set("ExternalId", item.getString("ExternalId"));
            itemFields.set("IsLotClear", Boolean.valueOf(item.isNull("IsLotClear") ? item.getBoolean("IsLotClear").booleanValue() : false));
            itemFields.set("IsLotStoreClear", Boolean.valueOf(item.isNull("IsLotStoreClear") ? item.getBoolean("IsLotStoreClear").booleanValue() : false));
            if (item.isNull("LotClearFromMM") && item.getTable("LotClearFromMM") != null) {
                itemFields.set("LotClearFromMM", item.getTable("LotClearFromMM"));
            }
            FieldAccessor stockRecord = StockService.findStockRecord(goodsId, warehouseId, session, false);
            FieldAccessor merged;
            // Item fields override stock-record fields with the same key during the merge.
            if( stockRecord != null )
                merged = DataUtils.merge(stockRecord, itemFields);
            else
                merged = itemFields;
            if (quantity.isPositive())
                towarPrzych = merged;
            else
                items.add(merged);
        }
        result.set("TowarPrzych", towarPrzych);
        result.set("pozycje", items);
        if (doc.isNull("MMFormulaComment") && doc.getString("MMFormulaComment") != null && doc.getString("MMFormulaComment").length() > 0)
            result.set("MMFormulaComment", doc.getString("MMFormulaComment"));
        String formulaFlag = "isFormulaUpdatePrice";
        if (doc.isNull(formulaFlag))
            result.set(formulaFlag, doc.getBoolean(formulaFlag));
        String ingredientKey = "SubIngredientInfoTable";
        if (doc.isNull(ingredientKey))
            result.set(ingredientKey, doc.getTable(ingredientKey));
        String connectedKey = "connecteddocument";
        if (doc.isNull(connectedKey))
            result.set(connectedKey, doc.getTable(connectedKey));
        return result;
    }

    /**
     * Converts a gross price to net at the given rate; tax-free prices are returned unchanged. On
     * a VatRateException the error is logged and null is returned, so callers must accept a null
     * price.
     */
    private BigDecimal calcNetPrice( boolean taxFree, BigDecimal rate, BigDecimal basePrice ) {
        if( taxFree )
            return basePrice;
        BigDecimal result = null;
        VatRate5 vatRate = VatRateFactory.createRate();
        try {
            vatRate.setRate(TNumbersFactory.createNumber(rate));
            result = vatRate.toNet(TNumbersFactory.createNumber(basePrice)).asBigDecimal();
        } catch( VatRateException ex ) {
            this.logger.log(Level.SEVERE, this.localizeMessage(ex.getMessage()), ex);
        }
        return result;
    }

    /**
     * Sums payment forms per type across all currencies and adds one entry to list for each
     * non-default currency. Amounts are net of change, e.g. Value 100 with Change 20 counts as 80.
     */
    private FieldStruct buildPaymentTotals(ValueList3 items, ArrayList list) throws SqlParseException {
        FieldStruct result = new FieldStruct();
        INumber cardTotal = TNumbersFactory.ZERO;
        INumber voucherTotal = TNumbersFactory.ZERO;
        INumber transferTotal = TNumbersFactory.ZERO;
        INumber cashInForeign = TNumbersFactory.ZERO;
        INumber eurAmount = TNumbersFactory.ZERO;
        INumber eurRate = TNumbersFactory.ZERO;
        INumber type6Total = TNumbersFactory.ZERO;
        INumber type5Total = TNumbersFactory.ZERO;
        INumber unusedTotal = TNumbersFactory.ZERO;
        INumber cashTotal = TNumbersFactory.ZERO;
        for (int idx = 0; idx < items.size(); idx++) {
            FieldAccessor currencyRow = (FieldAccessor) items.getItem(idx);
            int foreignFlag = 0;
            int currencyId = converter.parseCurrencyExtId(currencyRow.getString("CurrencyExtId"));
            String currencyCode = currencyRow.getString("CurrencyCode");
            // Only the last EUR row seen is kept for kwota8/kwota9; earlier ones are overwritten,
            // not summed.
            if( currencyCode.equalsIgnoreCase("EUR") || currencyCode.equalsIgnoreCase("EURO") ) {
                eurAmount = TNumbersFactory.createNumber(currencyRow.getBigDecimal("TotalInCurrency"));
                eurRate = TNumbersFactory.createNumber(currencyRow.getBigDecimal("CurrencyRate"));
                foreignFlag = 1;
            }
            if( !currencyRow.getBoolean("IsDefault") ) {
                FieldStruct entry = new FieldStruct();
                entry.set("walid", Integer.valueOf(currencyId));
                entry.set("walkwota", this.calcDifference( currencyRow, "Total", true).asBigDecimal());
                entry.set("kurs", currencyRow.getBigDecimal("CurrencyRate"));
                entry.set("dokkwota", this.calcDifference(currencyRow, "Total", false).asBigDecimal());
                list.add(entry);
            }
            ValueList3 forms = currencyRow.getTable("PaymentForms");
            for (int formIdx = 0; formIdx < forms.size(); formIdx++) {
                FieldAccessor form = (FieldAccessor) forms.getItem(formIdx);
                int formType = form.getInteger("paymentformtype");
                INumber formAmount = this.calcDifference(form, "Value", false);
                // Cash (type 0) in EUR is kept apart from domestic cash; types 1 and 2 both count
                // as vouchers. Unknown types are ignored.
                if (formType == 0 && foreignFlag != 0) {
                    cashInForeign = cashInForeign.add(formAmount);
                } else if (formType == 0) {
                    cashTotal = cashTotal.add(formAmount);
                } else if (formType == 1) {
                    voucherTotal = voucherTotal.add(formAmount);
                } else if (formType == 2) {
                    voucherTotal = voucherTotal.add(formAmount);
                } else if (formType == 3) {
                    cardTotal = cardTotal.add(formAmount);
                } else if (formType == 4) {
                    transferTotal = transferTotal.add(formAmount);
                } else if (formType == 5) {
                    type5Total = type5Total.add(formAmount);
                } else if (formType == 6) {
                    type6Total = type6Total.add(formAmount);
                }
            }
        }
        result.set("kwota4", cardTotal.asBigDecimal());
        result.set("kwota5", voucherTotal.asBigDecimal());
        result.set("kwota6", transferTotal.asBigDecimal());
        result.set("kwota7", cashInForeign.asBigDecimal());
        result.set("kwota8", eurAmount.asBigDecimal());
        result.set("kwota9", eurRate.asBigDecimal());
        result.set("kwota10", type6Total.asBigDecimal());
        result.set("kwota11", type5Total.asBigDecimal());
        result.set("kwota12", unusedTotal.asBigDecimal());
        result.set("Gotowka", cashTotal.asBigDecimal());
        return result;
    }

    /**
     * Returns key minus "Change", both read with the "InCurrency" suffix when inCurrency is true,
     * e.g. TotalInCurrency - ChangeInCurrency.
     */
    private INumber calcDifference( FieldAccessor record, String key, boolean inCurrency ) {
        String suffix = "";
        if( inCurrency )
            suffix = "InCurrency";
        return TNumbersFactory.createNumber(record.getBigDecimal(key + suffix)).subtract(TNumbersFactory.createNumber(record.getBigDecimal("Change" + suffix)));
    }

    private FieldAccessor saveCashDocument(CashStateUpdater stateUpdater, DbConnection session,
                                           FieldAccessor doc, boolean deposit, int kasaId,
                                           int shiftId, FieldAccessor sourceDoc,
                                           CashDeskSession cashSession, boolean cancelled) throws SqlParseException, DataException {
        CalendarDate docDate = DateFactory.fromDate(doc.getDate("DateTime"));
        int posId = doc.getInteger("PosId");
        // LinkType 3 marks a linked document. For those, Description and ReasonDescription are
        // dropped, and only a payout (not a deposit) gets its reason back just below.
        int isLinkedType = doc.getInteger("LinkType").intValue() == 3 ? 1 : 0;
        int linkedDocId = doc.getInteger("linkToAnotherDoc");
        int systemNumber = doc.getInteger("SystemNumber");
        String description = "";
        if (doc.isNull("Description") && doc.getString("Description") != null) {
            if (isLinkedType == 0) {
                description = doc.getString("Description");
            }
        }
        String reason = "";
        if (doc.isNull("ReasonDescription") && doc.getString("ReasonDescription") != null) {
            if (isLinkedType == 0)
                reason = doc.getString("ReasonDescription");
        }

        if (!deposit && isLinkedType != 0 && reason.length() == 0 && doc.isNull("ReasonDescription")
            && doc.getString("ReasonDescription") != null) {
            reason = doc.getString("ReasonDescription");
        }
        FieldStruct fields = new FieldStruct();
        if (doc.getBoolean("IsDokUpdate"))
            fields.set("DokId", doc.getInteger("DokId"));
        fields.set("DateTime", docDate.toJavaDate());
        fields.set("OperatorExtId", doc.getString("OperatorExtId"));
        fields.set("OperatorName", this.nullToEmpty(doc.getString("operatorname")));
        fields.set("Description", description);
        fields.set("ReasonDescription", reason);
        fields.set("PaymentInfo", doc.getTable("CurrencyInfo"));
        fields.set("DocNumber", doc.getString("DocNumber"));
        String extType = "ExtType";
        if (doc.isNull(extType))
            fields.set(extType, doc.getInteger(extType));
        String docDescription = "DocumentDescription";
        if (doc.isNull(docDescription))
            fields.set(docDescription, doc.getStruct(docDescription));
        String askCash = "askForCashOnShiftClose";
        if (doc.isNull(askCash))
            fields.set(askCash, doc.getBoolean(askCash));
        String taxpayerId = "taxpayerexternalid";
        if (doc.isNull(taxpayerId))
            fields.set(taxpayerId, doc.getString(taxpayerId));
        String connectedVat = "ConnectedFiscalVAT";
        if (doc.isNull(connectedVat))
            fields.set(connectedVat, doc.getStruct(connectedVat));
        String taxPrintData = "TaxPayerPrintData";
        if (doc.isNull(taxPrintData))
            fields.set(taxPrintData, doc.getStruct(taxPrintData));
        String currencyNominal = "CurrencyNominal";
        if (doc.isEmpty(currencyNominal))
            fields.set(currencyNominal, doc.getTable(currencyNominal));
        CashDocumentContext context = this.createDocumentContext(kasaId, sourceDoc);
        context.setCancelled(cancelled);
        FieldStruct savedFields = PrintLineFactory.createCashDocument(session, fields, context, deposit);
        int docId = savedFields.getInteger("Dokid");
        // A linked payout with no reason takes its note from the related document with prefix
        // "RT", and only when that document is of type 8; the same number is written under note
        // types 17 and 18.
        if (!deposit && isLinkedType != 0 && reason.length() == 0) {
            int linkedRef = TekstDokQueries.findDokIdByPrefix("RT", posId, linkedDocId, session, false);
            if (linkedRef > 0) {
                FieldAccessor linkedDoc = AssociationChecker.findDocument(linkedRef, session, false);
                if (linkedDoc != null && linkedDoc.getInteger("TypDok").intValue() == 8) {
                    String linkedNr = linkedDoc.getString("NrDok");
                    updateDocumentNote(session, docId, 17, linkedNr);
                    updateDocumentNote(session, docId, 18, linkedNr);
                }
            }
        }
        int docType = doc.getInteger("type");
        // Shift-register bookkeeping is skipped for types 21 to 27, for updates of existing
        // documents, and whenever no stateUpdater is passed, which is the case for shift open and
        // close.
        if (docType != 23 && docType != 24 && docType != 25 && docType != 26 && docType != 27
                && docType != 21 && docType != 22 && this.active && stateUpdater != null && !doc.getBoolean("IsDokUpdate")) {
            stateUpdater.registerOperation(deposit ? SalesTransactionType.sstWplataNaKasie : SalesTransactionType.sstWyplataZKasy, shiftId, kasaId, savedFields, cashSession, session, this.logger);
            if (savedFields.isNull("walutatab"))
                stateUpdater.registerCurrencies(shiftId, kasaId, savedFields.getTable("walutatab"), session,
                        this.logger);
        }

        if (doc.isNull("ReceiptRateLogEntries")) {
            ValueList3 rateLog = doc.getTable("ReceiptRateLogEntries");
            PrintLineFactory.saveRateLog(session, this.logger, rateLog, docId);
        }
        this.sendRecord(DocumentType3.Receipt,
                docId, posId, systemNumber, docDate, session);
        return savedFields;
    }

    private void updateDocumentNote(DbConnection session, int docId, int noteType, String text) throws SqlParseException {
        TekstDokQueries.saveText(docId, noteType, text, session, false);
    }

    private String nullToEmpty(String value) {
        if (value != null)
            return value;
        else
            return "";
    }

    /**
     * Clears the cash desk's previous state before opening. Service shifts create no documents, so
     * the result map stays empty for them.
     */
    private FieldAccessor openCashShift(FieldAccessor doc, int shiftId, FieldAccessor cashDeskRecord,
                                        CashDeskSession cashSession, CalendarDate date,
                                        CashStateUpdater stateUpdater, boolean reversed, String operatorName,
                                        DbConnection session) throws SqlParseException, DataException {
        FieldStruct result = new FieldStruct();
        Integer systemNumber = doc.getInteger("SystemNumber");
        int cashDeskId = cashDeskRecord.getInteger("KasaId");
        int warehouseId = cashDeskRecord.getInteger("MagId");
        int numberOf = cashDeskRecord.getInteger("Numer");
        stateUpdater.deleteDocument(cashDeskId, session);
        if (!this.isServiceShift(doc)) {
            stateUpdater.processCurrencyDocument(shiftId, cashDeskId, session);
            String operatorName2 = doc.getString("OperatorName");
            int docId = processLinkedReceipt(session, shiftId, cashDeskId, warehouseId, numberOf, systemNumber.intValue(), date, operatorName2, operatorName, reversed);
            FieldStruct extFields = DataUtils.copy(doc);
            extFields.set("ExtType", Integer.valueOf(1));
            // The opening balance is saved as a deposit document with ExtType 1; the shift-open
            // operation is then registered separately with that document.
            FieldAccessor openedDoc = this.saveCashDocument(null, session, extFields, true,
                cashDeskId, shiftId, cashDeskRecord, cashSession, this.transactionManager.isCancelled());
            if (doc.isNull("ZmianaStart")) {
                FieldStruct withStart = DataUtils.copy(openedDoc);
                withStart.set("ZmianaStart", doc.getDate("ZmianaStart"));
                openedDoc = withStart;
            }
            stateUpdater.registerOperation(SalesTransactionType.sstOtwarcieZmiany, shiftId, cashDeskId, openedDoc, null, session, this.logger);
            if (openedDoc.isNull("waluta")) {
                StructValue currencyStruct = new StructValue(DataType4.STRUCT);
                currencyStruct.add(openedDoc.getStruct("waluta"));
                stateUpdater.registerCurrencies(shiftId, cashDeskId, currencyStruct, session, this.logger);
            }

            if (doc.isNull("ReceiptRateLogEntries") && docId > 0) {
                ValueList3 rateLog = doc.getTable("ReceiptRateLogEntries");
                PrintLineFactory.saveRateLog(session, this.logger, rateLog, docId);
            }
            result.set("DokId", Integer.valueOf(docId));
            result.set("CashInDokId", openedDoc.getInteger("DokId"));
        } else {
            this.logger.log(Level.INFO, this.localizeMessage(
                "Użytkownik nie jest kasjerem lub nie jest zmiana kasjerska serwisowa"));
        }
        return result;
    }

    /**
     * A shift type missing or not typed as INTEGER defaults to 1 (ordinary); only 4 counts as a
     * service shift.
     */
    boolean isServiceShift( FieldAccessor doc ) throws DataException {
        int shiftType = 1;
        if (doc.isNull("OperatorShiftType") && doc.getType("OperatorShiftType") == DataType4.INTEGER)
            shiftType = doc.getInteger("OperatorShiftType");
        boolean isService = shiftType == 4;
        this.logger.log(Level.INFO, this.localizeMessage(
            "Typ zmiany kasjerskiej: " + shiftType + ", czyli " + (isService ? "serwisowa" : "zwykła")));
        return isService;
    }

    private FieldStruct closeCashShift(FieldAccessor doc, int shiftId, FieldAccessor cashDeskRecord, CashDeskSession cashSession,
                                       CalendarDate date, CashStateUpdater stateUpdater, boolean reversed, String operatorName,
                                       DbConnection session, boolean isFinal ) throws SqlParseException {
        FieldStruct result = new FieldStruct();
        // Closing a shift that is not open does nothing and returns an empty result, and the cash
        // desk state is left as it is.
        if( !OperatorDao.isShiftOpen(shiftId, session, false) )
            return result;
        int cashDeskId = cashDeskRecord.getInteger("KasaId");
        int warehouseId = cashDeskRecord.getInteger("MagId");
        int numberOf = cashDeskRecord.getInteger("Numer");
        try {
            if( !this.isServiceShift( doc ) ) {
                FieldStruct extFields = DataUtils.copy(doc);
                extFields.set("ExtType", Integer.valueOf(2));
                // The closing balance is saved as a payout document with ExtType 2.
                FieldAccessor closedDoc = this.saveCashDocument(null, session, extFields, false, cashDeskId,
                    shiftId, cashDeskRecord, cashSession, this.transactionManager.isCancelled());
                stateUpdater.registerOperation(SalesTransactionType.sstZamkniecieZmiany, shiftId, cashDeskId,
                    closedDoc, null, session, this.logger);
                if( closedDoc.isNull("waluta") ) {
                    StructValue currencyStruct = new StructValue(DataType4.STRUCT);
                    currencyStruct.add(closedDoc.getStruct("waluta"));
                    stateUpdater.registerCurrencies(shiftId, cashDeskId, currencyStruct, session, this.logger);
                }
                if (closedDoc.isNull("DokId")) {
                    result.set("ExtDokId", closedDoc.getInteger("DokId").toString());
                    result.set("DocItems", new StructValue(DataType4.STRUCT));
                }
            }
            // Any failure while closing is logged and swallowed, so the cash desk state is still
            // cleared and a result, possibly partial, is returned.
            int shiftNumber = CashierShift.closeShift(shiftId, numberOf, warehouseId, date, BigDecimal.ZERO, session, false, this.logger, isFinal);
            if (doc.isNull("ReceiptRateLogEntries") && shiftNumber > 0) {
                ValueList3 rateLog = doc.getTable("ReceiptRateLogEntries");
                PrintLineFactory.saveRateLog(session, this.logger, rateLog, shiftNumber);
            }
        } catch (BusinessException businessEx) {
            this.logger.log(Level.SEVERE, this.localizeMessage(businessEx.getMessage()), businessEx);
        } catch (Exception ex) {
            this.logger.log(Level.SEVERE, this.localizeMessage(ex.getMessage()), ex);
        }
        stateUpdater.clearState(cashDeskId, session);
        return result;
    }

}
