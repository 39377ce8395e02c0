/*
 * Holds one row of a PromoRule: a product code and name, a level, four amounts, an optional ratio
 * and a found flag, all fixed at construction and exposed through getters. The ratio is the only
 * value transformed on the way in.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RuleItem
{
    /**
     * These defaults are always overwritten by the constructor, so a caller passing null gets null
     * back.
     */
    private INumber baseValue = TNumbersFactory.ZERO;
    private INumber finalPrice = TNumbersFactory.ZERO;
    private INumber amountDiscount = TNumbersFactory.ZERO;
    private INumber percentDiscount = TNumbersFactory.ZERO;
    /**
     * Null when no ratio is given; otherwise the given value after divideStd by 10000 with 4 as
     * its second argument.
     */
    private INumber ratio = null;
    private Integer level = 0;
    private String code = "";
    private String name = "";
    private boolean found = false;
    final PromoRule rule;
     
    public RuleItem( PromoRule rule, String code, String name, int level, INumber baseValue, INumber finalPrice, 
                     INumber amountDiscount, INumber percentDiscount, INumber ratio,
                     boolean found )
    {
      this.rule = rule;
        
      this.code = code;
      this.name = name;
      this.level = level;
      this.found = found;
      
      this.baseValue = baseValue;
      this.finalPrice = finalPrice;
      this.amountDiscount = amountDiscount;
      this.percentDiscount = percentDiscount;
      
      if( ratio != null )
        this.ratio = ratio.divideStd(TNumbersFactory.createNumber(10000), 4);
    }
    
    public String getCode()
    { return code; }
    
    public String getName()
    { return name; }
    
    public boolean isFound()
    { return found; }
    
    public INumber getBaseValue()
    { return baseValue; }
    
    public INumber getFinalPrice()
    { return finalPrice; }
    
    public INumber getPercentDiscount()
    { return percentDiscount; }
    
    public INumber getAmountDiscount()
    { return amountDiscount; }
    
    public Integer getLevel()
    { return level; }
    
    public INumber getRatio()
    { return ratio; }
}
