/*
 * Describes one selectable option: display texts, boolean state flags, minimum and maximum values,
 * its offers, a result summary and the loyalty program it belongs to. getReply and getOwner
 * declare the checked RuleException2, so callers must handle it; getReply also takes an
 * AwaitableProgress.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface PromoOptions {

	public String getLabel();

	public String getDescription();

	public String getId();

	public ImageHolder getReply(AwaitableProgress progress) throws RuleException2;

	public boolean isVisible();

	public boolean isLocked();

	public INumber getMaxValue();

	public CardRule[] getOffers();

	public RefreshableView getOwner() throws RuleException2;

	public boolean isDirty();

	public INumber getMinValue();

	public boolean isReadOnly();

	public String getTag();

	public boolean isPublic();

	public String getKey();

	public boolean isOptional();

	public String getHint();

	public boolean isHidden();

	public String getCaption();

	public boolean isStrict();

	public String getCategory();

	public boolean isMultiple();

	public boolean isAllowed();

	public boolean isEditable();

	public boolean isSaved();

	public AmountSummary3 getResult();

	public LoyaltyProgram getProgram();

}
