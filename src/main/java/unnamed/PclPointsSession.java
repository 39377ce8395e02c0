/*
 * Simulated points session that accepts every payment and keeps the accepted entries in a list
 * until one is looked up or the session is committed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

class PclPointsSession
implements
CouponSession {

	private final ArrayList payments = new ArrayList();
	private final PclPointsPaymentService service;

	PclPointsSession(PclPointsPaymentService service) {
		this.service=service;
	}

	@Override
	public CouponService getService() {
		return service;
	}

	@Override
	public PromotionEntry createPayment(CouponValueResolver resolver, String _number, SaleDocument saleDoc, INumber amount,UUID uniqueId) {
		// Every call adds a new entry, even for a repeated number. The entry gets a date ten days
		// ahead, this expire date with its year set to 14, a fresh random UUID string and an
		// accepted flag with a fixed message.
		CalendarDate expire=DateFactory.now();
		expire.setYear(14);
		PromotionEntry entry=CouponsFactory.createPaymentResult(_number, amount, DateFactory.now().plusDays(10), expire, UUID.randomUUID().toString(), true, "Bon zaakceptowany", DateFactory.now(), this,null); 
		payments.add(entry);
		return entry;
	}

	@Override
	public PromotionEntry findPayment(String description) throws ConfigException3 {
		PromotionEntry paymentFound=null;
		// Scans the whole list, so when several entries share a description the last one wins; a
		// null description matches none.
		for (Object item:payments) {
			PromotionEntry r =(PromotionEntry)item;
			if (r.getDescription().equals(description)) {
				paymentFound=r;
			}
		}
		// If nothing matches, ConfigException3 is thrown using the coupon message bundle plus the
		// description. Otherwise the entry is removed, so a second lookup for it throws.
		if (paymentFound==null) {
			throw new ConfigException3(PclPaymentsMessages.getInstance().getString("TPCLService.Nie_znaleziono_transakcji_bonem_o_id")+description+"",false);
		}
		payments.remove(paymentFound);
		return paymentFound;
	}

	@Override
	public void commit() {
		// After the delay, every recorded entry is dropped, so findPayment throws for any payment
		// made before the commit.
		StringUtils.delay(500);
		payments.clear();
	}

	@Override
	public void rollback() {
	}

}
