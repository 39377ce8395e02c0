/*
 * Promotion options for the Pim program that carry only a point balance, a card number and a
 * receipt-side number. Every flag is answered with a constant, so the options are never visible,
 * allowed or editable and are always locked.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PimLoyalty implements PromoOptions {

	final PimLoyaltyCard owner; 
	
	private final int points;
	private final String cardNumber;
	private final String receiptNumber;

	/**
	 * The empty variant has zero points and null identifiers.
	 */
	PimLoyalty(PimLoyaltyCard owner) {
		super();
		this.owner = owner;
		
		this.points = 0;
		cardNumber = null;
		receiptNumber = null;
	}
	
	PimLoyalty(PimLoyaltyCard owner, CardInfo2 cardInfo, String cardNumber) {
		this.owner = owner;
		
		// Points are cardSubindex plus balance minus minAmount, for example 0 + 150 - 20 = 130,
		// which getMaxValue reports; getMinValue is always zero.
		this.points = cardInfo.cardSubindex + cardInfo.balance - cardInfo.minAmount;
		this.cardNumber = cardNumber;
		// The card info's own cardNumber becomes the description, while the cardNumber argument
		// becomes the id.
		this.receiptNumber = cardInfo.cardNumber;
	} 
	
	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public boolean isLocked() {
		return true;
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
	public boolean isDirty() {
		return false;
	}

	@Override
	public String getLabel() {
		return "PIM";
	}

	@Override
	public String getDescription() {
		return receiptNumber;
	}

	@Override
	public String getId() {
		return cardNumber;
	}

	/**
	 * Returns null whatever the dialog is; getResult likewise returns null.
	 */
	@Override
	public ImageHolder getReply(AwaitableProgress frmTaskDialog) {
		return null;
	}

	@Override
	public boolean isStrict() {
		return false;
	}

	@Override
	public boolean isMultiple() {
		return false;
	}

	@Override
	public AmountSummary3 getResult() {
		return null;
	}

	@Override
	public LoyaltyProgram getProgram() {
		return LoyaltyProgram.Pim;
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
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isPublic() {
		return false;
	}

	@Override
	public String getCaption() {
		return "";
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
	public String getKey() {
		return "";
	}

	@Override
	public String getTag() {
		return "";
	}

	/**
	 * The owner is a cursor over an empty FieldAccessor array, not the PimLoyaltyCard held in
	 * owner.
	 */
	@Override
	public RefreshableView getOwner() {
		return DataUtils.asCursor(new FieldAccessor[0]);
	}

	@Override
	public INumber getMinValue() {
		return TNumbersFactory.ZERO;
	}

}
