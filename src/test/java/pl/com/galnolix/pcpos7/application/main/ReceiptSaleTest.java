package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConfigStore5;
import unnamed.DocumentType6;
import unnamed.FiscalPrinter3;
import unnamed.FiscalPrinterFactory;
import unnamed.IngredientCheckMode;
import unnamed.NoOpCallback3;
import unnamed.PaymentFormType;
import unnamed.Pcm72TestDatabase;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleController;
import unnamed.SaleItemState;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleScreen;
import unnamed.SaleTransaction;
import unnamed.VdprMode;

/**
 * A sale on the PC Market database as the receipt page and its payment dialog work it: a coffee by
 * its code and a tea by its barcode (10.46 + 4.92), 20.00 paid in cash with 4.62 given back, and
 * the receipt closed; it is saved active with both lines, its total, the cash payment and the
 * stock of both products lowered.
 */
class ReceiptSaleTest {

    @Test
    void receiptByCodeAndBarcodePaidInCashIsSavedWithStockLowered(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            addProducts(db);
            ConfigStore5 config = db.posConfig(dir, "");
            try (LoggedInPos login = new LoggedInPos(config)) {
                SaleTransaction receipt = sell("20", "-4.62", "101", "5901234123457");
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("15.38")));

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("15.38", Pcm72TestDatabase.rows(st, "select Razem::numeric(15, 2) from Dok where TypDok = 21 and Aktywny = 1"));
                    assertEquals("1 1 10.46 2 1 4.92", Pcm72TestDatabase.rows(st,
                            "select TowId, IloscPlus::int, (Netto + Podatek)::numeric(15, 2) from PozDok order by NrPozycji"));
                    // the cash payment: form 0 in PLN, 20 paid, 4.62 given back
                    assertEquals("1000 0;20;20;1;PLN;1;1;4.62;4.62;1.0000;20;20;", Pcm72TestDatabase.rows(st,
                            "select Znaczenie, Tekst from TekstDok where Znaczenie >= 1000"));
                    assertEquals("99 49", Pcm72TestDatabase.rows(st, "select StanMag::int from IsTw order by TowId"));
                }
            }
        }
    }

    /** A line removed with Usun pozycje is left off the fiscal receipt: only the sold line is printed. */
    @Test
    void removedLineIsNotPrinted(@TempDir File dir) throws Exception {
        List<String> printed = new ArrayList<>();
        Field main = PrinterManager.class.getDeclaredField("mainPrinter");
        main.setAccessible(true);
        main.set(PrinterManager.getInstance(), printer(printed));
        Pcm72TestDatabase.setStatic("cardPrinter", FiscalPrinterFactory.create(false, null, true, 0, PrintOrder.NO, false, false));
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            addProducts(db);
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                sell("10.46", "0", "101", "5901234123457", "-1");
                assertEquals(List.of("Kawa czarna"), printed);
                // the final save keeps the printer's receipt and report numbers of the print confirmation
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("7 0", Pcm72TestDatabase.rows(st, "select Param1, Param2 from Dok where TypDok = 21 and Aktywny = 1"));
                }
            }
        } finally {
            main.set(PrinterManager.getInstance(), null);
            Pcm72TestDatabase.setStatic("cardPrinter", null);
        }
    }

    /**
     * Unlicensed, the gastro edition prints at most 3 lines of a receipt: a receipt of 4 is refused
     * part-way and its payment given up (the payment dialog's Anuluj); its printer document ends with
     * it, so the next receipt is printed whole and saved active.
     */
    @Test
    void receiptAfterARefusedOneIsPrinted(@TempDir File dir) throws Exception {
        List<String> printed = new ArrayList<>();
        Field main = PrinterManager.class.getDeclaredField("mainPrinter");
        main.setAccessible(true);
        main.set(PrinterManager.getInstance(), printer(printed));
        Pcm72TestDatabase.setStatic("cardPrinter", FiscalPrinterFactory.create(false, null, true, 3, PrintOrder.NO, false, false));
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            addProducts(db);
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                List<String> refused = new ArrayList<>();
                SaleTransaction first = sell((SaleScreen) Proxy.newProxyInstance(SaleScreen.class.getClassLoader(), new Class[] {SaleScreen.class},
                        (p, m, a) -> "showPrintError".equals(m.getName()) ? refused.add(((Exception) a[0]).getMessage()) : null),
                        "30.76", "0", "101", "102", "101", "102");
                first.getSession().closeAll();
                sell("15.38", "0", "102", "101");
                assertEquals("[Przekroczony limit pozycji paragonu dla wersji DEMO (3)] [Kawa czarna, Herbata, Kawa czarna, Herbata, Kawa czarna]",
                        refused + " " + printed);
                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("30.76 0 15.38 1", Pcm72TestDatabase.rows(st, "select Razem::numeric(15, 2), Aktywny from Dok where TypDok = 21 order by DokId"));
                }
            }
        } finally {
            main.set(PrinterManager.getInstance(), null);
            Pcm72TestDatabase.setStatic("cardPrinter", null);
        }
    }

    /** The main fiscal printer: the names of the lines it prints; its receipt number 7, the other counters zero. */
    private static FiscalPrinter3 printer(List<String> printed) {
        return (FiscalPrinter3) Proxy.newProxyInstance(FiscalPrinter3.class.getClassLoader(), new Class[] {FiscalPrinter3.class}, (p, m, a) -> {
            if ("addItem".equals(m.getName())) {
                printed.add((String) a[1]);
            }
            Class<?> type = m.getReturnType();
            return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0)
                    : type == unnamed.PrinterStatusInfo.class || type == unnamed.Receipt15.class ? Proxy.newProxyInstance(FiscalPrinter3.class.getClassLoader(),
                            new Class[] {type}, (q, n, b) -> n.getReturnType() == int.class
                                    ? Integer.valueOf("getReceiptCount".equals(n.getName()) ? 7 : 0) : null) : null;
        });
    }

    /**
     * PC Market with local copies (DbClassFile TMainDbController, the copy in section LocalDatabase):
     * the POS opens, and after the start's first synchronization it writes its documents to the PC
     * Market database, so a sale reaches its Dok and not the copy's.
     */
    @Test
    void saleWithLocalCopiesReachesTheMainDatabase(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); Pcm72TestDatabase copy = new Pcm72TestDatabase()) {
            addProducts(db);
            ConfigStore5 config = db.posConfig(dir, "Section: LocalDatabase\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + copy.url()
                    + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: LocalDatabase\n");
            config.setString("Database", "DbClassFile", "pl.com.galnolix.pcpos7.application.dbcontrollers.main.TMainDbController");
            // the start's first synchronization (MainApplication.synchronizeData), which the login awaits
            Thread start = new Thread(() -> {
                try {
                    while (MainApplication.database == null) {
                        Thread.sleep(10);
                    }
                    MainApplication.database.openDocument(new NoOpCallback3());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            start.start();
            try (LoggedInPos login = new LoggedInPos(config)) {
                start.join();
                Thread.sleep(1000);
                sell("20", "-4.62", "101", "5901234123457");
            } finally {
                Pcm72TestDatabase.setStatic(DatabaseFactory.class, "dbFacade", null);
            }
            try (Connection c = db.connect(); Connection l = copy.connect()) {
                assertEquals("21 1 15.38", Pcm72TestDatabase.rows(c.createStatement(), "select TypDok, Aktywny, Razem::numeric(15, 2) from Dok where TypDok = 21"));
                assertEquals("0", Pcm72TestDatabase.rows(l.createStatement(), "select count(*) from Dok where TypDok = 21"));
            }
        }
    }

    /** Two products as the README adds them: code, net price and VAT, stock, a barcode. */
    private static void addProducts(Pcm72TestDatabase db) throws Exception {
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                    + "insert into Asort (Nazwa) values ('Napoje');"
                    + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300);"
                    + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                    + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300);"
                    + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 50);"
                    + "insert into KodDod (TowId, Kod, IleWKodzie, Kolejnosc) values (currval('towar_towid_seq'), '5901234123457', 1, 1)");
        }
    }

    /**
     * A receipt as the receipt page and its payment dialog work it: each code or barcode typed in
     * the code field and ended with Enter becomes a line ("-1": Usun pozycje on the last line), the
     * cash given on the cash button, the change confirmed, then accepted and closed.
     */
    private static SaleTransaction sell(String given, String change, String... codes) throws Exception {
        return sell(LoggedInPos.screen(), given, change, codes);
    }

    private static SaleTransaction sell(SaleScreen screen, String given, String change, String... codes) throws Exception {
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                null, true, true, true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        for (String code : codes) {
            if ("-1".equals(code)) {
                receipt.getLines().removeLine(receipt.getLineCount() - 1, true);
                continue;
            }
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        SaleController payments = receipt.getSession();
        SaleItemView home = payments.getDefaultCurrency();
        SaleItemState cash = null;
        for (int i = 0; i < home.getLineCount(); i++) {
            if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                cash = home.getLine(i);
            }
        }
        cash.setAmount(TNumbersFactory.createNumber(given));
        assertEquals(0, payments.getRemaining().compareTo(TNumbersFactory.createNumber(change)));
        home.setAmountPaid(payments.getRemaining().negate());
        payments.commit();
        receipt.print(screen, null, DocumentType6.RECEIPT);
        return receipt;
    }

}
