package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import pl.com.galnolix.pcm72.pcmrepl.SignMode;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashierClearingService {

    private static CustomerProductBuffer cacheLogger = null;
    private static StockChangeBuffer configHolder = null;
    private CashSession settings = null;
    Thread worker = null;
    private String statusText = "";
    private String cachedKey = "";
    private String docTitle = "";
    private RemoteDbConnection transactionManager = null;
    private int cachedDocId = -1;
    private int magazineId = -1;
    private int cashRegisterId = -1;
    private String lastOperator = "";
    private boolean communicationSuspended = false;
    private boolean forceRefresh = false;
    private boolean flag = false;
    private boolean closed3 = false;
    private boolean deviceCheck = false;
    private boolean autoCommit = false;
    private Shop cashRegister = null;
    private Logger2 logger = null;
    private boolean closed = false;
    private CashStateUpdater printer = null;
    private int printerNumber = -1;
    FiscalDocumentHandler ackTracker;
    private String companyName;
    private ValueList3 pendingItems = null;
    private SignMode negativeStockPolicy = SignMode.Nieujemne;
    private MarkdownMode documentTypeInfo;
    public static String dateTimeFormat = "dd.MM.yyyy HH:mm:ss";

    private FieldAccessor saveMpDocument(FieldAccessor dok, String extReceiptId, FlagSettings parent, boolean isNew) throws SqlParseException {
        FieldAccessor result = null;

        // Each call opens its own session and rolls back first, so no earlier open transaction on
        // that session leaks into this save; if that rollback fails, the session is closed before
        // the exception goes up.
        DbConnection con = transactionManager.openSession();

        try {
            transactionManager.rollback(con);
        } catch (SqlParseException ex) {
            con.close();
            throw ex;
        }

        try {
            try {

                String customerId = dok.getString("CustomerExternalId");

                String firmId = "" + DocumentStore.readCompanyInfo(con, 1).getInteger("kontrid");
                int customerId_C = DocumentStore.findCustomerId(con, Integer.parseInt(firmId));
                String newCustomerId;

                //kontrahenta o aktualnym identyfikatorze zewnetrznym nie ma w pc-marketcie
                if (!DocumentStore.customerExists(con, Integer.parseInt(customerId), false)) {

                    // For a document that is not new and has an unknown customer, an empty struct
                    // is returned with nothing saved; the finally block still closes the session.
                    if (!isNew) {
                        return new FieldStruct();
                    }

                    // The company's own id (kontrid of company info 1) is compared as text,
                    // ignoring case. A foreign unknown customer marks the document IsPending=1 and
                    // looks up its owner by the external id.
                    if (customerId.compareToIgnoreCase(firmId) != 0) {

                        newCustomerId = "" + nextCustomerExternalId();
                        customerId_C = DocumentStore.findCustomerId(con, Integer.parseInt(customerId));

                        FieldStruct struct = new FieldStruct();
                        struct.put("IsPending", (Integer) 1);
                        dok = DataUtils.merge(dok, struct);

                    } else {
                        newCustomerId = "" + nextCustomerExternalId();
                    }
                } else {
                    customerId_C = DocumentStore.findCustomerId(con, Integer.parseInt(customerId));
                    newCustomerId = "" + nextCustomerExternalId();
                    // A known customer clears the pending flag on the shared FlagSettings, which
                    // then goes into the receipt state below.
                    parent.setPending(false);
                }

                FieldStruct dependencies = new FieldStruct();
                // The document's CustomerExternalId is replaced by a freshly generated id, and the
                // original id moves to TargetShopId.
                dependencies.put("CustomerExternalId", "" + newCustomerId);
                dependencies.put("TargetShopId", customerId);
                dok = DataUtils.merge(dok, dependencies);

                ReceiptStateImpl2 receiptState = newReceiptState();
                receiptState.setDocumentKind(parent);
                receiptState.setOwnerId(customerId_C);
                receiptState.setInterShop(true);
                receiptState.setShopType(cashRegister != null ? cashRegister.getType() : 0);
                receiptState.setShopNumber(cashRegister != null ? cashRegister.getNumber() : 0);

                boolean update = false;
                //ostateczna identyfikacja typu dokumentu
                if (dok.hasField("FromMW")) {
                    dok = DocumentQueries.prepareMiniMarketUpdate(dok, logger, con, Integer.valueOf(parent.getDocumentType()));
                    if (dok.hasField("DokId")) {
                        FieldStruct struct = DataUtils.toMutable(dok);
                        struct.put("DocId", dok.getInteger("DokId").toString());
                        dok = struct;
                    }
                }

                if (dok.hasField("DocId")) {
                    // update stays false when DocId is absent, so the save treats the document as
                    // new.
                    update = hasFlag(con, Integer.parseInt(dok.getString("DocId")), false);
                }

                if (DocumentStore.customerExists(con, Integer.parseInt(customerId), false)) {
                    FieldStruct struct = new FieldStruct();
                    struct.put("IsForCentral", true);
                    dok = DataUtils.merge(dok, struct);
                }

                boolean con2 = isConnected();
                // When disconnected, the key is built from the printer number and the current
                // time, e.g. printer 3 at 1700000000000 ms gives "3:1700000000000"; when
                // connected, cachedKey is reused.
                String key = con2 ? cachedKey : Integer.toString(printerNumber) + ":" + Long.toString(System.currentTimeMillis());
                ChoiceOption choiceOption = new ChoiceOption(this, con2, update, key);

                result = DocumentStore.saveDocument(con, dok, receiptState, transactionManager.isConfigLoaded(), forceRefresh, choiceOption);

                // The field test uses "Lastpart" but the value is read from "LastPart", so both
                // spellings must resolve to the same field for a last part to be detected.
                boolean isLastPart = dok.hasField("Lastpart") && dok.getBoolean("LastPart")
                        ? true
                        : false;

                // Only the final part of a multi-part document is linked to the external receipt,
                // and only when the save returned a DocId; earlier parts are saved but left
                // unlinked.
                if (isLastPart && result.hasField("DocId")) {
                    //przypisuje zapisany dokument do wysylkowego dokumentu
                    AssociationChecker.link(Integer.parseInt(result.getString("DocId")), Integer.parseInt(extReceiptId), con, false);
                }

                // The saved document and its link are committed before closing starts, so a
                // failure while closing or deactivating leaves the saved data in place.
                transactionManager.commitQuietly(con);

                if (isLastPart && result.hasField("DocId")) {
                    // A first type 52 description of "0" makes the document get deactivated
                    // instead of closed.
                    boolean empty_field = hasZeroDescription(dok);

                    int id = Integer.parseInt(result.getString("DocId"));

                    transactionManager.commit(con);

                    if (empty_field) {
                        //deactivate document
                        DocumentStore.deactivateDocument(con, id, true, false);
                    } else {
                        //close document
                        DocumentStore.closeDocument(con, id, true, ItemKind2.Nie, true, false);
                    }

                    transactionManager.commitQuietly(con);

                    // The write flag is released here only when there is no connection.
                    if (!isConnected()) {
                        DocumentQueries.releaseWriteFlag(con, id, logger, false);
                    }
                }

            } catch (SqlParseException ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"), ex);
                throw ex;
            } catch (DataException ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"), ex);
                throw new SqlParseException(ex.getMessage(), ex);
            } catch (Throwable ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu MP"), ex);
                throw new SqlParseException(ex.getMessage(), ex);
            }
        } finally {
            con.close();
        }

        return result;
    }

    /**
     * Returns true only when the first description of type 52 reads exactly "0". Documents with no
     * Descriptions, or with no type 52 entry, give false. Each type value must not be null, and
     * neither may the description of the first type 52 entry.
     */
    private boolean hasZeroDescription(FieldAccessor flds) {

        ValueList3 descs = null;
        if (flds.hasField("Descriptions") && flds.getList("Descriptions") != null) {
            descs = flds.getList("Descriptions");
        }

        if (descs == null) {
            return false;
        }

        for (int i = 0; i < descs.size(); i++) {
            FieldAccessor desc = (FieldAccessor) descs.get(i);
            // decyduje tylko pierwszy opis typu 52
            if (desc.getInteger("type").intValue() == 52) {
                if (desc.getString("description").equals("0")) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Rejestruje dokument dostawy.
     *
     * @param dok Dane dokumentu.
     * @return Dane utworzonego dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendDelivery(FieldAccessor dok) throws SqlParseException {

        // A date error is returned as a result value rather than thrown, and nothing is saved.
        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setFromSupplier(true);
        parent.setQuantityField("correcteddeliveryquantity");
        parent.setIncreasesStock(true);
        parent.setMovementKind(1);
        parent.setTransfer(false);
        parent.setDocumentType(3);
        parent.setActive(true);
        parent.setPending(false);

        return saveWithFlags(dok, parent);

    }

    /**
     * Rejestruje dokument korekty wydania towaru do sprzedaży.
     *
     * @param dok Dane dokumentu korekty wydania towaru do sprzedaży.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendDeliveryCorrection(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setFromSupplier(true);
        parent.setQuantityField("correcteddeliveryquantity");
        parent.setIncreasesStock(true);
        parent.setMovementKind(1);
        parent.setTransfer(false);
        parent.setDocumentType(26);
        parent.setActive(true);
        parent.setPending(false);

        FieldAccessor reg = saveWithFlags(dok, parent);

        // A failure to read docId is only printed, and the discrepancy document is then saved
        // without RozbId.
        FieldStruct fs2 = new FieldStruct();
        try {
            fs2.put("RozbId", reg.getString("docId"));
        } catch (DataException ex) {
            ex.printStackTrace();
        }

        FieldAccessor document = DataUtils.merge(dok, fs2);

        try {
            FieldAccessor retval2 = saveDiscrepancyDocument(document);

            // The copy carrying KorektaWydaniaDocId is built but not returned; callers receive
            // only the delivery result.
            if (retval2.hasField("DocId")) {
                FieldStruct struct = DataUtils.toMutable(document);
                struct.put("KorektaWydaniaDocId", retval2.getString("DocId"));
                document = struct;
            }

        } catch (DataException ex) {
            throw new SqlParseException(ex.getMessage(), ex);
        }

        return reg;

    }

    /**
     * Rejestruje dokument korekty wydania towaru do sprzedaży. Dla sklepu
     * typu 1 rejestracja odbywa się przez sendDeliveryCorrection.
     *
     * @param dok Dane dokumentu.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendDeliveryOrCorrection(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        // Type 1 shops go through sendDeliveryCorrection, which also saves a discrepancy document;
        // other shops save the type 26 document alone.
        if (cashRegister != null && cashRegister.getType() == 1) {
            return sendDeliveryCorrection(dok);
        }

        FlagSettings parent = new FlagSettings();
        parent.setFromSupplier(true);
        parent.setQuantityField("correcteddeliveryquantity");
        parent.setIncreasesStock(true);
        parent.setMovementKind(1);
        parent.setTransfer(false);
        parent.setDocumentType(26);
        parent.setActive(true);
        parent.setPending(false);

        return saveWithFlags(dok, parent);
    }

    /**
     * Rejestruje dokument zwrotu towaru do dostawcy.
     *
     * @param dok Dane dokumentu zwrotu towaru do dostawcy.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendReturn(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setFromSupplier(true);
        parent.setQuantityField("correcteddeliveryquantity");
        parent.setIncreasesStock(false);
        parent.setMovementKind(1);
        parent.setTransfer(false);
        parent.setDocumentType(2);
        parent.setActive(true);
        parent.setPending(false);

        return saveWithFlagsOnly(dok, parent);
    }

    /**
     * Rejestruje dokument przesunięcia miedzymagazynowego.
     *
     * @param dok Dane dokumentu przesunięcia miedzymagazynowego.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendTransfer(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FlagSettings parent = new FlagSettings();
        parent.setFromSupplier(false);
        parent.setQuantityField("correcteddeliveryquantity");
        parent.setIncreasesStock(true);
        parent.setMovementKind(4);
        parent.setTransfer(true);
        parent.setDocumentType(23);
        parent.setActive(true);
        parent.setPending(false);

        return saveLinkedDocument(dok, parent);

    }

    private FieldAccessor saveLinkedDocument(FieldAccessor document, DocumentKind ki) throws SqlParseException {

        DbConnection con = transactionManager.openSession();
        FieldAccessor result = null;

        try {
            transactionManager.rollback(con);
        } catch (SqlParseException ex) {
            con.close();
            throw ex;
        }

        try {
            try {

                ReceiptStateImpl2 receiptState = newReceiptState();
                receiptState.setDocumentKind(ki);
                receiptState.setOwnerId(magazineId);
                receiptState.setInterShop(false);
                // isPart is true when Part is missing or zero; only then is the document
                // normalized as a MiniMarket update.
                boolean isPart = (document.hasField("Part")) && document.getInteger("Part").intValue() != 0
                        ? false
                        : true;

                if (isPart) {
                    document = DocumentQueries.prepareMiniMarketUpdate(document, logger, con, Integer.valueOf(ki.getDocumentType()));
                }

                Labeled2 documentKey = createDocumentKey(document, con);

                receiptState.getOptions().setEnabled(false);

                receiptState.setShopType(cashRegister != null ? cashRegister.getType() : 0);
                receiptState.setShopNumber(cashRegister != null ? cashRegister.getNumber() : 0);

                result = StockDocumentWriter.save(con, document, receiptState, transactionManager.isConfigLoaded(), documentKey);

                transactionManager.commitQuietly(con);

                boolean isLastPart = document.hasField("Lastpart")
                        && document.getBoolean("LastPart")
                        ? true
                        : false;

                if (isLastPart && result.hasField("DocId")) {

                    int id = Integer.parseInt(result.getString("docid"));

                    /*
                    zamkniecie dokumentu
                     */
                    if (DocumentHeaders.load(Integer.valueOf(id), con, false).getInteger("Aktywny").intValue() == 0) {

                        transactionManager.commit(con);

                        //close document
                        DocumentStore.closeDocument(con, id, true, ItemKind2.Nie, true, false);

                        transactionManager.commitQuietly(con);

                    }

                    if (!isConnected()) {
                        DocumentQueries.releaseWriteFlag(con, id, logger, false);
                    }
                }

            } catch (Throwable ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                logger.log(Level.SEVERE, localizeMessage("Nie mozna zapisa\u0107 dokumentu"), ex);
                throw new SqlParseException(ex.getMessage(), ex);
            }
        } finally {
            con.close();
        }

        return result;
    }

    /**
     * Rejestruje dokument sprzedaży.
     *
     * @param dok Dane dokumentu sprzedaży.
     * @return Dane dokumentu.
     * @throws SqlParseException
     */
    public FieldAccessor sendLinkedDocument(FieldAccessor dok) throws SqlParseException {

        FieldAccessor error = validateIssueDate(dok);
        if (error != null) {
            return error;
        }

        FieldAccessor result;
        DbConnection con = transactionManager.openSession();
        try {
            try {
                ReceiptStateImpl2 receiptState = newReceiptState();
                receiptState.setOwnerId(magazineId);
                receiptState.setInterShop(false);
                receiptState.setStockCheck(false);
                receiptState.setShopType(cashRegister != null ? cashRegister.getType() : 0);

                // Unlike the other save paths, the rollback here happens inside the try block, so
                // a failure is wrapped and the session is still closed by finally.
                transactionManager.rollback(con);

                boolean update = false;
                if (dok.hasField("DocId")) {
                    update = hasFlag(con, Integer.parseInt(dok.getString("DocId")), false);
                }

                boolean con2 = isConnected();
                String key = con2 ? cachedKey : Integer.toString(printerNumber) + ":" + Long.toString(System.currentTimeMillis());
                ChoiceOption choiceOption = new ChoiceOption(this, con2, update, key);

                result = DocumentStore.saveSalesDocument(receiptState, con, dok, false, update, transactionManager.isConfigLoaded(), logger, choiceOption);

                boolean isLastPart = dok.hasField("Lastpart")
                        && dok.getBoolean("LastPart")
                        ? true
                        : false;

                transactionManager.commitQuietly(con);

                if (isLastPart && result.hasField("DocId")) {

                    transactionManager.commit(con);

                    int id = Integer.parseInt(result.getString("DocId"));

                    //close document
                    DocumentStore.closeDocument(con, id, true, ItemKind2.Nie, true, false);

                    transactionManager.commitQuietly(con);

                    if (!isConnected()) {
                        DocumentQueries.releaseWriteFlag(con, id, logger, false);
                    }

                }

            } catch (ImportException ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                throw new SqlParseException(ex.getMessage(), ex);
            } catch (Exception ex) {
                if (con.isConnected()) {
                    transactionManager.rollbackQuietly(con);
                }
                throw new SqlParseException(ex.getMessage(), ex);
            }
        } finally {
            con.close();
        }

        return result;

    }

    /**
     * Zwraca pusty wynik.
     */
    public FieldAccessor emptyResult(FieldAccessor param) {
        return new FieldStruct();
    }

    /**
     * All lot clears are validated and parsed before any session is opened. A clear that points to
     * a missing receipt or item returns a BrakujacyDokument result instead of throwing.
     */
    public FieldAccessor sendLotClears(FieldAccessor result) {

        DbConnection con = null;

        try {

            try {

                // Without loaded configuration, nothing is done and an empty struct is returned.
                if (transactionManager.isConfigLoaded()) {

                    ValueList3 clears = result.getList("LotClears");

                    List<DocPartyAllocation> materials = new ArrayList<DocPartyAllocation>();
                    Set<String> materialSet = new HashSet<String>();

                    //sprawdzam dane partii
                    for (int i = 0; i < clears.size(); i++) {

                        FieldAccessor fieldAccessor = (FieldAccessor) clears.get(i);

                        String lotExternalId = fieldAccessor.getString("LotExternalId");
                        String receiptExternalId_1 = fieldAccessor.getString("ReceiptExternalId");
                        String itemExternalId_1 = fieldAccessor.getString("ItemExternalId");
                        int typ = fieldAccessor.getInteger("Type");

                        if (lotExternalId == null) {
                            //zapamietuje bad state do dalszej analizy
                            logger.log(Level.INFO, localizeMessage(
                                    "LotExternalId=" + lotExternalId
                                    + ", dokExtId=" + receiptExternalId_1
                                    + ", pozExtId=" + itemExternalId_1));
                            throw new Exception("ExternalId dla partii jest null");
                        }

                        // LotExternalId must have exactly two ':'-separated parts, product id and
                        // lot index, e.g. "120:3".
                        String[] lotId = lotExternalId.split("[:]");
                        if (lotId.length != 2) {
                            throw new Exception("Nieprawidłowy identyfikator partii: " + lotExternalId);
                        }

                        if (receiptExternalId_1 == null || itemExternalId_1 == null) {
                            /*
                             Brak dokumentu rozchodowego.
                             */
                            String ss = "Sprawdź czy dokument o identyfikatorze lokalnym receiptId="
                                    + fieldAccessor.getNumber("receiptid").intValue() + " został wysłany do PC-Marketa. ";
                            ss += "LotExternalId=" + lotExternalId
                                    + ", dokExtId=" + receiptExternalId_1
                                    + ", pozExtId=" + itemExternalId_1;

                            logger.log(Level.INFO, ss);
                            FieldStruct fs = new FieldStruct();
                            fs.put("BrakujacyDokument", (Integer) 1);
                            fs.put("ReceiptId", DataUtils.toInteger(fieldAccessor.getValue("ReceiptId")));
                            fs.put("PosId", DataUtils.toInteger(fieldAccessor.getValue("PosId")));
                            return fs;
                        }

                        int ilosc1 = Integer.parseInt(lotId[0]);
                        int ilosc2 = Integer.parseInt(lotId[1]); //indeks notowania w magazynie
                        int ilosc3 = Integer.parseInt(receiptExternalId_1);
                        int ilosc4 = Integer.parseInt(itemExternalId_1);

                        DocPartyAllocation zdarz1 = new DocPartyAllocation();
                        zdarz1.setProductId(ilosc1);
                        zdarz1.setLotIndex(ilosc2);
                        zdarz1.setDocumentId(ilosc3);
                        zdarz1.setItemNumber(ilosc4);
                        zdarz1.setType(typ);
                        zdarz1.setDate((CalendarDate) null);
                        zdarz1.setQuantity(TNumbersFactory.createNumber(fieldAccessor.getNumber("Quantity")));

                        materials.add(zdarz1);

                        // The set removes duplicate lots, so each product/lot pair is recalculated
                        // once even when several clears hit the same lot.
                        materialSet.add(zdarz1.getProductId() + ";" + zdarz1.getLotIndex());
                    }

                    /*
                     zapisanie powiązań faktur i dowodów rozchodów
                     */
                    con = transactionManager.openSession();
                    for (int i = 0; i < materials.size(); i++) {

                        DocPartyAllocation zdarz1 = materials.get(i);

                        // A failed allocation save is ignored when the document item exists; it
                        // only yields a BrakujacyDokument result when the item is missing.
                        try {
                            zdarz1.save(true, con, false);
                        } catch (Throwable ex) {

                            //sprawdzam czy dokument wystepuje w kartotece
                            if (DocumentItems.find(con, zdarz1.getDocumentId().intValue(), zdarz1.getItemNumber().intValue(), false) == null) {
                                FieldStruct fs = new FieldStruct();

                                // The clears list and the materials list share an index, because
                                // each parsed clear is added in order or the method has already
                                // returned.
                                FieldAccessor fieldAccessor = (FieldAccessor) clears.get(i);

                                fs.put("BrakujacyDokument", (Integer) 1);
                                fs.put("ReceiptId", DataUtils.toInteger(fieldAccessor.getValue("ReceiptId")));
                                fs.put("PosId", DataUtils.toInteger(fieldAccessor.getValue("PosId")));

                                return fs;
                            }
                        }
                    }

                    /*
                     przeliczam stan na podstawie sum
                     */
                    for (String string : materialSet) {

                        String[] lotId = string.split(";");

                        //uaktualniam stan partii
                        StockLot3.recalculateState(con, Integer.valueOf(lotId[0]), Integer.valueOf(lotId[1]), false);
                    }

                }
            } catch (Throwable ex) {
                throw new Exception(ex.getMessage(), ex);
            } finally {
                if (con != null) {
                    con.close();
                }
            }
        } catch (Throwable ex) {
            // Checked exceptions are rethrown without being declared, so callers may get
            // exceptions not listed in the signature.
            throw sneakyThrow(ex);
        }

        return new FieldStruct();
    }

    public FieldAccessor sendLotStore(FieldAccessor fs) {

        try {
            //walidacja
            CalendarDate data_dok_c = null;
            String nrdokumentu = "";
            try {
                data_dok_c = DateFactory.fromDate(fs.getDate("Date"));
                if (fs.hasField("DocNumber")) {
                    nrdokumentu = fs.getString("DocNumber");
                }
            } catch (Throwable ex) {
            }
            FieldStruct fieldStruct = buildClosedPeriodError(data_dok_c, nrdokumentu);
            if (fieldStruct != null) {
                return fieldStruct;
            }
            String prodExtId;
            String dokExtId;
            String docPosIndex;

            DbConnection con = transactionManager.openSession();

            String kontekst = "";
            FieldStruct result = new FieldStruct();

            boolean rozpoczeto = false;
            try {

                if (transactionManager.isConfigLoaded()) {

                    con.beginTransaction();
                    rozpoczeto = true;

                    prodExtId = fs.getString("ProdExtId");
                    dokExtId = fs.getString("ReceiptExtId");
                    docPosIndex = fs.getString("ItemExtId");

                    if (prodExtId == null
                            || dokExtId == null
                            || docPosIndex == null
                            || docPosIndex.length() == 0) {

                        kontekst = "ProdExtId=" + prodExtId
                                + ", dokExtId=" + dokExtId
                                + ", pozExtId=" + docPosIndex;

                        //zapamietuje bad state do dalszej analizy
                        logger.log(Level.INFO, localizeMessage(kontekst));

                        throw new Exception("[sendLotStore] Jeden z identyfikatorów jest NULL: " + kontekst);
                    }

                    /*
                     Wyciągnięcie danych z dokumentu MM
                     */
                    CalendarDate prodcalend = null;
                    if (fs.hasField("ProductionDate") && fs.getValue("ProductionDate") != null) {
                        prodcalend = DateFactory.fromDate(fs.getDate("ProductionDate"));
                    }

                    String serial = null;
                    if (fs.hasField("ProductionNr")) {
                        serial = fs.getString("ProductionNr");
                    }

                    int shopId = fs.getInteger("ShopNumber");

                    int productId = Integer.parseInt(prodExtId);
                    int documentId = Integer.parseInt(dokExtId);
                    int lp = Integer.parseInt(docPosIndex);
                    int lotId = DataUtils.toInt(fs.getValue("LotId"));
                    CalendarDate creationTime = DateFactory.fromDate(fs.getDate("CreationTime"));

                    // A result of -1 means no lot matches this product, shop, external lot id and
                    // creation time, so a new lot is created at the next index after the current
                    // maximum.
                    int lot = StockLot3.findLotIndex(con, productId, shopId, lotId, creationTime, false);

                    /*
                     nowa partia
                     */
                    if (lot == -1) {

                        int lotIndeks = StockLot3.getMaxLotIndex(con, productId, false) + 1;

                        //rodzaj dokumentu
                        DepositDocument dok = DepositDocument.load(documentId, con, false);

                        StockLot3 partia = new StockLot3();
                        partia.setProductId(Integer.valueOf(productId));
                        partia.setExpiryDate(null);

                        if (fs.hasField("expiredate") && fs.getDate("expiredate") != null) {
                            partia.setExpiryDate(DateFactory.fromDate(fs.getDate("expiredate")));
                        }
                        partia.setPurchasePrice(TNumbersFactory.ZERO);
                        if (fs.getValue("PurchasePrice") != null) {
                            partia.setPurchasePrice(TNumbersFactory.createNumber(fs.getNumber("PurchasePrice")));
                        }
                        partia.setDate(DateFactory.fromDate(fs.getDate("Date")));
                        partia.setQuantity(TNumbersFactory.createNumber(fs.getNumber("Quantity")));
                        partia.setRemaining(TNumbersFactory.createNumber(fs.getNumber("Remaining")));
                        partia.setDocumentKey(dok.getDocumentKey());
                        partia.setLotNumber(fs.getString("LotNr"));
                        partia.setState(Integer.valueOf(1));
                        partia.setLotIndex(lotIndeks);

                        INumber rate = TNumbersFactory.createNumber(fs.getNumber("VatRate"));
                        // A VAT rate of exactly -1 is stored as -1; any other rate is multiplied
                        // by 100 and truncated to an int, e.g. 23.00 becomes 2300.
                        partia.setVatRate((rate.compareTo(TNumbersFactory.ONE.negate()) == 0)
                                ? rate.asInt()
                                : rate.moveDecimalPoint(2).asInt());
                        partia.setProductId(productId);
                        partia.setCatalogId(dok.getCatalogId());
                        partia.setCompanyId(dok.getCompanyId());

                        if (dok.getDocumentType() == 3
                                || dok.getDocumentType() == 2
                                || dok.getDocumentType() == 4
                                || dok.getDocumentType() == 7
                                || dok.getDocumentType() == 26
                                || dok.getDocumentType() == 80) {

                            DocContractor contractor = DocContractor.load(con, documentId, false);
                            if (contractor != null) {
                                partia.setContractorId(Integer.valueOf(contractor.getContractorId()));
                            }

                        }

                        /*
                         Ustalenie kolejnosci pozycji.
                         */
                        FieldAccessor pozycja = PositionService.findItem(documentId, lp, con, false);
                        if (pozycja != null && pozycja.getInteger("NrPozycji") != null) {
                            partia.setPositionNumber(pozycja.getInteger("NrPozycji"));
                        }

                        partia.save(true, con, false);

                        result.put("LotId", lotId);
                        // The external lot id returned has the form product:lotIndex, the same
                        // form sendLotClears parses.
                        result.put("LotExternalId", Integer.toString(partia.getProductId()) + ":" + Integer.toString(partia.getLotIndex()));

                        DocPartyAllocation zdarz = new DocPartyAllocation();
                        zdarz.setDocumentId(Integer.valueOf(documentId));
                        zdarz.setDate((CalendarDate) null);
                        zdarz.setQuantity(partia.getQuantity());
                        zdarz.setItemNumber(Integer.valueOf(lp));
                        zdarz.setLotIndex(partia.getLotIndex());
                        zdarz.setProductId(partia.getProductId());
                        // Two allocations are written for the new lot: type 0 carries the lot
                        // quantity, and type 1 has a null quantity.
                        zdarz.setType(Integer.valueOf(0));
                        zdarz.save(true, con, false);

                        /*
                         Informacja o sprzedaży partii
                         */
                        zdarz = new DocPartyAllocation();
                        zdarz.setDocumentId(documentId);
                        zdarz.setDate((CalendarDate) null);
                        zdarz.setQuantity((INumber) null);
                        zdarz.setItemNumber(Integer.valueOf(lp));
                        zdarz.setLotIndex(partia.getLotIndex());
                        zdarz.setProductId(partia.getProductId());
                        zdarz.setType(Integer.valueOf(1));
                        zdarz.save(true, con, false);

                        /*
                         Informacje o dacie produkcji i numerze seryjnym
                         */
                        if (prodcalend != null) {
                            ProductDetail det = new ProductDetail();
                            det.setLotIndex(partia.getLotIndex());
                            det.setProductId(partia.getProductId());
                            det.setKind(Integer.valueOf(1));
                            det.setValue(prodcalend.format("yyyyMMdd"));
                            det.save(true, con, false);
                        }
                        if (serial != null) {
                            ProductDetail det = new ProductDetail();
                            det.setLotIndex(partia.getLotIndex());
                            det.setProductId(partia.getProductId());
                            det.setKind(Integer.valueOf(2));
                            det.setValue(serial);
                            det.save(true, con, false);
                        }

                        /*
                         Parametry konfigurowalne
                         */
                        StockLot3.saveExternalLot(con, Integer.valueOf(lotIndeks), Integer.valueOf(productId), shopId, lotId, creationTime, false);
                        String desc = null;

                        if (fs.hasField("Description1") && fs.getString("Description1") != null) {
                            desc = fs.getString("Description1");
                            StockLot3.saveParameter(con, Integer.valueOf(lotIndeks), Integer.valueOf(productId), 101, desc, false);
                        }
                        if (fs.hasField("Description2") && fs.getString("Description2") != null) {
                            desc = fs.getString("Description2");
                            StockLot3.saveParameter(con, Integer.valueOf(lotIndeks), Integer.valueOf(productId), 102, desc, false);
                        }
                        if (fs.hasField("Description3") && fs.getString("Description3") != null) {
                            desc = fs.getString("Description3");
                            StockLot3.saveParameter(con, Integer.valueOf(lotIndeks), Integer.valueOf(productId), 103, desc, false);
                        }
                        if (fs.hasField("Description4") && fs.getString("Description4") != null) {
                            desc = fs.getString("Description4");
                            StockLot3.saveParameter(con, Integer.valueOf(lotIndeks), Integer.valueOf(productId), 104, desc, false);
                        }

                        // The transaction opened above is ended with rollback, not commit.
                        con.rollback();
                    } else {
                        result.put("LotId", lotId);
                        result.put("LotExternalId", Integer.toString(productId) + ":" + Integer.toString(lot));
                    }
                }
            } catch (Throwable ex) {
                // When a transaction was started, a failure only checks the connection; the
                // exception is then wrapped and the session closed.
                if (rozpoczeto) {
                    con.checkConnection();
                }
                throw new Exception(ex.getMessage(), ex);
            } finally {
                con.close();
            }

            return result;
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

}
