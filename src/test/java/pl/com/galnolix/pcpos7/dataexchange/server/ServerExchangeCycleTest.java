/*
 * Runs the back-office data exchange end to end against temporary databases. Each exchange test
 * seeds the databases, writes a server.conf into the temporary folder, and opens and disconnects a
 * linked channel so the Premium tables exist. It then seeds the till rows, starts
 * ServerDataExchange, and polls the target tables with await until the expected rows appear. The
 * EuroposSM test feeds fixed-width files from a register folder twice and expects updates, not
 * duplicates. The last test skips the server and calls the operator lookup and document write-back
 * directly on a pooled connection.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;
import unnamed.AssociationChecker;
import unnamed.DatabaseManager;
import unnamed.DbConnection;
import unnamed.DbFactory;
import unnamed.OperatorDao;

/**
 * The back-office server's exchange cycle (format Pcm72_Online) between a PC Market database and a
 * PC-POS Premium database: a product of PC Market reaches the Premium database, and a receipt of
 * the Premium till comes back into PC Market as a receipt document (Dok, PozDok).
 */
class ServerExchangeCycleTest {

    /**
     * JUnit gives each test its own empty folder, so server.conf and the SP01 register folder of
     * one test never meet another's.
     */
    @TempDir
    Path dir;

    @Test
    void productGoesOutAndTheTillsReceiptComesBack() throws Exception {
        // Resources close in reverse order: the statement, then the connection, then the Premium
        // database, then the PC Market database.
        try (Pcm72TestDatabase pcm = new Pcm72TestDatabase(); PremiumTestDatabase premium = new PremiumTestDatabase(false);
                Connection pcmDb = pcm.connect(); Statement pcmSt = pcmDb.createStatement()) {
            // Each insert is the first row of its table in a fresh database, so the ids 1 used by
            // Towar and IsTw rely on these rows getting id 1.
            pcmSt.execute("insert into Vat (Stawka) values (2300)");
            pcmSt.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0)");
            pcmSt.execute("insert into Asort (Nazwa) values ('Napoje')");
            pcmSt.execute("insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300)");
            pcmSt.execute("insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100)");
            // The ExchangeEngine section points the exchange at the PC Market database and the
            // Database section at the Premium one.
            File conf = new File(dir.toFile(), "server.conf");
            Files.write(conf.toPath(), ("Section: ExchangeEngine\n\tDataFormat: Pcm72_Online\n\tPcm72ViaRemoteServer: N\n"
                    + "\tPCM72_PosAdminNumber: 1\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + pcm.url()
                    + "\n\tUserName: postgres\n\tSerialNo: \nEndSection: ExchangeEngine\n"
                    + "Section: Database\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + premium.url()
                    + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n").getBytes(StandardCharsets.UTF_8));
            // The configuration is read back from the file just written, so the order matters: the
            // write must finish first.
            ConfigStore5 config = ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
            Logger2 log = LoggerFactory.createNullLogger();
            // the channel creates the Premium database's structure; the till's register, currency and cash form are the till's own
            PosPremiumDb.openLinkedChannelShared(config, log, UdrIdFactoryProvider.create()).disconnect();
            // These inserts must follow the channel's disconnect above, since the Premium tables
            // only exist once the channel has created them.
            try (Connection premDb = premium.connect(); Statement premSt = premDb.createStatement()) {
                premSt.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                premSt.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type, LastUpdate) values (1, 1, 'KASA1', 1, 0, now())");
                premSt.execute("insert into Currency (Code, Name, Rate, IsDefault, IsActive, IsPayoutAllowed, HideOnPos) values ('PLN', 'Zloty', 1, 1, 1, 1, 0)");
                premSt.execute("insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed, Ordinal) values ('Gotówka', 0, 1, 1, 1)");

                // The server reads its settings through the cache built on the same config, and
                // the settings name both databases.
                ServerDataExchange server = new ServerDataExchange(new ExchangeSettingsCache(config), log, null);
                // After start the exchange runs on its own in cycles, which is why every check
                // below polls with await instead of reading once.
                server.start(null, null);
                try {
                    // ExternalId 1 is the Towar id. Price1 10.46 matches 8.50 × 1.23 = 10.455
                    // rounded to two places, with Stawka 2300 standing for 23 %.
                    String product = await(premSt, "select ExternalId, Name, Price1 from Product");
                    assertEquals("1 Kawa czarna 10.4600", product);
                    // The receipt is inserted only after the product has arrived, so its line can
                    // name product 1 and barcode 101, the Kod of Towar. TotalNetto 17.01 is 20.92
                    // / 1.23 = 17.008 rounded.
                    premSt.execute("insert into Receipt (ReceiptId, PosId, Type, IsActive, IsPending, OperationDate, Creation, LastUpdate, OperatorId, DocNr, "
                            + "TotalBrutto, TotalNetto, TotalDiscount, TotalToPay, PrinterNumber) values (1, 1, 1, 1, 0, now(), now(), now(), 1, 'P/1', 20.92, 17.01, 0, 20.92, 1)");
                    // Quantity 2 at 10.46 gives TotalBrutto 20.92. VatRate is 23 here, while the
                    // PozDok row checked below carries Stawka 2300.
                    premSt.execute("insert into ReceiptItem (ReceiptId, PosId, Ordinal, ProductId, ProductType, Barcode, Quantity, BasePrice, Price, SellPrice, "
                            + "DiscountedPrice, TotalBrutto, TotalNetto, TotalDiscount, VatRate, IsStorno, IsReturn, ItemType, PriceLevel) "
                            + "values (1, 1, 1, 1, 0, '101', 2, 10.46, 10.46, 10.46, 10.46, 20.92, 17.01, 0, 23, 0, 0, 0, 1)");
                    premSt.execute("insert into ReceiptCurrency (ReceiptId, PosId, CurrencyId, CurrencyRate, Total, TotalInCurrency) values (1, 1, 1, 1, 20.92, 20.92)");
                    premSt.execute("insert into ReceiptPayment (ReceiptId, PosId, PaymentFormId, CurrencyId, Value, ValueInCurrency, Change, ChangeInCurrency, Description) "
                            + "values (1, 1, 1, 1, 20.92, 20.92, 0, 0, '')");
                    // The receipt line is expected back with TowId 1, quantity 2 and value 20.92
                    // at the PC Market rate form 2300.
                    assertEquals("1 2.0000 20.9200 2300", await(pcmSt, "select TowId, IloscPlus, Wartosc, Stawka from PozDok"));
                    // the receipt is saved inactive with its lines first, then activated
                    assertEquals("21 P/1 20.9200 1", await(pcmSt, "select TypDok, NrDok, Razem, Aktywny from Dok where Aktywny = 1"));
                } finally {
                    // Stopping in finally ends the background cycles even when an assertion fails,
                    // before the try-with-resources closes the databases under them.
                    server.stop();
                }
            }
        }
    }

    /** A product whose printer-number note (Kolejnosc 29) reads "1, 3" reaches the Premium database too. */
    @Test
    void productWithSpacedPrinterNumbersGoesOut() throws Exception {
        // The seeding matches the first test except for the note row added below.
        try (Pcm72TestDatabase pcm = new Pcm72TestDatabase(); PremiumTestDatabase premium = new PremiumTestDatabase(false);
                Connection pcmDb = pcm.connect(); Statement pcmSt = pcmDb.createStatement()) {
            pcmSt.execute("insert into Vat (Stawka) values (2300)");
            pcmSt.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0)");
            pcmSt.execute("insert into Asort (Nazwa) values ('Napoje')");
            pcmSt.execute("insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300)");
            pcmSt.execute("insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100)");
            // The note row ties text "1, 3" to product 1 through TowId, with Kolejnosc 29.
            pcmSt.execute("insert into Notatki (TowId, Kolejnosc, Tekst) values (1, 29, '1, 3')");
            File conf = new File(dir.toFile(), "server.conf");
            Files.write(conf.toPath(), ("Section: ExchangeEngine\n\tDataFormat: Pcm72_Online\n\tPcm72ViaRemoteServer: N\n"
                    + "\tPCM72_PosAdminNumber: 1\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + pcm.url()
                    + "\n\tUserName: postgres\n\tSerialNo: \nEndSection: ExchangeEngine\n"
                    + "Section: Database\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + premium.url()
                    + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n").getBytes(StandardCharsets.UTF_8));
            ConfigStore5 config = ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
            Logger2 log = LoggerFactory.createNullLogger();
            PosPremiumDb.openLinkedChannelShared(config, log, UdrIdFactoryProvider.create()).disconnect();
            try (Connection premDb = premium.connect(); Statement premSt = premDb.createStatement()) {
                premSt.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                premSt.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type, LastUpdate) values (1, 1, 'KASA1', 1, 0, now())");
                // Only the group and till are seeded, without currency or payment form, because
                // this test only checks the outgoing product.
                ServerDataExchange server = new ServerDataExchange(new ExchangeSettingsCache(config), log, null);
                server.start(null, null);
                try {
                    // Only ExternalId and Name are compared, so the price plays no part in this
                    // test.
                    assertEquals("1 Kawa czarna", await(premSt, "select ExternalId, Name from Product"));
                } finally {
                    server.stop();
                }
            }
        }
    }

    /**
     * EuroposSM: the register's folder SP01 brings two operators (waiter2.txt) and two customers
     * with cards (cust2.txt, the first card with its ValidFrom), and the same files again, renamed,
     * update them: no operator write fails on its cashier number, no card update on its CardType.
     */
    @Test
    void europosSmOperatorsAndCustomersImportedTwice() throws Exception {
        // Only a Premium database is used, because the EuroposSM format reads its data from files
        // in the exchange directory.
        try (PremiumTestDatabase premium = new PremiumTestDatabase(false)) {
            // The register folder sits directly inside the ExchangeDirectory named in server.conf,
            // which is the temporary folder itself.
            File sp = new File(dir.toFile(), "SP01");
            sp.mkdirs();
            File conf = new File(dir.toFile(), "server.conf");
            Files.write(conf.toPath(), ("Section: ExchangeEngine\n\tDataFormat: EuroposSM\n\tExchangeDirectory: " + dir
                    + "\n\tEuroPosSmSelectPrinterImportData: 1\nEndSection: ExchangeEngine\n"
                    + "Section: Database\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + premium.url()
                    + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n").getBytes(StandardCharsets.UTF_8));
            ConfigStore5 config = ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
            Logger2 log = LoggerFactory.createNullLogger();
            PosPremiumDb.openLinkedChannelShared(config, log, UdrIdFactoryProvider.create()).disconnect();
            try (Connection premDb = premium.connect(); Statement premSt = premDb.createStatement()) {
                premSt.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                premSt.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type, LastUpdate) values (1, 1, 'KASA1', 1, 0, now())");
                ServerDataExchange server = new ServerDataExchange(new ExchangeSettingsCache(config), log, null);
                // The files are written before start, so the first cycle already finds them.
                europosSmFiles(sp, "Jan Nowak", "Zenek");
                pl.com.galnolix.pcpos7.application.main.PrivilegeController2.initPrivileges(); // the operator roles, as the program's start sets them
                server.start(null, null);
                try {
                    // The count condition makes the query return nothing until both operators
                    // exist, so await waits for the whole file, not just its first line. Number 5
                    // comes out as Number, IdCardCode and ExternalId alike.
                    assertEquals("5 5 5 Anna 6 6 6 Zenek", await(premSt, "select Number, IdCardCode, ExternalId, FirstName from Operator"
                            + " where (select count(*) from Operator) = 2 order by Number"));
                    // Customer 1's card field holds 0000123 and comes back as card code 123, so
                    // leading zeros are dropped. Customer 2's card is ABC77.
                    assertEquals("1 123 2 ABC77", await(premSt, "select c.ExternalId, k.CardCode from Customer c join CustomerCard k on k.CustomerId = c.CustomerId order by 1"));
                    // The second pass overwrites the same three files with new names for customer
                    // 1 and operator 6, and keeps the same ids.
                    europosSmFiles(sp, "Jan Nowakowski", "Zenon Zielinski");
                    // The name condition makes await wait for the update itself. trim and the
                    // trailing % let a value padded with spaces from the fixed-width field still
                    // match.
                    assertEquals("Jan Nowakowski", await(premSt, "select trim(Name) from Customer where ExternalId = '1' and Name like 'Jan Nowakowski%'"));
                    // The two-word name is expected split into FirstName Zenon and FamilyName
                    // Zielinski. The condition on Zenon again waits for the update.
                    assertEquals("Zenon Zielinski", await(premSt, "select FirstName, FamilyName from Operator where Number = 6 and FirstName = 'Zenon'"));
                    // Counts still at 2 show that the second pass updated the rows instead of
                    // adding new ones. The rows are read once, since the updates above have
                    // already landed.
                    assertEquals("2 2 2", Pcm72TestDatabase.rows(premSt, "select (select count(*) from Customer), (select count(*) from CustomerCard), (select count(*) from Operator)"));
                } finally {
                    server.stop();
                }
            }
        }
    }

    /** item2.txt (empty), cust2.txt and waiter2.txt of EuroposSM, fixed width, in the register's folder. */
    private static void europosSmFiles(File sp, String customer, String waiter) throws Exception {
        // Each customer record is one CRLF-ended line: a six-digit id, then space-padded fields of
        // 76, 76, 76, 10, 20, 80, 8 and 255 characters, a literal 0, and fields of 34 and 8. Only
        // the first record fills the last field.
        String cust = String.format("%06d%-76s%-76s%-76s%-10s%-20s%-80s%-8s%-255s0%-34s%-8s", 1, customer, "00-950 Warszawa", "", "", "1234563218", "0000123", "20271231", "", "", "20260101")
                + "\r\n" + String.format("%06d%-76s%-76s%-76s%-10s%-20s%-80s%-8s%-255s0%-34s%-8s", 2, "Firma ABC", "Krakow", "", "", "", "ABC77", "20271231", "", "", "") + "\r\n";
        Files.write(new File(sp, "cust2.txt").toPath(), cust.getBytes(StandardCharsets.US_ASCII));
        // Each operator record is a three-digit number, a 35-character name, 32 blank characters
        // and a trailing 00, ended by CRLF.
        String waiters = String.format("%03d%-35s%-32s00\r\n%03d%-35s%-32s00\r\n", 5, "Anna Kowalska", "", 6, waiter, "");
        Files.write(new File(sp, "waiter2.txt").toPath(), waiters.getBytes(StandardCharsets.US_ASCII));
        Files.write(new File(sp, "item2.txt").toPath(), new byte[0]);
    }

    /** The rows of the query once it has any, waiting for the exchange's cycles (every 3 s) up to 60 s. */
    private static String await(Statement st, String sql) throws Exception {
        // Polls 120 times with 500 ms pauses, which gives the 60 s limit.
        for (int i = 0; i < 120; i++) {
            String rows = Pcm72TestDatabase.rows(st, sql);
            if (rows.length() > 0) {
                return rows;
            }
            Thread.sleep(500);
        }
        // On timeout the empty string goes back, so the caller's assertEquals fails and shows an
        // empty actual value.
        return "";
    }

    /**
     * The cashier-shift write-back of a receipt cycle: the PC Market operator's name and number
     * are read (positional SQL), and the shift's Dok row is written back with its own columns, a
     * null Kurs and WalId among them.
     */
    @Test
    void shiftDocumentWrittenBackWithItsNullColumns() throws Exception {
        // No exchange server runs here. The test drives the lookup and the save directly.
        try (Pcm72TestDatabase pcm = new Pcm72TestDatabase(); Connection jdbc = pcm.connect(); Statement st = jdbc.createStatement()) {
            // Kurs and WalId are left out of the insert, so they start as null, and Razem starts
            // at 0.
            st.execute("insert into Dok (TypDok, NrDok, Data, MagId, UzId, Aktywny, Razem) values (70, 'ZM/1', localtimestamp, 1, 1, 1, 0)");
            // The pool wraps a second connection to the same database, so the rows written through
            // it are read back through st.
            DatabaseManager pool = DbFactory.createPool(pcm.connect(), 2, "test", Connection.TRANSACTION_READ_COMMITTED, LoggerFactory.createNullLogger());
            DbConnection db = pool.getConnection();
            // Operator 1 is expected to have number 1 in the seeded PC Market database.
            assertEquals(1, OperatorDao.readOperatorNameAndNumber(1, true, db, false).getInteger("number").intValue());
            // Record 1 is the Dok row just inserted, as the first row of a fresh table.
            unnamed.FieldStruct shift = unnamed.DataUtils.toStruct(AssociationChecker.findRecord(1, db, false));
            // Only Razem changes. Every other column is written back as read, including the null
            // Kurs.
            shift.setBigDecimal("Razem", new java.math.BigDecimal("15.38"));
            AssociationChecker.saveDocument(shift, "", db, "", false, null);
            db.close();
            // The cast fixes two decimals so 15.38 compares exactly, and t is the true of Kurs is
            // null, showing the null survived the write-back.
            assertEquals("70 15.38 t", Pcm72TestDatabase.rows(st, "select TypDok, cast(Razem as decimal(15, 2)), Kurs is null from Dok"));
        }
    }
}
