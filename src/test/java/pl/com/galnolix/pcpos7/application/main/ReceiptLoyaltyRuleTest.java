/*
 * Runs a full sale against a PC Market test database to check that a card's loyalty discount rule
 * applies. SQL seeds two products, a card customer and the rule row, and then the POS logs in. A
 * DefaultLoyaltyService over the logged-in database is handed to the receipt factory through a
 * stubbed static cashier. Two lines are scanned, and the card's transaction is set on the receipt
 * by reflection before the discounted total is checked. The receipt is then paid in cash and
 * printed, and a fresh JDBC read checks the discount left on the customer.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;
import unnamed.AddMode;
import unnamed.CheckIngredientsMode;
import unnamed.ConfigStore3;
import unnamed.ConfigStore5;
import unnamed.DocumentType6;
import unnamed.DefaultLoyaltyService;
import unnamed.IngredientCheckMode;
import unnamed.ItemStore;
import unnamed.Logger2;
import unnamed.LoyaltyDataContext;
import unnamed.NoOpCallback3;
import unnamed.PaymentFormType;
import unnamed.PaymentTerminal;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PosSession2;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleController;
import unnamed.SaleItemView;
import unnamed.SaleLine;
import unnamed.SaleScreen;
import unnamed.SaleTransaction;
import unnamed.Transaction2;
import unnamed.VatRate4;
import unnamed.VdprMode;

/**
 * A loyalty discount rule of the database (Konfig RabatyLojalnosciowe Zmiana0 "0;O;0;1000;1000":
 * card level 0, 10% from 10.00) read for the card of the receipt's customer: a receipt of a coffee
 * and a tea (10.46 + 4.92) reaches the threshold, both lines take the 10% and the total follows;
 * the rule is permanent (O), so the closed receipt leaves it as the customer's own discount.
 */
class ReceiptLoyaltyRuleTest {

    /**
     * Every resource is try-with-resources, and the static cashier is cleared in finally, so a
     * failed assertion leaves nothing set for later tests.
     */
    @Test
    void ruleOfTheCustomersCardLowersTheTotal(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // Unlike the points test, the products also set CenaOtwarta to 2 and the customer
                // has no Rezerwa1. The whole discount rule is the single Zmiana0 row.
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300, 2);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300, 2);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 50);"
                        + "insert into Kontrahent (Nazwa, Skrot, KodKarty, KartaAktywna, TermWaznKarty, Staly) values ('Jan Kowalski', 'Kowalski', '1000001', 1, '2030-12-31', 1);"
                        + "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('RabatyLojalnosciowe', 'Zmiana0', '0;O;0;1000;1000');");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            try (LoggedInPos login = new LoggedInPos(config)) {
                PcPos7Database pos = login.pos;
                // the POS's loyalty data service; rule discounts on (the argument the POS gives from its unlicensed demo state)
                LoyaltyContext rules = new LoyaltyContext(null, pos, null, false, new String[0], TNumbersFactory.ZERO, false, new String[0]);
                // Built as in ReceiptLoyaltyPointsTest except for the tenth argument, false here.
                DefaultLoyaltyService service = new DefaultLoyaltyService(stub(ItemStore.class), rules, false,
                        PosServices.createFiscalService(), PosServices.createPaymentService(), TNumbersFactory.ZERO, true, false, false, false, null, false,
                        false, true, false, stub(Logger2.class), stub(ConfigStore3.class),
                        new LoyaltyDataContext(false, false, false, "Standard", false, false, VatRate4.NO, false), 0, false, false);
                // Only the cashier is set here, not the factory's settings, so the finally block
                // resets just the cashier. getTerminals answers with the loyalty service alone.
                ReceiptRefundFactory.setCashier(stub(PosSession2.class, "getTerminals", new PaymentTerminal[] {service}));
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, false, false, false, true, false, false,
                        null, false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                // the card typed at Karta klienta, once the customers are read (in the background, as the login waits for them)
                NoOpCallback3 customers = new NoOpCallback3();
                pos.getPaymentTypes().addDiscountListener(customers);
                customers.await();
                // getDeclaredMethod looks only at the receipt's runtime class, not its
                // superclasses, and setAccessible lifts the access check. The method is given the
                // Transaction2 that openCard returns for the card, whereas
                // ReceiptLoyaltyPointsTest goes through assignCardNumber.
                Method set = receipt.getClass().getDeclaredMethod("setTransaction", Transaction2.class);
                set.setAccessible(true);
                set.invoke(receipt, service.openCard("1000001", false));
                receipt.getTransactionContext().update(true, false);
                // 10% off 10.46 and 4.92: 9.41 + 4.43
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("13.84")), receipt.getTotal().toString());
                // paid in cash and closed (ReceiptSaleTest): the rule's percent becomes Kontrahent.RabatOdb
                for (int i = 0; i < 100 && pos.getDiscounts().getLines().length == 0; i++) {
                    Thread.sleep(100);
                }
                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                for (int i = 0; i < home.getLineCount(); i++) {
                    if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                        // The cash amount is the discounted total, 15.38 - (1.05 + 0.49) = 13.84,
                        // so nothing remains to pay.
                        home.getLine(i).setAmount(TNumbersFactory.createNumber("13.84"));
                    }
                }
                // Commit accepts the payment and print closes the receipt; the customer row is
                // read only after both.
                payments.commit();
                receipt.print(stub(SaleScreen.class), null, DocumentType6.RECEIPT);
                // A new connection reads the customer after the receipt is closed, by the same
                // card number that was seeded.
                try (Connection c = db.connect(); Statement st = c.createStatement();
                        ResultSet rs = st.executeQuery("select RabatOdb from Kontrahent where KodKarty = '1000001'")) {
                    rs.next();
                    // The 10% is stored as the fraction 0.1000. Because the comparison is on
                    // strings, the four decimal places are part of the check.
                    assertEquals("0.1000", rs.getString(1));
                }
            } finally {
                // Runs after the login is closed, whatever the outcome.
                ReceiptRefundFactory.setCashier(null);
            }
        }
    }

    /**
     * Builds a dynamic proxy of an interface. answers is read as pairs of a method name and its
     * return value, checked in order, so the first matching name wins.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object... answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(m.getName())) {
                    return answers[i + 1];
                }
            }
            // Any other method returns an empty array of its array type, false for boolean, 0 for
            // int, and null for everything else.
            Class<?> r = m.getReturnType();
            if (r.isArray()) {
                return Array.newInstance(r.getComponentType(), 0);
            }
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

}
