package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigFactory;
import unnamed.LoggerFactory;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The payment link repair on the PC-POS Premium database: a cash-in receipt (Type 3, ExtType 19,
 * no ExternalId) without its type-18 link is linked to the nearest earlier receipt of its register
 * of Type 14 with the same total, not to a later or other-total one. The repair runs as its Start
 * button runs it; without a display the window is not built (the instance is made without its
 * constructor) and the closing dialog fails.
 */
class NaprawaPowiazanWplat1Test {

    @Test
    void linksTheCashInToItsEarlierReceipt(@TempDir File dir) throws Exception {
        assertEquals("1 3 18 1 1", repair(dir, "(1, 1, 14, 0, 50.00), (2, 1, 14, 0, 30.00), (3, 1, 3, 19, 50.00), (4, 1, 14, 0, 50.00)"));
    }

    /** A cash-in with no earlier receipt of its total stays unlinked; the later cash-ins are still linked. */
    @Test
    void goesOnPastACashInWithoutItsReceipt(@TempDir File dir) throws Exception {
        assertEquals("1 3 18 1 1", repair(dir, "(1, 1, 14, 0, 50.00), (2, 1, 3, 19, 30.00), (3, 1, 3, 19, 50.00)"));
    }

    /** Runs the repair on the given Receipt rows (ReceiptId, PosId, Type, ExtType, TotalBrutto) and returns the links written. */
    private static String repair(File dir, String receipts) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Assumptions.assumeTrue(GraphicsEnvironment.isHeadless());
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            File config = new File(dir, "naprawa.conf");
            String section = "\tDrivers: org.postgresql.Driver\n\tConnectString: " + db.url()
                    + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\n";
            Files.write(config.toPath(), ("Section: LocalResources\n\tWorkingDir: " + dir.getPath() + "\nEndSection: LocalResources\n"
                    + "Section: LocalDatabase\n" + section + "EndSection: LocalDatabase\n"
                    + "Section: Database\n" + section + "EndSection: Database\n").getBytes(StandardCharsets.UTF_8));
            new File(dir, "log").mkdir();
            // the structure of the Premium database, as a program opening it makes it
            PosPremiumDb.openLinkedChannelShared(ConfigFactory.createFileConfig(config.getPath(), "LocalResources", "UserConfigPath"),
                    LoggerFactory.createNullLogger(), UdrIdFactoryProvider.create()).disconnect();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Receipt (ReceiptId, PosId, Type, ExtType, TotalBrutto) values " + receipts);

                Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                unsafeField.setAccessible(true);
                Object unsafe = unsafeField.get(null);
                NaprawaPowiazanWplat1 repair = (NaprawaPowiazanWplat1) unsafe.getClass().getMethod("allocateInstance", Class.class)
                        .invoke(unsafe, NaprawaPowiazanWplat1.class);
                repair.configManager = new ConfigLoader(repair, config.getPath());
                repair.logManager = new AppLogger(repair);
                Method connect = NaprawaPowiazanWplat1.class.getDeclaredMethod("connectDatabase");
                connect.setAccessible(true);
                connect.invoke(repair);
                Field progress = NaprawaPowiazanWplat1.class.getDeclaredField("progressBar");
                progress.setAccessible(true);
                progress.set(repair, new JProgressBar(0, 1));
                try {
                    repair.runRepair();
                } catch (java.awt.HeadlessException closingDialog) {
                }
                return Pcm72TestDatabase.rows(st, "select PosId, ReceiptId, Type, PosId2, ReceiptId2 from ReceiptToReceipt");
            }
        }
    }
}
