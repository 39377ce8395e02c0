package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;

import unnamed.ConfigStore5;
import unnamed.LoggerFactory;
import unnamed.NoOpCallback3;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PremiumTestDatabase;
import unnamed.UdrIdFactoryProvider;

/**
 * The synchronised till (DbClassFile TPosPremiumDbControllerSynch): the POS on a local Premium
 * database kept in step with the PosAdmin one, as the start opens it (its first synchronisation):
 * a product changed at PosAdmin reaches the till's database, and a receipt the till holds in its
 * database reaches the PosAdmin database.
 */
class SynchronisedTillTest {

    @Test
    void productChangedAtPosAdminReachesTheTillAndTheTillsReceiptReachesPosAdmin(@TempDir File dir) throws Exception {
        try (PremiumTestDatabase posAdmin = new PremiumTestDatabase(false); PremiumTestDatabase till = new PremiumTestDatabase(false)) {
            // the program makes the structure of both databases; each holds the till's register
            for (PremiumTestDatabase db : new PremiumTestDatabase[] {posAdmin, till}) {
                PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                        UdrIdFactoryProvider.create()).shutdown();
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    st.execute("insert into PosGroup (Name, IsActive, Creation, LastUpdate) values ('Kasy', 1, now(), now())");
                    st.execute("insert into Pos (PosGroupId, Number, Name, IsActive, Type, Creation, LastUpdate) values (1, 1, 'KASA1', 1, 0, now(), now())");
                }
            }
            ConfigStore5 config = posAdmin.posConfig(dir, "KASA1", "Section: LocalDatabase\n\tDrivers: org.postgresql.Driver\n\tConnectString: "
                    + till.url() + "\n\tUserName: pos\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: LocalDatabase\n");
            config.setString("Database", "DbClassFile", "pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.TPosPremiumDbControllerSynch");
            try (Connection a = posAdmin.connect(); Statement adminSt = a.createStatement(); Connection t = till.connect(); Statement tillSt = t.createStatement()) {
                for (String row : ("insert into VatRate (Value, IsActive, Creation, LastUpdate) values (23, 1, now(), now());"
                        + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed, Creation, LastUpdate) values ('Gotowka', 0, 1, 1, now(), now());"
                        + "insert into UnitName (Name, Precission, IsActive, Creation, LastUpdate) values ('szt', 0, 1, now(), now());"
                        + "insert into ProductGroup (Name, IsActive, Creation, LastUpdate) values ('Napoje', 1, now(), now());"
                        + "insert into Product (Name, AbbrevName, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                        + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive, Creation, LastUpdate) values ('Kawa czarna', 'Kawa', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1, now(), now())").split(";")) {
                    adminSt.execute(row);
                }
                // the data updater of the Premium controller reads the program's configuration, as the start sets it
                Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
                PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                        UdrIdFactoryProvider.create());
                try {
                    // the start's first synchronisation, after which the till's synchronisation runs on
                    pos.openDocument(new NoOpCallback3());
                    adminSt.execute("update Product set Price1 = 12.00, LastUpdate = now() + interval '1 second'");
                    assertEquals("Kawa czarna 12.0000", await(tillSt, "select Name, Price1 from Product where Price1 = 12"));
                    // a receipt the till saved in its own database (as while PosAdmin did not answer)
                    tillSt.execute("insert into Receipt (ReceiptId, PosId, Type, IsActive, IsPending, OperationDate, Creation, LastUpdate, OperatorId, DocNr, "
                            + "TotalBrutto, TotalNetto, TotalDiscount, TotalToPay, PrinterNumber) values (1, 1, 1, 1, 0, now(), now(), now(), 1, 'P/1', 12.00, 9.76, 0, 12.00, 1)");
                    assertEquals("P/1 12.0000", await(adminSt, "select DocNr, TotalBrutto from Receipt"));
                } finally {
                    pos.shutdown();
                    Pcm72TestDatabase.setStatic("configuration", null);
                }
            }
        }
    }

    /** The rows of the query once it has any, waiting for the till's synchronisation up to 60 s. */
    private static String await(Statement st, String sql) throws Exception {
        for (int i = 0; i < 120; i++) {
            String rows = Pcm72TestDatabase.rows(st, sql);
            if (rows.length() > 0) {
                return rows;
            }
            Thread.sleep(500);
        }
        return "";
    }
}
