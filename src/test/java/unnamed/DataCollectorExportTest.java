/*
 * Drives the data collector export against a test database. It inserts the minimum master data for
 * a register, a cashier and two priced products with barcodes, then logs in and runs the export
 * task with a proxy collector that records each product's name, codes and price. The second test
 * builds a collector device from file settings and checks that a failed connect leaves the chosen
 * bit rate as stored.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;

/**
 * "Obsluga kolektora danych" of the mini-market menu (MainAppFrame.closeShift) on a new PC-POS
 * Premium database: the export of all products hands the data collector each product with its
 * codes and price, as the window's confirm runs it (StocktakingTask).
 */
class DataCollectorExportTest {

    /**
     * JUnit injects a fresh temporary folder for each test, and both tests keep their config file
     * there.
     */
    @TempDir
    File dir;

    @Test
    void exportOfAllProductsHoldsTheirCodesAndPrices() throws Exception {
        try (PremiumTestDatabase db = new PremiumTestDatabase(false)) {
            // Creating and then shutting down the database object builds the schema the inserts
            // need.
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // The statements are joined with semicolons and split back apart. Each foreign key
                // is written as 1 or 2, so the rows rely on generated ids starting at 1 in each
                // table.
                for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                        + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                        + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                        + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                        + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                        + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                        + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
                        + "insert into VatRate (Value, IsActive) values (2300, 1);"
                        + "insert into UnitName (Name, Precission, IsActive) values ('szt', 0, 1);"
                        + "insert into ProductGroup (Name, IsActive) values ('Napoje', 1);"
                        + "insert into Product (Name, GroupId, VatRateId, UnitNameId, Price1, Price2, Price3, Price4, ProductType, PriceModifyLevel, IsExisable,"
                        + " AdditionalFiscalPrinter, KitchenPrinterNumber, IsActive) values ('Kawa czarna', 1, 1, 1, 10.46, 10.46, 10.46, 10.46, 0, 0, 0, 0, 0, 1),"
                        + " ('Herbata', 1, 1, 1, 4.92, 4.92, 4.92, 4.92, 0, 0, 0, 0, 0, 1);"
                        + "insert into Barcode (Code, ProductId, IsDefault, Multiplier, ProductName, PriceLevel) values ('101', 1, 1, 1, 'Kawa czarna', 1),"
                        + " ('102', 2, 1, 1, 'Herbata', 1);"
                        + "insert into Stock (StoreId, ProductId, Quantity, Blocked, Reserved, Price) values (1, 1, 100, 0, 0, 0), (1, 2, 50, 0, 0, 0)").split(";")) {
                    st.execute(row);
                }
            }
            // The static configuration is pointed at the folder's config file before login. The
            // outer finally resets it to null, even after a failure.
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, "KASA1", ""))) {
                // the window as closeShift builds it, "Wszystkie towary" chosen
                StocktakingPanel window = new StocktakingPanel(null, new PriceLabelFactory(login.pos.getDevice(), login.pos.getDisplay(),
                        LoggerFactory.createNullLogger()), null, null, null, null);
                // Selects the all-products export, as the window's radio button would.
                window.allProductsRadio.setSelected(true);
                StringBuilder sent = new StringBuilder();
                // On setStockData, appends each product's name, its comma-joined codes and its
                // price to two decimals. Every other call returns false or null.
                Device collector = (Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] {Device.class}, (p, m, a) -> {
                    if ("setStockData".equals(m.getName())) {
                        StockDataSource data = (StockDataSource) a[0];
                        for (int i = 0; i < data.getCount(); i++) {
                            sent.append(data.getProductName(i)).append(' ').append(String.join(",", data.getCodes(i)))
                                    .append(' ').append(data.getSalePrice(i).toStringFormatted("0.00")).append("; ");
                        }
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
                // The task runs on this thread, so the recorded text is complete when run returns.
                new StocktakingTask(window, collector).run();
                // Splitting on "; " gives one piece per product, because Java's split drops the
                // empty piece after the trailing separator.
                assertEquals(2, sent.toString().split("; ").length, sent.toString());
                // Code 101 at 10.46 and code 102 at 4.92 must both appear, in either order.
                assertEquals(true, sent.toString().contains("Kawa czarna 101 10.46; ") && sent.toString().contains("Herbata 102 4.92; "), sent.toString());
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
        }
    }

    /** The Zebex Z-9000 collector's transfer takes the bit rate chosen in its settings and keeps it. */
    @Test
    void zebexTransferKeepsTheChosenBitRate() throws Exception {
        ConfigStore5 config = ConfigFactory.createFileConfigAt(new File(dir, "pcpos7.conf").getPath());
        // The collector settings section is taken from the config file in the temporary folder.
        SectionParams settings = StocktakingDeviceFactory.createDeviceConfig(config);
        settings.setString("ZebexZ9000BitRate", "9600");
        Device zebex = StocktakingDeviceFactory.createDevice(DeviceType3.ZebexZ9000, dir.getPath(), config, LoggerFactory.createNullLogger());
        new File(dir, "stocktaking/zebexZ9000/ciph8000.exe").createNewFile();
        // the device program is not on this machine, so the transfer itself fails
        assertThrows(DeviceException5.class, zebex::connect);
        // After the failed connect, the stored rate must still read 9600.
        assertEquals("9600", settings.getStringOr("ZebexZ9000BitRate", ""));
    }
}
