package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Loyalty data of a Polskie ePłatności card (LoyaltyCardDevice): the card number and, when the
 * card details were read, its points balance; it carries no offers.
 */
class LoyaltyPromoOptions implements PromoOptions {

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
		return "";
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
	public CardRule[] getOffers() {
		return new CardRule[0];
	}

	@Override
	public RefreshableView getOwner() {
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public INumber getMinValue() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public String getTag() {
		return "";
	}

	@Override
	public boolean isPublic() {
		return false;
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public boolean isOptional() {
		return false;
	}

	@Override
	public String getHint() {
		return "";
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public String getCaption() {
		return "";
	}

	@Override
	public boolean isStrict() {
		return false;
	}

	@Override
	public String getCategory() {
		return "";
	}

	@Override
	public boolean isMultiple() {
		return false;
	}

	@Override
	public boolean isAllowed() {
		return false;
	}

	@Override
	public boolean isEditable() {
		return false;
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
