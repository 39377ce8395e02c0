/*
 * Runs one points award for a sale. setTimeout sends the transaction through the loyalty system's
 * client, wraps the reply in a PointsAwardResult, logs it and then acts on the returned callbacks.
 * For each AwardConfirm callback it confirms the award with the server and prints one coupon per
 * returned award, provided a ready printer is set. getResult works only after a send has produced
 * a result, and the timeout argument is not used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Sends the transaction to the loyalty server and issues awarded coupons.
 */
class PointsAwardTask implements CardSession2 {

	final ProfitCardLoyalty2 loyaltySystem;
	final SaleDocument transaction;
	private PointsAwardResult result;
	private LoyaltyResponse2 card;

	PointsAwardTask(ProfitCardLoyalty2 loyaltySystem, SaleDocument transaction, LoyaltyResponse2 card) {
		this.loyaltySystem = loyaltySystem;
		this.transaction = transaction;
		this.card = card;
	}

	/**
	 * For any other response code nothing is sent and result stays null, so getResult throws.
	 */
	@Override
	public void setTimeout(long timeout) throws RuleException2, LoyaltyException2 {
		// Only response codes 0 and -1 are sent to the loyalty server.
		if (card.getResponseCode() == 0 || card.getResponseCode() == -1) {
			try
			{
				// Send transaction.
				JsonObject em = loyaltySystem.client.sendTransaction(transaction);
				// Parse transaction result.
				result = new PointsAwardResult(this, em);
				// Log result.
				String text = String.format("Naliczono punkty. karta: %s, par: %s, kwota: %s, pkt.: %s, razem pkt.: %s"
						, transaction.getCardNumber(), transaction.getReceiptNumber(), ProfitCardClient.getTotalValue(transaction).toStringFormatted("0.00"), result.getTotalValue().toStringFormatted("0"), result.getBase().toStringFormatted("0"));
				loyaltySystem.log.log(Level.INFO, text);
			} catch (LoyaltyException2 e) {
				// A LoyaltyException2 still yields an all-zero result so getResult works, and the
				// method returns before any callbacks are processed.
				result = new PointsAwardResult(this, e);
				String message = String.format("B\u0142\u0105d. \"%s\"", e.getMessage());
				loyaltySystem.log.log(Level.SEVERE, message, e);
				return;
			} catch (Throwable t) {
				String message = String.format("B\u0142\u0105d typu Throwable. \"%s\"", t.getMessage());
				loyaltySystem.log.log(Level.SEVERE, message, t);
				// Any other failure is logged and rethrown as RuleException2, and callbacks are
				// not processed.
				throw new RuleException2("Nie powiod\u0142o si\u0119 wys\u0142anie punkt\u00F3w do serwera lojalno\u015Bciowego", t);
			}
			// Reached only after a successful send and parse.
			processCallbacks();
		}
	}

	@Override
	public PromoSummary getResult() throws RuleException2 {
		// Still null when setTimeout was not called, skipped the send, or failed with something
		// other than LoyaltyException2.
		if (result == null) {
			throw new RuleException2("Brak informacji o przyznanych punktach");
		}
		return result;
	}

	@Override
	public boolean isDone() {		
		return false;
	}

	@Override
	public void close() {
	}

	/**
	 * Invoke callbacks.
	 */
	private void processCallbacks() {
		// Check if we have a result.
		if (result != null) {
			// Call every callback.
			for (AwardCallback cb : (ArrayList<AwardCallback>) result.getCallbacks()) {
				// Select method.
				switch (cb.getMethod()) {
					// Only AwardConfirm callbacks lead to coupon printing; all other methods are
					// ignored.
					case AwardConfirm: {
						issueCoupon(cb);
						break;
					}
					default: {
						break;
					}
				}
			}
		}
	}

	/**
	 * Print coupon.
	 *
	 * @param cb Information about coupon to print.
	 */
	private void issueCoupon(AwardCallback cb) {
		try {
			// Without a ready printer the award is not confirmed with the server at all.
			if (loyaltySystem.printer != null && loyaltySystem.printer.isReady()) {
				JsonObject em = loyaltySystem.client.confirmAward(cb);
				String barcode = Long.toString(em.getLong("barcode"));
				// Every coupon printed for this callback uses its award quantity as the value, and
				// all of them share one barcode and validity period.
				INumber value = TNumbersFactory.createNumber(cb.getAwardQuantity());
				CalendarDate dateFrom = DateFactory.parseWithPattern("yyyy-MM-dd", em.getString("coupon_valid_from"));
				CalendarDate dateTill = DateFactory.parseWithPattern("yyyy-MM-dd", em.getString("coupon_valid_to"));
				String redeemedPoints = Integer.toString(em.optInt("points_redeemed"));
				String pointsBefore = Integer.toString(em.optInt("points_before_trx"));
				String message = String.format("Wydanie bonu. Odjęto punkty. karta: %s, par: %s, kwota: %s, pkt.: %s, pkt. przed odj.: %s"
						, transaction.getCardNumber(), transaction.getReceiptNumber(), transaction.getTotalValue().toStringFormatted("0.00"), redeemedPoints, pointsBefore);
				loyaltySystem.log.log(Level.INFO, message);
				JsonArray awards = em.getJsonArray("awards");
				for (int i = 0; i < awards.length(); ++i) {
					JsonObject award = awards.optJsonObject(i);
					if (award != null) {
						PromotionEntry ps = CouponsFactory.createPaymentResult(barcode, value, dateFrom, dateTill,
								Integer.toString(award.getInt("award_id")), true, award.getString("award_symbol"), DateFactory.now(), null, null);
						loyaltySystem.printer.process(ps, Integer.toString(loyaltySystem.printerId));
					}
				}
			}
		} catch (Throwable e) {
			// Any failure, such as a missing field in the reply, is logged and swallowed so the
			// remaining callbacks still run.
			loyaltySystem.log.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
