package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.Cashier;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;
import pl.com.galnolix.pcpos7.application.main.Transaction;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The POS on PC Market with a local copy (Database TMainDbController, section LocalDatabase): the
 * first synchronisation of an empty copy fills it with PC Market's products and their units; a
 * receipt paid while PC Market does not answer is saved (inactive, then active) on the copy, and
 * when the POS starts again with PC Market answering it reaches PC Market as a new document, next
 * to PC Market's own, with the time it was sold at, so that it counts in the cashier's shift opened
 * before it, and the copy keeps its PC Market DokId.
 */
class LocalCopyPcmTest {

    @Test
    void copyIsFilledAndItsOfflineReceiptReachesPcMarketAsNewDocument(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase pcm = new Pcm72TestDatabase(); Pcm72TestDatabase copy = new Pcm72TestDatabase()) {
            try (Connection c = pcm.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Kod, CenaDet, Stawka, Zmiana) values (1, 1, 'Kawa', '101', 13.77, 2300, now() - interval '1 day');"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100);"
                        // PC Market's own receipt 1
                        + "insert into Dok (TypDok, NrDok, Razem, Aktywny) values (21, 'PAR/1', 5.00, 1)");
            }
            File conf = new File(dir, "pcpos7.conf");
            Files.write(conf.toPath(), ("Section: Database\n\tPOSName: KASA1\n"
                    + "\tDbClassFile: pl.com.galnolix.pcpos7.application.dbcontrollers.main.TMainDbController\n"
                    + "\tDrivers: org.postgresql.Driver\n\tConnectString: " + pcm.url() + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\n"
                    + "EndSection: Database\nSection: LocalDatabase\n\tPOSName: KASA1\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + copy.url()
                    + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: LocalDatabase\n").getBytes(StandardCharsets.UTF_8));
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            FieldStruct noCash = new FieldStruct();
            noCash.setIdentifier("CurrencyId", ids.intId(1));
            noCash.setBigDecimal("CurrencyValue", BigDecimal.ZERO);
            Value2 shift;
            // the start with its first synchronisation, and the login
            try (LoggedInPos login = new LoggedInPos(ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath"), true)) {
                try (Connection c = copy.connect(); Statement st = c.createStatement()) {
                    assertEquals("Kawa szt", Pcm72TestDatabase.rows(st, "select T.Nazwa, J.Nazwa from Towar T join Jm J on J.JmId = T.JmId"));
                }
                // KASJER's shift, opened on PC Market
                shift = login.pos.getCustomers().buildEntry(ids.intId(1), new ShiftStatusChecker(false, true, true, true), noCash, true).getShiftId();

                // PC Market stops answering
                admin("alter database " + pcm.name + " allow_connections false; select pg_terminate_backend(pid) from pg_stat_activity where datname = '" + pcm.name + "'");
                // the product scanned at the till is read from the copy
                assertEquals("Kawa", login.pos.getDevice().peekRecord(UdrIdFactoryProvider.create().intId(1)).getString("Name"));
                FieldAccessor saved = login.pos.getDiscounts().setProduct(paidReceipt("16.94"));
                login.pos.getDiscounts().findProduct(saved);
                try (Connection c = copy.connect(); Statement st = c.createStatement()) {
                    assertEquals("21 1", Pcm72TestDatabase.rows(st, "select TypDok, Aktywny from Dok where TypDok = 21"));
                }
            } finally {
                // the POS stops, and PC Market answers again
                admin("alter database " + pcm.name + " allow_connections true");
            }

            // started again, the POS writes the copy's receipt to PC Market as a new document
            try (LoggedInPos login = new LoggedInPos(ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath"), true)) {
                String receipts = "";
                for (int i = 0; i < 120 && !receipts.contains(" 4 "); i++) {
                    Thread.sleep(1000);
                    try (Connection c = pcm.connect(); Statement st = c.createStatement()) {
                        receipts = Pcm72TestDatabase.rows(st, "select DokId, NrDok from Dok where TypDok = 21 and Aktywny = 1 order by DokId");
                    }
                }
                // after the shift's opening cash document and shift record
                assertEquals("1 PAR/1 4 ", receipts.substring(0, 10));
                // it counts in the shift, whose report names the operator logged in: KASJER
                Cashier kasjer = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                        (p, m, a) -> "getLogin".equals(m.getName()) ? "KASJER" : null);
                Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                        (p, m, a) -> "getSession".equals(m.getName()) ? kasjer : null));
                assertEquals(1, login.pos.getCustomers().findDocument(shift, null).getItemCode());
                try (Connection c = pcm.connect(); Statement st = c.createStatement()) {
                    // its line and its cash payment
                    assertEquals("1 1.0000", Pcm72TestDatabase.rows(st, "select TowId, IloscPlus from PozDok where DokId = 4"));
                    // its VAT breakdown, read back from the copy: 16.94 gross at 23% is 13.77 net
                    assertEquals("13.77 3.17", Pcm72TestDatabase.rows(st, "select Netto::numeric(15,2), Podatek::numeric(15,2) from RozbicieDok where DokId = 4"));
                    assertEquals("0;16.94", Pcm72TestDatabase.rows(st, "select split_part(Tekst, ';', 1) || ';' || split_part(Tekst, ';', 2) from TekstDok"
                            + " where DokId = 4 and Znaczenie >= 1000"));
                    // printed (Opcja1 0), as the shift's totals count it
                    assertEquals("0", Pcm72TestDatabase.rows(st, "select Opcja1 from Dok where DokId = 4"));
                    // PC Market's own receipt keeps its line-less total
                    assertEquals("5.00", Pcm72TestDatabase.rows(st, "select Razem::numeric(15,2) from Dok where DokId = 1"));
                }
                try (Connection c = copy.connect(); Statement st = c.createStatement()) {
                    // the copy's receipt is sent: its PC Market DokId
                    assertEquals("4", Pcm72TestDatabase.rows(st, "select Tekst from TekstDok where Znaczenie = 81"));
                }
            } finally {
                // the facade of the local copies stays in a static field: the next tests' POS has none
                Pcm72TestDatabase.setStatic(pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory.class, "dbFacade", null);
            }
        }
    }

    private static void admin(String sql) throws Exception {
        try (Connection admin = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
                Statement st = admin.createStatement()) {
            st.execute(sql);
        }
    }

    /** A receipt of one Kawa paid in cash, as the payment dialog leaves it. */
    private static FieldAccessor paidReceipt(String total) throws Exception {
        Receipt7 receipt = new Receipt7() {
            @Override
            public INumber getTotal() {
                return TNumbersFactory.createNumber(total);
            }
        };
        ReceiptPayments payments = new ReceiptPayments(receipt, false, false, null);
        SaleItemView pln = payments.getDefaultCurrency();
        for (int i = 0; i < pln.getPaymentCount(); i++) {
            if (pln.getPayment(i).getPaymentType().getMethod() == PaymentFormType.CASH) {
                pln.getPayment(i).setAmount(TNumbersFactory.createNumber(total));
            }
        }
        payments.commit();
        FieldStruct record = (FieldStruct) receipt.getRecord();
        UdrIdFactory ids = UdrIdFactoryProvider.create();
        FieldStruct line = new FieldStruct();
        line.setIdentifier("ProductId", ids.intId(1));
        line.setIdentifier("VatRateId", ids.intId(2300));
        line.setInteger("VatRateTaxFree", Integer.valueOf(0));
        line.setBigDecimal("VatRateValue", new BigDecimal("23.00"));
        line.setBigDecimal("Quantity", BigDecimal.ONE);
        line.setBigDecimal("Price", new BigDecimal(total));
        line.setBigDecimal("TotalBrutto", new BigDecimal(total));
        line.setBigDecimal("TotalNetto", new BigDecimal("13.77"));
        line.setInteger("ProductType", Integer.valueOf(0));
        line.setInteger("DiscountType", Integer.valueOf(0));
        line.setBigDecimal("DiscountValue", BigDecimal.ZERO);
        line.setInteger("IsReturn", Integer.valueOf(0));
        StructValue items = new StructValue(DataType4.STRUCT);
        items.add(line);
        record.setTable("DocItems", items);
        record.setIdentifier("OperatorId", ids.intId(1));
        return record;
    }
}
