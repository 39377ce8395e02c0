/*
 * Runs the currency-rate import inside its own application, which start() launches from an
 * ImportKursowWalut.conf written into the test's directory, with a Database section pointing at a
 * fresh PC Market test database. Every start is paired with ImportKursowWalutApp.shutdown in a
 * finally block, so an exception still ends the application. The second test drives RateImporter's
 * private steps one by one through step() and field(), serves the rate table from a local
 * HttpServer, and replays the save loop itself before checking the joined Waluta and KursWaluty
 * rows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.ExecutorService;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.ikw.main.ImportKursowWalutApp;

/**
 * The currency-rate import as its service starts it: the daily import connects to the PC Market
 * database of section Database and, with the import option not licensed there, downloads and
 * writes nothing.
 */
class RateImporterTest {

    /**
     * importRates(false) reaches the licence check first; the fresh test database does not license
     * the option, so the import stops there and only the refusal message lands in the log read
     * below.
     */
    @Test
    void theImportConnectsAndIsRefusedWithoutTheLicensedOption(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            start(dir, db);
            try {
                ((RateImporter) new NbpRateSource().createDownloadTask()).importRates(false);
            } finally {
                ImportKursowWalutApp.shutdown();
            }
            String log = new String(Files.readAllBytes(new File(dir, "log/logfile0.log").toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("Opcja IMPORT KURSÓW WALUT nie jest zaserializowana! Odmowa wykonania importu!"), log);
        }
    }

    /**
     * Behind the licence check (which stays in force), the import's steps as importRates runs them
     * after it: a rate table of two currencies from a server on this machine, one of them held by
     * the database, is downloaded, parsed and saved (Waluta and KursWaluty rows).
     */
    @Test
    void aDownloadedRateTableIsSavedForTheCurrencyTheDatabaseHolds(@TempDir File dir) throws Exception {
        // Two positions, EUR and HUF, with decimal commas; only EUR is inserted into Waluta below,
        // so only it is saved, under this table number.
        byte[] xml = ("<tabela_kursow typ=\"A\"><numer_tabeli>244/A/NBP/2026</numer_tabeli><pozycja><nazwa_waluty>euro</nazwa_waluty>"
                + "<przelicznik>1</przelicznik><kod_waluty>EUR</kod_waluty><kurs_sredni>4,2345</kurs_sredni></pozycja><pozycja>"
                + "<nazwa_waluty>forint</nazwa_waluty><przelicznik>100</przelicznik><kod_waluty>HUF</kod_waluty><kurs_sredni>1,1000</kurs_sredni>"
                + "</pozycja></tabela_kursow>").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back through getAddress() when the
        // importer's base URL is built; backlog 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/kursy/LastA.xml", exchange -> {
            exchange.sendResponseHeaders(200, xml.length);
            exchange.getResponseBody().write(xml);
            exchange.close();
        });
        http.start();
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); Connection c = db.connect(); Statement st = c.createStatement()) {
            // EUR starts at rate 4, so the 4.2345 checked at the end can only come from the
            // downloaded table.
            st.execute("insert into Waluta (Kod, Nazwa, Kurs, Znaczenie, Aktywny) values ('EUR', 'Euro', 4, 48, 1)");
            start(dir, db);
            try {
                RateImporter importer = new RateImporter(new NbpRateSource(), "http://127.0.0.1:" + http.getAddress().getPort() + "/kursy/", "LastA", "xml");
                CurrencyDao database = ImportKursowWalutApp.getDatabase();
                database.connect();
                database.flush();
                step(importer, "downloadXmlFile");
                // parseXmlFile returns the positions read from the downloaded file, each a
                // Currency2; the table number is then read from the private field tableNumber.
                List table = (List) step(importer, "parseXmlFile");
                String tableNumber = (String) field(importer, "tableNumber");
                // A fresh database holds no rate date for this table number yet.
                assertNull(database.findRateDate(tableNumber));
                CalendarDate today = StringUtils.startOfDay(DateFactory.now());
                // Pairs each held currency with each parsed position by code, ignoring case; with
                // EUR held and EUR and HUF parsed there is one match, so one Waluta update and one
                // KursWaluty row.
                for (Object held : database.getCurrencies()) {
                    for (Object read : table) {
                        Currency2 currency = (Currency2) held;
                        Currency2 rate = (Currency2) read;
                        if (rate.getCode().equalsIgnoreCase(currency.getCode())) {
                            database.updateCurrencyRates(currency.getCurrencyId(), rate.getRate(), rate.getRateZak());
                            ExchangeRate daily = new ExchangeRate();
                            daily.setCurrencyId(currency.getCurrencyId());
                            daily.setRateDate(today);
                            daily.setRateZr(rate.getRate());
                            daily.setRate(rate.getRate());
                            daily.setTableNumber(tableNumber);
                            // The flag is whether findExchangeRate already finds a row for this
                            // currency and day; in the fresh database it finds none.
                            database.saveExchangeRate(daily, database.findExchangeRate(currency.getCurrencyId(), today) != null);
                        }
                    }
                }
                // Committed before disconnecting so the writes are visible to the separate
                // connection that st queries below.
                database.commit();
                database.disconnect();
                assertEquals(2, table.size());
            } finally {
                ImportKursowWalutApp.shutdown();
            }
            ResultSet rows = st.executeQuery("select w.Kod, w.Kurs, w.KursZak, k.Kurs, k.NrTabeli from Waluta w join KursWaluty k on k.WalId = w.WalId");
            assertTrue(rows.next());
            // Code, Waluta Kurs and KursZak, KursWaluty Kurs and NrTabeli: all three rates are
            // 4.2345, the EUR position of the table.
            assertEquals("EUR 4.2345 4.2345 4.2345 244/A/NBP/2026",
                    rows.getString(1) + " " + rows.getString(2) + " " + rows.getString(3) + " " + rows.getString(4) + " " + rows.getString(5));
            assertTrue(!rows.next());
        } finally {
            http.stop(0);
            new File(".\\download\\LastA.xml").delete();
        }
    }

    /**
     * The config has no Database section, so the run fails and leaves a retry executor in the
     * importer's scheduler field; stop() on the service must shut that executor down.
     */
    @Test
    void theServiceStopEndsTheRetryScheduleOfAFailedImport(@TempDir File dir) throws Exception {
        Files.write(new File(dir, "ImportKursowWalut.conf").toPath(), ("Section: Application\n\tMutexPort: 0\n\tStopPort: 0\n"
                + "EndSection: Application\n").getBytes(StandardCharsets.UTF_8));
        ImportKursowWalutApp.start(dir.getPath());
        try {
            RateImportScheduler service = new RateImportScheduler();
            RateImporter importer = (RateImporter) field(service, "importTask");
            // the daily run fails without a database, so the retry schedule starts
            importer.run();
            ExecutorService retries = (ExecutorService) field(importer, "scheduler");
            assertNotNull(retries);
            service.stop();
            assertTrue(retries.isShutdown());
        } finally {
            ImportKursowWalutApp.shutdown();
        }
    }

    /**
     * Binding ServerSocket(0) and closing it yields a free port number to write as StopPort.
     */
    private static void start(File dir, Pcm72TestDatabase db) throws Exception {
        int stopPort;
        try (ServerSocket free = new ServerSocket(0)) {
            stopPort = free.getLocalPort();
        }
        Files.write(new File(dir, "ImportKursowWalut.conf").toPath(), ("Section: Application\n\tMutexPort: 0\n\tLoggerLevel: 800\n"
                + "\tImportTime: 1300\n\tStopPort: " + stopPort + "\nEndSection: Application\n\nSection: Database\n"
                + "\tConnectString: " + db.url() + "\n\tUserName: postgres\n\tSerialNo: \n\tDrivers: org.postgresql.Driver\n"
                + "\tMaxCursors: 5\nEndSection: Database\n").getBytes(StandardCharsets.UTF_8));
        ImportKursowWalutApp.start(dir.getPath());
    }

    private static Object step(RateImporter importer, String name) throws ReflectiveOperationException {
        // Looks up a method declared on RateImporter itself taking one String, whatever its
        // access, and calls it with TEST; a failure inside it arrives wrapped in
        // InvocationTargetException.
        Method method = RateImporter.class.getDeclaredMethod(name, String.class);
        method.setAccessible(true);
        return method.invoke(importer, "TEST");
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
