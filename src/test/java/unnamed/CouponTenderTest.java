package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * ProfitCard coupons of a sale, as the coupon journal settles them: a coupon verified at the
 * server when tendered is used up there when the sale is committed, and only then.
 */
class CouponTenderTest {

    @Test
    void committedSaleUsesUpItsCoupon() throws Exception {
        Server server = new Server();
        CouponSession session = new ProfitCardCouponService(server, LoggerFactory.createNullLogger()).openSession("");
        session.createPayment(null, "20000001", sale("1000001"), TNumbersFactory.createNumber("10"), null);

        session.commit();

        assertEquals(List.of("20000001 1000001"), server.used);
    }

    @Test
    void abandonedSaleLeavesItsCouponUnused() throws Exception {
        Server server = new Server();
        CouponSession session = new ProfitCardCouponService(server, LoggerFactory.createNullLogger()).openSession("");
        session.createPayment(null, "20000001", sale("1000001"), TNumbersFactory.createNumber("10"), null);

        session.rollback();

        assertEquals(List.of(), server.used);
    }

    /** The ProfitCard server: every coupon verifies at 10.00; each use is recorded. */
    private static final class Server implements LoyaltyApi {
        final List<String> used = new ArrayList<>();

        @Override
        public JsonObject sendRequestWithKey(String coupon, String card) {
            used.add(coupon + " " + card);
            return new JsonObject("{\"response_code\": 0}");
        }

        @Override
        public JsonObject sendRequest(String coupon) {
            return new JsonObject("{\"response_code\": 0, \"coupon_value\": \"10.00\","
                    + " \"coupon_valid_from\": \"2024-01-01\", \"coupon_valid_to\": \"2030-12-31\"}");
        }
    }

    /** A sale with the customer's card entered. */
    private static SaleDocument sale(String card) {
        return (SaleDocument) Proxy.newProxyInstance(SaleDocument.class.getClassLoader(), new Class[] { SaleDocument.class },
                (p, m, a) -> "getCardNumber".equals(m.getName()) ? card : null);
    }
}
