/*
 * Comparator that orders TextEntry items by collator comparison of each item's product description
 * from ButtonEditor.getOperTypeDescription; any other argument type fails the cast.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class LocaleLabelComparator implements Comparator {
	
  final Collator collator;
  LocaleLabelComparator(Collator col) {
    this.collator=col;
  }

  public int compareItems(TextEntry entry1, TextEntry entry2) {
    return collator.compare(ButtonEditor.getOperTypeDescription(entry1.getProduct()), ButtonEditor.getOperTypeDescription(entry2.getProduct()));
  }

  public int compare(Object o1, Object o2) {
    return compareItems((TextEntry)o1, (TextEntry)o2);
  }
  
}
