/*
 * Checks two round trips of POS settings. In the first, a station setting is changed through the
 * settings store on a fresh PC Market 7.2 database, saved, and then read back by a second database
 * service opened after the first is closed. In the second, a bold-italic table font is written to
 * an empty config file and reloaded through a new config.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory;

/**
 * The POS settings program on the PC Market database: a setting changed in the settings window
 * for the station (its store over the database's station settings) is saved in the database and,
 * after the program closes its connection, the POS's station settings read it back.
 */
class PosSettingsStoreTest {

    @Test
    void stationSettingSavedByTheSettingsWindowIsReadByThePos(@TempDir File dir) throws Exception {
        // The database is dropped when this block ends, even after a failed assertion.
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            File conf = new File(dir, "pcpos7.conf");
            // The config has no POSName; the register KASA1 is given in code instead, both to open
            // and to ConfigParameterStore.
            Files.write(conf.toPath(), ("Section: Database\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + db.url()
                    + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n")
                    .getBytes(StandardCharsets.UTF_8));
            ConfigStore5 config = ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");

            PosDocumentService settingsProgram = open(config);
            SettingsStore window = SettingsStoreFactory.createStore(
                    new TveParamStore(null, new ConfigParameterStore(settingsProgram, "KASA1"), "KASA1"),
                    LoggerFactory.createNullLogger(), "", null);
            window.getLocalSettings().setAskForCashOnShiftOpen(true);
            // Only save writes the change to the database. The settings program's service is
            // closed before the POS opens its own on the same config.
            window.save();
            settingsProgram.close();

            PosDocumentService pos = open(config);
            try {
                // The boolean setting is stored as the string "Y".
                assertEquals("Y", new ConfigParameterStore(pos, "KASA1").getValue("Application", "AskForCashOnShiftOpen"));
            } finally {
                pos.close();
            }
        }
    }

    @Test
    void boldItalicMiniMarketFontIsReadBackBoldItalic(@TempDir File dir) throws Exception {
        File conf = new File(dir, "pcpos7.conf");
        // The config file starts empty, so the font set below is its only saved entry.
        Files.write(conf.toPath(), new byte[0]);
        ConfigStore5 config = ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
        new UiConfig(config, LoggerFactory.createNullLogger()).setMiniMarketFont(FontType.TABLEFONT, new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));
        config.save();

        // A new config over the same file is read here. The default passed in is plain, so a
        // bold-italic style shows the saved value was used.
        Font read = new UiConfig(ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath"),
                LoggerFactory.createNullLogger()).getMiniMarketFont(FontType.TABLEFONT, "Arial/plain/12");
        assertEquals(Font.BOLD | Font.ITALIC, read.getStyle());
    }

    private static PosDocumentService open(ConfigStore5 config) throws Exception {
        // Each call opens a new service for KASA1, which the caller must close.
        return DatabaseFactory.createRemoteDb(config, LoggerFactory.createNullLogger(), "KASA1", false, false, "",
                UdrIdFactoryProvider.create(), null, false);
    }
}
