package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Common base of the loyalty cards: a card has no offers, no minimum value and no extra labels,
 * and none of the flags is set, unless a card says otherwise.
 */
public abstract class BaseLoyaltyCard implements PromoOptions {

	public CardRule[] getOffers() {
		return new CardRule[0];
	}

	public boolean isDirty() {
		return false;
	}

	public INumber getMinValue() {
		return TNumbersFactory.ZERO;
	}

	public boolean isReadOnly() {
		return false;
	}

	public String getTag() {
		return "";
	}

	public boolean isPublic() {
		return false;
	}

	public String getKey() {
		return "";
	}

	public boolean isOptional() {
		return false;
	}

	public String getHint() {
		return "";
	}

	public boolean isHidden() {
		return false;
	}

	public String getCaption() {
		return "";
	}

	public boolean isStrict() {
		return false;
	}

	public String getCategory() {
		return "";
	}

	public boolean isMultiple() {
		return false;
	}

	public boolean isAllowed() {
		return false;
	}

	public boolean isEditable() {
		return false;
	}
}
