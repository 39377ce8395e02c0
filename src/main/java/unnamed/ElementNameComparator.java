/*
 * Orders HierarchyNodeB objects by their labels, using the collator's locale rules rather than raw
 * character order.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class ElementNameComparator implements Comparator {
  final Collator collator;
  
  ElementNameComparator(Collator collator) {
    this.collator=collator;
  }
  
  public int compareNames(HierarchyNodeB h1,HierarchyNodeB h2) {
	  return collator.compare(h1.getLabel(), h2.getLabel());
  }
  
  /**
   * Elements of any other type throw ClassCastException on the cast.
   */
  public int compare(Object o1,Object o2) {
    return compareNames((HierarchyNodeB)o1,(HierarchyNodeB)o2);
  }
  
}
