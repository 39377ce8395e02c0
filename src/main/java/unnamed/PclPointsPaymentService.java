/*
 * Points payment service that always reports itself as available and simulated and never supports
 * cancellation. Each openSession call returns a new PclPointsSession bound to this service,
 * whatever the user.
 */
package unnamed;

import java.io.IOException;

public class PclPointsPaymentService 
implements
CouponService {
	private ImageHolder image=null;
	private ImageHolder logo=null;

	@Override
	public String getName() {
		return "PCLPointsPmtService";
	}

	@Override
	public String getDescription() {
		return "PC-Loyalty punkty";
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
		return new PclPointsSession(this);
	}

	@Override
	public ImageHolder getLogo() {
		// The logo is loaded once and then cached, using the same resource path as the coupon
		// service. If loading throws IOException, null is returned and the next call retries.
		if (logo==null) {
			try {
				if (false) {
					throw (IOException) null;
				}
				logo = ImageLoader.loadFromResource(PclPointsPaymentService.class,"/pl/com/galnolix/coupons/pcl/CpBonyDemo_200x200.png");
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
