package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72.DatabaseFactory;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Refund to a receipt on the PC Market database: the refund of one line of a saved receipt (as the
 * refund editor hands its record to the database) is saved as a refund document tied to the
 * receipt, with that line only, and its quantity goes back to the stock.
 */
class ReceiptRefundPcmTest {

    @Test
    void refundOfOneLineIsSavedWithTheLineAndPutsItBackInStock(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Towar (JmId, Nazwa, Kod, CenaDet, Stawka) values (1, 'Kawa', '101', 8.50, 2300), (1, 'Herbata', '102', 6.00, 800);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100), (2, 1, 50);"
                        + "insert into Dok (TypDok, NrDok, Data, MagId, UzId, Aktywny, Razem) values (21, 'PA/1/KASA1', localtimestamp, 1, 1, 1, 23.00);"
                        + "insert into PozDok (DokId, NrPozycji, Kolejnosc, TowId, IloscPlus, CenaDet, Stawka) values (1, 1, 1, 1, 2, 8.50, 2300), (1, 2, 2, 2, 1, 6.00, 800);");
            }
            File conf = new File(dir, "pcpos7.conf");
            Files.write(conf.toPath(), ("Section: Database\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + db.url()
                    + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: Database\n")
                    .getBytes(StandardCharsets.UTF_8));
            ConfigStore5 config = ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath");
            PosDocumentService pos = DatabaseFactory.createRemoteDb(config, LoggerFactory.createNullLogger(), "KASA1", false, false, "",
                    UdrIdFactoryProvider.create(), null, false);
            UdrIdFactory ids = UdrIdFactoryProvider.create();
            try {
                // the refund of line 2 (1 x Herbata 6.00, 8%) as ReceiptRefund.getRecord writes it
                FieldStruct line = new FieldStruct();
                line.setIdentifier("ProductId", ids.intId(2));
                line.setIdentifier("VatRateId", ids.intId(800));
                line.setInteger("VatRateTaxFree", Integer.valueOf(0));
                line.setBigDecimal("VatRateValue", new BigDecimal("8.00"));
                line.setBigDecimal("Quantity", BigDecimal.ONE);
                line.setBigDecimal("Price", new BigDecimal("6.00"));
                line.setBigDecimal("TotalBrutto", new BigDecimal("6.00"));
                line.setBigDecimal("TotalNetto", new BigDecimal("5.56"));
                line.setInteger("ProductType", Integer.valueOf(0));
                line.setInteger("DiscountType", Integer.valueOf(0));
                line.setBigDecimal("DiscountValue", BigDecimal.ZERO);
                line.setInteger("IsReturn", Integer.valueOf(0));
                StructValue items = new StructValue(DataType4.STRUCT);
                items.add(line);
                FieldStruct cash = new FieldStruct();
                cash.setBigDecimal("Total", new BigDecimal("6.00"));
                StructValue currencies = new StructValue(DataType4.STRUCT);
                currencies.add(cash);
                FieldStruct refund = new FieldStruct();
                refund.setIdentifier("OriginalReceiptId", ids.intId(1));
                refund.setIdentifier("OperatorId", ids.intId(1));
                refund.setString("AdditionalText", "");
                refund.setTable("DocItems", items);
                refund.setTable("CurrencyInfo", currencies);

                int refundId = ids.getIntValue(pos.refundReceipt(refund).getValue("DocId"));

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    assertEquals("8 6.0000 1", row(st, "select TypDok, Razem, (select PoprzedniDokId from Zaleznosc where DokId = d.DokId) from Dok d where DokId = " + refundId));
                    assertEquals("2 1.0000", row(st, "select TowId, IloscPlus from PozDok where DokId = " + refundId));
                    assertEquals("51.0000 100.0000", row(st, "select (select StanMag from IsTw where TowId = 2), (select StanMag from IsTw where TowId = 1)"));
                }
            } finally {
                pos.close();
            }
        }
    }

    /** The receipt of register 1 is found in the PC Market receipt list by its system number (DokId). */
    @Test
    void receiptIsListedByItsSystemNumber(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                st.execute("insert into Dok (TypDok, NrDok, Data, DataDod, Param3, MagId, UzId, Aktywny, Razem)"
                        + " values (21, 'PA/1/KASA1', current_date, current_date, 3600, 1, 1, 1, 23.00);"
                        + "insert into DokKasa (DokId, KasaId) values (1, 1);");
            }
            PosDocumentService pos = DatabaseFactory.createRemoteDb(db.posConfig(dir, ""), LoggerFactory.createNullLogger(), "KASA1",
                    false, false, "", UdrIdFactoryProvider.create(), null, false);
            try {
                RefreshableView list = pos.readReceiptList(null, null, "1", null, null, null);
                assertEquals(1, DataUtils.asRecord(list).size());
            } finally {
                pos.close();
            }
        }
    }

    /** A refund of 1.5 of the tea sold once is refused: more than the receipt's line sold. */
    @Test
    void refundOfMoreThanTheSoldQuantityIsRefused(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            sellAndRefund(db, db.posConfig(dir, ""), false, false, new BigDecimal("1.5"));
        }
    }

    /**
     * The refund window's refund of a sold receipt (read by its system number, a line ticked) is
     * saved by the task that saves it for its printout (DocumentNumberedPrintTask) as a refund tied
     * to the receipt; its line carries the link to the receipt's DokId (a single id, type 0).
     */
    @Test
    void refundOfASoldReceiptIsSavedWithItsLineLink(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            sellAndRefund(db, db.posConfig(dir, ""), false, false);
        }
    }

    /**
     * The printout of that refund (its print data, as the refund window prints it) has the tea's
     * gross 4.92 (4.00 net at 23%) in the VAT table's gross column and its net 4.00 in the net column.
     */
    @Test
    void refundPrintoutHasGrossAndNetInTheirColumns(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            sellAndRefund(db, db.posConfig(dir, ""), false, true);
        }
    }

    /**
     * The same with the local copy (TMainDbController, PC Market answering): the receipt, read by its
     * system number through the copy's controller, offers its lines, and the refund is saved on PC Market.
     */
    @Test
    void refundOfASoldReceiptWithTheLocalCopy(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase(); Pcm72TestDatabase copy = new Pcm72TestDatabase()) {
            File conf = new File(dir, "pcpos7.conf");
            Files.write(conf.toPath(), ("Section: Database\n\tPOSName: KASA1\n"
                    + "\tDbClassFile: pl.com.galnolix.pcpos7.application.dbcontrollers.main.TMainDbController\n"
                    + "\tDrivers: org.postgresql.Driver\n\tConnectString: " + db.url() + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\n"
                    + "EndSection: Database\nSection: LocalDatabase\n\tPOSName: KASA1\n\tDrivers: org.postgresql.Driver\n\tConnectString: " + copy.url()
                    + "\n\tUserName: postgres\n\tSerialNo: \n\tMaxCursors: 5\nEndSection: LocalDatabase\n").getBytes(StandardCharsets.UTF_8));
            try {
                sellAndRefund(db, ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath"), true, false);
            } finally {
                Pcm72TestDatabase.setStatic(DatabaseFactory.class, "dbFacade", null);
            }
        }
    }

    /** A coffee and a tea sold, paid and closed, then the tea refunded from the receipt read by its system number. */
    private static void sellAndRefund(Pcm72TestDatabase db, ConfigStore5 config, boolean firstSynchronization, boolean printout) throws Exception {
        sellAndRefund(db, config, firstSynchronization, printout, null);
    }

    /**
     * As above; with printout, the refund's print data is checked too; with tooMuch, the refund of
     * that quantity of the tea must be refused, and nothing is saved.
     */
    private static void sellAndRefund(Pcm72TestDatabase db, ConfigStore5 config, boolean firstSynchronization, boolean printout, BigDecimal tooMuch) throws Exception {
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0); insert into Asort (Nazwa) values ('Napoje');"
                    + "insert into Towar (AsId, JmId, Nazwa, Kod, CenaDet, Stawka) values (1, 1, 'Kawa', '101', 8.50, 2300), (1, 1, 'Herbata', '102', 4.00, 2300);"
                    + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100), (2, 1, 50);");
        }
        try (pl.com.galnolix.pcpos7.application.main.LoggedInPos login = new pl.com.galnolix.pcpos7.application.main.LoggedInPos(config, firstSynchronization)) {
            // the program's context with its settings, as the start makes it (its window left out)
            java.lang.reflect.Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class,
                    String.class, ProgramEdition.class, boolean.class, CalendarDate.class);
            context.setAccessible(true);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(config, "", null, false, null));
            // the sale: a coffee and a tea by their codes, paid in cash and closed
            SaleTransaction sale = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true, null, true, true,
                    true, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false, false, false, false, false, false,
                    VdprMode.VDPR_STANDARD, 0, false);
            for (String code : new String[] {"101", "102"}) {
                SaleLine line = sale.getLines().newLine(false);
                line.getProvider().scan(code, null, AddMode.NO, true);
                line.commit();
            }
            sale.getSession().getDefaultCurrency().setAmountPaid(sale.getTotal());
            sale.getSession().commit();
            sale.print(pl.com.galnolix.pcpos7.application.main.LoggedInPos.screen(), null, DocumentType6.RECEIPT);
            int receipt;
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                receipt = Integer.parseInt(row(st, "select DokId from Dok where TypDok = 21"));
            }
            ReceiptRefund refund = new ReceiptRefund(login.pos.getDiscounts().getSaleCount(1, receipt), new StructValue(DataType4.STRUCT),
                    pl.com.galnolix.pcpos7.application.main.MainApplication.getCoreService().getSession().getOperator());
            if (tooMuch != null) {
                assertThrows(EReceiptDataException.class, () -> refund.refundItem(1, TNumbersFactory.createNumber(tooMuch)));
                return;
            }
            refund.refundItem(1, TNumbersFactory.ONE);
            login.pos.getDiscounts().addSale(refund);
            assertEquals("0;" + receipt + ";", ((FieldAccessor) refund.getRecord().getTable("DocItems").getItem(0)).getString("ItemRelatedInfo")
                    .substring(0, 3 + Integer.toString(receipt).length()));
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                assertEquals("8 " + receipt + " 2 1.0000", row(st, "select TypDok, (select PoprzedniDokId from Zaleznosc z where z.DokId = d.DokId),"
                        + " p.TowId, p.IloscPlus from Dok d join PozDok p on p.DokId = d.DokId where TypDok = 8"));
            }
            if (printout) {
                RefundPrintData data = new RefundPrintData(refund, null, pl.com.galnolix.pcpos7.application.main.MainApplication.getDatabase().getDiscounts().getPaymentInfo(),
                        refund.getName(), "", DateFactory.now(), "", "");
                assertEquals("4.92 4.00", data.getValue("ds_VatTable", 0, 0, "if_VatBrt") + " " + data.getValue("ds_VatTable", 0, 0, "if_VatNet"));
            }
        } finally {
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The rows of a query, their columns joined by spaces. */
    private static String row(Statement st, String sql) throws Exception {
        StringBuilder out = new StringBuilder();
        try (ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    out.append(out.length() == 0 ? "" : " ").append(rs.getString(i));
                }
            }
        }
        return out.toString();
    }
}
