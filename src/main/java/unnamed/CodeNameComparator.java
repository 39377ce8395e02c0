/*
 * Orders TextEntry objects by comparing, with the given collator, the labels that
 * ButtonEditor.getOperTypeLabel returns for each entry's product.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class CodeNameComparator implements Comparator {
	final Collator collator;
	
	CodeNameComparator(Collator collator){
		this.collator=collator;
	}
  
  public int compareCodes(TextEntry h1,TextEntry h2) {
	  return collator.compare(ButtonEditor.getOperTypeLabel(h1.getProduct()), ButtonEditor.getOperTypeLabel(h2.getProduct()));
  }  
  /**
   * Both arguments are cast, so an element that is not a TextEntry throws ClassCastException.
   */
  public int compare(Object o1,Object o2) {
    return compareCodes((TextEntry)o1,(TextEntry)o2);
  }
  
}
