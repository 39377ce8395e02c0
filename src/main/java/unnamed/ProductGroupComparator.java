/*
 * Orders the Value entries of a ProductGroupList by the name of the sale line each one indexes in
 * the owner's source, ignoring case; in descending order the result is negated.
 */
package unnamed;

import java.util.Comparator;

class ProductGroupComparator implements Comparator {
    final ProductGroupList owner;
    private boolean ascending=false;
    public ProductGroupComparator(ProductGroupList owner, boolean ascending) {
        this.owner = owner;
        this.ascending = ascending;
    }
    public int compareItems(Value o1, Value o2) {
        SaleLine5 obj1 = owner.source.getSaleLine(o1.getValue());
        SaleLine5 obj2 = owner.source.getSaleLine(o2.getValue());
        int result=0;
        if (obj1.getName().compareToIgnoreCase(obj2.getName())<0) {
            result=-1;
        } else if (obj1.getName().compareToIgnoreCase(obj2.getName())>0) {
            result=1;
        }
        // Negation swaps -1 and 1, and names equal apart from case stay 0. Example: "apple"
        // against "Banana" gives -1 ascending and 1 descending.
        if (!ascending) result*=-1;
        return result;
    }
    public int compare(Object o1, Object o2) {
        return compareItems((Value)o1, (Value)o2);
    }
}
