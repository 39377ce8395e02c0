/*
 * Sorts HierarchyNodeC items by the label PanelEditor gives their SpecialButton2, using a
 * Polish-locale Collator so that letters with diacritics sort beside their base letters rather
 * than by code point. Labels changed through setLabel do not affect the order.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class PolishCollatorComparator2 implements Comparator {
    final Collator collator = Collator.getInstance(new Locale("pl", "PL"));

    public int compareItems(HierarchyNodeC first, HierarchyNodeC second) {
        return this.collator.compare(PanelEditor.specialButtonLabel(first.getSpecialButton()),
                                     PanelEditor.specialButtonLabel(second.getSpecialButton()));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((HierarchyNodeC) o1, (HierarchyNodeC) o2);
    }
}
