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

}
