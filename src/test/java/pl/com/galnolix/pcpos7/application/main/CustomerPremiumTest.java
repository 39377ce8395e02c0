/*
 * Prepares a Premium test database with one POS group and its register KASA1, then starts the
 * program's database for that register with customers read from the database. It saves a new
 * customer through the payment service and looks it up again by its NIP. The static configuration,
 * settings and database that the services read are set before initialize() and cleared in finally
 * before shutdown, so no later test sees them.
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
import unnamed.Customer2;
import unnamed.DocumentFactory4;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * A customer added at the till on the PC-POS Premium database (the customer form's save through
 * the program's customer service) is written to Customer and found again by its NIP, with the
 * customers read from the database (Application ReadCustomerToBuffer N).
 */
class CustomerPremiumTest {

    @Test
    void customerAddedAtTheTillIsFoundByNip(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // A first start without a register name runs, and is shut down, before the PosGroup
            // and Pos rows go in; the later start names KASA1.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                // The register row belongs to group 1, the group inserted just before. Its Name,
                // KASA1, is the register the config below names.
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0)");
            }
            ConfigStore5 config = db.posConfig(dir, "KASA1", "Section: Application\n\tReadCustomerToBuffer: N\nEndSection: Application\n");
            // the program's settings as its start reads them (the data updater and the customer service read them)
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            Pcm72TestDatabase.setStatic("settings", new ApplicationSettings(new DelegatingStore(config), LoggerFactory.createNullLogger()));
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create());
            MainApplication.database = pos;
            try {
                pos.initialize();
                Customer2 customer = DocumentFactory4.newContractor();
                customer.setName("Anna Lato");
                customer.setStreet("Dluga");
                customer.setCity("Warszawa");
                customer.setNip("5260250274");
                customer.setCustomer(true);
                PosServices.createPaymentService().addCustomer(customer);
                // A fresh service answers the lookup. Exactly one match is expected, so a customer
                // saved twice would fail the count.
                Customer2[] found = PosServices.createPaymentService().findByCode("5260250274");
                assertEquals(1, found.length);
                assertEquals("Anna Lato", found[0].getName());
                assertEquals("Dluga", found[0].getStreet());
            } finally {
                // These are reset before shutdown, even when an assertion fails.
                MainApplication.database = null;
                Pcm72TestDatabase.setStatic("settings", null);
                Pcm72TestDatabase.setStatic("configuration", null);
                pos.shutdown();
            }
        }
    }
}
