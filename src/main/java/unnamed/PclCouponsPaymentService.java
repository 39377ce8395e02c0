/*
 * Coupon payment service that always reports itself as available and simulated and never supports
 * cancellation. Each openSession call returns a new PclCouponsSession bound to this service,
 * whatever the user.
 */
package unnamed;

import java.io.IOException;

public class PclCouponsPaymentService 
implements
CouponService {
	private ImageHolder image=null;
	private ImageHolder logo=null;

	@Override
	public String getName() {
		return "PCLCouponsPmtService";
	}

	@Override
	public String getDescription() {
		return "PC-Loyalty";
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void close() {
	}

	@Override
	public CouponSession openSession(String user) {
		return new PclCouponsSession(this);
	}

	@Override
	public ImageHolder getLogo() {
		// The logo is loaded once and then cached. If loading throws IOException, the trace is
		// printed, null is returned and the next call tries again.
		if (logo==null) {
			try {
				if (false) {
					throw (IOException) null;
				}
				logo = ImageLoader.loadFromResource(PclCouponsPaymentService.class,"/pl/com/galnolix/coupons/pcl/CpBonyDemo_200x200.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return logo;
	}

	@Override
	public boolean supportsCancellation() {
		return false;
	}


	@Override
	public boolean isSimulated() {
		return true;
	}

}
