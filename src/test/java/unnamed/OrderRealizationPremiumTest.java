/*
 * Runs two tests against a Premium database whose structure PcPos7Database.create makes in a
 * temporary directory. The first seeds a point of sale, an operator, one cash payment form and two
 * products, logs in and opens a shift, inserts an order with its status row, then sells both
 * products with each line linked to the order and the receipt grouped with it, pays and prints,
 * and reads the resulting rows back. The second inserts an order with a customer description and
 * finds it through ReceiptDocuments.findReceipts over a one-connection pool. Both reset the static
 * configuration in finally.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;

/**
 * A customer order ("Zamowienie od odbiorcy", Type 33) realized by a receipt on the PC-POS Premium
 * database: the receipt holds the order's id (as MainAppFrame.openReceiptEditor gives it) and its
 * payment moves the order on.
 */
class OrderRealizationPremiumTest {

    /**
     * JUnit makes a fresh directory for each test, so the pcpos7.conf and the POS configurations
     * written into it are never shared between the two tests.
     */
    @TempDir
    File dir;

    /** The paid receipt is linked to the order (ReceiptToReceipt Type 22), its lines to the order's lines (ReceiptItemIndex 22), and the prepared order (status 6) is realized (5). */
    @Test
    void paidReceiptRealizesItsOrder() throws Exception {
        // Declared before the try so the Java 9 form try (db; ...) can take it; resources close in
        // reverse order, statement, then connection, then the database last.
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        try (db; Connection c = db.connect(); Statement st = c.createStatement()) {
            // The returned database is shut down at once; the inserts below then run through the
            // test's own connection over the structure it made.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            // The script is split on ';' and each piece runs alone, so no inserted value may hold
            // a semicolon. The foreign keys (PosGroupId 1, ProfileId 1, GroupId 1 and so on) take
            // the generated ids to start at 1 in this new database.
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
                // Each statement runs on its own; the first failure throws and ends the test
                // before login.
                st.execute(row);
            }
            // Set before LoggedInPos is built, since the configuration is read during the login;
            // cleared in finally so the next test does not see it.
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            // Inside the database's try, so the login closes before the database does.
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
                FieldStruct drawer = new FieldStruct();
                drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
                drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
                // Opening the shift for currency 1 with a drawer of 100 writes the first Receipt
                // row, so the sale below becomes ReceiptId 3, the id every assertion query reads.
                login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
                // the prepared order of a coffee and a tea (ReceiptId 2, after the shift's pay-in)
                st.execute("insert into Receipt (PosId, Type, ExtType, IsActive, DocNr, TotalBrutto) values (1, 33, 1, 1, 'ZAMW/26/1', 15.38)");
                // Status 6 is the state the assertion later expects to find moved to 5.
                st.execute("insert into DocExt (PosId, ReceiptId, Status) values (1, 2, 6)");
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO,
                        false, CheckIngredientsMode.NO, false, false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                // For each code a line is scanned, linked and committed in that order, so the link
                // is on the line when commit takes it; the assertion expects one ReceiptItemIndex
                // row per code.
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    // the link to the order's line: the order's number and the line's position (ImportOrderItemsTask), here its code
                    line.setLinkedItemUuid("ZAMW/26/1;" + code);
                    line.commit();
                }
                ((ReceiptEditor2) receipt).receipt.setGroup(UdrIdFactoryProvider.create().pairId(1, 2));
                SaleItemView home = receipt.getSession().getDefaultCurrency();
                home.getLine(0).setAmount(receipt.getTotal());
                home.setAmountPaid(receipt.getSession().getRemaining().negate());
                // The payment is committed before printing, and the rows are read only after the
                // print call returns.
                receipt.getSession().commit();
                receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
                // Four queries are joined with " | " into one string, so a failure shows all of
                // them: receipt type 1 with 15.38, link type 22 to receipt 2, order status 5, and
                // the two link strings in ItemIndex order.
                assertEquals("1 15.38 | 22 2 | 5 | ZAMW/26/1;101 ZAMW/26/1;102", Pcm72TestDatabase.rows(st, "select Type, to_char(TotalBrutto, 'FM990.00') from Receipt where ReceiptId = 3")
                        + " | " + Pcm72TestDatabase.rows(st, "select Type, ReceiptId2 from ReceiptToReceipt where ReceiptId = 3")
                        + " | " + Pcm72TestDatabase.rows(st, "select Status from DocExt where ReceiptId = 2")
                        + " | " + Pcm72TestDatabase.rows(st, "select ItemIndex from ReceiptItemIndex where ReceiptId = 3 and Type = 22 order by ItemIndex"));
            }
        } finally {
            // Runs even when an assertion fails, so the static configuration never outlives the
            // test.
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** The order search (OrderSearchPanel's filter, ReceiptDocuments.findReceipts) from a date finds the order made since then. */
    @Test
    void orderSearchFromADateFindsTheOrder() throws Exception {
        // Same pattern as above, with the database closed after the statement and connection.
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        try (db; Connection c = db.connect(); Statement st = c.createStatement()) {
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            // Creation is the current time, which lies after the filter's start of 2020-01-01, so
            // the order falls in the searched range.
            st.execute("insert into Receipt (PosId, Type, ExtType, IsActive, DocNr, TotalBrutto, Creation) values (1, 33, 1, 1, 'ZAMW/26/1', 15.38, current_timestamp)");
            // The insert-select copies PosId and ReceiptId from every Receipt row; only the order
            // exists, so it gets one type 59 description, which the search returns as
            // CustomerName.
            st.execute("insert into ReceiptDescription (PosId, ReceiptId, DescType, Description) select PosId, ReceiptId, 59, 'Nowak' from Receipt");
            DateFilter filter = new DateFilter();
            // With the FromDate period the filter takes a start date, set next; no end date is
            // given.
            filter.setPeriod(pl.com.galnolix.pos72db.DateRangeType.FromDate);
            filter.setFromDate(DateFactory.of(2020, 1, 1));
            // A pool of one connection over a fresh db.connect(); the search needs a DbConnection
            // rather than a plain JDBC one.
            DatabaseManager pool = DbFactory.createPool(db.connect(), 1, "[T]", Connection.TRANSACTION_READ_COMMITTED, null);
            DbConnection conn = pool.getConnection();
            try {
                // The filter goes in the fourth place of ServiceEntry; the other four are null.
                List orders = ReceiptDocuments.findReceipts(new ServiceEntry(null, null, null, filter, null), conn);
                // The list is raw, so each found row is cast to FieldAccessor to read its columns
                // by name.
                assertEquals("1 ZAMW/26/1 Nowak", orders.size() + " " + ((FieldAccessor) orders.get(0)).getString("DocNr") + " "
                        + ((FieldAccessor) orders.get(0)).getString("CustomerName"));
            } finally {
                // The pool's connection is closed before the pool itself.
                conn.close();
                pool.close();
            }
        }
    }
}
