/*
 * Runs against a test database. Each test first builds the POS schema through the database object,
 * then either inserts receipts or writes exchange files, and reads back what the exchange layer
 * produced. The first test reads a customer's documents straight from the document source. The
 * other two start a file-based exchange session on a temporary folder, write a fixed-width file
 * there, and poll the database until the imported rows appear, closing the session in a finally
 * block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;

/**
 * The sales limits of a customer on the PC-POS Premium database read the customer's receipts
 * through the data-exchange module's document source (PremiumNumberService, as
 * ExchangeFactory2 joins it): the customer's active receipts of every register with their items,
 * not another customer's nor an inactive one. The module's PcPos3 format imports the customers of
 * ODBIORCY.TXT with their cards, and the cashiers of KASJERZY.CFG.
 */
class CustomerSalesLimitPremiumTest {

    @Test
    void customerReceiptsWithItemsAreTheExchangeDocuments(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // Creating the database object builds the schema the inserts need. It is shut down in
            // the finally block, even after a failed assertion.
            PcPos7Database pos = PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false,
                    false, "", null, UdrIdFactoryProvider.create());
            try {
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // Customer 1 has an active type-1 receipt at 15.38 on register 1, an active
                    // type-8 at 4.92 on register 2, and an inactive one at 1.00. Customer 2 has
                    // one at 10.46. Only the first two may come back.
                    st.execute("insert into Receipt (PosId, ReceiptId, CustomerId, Type, IsActive, TotalToPay, TotalBill, DepositSold, DepositReturned) values"
                            + " (1, 1, 1, 1, 1, 15.38, 0, 0, 0), (2, 1, 1, 8, 1, 4.92, 0, 0, 0), (1, 2, 2, 1, 1, 10.46, 0, 0, 0), (1, 3, 1, 1, 0, 1.00, 0, 0, 0)");
                    // Receipt (1,1) holds product 1 x1 and product 2 x2, and receipt (2,1) holds
                    // product 2 x1. Customer 2's receipt (1,2) holds product 1 x5, which must not
                    // appear.
                    st.execute("insert into ReceiptItem (PosId, ReceiptId, ProductId, Quantity) values (1, 1, 1, 1), (1, 1, 2, 2), (2, 1, 2, 1), (1, 2, 1, 5)");
                }
                Display exchange = ExchangeFactory2.createFlaggedExchange(null, new PremiumNumberService(null, false, 0, null), null, null, true);
                RefreshableView docs = exchange.getDocumentFor(UdrIdFactoryProvider.create().intId(1));
                StringBuilder seen = new StringBuilder();
                while (docs.next()) {
                    FieldAccessor doc = docs.getModel();
                    // Each document adds its type, its total to two decimals and a colon, then
                    // each item as product x whole quantity, then a semicolon. The expected string
                    // therefore checks both the customer filter and the matching of items by
                    // register and receipt.
                    seen.append(doc.getInteger("type")).append(' ').append(doc.getBigDecimal("TotalToPay").setScale(2)).append(':');
                    ValueList3 items = doc.getTable("Items");
                    for (int i = 0; i < items.size(); i++) {
                        FieldAccessor item = (FieldAccessor) items.getItem(i);
                        seen.append(' ').append(item.getValue("ProductId").asString()).append('x').append(item.getBigDecimal("Quantity").intValue());
                    }
                    seen.append(';');
                }
                docs.close();
                assertEquals("1 15.38: 1x1 2x2;8 4.92: 2x1;", seen.toString());
            } finally {
                pos.shutdown();
            }
        }
    }

    @Test
    void pcPos3CustomerFileImportsTheCustomersWithTheirCards(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            Session2 session = startPcPos3Exchange(db, dir);
            // Field widths are 1, 6, 70, 30, 10, 30, 30, 50, 15, 15, 20, 10, 2, 5, 8 and 1. Fields
            // with a minus sign are left-aligned and the rest right-aligned, and each record ends
            // in CR LF.
            String line = "%1s%6s%-70s%-30s%-10s%-30s%-30s%-50s%-15s%-15s%-20s%-10s%2s%5s%8s%1s\r\n";
            // The second customer's last field is 1, and its card is the one expected to be
            // suspended. The text is encoded in Cp852.
            Files.write(new File(dir, "ODBIORCY.TXT").toPath(), (String.format(line, "", "501", "Adam Klient", "Krakow", "30-001", "Dluga 5", "", "", "", "", "7001",
                    "31.12.2030", "1", "0", "12", "0") + String.format(line, "", "502", "Beata Klientka", "Gdansk", "80-001", "Krotka 1", "", "", "", "", "7002",
                    "31.12.2030", "1", "0", "0", "1")).getBytes(Charset.forName("Cp852")));
            String cards = "";
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Polls up to 100 times at 200 ms, about 20 seconds, until the query yields at
                // least six values: two cards of three columns each.
                for (int i = 0; i < 100 && cards.split(" ").length < 6; i++) {
                    Thread.sleep(200);
                    cards = Pcm72TestDatabase.rows(st, "select c.ExternalId, k.CardCode, k.IsSuspended from CustomerCard k join Customer c on c.CustomerId = k.CustomerId order by 1");
                }
            } finally {
                // The session is closed even if polling or the query fails.
                session.close();
            }
            // each customer's card, the locked one suspended
            assertEquals("501 7001 0 502 7002 1", cards);
        }
    }

    @Test
    void pcPos3CashierFileImportsAShortCardCodeAndASpacePaddedNumber(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            Session2 session = startPcPos3Exchange(db, dir);
            PrivilegeController2.initPrivileges(); // the operator roles, as the program's start sets them
            // name 20, identifier 8, rights 4, number 2, then the card code: a 5-character code, and none
            Files.write(new File(dir, "KASJERZY.CFG").toPath(), ("Kowalski            11      1111 7C1234\r\n"
                    + "Nowak               12      111108\r\n").getBytes(Charset.forName("Cp852")));
            String cashiers = "";
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                for (int i = 0; i < 100 && cashiers.isEmpty(); i++) {
                    Thread.sleep(200);
                    // The where clause returns no rows until both operators exist, so polling goes
                    // on until both lines are imported.
                    cashiers = Pcm72TestDatabase.rows(st, "select Number || ':' || trim(IdCardCode) from Operator where (select count(*) from Operator) = 2 order by Number");
                }
            } finally {
                session.close();
            }
            // The first line's number field is " 7", followed by card C1234. The second line's is
            // "08" with nothing after it. So numbers 7 and 8 come back, the second with an empty
            // trimmed code.
            assertEquals("7:C1234 8:", cashiers);
        }
    }

    /** The POS's exchange with ExchangeEngine DataFormat PcPos3 on the folder (MainApplication.startDataExchange). */
    private static Session2 startPcPos3Exchange(PremiumTestDatabase db, File dir) throws Exception {
        // The database object is created and shut down first, so the schema exists before the
        // exchange opens its channel.
        ConfigStore5 config = db.posConfig(dir, "", "");
        PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create()).shutdown();
        // Session 1 takes its settings from the ExchangeEngine section and gets the temporary
        // folder for both path arguments.
        Session2 session = SessionFactory4.createSession(1, ConfigFactory.createSectionAccessor(config, "ExchangeEngine"), dir.getPath(), dir.getPath());
        ExchangeFactory2.createUnflaggedExchange(PosPremiumDb.openLinkedChannel(config, LoggerFactory.createNullLogger(), UdrIdFactoryProvider.create()),
                null, session, LoggerFactory.createNullLogger(), true).setPanelVisible(null, true);
        // The caller must close the returned session.
        return session;
    }
}
