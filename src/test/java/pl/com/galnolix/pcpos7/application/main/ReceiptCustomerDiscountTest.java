/*
 * Drives a receipt and a customer record on a PC Market test database without any screen. The
 * discount test logs in and builds a local loyalty service from stubs, making it the POS session's
 * only terminal. It then scans two products and, between the two scans, sets the customer's
 * transaction on the receipt through a method called by reflection. The save test starts a POS,
 * adds a new contractor through the payment service and reads the Kontrahent row back over its own
 * connection. A proxy-based helper stands in for interfaces by answering chosen methods by name.
 */
package pl.com.galnolix.pcpos7.application.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import unnamed.Customer2;
import unnamed.DefaultLoyaltyService;
import unnamed.DocumentFactory4;
import unnamed.FieldGroup;
import unnamed.IngredientCheckMode;
import unnamed.ItemStore;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.LoyaltyDataContext;
import unnamed.PackageFilter;
import unnamed.PaymentTerminal;
import unnamed.PcPos7Database;
import unnamed.Pcm72TestDatabase;
import unnamed.PosSession2;
import unnamed.ProductCatalog4;
import unnamed.PromoRepository;
import unnamed.ReceiptRefundFactory;
import unnamed.SaleLine;
import unnamed.SaleTransaction;
import unnamed.Transaction2;
import unnamed.UdrIdFactoryProvider;
import unnamed.VatRate4;
import unnamed.VdprMode;

/**
 * A customer with its own discount (Kontrahent.RabatOdb 5%) chosen on a receipt of a coffee, before
 * a tea is added (10.46 + 4.92, CenaOtwarta 2: discounts only): the local loyalty service's session
 * of the customer is set on the sale and the receipt's customer context brought up to date, as the
 * customer list does after the choice; the coffee and the tea added later take the 5% and the
 * total follows.
 */
class ReceiptCustomerDiscountTest {

    @Test
    void chosenCustomersDiscountLowersTheTotal(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            try (Connection c = db.connect(); Statement st = c.createStatement()) {
                // With Stawka 2300 (23%), net 8.50 gives 10.455, shown as 10.46, and net 4.00
                // gives 4.92. Each IsTw row uses currval to reach the Towar inserted just before
                // it, so the pairs must keep this order.
                st.execute("insert into Jm (Nazwa, Precyzja) values ('szt', 0);"
                        + "insert into Asort (Nazwa) values ('Napoje');"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Kawa czarna', 'Kawa', '101', 8.50, 2300, 2);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 100);"
                        + "insert into Towar (AsId, JmId, Nazwa, Skrot, Kod, CenaDet, Stawka, CenaOtwarta) values (1, 1, 'Herbata', 'Herbata', '102', 4.00, 2300, 2);"
                        + "insert into IsTw (TowId, MagId, StanMag) values (currval('towar_towid_seq'), 1, 50);");
            }
            ConfigStore5 config = db.posConfig(dir, "");
            // Try-with-resources closes the login before the finally below resets the cashier.
            try (LoggedInPos login = new LoggedInPos(config)) {
                PcPos7Database pos = login.pos;
                // DefaultLoyaltyService is placed in a PaymentTerminal array below, so it is one.
                // Most of its collaborators are stubs that give only empty or default answers.
                DefaultLoyaltyService service = new DefaultLoyaltyService(stub(ItemStore.class), stub(PromoRepository.class), false,
                        stub(FieldGroup.class), stub(ProductCatalog4.class), TNumbersFactory.ZERO, false, false, false, false, null, false,
                        false, true, false, stub(Logger2.class), stub(ConfigStore3.class),
                        new LoyaltyDataContext(false, false, false, "Standard", false, false, VatRate4.NO, false), 0, false, false);
                // the POS loyalty session over the local loyalty service, which the receipt's customer context uses
                ReceiptRefundFactory.setCashier(stub(PosSession2.class, "getTerminals", new PaymentTerminal[] {service}));
                // the receipt page's arguments (PlusTabCreator): discounts allowed, no negative stock
                SaleTransaction receipt = ReceiptRefundFactory.createReceipt(IngredientCheckMode.YES, false, false, false, true, false, false,
                        null, false, false, false, TNumbersFactory.ZERO, TNumbersFactory.ZERO, false, CheckIngredientsMode.NO, false,
                        false, false, false, false, false, VdprMode.VDPR_STANDARD, 0, false);
                // Only three methods answer: a discount of 5, a card code and a default price
                // level of -1. Every other call gets the stub's defaults.
                Customer2 customer = stub(Customer2.class, "getDiscount", TNumbersFactory.createNumber("5"), "getCardCode", "1000001",
                        "getDefaultPriceLevel", -1);
                // getDeclaredMethod finds only methods declared by the receipt's own runtime
                // class, not inherited ones. setAccessible lets the call through whatever its
                // access level.
                Method set = receipt.getClass().getDeclaredMethod("setTransaction", Transaction2.class);
                set.setAccessible(true);
                // One pass per code: the coffee's line is scanned and committed before the
                // customer is set, and the tea's after.
                for (String code : new String[] {"101", "102"}) {
                    SaleLine line = receipt.getLines().newLine(false);
                    line.getProvider().scan(code, null, AddMode.NO, true);
                    line.commit();
                    // True on the first pass only, before any transaction is set, so the customer
                    // is chosen once, right after the coffee.
                    if (receipt.getTransaction() == null) {
                        // chosen after the coffee: the coffee is recounted, the tea takes the discount when added
                        set.invoke(receipt, service.openCardByRequest(customer));
                        receipt.getTransactionContext().update(true, false);
                    }
                }
                // 5% off 10.46 and 4.92: 9.94 + 4.67
                assertEquals(0, receipt.getTotal().compareTo(TNumbersFactory.createNumber("14.61")));
            } finally {
                ReceiptRefundFactory.setCashier(null);
            }
        }
    }

    @Test
    void customerAddedAtTheTillIsSaved(@TempDir File dir) throws Exception {
        try (Pcm72TestDatabase db = new Pcm72TestDatabase()) {
            PcPos7Database pos = PcPos7Database.create(db.posConfig(dir, ""), LoggerFactory.createNullLogger(), PackageFilter.ALL, false, false,
                    "", null, UdrIdFactoryProvider.create());
            // Static, so it is set for the save and cleared in finally before shutdown.
            MainApplication.database = pos;
            try {
                pos.initialize();
                // the customer form's save (Dodaj on the customer list, CustomerEditor.save) through the program's customer service
                Customer2 customer = DocumentFactory4.newContractor();
                customer.setName("Anna Nowak");
                customer.setAbbrevName("Nowak");
                // The short name is what Skrot must hold, and setCustomer(true) is what the
                // Odbiorca = 1 check expects.
                customer.setCustomer(true);
                PosServices.createPaymentService().addCustomer(customer);
                // The row is read over a new connection, so it is found only if addCustomer
                // committed it; PostgreSQL never shows another connection's uncommitted rows.
                try (Connection c = db.connect(); Statement st = c.createStatement();
                        ResultSet rs = st.executeQuery("select Skrot, Odbiorca from Kontrahent where Nazwa = 'Anna Nowak'")) {
                    assertTrue(rs.next());
                    assertEquals("Nowak", rs.getString(1));
                    assertEquals(1, rs.getInt(2));
                }
            } finally {
                MainApplication.database = null;
                pos.shutdown();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object... answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(m.getName())) {
                    return answers[i + 1];
                }
            }
            // Unmatched calls fall back by return type: an array type gets an empty array of its
            // component type, boolean gets false, int gets 0, and any other type, other primitives
            // included, gets null. Object's equals, hashCode and toString reach this handler too,
            // so equals is false even against the stub itself and hashCode is 0.
            Class<?> r = m.getReturnType();
            if (r.isArray()) {
                return Array.newInstance(r.getComponentType(), 0);
            }
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

}
