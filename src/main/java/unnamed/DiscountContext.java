package unnamed;

/**
 * Groups the header, items, totals, rules and limits that describe one discount calculation.
 */
public interface DiscountContext
{
    public NamedItem3 getHeader();
    
    public RuleItemList getItems();

    public RuleSet getTotals();

    public NamedList getRules();

    public Totals getLimits();

    /**
     * The calculation's message to the cashier: the header's text, which each discount pass
     * clears before the rules run.
     */
    public default NamedItem3 getMessages()
    {
        return getHeader();
    }

    /**
     * The calculation's error for the cashier: the header, which holds the warnings of rules that
     * could not be applied (its active state shows the invalid-coupon button).
     */
    public default NamedItem3 getError()
    {
        return getHeader();
    }

}
