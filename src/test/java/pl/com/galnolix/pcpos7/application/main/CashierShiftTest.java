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

import unnamed.ConfigStore5;
import unnamed.FieldStruct;
import unnamed.LoggerFactory;
import unnamed.OperatorShiftRecord;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PosDataService;
import unnamed.SaleDocument2;
import unnamed.ShiftReceiptReader;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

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
