package unnamed;

/**
 * setAllRules supplies only three arrays, while six separate groups of rules can be read back.
 */
public interface RuleSet
{
	public void setAllRules(ValidatedRecord[] base, ValidatedRecord[] optional, ValidatedRecord[] limits);
	
	public boolean isEnabled();

	public ValidatedRecord[] getBaseRules();

	public ValidatedRecord[] getGroupRules();

	public ValidatedRecord[] getDiscountRules();

	public ValidatedRecord[] getLimitRules();

	public ValidatedRecord[] getExcludedRules();

	public ValidatedRecord[] getOptionalRules();

}
