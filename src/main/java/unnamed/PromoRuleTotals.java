/*
 * Holds a rule's limit, total and item list as given to the constructor, and exposes each through
 * a getter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

class PromoRuleTotals
{
  private INumber limit;
  private INumber total;
  /**
   * The getter returns this same list object, so any change to it is seen by every holder.
   */
  private List items;
  final PromoRuleData owner;

  public PromoRuleTotals(PromoRuleData owner, INumber limit, INumber total, List items)
  {
    this.owner = owner;
    this.items = new ArrayList();
    this.limit = limit;
    this.total = total;
    this.items = items;
  }

  public INumber getLimit() {
    return this.limit;
  }

  public INumber getTotal() {
    return this.total;
  }

  public List getItems() {
    return this.items;
  }
}
