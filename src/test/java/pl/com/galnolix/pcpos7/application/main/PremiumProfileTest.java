/*
 * Seeds one station and one operator profile whose single ProfileConfig row marks ListaParagonow
 * as AVAILABLE. Through the application's first Receipt2, it checks that this privilege reads
 * AVAILABLE, while receiptCancel, which has no row, reads UNAAVAILABLEE. It then sets
 * receiptCancel to AUTORIZATION, saves, and reads the stored ParamValue back over JDBC under
 * ParamName ReceiptCancel.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.AvailabilityStatus;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The operators' profiles of the PC-POS Premium database, which the privileges of the POS are read
 * from: the cashier's profile holds the operations its ProfileConfig rows allow and none other, and a
 * changed privilege is written back to its row.
 */
class PremiumProfileTest {

    @Test
    void profileHoldsItsRowsPrivilegesAndSavesAChange(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // Creating with an empty station name and shutting down at once leaves the tables that
            // the inserts below write to.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0)");
                st.execute("insert into OperatorProfile (Name, Type) values ('Kasjer', 0)");
                // ProfileId 1 is the Kasjer profile just inserted, and this group 'authorities'
                // row at Ordinal 0 is its only privilege.
                st.execute("insert into ProfileConfig (ProfileId, ParamGroup, ParamName, Ordinal, ParamValue) values (1, 'authorities', 'ListaParagonow', 0, 'AVAILABLE')");
            }
            PcPos7Database pos = PcPos7Database.create(db.posConfig(dir, "KASA1", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            try {
                // initActions runs before initPrivileges, and both run before the first
                // availability lookup that uses the privilege constants.
                PrivilegeController2.initActions();
                PrivilegeController2.initPrivileges();
                // Index 0 is taken as the Kasjer profile, the only one inserted.
                Receipt2 kasjer = pos.getApplication().getReceipts()[0];
                assertEquals(AvailabilityStatus.AVAILABLE, kasjer.getAvailability(PrivilegeController.receiptList));
                // With no ProfileConfig row naming it, receiptCancel comes out as UNAAVAILABLEE
                // rather than inheriting ListaParagonow's value.
                assertEquals(AvailabilityStatus.UNAAVAILABLEE, kasjer.getAvailability(PrivilegeController2.receiptCancel));

                kasjer.setAvailability(PrivilegeController2.receiptCancel, AvailabilityStatus.AUTORIZATION);
                // The check below uses a fresh connection, so the change must have reached the
                // ProfileConfig table, not only the object.
                kasjer.save();
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("AUTORIZATION", Pcm72TestDatabase.rows(st,
                            "select ParamValue from ProfileConfig where ProfileId = 1 and ParamName = 'ReceiptCancel'"));
                }
            } finally {
                // Shut down even when an assertion fails, before the database is closed.
                pos.shutdown();
            }
        }
    }
}
