/*
 * Holds the loyalty server's answer to a points award: points before, points awarded, promotion
 * points, an optional marketing message, an error message and the award callbacks. The JSON
 * constructor fills these in order and, on any failure, records the broken field in errorMessage
 * and logs it instead of throwing. getRules turns the two messages into card rules, and getBase
 * reports the balance after the award.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Loyalty card transaction points award result.
 */
class PointsAwardResult implements PromoSummary {

	private INumber pointsBefore = TNumbersFactory.ZERO; //Int
	private INumber pointsAwarded = TNumbersFactory.ZERO; //Int
	private INumber promotionsAwarded = TNumbersFactory.ZERO; //Int
	String marketingMessage;
	String errorMessage;
	private ArrayList callbacks; //Array:AwardCallback
	final PointsAwardTask owner;

	/**
	 * Fields read before a failure keep their parsed values and later ones keep their defaults, so
	 * a partial result is still built.
	 */
	PointsAwardResult(PointsAwardTask owner, JsonObject em) throws LoyaltyException2 {
		this.owner = owner;
		this.callbacks = new ArrayList();
		String name = "";
		try {
			// name tracks the field being read so the catch can name it in the error text.
			name = "points_before";
			this.pointsBefore = TNumbersFactory.createNumber(em.getInt(name));
			name = "points_awarded";
			this.pointsAwarded = TNumbersFactory.createNumber(em.getInt(name));
			name = "points_promotions_awarded";
			this.promotionsAwarded = TNumbersFactory.createNumber(em.getInt(name));
			name = "marketing_msg";
			this.marketingMessage = em.optString(name, (String) null);
			name = "response_code";
			// A positive response_code makes the error field required; zero or negative means no
			// error.
			if (em.getInt(name) > 0) {
				name = "error";
				this.errorMessage = em.getString(name);
			} else {
				this.errorMessage = null;
			}
			name = "callback";
			JsonArray entries = em.optJsonArray(name);
			if (entries != null) {
				for (int i = 0; i < entries.length(); ++i) {
					JsonObject entry = entries.optJsonObject(i);
					if (entry != null) {
						// Each callback is tied to the card number of the owner's transaction;
						// entries that are not objects are skipped.
						this.callbacks.add(new AwardCallback(entry, owner.transaction.getCardNumber()));
					}
				}
			}

		} catch (Throwable t) {
			this.errorMessage = String.format("B\u0142\u0105d pola \"%s\". %s", name, t.getMessage());
			Exception e = new LoyaltyException2(this.errorMessage, t);
			this.owner.loyaltySystem.log.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Used when sending fails: every value is zero or null and the exception is not kept, so
	 * getRules returns no rules.
	 */
	PointsAwardResult(PointsAwardTask owner, LoyaltyException2 ex) throws LoyaltyException2 {
		this.owner = owner;
		this.callbacks = new ArrayList();
		this.pointsBefore = TNumbersFactory.ZERO;
		this.pointsAwarded = TNumbersFactory.ZERO;
		this.promotionsAwarded = TNumbersFactory.ZERO;
		this.marketingMessage = null;
		this.errorMessage = null;

	}

	@Override
	public INumber getTotalValue() {
		return pointsAwarded;
	}

	@Override
	public FieldStruct getPeriod() {
		return new FieldStruct();
	}

	@Override
	public INumber getBase() {
		// For example, 120 points before and 30 awarded give 150.
		return pointsBefore.add(getTotalValue());
	}

	@Override
	public CardRule[] getRules() {
		ArrayList rs = new ArrayList();
		if (marketingMessage != null) {
			rs.add(new MarketingMessage(this));
		}
		if (errorMessage != null) {
			rs.add(new ErrorMessage2(this));
		}
		return (CardRule[]) rs.toArray(new CardRule[rs.size()]);
	}

	@Override
	public boolean isUsed() {
		return false;
	}

	@Override
	public INumber getBalance() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getDiscountValue() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public INumber getRemaining() {
		return TNumbersFactory.ZERO;
	}

	/**
	 * @return Callbacks returned by the loyalty server.
	 */
	ArrayList getCallbacks() {
		return callbacks;
	}
}//PointsAwardResult
