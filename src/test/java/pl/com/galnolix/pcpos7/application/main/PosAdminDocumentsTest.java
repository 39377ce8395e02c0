/*
 * Tests the supervisor-side views over a new Premium database: the till documents list with its
 * till filter, the sales summary per till group, and the report of an open cashier shift. Each
 * test builds the database structure, inserts its rows with plain SQL, then sets the static
 * "config" that ShiftRepository.open reads and opens the supervision service from it. That static
 * is cleared in a finally block so later tests never see a stale configuration. The expected
 * values are sums of the inserted amounts, traced in the comments where they are checked.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DataSource5;
import unnamed.DocumentService5;
import unnamed.FilterSet;
import unnamed.ItemSelection;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PaymentForm5;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.RefreshableView;
import unnamed.ReportFilterStore;
import unnamed.SectionParams;
import unnamed.SelectionItem2;
import unnamed.ShiftRepository;
import unnamed.UdrIdFactoryProvider;

/**
 * The PosAdmin supervisor's till documents list (PosAdminDialogs.createDocumentsDialog) on a new
 * Premium database holding the receipts of two tills: its source lists the receipts of both, and
 * the "Stanowiska" filter set to one till narrows the list to that till's receipts.
 */
class PosAdminDocumentsTest {

    /**
     * JUnit gives each test its own fresh temporary directory; the POS configuration files written
     * by posConfig go there.
     */
    @TempDir
    File dir;

    @Test
    void documentsListShowsTheTillsReceiptsAndNarrowsToOneTill() throws Exception {
        // The false argument is passed as it stands; the database is closed by try-with-resources
        // after the finally below has cleared the static config.
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // The two empty strings leave the till and the third setting unset, so the
            // configuration reaches the database without naming a register.
            ConfigStore5 config = db.posConfig(dir, "", "");
            // the program makes the database's structure when it opens it
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            // The inserts must follow the create call above, since the tables exist only once the
            // structure has been made.
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // The script is split on semicolons and run one statement at a time, so no
                // inserted text may contain a semicolon. The receipts are created one, two and
                // three minutes ago, so all of them count as today's documents.
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (1, 2, 'KASA2', 1, 0);"
                        + "insert into Receipt (PosId, Type, ExtType, IsActive, OperatorId, DocNr, Creation, LastUpdate, TotalBrutto) values"
                        + " (1, 1, 0, 1, 1, 'PAR/1', now() - interval '3 minute', now(), 10.46), (1, 1, 0, 1, 1, 'PAR/2', now() - interval '2 minute', now(), 4.92),"
                        + " (2, 1, 0, 1, 1, 'PAR/3', now() - interval '1 minute', now(), 15.38)").split(";")) {
                    // Each part is run on its own because a single execute is given one statement
                    // here.
                    st.execute(row);
                }
            }
            // the supervision database as the start opens it (initSupervisionDatabase)
            Pcm72TestDatabase.setStatic("config", config);
            // ShiftRepository.open reads the static set just above, so the order of these two
            // lines matters.
            DocumentService5 admin = ShiftRepository.open("Database");
            // the list's filters as the dialog registers them, from its settings (none kept: today's documents)
            java.lang.reflect.Constructor<ReportFilterStore> store = ReportFilterStore.class.getDeclaredConstructor(SectionParams.class, unnamed.Logger2.class);
            store.setAccessible(true);
            ReportFilterStore fields = store.newInstance(ConfigFactory.createNamedSectionAccessor(config, "PosAdminDocumentList", "RecLi"),
                    LoggerFactory.createNullLogger());
            // Both selections start from an empty map, so no document type or station is
            // preselected.
            fields.registerSelection("type", "Dokumenty", new java.util.LinkedHashMap());
            fields.registerSelection("posid", "Stanowiska", new java.util.LinkedHashMap());
            // Setting the columns from the store's items applies the current filters; with none
            // chosen, all three receipts are listed.
            DataSource5 receipts = admin.getFormatThree();
            receipts.setColumns(fields.getItems());
            // The unfiltered rows are captured here because the same source is filtered and read
            // again after the loop.
            String all = totals(receipts);
            // the "Stanowiska" filter set to the till of number 2, by the station key the dialog lists it under
            for (Object station : admin.getSession().getPositions(false)) {
                if (((PaymentForm5) station).getNumber() == 2) {
                    // The filter starts from ALMOST_NONE and gains the one station key, so only
                    // that till's receipts pass it.
                    FilterSet only = new FilterSet(ItemSelection.ALMOST_NONE);
                    only.addName(((PaymentForm5) station).getPrinterId().toString());
                    // The filter goes on the item at index 2, which is the one the final assertion
                    // shows narrowing the list by till.
                    fields.getItems()[2].setFilter(only);
                }
            }
            // The filters are applied again so the next read of the source uses the till filter.
            receipts.setColumns(fields.getItems());
            // Before the bar: PAR/1 and PAR/2 on till 1 and PAR/3 on till 2. After the bar, only
            // the till 2 receipt is left.
            assertEquals("1:PAR/1:10.46 1:PAR/2:4.92 2:PAR/3:15.38 | 2:PAR/3:15.38", all + " | " + totals(receipts));
            admin.close();
        } finally {
            // The static config is reset even when an assertion fails, so it never outlives the
            // test.
            Pcm72TestDatabase.setStatic("config", null);
        }
    }

    /** The till, number and gross total of each receipt the source lists. */
    private static String totals(DataSource5 source) throws Exception {
        // Each listed row becomes one "PosId:DocNr:TotalBrutto" entry, and the entries are joined
        // with single spaces.
        ArrayList<String> rows = new ArrayList<>();
        RefreshableView list = source.fetchData(null);
        while (list.next()) {
            rows.add(list.getModel().getInteger("PosId") + ":" + list.getModel().getString("DocNr") + ":"
                    + list.getModel().getBigDecimal("TotalBrutto").stripTrailingZeros().toPlainString());
        }
        return String.join(" ", rows);
    }

    /**
     * A receipt sold on the second till (KASA2, PosId 2, in the till group 'Kasy B') through the
     * sale's own code is saved on that till, and the supervisor's sales summary source
     * (SalesSummaryReport's getSalesReport) of that till group counts it, that of the other group none.
     */
    @Test
    void receiptSoldOnTheSecondTillCountsInItsTillGroupsSalesSummary() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // The configuration without a till is used afterwards by the supervision service.
            ConfigStore5 config = db.posConfig(dir, "", "");
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Two till groups are inserted: KASA1 belongs to group 1 and KASA2 to group 2, so
                // the sale can land in only one of them.
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy A', 1), ('Kasy B', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (2, 2, 'KASA2', 1, 0);"
                        + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                        + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                        + unnamed.ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                        + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                        + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
                        + "insert into VatRate (Value, IsActive) values (23, 1);"
                        + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                        + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                        + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                        + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1),"
                        + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1);"
                        + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1), ('102', 2, 1, 1, 'Herbata', 1);"
                        + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                    st.execute(row);
                }
            }
            // KASJER logs in on KASA2 (a new shift), sells a coffee and a tea and pays 20.00 in cash
            Pcm72TestDatabase.setStatic("configuration", new pl.com.galnolix.paramconfig.LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            // Logging in on KASA2 is what makes the receipt saved below belong to till 2.
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA2", ""))) {
                unnamed.FieldStruct drawer = new unnamed.FieldStruct();
                drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
                drawer.setBigDecimal("CurrencyValue", new java.math.BigDecimal(100));
                // This opens a new shift for operator 1 with 100 in the drawer.
                login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
                unnamed.SaleTransaction receipt = unnamed.ReceiptRefundFactory.createReceipt(unnamed.IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO,
                        false, unnamed.CheckIngredientsMode.NO, false, false, false, false, false, false, unnamed.VdprMode.VDPR_STANDARD, 0, false);
                // Codes 101 and 102 are the coffee at 10.46 and the tea at 4.92, giving 15.38 over
                // two lines.
                for (String code : new String[] {"101", "102"}) {
                    unnamed.SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, unnamed.AddMode.NO, true);
                    line.commit();
                }
                unnamed.SaleController payments = receipt.getSession();
                unnamed.SaleItemView home = payments.getDefaultCurrency();
                for (int i = 0; i < home.getLineCount(); i++) {
                    // Only the cash payment line of the default currency gets the 20.00.
                    if (home.getLine(i).getPaymentType().getPaymentType() == unnamed.PaymentFormType.CASH) {
                        home.getLine(i).setAmount(pl.com.galnolix.utilities.numbers.TNumbersFactory.createNumber("20"));
                    }
                }
                // The amount paid is set to the negated remaining amount; with 20.00 against 15.38
                // this is the 4.62 handed back.
                home.setAmountPaid(payments.getRemaining().negate());
                payments.commit();
                receipt.print(LoggedInPos.screen(), null, unnamed.DocumentType6.RECEIPT);
            } finally {
                // The configuration static is cleared once the POS session closes, before the
                // supervision service is opened.
                Pcm72TestDatabase.setStatic("configuration", null);
            }
            try {
                Pcm72TestDatabase.setStatic("config", config);
                DocumentService5 admin = ShiftRepository.open("Database");
                // The report window runs from one hour before now to one hour after, so the sale
                // made a moment ago falls inside it.
                unnamed.CalendarDate from = unnamed.DateFactory.fromMillis(System.currentTimeMillis() - 3600000L);
                unnamed.CalendarDate till = unnamed.DateFactory.fromMillis(System.currentTimeMillis() + 3600000L);
                // each till group's receipt count, turnover and line count as the sales summary reads them
                String rows = "";
                // Group 2 is read before group 1, which fixes the order of the parts in the
                // asserted string.
                for (int group : new int[] {2, 1}) {
                    RefreshableView view = admin.getSalesReport(from, till, java.util.Arrays.asList(UdrIdFactoryProvider.create().intId(group)));
                    rows += " | " + group + ":";
                    while (view.next()) {
                        rows += " " + view.getModel().getInteger("ReceiptCount") + " " + view.getModel().getBigDecimal("TotalBrutto").stripTrailingZeros().toPlainString()
                                + " " + view.getModel().getInteger("ReceiptItemsCount");
                    }
                    // Each view is closed before the next group's report is opened.
                    view.close();
                }
                // Group 2 has one receipt of 15.38 with two lines; group 1 yields no row, so
                // nothing follows its label.
                assertEquals(" | 2: 1 15.38 2 | 1:", rows);
                admin.close();
            } finally {
                Pcm72TestDatabase.setStatic("config", null);
            }
        }
    }

    /**
     * A cashier's open shift with receipts on two tills, as the supervisor's shift tabs read it
     * (CashierShiftsState): its report from the supervision database holds the shift's cash, the
     * opening cash and the receipts' payments less their change, and less a partial pickup once one is saved.
     */
    @Test
    void openShiftsReportHoldsTheCashOfItsReceiptsOnBothTills() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            ConfigStore5 config = db.posConfig(dir, "", "");
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (1, 2, 'KASA2', 1, 0);"
                        + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                        + "insert into Operator (LoginName, FamilyName, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', 1, 1, 0, 1);"
                        + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                        + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
                        + "insert into OperatorShift (OperatorId, ShiftId, ShiftStart, ShiftStatus, Type) values (1, 1, now(), 0, 0);"
                        + "insert into OperatorSession (OperatorId, PosId, ShiftId, Logon) values (1, 1, 1, now());"
                        + "insert into Receipt (PosId, Type, IsActive, OperatorId, ShiftId, TotalToPay) values (1, 3, 1, 1, 1, 0), (1, 1, 1, 1, 1, 31.99), (2, 1, 1, 1, 1, 21.53);"
                        + "insert into ReceiptPayment (ReceiptId, PosId, PaymentFormId, CurrencyId, Value, Change) values (1, 1, 1, 1, 100, 0), (2, 1, 1, 1, 50, 18.01), (3, 2, 1, 1, 25, 3.47)").split(";")) {
                    st.execute(row);
                }
            }
            try {
                Pcm72TestDatabase.setStatic("config", config);
                DocumentService5 admin = ShiftRepository.open("Database");
                // The first entry in the cash-box state is the one open shift, and its ShiftId
                // keys the reports below.
                unnamed.Value2 shift = ((unnamed.FieldAccessor) admin.getCashBoxState().getItem(0)).getValue("ShiftId");
                unnamed.SaleDocument2 report = admin.getCashierChange(shift, null);
                // The 153.52 is 100 (the Type 3 receipt's payment, with no change) plus 50 − 18.01
                // = 31.99 plus 25 − 3.47 = 21.53.
                assertEquals("1 153.52", report.getIndex() + " " + report.getPart(0).getItem(0).getDeposit().toStringFormatted("0.00"));
                // the tab's totals over the cashiers shown: the first report copied, the next merged into it
                unnamed.SaleDocument2 totals = report.copy().merge(report, false);
                // Merging the copy with the report itself doubles the cash: 153.52 × 2 = 307.04.
                assertEquals("1 307.04", totals.getIndex() + " " + totals.getPart(0).getItem(0).getDeposit().toStringFormatted("0.00"));
                // a partial pickup of 100 from the open shift, as the pickup form saves it, lowers the shift's cash
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // This clearing uses Type 1, and its CCPayment withdraws 100 from shift 1.
                    st.execute("insert into CashierClearing (CashierId, ShiftId, OperatorId, Type, IsActive) values (1, 1, 1, 1, 1)");
                    st.execute("insert into CCPayment (CCId, OperatorId, ShiftId, CurrencyId, PaymentFormId, Total, Withdrawal) values (1, 1, 1, 1, 1, 100, 100)");
                }
                // The report is read again after the pickup so that it includes the withdrawal.
                unnamed.SaleDocument2 picked = admin.getCashierChange(shift, null);
                // the shift-state tab's currency row (only its cash rows shown) holds the same cash
                Boolean[] cashRows = new Boolean[26];
                java.util.Arrays.fill(cashRows, Boolean.FALSE);
                cashRows[0] = Boolean.TRUE;
                // The Counters stub gives no report lines and just the flags above, and the model
                // is built over the report's first currency and its first payment form.
                unnamed.CashierShiftTableModel tab = new unnamed.CashierShiftTableModel(picked, new Counters() {
                    public ReportLine[] getLines() { return new ReportLine[0]; }
                    public Boolean[] getFlags() { return cashRows; }
                }, new unnamed.Currency4[] {picked.getPart(0).getPartKey()}, new unnamed.PaymentForm3[] {picked.getPart(0).getItem(0).getTaxGroup()});
                // The 53.52 is 153.52 less the 100 picked up, and the table's row 0, column 1
                // shows the same value.
                assertEquals("53.52 53.52", picked.getPart(0).getItem(0).getDeposit().toStringFormatted("0.00") + " " + tab.getValueAt(0, 1));
                admin.close();
            } finally {
                Pcm72TestDatabase.setStatic("config", null);
            }
        }
    }
}
