/*
 * Read-only set of card rules: a RiskLevel for each check, a block policy, whether a card is
 * allowed, and an overall CheckResult2 outcome.
 */
package unnamed;

public interface CardRules {

	public RiskLevel getCardCheck();

	public BlockPolicy getBlockPolicy();

	public boolean isCardAllowed();

	public RiskLevel getStockCheck();

	public RiskLevel getLimitCheck();

	public RiskLevel getDebtCheck();

	public RiskLevel getCreditCheck();

	public RiskLevel getTaxCheck();

	public RiskLevel getDiscountCheck();

	public CheckResult2 getOutcome();
}
