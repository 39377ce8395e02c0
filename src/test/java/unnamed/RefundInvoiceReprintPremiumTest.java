/*
 * Runs a sale through to a refund invoice on a freshly created database, then checks that
 * reprinting the saved refund invoice from its stored id gives the same printout as its issue. The
 * schema is created, master data is seeded by plain SQL, a shift is opened, and a two-line sale is
 * rung up, invoiced and partly refunded. A proxy printer records every invoice form passed to it.
 * The test sets several statics along the way (configuration, config, the context instance,
 * factory settings and both printers), and the finally block clears them all. The `id` helper
 * turns a document type into the pair id that the services read documents by.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The refund invoice (FVK) of a refunded invoiced receipt on a new PC-POS Premium database, read
 * back by its id and printed again as MainAppFrame.reprintCorrectionInvoice does it (the document
 * view's "Wydruk" of the refund-invoice list): the printout carries its number, its line and value.
 */
class RefundInvoiceReprintPremiumTest {

    /**
     * JUnit gives each test a fresh temporary folder; the local params file and every posConfig
     * call point into it.
     */
    @TempDir
    File dir;

    @Test
    void refundInvoiceIsReprintedFromItsId() throws Exception {
        // Try-with-resources closes the database before the finally block runs, so the static
        // resets also happen when setup or an assertion fails.
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // Creates the full schema and shuts that instance down at once; the test then works
            // through its own connections and the login.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // The seed script is one string split on ';', so no value in it may contain a
                // semicolon; each piece runs as its own statement. The password is stored through
                // the same encryption the login uses, so KASJER with 1234 can log in. The three
                // '_pcm' Config rows give those parameters fixed values before the program starts.
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                        + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                        + "insert into Operator (LoginName, FirstName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Jan', 'Kasjer', '"
                        + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                        + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                        + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed, ExternalId) values ('Gotowka', 0, 1, 1, '1');"
                        + "insert into VatRate (Value, IsActive) values (2300, 1);"
                        + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                        + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                        + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                        + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive, PricePurchaseNetto) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1, 5),"
                        + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1, 5);"
                        + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1), ('102', 2, 1, 1, 'Herbata', 1);"
                        + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0);"
                        + "insert into Customer (Name, Street, House, PostalCode, Town, IsActive, IsCustomer, IsPerson, IsSupplier, IsManufacturer, IsShop,"
                        + " IsRetailCustomer, IsCentralStore, LoyaltyPoints, DiscountRate, ShopNumber) values ('Jan Nowak', 'Krotka', '2', '00-002', 'Warszawa', 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0);"
                        + "insert into CustomerDescription (CustomerId, DescType, Ordinal, Description) values (1, 6, 0, '1');"
                        + "insert into Config (ParamGroup, ParamName, Ordinal, ParamValue) values ('_pcm', 'findCustomerByTaxNumberOnNewDocuments', 0, '0'),"
                        + " ('_pcm', 'checkTINCustomer', 0, '1'), ('_pcm', 'controlSaleForCustomerTaxPayerVat', 0, '0')").split(";")) {
                    st.execute(row);
                }
            }
            // Installed as a static before the login, so the program reads its local params from
            // the temp folder.
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            // Logs in at KASA1, the only Pos row seeded above.
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
                FieldStruct drawer = new FieldStruct();
                // Opens the shift for register id 1 with a drawer of 100 in currency id 1, the
                // only currency row.
                drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
                drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
                login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
                Pcm72TestDatabase.setStatic("config", db.posConfig(dir, "KASA1", ""));
                // ApplicationContext's constructor is not public, so it is fetched by reflection
                // and made accessible; the built object goes into the class's static 'instance'
                // field, which the finally block clears.
                java.lang.reflect.Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(
                        ConfigStore5.class, String.class, ProgramEdition.class, boolean.class, CalendarDate.class);
                context.setAccessible(true);
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, "KASA1", ""), "", null, false, null));
                ReceiptRefundFactory.setSettings(LoggerFactory.createNullLogger());
                // the sale of a coffee and a tea, its fiscal print info saved as after the printer's receipt 1
                SaleTransaction sale = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true, null, true, true,
                        true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false, false, false, false, false, false,
                        VdprMode.VDPR_STANDARD, 0, false);
                // Barcodes 101 and 102 are the seeded codes of the two products, so the sale
                // totals 10.46 + 4.92 = 15.38.
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = sale.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                // The amount paid in the default currency is set to exactly the total, leaving
                // nothing due before the session is committed.
                sale.getSession().getDefaultCurrency().setAmountPaid(sale.getTotal());
                sale.getSession().commit();
                sale.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // Writes the printer fields straight into the receipt row, as if the fiscal
                    // printer had confirmed receipt 1; the update hits every Type 1 row, and this
                    // sale is the only one.
                    st.execute("update Receipt set PrinterStatus = 1, PrinterNumber = 1 where Type = 1");
                }
                // the document printer: each printout of a refund invoice kept
                java.util.List<InvoiceFormData2> printed = new java.util.ArrayList<>();
                // The dynamic proxy acts as the document printer: a printTemplate call whose
                // second argument is an invoice form is recorded, and every other call does
                // nothing.
                PrintService2 printer = (PrintService2) Proxy.newProxyInstance(PrintService2.class.getClassLoader(),
                        new Class[] {PrintService2.class}, (p, m, a) -> {
                            if ("printTemplate".equals(m.getName()) && a[1] instanceof InvoiceFormData2) {
                                printed.add((InvoiceFormData2) a[1]);
                            }
                            // Boolean methods get false and all others get null.
                            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        });
                // Main and secondary printer are the same proxy, so a printout is recorded
                // whichever one the task uses.
                ReceiptRefundFactory.setMainPrinter(printer);
                ReceiptRefundFactory.setSecondaryPrinter(printer);
                // its invoice, as the invoice window issues it
                NoOpCallback3 customers = new NoOpCallback3();
                login.pos.getPaymentTypes().addDiscountListener(customers);
                customers.await();
                // Reads the committed sale back and opens the invoice editor on it, then fills in
                // the customer and a cash payment before issuing.
                ReceiptDocument3 window = ReceiptRefundFactory.createSessionEditor(login.pos.getDiscounts().getSaleCount(1, 2), new String[0], false);
                window.prepareInvoice();
                window.initializeItems();
                // Customer id 1 is the only customer row seeded.
                window.setCustomer(PosServices.createPaymentService().findCustomer(UdrIdFactoryProvider.create().intId(1)));
                window.commit();
                window.setPaymentForm(PaymentFormType.CASH);
                // Cash paid equals the invoiced amount, so nothing is left to pay.
                window.setCashPaid(window.getInvoicedAmount());
                window.issue(new NoOpCallback3());
                // the refund of the coffee, then its refund invoice issued and printed
                ReceiptRefund refund = new ReceiptRefund(login.pos.getDiscounts().getSaleCount(1, 2), new StructValue(DataType4.STRUCT),
                        MainApplication.getCoreService().getSession().getOperator());
                // Refunds one unit of the first line, the coffee at 10.46, which is why the refund
                // invoice's line sum is -10.46.
                refund.refundItem(0, TNumbersFactory.ONE);
                refund.setPaymentForm(login.pos.getDiscounts().findItem(UdrIdFactoryProvider.create().intId(1)));
                login.pos.getDiscounts().addSale(refund);
                // Cleared so that only printouts of the refund invoice are counted; the first
                // recorded one is then its issue.
                printed.clear();
                // The refund is saved as the active Type 8 row; the task prints its refund invoice
                // under register "1" and the operator's name.
                new RefundInvoiceTask(login.pos.getDiscounts().getItemInfo(id(db, 8)), PosServices.createPaymentService(), login.pos.getDiscounts(),
                        PosServices.createFiscalService(), "1", "Jan Kasjer").print(new SilentPrintListener());
                // the reprint from its id, as MainAppFrame.reprintCorrectionInvoice
                Value2 fvk = id(db, 12);
                // Follows the reprint path: loads the saved document by its id and builds a task
                // for it, with the current session count and the logged-in operator's first and
                // last name.
                Receipt6 saved = MainApplication.getDatabase().getDiscounts().getItemPrice(fvk);
                Operator2 seller = MainApplication.getCoreService().getSession().getOperator();
                RefundInvoiceTask task = new RefundInvoiceTask(saved.getReceipt(), PosServices.createPaymentService(), MainApplication.getDatabase().getDiscounts(),
                        PosServices.createFiscalService(), Integer.toString(ReceiptRefundFactory.getSession().getCount()), seller.getFirstName() + " " + seller.getLastName());
                // setDocument gives the task the saved number and id before printing.
                task.refundInvoice.setDocument(saved.getName(), fvk);
                task.printRefundInvoice();
                // Exactly two printouts are expected: the one at issue and the reprint.
                assertEquals(2, printed.size());
                // the copy as the printout at its issue: its number, the coffee's line and the value
                InvoiceFormData2 issued = printed.get(0), copy = printed.get(1);
                // Only the number's first four characters are compared. The product table has 2
                // rows, and its first row's gross sum is the refunded coffee's -10.46.
                assertEquals("FVK/ 2 -10.46", issued.getValue("ds_General", "uf_DocNumber").substring(0, 4) + " " + issued.getRowCount("ds_ProductTable")
                        + " " + issued.getValue("ds_ProductTable", 0, 0, "uf_SumLinesBrt"));
                // The copy must carry the issued printout's full number and row count, with the
                // same -10.46 in its first row.
                assertEquals(issued.getValue("ds_General", "uf_DocNumber") + " " + issued.getRowCount("ds_ProductTable") + " -10.46",
                        copy.getValue("ds_General", "uf_DocNumber") + " " + copy.getRowCount("ds_ProductTable") + " " + copy.getValue("ds_ProductTable", 0, 0, "uf_SumLinesBrt"));
            }
        } finally {
            // Every static set above is cleared here, whatever the outcome, so later tests in the
            // same JVM start without them.
            Pcm72TestDatabase.setStatic("config", null);
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
            ReceiptRefundFactory.setSettings(null);
            ReceiptRefundFactory.setMainPrinter(null);
            ReceiptRefundFactory.setSecondaryPrinter(null);
        }
    }

    /** The id (register 1) of the active document of that Type. */
    private static Value2 id(PremiumTestDatabase db, int type) throws Exception {
        // Expects an active row of the given type; if several match, the first row the query
        // returns is used.
        try (Connection c = db.connect(); Statement st = c.createStatement();
                ResultSet rs = st.executeQuery("select ReceiptId from Receipt where IsActive = 1 and Type = " + type)) {
            rs.next();
            return UdrIdFactoryProvider.create().pairId(1, rs.getInt(1));
        }
    }
}
