/*
 * Orders HierarchyNodeA objects by their labels using the supplied collator's locale-aware
 * comparison.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class RecordNameComparator implements Comparator {
	final Collator collator;
	RecordNameComparator(Collator collator){
		this.collator=collator;
	}
  public int compareRecords(HierarchyNodeA h1,HierarchyNodeA h2) {
	 return collator.compare(h1.getLabel(), h2.getLabel());
  }  
  public int compare(Object o1,Object o2) {
    // Non-HierarchyNodeA elements throw ClassCastException.
    return compareRecords((HierarchyNodeA)o1,(HierarchyNodeA)o2);
  }
  
}
