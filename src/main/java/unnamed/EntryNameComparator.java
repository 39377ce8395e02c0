/*
 * Sorts TextEntry objects by comparing, with the given collator, the ButtonEditor.getOperTypeLabel
 * text of each entry's product.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class EntryNameComparator implements Comparator {
  final Collator collator;
  
  EntryNameComparator(Collator collator) {
    this.collator=collator;
  }
  
  public int compareEntries(TextEntry h1,TextEntry h2) {
	  return collator.compare(ButtonEditor.getOperTypeLabel(h1.getProduct()), ButtonEditor.getOperTypeLabel(h2.getProduct()));
  }
  /**
   * Raw Comparator entry point; both arguments must be TextEntry, or the cast throws
   * ClassCastException.
   */
  public int compare(Object o1,Object o2) {
    return compareEntries((TextEntry)o1,(TextEntry)o2);
  }
  
}
