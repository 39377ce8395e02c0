/*
 * Plain holder for a points rule's number, label and flags, with no logic.
 */
package unnamed;

public class PointsRuleOptions {

    public Integer ruleNumber;
    public boolean includeDiscounts;
    public boolean includePoints;
    public boolean requiresCard;
    public boolean allowRefund;
    public String label;
    public boolean printOnReceipt;
    public boolean hidden;
    public boolean mandatory;
}
