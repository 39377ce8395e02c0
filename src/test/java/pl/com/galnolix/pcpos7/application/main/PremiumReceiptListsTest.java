/*
 * Runs real sales on a PC-POS Premium test database and reads them back through the station's list
 * sources, frozen-bill places, invoice saving, refund rebuild, VAT rate read and receipt export.
 * Each test gets a prepared, logged-in station from loggedIn, which seeds fixed rows so that code
 * 101 sells product 1 at 10.46 and code 102 sells product 2 at 4.92. sale only fills the lines of
 * a receipt, while sell also pays the whole total in cash and prints it. The static configuration
 * set by loggedIn is cleared in every test's finally, and any test that sets other statics clears
 * them there too.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConnectionFactory;
import unnamed.DataType4;
import unnamed.DocumentDateType;
import unnamed.DispenserTransactionTable;
import unnamed.DocumentType6;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.IngredientCheckMode;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PaymentFormType;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.Receipt5;
import unnamed.ReceiptRefundFactory;
import unnamed.RefreshableView;
import unnamed.SaleController;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.StructValue;
import unnamed.TransactionRow;
import unnamed.UdrIdFactoryProvider;
import unnamed.Value2;
import unnamed.ValueList3;
import unnamed.VdprMode;

/**
 * The receipt lists and frozen bills of the POS on the PC-POS Premium database, KASJER logged in
 * with a new shift: the receipt list (document list of type 1) holds the receipts sold, and a bill
 * frozen from the receipt page comes back from the database with its lines.
 */
class PremiumReceiptListsTest {

    /**
     * Field injection gives each test its own folder, which loggedIn and the tests pass to
     * posConfig and to LocalParams.
     */
    @TempDir
    File dir;

    @Test
    void receiptListHoldsTheReceiptsSold() throws Exception {
        // LoggedInPos is declared after the database, so it is closed before the database is.
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            // 101 plus 102 gives 10.46 + 4.92 = 15.38, and 101 alone gives 10.46, the two totals
            // expected below.
            sell("101", "102");
            sell("101");
            // The array {1} asks for documents of type 1, read by operation date.
            RefreshableView list = login.pos.getDiscounts().createLine(new int[] {1}, null, null, DocumentDateType.OperationDate, null, null, null);
            // A TreeSet sorts the totals and drops duplicates, so the order the list returns rows
            // in does not matter.
            TreeSet<BigDecimal> totals = new TreeSet<>();
            while (list.next()) {
                // setScale(2) makes each total print with two decimals; it throws
                // ArithmeticException if a value has more non-zero decimals than that.
                totals.add(list.getModel().getBigDecimal("TotalBrutto").setScale(2));
            }
            assertEquals("[10.46, 15.38]", totals.toString());
        } finally {
            // Cleared even on failure, so the next test does not start with this test's
            // configuration.
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** The receipt button RcptOperType_MultiReceiptInvoice lists the stations' receipts (type 1) from the database's list source, as PosAdminDialogs.createMultiReceiptDialog selects them. */
    @Test
    void multiReceiptListHoldsTheReceiptsSold() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            sell("101", "102");
            sell("101");
            unnamed.DataSource5 source = login.pos.getLocale();
            // selectRows(1) is called before fetchData, which then returns the receipts of type 1
            // as a RefreshableView.
            source.selectRows(1);
            RefreshableView list = source.fetchData(null);
            TreeSet<BigDecimal> totals = new TreeSet<>();
            while (list.next()) {
                totals.add(list.getModel().getBigDecimal("TotalBrutto").setScale(2));
            }
            // The same two totals as the document list, so both sources see the same sales.
            assertEquals("[10.46, 15.38]", totals.toString());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** "Ostatnie tankowanie" (MainAppFrame.showDisplayPanel) lists the fuel lines sold (a product of type 4), not the others; a range after today lists none. */
    @Test
    void dispenserTransactionsListTheFuelSold() throws Exception {
        // The connection and statement are declared last, so they close first, before the station
        // and the database.
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db); Connection c = db.connect(); Statement st = c.createStatement()) {
            // Herbata becomes type 4 before any sale, so each of its lines counts as fuel.
            st.execute("update Product set ProductType = 4 where ProductId = 2");
            sell("101", "102");
            // Herbata is sold twice, once with coffee and once alone, so two fuel rows of 4.92 are
            // expected and none for the coffee.
            sell("102");
            DispenserTransactionTable list = new DispenserTransactionTable(login.pos.getDiscounts());
            String listed = "";
            for (TransactionRow row : list.getRows(10)) {
                // Each row is joined as name, value and transaction type, followed by "; ".
                listed += row.getFuelName() + " " + row.getFuelValue().setScale(2) + " " + row.getTransactionType() + "; ";
            }
            // the oldest day tomorrow (setYear adds days, as the list window's reload does)
            unnamed.CalendarDate tomorrow = unnamed.DateFactory.now();
            tomorrow.setYear(1);
            // After addRow with tomorrow and clearRows, the row count must be 0, since nothing was
            // sold after today.
            list.addRow(tomorrow);
            list.clearRows();
            // The trailing 0 is the row count of the later range, appended right after the two
            // listed rows.
            assertEquals("Herbata 4.92 Tankowanie; Herbata 4.92 Tankowanie; 0", listed + list.getRowCount());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    @Test
    void frozenBillComesBackWithItsLines() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            // 101, 102, 102 totals 10.46 + 4.92 + 4.92 = 20.30, the TotalBrutto expected below.
            SaleTransaction bill = sale("101", "102", "102");
            // The bill is saved without any payment, and it is this saved record that is looked up
            // next.
            bill.save();
            // The bill's sale id is resolved through getLineOptions().findByUuid, and the result
            // is passed to getItemFlag with false to read the stored record.
            FieldAccessor frozen = login.pos.getDiscounts().getItemFlag(login.pos.getLineOptions().findByUuid(bill.getSaleId()), false);
            ValueList3 lines = frozen.getTable("DocItems");
            StringBuilder products = new StringBuilder();
            for (int i = 0; i < lines.size(); i++) {
                // Each ProductId is an identifier value; getIntValue turns it into a plain number,
                // giving 1 2 2 in line order.
                products.append(UdrIdFactoryProvider.create().getIntValue(((FieldAccessor) lines.getItem(i)).getValue("ProductId"))).append(' ');
            }
            // The total follows right after the space that ends the last id.
            assertEquals("1 2 2 20.30", products + frozen.getBigDecimal("TotalBrutto").setScale(2).toString());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** Two bills frozen at two tables keep their own places and tables; the first's place holds its frozen receipt, with its lines and table. */
    @Test
    void frozenBillsKeepTheirOwnPlaces() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            SaleTransaction first = sale("101", "102");
            // Table numbers are set before save so that each is stored with its bill.
            first.setTableNumber(1);
            first.save();
            SaleTransaction second = sale("101");
            second.setTableNumber(2);
            second.save();
            String listed = "";
            // Each place from getOptionValues(null, true) is printed with the table stored there,
            // giving 1:1 2:2 when the first bill takes place 1 and the second takes place 2.
            for (int place : login.pos.getLineOptions().getOptionValues(null, true)) {
                listed += place + ":" + login.pos.getLineOptions().getOptionAt(place).getGastroTableNumber() + " ";
            }
            // The first bill's document number is used as its place, and the receipt id stored at
            // that place leads to the record read back.
            FieldAccessor frozen = login.pos.getDiscounts().getItemFlag(login.pos.getLineOptions().getOptionAt(first.getDocumentNumber()).getReceiptId(), false);
            // 2 lines from 101 and 102, and table 1 on the stored record.
            assertEquals("1:1 2:2 2 1", listed + frozen.getTable("DocItems").size() + " " + frozen.getInteger("GastroTableNumber"));
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** A frozen bill taken back and sent to the kitchen (Printers KitchenDocuments FiscalPrinter, products of kitchen printer 1): its kitchen order goes to the kitchen printer and its number is kept with the frozen bill. */
    @Test
    void frozenBillSentToKitchenKeepsItsOrderNumber() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db); Connection c = db.connect(); Statement st = c.createStatement()) {
            // Every product goes to kitchen printer 1, so both lines of the bill are kitchen
            // items.
            st.execute("update Product set KitchenPrinterNumber = 1");
            // The station configuration text routes KitchenDocuments to FiscalPrinter.
            unnamed.ConfigStore5 config = db.posConfig(dir, "KASA1", "Section: Printers\n\tKitchenDocuments: FiscalPrinter\nEndSection: Printers\n");
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            java.util.List<unnamed.Document2> printed = new java.util.ArrayList<>();
            // Documents handed to the static cardReader2 handler are collected in printed, so the
            // test can count them.
            Pcm72TestDatabase.setStatic("cardReader2", (unnamed.DocumentHandler) printed::add);
            Pcm72TestDatabase.setStatic("logger2", unnamed.LoggerFactory.createNullLogger());
            // KitchenPrinterHandler is installed as ReceiptRefundFactory's messages and removed
            // again in finally.
            ReceiptRefundFactory.setMessages(new KitchenPrinterHandler(null, UdrIdFactoryProvider.create(), ItemFilter.INACTIVE));
            // The constructor is reached by reflection, and the object it builds is set as the
            // static instance, carrying this test's config with the Printers section.
            java.lang.reflect.Constructor<unnamed.ApplicationContext> context = unnamed.ApplicationContext.class.getDeclaredConstructor(
                    unnamed.ConfigStore5.class, String.class, ProgramEdition.class, boolean.class, unnamed.CalendarDate.class);
            context.setAccessible(true);
            Pcm72TestDatabase.setStatic(unnamed.ApplicationContext.class, "instance", context.newInstance(config, "", null, false, null));
            SaleTransaction bill = sale("101", "102");
            bill.setTableNumber(1);
            bill.save();
            // The bill is taken back from its place by document number, and checkSale runs with
            // these flags; the kitchen order is expected to be sent during this step.
            login.pos.getLineOptions().getOptionFlags(bill.getDocumentNumber(), false).checkSale(false, true, true, null);
            // One document with two items, and the first five characters of receipt 2's type 11
            // description, where the order number is kept.
            assertEquals("1 2 1;01;", printed.size() + " " + printed.get(0).getItemCount() + " "
                    + Pcm72TestDatabase.rows(st, "select Description from ReceiptDescription where DescType = 11 and ReceiptId = 2").substring(0, 5));
        } finally {
            // Every static this test set is cleared, so later tests see none of the kitchen setup.
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic("cardReader2", null);
            Pcm72TestDatabase.setStatic("logger2", null);
            Pcm72TestDatabase.setStatic(unnamed.ApplicationContext.class, "instance", null);
            ReceiptRefundFactory.setMessages(null);
        }
    }

    /** A receipt opened from the list reads the products of its lines at once: one a line, a repeated one too. */
    @Test
    void openedReceiptGetsTheProductOfEachLine() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            StringBuilder names = new StringBuilder();
            // Ids 2, 1, 2 are asked for in that order, with 2 repeated, and the records must come
            // back in the same order with the repeat.
            for (FieldAccessor product : login.pos.getDevice().getRecordsFor(new Value2[] {UdrIdFactoryProvider.create().intId(2),
                    UdrIdFactoryProvider.create().intId(1), UdrIdFactoryProvider.create().intId(2)})) {
                names.append(product.getString("Name")).append(';');
            }
            assertEquals("Herbata;Kawa czarna;Herbata;", names.toString());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** Invoices for two receipts, saved as the invoice window saves them, take the next numbers of the year's invoice counter. */
    @Test
    void invoicesGetConsecutiveNumbers() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            // The two sales become receipts 2 and 3 of station 1, the ids the loop builds with
            // pairId(1, receiptId).
            sell("101");
            sell("102");
            String numbers = "";
            for (int receiptId = 2; receiptId <= 3; receiptId++) {
                // Each invoice has a single base receipt, marked not external and identified by
                // station and receipt id.
                FieldStruct receipt = new FieldStruct();
                receipt.setBoolean("IsExternal", false);
                receipt.setIdentifier("ReceiptId", UdrIdFactoryProvider.create().pairId(1, receiptId));
                StructValue receipts = new StructValue(DataType4.STRUCT);
                receipts.add(receipt);
                FieldStruct invoice = new FieldStruct();
                invoice.setTable("BaseReceipt", receipts);
                invoice.setIdentifier("CustomerId", UdrIdFactoryProvider.create().intId(1));
                invoice.setIdentifier("TaxPayerId", UdrIdFactoryProvider.create().intId(1));
                invoice.setDate("DateOfIssue", new java.util.Date());
                invoice.setBigDecimal("TotalToPay", BigDecimal.TEN);
                invoice.setInteger("PaymentFormType", 0);
                // DocItems is left as an empty table.
                invoice.setTable("DocItems", new StructValue(DataType4.STRUCT));
                // The saved invoice comes back as a record whose InvoiceNumber is collected,
                // followed by a space.
                numbers += login.pos.getDiscounts().replaceProduct(invoice).getString("InvoiceNumber") + " ";
            }
            // %1$ty is today's two-digit year, so the numbers must read FVKL/yy/1 and FVKL/yy/2,
            // with the counter starting at 1 on a fresh database.
            assertEquals(String.format("FVKL/%1$ty/1 FVKL/%1$ty/2 ", java.time.LocalDate.now()), numbers);
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /**
     * A refund of a receipt that already has its invoice rebuilds the sold receipt from the receipt's
     * record (as the refund editor does): the invoice comes along with its number.
     */
    @Test
    void refundRebuildsAnInvoicedReceiptWithItsInvoice() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db)) {
            // This is receipt 2 of station 1, totalling 15.38, the amount set to pay on its
            // invoice.
            sell("101", "102");
            FieldStruct receipt = new FieldStruct();
            receipt.setBoolean("IsExternal", false);
            receipt.setIdentifier("ReceiptId", UdrIdFactoryProvider.create().pairId(1, 2));
            StructValue receipts = new StructValue(DataType4.STRUCT);
            receipts.add(receipt);
            FieldStruct invoice = new FieldStruct();
            invoice.setTable("BaseReceipt", receipts);
            invoice.setIdentifier("CustomerId", UdrIdFactoryProvider.create().intId(1));
            invoice.setIdentifier("TaxPayerId", UdrIdFactoryProvider.create().intId(1));
            invoice.setDate("DateOfIssue", new java.util.Date());
            invoice.setBigDecimal("TotalToPay", new BigDecimal("15.38"));
            invoice.setInteger("PaymentFormType", 0);
            invoice.setTable("DocItems", new StructValue(DataType4.STRUCT));
            // The invoice is saved before the refund read, so the receipt's record carries it.
            login.pos.getDiscounts().replaceProduct(invoice);
            // the receipts rebuilt from records read the settings of the program's context, as the start makes it
            java.lang.reflect.Constructor<unnamed.ApplicationContext> context = unnamed.ApplicationContext.class.getDeclaredConstructor(
                    unnamed.ConfigStore5.class, String.class, ProgramEdition.class, boolean.class, unnamed.CalendarDate.class);
            context.setAccessible(true);
            Pcm72TestDatabase.setStatic(unnamed.ApplicationContext.class, "instance", context.newInstance(db.posConfig(dir, "KASA1", ""), "", null, false, null));
            // getSaleCount(1, 2) reads receipt 2 of station 1 as the sold receipt.
            Receipt5 sold = login.pos.getDiscounts().getSaleCount(1, 2);
            Receipt5 rebuilt = ReceiptRefundFactory.createReceiptFromRecord(sold.getRecord());
            // The rebuilt receipt's invoice number, read through getCardNumber, must be the first
            // of this year's counter.
            assertEquals(String.format("FVKL/%1$ty/1", java.time.LocalDate.now()), rebuilt.getInvoice().getCardNumber());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            // The reflected context is removed along with the configuration.
            Pcm72TestDatabase.setStatic(unnamed.ApplicationContext.class, "instance", null);
        }
    }

    /** A receipt of two VAT rates read back for its refund (PremiumReceiptMapper) gives each rate its own VAT rate record. */
    @Test
    void refundReadKeepsEachVatRate() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db); Connection c = db.connect(); Statement st = c.createStatement()) {
            // The new 8 rate becomes VatRateId 2, since 23 is rate 1 from loggedIn, and Herbata is
            // moved to it.
            st.execute("insert into VatRate (Value, IsActive) values (8, 1)");
            st.execute("update Product set VatRateId = 2 where ProductId = 2");
            sell("101", "102");
            // The private dbController field is read by reflection so that fetchRecord can be
            // called on the stored receipt.
            java.lang.reflect.Field controller = PcPos7Database.class.getDeclaredField("dbController");
            controller.setAccessible(true);
            ValueList3 rates = ((unnamed.PosDocumentService) controller.get(login.pos)).fetchRecord(UdrIdFactoryProvider.create().pairId(1, 2)).getTable("VatRateInfo");
            TreeSet<String> listed = new TreeSet<>();
            for (int i = 0; i < rates.size(); i++) {
                FieldAccessor rate = (FieldAccessor) rates.getItem(i);
                // Each rate is printed as brutto, rate value and rate id, so 10.46 23 1 is coffee
                // and 4.92 8 2 is tea.
                listed.add(rate.getBigDecimal("Brutto").setScale(2) + " " + rate.getStruct("VatRate").getBigDecimal("Value").setScale(0)
                        + " " + UdrIdFactoryProvider.create().getIntValue(rate.getStruct("VatRate").getValue("VatRateId")));
            }
            // The TreeSet sorts strings by character, so "10.46" comes before "4.92".
            assertEquals("[10.46 23 1, 4.92 8 2]", listed.toString());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** The receipts export (PremiumReceiptExporter, README's LocalDatabase settings) sends each pending receipt with its own customer NIP (description 34). */
    @Test
    void receiptExportSendsEachReceiptsOwnNip() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false); LoggedInPos login = loggedIn(db); Connection c = db.connect(); Statement st = c.createStatement()) {
            sell("101");
            sell("102");
            // Both receipts get a type 127 description of '0', and only receipt 3 gets the type 34
            // NIP, so receipt 2 must export an empty NIP.
            st.execute("insert into ReceiptDescription (PosId, ReceiptId, DescType, Ordinal, Description) values (1, 2, 127, 0, '0'), (1, 3, 127, 0, '0'), (1, 3, 34, 0, '1234563218')");
            pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumReceiptExporter exporter = new pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PremiumReceiptExporter(
                    db.url(), "pos", "", 5, 10000, LoggerFactory.createNullLogger());
            TreeSet<String> nips = new TreeSet<>();
            // Each pending receipt is listed as receiptId:customerNip, and the TreeSet puts them
            // in order.
            for (Object receipt : exporter.getLoadedItems()) {
                nips.add(((FieldAccessor) receipt).getInteger("receiptId") + ":" + ((FieldAccessor) receipt).getString("customerNip"));
            }
            // clearLoaded runs before the assertion, whatever NIPs were listed.
            exporter.clearLoaded();
            assertEquals("[2:, 3:1234563218]", nips.toString());
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** The program made the database's structure, README's rows and two products are in, KASJER opened a shift. */
    private LoggedInPos loggedIn(PremiumTestDatabase db) throws Exception {
        // An empty station name builds the structure only, and the instance is shut down before
        // the rows are added.
        PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            // The statements are joined in one string and split on ';', so no value in them may
            // contain a semicolon.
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
                // Each statement runs on its own; ids in later rows rely on the earlier rows
                // getting ids 1 and 2.
                st.execute(row);
            }
        }
        // the data updater of the Premium controller reads the program's configuration, as the start sets it
        Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
        // The station is opened as KASA1 and returned open; the caller's try-with-resources closes
        // it.
        LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""));
        FieldStruct drawer = new FieldStruct();
        drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
        drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
        // buildEntry opens the shift for operator 1 with 100 of currency 1 counted in the drawer.
        login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
        return login;
    }

    /** A receipt of the products of these codes, as the receipt page makes it. */
    private static SaleTransaction sale(String... codes) throws Exception {
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        for (String code : codes) {
            // Each code gets its own new line, scanned and committed in turn, so a code given
            // twice makes two lines.
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        return receipt;
    }

    /** A receipt paid in cash and closed. */
    private static void sell(String... codes) throws Exception {
        SaleTransaction receipt = sale(codes);
        SaleController payments = receipt.getSession();
        SaleItemView home = payments.getDefaultCurrency();
        for (int i = 0; i < home.getLineCount(); i++) {
            // Only the cash lines of the default currency get the receipt's whole total.
            if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                home.getLine(i).setAmount(receipt.getTotal());
            }
        }
        // The amount paid is the session's remaining amount negated, and the payment is then
        // committed.
        home.setAmountPaid(payments.getRemaining().negate());
        payments.commit();
        // Printed as a RECEIPT only after the payment is committed.
        receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
    }
}
