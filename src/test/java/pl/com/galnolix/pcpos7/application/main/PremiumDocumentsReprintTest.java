/*
 * Runs the POS against a newly created Premium database filled with one register, one cashier, PLN
 * with cash payment and two products, with the cashier logged in on a shift opened with 100. The
 * `receipt`, `pay` and `sell` helpers build receipts by scanning barcodes, pay them in cash and
 * print them. Each test then reads back a document, the shift record, fiscal report rows or saved
 * list columns, and compares them as one joined string. Tests that install static settings through
 * `Pcm72TestDatabase.setStatic` set them back to null in `finally`, so the next test starts
 * without them.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AccessException;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConnectionControl;
import unnamed.ConnectionFactory;
import unnamed.DeliveryDocument;
import unnamed.DocumentFactory2;
import unnamed.DocumentType6;
import unnamed.DocumentType7;
import unnamed.FieldStruct;
import unnamed.IngredientCheckMode;
import unnamed.Invoice;
import unnamed.LoggerFactory;
import unnamed.MiniMarketDatabase;
import unnamed.PackageFilter;
import unnamed.PaymentFormType;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.PrinterStatusInfo;
import unnamed.ReceiptController;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleController;
import unnamed.SaleDocument2;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.Totalizer;
import unnamed.UdrIdFactoryProvider;
import unnamed.VdprMode;

/**
 * The POS on a new PC-POS Premium database, KASJER's shift opened with 100 (a coffee 10.46, a tea
 * 4.92): documents read back from the lists for their reprint, the shift's counters and the daily
 * report of the receipts closed since the last one.
 */
class PremiumDocumentsReprintTest {

    /**
     * JUnit gives each test a new temporary directory; every `posConfig` call and the
     * `pcpos7.conf` path of `loggedIn` point into it.
     */
    @TempDir
    File dir;

    /**
     * A receipt reprinted from the receipt list (MainAppFrame.reprintDocument): the document built
     * for the printout has both lines with their products, the coffee with its GTU group.
     */
    @Test
    void receiptReprintedFromTheListHasItsProducts() throws Exception {
        // Try-with-resources closes the login before the database, the reverse of the order they
        // are opened in.
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Only product 1, the coffee, gets a GTU group, so the tea is expected with an
                // empty group, as in "Herbata: ".
                st.execute("update Product set GrupaGTU = 'GTU_12' where ProductId = 1");
            }
            // Barcode 101 is the coffee and 102 the tea, so this closes one receipt with both
            // lines in that order.
            sell("101", "102");
            // the document editor reads the program's settings, as the start sets them
            Pcm72TestDatabase.setStatic("config", db.posConfig(dir, "KASA1", ""));
            // The settings singleton is initialized here and cleared again in the `finally` block
            // at the end of the test.
            unnamed.AppSettings.initialize(null, db.posConfig(dir, "KASA1", ""));
            // A second database object just for reading documents, shut down in its own `finally`
            // whether or not the assertion passes.
            MiniMarketDatabase documents = MiniMarketDatabase.open(db.posConfig(dir, "KASA1", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            try {
                documents.initialize();
                // The pair id (1, 2) must name the receipt sold above for the expected product
                // names to come back.
                DeliveryDocument printed = DocumentFactory2.createDocumentFromQuery(documents.loadDocument(UdrIdFactoryProvider.create().pairId(1, 2), null),
                        documents, LoggerFactory.createNullLogger(), null, DocumentType7.INACTIVE_RECEIPT);
                // Each line adds "name:group " with a trailing space, so two lines give "Kawa
                // czarna:GTU_12 Herbata: ", trailing space included.
                String lines = "";
                for (int i = 0; i < printed.getItemCount(); i++) {
                    lines += printed.getLineItems().getProduct(i).getName() + ":" + printed.getLineItems().getProduct(i).getGroupName() + " ";
                }
                assertEquals("Kawa czarna:GTU_12 Herbata: ", lines);
            } finally {
                documents.shutdown();
            }
        } finally {
            // All three statics are cleared even when the test fails, so later tests do not start
            // with this test's settings.
            Pcm72TestDatabase.setStatic("config", null);
            Pcm72TestDatabase.setStatic(unnamed.AppSettings.class, "instance", null);
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * An invoice for a receipt of a coffee and a tea (a second coffee removed), each receipt line given
     * to it as the line chooser's Akceptuj gives it the ticked ones, takes only the sold lines: read
     * back for its reprint (MainAppFrame.reprintInvoiceToReceipt) with both lines and their total.
     */
    @Test
    void invoiceReprintedFromTheListHasItsLines() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // On a new database this customer gets id 1, the id that `findCustomer` and `find`
                // look up later.
                st.execute("insert into Customer (Name, Street, House, PostalCode, Town, IsActive, IsCustomer, IsPerson, IsSupplier, IsManufacturer, IsShop,"
                        + " IsRetailCustomer, IsCentralStore, LoyaltyPoints, DiscountRate, ShopNumber) values ('Jan Nowak', 'Krotka', '2', '00-002', 'Warszawa',"
                        + " 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0)");
                // Gives customer 1 a description of type 6 whose value is '1'.
                st.execute("insert into CustomerDescription (CustomerId, DescType, Ordinal, Description) values (1, 6, 0, '1')");
                // Sets three `_pcm` parameters in one multi-row insert.
                st.execute("insert into Config (ParamGroup, ParamName, Ordinal, ParamValue) values ('_pcm', 'findCustomerByTaxNumberOnNewDocuments', 0, '0'),"
                        + " ('_pcm', 'checkTINCustomer', 0, '1'), ('_pcm', 'controlSaleForCustomerTaxPayerVat', 0, '0')");
            }
            try (LoggedInPos login = loggedIn(db)) {
                // Coffee, tea, coffee; removing index 2 drops the third line, the second coffee,
                // so the receipt totals 10.46 + 4.92 = 15.38.
                SaleTransaction sold = receipt("101", "102", "101");
                sold.getLines().removeLine(2, true);
                pay(sold);
                // the invoice window and the receipts rebuilt from records read the program's settings, as the start makes them
                Pcm72TestDatabase.setStatic("config", db.posConfig(dir, "KASA1", ""));
                // The constructor is looked up by its parameter types and made accessible, so the
                // test can build the context itself and install it as the static instance.
                java.lang.reflect.Constructor<unnamed.ApplicationContext> context = unnamed.ApplicationContext.class.getDeclaredConstructor(
                        unnamed.ConfigStore5.class, String.class, ProgramEdition.class, boolean.class, unnamed.CalendarDate.class);
                context.setAccessible(true);
                Pcm72TestDatabase.setStatic(unnamed.ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, "KASA1", ""), "", null, false, null));
                ReceiptRefundFactory.setSettings(LoggerFactory.createNullLogger());
                // the document printer of the invoices: each printout's data kept
                java.util.List<Object> printed = new java.util.ArrayList<>();
                // A proxy printer that records the second argument of each `printTemplate` call
                // and returns null for every method; the assertion expects two recorded printouts.
                ReceiptRefundFactory.setSecondaryPrinter((unnamed.PrintService2) Proxy.newProxyInstance(unnamed.PrintService2.class.getClassLoader(),
                        new Class[] {unnamed.PrintService2.class}, (p, m, a) -> {
                            if ("printTemplate".equals(m.getName())) {
                                printed.add(a[1]);
                            }
                            return null;
                        }));
                // The callback is registered as a discount listener and awaited before the invoice
                // window is created.
                unnamed.NoOpCallback3 customers = new unnamed.NoOpCallback3();
                login.pos.getPaymentTypes().addDiscountListener(customers);
                customers.await();
                // The invoice window is opened for the sale with the pair id (1, 2), with no extra
                // strings.
                unnamed.ReceiptDocument3 window = ReceiptRefundFactory.createSessionEditor(login.pos.getDiscounts().getSaleCount(1, 2), new String[0], false);
                window.prepareInvoice();
                // Setting each position of group 0 to its own quantity marks every receipt line as
                // taken, the same way the chooser's Akceptuj passes the ticked lines.
                for (int i = 0; i < window.getPositionCount(0); i++) {
                    window.setQuantity(0, i, window.getItem(0, i).getQuantity());
                }
                // Customer 1 is the row inserted at the start of the test.
                window.setCustomer(PosServices.createPaymentService().findCustomer(UdrIdFactoryProvider.create().intId(1)));
                window.commit();
                window.setPaymentForm(PaymentFormType.CASH);
                // Paying exactly the invoiced amount in cash leaves nothing outstanding before
                // `issue`.
                window.setCashPaid(window.getInvoicedAmount());
                window.issue(new unnamed.NoOpCallback3());
                // The pair id (1, 3) must name the issued invoice for its lines to be read back.
                Invoice reprinted = new Invoice(login.pos.getDiscounts().getSaleInfo(UdrIdFactoryProvider.create().pairId(1, 3)), false,
                        PosServices.createFiscalService(), PosServices.createPaymentService());
                // The duplicate is built from the invoice read back from the database, not from
                // the editing window, so the printout reflects what was stored.
                unnamed.ReceiptDocument3 duplicate = ReceiptRefundFactory.createSessionEditorFromParts(reprinted, reprinted.getCreatedAt(), "1", login.pos.getCustomers().find(UdrIdFactoryProvider.create().intId(1)),
                        "", reprinted.getAmountDue(), login.pos.getDiscounts().getPaymentTotal(), reprinted.getOwner2(), new String[0], false);
                duplicate.setDuplicate(true);
                // The duplicate's printout is recorded by the proxy printer like the printout of
                // the original.
                duplicate.print(new unnamed.NoOpCallback3(), reprinted.getName(), true);
                String lines = "";
                for (int i = 0; i < reprinted.getItemCount(); i++) {
                    lines += reprinted.getItemAt(i).getProduct().getName() + " ";
                }
                // Expected: the names of the two sold lines, the total 10.46 + 4.92 = 15.38, and 2
                // recorded printouts.
                assertEquals("Kawa czarna Herbata 15.38 2", lines + reprinted.getTotal().toStringFormatted("0.00") + " " + printed.size());
            }
        } finally {
            // The `finally` block resets every static this test set, including the printer and the
            // settings of `ReceiptRefundFactory`.
            Pcm72TestDatabase.setStatic("config", null);
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(unnamed.ApplicationContext.class, "instance", null);
            ReceiptRefundFactory.setSettings(null);
            ReceiptRefundFactory.setSecondaryPrinter(null);
        }
    }

    /**
     * The shift with a receipt whose tea line was removed (storno) and a receipt dropped with two
     * lines (Anuluj): its report counts one cancelled receipt of 15.38 and one storno line of 4.92.
     */
    @Test
    void shiftReportCountsCancelledReceiptsAndStornoLines() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            SaleTransaction receipt = receipt("101", "102");
            // Index 1 is the tea, so this receipt is paid at 10.46, and its removed tea line of
            // 4.92 is expected to count as the one storno line.
            receipt.getLines().removeLine(1, true);
            pay(receipt);
            SaleTransaction dropped = receipt("101", "102");
            // The second receipt, 10.46 + 4.92 = 15.38, is dropped through `setLineOption` with
            // false instead of being paid.
            login.pos.getDiscounts().setLineOption(dropped.getHeader(), dropped.getDocumentNumber(), login.pos.getLineOptions(), false);
            // The pair id (1, 1) must name the shift opened by `loggedIn`.
            SaleDocument2 shift = login.pos.getCustomers().findDocument(UdrIdFactoryProvider.create().pairId(1, 1), null);
            // The shift record's `getType`, `getTotalDue`, `getStatusCode` and `getTare` are
            // expected to read 1, 15.38, 1 and 4.92.
            assertEquals("1 15.38 1 4.92", shift.getType() + " " + shift.getTotalDue().toStringFormatted("0.00") + " " + shift.getStatusCode()
                    + " " + shift.getTare().toStringFormatted("0.00"));
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * A receipt opened before a daily report and closed after it is counted in the next report
     * (the day it is closed), not lost: the first report has the coffee, the second the tea.
     */
    @Test
    void receiptOpenedBeforeTheDailyReportCountsInTheNext() throws Exception {
        // The `logger2` static gets a null logger for the report operations and is cleared in
        // `finally`.
        Pcm72TestDatabase.setStatic("logger2", LoggerFactory.createNullLogger());
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            // The coffee receipt is closed before the first report, while the tea receipt stays
            // open across it.
            sell("101");
            SaleTransaction open = receipt("102");
            // The one-second pauses keep the report a second apart from the receipts before and
            // after it, so their times differ.
            Thread.sleep(1000);
            // Each report runs through `open` and `close` against a printer with zero counters; a
            // new operation is created for the second report.
            ConnectionControl report = ReceiptRefundFactory.createOperation(zeroCountersPrinter());
            report.open();
            report.close();
            Thread.sleep(1000);
            // The tea receipt is paid only after the first report, so it must fall into report 2.
            pay(open);
            report = ReceiptRefundFactory.createOperation(zeroCountersPrinter());
            report.open();
            report.close();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // One row per report VAT record, ordered by report id: report 1 with the coffee's
                // 10.46, report 2 with the tea's 4.92.
                assertEquals("1 10.46 2 4.92", Pcm72TestDatabase.rows(st, "select r.FiscalReportId, cast(v.Brutto as decimal(15, 2)) from FiscalReport r"
                        + " join FiscalReportVat v on v.PosId = r.PosId and v.FiscalReportId = r.FiscalReportId order by r.FiscalReportId"));
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic("logger2", null);
        }
    }

    /**
     * The invoice list's columns, the first widened on screen, are saved as the list closes
     * (DocumentListActions.showDocumentList) and read back at its next opening as KASJER's setting.
     */
    @Test
    void documentListColumnsSavedAndReadBack() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            // the session's cashier is KASJER (OperatorId 1), as the login leaves it
            Cashier kasjer = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                    (p, m, a) -> "getCode".equals(m.getName()) ? UdrIdFactoryProvider.create().intId(1) : null);
            // The transaction handler's `getSession` returns a cashier whose `getCode` is id 1;
            // every other method of either proxy returns null.
            Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                    (p, m, a) -> "getSession".equals(m.getName()) ? kasjer : null));
            unnamed.AppSettings.initialize(null, db.posConfig(dir, "KASA1", ""));
            // The columns of list "9" are loaded, the first widened to 300 and saved, then read
            // back through a new values object.
            unnamed.ColumnTable columns = new unnamed.ColumnTable(unnamed.MiniMarketFunctions.loadColumns("9", false, new unnamed.DocumentColumnValues("9")));
            columns.setColumnWidth(0, 300);
            unnamed.MiniMarketFunctions.saveColumnSettings(columns, new unnamed.DocumentColumnValues("9"));
            // The first saved line carries the first column's name, its new width 300 and its
            // title.
            assertEquals("DocNumber/300/Nr dokumentu/2", new unnamed.DocumentColumnValues("9").getLines()[0]);
        } finally {
            Pcm72TestDatabase.setStatic(unnamed.AppSettings.class, "instance", null);
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** A new Premium database with README's rows: register KASA1, KASJER, PLN and cash, two products. */
    private PremiumTestDatabase premiumDatabase() throws Exception {
        // The false argument is passed to the test database's constructor.
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        // Creates the schema, then shuts the creating object down before the rows are inserted
        // over plain JDBC.
        unnamed.PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            // The statements are joined with ';' and split apart again; the last one has no
            // trailing ';', so the split yields no empty statement. The later rows refer to ids 1
            // and 2, which holds only because every table starts empty.
            for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                    + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                    + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                    + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                    + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                    + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                    + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed, ExternalId) values ('Gotowka', 0, 1, 1, '1');"
                    + "insert into VatRate (Value, IsActive) values (2300, 1);"
                    + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                    + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                    + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                    + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive, PricePurchaseNetto) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1, 5),"
                    + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1, 5);"
                    + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1),"
                    + " ('102', 2, 1, 1, 'Herbata', 1);"
                    + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                // Each statement runs on its own; a failing insert throws and stops the setup.
                st.execute(row);
            }
        }
        // The database is returned open, and the caller's try-with-resources closes it.
        return db;
    }

    /** The POS on the database with KASJER logged in: a new shift with 100 in the drawer. */
    private LoggedInPos loggedIn(PremiumTestDatabase db) throws Exception {
        // the data updater of the Premium controller reads the program's configuration, as the start sets it
        Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
        // The login uses register KASA1 from the rows inserted by `premiumDatabase`.
        LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""));
        // The drawer holds 100 in currency 1, the PLN row.
        FieldStruct drawer = new FieldStruct();
        drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
        drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
        // Opens the shift for operator 1, the KASJER row, with the drawer above as its opening
        // cash.
        login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
        return login;
    }

    /** A receipt of the products of the codes, paid in cash and closed, as the receipt page does it. */
    private static void sell(String... codes) throws Exception {
        // Builds and pays in one step; tests that must change a receipt before paying call
        // `receipt` and `pay` separately.
        pay(receipt(codes));
    }

    /**
     * Opens a receipt and adds one line per code, scanning and committing each in turn, so line
     * index i holds the product of `codes[i]`; the receipt is returned unpaid.
     */
    private static SaleTransaction receipt(String... codes) throws Exception {
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        // An empty `codes` array gives a receipt with no lines.
        for (String code : codes) {
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        return receipt;
    }

    /**
     * Puts the receipt's whole total on the cash lines of the default currency, sets the paid
     * amount from the remaining balance, commits the payment and prints the receipt.
     */
    private static void pay(SaleTransaction receipt) throws Exception {
        SaleController payments = receipt.getSession();
        SaleItemView home = payments.getDefaultCurrency();
        for (int i = 0; i < home.getLineCount(); i++) {
            // Only cash lines get the amount; if there are several, each is set to the full total.
            if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                home.getLine(i).setAmount(receipt.getTotal());
            }
        }
        // The remaining balance is read after the cash amounts are set, so it reflects them.
        home.setAmountPaid(payments.getRemaining().negate());
        payments.commit();
        // The receipt is printed only after the payment is committed.
        receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
    }

    /** A fiscal printer whose sale counters are zero and which has no document counters. */
    private static ReceiptController zeroCountersPrinter() {
        // Status methods returning boolean give false, int give 0 and `Totalizer[]` an empty
        // array; other return types get null.
        PrinterStatusInfo zero = (PrinterStatusInfo) Proxy.newProxyInstance(PrinterStatusInfo.class.getClassLoader(),
                new Class[] {PrinterStatusInfo.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE
                        : m.getReturnType() == int.class ? 0 : m.getReturnType() == Totalizer[].class ? new Totalizer[0] : null);
        return (ReceiptController) Proxy.newProxyInstance(ReceiptController.class.getClassLoader(), new Class[] {ReceiptController.class},
                (p, m, a) -> {
                    // `getItemAt` called with true as its second argument throws, while with false
                    // it returns the zero-status proxy; any other method returns false for boolean
                    // results and null otherwise.
                    if ("getItemAt".equals(m.getName()) && (Boolean) a[1]) {
                        throw new AccessException("no document counters");
                    }
                    return "getItemAt".equals(m.getName()) ? zero : m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }
}
