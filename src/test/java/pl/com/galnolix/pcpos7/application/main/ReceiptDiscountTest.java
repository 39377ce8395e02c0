package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConfigStore5;
import unnamed.DiscountMode;
import unnamed.DiscountSource2;
import unnamed.IngredientCheckMode;
import unnamed.LoggerFactory;
import unnamed.Operator2;
import unnamed.PackageFilter;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PosWindow;
import unnamed.ReceiptEditingException;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.TextHolder3;
import unnamed.TextSource;
import unnamed.UdrIdFactoryProvider;
import unnamed.VdprMode;
import unnamed.XmlLoyaltyException;

/**
 * The receipt discounts of the receipt page on the PC Market database: a coffee and a tea (10.46 +
 * 4.92, products open to discounts, CenaOtwarta 1) on a receipt made as the sale screen makes it
 * with discounts allowed; a 10% receipt discount and then a 2.00 one change the total.
 */
class ReceiptDiscountTest {

    @Test
    void receiptPercentAndAmountDiscountsLowerTheTotal(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            addProducts(db);
            ConfigStore5 config = db.posConfig(dir, "");
            try (LoggedInPos login = new LoggedInPos(config)) {
                // Coffee 10.46 and tea 4.92 make 15.38.
                SaleTransaction receipt = receipt("101", "102");
                // Rabat % poz. with no line selected (index -1) is refused with the receipt's own text
                assertTrue(assertThrows(ReceiptEditingException.class, () -> receipt.getLines().getSaleLine(-1)).getMessage().endsWith("Numer pozycji paragonu poza dopuszczalnym zakresem"));
                // Rabat % par. 10: 10% of 15.38 taken off the lines; Rabat kw. par. 2.00 replaces it
                receipt.applyDiscount(DiscountMode.RATE, TNumbersFactory.createNumber("10"), DiscountSource2.RABAT_PROCENTOWY_NA_CALY_PARAGON);
                // Per line, 10.46 × 0.9 = 9.414 and 4.92 × 0.9 = 4.428 round to 9.41 and 4.43,
                // which make 13.84. The whole receipt, 15.38 × 0.9 = 13.842, rounds to the same.
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("13.84")));
                receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber("2"), DiscountSource2.NOT_DEFINED);
                // 13.38 is 15.38 − 2.00. Had the amount been taken on top of the 10%, the total
                // would be 13.84 − 2.00 = 11.84.
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("13.38")));
            }
        }
    }

    /**
     * Rabat % poz. 10 on the tea, then Rabat kw. par. 2.00: the amount is spread by what each line
     * still pays (10.46, 4.43 and 4.00), so they keep 9.35, 3.96 and 3.58 (16.89).
     */
    @Test
    void receiptAmountAfterALinePercentIsSpreadByWhatTheLinesStillPay(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            addProducts(db);
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                // Three lines in scan order: coffee at index 0, tea at 1 and juice at 2.
                SaleTransaction receipt = receipt("101", "102", "103");
                SaleLine tea = receipt.getLines().getSaleLine(1);
                // 4.92 less 10% is 4.428, which the line pays as 4.43. The line is committed
                // before the receipt discount is applied on top.
                tea.applyDiscount(DiscountMode.RATE, TNumbersFactory.createNumber("10"), true, DiscountSource2.RABAT_PROCENTOWY_NA_POZYCJE);
                tea.commit();
                // The lines still pay 10.46 + 4.43 + 4.00 = 18.89. Their shares of 2.00 are 2 ×
                // 10.46 / 18.89 ≈ 1.11, 2 × 4.43 / 18.89 ≈ 0.47 and 2 × 4.00 / 18.89 ≈ 0.42, which
                // add up to exactly 2.00.
                receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber("2"), DiscountSource2.NOT_DEFINED);
                List<String> values = new ArrayList<>();
                // The header's items are read by line index, one value per receipt line.
                for (int i = 0; i < 3; i++) {
                    values.add(receipt.getHeader().getItemAt(i).getValue().toStringFormatted("0.00"));
                }
                // Joined into one string so a failure shows every line value and the total
                // together.
                assertEquals("[9.35, 3.96, 3.58] 16.89", values + " " + receipt.getTotal().toStringFormatted("0.00"));
            }
        }
    }

    /**
     * Rabat % poz. 10 on the tea, then Rabat kw. par. 25.00, above the receipt's 18.89: each line
     * stops at its minimum, 0.01, and the receipt at 0.03, not below zero.
     */
    @Test
    void receiptAmountAboveTheReceiptAfterALinePercentLeavesEachLineAtItsMinimum(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            addProducts(db);
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                SaleTransaction receipt = receipt("101", "102", "103");
                SaleLine tea = receipt.getLines().getSaleLine(1);
                tea.applyDiscount(DiscountMode.RATE, TNumbersFactory.createNumber("10"), true, DiscountSource2.RABAT_PROCENTOWY_NA_POZYCJE);
                tea.commit();
                // Proportional shares of 25.00 would be about 13.84, 5.86 and 5.30. Each is above
                // its line's 10.46, 4.43 and 4.00, so every line stops at 0.01.
                receipt.applyDiscount(DiscountMode.VALUE, TNumbersFactory.createNumber("25"), DiscountSource2.NOT_DEFINED);
                List<String> values = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    values.add(receipt.getHeader().getItemAt(i).getValue().toStringFormatted("0.00"));
                }
                assertEquals("[0.01, 0.01, 0.01] 0.03", values + " " + receipt.getTotal().toStringFormatted("0.00"));
            }
        }
    }

    /** Narzut kw. poz. 1.00 on the tea (4.92): the tea then costs 5.92 and the receipt 16.38. */
    @Test
    void lineAmountMarkupRaisesTheLine(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            addProducts(db);
            try (LoggedInPos login = new LoggedInPos(db.posConfig(dir, ""))) {
                SaleTransaction receipt = receipt("101", "102");
                // Index 1 is the tea.
                SaleLine tea = receipt.getLines().getSaleLine(1);
                // MARKUP_VALUE adds the amount instead of taking it off: 4.92 + 1.00 = 5.92, and
                // 10.46 + 5.92 = 16.38.
                tea.applyDiscount(DiscountMode.MARKUP_VALUE, TNumbersFactory.createNumber("1"), true, DiscountSource2.NOT_DEFINED);
                tea.commit();
                assertEquals("5.92 16.38", receipt.getHeader().getItemAt(1).getValue().toStringFormatted("0.00") + " " + receipt.getTotal().toStringFormatted("0.00"));
            }
        }
    }

    /** Three products open to discounts (CenaOtwarta 1): a coffee 10.46, a tea 4.92 and a juice 4.00. */
    private static void addProducts(Pcm72TestDatabase db) throws Exception {
        // With Stawka 2300 (23%), net 8.50 gives 10.455, shown as 10.46, and 4.00 gives 4.92. The
        // juice's four-decimal 3.2520 gives 3.99996, which rounds to 4.00. Each IsTw row uses
        // currval for the Towar inserted just before it, so each pair must stay in order. Towar
        // ids 1 to 3 go with codes 101 to 103.
        try (Connection c = db.connect(); Statement st = c.createStatement()) {
            st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                    + "insert into Asort (Nazwa) values ('Napoje');"
                    + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300, 1);"
                    + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                    + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300, 1);"
                    + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 50);"
                    + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Sok', 'Sok', '103', 3.2520, 2300, 1);"
                    + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 50);");
        }
    }

    /** A receipt as the receipt page makes it (PlusTabCreator: discounts allowed, no negative stock), its codes typed in. */
    private static SaleTransaction receipt(String... codes) throws Exception {
        SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, false, false, false, true, false, false,
                null, false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
        // Each code gets a new line that is scanned and committed in turn, so line indexes follow
        // the order of the codes.
        for (String code : codes) {
            SaleLine line = receipt.getLines().newLine(false);
            line.getProvider().scan(code, null, AddMode.NO, true);
            line.commit();
        }
        return receipt;
    }

    @Test
    void discountAboveTheOperatorsPrivilegeIsRefused(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            // a typed receipt discount needs a manager (2); KASJER is a cashier (0)
            ConfigStore5 config = db.posConfig(dir, "Section: Privileges\n\tDiscountReceiptAnyValue: 2\nEndSection: Privileges\n");
            // Created here but initialized only inside the try, after the statics below are set.
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create());
            // Each call on this AppResources proxy is passed to config by reflection. That needs
            // config to be an instance of the called method's declaring type, or invoke throws
            // IllegalArgumentException. An exception from config arrives wrapped in
            // InvocationTargetException, and the proxy rethrows it as UndeclaredThrowableException
            // unless the interface method declares it.
            Pcm72TestDatabase.setStatic("configuration", Proxy.newProxyInstance(AppResources.class.getClassLoader(), new Class[] {AppResources.class},
                    (p, m, a) -> m.invoke(config, a)));
            Pcm72TestDatabase.setStatic("logger2", LoggerFactory.createNullLogger());
            MainApplication.database = pos;
            // the main window, which shows the refusal
            Pcm72TestDatabase.setStatic("licenseInfo", Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class}, (p, m, a) -> null));
            try {
                pos.initialize();
                new PrivilegeController2(pos.getCustomers(), null, false);
                pos.getCustomers().flush();
                // Operator id 1 is the stored KASJER.
                Operator2 kasjer = pos.getCustomers().find(UdrIdFactoryProvider.create().intId(1));
                // Only getRole is answered with the operator's role; any other call returns the
                // operator's id, whatever that method is meant to give.
                Cashier cashier = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                        (p, m, a) -> "getRole".equals(m.getName()) ? kasjer.getRole() : kasjer.getId());
                // Every call on the session proxy returns the cashier proxy.
                Transaction session = (Transaction) Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                        (p, m, a) -> cashier);
                // the privileges read from the config as the program's start reads them (initUserProfiles)
                PrivilegeController2 privileges = new PrivilegeController2(pos.getCustomers(), session);
                // the authorization code asked for is cancelled (AuthorizationTask's refusal): the discount is refused
                TextHolder3 cancelled = (TextHolder3) Proxy.newProxyInstance(TextHolder3.class.getClassLoader(), new Class[] {TextHolder3.class},
                        (p, m, a) -> (TextSource) () -> {
                            throw new XmlLoyaltyException("Zrezygnowano z podania kodu autoryzacji");
                        });
                // The test expects a plain false, so the XmlLoyaltyException thrown when the code
                // is read must not escape authorize.
                assertFalse(privileges.authorize(PrivilegeController2.discountReceiptAnyValue, "", cancelled));
            } finally {
                // Cleared even when an assertion fails, so no later test inherits this POS,
                // configuration, logger or window.
                MainApplication.database = null;
                Pcm72TestDatabase.setStatic("configuration", null);
                Pcm72TestDatabase.setStatic("logger2", null);
                Pcm72TestDatabase.setStatic("licenseInfo", null);
                pos.shutdown();
            }
        }
    }

    @Test
    void managersAuthorizationCodeAllowsTheDiscountAfterAWrongOne(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            // a manager (privileges 57 and 59) whose card code 4321 is the authorization code
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // UzId 2 in the Uprawnienie rows relies on KIEROWNIK getting id 2, after the
                // stored KASJER with id 1.
                st.execute("insert into Uzytkownik (Identyfikator, Haslo, Nazwisko, Aktywny, NrKasjera, KodKasjera) values ('KIEROWNIK', '', 'Kierownik', 1, 2, '4321');"
                        + "insert into Uprawnienie (UzId, Rodzaj) values (2, 57), (2, 59);");
            }
            ConfigStore5 config = db.posConfig(dir, "Section: Privileges\n\tDiscountReceiptAnyValue: 2\nEndSection: Privileges\n");
            PcPos7Database pos = PcPos7Database.create(config, LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false, "", null,
                    UdrIdFactoryProvider.create());
            Pcm72TestDatabase.setStatic("configuration", Proxy.newProxyInstance(AppResources.class.getClassLoader(), new Class[] {AppResources.class},
                    (p, m, a) -> m.invoke(config, a)));
            Pcm72TestDatabase.setStatic("logger2", LoggerFactory.createNullLogger());
            MainApplication.database = pos;
            List<String> shown = new ArrayList<>();
            // Records the second argument of each showInfo call. Only showInfo returns add's
            // Boolean; every other call gets null.
            Pcm72TestDatabase.setStatic("licenseInfo", Proxy.newProxyInstance(PosWindow.class.getClassLoader(), new Class[] {PosWindow.class},
                    (p, m, a) -> "showInfo".equals(m.getName()) ? shown.add((String) a[1]) : null));
            try {
                pos.initialize();
                new PrivilegeController2(pos.getCustomers(), null, false);
                pos.getCustomers().flush();
                Operator2 kasjer = pos.getCustomers().find(UdrIdFactoryProvider.create().intId(1));
                Cashier cashier = (Cashier) Proxy.newProxyInstance(Cashier.class.getClassLoader(), new Class[] {Cashier.class},
                        (p, m, a) -> "getRole".equals(m.getName()) ? kasjer.getRole() : kasjer.getId());
                Transaction session = (Transaction) Proxy.newProxyInstance(Transaction.class.getClassLoader(), new Class[] {Transaction.class},
                        (p, m, a) -> cashier);
                PrivilegeController2 privileges = new PrivilegeController2(pos.getCustomers(), session);
                // the dialog's entries: a wrong code, then the manager's
                Iterator<String> codes = List.of("9999", "4321").iterator();
                // Each read takes the next code, so a third read would throw
                // NoSuchElementException. authorize must therefore stop once 4321 is accepted.
                TextHolder3 entered = (TextHolder3) Proxy.newProxyInstance(TextHolder3.class.getClassLoader(), new Class[] {TextHolder3.class},
                        (p, m, a) -> (TextSource) codes::next);
                // True once 4321, KIEROWNIK's KodKasjera, follows the wrong 9999.
                assertTrue(privileges.authorize(PrivilegeController2.discountReceiptAnyValue, "", entered));
                // Exactly one message, shown for the wrong code; the accepted code shows nothing
                // through showInfo.
                assertEquals(List.of("Nieprawidłowy kod autoryzacji"), shown);
            } finally {
                MainApplication.database = null;
                Pcm72TestDatabase.setStatic("configuration", null);
                Pcm72TestDatabase.setStatic("logger2", null);
                Pcm72TestDatabase.setStatic("licenseInfo", null);
                pos.shutdown();
            }
        }
    }

}
