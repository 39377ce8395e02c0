package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Pcm72TestDatabase;

/**
 * The receipt repair on the PC Market database: receipts (TypDok 21) of the chosen dates whose
 * header total differs from their lines get new line prices that add up to the header, in one
 * committed transaction. The repair runs as its Start button runs it; without a display the window
 * is not built (the instance is made without its constructor) and the closing summary dialog fails.
 */
class NaprawaParagonow1Test {

    @Test
    void repairsTheReceiptsOfTheChosenDates(@TempDir File dir) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Assumptions.assumeTrue(GraphicsEnvironment.isHeadless());
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); Connection c = db.connect(); Statement st = c.createStatement()) {
            st.execute("insert into Dok (TypDok, NrDok, Data, Razem) values (21, 'P/1', '2024-05-10 10:00', 31.00), "
                    + "(21, 'P/2', '2024-05-11 09:00', 25.00), (21, 'P/3', '2024-07-01 09:00', 1.00), "
                    + "(21, 'P/4', '2024-07-02 09:00', 5.00)");
            st.execute("insert into PozDok (DokId, NrPozycji, IloscPlus, CenaDomyslna, CenaPrzedRab, RabatProc, CenaPoRab, Wartosc, "
                    + "CenaDet, Stawka) values (1, 1, 2, 10, 10, 0, 10, 20, 10, 2300), (1, 2, 1, 5, 5, 0, 5, 5, 5, 800), "
                    + "(2, 1, 2, 10, 10, 0, 10, 20, 10, 2300), (3, 1, 1, 10, 10, 0, 10, 10, 10, 2300), "
                    + "(4, 1, 1, 10, 10, 0, 10, 10, 0, 2300)");
            File config = new File(dir, "naprawa.conf");
            Files.write(config.toPath(), ("Section: LocalResources\nWorkingDir: " + dir.getPath() + "\nEndSection\n"
                    + "Section: Database\nDrivers: org.postgresql.Driver\nConnectString: " + db.url()
                    + "\nSerialNo: \nUserName: postgres\nMaxCursors: 5\nEndSection\n").getBytes(StandardCharsets.UTF_8));
            new File(dir, "log").mkdir();

            Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            Object unsafe = unsafeField.get(null);
            NaprawaParagonow1 repair = (NaprawaParagonow1) unsafe.getClass().getMethod("allocateInstance", Class.class)
                    .invoke(unsafe, NaprawaParagonow1.class);
            repair.configLoader = new ConfigLoader(repair, config.getPath());
            repair.loggerSetup = new LoggerSetup(repair);
            Method open = NaprawaParagonow1.class.getDeclaredMethod("openDatabaseConnection");
            open.setAccessible(true);
            open.invoke(repair);

            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            assertThrows(HeadlessException.class, () -> repair.repairReceipts(day.parse("2024-05-01"), day.parse("2024-06-30")));

            // P/4's lines have no retail price to spread its difference over: the run fails and
            // P/3, repaired before it in the same run, is rolled back too.
            assertThrows(HeadlessException.class, () -> repair.repairReceipts(day.parse("2024-07-01"), day.parse("2024-07-31")));

            ResultSet rs = st.executeQuery("select T1.DokId, Razem, round(sum(IloscPlus * CenaPoRab * (1 + Stawka / 10000.0)), 2) "
                    + "from Dok T1 join PozDok T2 on T1.DokId = T2.DokId group by T1.DokId, Razem order by 1");
            rs.next();
            assertEquals(new BigDecimal("31.00"), rs.getBigDecimal(3));
            rs.next();
            assertEquals(new BigDecimal("25.00"), rs.getBigDecimal(3));
            rs.next();
            assertEquals(new BigDecimal("12.30"), rs.getBigDecimal(3));
        }
    }
}
