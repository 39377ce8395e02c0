/*
 * Runs a label-scale export end to end against a seeded database and a driver directory of copied
 * shell scripts. The database is created once, seeded with a till and a Type 3 scale in separate
 * groups, then opened as KASA1 while a device controller exports to the scale and is polled until
 * idle. The test then compares WAGA.TXT in the driver directory and the PosProductExport rows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.LabelScaleDataSource;
import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;

/**
 * The label-scale product export of the PC-POS Premium database: a scale (a Pos of Type 3 with its
 * LabelScale parameters) gets the products of its groups through its driver, here the Elzab driver
 * and the scale's stand-in of stubs/labelscale/elzab, and the export is kept in PosProductExport.
 */
class LabelScaleExportTest {

    @Test
    void exportWritesTheProductsOfTheScalesGroups(@TempDir File dir) throws Exception {
        File driver = new File(dir, "scale");
        driver.mkdir();
        for (String program : new String[] {"ztowar.exe", "zbptowar.exe", "ktowar.exe", "KTowMax.exe", "zjednost.exe"}) {
            File copy = new File(driver, program);
            // The same script is copied under each of the five names; REPLACE_EXISTING keeps
            // Files.copy from throwing if a name already exists.
            Files.copy(new File("stubs/labelscale/elzab/elzab.sh").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Marks the copy executable so it can be started as a program.
            copy.setExecutable(true);
        }
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            ConfigStore5 config = db.posConfig(dir, "", "");
            // Created and shut down before seeding; the second create below opens the POS KASA1 on
            // the seeded rows.
            PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into PosGroup (Name, IsActive) values ('Kasy', 1), ('1', 1)");
                // The inserts rely on ids counting from 1: groups 1 and 2 above, the till in group
                // 1 and the scale, Pos id 2, in group 2.
                st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0), (2, 1, 'Elzab', 1, 3)");
                // Scale parameters are keyed by the scale's group 2, and the driver path ends in a
                // slash.
                st.execute("insert into PosConfigParam (PosGroupId, ParamGroup, ParamName, Ordinal, ParamValue) values "
                        + "(2, 'LabelScale', 'ClassName', 0, 'pl.com.galnolix.labelscale.TLabelScale_Elzab'), "
                        + "(2, 'LabelScale', 'LS_Elzab_cfgScaleDriverDir', 0, '" + driver.getPath() + "/'), "
                        + "(2, 'LabelScale', 'LS_Elzab_PluWhatIsWeighed', 0, '0')");
                st.execute("insert into VatRate (Value, IsActive) values (5, 1)");
                st.execute("insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1), ('kg', -3, 1)");
                st.execute("insert into ProductGroup (Name, IsActive) values ('Wedliny', 1), ('Napoje', 1)");
                st.execute("insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, "
                        + "IsExisable, AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values "
                        + "('Szynka', 1, 1, 2, 39.90, 39.90, 39.90, 39.90, 0, 0, 0, 0, 0, 1), ('Kielbasa', 1, 1, 2, 24.50, 24.50, 24.50, 24.50, 0, 0, 0, 0, 0, 1), "
                        + "('Woda', 2, 1, 1, 2.00, 2.00, 2.00, 2.00, 0, 0, 0, 0, 0, 1)");
                st.execute("insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values "
                        + "('201', 1, 1, 1, 'Szynka', 1), ('202', 2, 1, 1, 'Kielbasa', 1), ('301', 3, 1, 1, 'Woda', 1)");
                // Only product group 1 is linked to the scale, so Woda in group 2 must stay out of
                // the export.
                st.execute("insert into PosProductGroup (GroupId, PosId) values (1, 2)");
            }
            PcPos7Database pos = PcPos7Database.create(db.posConfig(dir, "KASA1", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            try {
                DeviceController scales = LabelScaleFactory.createController(ConfigFactory.createSectionAccessor(config, "LabelScales"),
                        PosPremiumDb.createDeviceConfigProvider(), new LabelScaleDataSource(config, "Database"), dir.getPath() + "/",
                        LoggerFactory.createNullLogger());
                scales.getController().initialize();
                // Device 2 is the scale's Pos id.
                scales.exportDevices(new int[] {2}, ExchangeType.et_SendAll);
                // Waits at most 200 × 50 ms, 10 seconds, for the controller to return to idle; on
                // timeout the loop just ends and the assertions below decide.
                for (int i = 0; i < 200 && scales.getState() != DeviceState.st_Idle; i++) {
                    Thread.sleep(50);
                }
                List<String> memory = Files.readAllLines(new File(driver, "WAGA.TXT").toPath());
                // Natural sorting makes the check independent of line order, since "$201" sorts
                // before "$202".
                memory.sort(null);
                assertEquals(2, memory.size());
                // Szynka's price 39.90 appears as 3990.
                assertEquals("$201\tSzynka             \t1\t1\t3\t2\t0\t290201\t3990\t0", memory.get(0));
                assertEquals("$202\tKielbasa           \t1\t1\t3\t2\t0\t290202\t2450\t0", memory.get(1));
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // Each exported barcode has one row with ExportStatus 1, while Woda's 301 has
                    // none.
                    assertEquals("201 1 202 1", Pcm72TestDatabase.rows(st,
                            "select Barcode, ExportStatus from PosProductExport where PosId = 2 order by Barcode"));
                }
            } finally {
                // Shuts the KASA1 database even when an assertion fails.
                pos.shutdown();
            }
        }
    }
}
