/*
 * Runs a full sale against a PC Market test database and checks the loyalty points it books. SQL
 * seeds the products, a card customer and a points rule, and then the POS logs in with that
 * configuration. A DefaultLoyaltyService built over the logged-in database reaches the receipt
 * factory through a stubbed static cashier, which the finally block clears. Two lines are scanned,
 * the card is assigned, the exact total is paid in cash and the receipt is printed. New JDBC reads
 * then check the points row and the balance.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Array;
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
import unnamed.DefaultLoyaltyService;
import unnamed.DocumentType6;
import unnamed.IngredientCheckMode;
import unnamed.ItemStore;
import unnamed.Logger2;
import unnamed.LoggerFactory;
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
import unnamed.VatRate4;
import unnamed.VdprMode;

/**
 * The local loyalty points of a receipt: the points rule of the database (Konfig
 * LPS_RulesConfiguration, LinearValue2Points: a point for each 2.00, rounded down) gives the card's
 * customer 7 points for a receipt of 15.38 (coffee 10.46 and tea 4.92); the closed receipt writes
 * them to DokPunkty and adds them to the balance in Kontrahent.Rezerwa1 (10 before) and to the
 * balance the receipt shows.
 */
class ReceiptLoyaltyPointsTest {

    /**
     * The database, the login and each connection are try-with-resources, so they close in reverse
     * order even when an assertion fails.
     */
    @Test
    void pointsOfTheReceiptFollowTheRule(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // One execute call carries every statement, separated by semicolons. Each IsTw
                // insert uses currval of the Towar sequence, so it must directly follow its own
                // Towar insert. The rule's XML is split between Rule_1_0 and Rule_1_1, whose
                // values joined form one RuleDefinition element.
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka) values (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 50);"
                        + "insert into Kontrahent (Nazwa, Skrot, KodKarty, KartaAktywna, TermWaznKarty, Staly, Rezerwa1) values ('Jan Kowalski', 'Kowalski', '1000001', 1, '2030-12-31', 1, '10');"
                        + "insert into Konfig (ParGrupa, ParNazwa, ParWartosc) values ('LPS_RulesConfiguration', 'Rule_1_0', "
                        + "'<RuleDefinition><RuleCodeName>LinearValue2Points</RuleCodeName><RuleName>Zakupy</RuleName><RuleId>1</RuleId>'),"
                        + " ('LPS_RulesConfiguration', 'Rule_1_1', '<PlnForPoint>2.00</PlnForPoint><IsMinValueDefined>0</IsMinValueDefined>"
                        + "<IsMaxValueDefined>0</IsMaxValueDefined><RoundupMethod>0</RoundupMethod></RuleDefinition>');");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            try (LoggedInPos login = new LoggedInPos(config)) {
                PcPos7Database pos = login.pos;
                // the local loyalty service as MainApplication makes it, the points on
                // (DefaultLoyaltyService ExcludeAccountRules: Y)
                LoyaltyContext rules = new LoyaltyContext(null, pos, null, false, new String[0], TNumbersFactory.ZERO, false, new String[0]);
                // Of the positional flags, only the tenth (true here) differs from the service
                // built in ReceiptLoyaltyRuleTest. The item store, logger and configuration store
                // are stubs with default answers only.
                DefaultLoyaltyService service = new DefaultLoyaltyService(stub(ItemStore.class), rules, false,
                        PosServices.createFiscalService(), PosServices.createPaymentService(), TNumbersFactory.ZERO, true, false, false, true, null, false,
                        false, true, false, stub(Logger2.class), stub(ConfigStore3.class),
                        new LoyaltyDataContext(false, false, false, "Standard", false, false, VatRate4.NO, false), 0, false, false);
                // The stubbed cashier answers getTerminals with an array holding only the loyalty
                // service, and every other call gets the stub's defaults. Both static settings
                // stay in place until the finally block clears them.
                ReceiptRefundFactory.setCashier(stub(PosSession2.class, "getTerminals", new PaymentTerminal[] {service}));
                ReceiptRefundFactory.setSettings(LoggerFactory.createNullLogger());
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, false, false, false, true, false, false,
                        null, false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                // Each code becomes one committed line: a new line is opened, the code is scanned,
                // and the line is committed.
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                }
                // the card typed at Karta klienta, once the customers are read (in the background)
                NoOpCallback3 customers = new NoOpCallback3();
                pos.getPaymentTypes().addDiscountListener(customers);
                customers.await();
                receipt.getTransactionContext().assignCardNumber("1000001", service);
                assertEquals("1000001", receipt.getTransactionContext().getCardNumber());
                // compareTo rather than equals, so a difference of scale alone cannot fail the
                // check; the message shows the actual total.
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("15.38")), receipt.getTotal().toString());
                // Polls every 100 ms, at most 100 times (about 10 seconds), until the POS has
                // discount lines, and goes on regardless once the limit is reached.
                for (int i = 0; i < 100 && pos.getDiscounts().getLines().length == 0; i++) {
                    Thread.sleep(100);
                }
                SaleController payments = receipt.getSession();
                SaleItemView home = payments.getDefaultCurrency();
                for (int i = 0; i < home.getLineCount(); i++) {
                    // Only the cash form gets an amount, and it equals the total, so nothing
                    // remains to pay and no change is due.
                    if (home.getLine(i).getPaymentType().getPaymentType() == PaymentFormType.CASH) {
                        home.getLine(i).setAmount(TNumbersFactory.createNumber("15.38"));
                    }
                }
                payments.commit();
                receipt.print(stub(SaleScreen.class), null, DocumentType6.RECEIPT);
                // 15.38 / 2.00 = 7.69, rounded down
                try (Connection c = db.connect(); Statement st = c.createStatement();
                        ResultSet rs = st.executeQuery("select p.Typ, p.Kwota, k.Rezerwa1 from DokPunkty p, Dok d, Kontrahent k"
                                + " where p.DokId = d.DokId and d.TypDok = 21 and k.KodKarty = '1000001'")) {
                    // The join expects one row: the receipt's points entry beside the card's
                    // customer. Without a row, the reads below throw.
                    rs.next();
                    assertEquals(1, rs.getInt(1));
                    // Compared as strings, so the four decimal places the columns return are part
                    // of the check; the balance goes from 10 to 10 + 7 = 17.
                    assertEquals("7.0000", rs.getString(2));
                    assertEquals("17.0000", rs.getString(3));
                }
                // The receipt shows the new balance, 17, and not the 7 earned on this receipt.
                assertEquals(0, receipt.getTransactionContext().getPointsTotal().compareTo(TNumbersFactory.createNumber("17")));
            } finally {
                ReceiptRefundFactory.setCashier(null);
                ReceiptRefundFactory.setSettings(null);
            }
        }
    }

    /**
     * Builds a dynamic proxy of an interface. answers is read as pairs of a method name and the
     * value to return for it, checked in order, so the first matching name wins.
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
