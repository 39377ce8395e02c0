/*
 * Seeds a PC-POS Premium database, logs in as register KASA1 and sells one coffee and one tea
 * twice, paying each sale through the shared pay helper. The first sale is flagged as a receipt WZ
 * and the second is marked as made from it. The checks read the Receipt, ReceiptToReceipt and
 * Stock tables after each payment. The static "configuration" set before login is shared process
 * state, so it is cleared in the finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;

/**
 * A receipt accepted as WZ ("WZpar", GastroReceiptPanel.accept2 with WZ_PARAGONOWA) on the PC-POS
 * Premium database: paid in the payment dialog, which prints every sale as RECEIPT, it is saved as
 * the receipt WZ (Type 13), active, its lines off the stock; the receipt made from it ("Zapisz jako
 * paragon") is linked to it and does not take its lines off the stock again.
 */
class ReceiptReleasePremiumTest {

    /**
     * JUnit fills this field with a new temporary directory for each test; the config file paths
     * are built inside it.
     */
    @TempDir
    File dir;

    @Test
    void receiptAcceptedAsWzIsSavedAsReceiptWz() throws Exception {
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        try (db; Connection c = db.connect(); Statement st = c.createStatement()) {
            // Creating the database through PcPos7Database and shutting it down at once leaves the
            // schema in place, so the inserts below find their tables.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            // The script is split on ";" and each piece runs as its own statement, so no inserted
            // value may contain a semicolon. The operator's password is stored as
            // ConnectionFactory encrypts login "KASJER" with "1234".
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
                    + " ('102', 2, 1, 1, 'Herbata', 1);"
                    + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                st.execute(row);
            }
            // Set before LoggedInPos is built, since the login reads its local params from this
            // static.
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
                FieldStruct drawer = new FieldStruct();
                drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
                drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
                // Before any sale, a record with 100 of currency 1, the PLN row seeded above, is
                // passed to buildEntry together with id 1.
                login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO,
                        false, CheckIngredientsMode.NO, false, false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                // Each code gets a new line that is scanned and committed: "101" is the coffee at
                // 10.46 and "102" is the tea at 4.92, one of each.
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                // The flag must be set before payment, because the save at payment time decides
                // the stored Type even though pay prints as RECEIPT.
                receipt.setSaleFlag(true, DocumentType6.WZ_PARAGONOWA);
                pay(receipt);
                // Expected: Type 13, active, gross 10.46 + 4.92 = 15.38, two items, and stock
                // lowered by one each, from 100 to 99 and from 50 to 49.
                assertEquals("13 1 15.38 2 | 99 49", Pcm72TestDatabase.rows(st, "select Type, IsActive, to_char(TotalBrutto, 'FM990.00'), "
                        + "(select count(*) from ReceiptItem i where i.ReceiptId = r.ReceiptId) from Receipt r where ReceiptId = 2")
                        + " | " + Pcm72TestDatabase.rows(st, "select to_char(Quantity, 'FM990') from Stock order by ProductId"));
                // "Zapisz jako paragon" on the WZ: its lines on a receipt marked as MainAppFrame.openReceiptEditor marks it
                SaleTransaction fromWz = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO,
                        false, CheckIngredientsMode.NO, false, false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = fromWz.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                ((ReceiptEditor2) fromWz).receipt.setCurrencyCode(UdrIdFactoryProvider.create().pairId(1, 2));
                ((ReceiptEditor2) fromWz).receipt.setSplit(true);
                // After this payment, receipt 3 has Type 1 and is active, a Type 24 row links it
                // to receipt 2, and the stock stays at 99 and 49, so the lines are not taken off
                // twice.
                pay(fromWz);
                // the receipt is linked to the WZ (Type 24) and leaves the stock the WZ lowered
                assertEquals("1 1 | 24 2 | 99 49", Pcm72TestDatabase.rows(st, "select Type, IsActive from Receipt where ReceiptId = 3")
                        + " | " + Pcm72TestDatabase.rows(st, "select Type, ReceiptId2 from ReceiptToReceipt where ReceiptId = 3")
                        + " | " + Pcm72TestDatabase.rows(st, "select to_char(Quantity, 'FM990') from Stock order by ProductId"));
            }
        } finally {
            // Runs after the database resource is closed, so a failed test does not leave this
            // static set for later tests.
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** Pays the receipt in cash in full and prints it, as the payment dialog does. */
    private static void pay(SaleTransaction receipt) throws Exception {
        SaleItemView home = receipt.getSession().getDefaultCurrency();
        // The first payment line of the default currency takes the whole total, so a single cash
        // payment covers the sale.
        home.getLine(0).setAmount(receipt.getTotal());
        // The amount paid is the session's remaining amount negated, read after the line amount
        // above is set.
        home.setAmountPaid(receipt.getSession().getRemaining().negate());
        // The commit closes the payment session before printing, the same order the payment dialog
        // uses; the print step then saves the document.
        receipt.getSession().commit();
        receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
    }
}
