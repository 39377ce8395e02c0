/*
 * Opens a loyalty card session through DefaultLoyaltyService for a customer built from a
 * reflection proxy. It then checks that the session total is the customer's discount, not the
 * points balance.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * The local loyalty service (Application LoyaltyService: DefaultLoyalty) opens the session of a
 * customer chosen from the list with the customer's own discount (Kontrahent.RabatOdb, 5%), not
 * the points balance.
 */
class DefaultLoyaltyCustomerDiscountTest {

    /**
     * Builds a dynamic proxy for an interface whose answers come in name/value pairs. The first
     * pair whose name equals the called method's name wins. Unmatched methods get an empty array
     * for array types, false for boolean, 0 for int and null otherwise.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object... answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (p, m, a) -> {
            for (int i = 0; i < answers.length; i += 2) {
                if (answers[i].equals(m.getName())) {
                    return answers[i + 1];
                }
            }
            Class<?> r = m.getReturnType();
            if (r.isArray()) {
                return Array.newInstance(r.getComponentType(), 0);
            }
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

    @Test
    void chosenCustomerGetsItsOwnDiscount() throws Exception {
        // Every collaborator is an empty proxy; only the data context, the number and the flags
        // are real values.
        DefaultLoyaltyService service = new DefaultLoyaltyService(stub(ItemStore.class), stub(PromoRepository.class), false,
                stub(FieldGroup.class), stub(ProductCatalog4.class), TNumbersFactory.ZERO, false, false, false, false, null, false,
                false, true, false, stub(Logger2.class), stub(ConfigStore3.class),
                new LoyaltyDataContext(false, false, false, "Standard", false, false, VatRate4.NO, false), 0, false, false);
        // The discount of 5 and the balance of 120 differ, so a total of 120 would show that the
        // balance was used instead.
        Customer2 customer = stub(Customer2.class, "getDiscount", TNumbersFactory.createNumber("5"),
                "getPointsBalance", TNumbersFactory.createNumber("120"), "getCardCode", "1000001", "getDefaultPriceLevel", -1);
        INumber discount = service.openCardByRequest(customer).getTotal();
        assertEquals(0, discount.compareTo(TNumbersFactory.createNumber("5")));
    }
}
