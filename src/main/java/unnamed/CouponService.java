/*
 * A coupon service that opens sessions per sales place and reports its capabilities, logo and
 * availability.
 */
package unnamed;

public interface CouponService extends Service2 {

    CouponSession openSession(String salesPlace);
    boolean isAvailable();
    ImageHolder getLogo();
    boolean supportsCancellation();
    boolean isSimulated();
}
