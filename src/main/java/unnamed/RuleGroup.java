/*
 * Pairs a product group record with the PromoRule that listed it, both set at construction.
 */
package unnamed;

class RuleGroup
{
    private SaleLine5 group = null;
    final PromoRule rule;
     
    public RuleGroup( PromoRule rule, SaleLine5 group )
    {
      this.rule = rule;
      
      this.group = group;  
    }
    
    public SaleLine5 getGroup()
    { return group; }
}
