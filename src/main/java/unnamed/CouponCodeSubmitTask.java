/*
 * Queued on the event queue by CouponDialog.matches once data is in the code field. Non-simulated
 * services register it at once through addCoupon; simulated ones instead receive an Enter press
 * and release dispatched to the code field.
 */
package unnamed;

import java.awt.event.KeyEvent;

class CouponCodeSubmitTask implements Runnable {
	final CouponDialog owner;

	CouponCodeSubmitTask(CouponDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!(owner.couponType.isSimulated()))
			owner.addCoupon();
		else {
			// symulacja naciśnięcia Enter w polu kodu
			KeyEvent eventx = new KeyEvent(owner.codeField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, (char) 0);
			owner.keyDispatcher.dispatch(eventx, owner.codeField);

			KeyEvent eventy = new KeyEvent(owner.codeField, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, (char) 0);
			owner.keyDispatcher.dispatch(eventy, owner.codeField);
		}
	}
}
