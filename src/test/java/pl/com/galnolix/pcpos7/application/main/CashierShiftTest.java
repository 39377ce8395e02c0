package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConfigStore5;
import unnamed.DocumentType6;
import unnamed.FieldStruct;
import unnamed.FiscalPrinter3;
import unnamed.FiscalPrinterFactory;
import unnamed.IngredientCheckMode;
import unnamed.LoggerFactory;
import unnamed.OperatorShiftRecord;
import unnamed.PackageFilter;
import unnamed.PaymentFormType;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PosDataService;
import unnamed.PrinterStatusInfo;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleController;
import unnamed.SaleDocument2;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.ShiftReceiptReader;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.VdprMode;

/**
 * The cashier's shift on the PC Market database as the login, the pay-in/pay-out dialog and the
 * shift close hand it on: a shift opened with 150 in the drawer, a pay-in of 50 and a pay-out of 20
 * gives a drawer of 180 while open (the opening cash counted once), another login of the same
 * cashier continues the shift, and the close takes the 180 out and answers with the shift's totals;
 * once settled, the shift report list (Raport zmiany) shows the shift and reads its report again.
 */
class CashierShiftTest {

    @Test
    void shiftWithPayInAndPayOutIsClosedWithItsTotals(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            ConfigStore5 config = db.posConfig(dir, "");
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            PcPos7Database pos = PcPos7Database.create(config,
                    LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null, ids);
            MainApplication.database = pos;
            // the shift report names the operator logged in at the register: KASJER, as after the login dialog
            Cashier kasjer = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                    (proxy, method, args) -> "getLogin".equals(method.getName()) ? "KASJER" : null);
            Field session = MainApplication.class.getDeclaredField("transactionHandler");
            session.setAccessible(true);
            session.set(null, Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                    (proxy, method, args) -> "getSession".equals(method.getName()) ? kasjer : null));
            try {
                pos.initialize();
                new PrivilegeController2(pos.getCustomers(), null, false);
                pos.getCustomers().flush();
                PosDataService cashiers = pos.getCustomers();
                ShiftStatusChecker shifts = new ShiftStatusChecker(false, true, true, true);

                // the login of KASJER (UzId 1) with 150 counted into the drawer
                OperatorShiftRecord shift = cashiers.buildEntry(ids.intId(1), shifts, transfer(ids, 150), true);
                pos.getSafe().save(cashDocument(ids, "PayIn", 50));
                pos.getSafe().save(cashDocument(ids, "PayOut", 20));

                SaleDocument2 open = cashiers.findDocument(shift.getShiftId(), null);
                assertEquals(0, open.getPaidAmount().add(open.getChangeDue()).asBigDecimal().compareTo(new BigDecimal(200)));
                assertEquals(0, open.getPart(0).getItem(0).getDeposit().asBigDecimal().compareTo(new BigDecimal(180)));

                // logging in again continues the shift instead of opening another one
                assertEquals(ids.getIntValue(shift.getShiftId()),
                        ids.getIntValue(cashiers.buildEntry(ids.intId(1), shifts, transfer(ids, 0), true).getShiftId()));

                SaleDocument2 closed = cashiers.buildDocument(shift.getShiftId(), true, transfer(ids, 180), null, true);
                assertEquals(0, closed.getPaidAmount().asBigDecimal().compareTo(new BigDecimal(200)));
                assertEquals(0, closed.getCost().asBigDecimal().compareTo(new BigDecimal(200)));
                try (Connection c = db.connect(); ResultSet rs = c.createStatement().executeQuery(
                        "select count(*) from Dok where TypDok = 54 and Opcja1 = 1 and Opcja2 = 0 and Razem = 180")) {
                    assertTrue(rs.next() && rs.getInt(1) == 1);
                    // settled in the back office (Opcja3 3), the shift is in Raport zmiany's list with its start and end
                    c.createStatement().executeUpdate("update Dok set Opcja3 = 3 where DokId = " + ids.getIntValue(shift.getShiftId()));
                }
                ShiftReceiptReader reports = new ShiftReceiptReader(pos);
                reports.load(null, null, null, null, null, null);
                assertEquals(1, reports.getCount());
                assertTrue(reports.getDate(0, "ShiftStart") != null && reports.getDate(0, "ShiftStop") != null);
                assertEquals(0, reports.readReceipt(0).getPaidAmount().asBigDecimal().compareTo(new BigDecimal(200)));
            } finally {
                MainApplication.database = null;
                session.set(null, null);
                pos.shutdown();
            }
        }
    }

    /**
     * Without AskForCashOnShiftOpen and CashCountEnabled the login and the close hand on a currency
     * record naming no currency (OperatorSessionController.buildCurrencyInfo of no totals): the
     * shift opens with a deposit of 0 in the default currency and closes with no pay-out.
     */
    @Test
    void shiftOpenedAndClosedWithoutCashIsClosed(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            // the close names the operator logged in at the register: KASJER
            Cashier kasjer = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                    (proxy, method, args) -> "getLogin".equals(method.getName()) ? "KASJER" : null);
            Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                    (proxy, method, args) -> "getSession".equals(method.getName()) ? kasjer : null));
            FieldStruct noCash = new FieldStruct();
            noCash.setIdentifier("CurrencyId", ids.nullId());
            noCash.setBigDecimal("CurrencyValue", BigDecimal.ZERO);
            PosDataService cashiers = login.pos.getCustomers();
            OperatorShiftRecord shift = cashiers.buildEntry(ids.intId(1), new ShiftStatusChecker(false, true, true, true), noCash, true);
            cashiers.buildDocument(shift.getShiftId(), true, noCash, null, true);
            try (Connection c = db.connect()) {
                // the opening deposit of 0 and the closed shift, no pay-out
                assertEquals("54 0 1 0 54 1 2 0", Pcm72TestDatabase.rows(c.createStatement(),
                        "select TypDok, Opcja1, Opcja2, Razem::int from Dok order by DokId"));
            }
        }
    }

    /**
     * The shift record (the open-shift document, closed as TypDok 54 Opcja2 2) counts the cash of
     * the shift: opened with 100, a coffee of 18.75 paid by card and the 100 taken out on the close
     * leave no cash (Kwota1 0) and the card's 18.75 (Razem); the receipt keeps its card payment in Kwota5.
     */
    @Test
    void shiftRecordKeepsOpeningCashAndCardSaleApart(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect()) {
                c.createStatement().execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0); insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa', 'Kawa', '101', 15.2439, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 10);"
                        + "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PosPaymentForm', '2', '02Karta')");
            }
            // a fiscal printer: the print's confirmation adds the receipt to the shift record
            Field main = PrinterManager.class.getDeclaredField("mainPrinter");
            main.setAccessible(true);
            main.set(PrinterManager.getInstance(), Proxy.newProxyInstance(FiscalPrinter3.class.getClassLoader(), new Class[] {FiscalPrinter3.class},
                    (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0)
                            : m.getReturnType() == PrinterStatusInfo.class ? Proxy.newProxyInstance(FiscalPrinter3.class.getClassLoader(),
                                    new Class[] {PrinterStatusInfo.class}, (q, n, b) -> n.getReturnType() == int.class ? Integer.valueOf(0) : null) : null));
            Pcm72TestDatabase.setStatic("cardPrinter", FiscalPrinterFactory.create(false, null, true, 0, PrintOrder.NO, false, false));
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                UdrIdFactory ids = UdrIdFactoryProvider.create();
                // KASJER logged in, whom the receipt and the close name
                Object operator = MainApplication.getCoreService().getCashier().getOperator();
                Cashier kasjer = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                        (proxy, method, args) -> "getLogin".equals(method.getName()) ? "KASJER" : "getOperator".equals(method.getName()) ? operator : null);
                Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                        (proxy, method, args) -> "getSession".equals(method.getName()) || "getCashier".equals(method.getName()) ? kasjer : null));
                PosDataService cashiers = login.pos.getCustomers();
                OperatorShiftRecord shift = cashiers.buildEntry(ids.intId(1), new ShiftStatusChecker(false, true, true, true), transfer(ids, 100), true);

                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                SaleLine line = receipt.getLines().newLine(false);
                line.getProvider().scan("101", null, AddMode.NO, true);
                line.commit();
                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                for (int i = 0; i < home.getLineCount(); i++) {
                    if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CARD) {
                        home.getLine(i).setAmount(receipt.getTotal());
                    }
                }
                home.setAmountPaid(payments.getRemaining().negate());
                payments.commit();
                receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);

                cashiers.buildDocument(shift.getShiftId(), true, transfer(ids, 100), null, true);
                try (Connection c = db.connect()) {
                    assertEquals("18.75 18.75", Pcm72TestDatabase.rows(c.createStatement(),
                            "select Razem::numeric(15, 2), Kwota5::numeric(15, 2) from Dok where TypDok = 21 and Aktywny = 1"));
                    assertEquals("0.00 18.75", Pcm72TestDatabase.rows(c.createStatement(),
                            "select Kwota1::numeric(15, 2), Razem::numeric(15, 2) from Dok where TypDok = 54 and Opcja2 = 2"));
                }
            } finally {
                main.set(PrinterManager.getInstance(), null);
                Pcm72TestDatabase.setStatic("cardPrinter", null);
            }
        }
    }

    /** The currency record of a login or a close: the amount in the default currency (Waluta 1). */
    private static FieldStruct transfer(UdrIdFactory ids, int value) throws Exception {
        FieldStruct record = new FieldStruct();
        record.setIdentifier("CurrencyId", ids.intId(1));
        record.setBigDecimal("CurrencyValue", new BigDecimal(value));
        return record;
    }

    /** A cash document as the pay-in/pay-out dialog saves it (CashDocument2.getRecord). */
    private static FieldStruct cashDocument(UdrIdFactory ids, String type, int value) throws Exception {
        FieldStruct record = new FieldStruct();
        record.setIdentifier("DocId", ids.nullId());
        record.setDate("DateTime", new Date());
        record.setInteger("DocCounter", Integer.valueOf(0));
        record.setString("DocType", type);
        record.setString("Description", "");
        record.setIdentifier("OperatorId", ids.intId(1));
        record.setString("OperatorFamilyName", "Kasjer");
        record.setBigDecimal("TotalPaymentValue", new BigDecimal(value));
        return record;
    }
}
