package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pos72db.ReceiptItem2;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AppSettings;
import unnamed.ApplicationContext;
import unnamed.CalendarDate;
import unnamed.ConfigStore5;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.DeliveryDocument;
import unnamed.DocumentFactory2;
import unnamed.DocumentService;
import unnamed.FieldAccessor;
import unnamed.MarketPremiumDbController;
import unnamed.NoOpCallback3;
import unnamed.DocumentDateType;
import unnamed.DocumentItem;
import unnamed.DocumentType7;
import unnamed.DocumentView;
import unnamed.FinalStateMode;
import unnamed.ImportResult;
import unnamed.LoggerFactory;
import unnamed.MiniMarketDatabase;
import unnamed.OperatorShiftRecord;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;

/**
 * An external delivery (PZ) of the mini-market on the PC-POS Premium database, as its editor makes
 * it: each product goes on a line by its code with its quantity and the saved document raises the
 * stock of its products by the lines' quantities.
 */
class StoreDeliveryTest {

    @Test
    void deliveryRaisesTheStockByItsLines(@TempDir File dir) throws Exception {
        assertEquals("1 112.0000 2 12.5000", saveDocument(dir, 1001));
    }

    /** A return to the supplier (ZWFD) takes its lines' quantities off the stock. */
    @Test
    void returnToSupplierLowersTheStockByItsLines(@TempDir File dir) throws Exception {
        assertEquals("1 88.0000 2 7.5000", saveDocument(dir, 1010));
    }

    /** An issue (WZ, saved as a VAT invoice saves it, with its formulas in one transaction) takes its lines' quantities off the stock. */
    @Test
    void issueLowersTheStockByItsLines(@TempDir File dir) throws Exception {
        assertEquals("1 88.0000 2 7.5000", saveDocument(dir, 1015));
    }

    /**
     * A customer order (Type 33, ExtType 1 as "Zamowienie od odbiorcy" begins it) is saved waiting (DocExt Status 0) with its
     * two lines, and the customer order list (Type 33) finds it.
     */
    @Test
    void customerOrderIsSavedWithItsLinesAndListed(@TempDir File dir) throws Exception {
        assertEquals("33 1 0 2 1", saveDocument(dir, 33, 1, (st, local) -> Pcm72TestDatabase.rows(st, "select r.Type, r.ExtType, d.Status, "
                + "(select count(*) from ReceiptItem i where i.ReceiptId = r.ReceiptId) from Receipt r join DocExt d on d.ReceiptId = r.ReceiptId")
                + " " + DataUtils.asRecord(local.createFilteredIterator(new int[] {33}, null, null, false, DocumentDateType.OperationDate, null, null, null)).size()));
    }

    /**
     * A saved external delivery (PZ) opens for its acceptance as the acceptance editor reads it
     * (ReceiptDocumentService.importDocument): the saved document with its number and two lines.
     */
    @Test
    void savedDeliveryIsReadForAcceptanceWithItsLines(@TempDir File dir) throws Exception {
        assertEquals("PZ/ edtDostawaZewnetrzna 2", saveDocument(dir, 1001, 0, (st, local) -> {
            Value2 id = DataUtils.asRecord(local.createFilteredIterator(new int[] {1001}, null, null, false, DocumentDateType.OperationDate, null, null, null))
                    .getIdentifier(0, "DocId");
            PrivilegeController2.initPrivileges(); // the operator roles, as the program's start sets them
            ImportResult pz = DocumentFactory2.createRoundingContext((DocumentService) MainApplication.database).importDocument(id);
            return pz.getDocNumber().substring(0, 3) + " " + pz.getDocumentType() + " " + pz.getItemCount();
        }));
    }

    /**
     * An issue (WZ) is saved with its number of the WZ series and its two lines; saved again (Edycja,
     * AKCEPTUJ) a line is written anew under its own id, the id its price row (DocItemExt) then takes.
     */
    @Test
    void issueIsSavedWithItsLines(@TempDir File dir) throws Exception {
        assertEquals("WZ/ 1 12.0000 2 2.5000 2", saveDocument(dir, 1015, 0, (st, local) -> Pcm72TestDatabase.rows(st, "select substr(DocNr, 1, 3) from Receipt where Type = 1015")
                + " " + Pcm72TestDatabase.rows(st, "select ProductId, Quantity from ReceiptItem order by ProductId") + " " + saveLineAgain(st)));
    }

    /** The WZ's second line deleted and written again under its id, as the re-save's ReceiptDocuments.buildItemRecord does: the id the save gives. */
    private static int saveLineAgain(Statement st) throws Exception {
        st.execute("delete from ReceiptItem where ReceiptItemId = 2");
        ReceiptItem2 line = new ReceiptItem2();
        line.setPosId(1);
        line.setReceiptId(1);
        line.setReceiptItemId(2);
        line.setProductId(2);
        return line.save(true, DbFactory.createPool(st.getConnection(), 1, "test", Connection.TRANSACTION_READ_COMMITTED, LoggerFactory.createNullLogger())
                .getConnection(), false);
    }

    /**
     * A markdown transfer (MM) of 3 of product 101 into 103, its lines as its choice window makes
     * them: the outgoing line moves 3 out, the incoming one 3 in, and the saved document's gross is
     * the lines' change (the editor's Razem: 3 x 39.90 - 3 x 10.46), its VAT that of the change;
     * the incoming product takes the outgoing one's purchase price (6.50 for 25.00), lots being off.
     */
    @Test
    void transferTotalsAreItsLinesChange(@TempDir File dir) throws Exception {
        assertEquals("PRZES/ 88.32 71.82 1 0.0000 2 3.0000 1 97.0000 2 13.0000 6.50", saveDocument(dir, service -> {
            DeliveryDocument mm = DocumentFactory2.createReclamationDocument(service, LoggerFactory.createNullLogger(), null, 1013, null,
                    DocumentType7.PRZESUNIECIE_TOAWRU_PRZECENIONEGO);
            mm.setLotHandler(unnamed.LotStrategyFactory.createNoLotStrategy()); // as the editor's ensureLotStrategy without lots
            Pcm72TestDatabase.setStatic("logger2", LoggerFactory.createNullLogger()); // the save logs the incoming product's price
            DocumentItem out = mm.getLineItems().getItemAt(1013);
            out.setSortOrder(unnamed.PriceMarkdownTransferEditor.KIND_OUTGOING);
            out.getEditor().addItem("101", null, false);
            out.setGrossPrice(out.getEditor().getItemInfo().getStock().round(2)); // as the editor's roundPrices in gross prices
            DocumentItem in = mm.getLineItems().getItemAt(1013);
            in.setSortOrder(unnamed.PriceMarkdownTransferEditor.KIND_INCOMING);
            in.getEditor().addItem("103", null, false);
            in.setPackSize(unnamed.PriceMarkdownTransferEditor.STATE_CONFIRMED); // a product chosen from the list
            // as MarkdownTransferPanel.save: 3 go out of 101, and in as 103 at its gross price
            out.setParent(in);
            out.setTransferQuantity(TNumbersFactory.createNumber("3"));
            out.setPrice(TNumbersFactory.ZERO);
            out.setDiscount(TNumbersFactory.ZERO);
            out.setNetPrice(out.getNetPrice().round(2));
            out.setActive(true);
            mm.getLotHandler().applyQuantity(in, TNumbersFactory.createNumber("3"));
            in.setGrossPrice(TNumbersFactory.createNumber("39.90"));
            in.setActive(true);
            return mm;
        }, (st, local) -> Pcm72TestDatabase.rows(st, "select substr(DocNr, 1, 6), round(TotalBrutto, 2), round(TotalNetto, 2) from Receipt where Type = 1013")
                + " " + Pcm72TestDatabase.rows(st, "select ProductId, Quantity from ReceiptItem order by ProductId")
                + " " + Pcm72TestDatabase.rows(st, "select ProductId, Quantity from Stock order by ProductId")
                + " " + Pcm72TestDatabase.rows(st, "select round(PricePurchaseNetto, 2) from Product where ProductId = 2")));
    }

    /**
     * An internal issue (MW, priced net): each line's net is its quantity times the rounded unit
     * net, its gross the quantity times the unit gross (12 x 8.50 = 102.00 of 125.52, 2.5 x 32.44 =
     * 81.10 of 99.75), and the saved VAT table holds the lines' sums.
     */
    @Test
    void netPricedIssueSavesItsLinesSumsInItsVatTable(@TempDir File dir) throws Exception {
        assertEquals("102.00 125.52 81.10 99.75 183.10 225.27 183.10 42.17 225.27", saveDocument(dir, service -> {
            DeliveryDocument mw = (DeliveryDocument) DocumentFactory2.createFiscalDocument(service, LoggerFactory.createNullLogger(), null, 1009,
                    null, null, DocumentType7.INACTIVE_RECEIPT, true, null);
            addLine(mw, "101", "12");
            addLine(mw, "103", "2.5");
            // the retail gross and net prices of the product's card (gross / 1.23), written back to each line
            String[][] prices = {{"10.46", "8.5041"}, {"39.90", "32.4390"}};
            for (int i = 0; i < prices.length; i++) {
                DocumentItem line = mw.getLineItems().getItem(i);
                line.setTotal(TNumbersFactory.createNumber(prices[i][0]));
                line.setNetPrice(TNumbersFactory.createNumber(prices[i][1]));
                line.setActive(true);
            }
            return mw;
        }, (st, local) -> Pcm72TestDatabase.rows(st, "select round(TotalNetto, 2), round(TotalBrutto, 2) from ReceiptItem order by ProductId")
                + " " + Pcm72TestDatabase.rows(st, "select round(TotalNetto, 2), round(TotalBrutto, 2) from Receipt where Type = 1009")
                + " " + Pcm72TestDatabase.rows(st, "select round(Netto, 2), round(Vat, 2), round(Brutto, 2) from ReceiptVat")));
    }

    /**
     * A stocktaking (Remanent) is saved with its two counted lines and sets the stock of their products to the counts;
     * its VAT table holds the lines' net and gross in their places (95 x 10.46 + 2.5 x 39.90).
     */
    @Test
    void stocktakingIsSavedWithItsLinesAndSetsTheStock(@TempDir File dir) throws Exception {
        assertEquals("REM/ 2 1 95.0000 2 2.5000 888.99 1093.45", saveDocument(dir, service -> {
            DeliveryDocument rem = (DeliveryDocument) DocumentFactory2.createWarehouseDocument(service, LoggerFactory.createNullLogger(), null, 1005, null);
            for (String[] count : new String[][] {{"101", "95", "10.46"}, {"103", "2.5", "39.90"}}) {
                DocumentItem line = rem.getLineItems().getCurrentItem();
                line.getEditor().addItem(count[0], TNumbersFactory.createNumber(count[1]), false);
                line.setTotal(TNumbersFactory.createNumber(count[2])); // the product's retail gross price
                line.setActive(true);
            }
            return rem;
        }, (st, local) -> Pcm72TestDatabase.rows(st, "select substr(DocNr, 1, 4), (select count(*) from ReceiptItem) from Receipt where Type = 1005")
                + " " + Pcm72TestDatabase.rows(st, "select ProductId, Quantity from Stock order by ProductId")
                + " " + Pcm72TestDatabase.rows(st, "select round(Netto, 2), round(Brutto, 2) from ReceiptVat")));
    }

    /**
     * The stocktaking's "Automat" for the chosen group (hidden products read too, as its dialog
     * offers) puts each product on a line with its stock as the counted quantity, which the save keeps.
     */
    @Test
    void stocktakingAutomatPutsTheProductsOnLinesWithTheirStock(@TempDir File dir) throws Exception {
        assertEquals("1 100.0000 2 10.0000", saveDocument(dir, service -> {
            DocumentView rem = DocumentFactory2.createWarehouseDocument(service, LoggerFactory.createNullLogger(), null, 1005, null);
            NoOpCallback3 progress = new NoOpCallback3();
            ArrayList notAdded = new ArrayList();
            rem.loadItems(new Value2[] {UdrIdFactoryProvider.create().intId(1)}, progress, FinalStateMode.StanKoncowyZerujeTylkoUjemne, false, false, false,
                    LoggerFactory.createNullLogger(), notAdded, false, true);
            progress.await();
            synchronized (notAdded) { // the loader holds it until the document is refreshed
                return (DeliveryDocument) rem;
            }
        }, (st, local) -> Pcm72TestDatabase.rows(st, "select ProductId, Quantity from ReceiptItem order by ProductId")));
    }

    /** What a test reads after the save: the rows of the database and the store's controller. */
    private interface AfterSave {
        String read(Statement st, MarketPremiumDbController local) throws Exception;
    }

    /** Saves a store document of the type with 12 of product 101 and 2.5 of 103 and gives the stock rows after it. */
    private static String saveDocument(File dir, int type) throws Exception {
        return saveDocument(dir, type, 0, (st, local) -> Pcm72TestDatabase.rows(st, "select ProductId, Quantity from Stock order by ProductId"));
    }

    /** How a test makes its document and lines on the store's service. */
    private interface MakeDocument {
        DeliveryDocument make(DocumentService service) throws Exception;
    }

    /** Saves a store document of the type and ExtType with 12 of product 101 and 2.5 of 103 and gives what the check reads after it. */
    private static String saveDocument(File dir, int type, int extType, AfterSave check) throws Exception {
        return saveDocument(dir, service -> {
            DeliveryDocument pz = (DeliveryDocument) DocumentFactory2.createFiscalDocument(service, LoggerFactory.createNullLogger(), null, type,
                    null, null, DocumentType7.INACTIVE_RECEIPT, true, null);
            pz.setExtType(extType);
            addLine(pz, "101", "12");
            addLine(pz, "103", "2.5");
            return pz;
        }, check);
    }

    /** Saves the document the maker makes and gives what the check reads after it. */
    private static String saveDocument(File dir, MakeDocument maker, AfterSave check) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (1, 99, 'Sklep', 1, 2)");
                st.execute("insert into VatRate (Value, IsActive) values (2300, 1)"); // 23.00 %
                st.execute("insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1), ('kg', -3, 1)");
                st.execute("insert into ProductGroup (Name, IsActive) values ('Napoje', 1)");
                st.execute("insert into Product (Name, AbbrevName, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, PricePurchaseNetto, ProductType, PriceModifyLevel, "
                        + "IsExisable, AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values "
                        + "('Kawa czarna', 'Kawa', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 6.50, 0, 0, 0, 0, 0, 1), ('Szynka', 'Szynka', 1, 1, 2, 39.90, 39.90, 39.90, 39.90, 25.00, 0, 0, 0, 0, 0, 1)");
                st.execute("insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values "
                        + "('101', 1, 1, 1, 'Kawa czarna', 1), ('103', 2, 1, 1, 'Szynka', 1)");
                st.execute("insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 10, 0, 0, 0)");
                // the cashier who saves (operator 1), whose name the saved document reads
                st.execute("insert into OperatorProfile (Name, Type) values ('Kasjer', 0)");
                st.execute("insert into Operator (LoginName, FirstName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Jan', 'Kasjer', '', 1, 1, 0, 1)");
            }
            ConfigStore5 config = db.posConfig(dir, "KASA1", "Section: LocalDatabase\n\tPOSName: KASA1\n\tDrivers: org.postgresql.Driver\n\tConnectString: "
                    + db.url() + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: LocalDatabase\n");
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            Pcm72TestDatabase.setStatic("config", config);
            MiniMarketDatabase store = MiniMarketDatabase.open(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create());
            MainApplication.database = store;
            Pcm72TestDatabase.setStatic("settings", new ApplicationSettings(new DelegatingStore(config), LoggerFactory.createNullLogger()));
            try {
                store.initialize();
                MainApplication.initSerialization(dir.getPath(), LoggerFactory.createNullLogger());
                AppSettings.initialize(null, config);
                Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class, String.class,
                        ProgramEdition.class, boolean.class, CalendarDate.class);
                context.setAccessible(true);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(config, "", ProgramEdition.MiniMarket, false, null));
                // the logged-in cashier's session, as the login sets it
                OperatorShiftRecord shift = (OperatorShiftRecord) Proxy.newProxyInstance(OperatorShiftRecord.class.getClassLoader(),
                        new Class[] {OperatorShiftRecord.class}, (p, m, a) -> "getOperatorName".equals(m.getName()) ? "Jan Kasjer"
                                : "getOperatorId".equals(m.getName()) ? UdrIdFactoryProvider.create().intId(1) : null);
                Cashier cashier = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                        (p, m, a) -> "getSettings".equals(m.getName()) ? shift : null);
                Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(),
                        new Class[] {Transaction.class}, (p, m, a) -> "getCashier".equals(m.getName()) ? cashier : null));
                // the store as the editor gets it, saving as MiniMarketDatabase.prepareRecord does without its progress window
                Field controller = MiniMarketDatabase.class.getDeclaredField("database");
                controller.setAccessible(true);
                MarketPremiumDbController local = (MarketPremiumDbController) controller.get(store);
                DocumentService service = (DocumentService) Proxy.newProxyInstance(DocumentService.class.getClassLoader(),
                        new Class[] {DocumentService.class}, (p, m, a) -> {
                            try {
                                return "prepareRecord".equals(m.getName()) ? local.replaceRecord((FieldAccessor) a[0], new NoOpCallback3())
                                        : "prepareRecordWithItems".equals(m.getName()) ? local.prepareRecord((FieldAccessor) a[0], (ArrayList) a[1], new NoOpCallback3())
                                        : m.invoke(store, a);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        });
                maker.make(service).save();
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    return check.read(st, local);
                }
            } finally {
                AppSettings.reset();
                ApplicationContext.dispose();
                MainApplication.database = null;
                Pcm72TestDatabase.setStatic("settings", null);
                Pcm72TestDatabase.setStatic("configuration", null);
                Pcm72TestDatabase.setStatic("config", null);
                Pcm72TestDatabase.setStatic("transactionHandler", null);
                Pcm72TestDatabase.setStatic("license", null);
                Pcm72TestDatabase.setStatic("logger2", null);
                store.shutdown();
            }
        }
    }

    /** A line of the product of the code with the quantity, as a scanned code makes it. */
    private static void addLine(DeliveryDocument pz, String code, String quantity) throws Exception {
        DocumentItem line = pz.getLineItems().getItemAt(1001);
        line.getEditor().addItem(code, TNumbersFactory.createNumber(quantity), false);
        line.setActive(true);
    }

    /**
     * The editor's "Razem" totals of a return to the supplier (ZWFD), as its footer shows them: the
     * retail net, VAT and gross and the purchase net and gross are the sums of its lines, and the
     * retail net is the one the save writes.
     */
    @Test
    void documentTotalsAreTheSumsOfItsLines(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (1, 99, 'Sklep', 1, 2)");
                st.execute("insert into VatRate (Value, IsActive) values (2300, 1)");
                st.execute("insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1), ('kg', -3, 1)");
                st.execute("insert into ProductGroup (Name, IsActive) values ('Napoje', 1)");
                st.execute("insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, PricePurchaseNetto, ProductType, PriceModifyLevel, "
                        + "IsExisable, AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values "
                        + "('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 6.50, 0, 0, 0, 0, 0, 1), ('Szynka', 1, 1, 2, 39.90, 39.90, 39.90, 39.90, 25.00, 0, 0, 0, 0, 0, 1)");
                st.execute("insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values "
                        + "('101', 1, 1, 1, 'Kawa czarna', 1), ('103', 2, 1, 1, 'Szynka', 1)");
                st.execute("insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 10, 0, 0, 0)");
            }
            ConfigStore5 config = db.posConfig(dir, "KASA1", "Section: LocalDatabase\n\tPOSName: KASA1\n\tDrivers: org.postgresql.Driver\n\tConnectString: "
                    + db.url() + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: LocalDatabase\n");
            Pcm72TestDatabase.setStatic("config", config);
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            MiniMarketDatabase store = MiniMarketDatabase.open(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create());
            MainApplication.database = store;
            Pcm72TestDatabase.setStatic("settings", new ApplicationSettings(new DelegatingStore(config), LoggerFactory.createNullLogger()));
            try {
                store.initialize();
                MainApplication.initSerialization(dir.getPath(), LoggerFactory.createNullLogger());
                AppSettings.initialize(null, config);
                Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class, String.class,
                        ProgramEdition.class, boolean.class, CalendarDate.class);
                context.setAccessible(true);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(config, "", ProgramEdition.MiniMarket, false, null));
                OperatorShiftRecord shift = (OperatorShiftRecord) Proxy.newProxyInstance(OperatorShiftRecord.class.getClassLoader(),
                        new Class[] {OperatorShiftRecord.class}, (p, m, a) -> "getOperatorName".equals(m.getName()) ? "Jan Kasjer"
                                : "getOperatorId".equals(m.getName()) ? UdrIdFactoryProvider.create().intId(1) : null);
                Cashier cashier = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                        (p, m, a) -> "getSettings".equals(m.getName()) ? shift : null);
                Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(),
                        new Class[] {Transaction.class}, (p, m, a) -> "getCashier".equals(m.getName()) ? cashier : null));
                DeliveryDocument zw = (DeliveryDocument) DocumentFactory2.createFiscalDocument(store, LoggerFactory.createNullLogger(), null, 1010,
                        null, null, DocumentType7.INACTIVE_RECEIPT, true, null);
                addLine(zw, "101", "3");
                addLine(zw, "103", "2.5");
                // the purchase net price typed in its cell and the retail gross price of the product's level, each line written back
                String[][] prices = {{"7.20", "10.46"}, {"24.80", "39.90"}};
                for (int i = 0; i < prices.length; i++) {
                    DocumentItem line = zw.getLineItems().getItem(i);
                    line.setWeight(TNumbersFactory.createNumber(prices[i][0]));
                    line.setTotal(TNumbersFactory.createNumber(prices[i][1]));
                    line.setActive(true);
                }
                // 3 x 10.46 + 2.5 x 39.90 = 31.38 + 99.75 (VAT 5.87 + 18.65); 3 x 7.20 + 2.5 x 24.80 = 21.60 + 62.00 (gross 26.57 + 76.26)
                assertEquals("106.61 24.52 131.13 106.61 83.60 102.83", zw.getSumNet().toStringFormatted("0.00") + " " + zw.getSumVat().toStringFormatted("0.00")
                        + " " + zw.getSumGross().toStringFormatted("0.00") + " " + zw.getSumDiscount().toStringFormatted("0.00") + " "
                        + zw.getTotalPurchaseNetto().toStringFormatted("0.00") + " " + zw.getTotalPurchaseBrutto().toStringFormatted("0.00"));
                assertEquals("21.60 26.57", zw.getLineItems().getTotalNet(0).toStringFormatted("0.00") + " " + zw.getLineItems().getTotalGross(0).toStringFormatted("0.00"));
            } finally {
                AppSettings.reset();
                ApplicationContext.dispose();
                MainApplication.database = null;
                Pcm72TestDatabase.setStatic("settings", null);
                Pcm72TestDatabase.setStatic("configuration", null);
                Pcm72TestDatabase.setStatic("config", null);
                Pcm72TestDatabase.setStatic("transactionHandler", null);
                Pcm72TestDatabase.setStatic("license", null);
                store.shutdown();
            }
        }
    }
}
