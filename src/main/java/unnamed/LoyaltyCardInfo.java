/*
 * Presents a LoyaltyDiscountRule's customer result as PromoOptions. Only the id, the offers and
 * the maximum value read the owner's state: the id is the owner's code, the offers come from its
 * source result and cached receipt state, and the maximum is the customer's points. All other
 * members return constants: empty strings, false everywhere except isLocked, zero, null from
 * getResult, and a fixed program and label.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LoyaltyCardInfo implements PromoOptions {

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyDiscountRule owner;

	LoyaltyCardInfo( LoyaltyDiscountRule owner )	{ this.owner = owner; }

	@Override
	public String getId() {
		return owner.code;
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public CardRule[] getOffers() {
		/* budujemy rule set */
		if ( ( owner.source != null ) && ( owner.source.hasPromotions() ) ) {
			// The ReceiptState4 is built on first use from the source's card number and the
			// transaction's message table, then kept on the owner, so later calls reuse it even if
			// the source changes.
			if ( owner.context2 == null )
				owner.context2 = new ReceiptState4( owner.context, owner.source.getCardNumber(),
					owner.context.messages );
			return owner.context2.getEntries();
		} else {
			return new CardRule[0];
		}
	}

	@Override
	public INumber getMaxValue() {
		if ( ( owner.source != null ) && ( owner.source.hasPoints() ) )
			return TNumbersFactory.createNumber( owner.source.getPoints().longValue() );
		else
			return TNumbersFactory.ZERO;
	}

	@Override
	public RefreshableView getOwner() {
		return DataUtils.asCursor( new FieldAccessor[0] );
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
		return true;
	}

	@Override
	public String getLabel() {
		return "Comarch";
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
		return LoyaltyProgram.Comarch;
	}

	@Override
	public ImageHolder getReply( AwaitableProgress ht ) throws RuleException2 {
		throw new RuleException2();
	}

}
