/*
 * Gives a FreeBee session a fixed PromoOptions view. The view is built around the session's card
 * number. getId reads the card number from the owning session, getLabel returns "FreeBee" and
 * getProgram returns the FreeBee loyalty program. Every other text getter returns an empty string,
 * the numeric limits are zero and every flag is false. getResult yields null, and getReply always
 * fails. The object holds no state of its own beyond the owner reference, so every call reflects
 * the session's current card number.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class FreeBeeCardData implements PromoOptions {

	/**
	 * Session whose card number serves as this view's id.
	 */
	final FreeBeeSession owner;
	FreeBeeCardData( FreeBeeSession freeBeeReceiptProcess ) {
		owner = freeBeeReceiptProcess;
	}

	@Override
	public String getId() {
		return owner.cardNumber;
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public CardRule[] getOffers() {
		return new CardRule[ 0 ];
	}

	@Override
	public INumber getMaxValue() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public RefreshableView getOwner() {
		return DataUtils.asCursor(
			new FieldAccessor[ 0 ] );
	}

	@Override
	public String getCategory() {
		return "";
	}

	@Override
	public String getHint() {
		return "";
	}

	@Override
	public String getCaption() {
		return "";
	}

	@Override
	public String getKey() {
		return "";
	}

	@Override
	public String getTag() {
		return "";
	}

	@Override
	public INumber getMinValue() {
		return TNumbersFactory.ZERO;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isAllowed() {
		return false;
	}

	@Override
	public boolean isMultiple() {
		return false;
	}

	@Override
	public boolean isStrict() {
		return false;
	}

	@Override
	public boolean isOptional() {
		return false;
	}

	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public boolean isPublic() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public String getLabel() {
		return "FreeBee";
	}

	@Override
	public ImageHolder getReply( AwaitableProgress timeout ) throws RuleException2 {
		throw new RuleException2();
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public AmountSummary3 getResult() {
		return null;
	}

	@Override
	public boolean isSaved() {
		return false;
	}

	@Override
	public LoyaltyProgram getProgram() {
		return LoyaltyProgram.FreeBee;
	}


}
