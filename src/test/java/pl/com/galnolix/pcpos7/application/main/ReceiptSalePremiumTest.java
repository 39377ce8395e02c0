package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConnectionFactory;
import unnamed.DocumentType6;
import unnamed.FieldStruct;
import unnamed.IngredientCheckMode;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PaymentFormType;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleController;
import unnamed.SaleItemState;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.UdrIdFactoryProvider;
import unnamed.VdprMode;

/**
 * A sale on the PC-POS Premium database (on PostgreSQL and on MariaDB) as the login and the receipt page work it: KASJER logs in
 * (a new shift with 100 in the drawer), a coffee by its code and a tea by its barcode (10.46 +
 * 4.92), 20.00 paid in cash with 4.62 given back, and the receipt closed; the shift is open with its
 * pay-in, and the receipt is saved active with both lines, the cash payment and the register's stock
 * lowered; a receipt dropped with a line is saved as cancelled.
 */
class ReceiptSalePremiumTest {

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void receiptByCodeAndBarcodePaidInCashIsSavedWithStockLowered(boolean mariaDb, @TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(mariaDb)) {
            // the program creates the structure of the empty database, then the rows README adds
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // register KASA1 (PosId 1), KASJER (password 1234, a cashier's profile), PLN and the cash
                // form, two products with their codes, the tea also with a barcode, and their stock at the register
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
                        + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1);"
                        + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1),"
                        + " ('102', 2, 1, 1, 'Herbata', 1), ('5901234123457', 2, 0, 1, 'Herbata', 1);"
                        + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                    st.execute(row);
                }
            }
            // the data updater of the Premium controller reads the program's configuration, as the start sets it
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
                FieldStruct drawer = new FieldStruct();
                drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
                drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
                login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);

                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                for (String code : new String[] {"101", "5901234123457"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("15.38")));
                assertEquals("Herbata", receipt.getLines().getNameAt(1));

                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                SaleItemState cash = null;
                for (int i = 0; i < home.getLineCount(); i++) {
                    if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                        cash = home.getLine(i);
                    }
                }
                cash.setAmount(TNumbersFactory.createNumber("20"));
                home.setAmountPaid(payments.getRemaining().negate());
                payments.commit();
                receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // the login's open shift (status 0) and its opening cash, a pay-in of 100 on it
                    assertEquals("0 100.00", Pcm72TestDatabase.rows(st, "select s.ShiftStatus, cast(p.Value as decimal(15, 2)) from OperatorShift s"
                            + " join Receipt r on r.ShiftId = s.ShiftId join ReceiptPayment p on p.PosId = r.PosId and p.ReceiptId = r.ReceiptId where r.Type = 3"));
                    assertEquals("15.38", Pcm72TestDatabase.rows(st, "select cast(TotalBrutto as decimal(15, 2)) from Receipt where Type = 1 and IsActive = 1"));
                    assertEquals("1 1 2 1", Pcm72TestDatabase.rows(st, "select ProductId, round(Quantity) from ReceiptItem order by ReceiptItemId"));
                    assertEquals("20.00 4.62", Pcm72TestDatabase.rows(st,
                            "select cast(p.Value as decimal(15, 2)), cast(p.Change as decimal(15, 2)) from ReceiptPayment p join Receipt r on r.PosId = p.PosId and r.ReceiptId = p.ReceiptId where r.Type = 1"));
                    assertEquals("99 49", Pcm72TestDatabase.rows(st, "select round(Quantity) from Stock order by ProductId"));
                }

                // a receipt dropped with its line (Anuluj) is kept as a cancelled one (Type 2), as the receipt page drops it
                SaleTransaction dropped = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                SaleLine tea = dropped.getLines().newLine(false);
                tea.getProvider().scan("102", null, AddMode.NO, true);
                tea.commit();
                login.pos.getDiscounts().setLineOption(dropped.getHeader(), dropped.getDocumentNumber(), login.pos.getLineOptions(), false);
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("4.92", Pcm72TestDatabase.rows(st, "select cast(TotalBrutto as decimal(15, 2)) from Receipt where Type = 2"));
                }
            } finally {
                Pcm72TestDatabase.setStatic("configuration", null);
            }
        }
    }
}
