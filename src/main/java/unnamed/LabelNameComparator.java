/*
 * Sorts TextEntry objects with the given collator by the ButtonEditor.getOperTypeLabel text of
 * each entry's product.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class LabelNameComparator implements Comparator {
final Collator collator;
  LabelNameComparator(Collator collator){
	  this.collator=collator;
  }
  
  public int compareLabels(TextEntry h1,TextEntry h2) {
	  return collator.compare(ButtonEditor.getOperTypeLabel(h1.getProduct()), ButtonEditor.getOperTypeLabel(h2.getProduct()));
  }  
  /**
   * Casting means any element that is not a TextEntry throws ClassCastException.
   */
  public int compare(Object o1,Object o2) {
    return compareLabels((TextEntry)o1,(TextEntry)o2);
  }
  
}
