/*
 * Orders products by their code using the default-locale Collator, so codes sort by locale rules
 * rather than by raw char values.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

class ItemTextComparator implements Comparator {

  private final Collator collator;
  final CardPanelsManager2 panel;

  ItemTextComparator(CardPanelsManager2 panel) {
    this.panel = panel;
    this.collator = Collator.getInstance();
  }

  public int compareItems(ProductInfo8 obj1, ProductInfo8 obj2) {
    return collator.compare(obj1.getCode(), obj2.getCode());
  }

  @Override
  public int compare(Object obj1, Object obj2) {
    // Raw Comparator: an argument that is not a ProductInfo8 fails this cast.
    return compareItems((ProductInfo8) obj1, (ProductInfo8) obj2);
  }
}
