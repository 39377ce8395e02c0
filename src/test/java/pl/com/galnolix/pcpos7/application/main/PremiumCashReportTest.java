package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Method;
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
import unnamed.CouponProcessor;
import unnamed.DataType4;
import unnamed.DefaultLoyaltyService;
import unnamed.DiscountMode;
import unnamed.DiscountSource2;
import unnamed.DocumentType6;
import unnamed.DocumentType7;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.FiscalReportException;
import unnamed.IngredientCheckMode;
import unnamed.LoggerFactory;
import unnamed.LoyaltyDataContext;
import unnamed.NoOpCallback3;
import unnamed.PackageFilter;
import unnamed.PaymentFormType;
import unnamed.PaymentTerminal;
import unnamed.PcPos7Database;
import unnamed.PosSession2;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.PrinterStatusInfo;
import unnamed.ReceiptController;
import unnamed.ReceiptCutLine;
import unnamed.ReceiptRefundFactory;
import unnamed.ReportException;
import unnamed.SaleController;
import unnamed.SaleDocument2;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.ShiftException;
import unnamed.StructValue;
import unnamed.Totalizer;
import unnamed.Transaction2;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.VatRate4;
import unnamed.VdprMode;

/**
 * The POS on the PC-POS Premium database after receipts of KASJER's shift (a coffee at 23%, 10.46,
 * and a tea at 8%, 4.92; the shift opened with 100 in the drawer): the daily report summed from the
 * receipts, the shift close with pay-ins and pay-outs, and the rules of the database on a receipt.
 */
class PremiumCashReportTest {

    @TempDir
    File dir;

    /**
     * The daily report with a printer whose counters are zero: the report sums the VAT rates of the
     * receipts after the last report (the first: both receipts, 20.92 at 23% and 4.92 at 8%; the
     * next: only the coffee sold after it) with their VAT (VatRate.Value in hundredths of a percent,
     * 2300, as the receipts' VAT rows keep the rate; the report in percent) and saves them; with no
     * receipt since the last report it is refused with its text.
     */
    @Test
    void dailyReportSumsTheReceiptsSinceTheLastReport() throws Exception {
        Pcm72TestDatabase.setStatic("logger2", LoggerFactory.createNullLogger());
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            sell("101", "102");
            sell("101");
            ConnectionControl report = ReceiptRefundFactory.createOperation(zeroCountersPrinter());
            report.open();
            report.close();
            // a receipt's OperationDate is kept to the second: the next one a second after the report
            Thread.sleep(1000);
            sell("101");
            report = ReceiptRefundFactory.createOperation(zeroCountersPrinter());
            report.open();
            report.close();
            // nothing sold since: refused with its text
            ConnectionControl empty = ReceiptRefundFactory.createOperation(zeroCountersPrinter());
            assertEquals("Liczniki sprzedazy na drukarce dokumentow sa zerowe", assertThrows(FiscalReportException.class, empty::open).getDetail());
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("1 1 8.00 4.92 0.36 1 1 23.00 20.92 3.92 2 1 23.00 10.46 1.96", Pcm72TestDatabase.rows(st,
                        "select r.FiscalReportId, r.OperatorId, cast(v.VatRateValue as decimal(5, 2)), cast(v.Brutto as decimal(15, 2)), cast(v.Vat as decimal(15, 2)) from FiscalReport r"
                        + " join FiscalReportVat v on v.PosId = r.PosId and v.FiscalReportId = r.FiscalReportId order by r.FiscalReportId, v.VatRateValue"));
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic("logger2", null);
        }
    }

    /**
     * The shift of KASJER with a receipt (15.38), a pay-in of 50 and a refund's pay-out of 20 (ExtType 7): while open the
     * shift report has the drawer at 145.38 (100 + 15.38 + 50 - 20) and the refunds at 20 ("Utarg bez zwrotow"); the close takes it out and the
     * report of the closed shift has the pay-ins, the opening cash and the pay-outs with the close.
     */
    @Test
    void shiftWithPayInAndPayOutIsClosedWithItsDrawer() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            sell("101", "102");
            login.pos.getSafe().save(cashDocument(login.pos, "PayIn", 50));
            FieldStruct refundPayOut = cashDocument(login.pos, "PayOut", 20);
            refundPayOut.setInteger("ExtType", Integer.valueOf(7));
            login.pos.getSafe().save(refundPayOut);
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            Value2 shift = ids.pairId(1, 1);
            SaleDocument2 open = login.pos.getCustomers().findDocument(shift, null);
            assertEquals("145.38 20.00", open.getPart(0).getItem(0).getDeposit().toStringFormatted("0.00") + " " + open.getMargin().toStringFormatted("0.00"));

            SaleDocument2 closed = login.pos.getCustomers().buildDocument(shift, true, cash(145.38), null, true);
            assertEquals("50.00 100.00 165.38 0.00", closed.getPaidAmount().toStringFormatted("0.00") + " " + closed.getChangeDue().toStringFormatted("0.00")
                    + " " + closed.getCost().toStringFormatted("0.00") + " " + closed.getPart(0).getItem(0).getDeposit().toStringFormatted("0.00"));
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("1 1", Pcm72TestDatabase.rows(st, "select ShiftStatus, count(ShiftStop) from OperatorShift group by ShiftStatus"));
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * "Rabat kw. par." 2.50 on a coffee and a tea (15.38) and "Rabat % par." 10 on another: the first receipt saves 12.88 with
     * the 2.50 spread over its lines' prices (their DiscountType 0), the second 13.84 with each
     * line's own 10 percent (DiscountType 1 and DiscountValue 10, as Receipt7 reads a percent discount back),
     * and the shift report has 2.50 among the amount discounts and 1.54 among the percent ones.
     */
    @Test
    void receiptsAmountAndPercentDiscountsSplitInTheShift() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            SaleTransaction receipt = receipt("101", "102");
            receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber("2.50"), DiscountSource2.RABAT_KWOTOWY_NA_CALY_PARAGON);
            pay(receipt);
            receipt = receipt("101", "102");
            receipt.applyDiscount(DiscountMode.RATE, TNumbersFactory.createNumber("10"), DiscountSource2.RABAT_PROCENTOWY_NA_CALY_PARAGON);
            pay(receipt);
            SaleDocument2 shift = login.pos.getCustomers().findDocument(UdrIdFactoryProvider.create().pairId(1, 1), null);
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("12.88 2.50 13.84 1.54 | 0 0 0 0 1 10 1 10 | 2.50 1.54", Pcm72TestDatabase.rows(st, "select to_char(TotalBrutto, 'FM990.00'), to_char(TotalDiscount, 'FM990.00') from Receipt where Type = 1 order by ReceiptId")
                        + " | " + Pcm72TestDatabase.rows(st, "select DiscountType, to_char(DiscountValue, 'FM990') from ReceiptItem order by ReceiptId, ReceiptItemId")
                        + " | " + shift.getNetWeight().toStringFormatted("0.00") + " " + shift.getLineTotal().toStringFormatted("0.00"));
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * The safe document of the daily report (DailyReport2, mini-market edition): the back office's
     * clearing of KASJER's shift (CashierClearing Type 0, cash 115) ended before now, so it is not
     * today's (the question whether to take the last one) and is then read as the last one; its cash
     * goes into the safe as a safe acceptance, refused while the safe is closed, raising the safe's
     * state once it is open (500 + 115).
     */
    @Test
    void dailyReportsSafeAcceptanceTakesTheLastCashierClearing() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            sell("101", "102");
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into CashierClearing (CashierId, ShiftId, OperatorId, Type, IsActive, ShiftStart, ShiftStop) values (1, 1, 1, 0, 1, getdate(), getdate())");
                st.execute("insert into CCCurrency (CCId, CurrencyId, CurrencyRate, OperatorId, ShiftId) values (1, 1, 1, 1, 1)");
                st.execute("insert into CCPayment (CCId, CurrencyId, OperatorId, ShiftId, PaymentFormId, Total, TotalCashier, PaymentCount, PaymentIn, PaymentOut, Withdrawal, PaymentInOnOpen)"
                        + " values (1, 1, 1, 1, 1, 115, 115, 1, 0, 0, 0, 100)");
            }
            assertThrows(ReportException.class, () -> login.pos.getCustomers().openDocument(true));
            FieldAccessor currency = (FieldAccessor) login.pos.getCustomers().openDocument(false).getTable("CurrencyInfo").getItem(0);
            int cash = ((FieldAccessor) currency.getTable("PaymentForms").getItem(0)).getBigDecimal("Total").intValue();
            assertFalse(login.pos.getSafe().isSaved());
            assertThrows(ShiftException.class, () -> login.pos.getSafe().save(cashDocument(login.pos, "SafeAcceptation", cash)));
            login.pos.getSafe().save(cashDocument(login.pos, "SafeOpen", 500));
            login.pos.getSafe().save(cashDocument(login.pos, "SafeAcceptation", cash));
            assertEquals("615.00", login.pos.getSafe().getState().getBigDecimal("TotalValue").setScale(2).toString());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * The safe's stocktaking (Inwentaryzacja sejfu, zero allowed, as the safe's button makes it) with
     * no cash counted while the safe holds 500: the 500 not found goes out as a safe pay-out.
     */
    @Test
    void safeInventoryPaysOutTheCashNotCounted() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase(); LoggedInPos login = loggedIn(db)) {
            login.pos.getSafe().save(cashDocument(login.pos, "SafeOpen", 500));
            ReceiptRefundFactory.setApplication(MainApplication.getCoreService());
            ReceiptCutLine inventory = PosServices.createCashDocument(DocumentType7.SAFE_INVENTORY, MainApplication.getCashierEventSource(), false, true, false);
            inventory.commit();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("500.00", Pcm72TestDatabase.rows(st, "select cast(TotalBrutto as decimal(15, 2)) from Receipt where Type = 24"));
            }
        } finally {
            ReceiptRefundFactory.setApplication((Transaction) null);
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * A promotion rule of the database (PointsRule: a multipack, type 1003, 2.00 off each 2 coffees,
     * its product in PointsRuleProduct) read into the POS's rule engine and applied by the loyalty
     * service (rule discounts on, no customer card) on a receipt of two coffees: 20.92 less 2.00,
     * an equal 1.00 of each line saved as the rule's share (ReceiptItemRule).
     */
    @Test
    void multipackRuleOfTheDatabaseLowersTheReceipt() throws Exception {
        try (PremiumTestDatabase db = premiumDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PointsRule (Branch, Type, IsActive, Name, Number1, Int1, Int2, LastUpdate) values (1, 1003, 1, 'Dwie kawy', 2.00, 2, 0, getdate())");
                st.execute("insert into PointsRuleProduct (RuleId, ProductId, Type) values (1, '1', 0)");
            }
            try (LoggedInPos login = loggedIn(db)) {
                for (int i = 0; i < 100 && login.pos.getTariffs().getAllItems().length == 0; i++) {
                    Thread.sleep(100);
                }
                DefaultLoyaltyService service = loyaltyService(login.pos, false, new LoyaltyDataContext(true, false, false, "Cardless", false, false, VatRate4.NO, false));
                SaleTransaction receipt = receipt("101", "101");
                Method set = receipt.getClass().getDeclaredMethod("setTransaction", Transaction2.class);
                set.setAccessible(true);
                set.invoke(receipt, service.getActiveCard());
                receipt.getTransactionContext().update(true, false);
                assertEquals("18.92", receipt.getTotal().toStringFormatted("0.00"));
                pay(receipt);
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("1.00 1.00", Pcm72TestDatabase.rows(st, "select cast(Number2 as decimal(15, 2)) from ReceiptItemRule order by ReceiptItemId"));
                }
            }
        } finally {
            ReceiptRefundFactory.setCashier(null);
            ReceiptRefundFactory.setSettings(null);
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * A points rule of the database (PointsRule Branch 0, type 1: a point for each 2.00, rounded down)
     * gives the customer of the card on the receipt (CustomerCard 1000001) 7 points for 15.38: a
     * ReceiptPoints row of the rule, and Customer.LoyaltyPoints raised from 10 to 17, the balance the
     * receipt shows (the database without customer accounts: the card's points are its customer's).
     */
    @Test
    void pointsRuleOfTheDatabaseGivesTheCardsCustomerItsPoints() throws Exception {
        assertEquals("1 7.0000 17.0000 17", pointsOfCard(false, "select p.RuleId, p.Points, c.LoyaltyPoints from ReceiptPoints p, Customer c"));
    }

    /**
     * The same with customer accounts (Config _pcm supportCustomerAccount and multipleCustomerAccounts
     * 1): the card's account (CustomerCard.AccountId, whose mother account the card reads) gets the 7
     * points, and the ReceiptPoints row names it (Str1); the receipt shows the account's balance.
     */
    @Test
    void pointsRuleOfTheDatabaseGivesTheCardsAccountItsPoints() throws Exception {
        assertEquals("1 7.0000 1 7.0000 7", pointsOfCard(true, "select p.RuleId, p.Points, p.Str1, a.Balance from ReceiptPoints p, CustomerAccount a"));
    }

    /**
     * The rows of the query after a receipt of 15.38 with card 1000001 (its customer with 10 points),
     * with or without customer accounts, and the points balance the receipt shows.
     */
    private String pointsOfCard(boolean accounts, String query) throws Exception {
        Pcm72TestDatabase.setStatic("logger2", LoggerFactory.createNullLogger());
        try (PremiumTestDatabase db = premiumDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Customer (Name, AbbrevName, IsActive, IsCustomer, IsPerson, LoyaltyPoints) values ('Jan Kowalski', 'Kowalski', 1, 1, 1, 10)");
                st.execute("insert into CustomerCard (CardCode, CustomerId, CardType, IsActive, IsSuspended, ValidUntil) values ('1000001', 1, 0, 1, 0, '2030-12-31')");
                st.execute("insert into PointsRule (Branch, Type, IsActive, Name, Int1, Int2, Number3, Number5, LastUpdate) values (0, 1, 1, 'Punkty', 1, 0, 2.00, 1, getdate())");
                if (accounts) {
                    st.execute("insert into Config (ParamGroup, ParamName, Ordinal, ParamValue) values ('_pcm', 'supportCustomerAccount', 0, '1'), ('_pcm', 'multipleCustomerAccounts', 0, '1')");
                    st.execute("insert into CustomerAccount (CustomerId, Name, Balance, InitialBalance, IsActive, Type) values (1, 'Konto', 0, 0, 1, 0)");
                    st.execute("update CustomerCard set AccountId = 1");
                }
            }
            try (LoggedInPos login = loggedIn(db)) {
                DefaultLoyaltyService service = loyaltyService(login.pos, true, new LoyaltyDataContext(false, false, accounts, "Standard", false, false, VatRate4.NO, false));
                SaleTransaction receipt = receipt("101", "102");
                // the card typed at Karta klienta, once the customers are read (in the background)
                NoOpCallback3 customers = new NoOpCallback3();
                login.pos.getPaymentTypes().addDiscountListener(customers);
                customers.await();
                receipt.getTransactionContext().assignCardNumber("1000001", service);
                pay(receipt);
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    return Pcm72TestDatabase.rows(st, query) + " " + receipt.getTransactionContext().getPointsTotal().toStringFormatted("0");
                }
            }
        } finally {
            ReceiptRefundFactory.setCashier(null);
            ReceiptRefundFactory.setSettings(null);
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic("logger2", null);
        }
    }

    /** A cash document as the pay-in/pay-out dialog saves it (CashDocument2.getRecord): paid in PLN cash. */
    private static FieldStruct cashDocument(PcPos7Database pos, String type, int value) throws Exception {
        UdrIdFactory ids = UdrIdFactoryProvider.create();
        FieldStruct payment = new FieldStruct();
        payment.setBigDecimal("Value", new BigDecimal(value));
        payment.setBigDecimal("ValueInCurrency", new BigDecimal(value));
        payment.setString("Description", "");
        payment.setStruct("PaymentForm", pos.getDiscounts().getLines()[0].getCurrency());
        FieldStruct currency = new FieldStruct();
        currency.setStruct("Currency", pos.getCards().findLineItem(ids.intId(1)).toRecord());
        currency.setBigDecimal("CurrencyRate", BigDecimal.ONE);
        currency.setBigDecimal("Total", new BigDecimal(value));
        currency.setBigDecimal("TotalInCurrency", new BigDecimal(value));
        currency.setBigDecimal("Change", BigDecimal.ZERO);
        currency.setBigDecimal("ChangeInCurrency", BigDecimal.ZERO);
        StructValue payments = new StructValue(DataType4.STRUCT);
        payments.add(payment);
        currency.setTable("PaymentForms", payments);
        StructValue currencies = new StructValue(DataType4.STRUCT);
        currencies.add(currency);
        FieldStruct record = new FieldStruct();
        record.setIdentifier("DocId", ids.nullId());
        record.setString("DocType", type);
        record.setString("Description", "");
        record.setString("ReasonDescription", "");
        record.setIdentifier("OperatorId", ids.intId(1));
        record.setInteger("ExtType", Integer.valueOf(0));
        record.setBigDecimal("TotalPaymentValue", new BigDecimal(value));
        record.setTable("CurrencyInfo", currencies);
        return record;
    }

    /** A new Premium database with README's rows: register KASA1, KASJER, PLN and cash, two products. */
    private PremiumTestDatabase premiumDatabase() throws Exception {
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                    + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                    + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                    + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                    + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                    + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                    + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
                    + "insert into VatRate (Value, IsActive) values (2300, 1), (800, 1);"
                    + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                    + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                    + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                    + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1),"
                    + " ('Herbata', 1, 2, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1);"
                    + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1),"
                    + " ('102', 2, 1, 1, 'Herbata', 1);"
                    + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                st.execute(row);
            }
        }
        return db;
    }

    /** The POS on the database with KASJER logged in: a new shift with 100 in the drawer. */
    private LoggedInPos loggedIn(PremiumTestDatabase db) throws Exception {
        // the data updater of the Premium controller reads the program's configuration, as the start sets it
        Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
        LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""));
        login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), cash(100), true);
        return login;
    }

    /** The cash record of a login or a shift close: the amount in PLN. */
    private static FieldStruct cash(double value) throws Exception {
        FieldStruct record = new FieldStruct();
        record.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
        record.setBigDecimal("CurrencyValue", BigDecimal.valueOf(value));
        return record;
    }

    /** A receipt of the products of the codes, paid in cash and closed, as the receipt page does it. */
    private static void sell(String... codes) throws Exception {
        pay(receipt(codes));
    }

    private static SaleTransaction receipt(String... codes) throws Exception {
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        for (String code : codes) {
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        return receipt;
    }

    private static void pay(SaleTransaction receipt) throws Exception {
        SaleController payments = receipt.getSession();
        SaleItemView home = payments.getDefaultCurrency();
        for (int i = 0; i < home.getLineCount(); i++) {
            if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                home.getLine(i).setAmount(receipt.getTotal());
            }
        }
        home.setAmountPaid(payments.getRemaining().negate());
        payments.commit();
        receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
    }

    /**
     * The POS's default loyalty service as MainApplication makes it, on the POS's rules (the points
     * calculation on with excludeAccountRules), the receipt's loyalty terminal; no coupon printer.
     */
    private static DefaultLoyaltyService loyaltyService(PcPos7Database pos, boolean points, LoyaltyDataContext settings) {
        LoyaltyContext rules = new LoyaltyContext(null, pos, null, false, new String[0], TNumbersFactory.ZERO, false, new String[0]);
        DefaultLoyaltyService service = new DefaultLoyaltyService(pos.getTariffs(), rules, false, PosServices.createFiscalService(),
                PosServices.createPaymentService(), TNumbersFactory.ZERO, true, false, false, points, null, false, false, true, false,
                LoggerFactory.createNullLogger(), null, settings, 0, false, false);
        service.setReceiptPrinter(stub(CouponProcessor.class, null));
        ReceiptRefundFactory.setCashier(stub(PosSession2.class, new PaymentTerminal[] {service}));
        ReceiptRefundFactory.setSettings(LoggerFactory.createNullLogger());
        return service;
    }

    /** An instance of the interface answering false, null, or the given terminals (PosSession2.getTerminals). */
    private static <T> T stub(Class<T> type, PaymentTerminal[] terminals) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                (p, m, a) -> "getTerminals".equals(m.getName()) ? terminals : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
    }

    /** A fiscal printer whose sale counters are zero and which has no document counters. */
    private static ReceiptController zeroCountersPrinter() {
        PrinterStatusInfo zero = (PrinterStatusInfo) Proxy.newProxyInstance(PrinterStatusInfo.class.getClassLoader(),
                new Class[] {PrinterStatusInfo.class}, (p, m, a) -> m.getReturnType() == boolean.class ? Boolean.FALSE
                        : m.getReturnType() == int.class ? 0 : m.getReturnType() == Totalizer[].class ? new Totalizer[0] : null);
        return (ReceiptController) Proxy.newProxyInstance(ReceiptController.class.getClassLoader(), new Class[] {ReceiptController.class},
                (p, m, a) -> {
                    if ("getItemAt".equals(m.getName()) && (Boolean) a[1]) {
                        throw new AccessException("no document counters");
                    }
                    return "getItemAt".equals(m.getName()) ? zero : m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }
}
