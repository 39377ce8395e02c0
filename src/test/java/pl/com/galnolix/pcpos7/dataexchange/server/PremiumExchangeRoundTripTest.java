/*
 * Runs a real exchange server between a PC Market database and a Premium database, then opens the
 * POS on the Premium side and checks what crossed over. Each test first calls exchange, which
 * seeds PC Market, prepares Premium with its register and starts the server. Next, pos logs KASJER
 * in with a 100 pay-in, and sell scans codes onto a new receipt. The static "configuration" set in
 * pos is cleared in each test's finally block. The server is stopped right after exchange unless
 * later cycles must still carry data.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.DocumentType6;
import unnamed.FieldStruct;
import unnamed.IngredientCheckMode;
import unnamed.LoggerFactory;
import unnamed.Logger2;
import unnamed.Operator2;
import unnamed.PaymentFormType;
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
 * The back-office exchange (Pcm72_Online) between a PC Market database and a new Premium database,
 * and the POS on the Premium database afterwards: the exchanged operator logs in with PC Market's
 * password, a product is sold by its exchanged additional barcode, and a receipt sold after the
 * shift's opening pay-in reaches PC Market as a receipt document.
 */
class PremiumExchangeRoundTripTest {

    /**
     * Each test gets its own directory; exchange writes server.conf into it and pos points both
     * the POS configuration and pcpos7.conf at it.
     */
    @TempDir
    File dir;

    @Test
    void exchangedOperatorLogsInWithPcMarketPassword() throws Exception {
        try (Pcm72TestDatabase pcm = new Pcm72TestDatabase(); PremiumTestDatabase premium = new PremiumTestDatabase(false)) {
            ServerDataExchange server = exchange(pcm, premium);
            // Only the exchanged operator is needed here, so no further cycles have to run once
            // the barcode has arrived.
            server.stop();
            try (LoggedInPos pos = pos(premium)) {
                // The operator with id 1 reaches Premium only through the exchange, since exchange
                // inserts no operator into Premium itself.
                Operator2 kasjer = pos.pos.getCustomers().find(UdrIdFactoryProvider.create().intId(1));
                assertTrue(kasjer.checkPassword("1234"));
                assertFalse(kasjer.checkPassword("4321"));
            } finally {
                Pcm72TestDatabase.setStatic("configuration", null);
            }
        }
    }

    @Test
    void productSoldByItsExchangedAdditionalBarcode() throws Exception {
        try (Pcm72TestDatabase pcm = new Pcm72TestDatabase(); PremiumTestDatabase premium = new PremiumTestDatabase(false)) {
            ServerDataExchange server = exchange(pcm, premium);
            server.stop();
            try (LoggedInPos pos = pos(premium)) {
                // Both lines are the tea, the first by its additional barcode and the second by
                // its own code.
                SaleTransaction receipt = sell(pos, "5901234123457", "102");
                // 9.84 is 2 × 4.92, the tea's 4.00 price plus 23% VAT; compareTo ignores the scale
                // of the number.
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("9.84")));
            } finally {
                Pcm72TestDatabase.setStatic("configuration", null);
            }
        }
    }

    @Test
    void receiptAfterOpeningPayInReachesPcMarket() throws Exception {
        try (Pcm72TestDatabase pcm = new Pcm72TestDatabase(); PremiumTestDatabase premium = new PremiumTestDatabase(false);
                Connection pcmDb = pcm.connect(); Statement pcmSt = pcmDb.createStatement()) {
            // The server keeps running until the finally block, because the pay-in and the receipt
            // reach PC Market only in cycles after the sale.
            ServerDataExchange server = exchange(pcm, premium);
            try (LoggedInPos pos = pos(premium)) {
                // Coffee and tea give 10.46 + 4.92 = 15.38, each being its PC Market price plus
                // 23%.
                SaleTransaction receipt = sell(pos, "101", "102");
                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                for (int i = 0; i < home.getLineCount(); i++) {
                    SaleItemState line = home.getLine(i);
                    if (line.getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                        // The cash line tenders 20.00, more than the 15.38 due.
                        line.setAmount(TNumbersFactory.createNumber("20"));
                    }
                }
                // The amount paid is set from the negated remaining amount before the payments are
                // committed.
                home.setAmountPaid(payments.getRemaining().negate());
                payments.commit();
                receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
                // the next cycles carry the pay-in and the receipt into PC Market
                assertEquals("21 15.38", await(pcmSt, "select TypDok, cast(Razem as decimal(15, 2)) from Dok where TypDok = 21 and Aktywny = 1"));
                // One of each product with a quantity of 1, ordered by product id.
                assertEquals("1 1 2 1", Pcm72TestDatabase.rows(pcmSt, "select TowId, round(IloscPlus) from PozDok order by TowId"));
                // each line's VAT is its gross less its net, and the lines' VAT is the document's
                assertEquals("1 1.96 2 0.92", Pcm72TestDatabase.rows(pcmSt, "select TowId, cast(Podatek as decimal(15, 2)) from PozDok order by TowId"));
                assertEquals("2.88 2.88", Pcm72TestDatabase.rows(pcmSt, "select cast(Podatek as decimal(15, 2)), (select cast(sum(Podatek) as decimal(15, 2)) from PozDok) from Dok where TypDok = 21"));
                // the retail VAT is the VAT, on the document and on its rate's row
                assertEquals("2.88 2.88 2.88", Pcm72TestDatabase.rows(pcmSt, "select cast(d.PodatekDet as decimal(15, 2)), cast(r.Podatek as decimal(15, 2)),"
                        + " cast(r.PodatekDet as decimal(15, 2)) from Dok d join RozbicieDok r on r.DokId = d.DokId where d.TypDok = 21"));
                // Stock falls by one per product: 100 to 99 and 50 to 49.
                assertEquals("99 49", Pcm72TestDatabase.rows(pcmSt, "select round(StanMag) from IsTw order by TowId"));
                // The TypDok 54 document of 100.00 is the shift's opening pay-in that pos made
                // with the drawer value.
                assertEquals("54 100.00", Pcm72TestDatabase.rows(pcmSt, "select TypDok, cast(Razem as decimal(15, 2)) from Dok where TypDok = 54"));
            } finally {
                server.stop();
                Pcm72TestDatabase.setStatic("configuration", null);
            }
        }
    }

    /**
     * PC Market's VAT rate and two products (coffee 101, tea 102 with the additional barcode
     * 5901234123457) with their stock, and the Premium register KASA1; the exchange runs until the
     * Premium database holds both products with their barcodes.
     */
    private ServerDataExchange exchange(Pcm72TestDatabase pcm, PremiumTestDatabase premium) throws Exception {
        try (Connection pcmDb = pcm.connect(); Statement st = pcmDb.createStatement()) {
            // Rate 2300 is the one both products carry in Stawka.
            st.execute("insert into Vat (Stawka) values (2300)");
            st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0)");
            st.execute("insert into Asort (Nazwa) values ('Napoje')");
            st.execute("insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300),"
                    + " (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300)");
            // The additional barcode belongs to product 2, the tea, and it is what the exchange is
            // awaited on.
            st.execute("insert into KodDod (TowId, Kod, Kolejnosc, Skrot) values (2, '5901234123457', 1, 'Herbata')");
            st.execute("insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100), (2, 1, 50)");
        }
        File conf = new File(dir, "server.conf");
        // The ExchangeEngine section points at PC Market in Pcm72_Online format, connected
        // directly with PosAdmin number 1. The Database section points at Premium, as the pos
        // user.
        Files.write(conf.toPath(), ("Section: ExchangeEngine\n\tDataFormat: Pcm72_Online\n\tPcm72ViaRemoteServer: N\n"
                + "\tPCM72_PosAdminNumber: 1\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + pcm.url()
                + "\n\tUserName: postgres\n\tSerialNo: \nEndSection: ExchangeEngine\n"
                + "Section: Database\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + premium.url()
                + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n").getBytes(StandardCharsets.UTF_8));
        ConfigStore5 config = ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
        Logger2 log = LoggerFactory.createNullLogger();
        // The shared channel is opened and closed at once before any Premium rows are written, and
        // the PosGroup and Pos inserts below follow it.
        PosPremiumDb.openLinkedChannelShared(config, log, UdrIdFactoryProvider.create()).disconnect();
        try (Connection premDb = premium.connect(); Statement st = premDb.createStatement()) {
            st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
            // Register number 1, KASA1, matches PCM72_PosAdminNumber 1 and the name pos passes to
            // posConfig.
            st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type, LastUpdate) values (1, 1, 'KASA1', 1, 0, now())");
            ServerDataExchange server = new ServerDataExchange(new ExchangeSettingsCache(config), log, null);
            // Neither start argument is given a value here.
            server.start(null, null);
            // If the barcode never arrives, await returns an empty string, so the failure shows
            // here rather than in the test body.
            assertEquals("5901234123457", await(st, "select Code from Barcode where IsDefault = 0"));
            return server;
        }
    }

    /** The POS on the Premium database after the exchange, KASJER's shift opened with 100 in the drawer. */
    private LoggedInPos pos(PremiumTestDatabase premium) throws Exception {
        // The POS reads this static configuration at login, so it is set before LoggedInPos is
        // created.
        Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
        LoggedInPos login = new LoggedInPos(premium.posConfig(dir, "KASA1", ""));
        FieldStruct drawer = new FieldStruct();
        drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
        drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
        // Opens the shift of operator id 1 with 100 in currency 1, which PC Market later receives
        // as the pay-in document.
        login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
        return login;
    }

    /** A receipt of the given codes, a line each, as the receipt page scans them. */
    private static SaleTransaction sell(LoggedInPos pos, String... codes) throws Exception {
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        for (String code : codes) {
            // Each code gets a fresh line, scanned and committed before the next one is started.
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        return receipt;
    }

    /** The rows of the query once it has any, waiting for the exchange's cycles (every 3 s) up to 60 s. */
    private static String await(Statement st, String sql) throws Exception {
        // 120 tries of 500 ms give the 60 s limit; after that the empty string is returned for the
        // caller's assertion to reject.
        for (int i = 0; i < 120; i++) {
            String rows = Pcm72TestDatabase.rows(st, sql);
            if (rows.length() > 0) {
                return rows;
            }
            Thread.sleep(500);
        }
        return "";
    }
}
