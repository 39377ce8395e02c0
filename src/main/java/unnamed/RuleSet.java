/*
 * Promotion rules grouped into base, group, discount, limit, excluded and optional arrays;
 * setAllRules takes only base, optional and limit arrays together.
 */
package unnamed;

public interface RuleSet
{
	public void setAllRules(PromoDetails[] base, PromoDetails[] optional, PromoDetails[] limits);
	
	public boolean isEnabled();

	public PromoDetails[] getBaseRules();

	public PromoDetails[] getGroupRules();

	public PromoDetails[] getDiscountRules();

	public PromoDetails[] getLimitRules();

	public PromoDetails[] getExcludedRules();

	public PromoDetails[] getOptionalRules();

}
