package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Functions of the main window's receipt screen on the PC-POS Premium database, KASJER logged in
 * with a new shift: "Zmien forme platnosci" of a saved receipt (MainAppFrame.showReceipt) and
 * "Ostatnie transakcje" (MainAppFrame.showDiscounts, RecentTransactionsList).
 */
class MainWindowReceiptFunctionsTest {

    @TempDir
    File dir;

    /** A receipt paid in cash is paid by card after the change: its payment rows are replaced, the cash payment is kept in its history. */
    @Test
    void paymentFormChangedOnSavedReceipt() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db);
                Connection c = db.connect(); Statement st = c.createStatement()) {
            sell("101", "102");
            // the receipts read back from records take the settings of the program's context, as the start makes it
            java.lang.reflect.Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(
                    ConfigStore5.class, String.class, pl.com.galnolix.pcpos7.application.main.ProgramEdition.class, boolean.class, CalendarDate.class);
            context.setAccessible(true);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, "KASA1", ""), "", null, false, null));
            // the receipt chosen by its number, as the window takes it (PaymentFormChangeHandler)
            ReceiptDocument3 document = ReceiptRefundFactory.createSessionEditorDefault(new String[0], false);
            PaymentFormChangeHandler handler = new PaymentFormChangeHandler(null, document);
            assertTrue(handler.accept(login.pos.getDiscounts().getLineState(UdrIdFactoryProvider.create().pairId(1, 2), false)));
            Receipt5 receipt = document.getItem(0);
            // the amounts typed for each payment form: Gotowka 0, Karta 15.38
            ReceiptPayments payments = new ReceiptPayments(receipt, false, false, null);
            SaleItemView currency = payments.getDefaultCurrency();
            for (int i = 0; i < currency.getLineCount(); i++) {
                currency.getLine(i).setAmount(currency.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CARD
                        ? TNumbersFactory.createNumber("15.38") : TNumbersFactory.ZERO);
            }
            assertTrue(payments.getRemaining().isZero());
            login.pos.getDiscounts().setSaleSource(payments, receipt.getId());
            assertEquals("2 15.38 | 1;1;15.38", Pcm72TestDatabase.rows(st,
                    "select PaymentFormId, to_char(Value, 'FM990.00') from ReceiptPayment where ReceiptId = 2") + " | "
                    + Pcm72TestDatabase.rows(st, "select Description from ReceiptDescription where DescType = 27 and ReceiptId = 2").substring(0, 9));
            // the old payment's stamp in its history: the day of the change
            String history = Pcm72TestDatabase.rows(st, "select Description from ReceiptDescription where DescType = 27 and ReceiptId = 2");
            assertTrue(history.substring(history.lastIndexOf(';') + 1).startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())), history);
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The recent transactions list of two receipts holds both, each a receipt (Type 1) with its document id. */
    @Test
    void recentTransactionsListOfTwoReceipts() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            sell("101", "102");
            sell("102");
            RecentTransactionsList list = new RecentTransactionsList(null, new DocumentListBase(new int[] {1}, DocumentType2.PARAGONY), null);
            ProgressReporter screen = (ProgressReporter) Proxy.newProxyInstance(ProgressReporter.class.getClassLoader(),
                    new Class[] {ProgressReporter.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
            list.getProcessor().load(null, null, new EventQueueCallback(screen, 0, true, 0), DocumentDateType.OperationDate, null, null);
            String rows = "";
            for (int i = 0; i < list.getProcessor().getCount(); i++) {
                rows += list.getProcessor().getInteger(i, "Type") + ":" + list.getProcessor().getIdentifier(i, "DocId") + " ";
            }
            assertEquals(2, list.getProcessor().getCount(), rows);
            assertTrue(rows.contains("1:1:2 ") && rows.contains("1:1:3 "), rows);
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** "Ostatnie transakcje" of a tea (4.92) paid with 20.00: the history view's Reszta (the currency's change) is 15.08. */
    @Test
    void recentTransactionShowsChange() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            sellPaid("20.00", "102");
            java.lang.reflect.Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(
                    ConfigStore5.class, String.class, pl.com.galnolix.pcpos7.application.main.ProgramEdition.class, boolean.class, CalendarDate.class);
            context.setAccessible(true);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, "KASA1", ""), "", null, false, null));
            Receipt5 rec = login.pos.getDiscounts().getLineState(UdrIdFactoryProvider.create().pairId(1, 2), false);
            SaleReceipt r = ReceiptFactory.create(rec, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, 1, rec.isFiscalized(), true);
            assertEquals("15.08", r.getSets()[0].getPrice().toStringFormatted("0.00"));
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The program made the database's structure, README's rows (cash and card) and two products are in, KASJER opened a shift. */
    private LoggedInPos loggedIn(PremiumTestDatabase db) throws Exception {
        PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                    + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                    + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                    + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                    + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                    + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                    + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1), ('Karta', 2, 1, 0);"
                    + "insert into VatRate (Value, IsActive) values (23, 1);"
                    + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                    + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                    + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                    + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1),"
                    + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1);"
                    + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1),"
                    + " ('102', 2, 1, 1, 'Herbata', 1);"
                    + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                st.execute(row);
            }
        }
        // the data updater of the Premium controller reads the program's configuration, as the start sets it
        Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
        LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""));
        FieldStruct drawer = new FieldStruct();
        drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
        drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
        login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
        return login;
    }

    /** A receipt of the products of these codes, paid in cash and closed, as the receipt page makes it. */
    private static void sell(String... codes) throws Exception {
        sellPaid(null, codes);
    }

    /** As sell, the cash typed being the given amount (null: the total). */
    private static void sellPaid(String cash, String... codes) throws Exception {
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        for (String code : codes) {
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        SaleController payments = receipt.getSession();
        SaleItemView home = payments.getDefaultCurrency();
        for (int i = 0; i < home.getLineCount(); i++) {
            if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                home.getLine(i).setAmount(cash == null ? receipt.getTotal() : TNumbersFactory.createNumber(cash));
            }
        }
        home.setAmountPaid(payments.getRemaining().negate());
        payments.commit();
        receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
    }
}
