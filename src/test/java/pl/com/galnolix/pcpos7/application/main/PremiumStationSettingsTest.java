/*
 * Seeds a station and a product after the structure step, then checks that the created instance is
 * not empty. It then writes UiNonFood/UseVirtualKeyboard through its TerminalConfig and reads the
 * same value back. After renameValue, no Config row of that group must remain, and a later read
 * must throw MessageException.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.LoggerFactory;
import unnamed.MessageException;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.TerminalConfig;
import unnamed.UdrIdFactoryProvider;

/**
 * The POS settings kept in the PC-POS Premium database (LocalResources ReadConfigFromDb Y): a
 * setting is written to Config, read back and removed again; the start's empty-database check sees
 * the products.
 */
class PremiumStationSettingsTest {

    @Test
    void settingIsWrittenReadAndRemoved(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // An empty station name builds the tables only, and the instance is shut down before
            // the rows are added.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1)");
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0)");
                // A single product is enough for isEmpty to answer false.
                st.execute("insert into Product (Name, IsActive) values ('Kawa', 1)");
            }
            PcPos7Database pos = PcPos7Database.create(db.posConfig(dir, "KASA1", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            try {
                assertFalse(pos.isEmpty());
                TerminalConfig settings = pos.getConfig();
                // Writes Y under group UiNonFood, and the value is read straight back.
                settings.setValueAt("UiNonFood", "UseVirtualKeyboard", "Y");
                assertEquals("Y", settings.getValue("UiNonFood", "UseVirtualKeyboard"));
                // renameValue with only group and name is the call that removes the setting here,
                // as the count below proves.
                settings.renameValue("UiNonFood", "UseVirtualKeyboard");
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // The count is read over a separate JDBC connection, so the removal must be
                    // stored in Config, not only held in memory.
                    assertEquals("0", Pcm72TestDatabase.rows(st, "select count(*) from Config where ParamGroup = 'UiNonFood'"));
                }
                // A missing setting makes getValue throw MessageException instead of returning a
                // value.
                assertThrows(MessageException.class, () -> settings.getValue("UiNonFood", "UseVirtualKeyboard"));
            } finally {
                // Shut down even when an assertion fails, before the database is closed.
                pos.shutdown();
            }
        }
    }
}
