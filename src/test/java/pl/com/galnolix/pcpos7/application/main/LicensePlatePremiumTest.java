/*
 * Seeds a Premium test database with the register KASA1, one customer and one plate for that
 * customer. It then starts the program's database for that register and runs the payment service's
 * name search with a known plate and an unknown one. The statics the services read are set before
 * initialize() and put back in finally, followed by shutdown.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import unnamed.ConfigStore5;
import unnamed.CustomerException;
import unnamed.CustomerExceptionCode;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The plate search on the PC-POS Premium database (the customers read from the database,
 * Application ReadCustomerToBuffer N), as the plate lookup of the invoice's buyer asks the
 * program's customer service: a LicensePlate row finds its customer, an unknown plate is reported
 * as LICENSE_PLATE_NOT_FOUND (not an empty list).
 */
class LicensePlatePremiumTest {

    @Test
    void unknownPlateIsNotFound(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // This start with no register name runs, and is shut down, before the rows are
            // inserted; the test's own start later names KASA1.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0)");
                // As the first Customer row it gets CustomerId 1, which the plate row points to.
                // It is active and marked as a customer and a person.
                st.execute("insert into Customer (Name, Street, House, PostalCode, Town, IsActive, IsCustomer, IsPerson, IsSupplier, IsManufacturer, IsShop,"
                        + " IsRetailCustomer, IsCentralStore, LoyaltyPoints, DiscountRate, ShopNumber) values ('Jan Nowak', 'Krotka', '2', '00-002', 'Warszawa',"
                        + " 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0)");
                // The plate is stored in two forms, with a space and without. The searches pass
                // the form without a space, as NumberOrg holds it.
                st.execute("insert into LicensePlate (CustomerId, NumberFormat, NumberOrg) values (1, 'WA 12345', 'WA12345')");
            }
            ConfigStore5 config = db.posConfig(dir, "KASA1", "Section: Application\n\tReadCustomerToBuffer: N\nEndSection: Application\n");
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            Pcm72TestDatabase.setStatic("settings", new ApplicationSettings(new DelegatingStore(config), LoggerFactory.createNullLogger()));
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create());
            MainApplication.database = pos;
            try {
                pos.initialize();
                // The known plate returns a list whose first entry carries the customer's name,
                // through searchByName rather than a plate-specific call.
                assertEquals("Jan Nowak", PosServices.createPaymentService().searchByName("WA12345")[0].getName());
                // The unknown plate must throw; an empty result would fail assertThrows.
                CustomerException unknown = assertThrows(CustomerException.class, () -> PosServices.createPaymentService().searchByName("KR99999"));
                assertEquals(CustomerExceptionCode.LICENSE_PLATE_NOT_FOUND, unknown.getCode());
            } finally {
                // These are cleared before shutdown, even when an assertion fails.
                MainApplication.database = null;
                Pcm72TestDatabase.setStatic("settings", null);
                Pcm72TestDatabase.setStatic("configuration", null);
                pos.shutdown();
            }
        }
    }
}
