/*
 * Builds a PC-POS Premium database in a temporary directory, fills it with one till, two drinks
 * and two price plans, then starts a POS on it and checks what the plan collection and one product
 * record report. Static state is set in a fixed order: the configuration and application settings
 * come before the second POS database is created, and MainApplication.database is set only while
 * that POS runs. The inner finally shuts the POS down, and the outer finally clears both statics,
 * so later tests start without them.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import unnamed.ConfigStore5;
import unnamed.DateFactory;
import unnamed.FieldAccessor;
import unnamed.ItemCollection2;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The mini-market's price change schedule ("Harmonogram zmian cen") on the PC-POS Premium
 * database: the list holds the coming price plan with its products, "Nieaktualne" the price change
 * already due, and a product of a plan is read for its label with its card's base prices.
 */
class PricePlanPremiumTest {

    @TempDir
    File dir;

    @Test
    void pricePlansListedAndAPlanProductReadForItsLabel() throws Exception {
        // Try-with-resources closes the database before the outer finally runs, so the order is
        // POS shutdown, database close, then clearing the statics.
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // A first POS database with no till name is created and shut down at once, before any
            // row below is inserted.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // The batch is cut at each ';' and run one statement at a time, which works only
                // while no quoted value contains a semicolon. The foreign keys (group 1, products
                // 1 and 2, plans 1 and 2) assume each table numbers from 1 on the fresh database.
                // 'Kawa taniej' starts tomorrow and runs to day eight; 'Herbata drozej' ran from
                // yesterday until an hour ago.
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                        + "insert into VatRate (Value, IsActive) values (23, 1);"
                        + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                        + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                        + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                        + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1),"
                        + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1);"
                        + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1),"
                        + " ('102', 2, 1, 1, 'Herbata', 1);"
                        + "insert into PricePlan (Creation, IsActive, LastUpdate, Name, PlanType, ValidFrom, ValidUntil) values"
                        + " (getdate(), 1, getdate(), 'Kawa taniej', 2, getdate() + interval '1 day', getdate() + interval '8 day'),"
                        + " (getdate(), 1, getdate(), 'Herbata drozej', 1, getdate() - interval '1 day', getdate() - interval '1 hour');"
                        + "insert into PricePlanProduct (PlanId, Price, PriceLevel, ProductId) values (1, 9.99, 1, 1), (1, 9.99, 2, 1), (1, 9.99, 3, 1),"
                        + " (1, 9.99, 4, 1), (2, 5.50, 1, 2), (2, 5.50, 2, 2), (2, 5.50, 3, 2), (2, 5.50, 4, 2)").split(";")) {
                    st.execute(row);
                }
            }
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            // KASA1 is the Name of the Pos row inserted above.
            ConfigStore5 config = db.posConfig(dir, "KASA1", "");
            // Both statics are in place before the POS below is created, and both are cleared in
            // the outer finally.
            Pcm72TestDatabase.setStatic("settings", new ApplicationSettings(new DelegatingStore(config), LoggerFactory.createNullLogger()));
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            // Static, so it is set back to null in finally before shutdown.
            MainApplication.database = pos;
            try {
                pos.initialize();
                ItemCollection2 plans = pos.getLicense();
                // Read before refresh. The expected "1 Kawa taniej 1" means only the coming plan
                // is listed. Its row count is 1 although plan 1 has four PricePlanProduct rows,
                // one per price level of product 1.
                String coming = plans.getCount() + " " + plans.getItem(0).getText() + " " + plans.getItem(0).getRowCount();
                // After refresh the expected first item is 'Herbata drozej', the plan whose window
                // closed an hour ago.
                plans.refresh();
                // Product id 1 is 'Kawa czarna', whose Price1 of 10.46 is what BasePrice1 must
                // show.
                FieldAccessor label = pos.getDevice().getRecordFor(UdrIdFactoryProvider.create().intId(1), DateFactory.now());
                // Everything is joined into one string so a failure prints all the values.
                // setScale(2) has no rounding mode, so it throws if the price has non-zero digits
                // past two decimals; it only trims trailing zeros such as 10.4600.
                assertEquals("1 Kawa taniej 1 Herbata drozej false 10.46", coming + " " + plans.getItemOrNull(0).getText() + " "
                        + label.getBoolean("IsDeleted") + " " + label.getBigDecimal("BasePrice1").setScale(2));
            } finally {
                MainApplication.database = null;
                pos.shutdown();
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic("settings", null);
        }
    }
}
