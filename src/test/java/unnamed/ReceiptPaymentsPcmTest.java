/*
 * Each test seeds a product, a card and a voucher payment form in Konfig and EUR in Waluta through
 * open(), which also starts PcPos7Database and sets MainApplication's static database and settings
 * as the program's start does. A ReceiptPayments is built over a Receipt7 from receiptOf with a
 * fixed total; its payment lines are found by form type with line(), filled, checked against
 * getRemaining and committed, and save() writes the receipt with one product line and returns its
 * DocId, whose TekstDok rows with Znaczenie 1000 and up hold the payments. Voucher tests place a
 * coupon service registry and a Transaction proxy that throws on every call into MainApplication's
 * static fields. Every test shuts the database down in a finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.pcpos7.application.main.ApplicationSettings;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.MainContext;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.Transaction;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Payments of a receipt of 16.94 on the PC Market database, with the payment forms (Konfig
 * PosPaymentForm: cash, the demo terminal's card and the demo voucher service's voucher) and currencies (Waluta: PLN and EUR at 4.25)
 * that the database holds, as the payment dialog enters them: part cash and part card saves both
 * payments with their amounts, and so does a demo voucher (10) with the rest in cash, and two vouchers of the
 * coupons file of the PeP service (10 and, of its 50, the 6.94 left; a code the file lacks is refused); 5 EUR in cash leaves the change computed from the rate, 4.31 PLN.
 * In the coupon dialog of the demo voucher service, the delete key (PageDown) takes off the selected voucher only.
 */
class ReceiptPaymentsPcmTest {

    /**
     * 10 cash + 6.94 card = 16.94, the whole total, so the remaining amount is 0 and both forms
     * end up as TekstDok rows.
     */
    @Test
    void cashAndCardPaymentIsSavedWithBothAmounts(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            PcPos7Database pos = open(db, dir);
            try {
                Receipt7 receipt = receiptOf("16.94");
                ReceiptPayments payments = new ReceiptPayments(receipt, false, false, null);
                // The default currency is the home currency PLN, which the saved rows name in
                // their fifth field.
                line(payments.getDefaultCurrency(), PaymentFormType.CASH).setAmount(TNumbersFactory.createNumber("10"));
                line(payments.getDefaultCurrency(), PaymentFormType.CARD).setAmount(TNumbersFactory.createNumber("6.94"));
                // signum 0 means exactly paid; a payment over the total makes the remaining amount
                // negative, as in the euro test.
                assertEquals(0, payments.getRemaining().signum());
                // Committed before saving, so the entered payments are part of the receipt that
                // save writes.
                payments.commit();
                int docId = save(pos, receipt);

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // One row per payment ordered by Znaczenie: cash with 0 first and 1 fourth,
                    // card with 2 in both, each amount in fields two and three.
                    assertEquals("0;10;10;1;PLN 2;6.94;6.94;2;PLN", Pcm72TestDatabase.rows(st,
                            "select split_part(Tekst, ';', 1) || ';' || split_part(Tekst, ';', 2) || ';' || split_part(Tekst, ';', 3) || ';'"
                                    + " || split_part(Tekst, ';', 4) || ';' || split_part(Tekst, ';', 5) from TekstDok"
                                    + " where DokId = " + docId + " and Znaczenie >= 1000 order by Znaczenie"));
                }
            } finally {
                pos.shutdown();
            }
        }
    }

    @Test
    void voucherAndCashPaymentIsSavedWithBothAmounts(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            PcPos7Database pos = open(db, dir);
            try {
                // the program's demo voucher service, as Application CouponsPayment: DEMCouponsPmtService registers it
                ServiceRegistry services = CouponsFactory.createDeviceCache();
                // A registry holding only the demo voucher service goes into MainApplication's
                // static couponPaymentServices; the null target of set is what a static field
                // takes.
                services.register(DemoCouponServiceFactory.createDemoService());
                Field registry = MainApplication.class.getDeclaredField("couponPaymentServices");
                registry.setAccessible(true);
                registry.set(null, services);
                // no cashier logged in: the voucher session is opened for no user
                Field core = MainApplication.class.getDeclaredField("transactionHandler");
                core.setAccessible(true);
                // Every call on this Transaction proxy throws PosOperationException, so the
                // voucher code has to proceed without a cashier.
                core.set(null, Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] { Transaction.class }, (p, m, a) -> {
                    throw new PosOperationException("no cashier");
                }));
                Receipt7 receipt = receiptOf("16.94");
                ReceiptPayments payments = new ReceiptPayments(receipt, false, false, null);
                SaleItemState voucher = line(payments.getDefaultCurrency(), PaymentFormType.COUPON);
                DocumentService4 vouchers = payments.getVoucherList();
                // The demo service refuses a code of 4 characters with this message before
                // accepting the 8-character code below.
                assertEquals("Kod bonu musi mieć 8 znakow", assertThrows(FlaggedException.class,
                        () -> vouchers.registerCoupon(null, voucher, "1234", payments.getRemaining(), null)).getMessage());
                vouchers.registerCoupon(null, voucher, "12345678", payments.getRemaining(), null);
                // the voucher form is paid by its vouchers (the coupon dialog's total), the rest in cash
                voucher.setAmount(vouchers.getCouponsTotal(voucher));
                // The voucher line has taken the coupons total, 10, leaving 16.94 − 10 = 6.94 for
                // cash.
                line(payments.getDefaultCurrency(), PaymentFormType.CASH).setAmount(TNumbersFactory.createNumber("6.94"));
                assertEquals(0, payments.getRemaining().signum());
                payments.commit();
                int docId = save(pos, receipt);

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // Fields one, two and four: cash 0, 6.94, 1; voucher 4, 10, 3, the voucher's
                    // numbers matching the leading 04 and the ParNazwa 3 of its Konfig entry.
                    assertEquals("0;6.94;1 4;10;3", Pcm72TestDatabase.rows(st, "select split_part(Tekst, ';', 1) || ';' || split_part(Tekst, ';', 2) || ';'"
                            + " || split_part(Tekst, ';', 4) from TekstDok where DokId = " + docId + " and Znaczenie >= 1000 order by Znaczenie"));
                }
            } finally {
                pos.shutdown();
            }
        }
    }

    @Test
    void couponDialogDeleteKeyTakesOffTheSelectedVoucherOnly(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            PcPos7Database pos = open(db, dir);
            try {
                ServiceRegistry services = CouponsFactory.createDeviceCache();
                services.register(DemoCouponServiceFactory.createDemoService());
                Pcm72TestDatabase.setStatic("couponPaymentServices", services);
                Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(),
                        new Class[] { Transaction.class }, (p, m, a) -> {
                            throw new PosOperationException("no cashier");
                        }));
                // Makes the program context from this database's config; its static instance is
                // set back to null in the finally block.
                GastroBillFunctionsTest.context(db.posConfig(dir, ""));
                ReceiptPayments payments = new ReceiptPayments(receiptOf("16.94"), false, false, null);
                SaleItemState voucher = line(payments.getDefaultCurrency(), PaymentFormType.COUPON);
                DocumentService4 vouchers = payments.getVoucherList();
                vouchers.registerCoupon(null, voucher, "12345678", payments.getRemaining(), null);
                // Two vouchers registered; the dialog opens with the first, 12345678, selected.
                vouchers.registerCoupon(null, voucher, "87654321", payments.getRemaining(), null);
                // the dialog as the payment dialog opens it (ApplicationContext.showCouponDialog), its first row selected
                CouponDialog dialog = new CouponDialog(vouchers, voucher, window(), PosKeyDefinitions.keyEscape, PosKeyDefinitions.keyPageDown,
                        PosKeyDefinitions.upKey, PosKeyDefinitions.downKey, payments.getRemaining(), null);
                // The listener proxy answers getContainer with this panel and every other call
                // with null; the key event below carries the same panel as its source.
                JPanel content = new JPanel();
                dialog.addListener((PanelView) Proxy.newProxyInstance(PanelView.class.getClassLoader(), new Class[] { PanelView.class },
                        (p, m, a) -> "getContainer".equals(m.getName()) ? content : null));
                // PageDown is the key passed to the dialog as delete; a KEY_RELEASED event for it
                // removes the selected first voucher.
                dialog.keyDispatcher.dispatch(new KeyEvent(content, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED), content);

                SaleLine3[] left = vouchers.getCoupons(voucher);
                assertEquals(1, left.length);
                // Only the second code remains, so the key took off the selected voucher and not
                // both.
                assertEquals("87654321", left[0].getTransaction().getCode());
            } finally {
                Pcm72TestDatabase.setStatic(ApplicationContext.class, "instance", null);
                pos.shutdown();
            }
        }
    }

    /** The payment dialog's window, as far as the coupon dialog uses it. */
    private static PosWindow window() {
        // Methods other than the three named get null, so any of them with a primitive return type
        // would throw NullPointerException when called on this proxy.
        return (PosWindow) Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] { PosWindow.class }, (p, m, a) -> {
            switch (m.getName()) {
            case "createTextField":
                return new JTextField();
            case "createButton":
                return new KeyboardButton("", true);
            case "createDocumentView":
                // getComponent gives a new JPanel on each call; every other method returns an
                // empty KeyboardKey2 array, so only methods whose return type accepts such an
                // array can be called.
                return Proxy.newProxyInstance(KeyNavigable.class.getClassLoader(), new Class[] { KeyNavigable.class },
                        (q, n, b) -> "getComponent".equals(n.getName()) ? new JPanel() : new KeyboardKey2[0]);
            default:
                return null;
            }
        });
    }

    @Test
    void foreignCurrencyPaymentGivesChangeFromTheRate(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            PcPos7Database pos = open(db, dir);
            try {
                ReceiptPayments payments = new ReceiptPayments(receiptOf("16.94"), false, false, null);
                SaleItemView euro = null;
                // Scans all currencies and keeps the EUR one; if none is found euro stays null and
                // line() fails on it.
                for (int i = 0; i < payments.getCurrencyCount(); i++) {
                    if ("EUR".equals(payments.getCurrency(i).getCurrencyCode())) {
                        euro = payments.getCurrency(i);
                    }
                }
                // 5 in the EUR cash line, whose value in the home currency is worked out from the
                // rate 4.25.
                line(euro, PaymentFormType.CASH).setAmount(TNumbersFactory.createNumber("5"));

                // 5 x 4.25 = 21.25 paid, 4.31 over, given back in the home currency
                assertEquals(0, euro.getTotal().compareTo(TNumbersFactory.createNumber("21.25")));
                // 16.94 − 21.25 = −4.31: a negative remaining amount is the change owed in PLN.
                assertEquals(0, payments.getRemaining().compareTo(TNumbersFactory.createNumber("-4.31")));
            } finally {
                pos.shutdown();
            }
        }
    }

    @Test
    void pepVoucherFromTheCouponsFilePaysAtMostItsValue(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Inserted before open(), so this fourth payment form is loaded with the others on
                // the first refresh.
                st.execute("insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PosPaymentForm', '4', '04BonPeP|PEPCouponsPmtService')");
            }
            PcPos7Database pos = open(db, dir);
            try {
                // Application CouponsPayment: PEPCouponsPmtService, its section naming the coupons file
                File sub = new File(dir, "pep");
                sub.mkdir();
                File coupons = new File(dir, "coupons.txt");
                // Two codes with values, 20000001 for 10.00 and 20000003 for 50.00; 20000002,
                // tried below, is absent from the file.
                java.nio.file.Files.write(coupons.toPath(), "20000001;10.00\n20000003;50.00\n".getBytes("UTF-8"));
                ServiceRegistry services = CouponsFactory.createDeviceCache();
                // The service reads its section PEPCouponsPmtService, whose CouponsFile names the
                // file above.
                services.register(PepCouponsFactory.createService(ConfigFactory.createSectionAccessor(db.posConfig(sub,
                        "Section: PEPCouponsPmtService\n\tCouponsFile: " + coupons + "\nEndSection: PEPCouponsPmtService\n"),
                        "PEPCouponsPmtService"), LoggerFactory.createNullLogger(), dir.getPath(), "", ""));
                Pcm72TestDatabase.setStatic("couponPaymentServices", services);
                Pcm72TestDatabase.setStatic("transactionHandler", Proxy.newProxyInstance(Transaction.class.getClassLoader(),
                        new Class[] { Transaction.class }, (p, m, a) -> {
                            throw new PosOperationException("no cashier");
                        }));
                Receipt7 receipt = receiptOf("16.94");
                ReceiptPayments payments = new ReceiptPayments(receipt, false, false, null);
                SaleItemState voucher = null;
                // The PeP form is the payment whose type has PEPCouponsPmtService as external id;
                // if none matches, pep stays null.
                for (int i = 0; i < payments.getDefaultCurrency().getPaymentCount(); i++) {
                    if ("PEPCouponsPmtService".equals(payments.getDefaultCurrency().getPayment(i).getPaymentType().getExternalId())) {
                        voucher = payments.getDefaultCurrency().getPayment(i);
                    }
                }
                SaleItemState pep = voucher;
                DocumentService4 vouchers = payments.getVoucherList();
                assertThrows(FlaggedException.class, () -> vouchers.registerCoupon(null, pep, "20000002", payments.getRemaining(), null));
                vouchers.registerCoupon(null, pep, "20000001", payments.getRemaining(), null);
                // 50.00 asked for the 6.94 left pays 6.94
                vouchers.registerCoupon(null, pep, "20000003", TNumbersFactory.createNumber("6.94"), null);
                // The 50.00 voucher, offered only the 6.94 still due, pays 6.94, so the coupons
                // total is 10.00 + 6.94 = 16.94 and nothing is left for cash.
                pep.setAmount(vouchers.getCouponsTotal(pep));
                assertEquals(0, payments.getRemaining().signum());
                payments.commit();
                int docId = save(pos, receipt);

                try (Connection c = db.connect(); Statement st = c.createStatement()) {
                    // A single row carrying the whole 16.94, with 4 as first and fourth field for
                    // the PeP form of ParNazwa 4; no cash row.
                    assertEquals("4;16.94;4", Pcm72TestDatabase.rows(st, "select split_part(Tekst, ';', 1) || ';' || split_part(Tekst, ';', 2) || ';'"
                            + " || split_part(Tekst, ';', 4) from TekstDok where DokId = " + docId + " and Znaczenie >= 1000 order by Znaczenie"));
                }
            } finally {
                pos.shutdown();
            }
        }
    }

    @Test
    void receiptReadBackKeepsItsCashRegisterNumberAndRoomReservation(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            PcPos7Database pos = open(db, dir);
            try {
                Receipt7 receipt = receiptOf("16.94");
                receipt.setNoteD("Pokoj 12");
                receipt.setLabel("R/12");
                receipt.setAdditionalNote("77");
                FieldStruct record = (FieldStruct) receipt.getRecord();
                record.setString("NrUnikatowyKasy", "ABC12345678");
                record.setIdentifier("OperatorId", UdrIdFactoryProvider.create().intId(1));
                // read back as the program reads a stored receipt, saved again and read back once more
                Receipt7 again = new Receipt7(new Receipt7(record, null, null).getRecord(), null, null);

                // The record went twice through the Receipt7 record constructor; the display text
                // comes back from NrUnikatowyKasy, and the note and additional note as
                // RoomReservationName and RoomReservationId.
                assertEquals("ABC12345678", again.getDisplayText());
                assertEquals("R/12", again.getLabel());
                assertEquals("Pokoj 12", again.getRecord().getString("RoomReservationName"));
                assertEquals("77", again.getRecord().getString("RoomReservationId"));
            } finally {
                pos.shutdown();
            }
        }
    }

    /** The POS database on the stand-in, with a card form of the demo terminal and the euro. */
    private static PcPos7Database open(Pcm72TestDatabase db, File dir) throws Exception {
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            // All statements go in one execute, separated by semicolons; Kawa's net price 13.77 at
            // Stawka 2300 matches the line save() builds.
            st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                    + "insert into Towar (JmId, Nazwa, Kod, CenaDet, Stawka) values (1, 'Kawa', '101', 13.77, 2300);"
                    + "insert into IsTw (TowId, MagId, StanMag) values (1, 1, 100);"
                    + "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PosPaymentForm', '2', '02Karta|UposDemo');"
                    + "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('PosPaymentForm', '3', '04Bon|DEMCouponsPmtService');"
                    + "insert into Waluta (Kod, Nazwa, Kurs, Znaczenie, Aktywny) values ('EUR', 'Euro', 4.25, 0, 1)");
        }
        ConfigStore5 config = db.posConfig(dir, "");
        // initialize() is called only after MainApplication's database and settings are set below.
        PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                UdrIdFactoryProvider.create());
        // the program's database and settings, as the start sets them
        Field database = MainApplication.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(null, pos);
        // DelegatingStore's constructor is not accessible from this package, so it is called by
        // reflection.
        Constructor store = Class.forName("pl.com.galnolix.pcpos7.application.main.DelegatingStore").getDeclaredConstructor(ConfigStore5.class);
        store.setAccessible(true);
        Field settings = MainApplication.class.getDeclaredField("settings");
        settings.setAccessible(true);
        settings.set(null, new ApplicationSettings((MainContext) store.newInstance(config), LoggerFactory.createNullLogger()));
        pos.initialize();
        // the currencies and payment forms come in with the database's first refresh
        for (int i = 0; i < 300 && (pos.getCards().getLineItems().length < 2 || pos.getDiscounts().getLines().length < 3); i++) {
            Thread.sleep(100);
        }
        return pos;
    }

    /** Saves the receipt as the program saves a paid one. */
    private static int save(PcPos7Database pos, Receipt7 receipt) throws Exception {
        // the receipt's record with its one line, 1 x Kawa 16.94 (23%)
        FieldStruct record = (FieldStruct) receipt.getRecord();
        // A fresh UdrIdFactory turns plain ints into the identifiers the record uses and the
        // returned DocId back into an int.
        UdrIdFactory ids = UdrIdFactoryProvider.create();
        FieldStruct line = new FieldStruct();
        line.setIdentifier("ProductId", ids.intId(1));
        // VatRateId 2300 is the Stawka given to Kawa in open().
        line.setIdentifier("VatRateId", ids.intId(2300));
        line.setInteger("VatRateTaxFree", Integer.valueOf(0));
        line.setBigDecimal("VatRateValue", new BigDecimal("23.00"));
        line.setBigDecimal("Quantity", BigDecimal.ONE);
        line.setBigDecimal("Price", new BigDecimal("16.94"));
        line.setBigDecimal("TotalBrutto", new BigDecimal("16.94"));
        // 13.77 net at 23% gives 13.77 × 1.23 = 16.9371, rounded to the 16.94 total.
        line.setBigDecimal("TotalNetto", new BigDecimal("13.77"));
        line.setInteger("ProductType", Integer.valueOf(0));
        line.setInteger("DiscountType", Integer.valueOf(0));
        line.setBigDecimal("DiscountValue", BigDecimal.ZERO);
        line.setInteger("IsReturn", Integer.valueOf(0));
        StructValue items = new StructValue(DataType4.STRUCT);
        items.add(line);
        record.setTable("DocItems", items);
        record.setIdentifier("OperatorId", ids.intId(1));
        // setProduct on getDiscounts writes the record and returns a struct whose DocId the
        // TekstDok queries filter on.
        return ids.getIntValue(pos.getDiscounts().setProduct(record).getValue("DocId"));
    }

    /** A receipt whose lines add up to the total. */
    private static Receipt7 receiptOf(String total) {
        // Overrides only getTotal, which builds a new number from the string on each call; every
        // other member behaves as in a plain Receipt7.
        return new Receipt7() {
            @Override
            public INumber getTotal() {
                return TNumbersFactory.createNumber(total);
            }
        };
    }

    private static SaleItemState line(SaleItemView currency, PaymentFormType type) throws Exception {
        for (int i = 0; i < currency.getPaymentCount(); i++) {
            // Returns the first payment line of this currency whose form type is the wanted one,
            // compared by identity.
            if (currency.getPayment(i).getPaymentType().getMethod() == type) {
                return currency.getPayment(i);
            }
        }
        // The AssertionError names the missing form type in the test report.
        throw new AssertionError("no payment form " + type);
    }

    /** The rows of a one-column query, joined by spaces. */
}
