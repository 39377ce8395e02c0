/*
 * Seeds two products with stock, plus an extra barcode for the first, and counts them through the
 * POS data-reader session. The scanned barcode counts 12, code 102 counts 3, and code 999 is
 * refused. The counted products are exported to inwent.inw, and InventoryFileImporter is pointed
 * at that directory and reads the file back. Closing the imported document removes the file. A
 * second test feeds parseLine single lines, checking how each field is scaled and which lines are
 * refused.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.BarcodeException;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.ImportException2;
import unnamed.ImportResult;
import unnamed.LoggerFactory;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PumpSession;
import unnamed.SectionParams;
import unnamed.TransactionHandler;
import unnamed.TransactionItem2;
import unnamed.UdrIdFactoryProvider;

/**
 * Stocktaking on the PC Market database: products counted at the register (the receipt button
 * Inventory: the data collector of PosServices with the product reader) are exported to the
 * stocktaking file, and the receipt importer (ReceiptImporter, the button ImportInventory) reads
 * that file back, code and quantity a line, and deletes it after the import.
 */
class StocktakingTest {

    @Test
    void countedProductsAreExportedAndImportedBack(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement s = c.createStatement()) {
                // currval('towar_towid_seq') takes the id of the last Towar insert, so each IsTw
                // and KodDod row must follow its own product's insert. Moved elsewhere, they would
                // attach to the other product.
                s.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                        + "insert into KodDod (TowId, Kod, IleWKodzie, Kolejnosc) values (currval('towar_towid_seq'), '5901234123457', 1, 1);"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Herbata', 'Herbata', '102', 6.00, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 40)");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL,
                    false, false, "", null, UdrIdFactoryProvider.create());
            MainApplication.database = pos;
            try {
                pos.initialize();
                PumpSession session = PosServices.createDataReader(true, pos);
                List<TransactionItem2> found = new ArrayList<>();
                // Each open gets its own handler, which records the product it is given and
                // answers with the typed count.
                session.open("5901234123457", counted(found, 12));
                session.open("102", counted(found, 3));
                assertThrows(BarcodeException.class, () -> session.open("999", counted(found, 1)));
                // Polls every 50 ms, at most 100 times (about 5 s), stopping as soon as two
                // products are counted. A timeout shows up as the failing assert below rather than
                // a hang.
                for (int i = 0; i < 100 && session.getCount() < 2; i++) {
                    Thread.sleep(50);
                }
                assertEquals(2, session.getCount());
                // The product's unit comes from its UnitNameId, its gross price from the net one.
                assertEquals("Kawa czarna", found.get(0).getCode());
                assertEquals("szt", found.get(0).getMode().getName());
                // Net 8.50 x 1.23 = 10.455, which round(2) gives as 10.46.
                assertEquals(0, TNumbersFactory.createNumber("10.46").compareTo(found.get(0).getAmount().round(2)));

                // The export goes into the directory the importer's ImportPath is set to below.
                File importDir = new File(dir, "importy");
                importDir.mkdir();
                session.export(MainApplication.openStream(new File(importDir, "inwent.inw").getPath()), null);

                SectionParams importer = ConfigFactory.createSectionAccessor(config, "ReceiptImporter");
                importer.setString("ImportPath", importDir.getPath());
                InventoryFileImporter source = new InventoryFileImporter(importer);
                // The chooser takes the id of the first item offered.
                source.selectFile(items -> items[0].getItemId());
                ImportResult document = source.openDocument();
                assertEquals(2, document.getItemCount());
                // The line holds the code as it was scanned, the barcode rather than the product
                // code 101, and its count sits in getNetTotal.
                assertEquals("5901234123457", document.getItem(0).getDocNumber());
                assertEquals(0, TNumbersFactory.createNumber(12).compareTo(document.getItem(0).getNetTotal()));
                assertEquals("102", document.getItem(1).getDocNumber());
                assertEquals(0, TNumbersFactory.createNumber(3).compareTo(document.getItem(1).getNetTotal()));
                document.close();
                // The file is gone only after close, which is where the importer deletes it.
                assertFalse(new File(importDir, "inwent.inw").exists());
            } finally {
                MainApplication.database = null;
                pos.shutdown();
            }
        }
    }

    @Test
    void aLineOfTheWrongFormatIsRefused() throws Exception {
        // An empty map config gives the importer a section without an ImportPath, which parseLine
        // does not need.
        InventoryFileImporter source = new InventoryFileImporter(ConfigFactory.createSectionAccessor(ConfigFactory.createMapConfig(), "ReceiptImporter"));
        // An INW line's third field is the quantity in thousandths: 2500 gives 2.5.
        assertEquals(0, TNumbersFactory.createNumber("2.5").compareTo(source.parseLine("INW;101;2500").getNetTotal()));
        // A PAR line's fourth field is a price in hundredths: 999 gives 9.99.
        assertEquals(0, TNumbersFactory.createNumber("9.99").compareTo(source.parseLine("PAR;101;2000;999").getPriceInfo().getAmount()));
        // An INW line with a fourth field is refused, as is a line whose prefix is neither INW nor
        // PAR.
        assertThrows(ImportException2.class, () -> source.parseLine("INW;101;2500;999"));
        assertThrows(ImportException2.class, () -> source.parseLine("ABC;101;2500"));
    }

    /** The count of each scanned product, as the cashier types it. */
    private static TransactionHandler counted(List<TransactionItem2> found, int quantity) {
        // Products are added in the order the session hands them over, so found.get(0) is the
        // first scanned product. The current quantity is ignored and the fixed count is returned.
        return new TransactionHandler() {
            @Override
            public INumber handle(String barcode, TransactionItem2 product, INumber currentQuantity) {
                found.add(product);
                return TNumbersFactory.createNumber(quantity);
            }

            // Error messages are dropped, so the unknown code is seen only through the
            // BarcodeException that open throws.
            @Override
            public void reportError(String message) {
            }
        };
    }
}
