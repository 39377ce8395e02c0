package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

/**
 * The PosAdmin supervisor window's cashier clearing of a closed shift and its documents list, on a
 * new Premium database: the clearing balances and saves the shift's cash as the reports read it,
 * and the list's reads give their pooled connections back.
 */
class PosAdminClearingTest {

    @TempDir
    File dir;

    /** The shift (100.00 opening cash, two receipts, one with a 2.00 discount (0.50 amount, 1.50 percent), an invoice with a 1.50 discount, a pay-in, a pay-out and a refund of 3.00 paid out in cash (its pay-out Type 4 ExtType 7); 4.5 pieces sold) of KASJER, closed, with a pickup of 20.00. */
    private static final String SHIFT = "insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
            + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (1, 2, 'KASA2', 1, 0);"
            + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
            + "insert into Operator (LoginName, FamilyName, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', 1, 1, 0, 1);"
            + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
            + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
            + "insert into OperatorShift (OperatorId, ShiftId, ShiftStart, ShiftStop, ShiftStatus, Type) values (1, 1, now() - interval '1 hour', now(), 1, 0);"
            + "insert into Receipt (PosId, Type, IsActive, OperatorId, ShiftId, TotalToPay, TotalDiscount) values"
            + " (1, 3, 1, 1, 1, 0, 0), (1, 1, 1, 1, 1, 31.99, 0), (2, 1, 1, 1, 1, 12.30, 2), (1, 3, 1, 1, 1, 10, 0), (1, 4, 1, 1, 1, 5, 0),"
            + " (1, 31, 1, 1, 1, 20, 1.50);"
            + "insert into Receipt (PosId, Type, ExtType, IsActive, OperatorId, ShiftId, TotalToPay, TotalDiscount) values (1, 8, 0, 1, 1, 1, -3, 0), (1, 4, 7, 1, 1, 1, 3, 0);"
            + "insert into ReceiptItem (ReceiptId, PosId, IsStorno, IsReturn, DiscountType, TotalDiscount, Quantity) values (2, 1, 0, 0, 0, 0, 2), (3, 2, 0, 0, 2, 0.50, 1), (3, 2, 0, 0, 1, 1.50, 1.5);"
            + "insert into ReceiptPayment (ReceiptId, PosId, PaymentFormId, CurrencyId, Value, Change) values"
            + " (1, 1, 1, 1, 100, 0), (2, 1, 1, 1, 50, 18.01), (3, 2, 1, 1, 12.30, 0), (4, 1, 1, 1, 10, 0), (5, 1, 1, 1, 5, 0), (7, 1, 1, 1, 3, 0), (8, 1, 1, 1, 3, 0);"
            + "insert into CashierClearing (CashierId, ShiftId, OperatorId, Type, IsActive) values (1, 1, 1, 1, 1);"
            + "insert into CCPayment (CCId, OperatorId, ShiftId, CurrencyId, PaymentFormId, Total, Withdrawal) values (1, 1, 1, 1, 1, 20, 20)";

    @Test
    void closedShiftsClearingBalancesAndSavesItsCashAsTheReportsReadIt() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            ConfigStore5 config = db.posConfig(dir, "", "");
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                for (String row : SHIFT.split(";")) {
                    st.execute(row);
                }
            }
            // the supervisor's window in the POS: its database (KASA1), the roles and a progress screen for the save
            File pos = new File(dir, "pos");
            pos.mkdirs();
            // logged in: a reopened clearing takes its currencies from the POS (CashierClearingDoc)
            Pcm72TestDatabase.setStatic("configuration", new pl.com.galnolix.paramconfig.LocalParams(new File(pos, "pcpos7.conf").getPath(), true));
            pl.com.galnolix.pcpos7.application.main.LoggedInPos login = new pl.com.galnolix.pcpos7.application.main.LoggedInPos(db.posConfig(pos, "KASA1", ""));
            PcPos7Database till = login.pos;
            PrivilegeController2.initPrivileges();
            ProgressReporter screen = (ProgressReporter) Proxy.newProxyInstance(ProgressReporter.class.getClassLoader(),
                    new Class[] {ProgressReporter.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null);
            try {
                Pcm72TestDatabase.setStatic("config", config);
                Pcm72TestDatabase.setStatic("database", till);
                Pcm72TestDatabase.setStatic("uiHelper", Proxy.newProxyInstance(UiHelper.class.getClassLoader(), new Class[] {UiHelper.class},
                        (p, m, a) -> "createPanel".equals(m.getName()) ? new EventQueueCallback(screen, 0, true, 0) : null));
                DocumentService5 admin = ShiftRepository.open("Database");
                Value2 shift = ((FieldAccessor) admin.getCashBoxState().getItem(0)).getValue("ShiftId");
                // the pay-in counted once in the shift's cash, in its copy too, twice in the sum of two such reports (the tills' summary)
                SaleItem5 cash = admin.getCashierChange(shift, null).getPart(0).getItem(0);
                assertEquals("1 1 2", cash.getCode() + " " + cash.copy().getCode() + " " + cash.merge(cash).getCode());
                // "Akceptuj" on the clearing tab: the new clearing document of the shift, as its editor shows it
                DocumentState4 clearing = CashReportFactory.createRowWithReport(admin, UdrIdFactoryProvider.create().intId(1),
                        admin.getCashierChange(shift, null));
                CashierTableModel table = new CashierTableModel(clearing, false, "Wielkosc", "Otwarcie", "Zamkniecie", "Wg zapisow", "Bilans");
                // the counted cash typed in the payment form's closing column: 100 + 31.99 + 12.30 + 10 - 5 - 3 - 20
                clearing.getSource().getLine(0).getAmountsAt(0).setNet(pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber("126.29"));
                // the discounts: in all, on the receipts (amount, percent), on the invoices; pieces sold; receipts and invoices with a discount
                assertEquals("3.50 2.00 0.50 1.50 1.50 4.5000 1 1 | 100.00 10.00 5.00 | 126.29 126.29 0.00 | 20.00",
                        table.getValueAt(4, 3) + " " + table.getValueAt(5, 3) + " " + table.getValueAt(6, 3) + " " + table.getValueAt(7, 3) + " "
                                + table.getValueAt(8, 3) + " " + table.getValueAt(17, 3) + " " + table.getValueAt(18, 3) + " " + table.getValueAt(19, 3) + " | "
                                + table.getValueAt(20, 1) + " " + table.getValueAt(20, 3) + " " + table.getValueAt(21, 3) + " | "
                                + table.getValueAt(22, 2) + " " + table.getValueAt(22, 3) + " " + table.getValueAt(22, 4) + " | "
                                + clearing.getSource().getLine(0).getAmountsAt(0).getRefund().toStringFormatted("0.00"));
                clearing.finish();
                // the saved clearing: its total less the pickups is the counted cash, so the reports show no difference; its pay-outs, the refund's apart
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("146.29 126.29 10.00 5.00 20.00 100.00 3.00 8.00", Pcm72TestDatabase.rows(st,
                            "select to_char(p.Total, 'FM990.00'), to_char(p.TotalCashier, 'FM990.00'), to_char(p.PaymentIn, 'FM990.00'),"
                                    + " to_char(p.PaymentOut, 'FM990.00'), to_char(p.Withdrawal, 'FM990.00'), to_char(p.PaymentInOnOpen, 'FM990.00'), to_char(p.PaymentOutOnRefund, 'FM990.00'), to_char(c.TotalCashOut, 'FM990.00')"
                                    + " from CashierClearing c join CCPayment p on p.CCId = c.CCId where c.Type = 0"));
                    // "Wykaz rozliczen": Enter on its row opens it by the row's key, CCId:CashierId:ShiftId (ShiftSettlementOpener)
                    int ccId = Integer.parseInt(Pcm72TestDatabase.rows(st, "select CCId from CashierClearing where Type = 0"));
                    assertEquals("3.50", admin.getSettlementReport(UdrIdFactoryProvider.create().arrayId(new int[] {ccId, 1, 1}))
                            .getDiscountAmount().toStringFormatted("0.00"));
                }
                admin.close();
            } finally {
                Pcm72TestDatabase.setStatic("config", null);
                Pcm72TestDatabase.setStatic("database", null);
                Pcm72TestDatabase.setStatic("uiHelper", null);
                Pcm72TestDatabase.setStatic("configuration", null);
                login.close();
            }
        }
    }

    @Test
    void clearingListReReadsAfterSavesShowNoRowTwice() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            ConfigStore5 config = db.posConfig(dir, "", "");
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                Pcm72TestDatabase.setStatic("config", config);
                DocumentService5 admin = ShiftRepository.open("Database");
                // "Wykaz rozliczen" as the window reads it: ordered by its first column, each timed read the rows changed since its newest row
                DataSource5 list = admin.getFormatTwo();
                list.setSelectedKeys(java.util.List.of("CashierId"));
                CashierSummaryTableModel rows = new CashierSummaryTableModel(k -> "", 2000, LoggerFactory.createNullLogger(), null);
                // a clearing saved (stamped by getdate(), as its save) and read, then a pickup of another cashier saved and read twice
                st.execute("insert into CashierClearing (CashierId, ShiftId, OperatorId, Type, IsActive, Creation, LastUpdate) values (2, 1, 1, 0, 1, getdate(), getdate())");
                new DataLoadTask(rows, list.fetchData(rows.getIndex()), null).run();
                Thread.sleep(10);
                st.execute("insert into CashierClearing (CashierId, ShiftId, OperatorId, Type, IsActive, Creation, LastUpdate) values (1, 1, 1, 1, 1, getdate(), getdate())");
                new DataLoadTask(rows, list.fetchData(rows.getIndex()), null).run();
                new DataLoadTask(rows, list.fetchData(rows.getIndex()), null).run();
                assertEquals(2, rows.getRowCount());
                admin.close();
            } finally {
                Pcm72TestDatabase.setStatic("config", null);
            }
        }
    }

    @Test
    void documentsListReadsGiveTheirPooledConnectionsBack() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // a pool of 5 connections (MaxCursors)
            ConfigStore5 config = db.posConfig(dir, "", "");
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Receipt (PosId, Type, ExtType, IsActive, OperatorId, DocNr, Creation, LastUpdate, TotalBrutto)"
                        + " values (1, 1, 0, 1, 1, 'PAR/1', now(), now(), 10.46)");
            }
            try {
                Pcm72TestDatabase.setStatic("config", config);
                DocumentService5 admin = ShiftRepository.open("Database");
                DataSource5 receipts = admin.getFormatThree();
                // the list's refreshes, each read to its end and closed as the list's loader does (DataLoadTask)
                int rows = 0;
                for (int i = 0; i < 30; i++) {
                    RefreshableView list = receipts.fetchData(null);
                    while (list.next()) {
                        rows++;
                    }
                    list.close();
                }
                assertEquals(30, rows);
                admin.close();
            } finally {
                Pcm72TestDatabase.setStatic("config", null);
            }
        }
    }
}
