package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Loyalty data of a Polskie ePłatności card (LoyaltyCardDevice): the card number and, when the
 * card details were read, the client's name and points balance; it carries no offers.
 */
class LoyaltyPromoOptions extends BaseLoyaltyCard {

	final LoyaltyCardDevice owner;

	private final int points;

	LoyaltyPromoOptions(LoyaltyCardDevice owner) {
		this.owner = owner;
		this.points = 0;
	}

	LoyaltyPromoOptions(LoyaltyCardDevice owner, CardDetails cardInfo) {
		this.owner = owner;
		this.points = cardInfo.balance;
	}

	@Override
	public String getLabel() {
		return "Polskie ePłatności";
	}

	@Override
	public String getDescription() {
		return owner.getTransactionId();
	}

	@Override
	public String getId() {
		return owner.cardNumber;
	}

	@Override
	public ImageHolder getReply(AwaitableProgress progress) throws RuleException2 {
		throw new RuleException2();
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public INumber getMaxValue() {
		return TNumbersFactory.createNumber(points);
	}

	@Override
	public RefreshableView getOwner() {
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	@Override
	public boolean isSaved() {
		return false;
	}

	@Override
	public AmountSummary3 getResult() {
		return null;
	}

	@Override
	public LoyaltyProgram getProgram() {
		return LoyaltyProgram.Pep;
	}
}
