/*
 * Drives the gastro receipt page's functions end to end against real databases, with KASJER logged
 * in. Most tests build a PremiumTestDatabase through premiumLogin, which creates the schema,
 * inserts a till, an operator, a currency, a cash form and three products, then opens a shift. The
 * sale helper builds receipts from codes as the page does, and pay settles them in cash. Shared
 * static state (the configuration, ApplicationContext's instance and main window, and printer
 * fields) is set by reflection and cleared in finally blocks. Windows and dialogs are replaced by
 * reflection proxies that answer only the calls each test needs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.PrintOrder;
import pl.com.galnolix.pcpos7.application.main.PrinterManager;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Functions of the gastro receipt page, KASJER logged in: a bill split into two (the split
 * window's move of a line to the new bill, then Zapisz) is kept as two frozen bills on the PC-POS
 * Premium database; a bill frozen as a voucher is a frozen bill whose bill is printed; a bottle entered
 * after the package return key is returned packaging; a quick-sale key added in its editor is saved; the KDR card
 * code asked for on the page is saved with the receipt on the PC Market database.
 */
class GastroBillFunctionsTest {

    /**
     * Passed to posConfig and used for the pcpos7.conf path.
     */
    @TempDir
    File dir;

    @Test
    void billSplitIntoTwoFrozenBills() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = premiumLogin(db)) {
            // Three lines, a coffee and two teas: 10.46 + 4.92 + 4.92 = 20.30 before the split.
            SaleTransaction bill = sale("101", "102", "102");
            bill.setTableNumber(1);
            bill.save();
            // the bill taken back from the bills list onto a page, split there
            context(db.posConfig(dir, "KASA1", ""));
            // Reloaded by document number, so the split works on the saved bill rather than the
            // one in memory.
            bill = login.pos.getLineOptions().getOptionFlags(bill.getDocumentNumber(), false);
            // An empty receipt is the new bill that the moved line goes to.
            SaleTransaction part = sale();
            ReceiptBillSplit split = new ReceiptBillSplit(bill, part);
            // the second tea (row 2) moved whole, as the split window's right arrow moves a line of one piece
            SaleLine tea = bill.getLines().getSaleLine(2);
            // Index 2 is the third line, the second tea; its whole quantity, price and tags are
            // moved.
            split.convert(UnitConversionDirection.fromBaseToSplitting, 2, tea.getQuantity(), new ItemLineRequest(null, tea.getQuantity(), tea.getPrice(),
                    null, null, tea.getTags(), false, null, null, null, part, false, false, new String[0], false, null));
            // Applying the split saves both bills; the SQL below reads them back.
            split.apply();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Expected: the first bill keeps the coffee and one tea, 10.46 + 4.92 = 15.38 with
                // two non-storno items, and the new bill holds one tea at 4.92.
                assertEquals("15.38 2 4.92 1", Pcm72TestDatabase.rows(st, "select cast(r.TotalBrutto as decimal(15, 2)), (select count(*) from ReceiptItem i"
                        + " where i.PosId = r.PosId and i.ReceiptId = r.ReceiptId and i.IsStorno = 0) from Receipt r where Type = 20 and IsActive = 1 order by ReceiptId"));
                // The newest receipt of Type 20 is the new bill, and its only product id is 2, the
                // tea.
                assertEquals("2", Pcm72TestDatabase.rows(st, "select ProductId from ReceiptItem where ReceiptId = (select max(ReceiptId) from Receipt where Type = 20)"));
            }
            // The new bill inherits table 1 from the bill that was split.
            assertEquals(1, login.pos.getLineOptions().getOptionAt(part.getDocumentNumber()).getGastroTableNumber());
        } finally {
            // Both statics are cleared even when an assertion fails, so later tests start without
            // this login's configuration or context.
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The page's header reads the bill's operators at each refresh (ReceiptButtonPanel): no read leaves a listener on the operator list. */
    @Test
    void operatorReadsLeaveNoListener() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = premiumLogin(db)) {
            // Reaches the operator list's listeners through the CashierService behind
            // getCustomers.
            ListenerSupport operators = (ListenerSupport) ((CashierService) login.pos.getCustomers()).operators;
            SaleTransaction bill = sale("101");
            // Counted after the bill exists, so only the reads below can change the number.
            int listeners = operators.listeners.size();
            // Three rounds of both getters: a listener added on each read would raise the count by
            // at least three.
            for (int i = 0; i < 3; i++) {
                bill.getOperatorSession();
                bill.getOperatorSession2();
            }
            assertEquals(listeners, operators.listeners.size());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The split window shows each move: the moved line leaves the current bill's list and both totals follow it. */
    @Test
    void splitWindowShowsEachMove() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = premiumLogin(db)) {
            context(db.posConfig(dir, "KASA1", ""));
            // Every createButton call gets a new KeyboardButton so the panel can lay out its
            // buttons; every other window call returns null.
            PosWindow window = (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class},
                    (p, m, a) -> m.getName().startsWith("createButton") ? new KeyboardButton("", true) : null);
            ReceiptSplitContext keyboards = (ReceiptSplitContext) Proxy.newProxyInstance(ReceiptSplitContext.class.getClassLoader(),
                    new Class[] {ReceiptSplitContext.class}, (p, m, a) -> null);
            // The source bill holds a coffee and a tea, 10.46 + 4.92; the target starts empty.
            ReceiptSplitPanel panel = new ReceiptSplitPanel(window, keyboards, new ReceiptBillSplit(sale("101", "102"), sale()));
            javax.swing.JPanel content = new javax.swing.JPanel();
            // The listener's container is a plain JPanel, which gives the panel somewhere to place
            // its content.
            panel.addListener((PanelView) Proxy.newProxyInstance(PanelView.class.getClassLoader(), new Class[] {PanelView.class},
                    (p, m, a) -> "getContainer".equals(m.getName()) ? content : null));
            ReceiptSplitPanel2 current = (ReceiptSplitPanel2) panel.getContentComponent();
            // the tea (row 2) moved to the new bill by the right arrow
            current.getTable().setRowSelectionInterval(1, 1);
            panel.moveItem(UnitConversionDirection.fromBaseToSplitting);
            // After the move one row remains, the source total drops from 15.38 to 10.46, and the
            // target shows the tea's 4.92.
            assertEquals("1 10.46 4.92", current.getTable().getRowCount() + " " + panel.sourceTotalLabel.getText() + " " + panel.targetTotalLabel.getText());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    @Test
    void billFrozenAsVoucherIsFrozenAndItsBillPrinted() throws Exception {
        // Collects, in call order, the names of the methods called on the main printer.
        List<String> printed = new ArrayList<>();
        // PrinterManager's private mainPrinter is swapped for a proxy that records each method
        // name. It is put back to null in finally so later tests do not print to this proxy.
        Field main = PrinterManager.class.getDeclaredField("mainPrinter");
        main.setAccessible(true);
        main.set(PrinterManager.getInstance(), Proxy.newProxyInstance(FiscalPrinter3.class.getClassLoader(), new Class[] {FiscalPrinter3.class},
                (p, m, a) -> {
                    printed.add(m.getName());
                    // Boolean methods answer false and int methods answer 0, so callers that unbox
                    // the result do not get null.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
                }));
        // A card printer from FiscalPrinterFactory is put in the static cardPrinter field for the
        // printing path; it is cleared in finally.
        Pcm72TestDatabase.setStatic("cardPrinter", FiscalPrinterFactory.create(false, null, true, 0, PrintOrder.NO, false, false));
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = premiumLogin(db)) {
            SaleTransaction bill = sale("101", "102");
            bill.save();
            // Freezing as a voucher goes through printSummary. The bill must stay saved as an
            // active frozen bill and must reach the main printer.
            bill.printSummary(new NoOpCallback3());
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Expects one active row of Type 20 worth 10.46 + 4.92 = 15.38.
                assertEquals("20 1 15.38", Pcm72TestDatabase.rows(st, "select Type, IsActive, cast(TotalBrutto as decimal(15, 2)) from Receipt where Type = 20"));
            }
            // printBill among the recorded names shows that the bill went to the main printer.
            assertEquals(true, printed.contains("printBill"));
        } finally {
            main.set(PrinterManager.getInstance(), null);
            Pcm72TestDatabase.setStatic("cardPrinter", null);
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** A bottle scanned on the page after the package return key (RcptOperType_PackageReturn) is returned packaging: IsReturn 1, off the total. */
    @Test
    void bottleScannedAfterThePackageReturnKeyIsReturned() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = premiumLogin(db)) {
            ConfigStore5 config = db.posConfig(dir, "KASA1", "");
            // The context for this till is built before the page is created.
            context(config);
            SaleTransaction receipt = sale("101");
            PosWindow window = (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class},
                    (p, m, a) -> m.getName().startsWith("createButton") ? new KeyboardButton("", true) : null);
            // The page gets a product list configuration read from the KASA1 settings, the same
            // kind the filter test uses.
            GastroReceiptPanel page = new GastroReceiptPanel(window, receipt, null, null,
                    new ProductListConfig(config, LoggerFactory.createNullLogger(), "ReceiptItemList", "ReceiptItemListNew", true, false), null, null, false, false, true, -1, null);
            // The product search tab is placed on a plain BorderLayout panel, which serves as the
            // page's content panel.
            page.contentPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
            page.contentPanel.add(page.createProductSearchTab());
            // Fires the package return key's listener directly, with a null event, before the
            // bottle is scanned.
            new ToggleFlagListener(page).actionPerformed(null);
            page.amountField.addItemByCode("201", AddMode.NO, page.amountField.fixed);
            page.commitCurrentItem();
            // The bottle is taken off the total: 10.46 - 0.50 = 9.96.
            assertEquals("9.96", receipt.getTotal().toStringFormatted("0.00"));
            pay(receipt);
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Expected rows: product 1 with IsReturn 0, and product 3, the bottle, with
                // IsReturn 1.
                assertEquals("1 0 3 1", Pcm72TestDatabase.rows(st, "select i.ProductId, i.IsReturn from ReceiptItem i join Receipt r on r.PosId = i.PosId"
                        + " and r.ReceiptId = i.ReceiptId where r.Type = 1 order by i.ProductId"));
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    @Test
    void kdrCodeIsSavedWithTheReceipt() throws Exception {
        // Uses the other schema, built by Pcm72TestDatabase, with one product of code 101 and its
        // stock.
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100)");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            try (LoggedInPos login = new LoggedInPos(config)) {
                context(config);
                SaleTransaction receipt = sale("101");
                // the page's KDR button: the code typed in its dialog and confirmed
                PosWindow window = (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class}, (p, m, a) -> {
                    if ("showTabDialog".equals(m.getName())) {
                        for (String[] field : new String[][] {{"text", "12345678"}, {"confirmed", "true"}}) {
                            Field f = TextFieldEdit.class.getDeclaredField(field[0]);
                            f.setAccessible(true);
                            f.set(a[0], "confirmed".equals(field[0]) ? (Object) Boolean.TRUE : field[1]);
                        }
                    }
                    return null;
                });
                new GastroReceiptPanel(window, receipt, null, null, null, null, null, false, false, true, -1, null).requestCardCode();
                pay(receipt);
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // The code reaches TekstDok with the suffix :0.00 attached.
                    assertEquals("12345678:0.00", Pcm72TestDatabase.rows(st, "select Tekst from TekstDok where Znaczenie = 130"));
                }
            }
        } finally {
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The quick-sale keys' editor of the shortcut tabs' menu: a key added and saved there goes to Application ButtonPanelLayouts, which the tabs are built from. */
    @Test
    void quickSaleKeyAddedInItsEditorIsSaved() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = premiumLogin(db)) {
            context(db.posConfig(dir, "KASA1", ""));
            // The main window is an Allowed frame whose privilege checks all pass, so they do not
            // stop the editor.
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "mainWindow", allowed());
            // The missing-icon provider is a proxy that returns null for every call.
            pl.com.galnolix.pcpos7.application.main.IconRegistry.missingIcon64 = (IconProvider) Proxy.newProxyInstance(IconProvider.class.getClassLoader(),
                    new Class[] {IconProvider.class}, (p, m, a) -> null);
            // the editor: a tab Napoje with the key Herbata (102), then its Zapisz
            PosWindow window = (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class}, (p, m, a) -> {
                // The proxy fills the ShortcutsEditor it is passed: one tab, Napoje, with a
                // Herbata key for barcode 102. The tab is added to the editor's sections and the
                // editor is flagged as saved.
                if ("showTabDialog".equals(m.getName())) {
                    ShortcutTab tab = new ShortcutTab(null, "", ((ShortcutsEditor) a[0]).parentContext, 75, false, false);
                    tab.addPage("Name: Napoje", 0);
                    tab.addButton("Name: Herbata|Barcode: 102");
                    ((ShortcutsEditor) a[0]).sections.add(tab.getPages()[0]);
                    ((ShortcutsEditor) a[0]).saved = true;
                }
                return null;
            });
            new GastroReceiptPanel(window, sale(), null, null, null, null, null, false, false, true, -1, null).editQuickSaleKeys();
            // The first button of the first panel read from the settings must be the key just
            // saved.
            ShortcutButtonSettings key = ApplicationContext.getSettings().getButtonPanels(false)[0].getButtons()[0];
            // Title and label are joined, so comparing with Herbata 102 checks both at once.
            assertEquals("Herbata 102", key.getTitle() + " " + key.getLabel());
        } finally {
            pl.com.galnolix.pcpos7.application.main.IconRegistry.missingIcon64 = null;
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "mainWindow", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The product list's condition window button (ProductListFilter) opens the filter editor of the column selected in the list. */
    @Test
    void filterWindowOpensForTheSelectedColumn() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = premiumLogin(db)) {
            ConfigStore5 config = db.posConfig(dir, "KASA1", "");
            context(config);
            PosWindow window = (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class},
                    (p, m, a) -> m.getName().startsWith("createButton") ? new KeyboardButton("", true) : null);
            GastroReceiptPanel page = new GastroReceiptPanel(window, sale(), null, null,
                    new ProductListConfig(config, LoggerFactory.createNullLogger(), "ReceiptItemList", "ReceiptItemListNew", true, false), null, null, false, false, true, -1, null);
            page.contentPanel = new javax.swing.JPanel(new java.awt.BorderLayout());
            page.contentPanel.add(page.createProductSearchTab());
            // the third product's row, its second column
            page.amountField.table.changeSelection(2, 1, false, false);
            // A local MainAppFrame subclass that records the handle passed to showTabDialog in a
            // static field instead of showing it.
            class Showing extends MainAppFrame {
                static WindowHandle shown;

                Showing() {
                    super(null, null, null, null, null, false);
                }

                @Override
                public void showTabDialog(WindowHandle handle, boolean showAll) {
                    shown = handle;
                }
            }
            // Reads sun.misc.Unsafe's single instance from its private theUnsafe field.
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object u = unsafe.get(null);
            // allocateInstance creates the frame without running any constructor, so none of
            // MainAppFrame's setup happens.
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "mainWindow", u.getClass().getMethod("allocateInstance", Class.class).invoke(u, Showing.class));
            // The handler is called with the action name only; the other two arguments are null.
            new FilterActionHandler(page).handle("ProductListFilter", null, null);
            // Index 1 is the column selected above, so the editor opened for that column.
            assertEquals(1, ((ConditionsEditorPanel) Showing.shown).index);
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "mainWindow", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The main window, its privilege checks passed. */
    private static MainAppFrame allowed() throws Exception {
        // Overrides only checkPrivilege, so every privilege check answers true.
        class Allowed extends MainAppFrame {
            Allowed() {
                super(null, null, null, null, null, false);
            }

            @Override
            public boolean checkPrivilege(Identifiable operation, String title) {
                return true;
            }
        }
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object u = unsafe.get(null);
        // Created with allocateInstance, which skips the constructor and its null arguments.
        return (MainAppFrame) u.getClass().getMethod("allocateInstance", Class.class).invoke(u, Allowed.class);
    }

    /**
     * Self-scanning (behind its licence check at the host's start): the receipt sent to the host
     * (ReceiptMapper) names each line by its product number, the product's code, also for a line
     * sold by another barcode.
     */
    @Test
    void selfScanningItemCarriesTheProductNumber() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // KodDod adds a second barcode, 5901234123457, for the product whose code is 101.
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100);"
                        + "insert into KodDod (TowId, Kod, IleWKodzie, Kolejnosc) values (1, '5901234123457', 1, 1)");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            try (LoggedInPos login = new LoggedInPos(config)) {
                // The line is scanned by the extra barcode, not by 101.
                SaleTransaction receipt = sale("5901234123457");
                pl.com.galnolix.postpiscan.TransactionData sent = new ReceiptMapper(null, LoggerFactory.createNullLogger(), false).mapReceipt(receipt, receipt.getLines());
                // itemId must be the product's code, 101, not the barcode that was scanned.
                assertEquals("101", ((pl.com.galnolix.postpiscan.ItemEntryData) sent.itemEntries.get(0)).itemId);
            }
        }
    }

    /** The sale screen's settings, as the program's start makes them. */
    static void context(ConfigStore5 config) throws Exception {
        // The constructor is reached through getDeclaredConstructor and setAccessible. It is then
        // called with the config, an empty string, and null or false for the rest.
        Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class, String.class,
                ProgramEdition.class, boolean.class, CalendarDate.class);
        context.setAccessible(true);
        // The new context becomes the static instance; the tests clear it in finally.
        Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(config, "", null, false, null));
    }

    /** The Premium database with README's register, KASJER, PLN, cash and two products, KASJER logged in with a new shift. */
    private LoggedInPos premiumLogin(PremiumTestDatabase db) throws Exception {
        // Creates the schema on the empty database, then shuts the creator down before rows are
        // inserted.
        PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            // The script is split on semicolons and each piece runs as its own statement, so no
            // value in it may contain a semicolon.
            for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                    + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                    + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                    + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                    + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                    + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                    + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
                    + "insert into VatRate (Value, IsActive) values (23, 1);"
                    + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                    + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                    + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                    + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1),"
                    + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1), ('Butelka', 1, 1, 1, 0.50, 0.50, 0.50, 0.50, 1, 0, 0, 0, 0, 1);"
                    + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1),"
                    + " ('102', 2, 1, 1, 'Herbata', 1), ('201', 3, 1, 1, 'Butelka', 1);"
                    + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0), (1, 3, 50, 0, 0, 0)").split(";")) {
                st.execute(row);
            }
        }
        // The static configuration is read from pcpos7.conf in the temporary directory; the tests
        // clear it in finally.
        Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
        LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""));
        FieldStruct drawer = new FieldStruct();
        drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
        drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
        // Opens the shift for the till with id 1, declaring 100 in currency 1 in the drawer.
        login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
        return login;
    }

    /** A receipt of the products of these codes, as the receipt page makes it. */
    static SaleTransaction sale(String... codes) throws Exception {
        // Every receipt uses the same fixed creation options. With no codes the result is an empty
        // receipt, which the split tests use as the target bill.
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        for (String code : codes) {
            // Each code gets a new line that is scanned and committed before the next, so the
            // lines keep the order of the codes.
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        return receipt;
    }

    /** The receipt paid in cash and closed. */
    static void pay(SaleTransaction receipt) throws Exception {
        SaleController payments = receipt.getSession();
        SaleItemView home = payments.getDefaultCurrency();
        // Every cash payment line is set to the receipt total.
        for (int i = 0; i < home.getLineCount(); i++) {
            if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                home.getLine(i).setAmount(receipt.getTotal());
            }
        }
        // The payment is then committed and the receipt printed; callers read the saved rows only
        // after this.
        home.setAmountPaid(payments.getRemaining().negate());
        payments.commit();
        receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
    }
}
