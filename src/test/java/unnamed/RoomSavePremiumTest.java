/*
 * Runs the save-bill-on-a-room action against a fresh database whose configuration points the
 * hotel system at a reservations XML file and an export folder in the test's temp folder. The
 * first run types a room the file lacks. It must leave one warning, no export file and no saved
 * Type 13 row. The second run types p101. It must save the bill with the reservation's fields and
 * write one export file naming the guest, room, reservation id and product names. Both tests share
 * saveBillOnRoom, which runs an AfterSave callback while the login is still open, so a case can
 * query the live database layer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.paramconfig.LocalParams;
import pl.com.galnolix.pcpos7.application.main.LoggedInPos;
import pl.com.galnolix.pcpos7.application.main.ProgramEdition;
import pl.com.galnolix.pcpos7.application.main.ShiftStatusChecker;

/**
 * "Na pokoj" (ReceiptRoomSaveAction) on the PC-POS Premium database with the hotel system's files
 * (HotelSystem KajWareImport, KajWareExport): a room the reservations file lacks is refused and
 * nothing is saved; a known room's bill is saved as the receipt WZ (Type 13) with its reservation
 * (ReceiptDescription 113, 122, 123, 124) and its lines are written as XML to the export folder.
 * The page's dialogs answer as the operator would: the room typed, the bill paid in cash.
 */
class RoomSavePremiumTest {

    /**
     * The temp folder holds the reservations file, the export folder and the local params file.
     */
    @TempDir
    File dir;

    @Test
    void billOnRoomIsSavedWithItsReservationAndExported() throws Exception {
        // This case adds nothing after the save; every check it needs runs inside saveBillOnRoom.
        saveBillOnRoom(pos -> { });
    }

    /** The hotel system's report (findRecordsByTypes) lists the saved bill once, with its reservation's id (113) as RoomReservationId. */
    @Test
    void roomReportListsTheBillOnceWithItsReservationId() throws Exception {
        saveBillOnRoom(pos -> {
            // Type 13 is the document the bill is saved as. The report is read to its end and each
            // row's RoomReservationId collected, so a second row for the same bill would show as a
            // second 501.
            RefreshableView report = pos.dbController.findRecordsByTypes(new int[] {13}, null, null, DocumentDateType.OperationDate, null);
            List<String> ids = new ArrayList<>();
            while (report.next()) {
                ids.add(report.getModel().getString("RoomReservationId"));
            }
            // The view is closed once fully read.
            report.close();
            assertEquals("[501]", ids.toString());
        });
    }

    /** What a case checks after the bill is saved on the room, with the program still running. */
    private interface AfterSave {
        /**
         * Runs inside the open login, so pos is the live database layer.
         */
        void check(PcPos7Database pos) throws Exception;
    }

    private void saveBillOnRoom(AfterSave after) throws Exception {
        // Two reservations: 501 for room P101 and 502 for P102. Only 501 is matched, since the
        // second typed room is p101.
        File reservations = new File(dir, "rezerwacje.xml");
        Files.write(reservations.toPath(), ("<Rezerwacje><Rezerwacja><RezerwacjaID>501</RezerwacjaID><Symbol>P101</Symbol>"
                + "<Nazwisko>Kowalski</Nazwisko><Grupowa>0</Grupowa><DataDo>2026-12-20</DataDo></Rezerwacja>"
                + "<Rezerwacja><RezerwacjaID>502</RezerwacjaID><Symbol>P102</Symbol><Nazwisko>Nowak</Nazwisko>"
                + "<Grupowa>1</Grupowa><DataDo>2026-12-24</DataDo></Rezerwacja></Rezerwacje>").getBytes(StandardCharsets.UTF_8));
        File export = new File(dir, "eksport");
        // The export folder starts empty, so export.list() counts only files this run writes.
        export.mkdir();
        // a path beginning with "/" is read from the class path: the file is named from the working folder
        String hotel = "Section: HotelSystem\n\tKajWare: Y\n\tKajWareImport: "
                + Paths.get("").toAbsolutePath().relativize(reservations.toPath()) + "\n\tKajWareExport: " + export + "\nEndSection: HotelSystem\n";
        // db is declared before the try so it can be a resource next to the connection and
        // statement; they close in reverse order, statement first and database last.
        PremiumTestDatabase db = new PremiumTestDatabase(false);
        try (db; Connection c = db.connect(); Statement st = c.createStatement()) {
            PcPos7Database.create(db.posConfig(dir, "", ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create()).shutdown();
            // Same split-on-';' seeding as a script; the Operator row has no FirstName, and the
            // VAT value here is 23.
            for (String row : ("insert into PosGroup (Name, IsActive) values ('Kasy', 1);"
                    + "insert into Pos (PosGroupId, Number, Name, IsActive, Type) values (1, 1, 'KASA1', 1, 0);"
                    + "insert into OperatorProfile (Name, Type) values ('Kasjer', 0);"
                    + "insert into Operator (LoginName, FamilyName, Password, Number, IsActive, IsOffline, ProfileId) values ('KASJER', 'Kasjer', '"
                    + ConnectionFactory.encryptPassword("KASJER", "1234") + "', 1, 1, 0, 1);"
                    + "insert into Currency (Code, Name, Rate, IsDefault, IsPayoutAllowed, IsActive) values ('PLN', 'Zloty', 1, 1, 1, 1);"
                    + "insert into PaymentForm (Name, Type, IsActive, IsChangeAllowed) values ('Gotowka', 0, 1, 1);"
                    + "insert into VatRate (Value, IsActive) values (23, 1);"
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
            Pcm72TestDatabase.setStatic("configuration", new LocalParams(new File(dir, "pcpos7.conf").getPath(), true));
            // The hotel section is passed as posConfig's third argument, so this register's
            // configuration carries the import and export paths.
            ConfigStore5 config = db.posConfig(dir, "KASA1", hotel);
            try (LoggedInPos login = new LoggedInPos(config)) {
                Constructor<ApplicationContext> context = ApplicationContext.class.getDeclaredConstructor(ConfigStore5.class, String.class,
                        ProgramEdition.class, boolean.class, CalendarDate.class);
                context.setAccessible(true);
                // The context is built by reflection with the same config object and stored in the
                // static 'instance' field, which the finally block clears.
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", context.newInstance(config, "", null, false, null));
                FieldStruct drawer = new FieldStruct();
                drawer.setIdentifier("CurrencyId", UdrIdFactoryProvider.create().intId(1));
                drawer.setBigDecimal("CurrencyValue", new BigDecimal(100));
                // Opens the shift with a drawer of 100 in currency id 1.
                login.pos.getCustomers().buildEntry(UdrIdFactoryProvider.create().intId(1), new ShiftStatusChecker(false, true, true, true), drawer, true);
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, true, true, false, true, true, true,
                        null, true, true, true, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO, pl.com.galnolix.utilities.numbers.TNumbersFactory.ZERO,
                        false, CheckIngredientsMode.NO, false, false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                // Two lines from the seeded barcodes; the bill totals 10.46 + 4.92 = 15.38.
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                List<String> warnings = new ArrayList<>();
                // The proxy acts as the page's window: each showWarning call records its second
                // argument, the message text, and every call returns null.
                PosWindow window = (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class},
                        (p, m, a) -> {
                            if ("showWarning".equals(m.getName())) {
                                warnings.add((String) a[1]);
                            }
                            return null;
                        });
                // The room prompt answers P999 first, which the file lacks, then p101;
                // Iterator.next throws once both answers are used.
                Iterator<String> rooms = Arrays.asList("P999", "p101").iterator();
                // The anonymous subclass overrides only the two dialogs the action opens: the
                // typed room and the payment.
                GastroReceiptPanel page = new GastroReceiptPanel(window, receipt, null, null, null, null, null, false, false, true, -1, null) {
                    @Override
                    String askText(String title, String value) {
                        return rooms.next();
                    }

                    @Override
                    boolean accept2(DocumentType6 documentType, String reason) {
                        // Acts as the payment dialog: flags the sale for the given document type,
                        // puts the whole total on the default currency's first line, sets the
                        // negated remaining amount as paid, commits and prints, then returns true
                        // as an accepted dialog would.
                        try {
                            receipt.setSaleFlag(true, documentType);
                            SaleItemView home = receipt.getSession().getDefaultCurrency();
                            home.getLine(0).setAmount(receipt.getTotal());
                            home.setAmountPaid(receipt.getSession().getRemaining().negate());
                            receipt.getSession().commit();
                            receipt.print(LoggedInPos.screen(), null, DocumentType6.RECEIPT);
                            return true;
                        } catch (Exception e) {
                            // The overridden method declares no checked exception, so any failure
                            // is rethrown as an AssertionError carrying its cause.
                            throw new AssertionError(e);
                        }
                    }
                };
                // First run, with room P999.
                new ReceiptRoomSaveAction(page).actionPerformed(null);
                // The unknown room gives exactly one warning, an empty export folder and a count
                // of 0 Type 13 rows.
                assertEquals("[P999 - Nie znaleziono rezerwacji.] 0 0", warnings + " " + export.list().length + " "
                        + Pcm72TestDatabase.rows(st, "select count(*) from Receipt where Type = 13"));
                // Second run, with room p101; it matches reservation symbol P101 although typed in
                // lower case.
                new ReceiptRoomSaveAction(page).actionPerformed(null);
                // The saved bill has Type 13 and total 15.38. Description 113 holds the
                // reservation id 501, 122 the surname and 123 the room symbol as written in the
                // file, not as typed.
                assertEquals("13 15.38 | 113 501 122 Kowalski 123 P101 124 20262012", Pcm72TestDatabase.rows(st,
                        "select Type, to_char(TotalBrutto, 'FM990.00') from Receipt where Type = 13") + " | "
                        + Pcm72TestDatabase.rows(st, "select DescType, Description from ReceiptDescription where DescType > 100 order by DescType"));
                // Exactly one export file is expected, so the first listed entry is read.
                String xml = new String(Files.readAllBytes(export.listFiles()[0].toPath()), StandardCharsets.UTF_8);
                // Checks the first Gosc, Pokoj and RezerwacjaID texts, and every Nazwa in document
                // order, one per sold line.
                assertEquals("Kowalski P101 501 [Kawa czarna, Herbata]", between(xml, "Gosc").get(0) + " " + between(xml, "Pokoj").get(0) + " "
                        + between(xml, "RezerwacjaID").get(0) + " " + between(xml, "Nazwa"));
                // Runs with the login still open, before try-with-resources closes it and the
                // database.
                after.check(login.pos);
            }
        } finally {
            Pcm72TestDatabase.setStatic("configuration", null);
            Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
        }
    }

    /** The texts of the given element. */
    private static List<String> between(String xml, String element) {
        List<String> texts = new ArrayList<>();
        // Splitting on the opening tag leaves each element's text at the start of the next piece;
        // the piece before the first tag has no closing tag and is skipped. For example,
        // '<a><Nazwa>X</Nazwa><Nazwa>Y</Nazwa></a>' splits into '<a>', 'X</Nazwa>' and
        // 'Y</Nazwa></a>', giving [X, Y].
        for (String part : xml.split("<" + element + ">")) {
            if (part.contains("</" + element + ">")) {
                texts.add(part.substring(0, part.indexOf("</" + element + ">")));
            }
        }
        return texts;
    }
}
