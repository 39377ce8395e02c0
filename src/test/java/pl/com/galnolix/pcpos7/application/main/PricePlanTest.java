/*
 * Runs two checks of schedule prices on a PC Market test database, with rows inserted over plain
 * JDBC before the code under test reads them. The first test fills products and two schedules,
 * starts a POS with the schedule option on, and reads gross prices by product code. The second
 * reads one schedule straight through a one-connection pool without starting a POS. Each POS or
 * pool opened is closed in a finally block.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.SchedulePriceBuffer;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ConfigStore5;
import unnamed.DatabaseManager;
import unnamed.DbFactory;
import unnamed.FieldAccessor;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;
import unnamed.ValueList3;

/**
 * Price change schedules of the PC Market database (HarmWpis with its product prices in HarmCeny,
 * read while Application IsHarmonogramOnPcm72ON is on): a product read by the POS carries the
 * scheduled price once the schedule's start has passed, and its own price before that.
 */
class PricePlanTest {

    @Test
    void aDueScheduleSetsTheNewPriceAndALaterOneNot(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement s = c.createStatement()) {
                // currval('towar_towid_seq') links each IsTw stock row to the Towar inserted just
                // before it in the same session, so each pair must keep this order. Schedule 1
                // covers the tea (TowId 2) and began a minute ago. Schedule 2 covers the coffee
                // (TowId 1) and begins tomorrow. Both have Uwzgledniony 0.
                s.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Herbata', 'Herbata', '102', 6.00, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 40);"
                        + "insert into HarmWpis (HarmTyp, Nazwa, Aktywny, Uwzgledniony, Zmiana, WaznyOd, WaznyDo)"
                        + " values (0, 'Herbata taniej', 1, 0, now(), now() - interval '1 minute', now() + interval '30 days');"
                        + "insert into HarmCeny (HarmId, TowId, CenaDet, CenaHurt, CenaDod, CenaNoc, CenaOtwarta) values (1, 2, 5.00, 5.00, 5.00, 5.00, 0);"
                        + "insert into HarmWpis (HarmTyp, Nazwa, Aktywny, Uwzgledniony, Zmiana, WaznyOd, WaznyDo)"
                        + " values (0, 'Kawa od jutra', 1, 0, now(), now() + interval '1 day', now() + interval '30 days');"
                        + "insert into HarmCeny (HarmId, TowId, CenaDet, CenaHurt, CenaDod, CenaNoc, CenaOtwarta) values (2, 1, 9.00, 9.00, 9.00, 9.00, 0)");
            }
            ConfigStore5 config = db.posConfig(dir, "Section: Application\n\tIsHarmonogramOnPcm72ON: Y\nEndSection: Application\n");
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            // Static, so it is set back to null in finally before shutdown.
            MainApplication.database = pos;
            try {
                pos.initialize();
                // Prices come back keyed by the codes asked for, so the order of the array does
                // not affect the lookups below.
                HashMap<String, INumber> prices = pos.getDevice().loadPrices(new String[] {"102", "101"});
                // 5.00 net of the due schedule with 23% VAT; the coffee keeps its 8.50 net.
                assertEquals(0, TNumbersFactory.createNumber("6.15").compareTo(prices.get("102").round(2)));
                // 8.50 × 1.23 = 10.455, which rounds to 10.46, so the coffee's 9.00 schedule from
                // tomorrow is not used yet. The tea's due 5.00 × 1.23 = 6.15.
                assertEquals(0, TNumbersFactory.createNumber("10.46").compareTo(prices.get("101").round(2)));
            } finally {
                MainApplication.database = null;
                pos.shutdown();
            }
        }
    }

    @Test
    void aScheduleIsReadWithAllItsProductsAndANullPriceAsZero() throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement s = c.createStatement()) {
                // No group, stock rows or VAT rate are given here, since nothing is sold. Schedule
                // 1 gets two price rows, and the tea's CenaHurt is left null.
                s.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Towar (JmId, Nazwa, Kod, CenaDet, Stawka) values (1, 'Kawa', '101', 8.50, 0), (1, 'Herbata', '102', 6.00, 0);"
                        + "insert into HarmWpis (HarmTyp, Nazwa, Aktywny, Uwzgledniony, Zmiana, WaznyOd, WaznyDo)"
                        + " values (0, 'Taniej', 1, 0, now(), now() - interval '1 minute', now() + interval '30 days');"
                        + "insert into HarmCeny (HarmId, TowId, CenaDet, CenaHurt, CenaDod, CenaNoc, CenaOtwarta)"
                        + " values (1, 1, 8.00, 8.00, 8.00, 8.00, 0), (1, 2, 5.00, null, 5.00, 5.00, 0)");
            }
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            // A pool of one connection at read-committed isolation over a connection to the test
            // database. It is closed in finally even when an assertion fails.
            DatabaseManager pool = DbFactory.createPool(db.connect(), 1, "test", Connection.TRANSACTION_READ_COMMITTED,
                    LoggerFactory.createNullLogger());
            try {
                // both price rows of the schedule, the tea without a wholesale price (HarmCeny allows null)
                FieldAccessor plan = SchedulePriceBuffer.loadById(pool.getConnection(), ids.intId(1), ids, true);
                ValueList3 products = plan.getTable("PricePlanProduct");
                // One item per HarmCeny row of schedule 1.
                assertEquals(2, products.size());
                // Item 1 is the tea, the second price row inserted. BigDecimal.compareTo ignores
                // scale, so 0, 0.00 and 0.0000 all pass where equals would not.
                assertEquals(0, BigDecimal.ZERO.compareTo(((FieldAccessor) products.getItem(1)).getBigDecimal("Price2")));
            } finally {
                pool.close();
            }
        }
    }
}
